/*
 * Runs every screen through one start-up sequence. A subclass answers four questions: fullscreen,
 * activity classes, orientation and content. initActivity, called from the subclass's onCreate,
 * asks three of them in a fixed order. OrientationHelper turns an orientation name into a
 * requested orientation and reports whether it set one; nothing here keeps state.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base of the app's screens: each says whether it is fullscreen, which orientation it takes and
 * which layout it shows, and calls initActivity from onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Sets the requested orientation that a screen's orientation name asks for.
     */
    public static class OrientationHelper {

        /**
         * @return whether the name asked for an orientation; "none" leaves it as it is
         */
        public boolean applyOrientation(Activity activity, String orientation) {
            // Only these exact lower-case names set anything. "none", any other text or null falls
            // through to false and leaves the current request alone; null cannot throw because the
            // literal is the receiver.
            if ("portrait".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if ("landscape".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                return false;
            }
            return true;
        }
    }

    protected abstract boolean isFullscreenEnabled();

    public abstract String[] getActivityClasses();

    protected abstract boolean applyScreenOrientation();

    protected abstract void setContentLayout();

    /**
     * Call after super.onCreate and before touching any view, because setContentLayout is what
     * creates the views. The fullscreen flag is set before the content.
     */
    protected void initActivity() {
        if (isFullscreenEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyScreenOrientation();
        setContentLayout();
    }
}
