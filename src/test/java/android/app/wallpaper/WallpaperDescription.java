package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in its method
 * signatures; SDK 35's classes lack it, so the shadow could not be read. Nothing uses it.
 */
public final class WallpaperDescription {
}
