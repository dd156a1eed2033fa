package android.app.wallpaper;

/**
 * Stand-in for a framework class that SDK 35 does not have. Robolectric's WallpaperManager shadow
 * names it in methods for newer SDKs, and cannot be looked up without it.
 */
public final class WallpaperDescription {
}
