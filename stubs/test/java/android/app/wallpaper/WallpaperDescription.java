/*
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow on SDK 35 names this class, which
 * android-all 35 lacks; an empty one on the test class path lets the shadow load.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
