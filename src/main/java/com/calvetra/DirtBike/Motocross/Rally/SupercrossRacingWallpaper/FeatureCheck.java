/*
 * Decides restrictions from the build's manufacturer string alone.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.os.Build;

/**
 * Tells which of the app's features this device restricts.
 */
public final class FeatureCheck {

    /**
     * @return whether this device does not let the app set a wallpaper: Amazon-made devices
     */
    public static boolean isRestricted() {
        // This is a case-insensitive exact match. A null manufacturer gives false, since the
        // literal is the receiver.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
