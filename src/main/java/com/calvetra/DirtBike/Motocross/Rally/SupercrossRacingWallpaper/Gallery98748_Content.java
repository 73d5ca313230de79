/*
 * Shows one album photo full size. onCreate runs the shared initActivity, which makes a bare
 * ImageView the whole content. It then builds the asset path for the intent's index and asks
 * ImageCache for it. A cached drawable is shown at once; otherwise an ImageLoadTask shows it
 * later, matched to the view through its tag. The window stays non-fullscreen and the orientation
 * is left to the system.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Displays one photo of the album at full size.
 */
public class Gallery98748_Content extends AndromoActivity {

    /**
     * Key of the photo list index position in the intent.
     */
    private static final String KEY_INDEX_POSITION = "index_position";
    /**
     * Asset folder holding the album's photos.
     */
    private static final String DOCUMENT_ROOT = "Gallery98748/gallery_651511_627311_98748/";

    /**
     * One helper is shared by every instance; it holds no state.
     */
    private static AndromoActivity.OrientationHelper activityHelper = new AndromoActivity.OrientationHelper();

    protected ImageView photoView;

    @Override
    protected final boolean isFullscreenEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean applyScreenOrientation() {
        return activityHelper.applyOrientation(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // A missing extra opens the first photo. The index must lie within
        // Gallery98748_photo_files, or the array lookup throws. Example: 1 gives DOCUMENT_ROOT
        // plus the array's second name.
        int position = getIntent().getIntExtra(KEY_INDEX_POSITION, 0);
        String assetFile = DOCUMENT_ROOT + getResources().getStringArray(R.array.Gallery98748_photo_files)[position];
        // The tag is set before the request so that a task finishing later still finds its path on
        // the view. On a cache hit it is cleared, because nothing is pending.
        photoView.setTag(assetFile);
        BitmapDrawable bmp = ImageCache.getInstance(this).loadDrawable(assetFile, new ImageLoadTask(photoView, assetFile));
        if (bmp != null) {
            photoView.setImageDrawable(bmp);
            photoView.setTag(null);
        }
    }
}
