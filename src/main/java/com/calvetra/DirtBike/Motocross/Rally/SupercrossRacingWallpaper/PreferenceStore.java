/*
 * Reads "initial_index" from the app's default preferences, giving 0 when it was never stored.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values the app keeps in its default SharedPreferences.
 */
public final class PreferenceStore {

    public static int getInitialIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("initial_index", 0);
    }
}
