package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which
 * android-all 15 lacks, so WallpaperManager fails to load under the tests without it.
 */
public final class WallpaperDescription {
}
