/*
 * Runs once per cache miss, started by ImageCache.loadDrawable. doInBackground decodes on a pool
 * thread and caches the result, and onPostExecute sets it on the main thread. The view's tag is
 * the handshake: the caller sets it to the path before loading.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the ImageCache, then shows it on the view if the
 * view's tag still names that asset.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetFile;

    public ImageLoadTask(ImageView imageView, String assetFile) {
        this.imageView = imageView;
        this.assetFile = assetFile;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the asset stream whether decoding succeeds or not.
        try (InputStream in = imageView.getContext().getAssets().open(assetFile)) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
            // Cached before any view check, so a later request for this path is a hit even if this
            // view has moved on.
            ImageCache.getInstance(imageView.getContext()).put(assetFile, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset gives null, and the view keeps whatever it showed.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetFile.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as done, so no later result for it matches.
            imageView.setTag(null);
        }
    }
}
