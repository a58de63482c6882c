package com.startapp.android.publish.events;

import android.content.Context;

/**
 * Every argument, null included, is accepted and ignored, so calls have no effect.
 */
public class InfoEventsManager {

	// No-op: info events are not sent
	public static void sendInfoEvent(Context context, InfoEvent.Category category, String value, String details, String sugarPackageName) {
	}
}
