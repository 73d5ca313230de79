/*
 * The answers are constants: usesChooser always gives true and hasFallback always gives false.
 * showFallback hands the choice to the system's wallpaper picker.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through the "Set as" chooser, and with no chooser activity
 * through WallpaperManager.setStream, so no fallback screen is used.
 */
public final class WallpaperHelper {

    public static boolean usesChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's own wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // A null title lets the chooser use its default heading.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
