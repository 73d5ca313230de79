/*
 * Maps each content URI straight onto an asset. openAssetFile strips the path's leading slash and
 * opens that asset as a file descriptor, and getType calls everything JPEG. The table methods do
 * nothing, so content is reachable only through descriptor-based reads such as
 * ContentResolver.openInputStream.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider of the app's photo assets: the path of content://&lt;authority&gt;/&lt;asset path&gt;
 * names the asset, so a shared photo can be read by the receiving app.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // Example: a URI with path /Gallery98748/gallery_651511_627311_98748/photo2.jpg opens
            // the asset Gallery98748/gallery_651511_627311_98748/photo2.jpg. openFd works only on
            // assets stored uncompressed.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Any asset failure surfaces as FileNotFoundException naming the URI, the one checked
            // exception this method may throw.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * There are no rows: query and insert give null, and delete and update report 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
