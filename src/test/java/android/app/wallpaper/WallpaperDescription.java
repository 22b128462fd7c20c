package android.app.wallpaper;

/** Empty: Robolectric's wallpaper shadow names this SDK 36 class, which SDK 35 lacks. */
public class WallpaperDescription {
}
