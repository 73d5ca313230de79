/*
 * load returns at once, touching neither argument.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it reaches no network and leaves the
 * banner area empty.
 */
public final class AdBanner {

    public static void load(Activity activity, LinearLayout bannerLayout) {
    }
}
