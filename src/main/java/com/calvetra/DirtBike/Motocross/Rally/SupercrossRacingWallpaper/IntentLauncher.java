/*
 * Starts the intent from the activity with no result requested; an unresolvable target throws
 * ActivityNotFoundException.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class IntentLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
