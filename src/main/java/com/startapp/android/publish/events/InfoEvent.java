/*
 * Holds one report: a category, value and details fixed at construction, plus optional context
 * fields (class find, orientation, used and free RAM, session time, app activity) that stay null
 * until set. toString joins every field into one line and writes the category by its string value
 * rather than its enum name.
 */
package com.startapp.android.publish.events;

/**
 * This class represents an InfoEvent.
 */
public class InfoEvent {

	/**
	 * Must be non-null before toString is called, because toString calls getValue on it.
	 */
	private Category category;
	private String value;
	private String details;
	private String classFind;
	private String orientation;
	private String usedRam;
	private String freeRam;
	/**
	 * Boxed so it can be null; toString prints "null" while it is unset.
	 */
	private Long sessionTime;
	private String appActivity;

	public InfoEvent(Category category, String value, String details) {
		this.category = category;
		this.value = value;
		this.details = details;
	}

	public Category getCategory() {
		return category;
	}

	public String getValue() {
		return value;
	}

	public String getDetails() {
		return details;
	}

	public String getClassFind() {
		return classFind;
	}

	public void setClassFind(String classFind) {
		this.classFind = classFind;
	}
	
	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getUsedRam() {
		return usedRam;
	}

	public void setUsedRam(String usedRam) {
		this.usedRam = usedRam;
	}

	public String getFreeRam() {
		return freeRam;
	}

	public void setFreeRam(String freeRam) {
		this.freeRam = freeRam;
	}

	public Long getSessionTime() {
		return sessionTime;
	}
	
	public String getAppActivity() {
		return appActivity;
	}
	
	@Override
	public String toString() {
		return "InfoEvent [category=" + category.getValue() + ", value=" + value + ", details=" + details
				+ ", isClassFind=" + classFind + ", orientation=" + orientation + ", usedRam=" + usedRam 
				+ ", freeRam=" + freeRam + ", sessionTime=" + sessionTime + ", appActivity=" + appActivity + "]";
	}

	/**
	 * A list of predefined categories of reports.
	 *<br><br>
	 *
	 *  @see InfoEventsManager#sendInfoEvent(android.content.Context, com.startapp.android.publish.events.InfoEvent.Category, String, String, String)
	 */
	public enum Category {
		FAILED_SMART_REDIRECT("failed_smart_redirect"),
		EXCEPTION("exception"),
		WRONG_PACKAGE_REACHED("wrong_package_reached"),
		SUCCEEDED_SMART_REDIRECT("succeeded_smart_redirect"),
		VIDEO_MEDIA_PLAYER_ERROR("video_media_player_error"), 
		FAILED_EXTRACTING_DPARAMS("failed_extracting_dparams");
		
		private String value;
		private Category(String value){
			this.value = value;
		}
		
		/**
		 * Returns the lowercase string given to the constant, e.g. EXCEPTION yields "exception";
		 * toString uses this string.
		 */
		public String getValue() {
			return value;
		}
	}
	
}
