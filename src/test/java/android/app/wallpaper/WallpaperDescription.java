// Empty placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which android-all 15 lacks.
package android.app.wallpaper;

/**
 * Has no members; only the type name must resolve.
 */
public class WallpaperDescription {
}
