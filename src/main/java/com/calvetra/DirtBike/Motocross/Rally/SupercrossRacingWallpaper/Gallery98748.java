/*
 * Shows an album of photos stored as app assets in a grid of square thumbnails, opens a per-photo
 * screen on tap, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the display and wires a RecyclerView to PhotoAdapter, whose holders
 * read thumbnailSize, canSetWallpaper and canShare from the activity. Choosing wallpaper goes
 * through onContextItemSelected, an optional storage-permission request answered in
 * onRequestPermissionsResult, and then setAsWallpaper. pendingItemId carries the chosen position
 * across that asynchronous step. setAsWallpaper copies the asset to the public pictures folder,
 * finds or adds its MediaStore row and offers an attach-data chooser, falling back to writing the
 * asset straight to WallpaperManager; wallpaperPending, raised just before such a direct write,
 * lets WallpaperSetReceiver toast once when the wallpaper-changed broadcast arrives.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Displays a grid of photos in the album.
 */
public class Gallery98748 extends AndromoActivity {

    /**
     * Binds one thumbnail per entry of the photo index array; the adapter position is the index
     * shared with the full-size photo array read by getPhotoPath and with the detail screen.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Holds one grid cell and is also that cell's click and long-press menu listener, so the
         * position it reports comes from its current binding.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one menu action is allowed, so
                // with both flags false a long press shows no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // thumbnailSize is set in onCreate before the adapter is created, so each cell
                    // is a square of that side in pixels, e.g. 360 by 360 on a 1080-pixel-wide
                    // portrait screen.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            // View.OnClickListener override
            @Override
            public final void onClick(View v) {
                // The position is the index into the photo arrays that the detail screen receives
                // under KEY_INDEX_POSITION.
                int position = getAdapterPosition();
                try {
                    // The detail activity is found by name at run time: this class's package plus
                    // ".Gallery98748_Content"; if no such class exists the ClassNotFoundException
                    // is caught and the tap does nothing.
                    String className = Gallery98748.class.getPackage().getName() + "." + "Gallery98748" + "_" + "Content";
                    Class<?> photoActivityClass = Class.forName(className);
                    Intent photoActivity = new Intent(Gallery98748.this, photoActivityClass);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail activity in the task to
                    // the front, finishing those above it, instead of stacking another copy.
                    photoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoActivity.putExtra(KEY_INDEX_POSITION, position);
                    IntentLauncher.start(Gallery98748.this, photoActivity);
                } catch (ClassNotFoundException e) {

                }
            }

            // View.OnCreateContextMenuListener override
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item carries the position as its item id and the action as its group
                // id; onContextItemSelected reads them back the same way.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(CONTEXT_MENU_GROUP_ID_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(CONTEXT_MENU_GROUP_ID_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * The fields below are initialised when the adapter is constructed and use the activity's
         * resources, which is why the adapter is only created in onCreate.
         */
        private ImageCache imageCache = null;
        /**
         * Id of the resource array holding photo index file names.
         */
        int photoIndexArrayId = R.array.Gallery98748_photo_index_files;
        /**
         * Resources object for the activity.
         */
        Resources resources = getResources();
        /**
         * An array holding the local file names of the photo index images.
         */
        String[] photoFiles = resources.getStringArray(photoIndexArrayId);


        private Context context;

        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }


        // RecyclerView.Adapter overrides
        @Override
        public final int getItemCount() {
            // The index array length sets the item count, so the full-size array read by
            // getPhotoPath must have at least as many entries, in the same order.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }

            // Asset paths are DOCUMENT_ROOT plus the file name, relative to the assets folder.
            String assetFile = DOCUMENT_ROOT + photoFiles[position];
            ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetFile);
            // The tag is set to the requested asset path before the cache lookup and cleared only
            // when a cached drawable is shown at once; on a cache miss this method leaves the tag
            // set to that path.
            thumbnailHolder.thumbnail.setTag(assetFile);

            // When loadDrawable returns null the cell is left as it is here, with imageLoadTask
            // already handed to the cache for that path.
            BitmapDrawable bmp = imageCache.loadDrawable(assetFile, imageLoadTask);
            if (bmp != null) {
                // Drawable found in cache, show it right away
                thumbnailHolder.thumbnail.setImageDrawable(bmp);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; passing the parent
            // still lets the layout params from index_grid_entry be resolved.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView);
        }

    }

    /**
     * Method to export photo to external folder.
     *
     * @return Uri of the photo
     */
    private Uri exportPhoto(int itemId, boolean setAsWallpaper) {
        File exportedFile = null;
        Uri fileUri = null;

        String originalPhotoPath = getPhotoPath(itemId);
        if (originalPhotoPath != "") {
            Uri originalPhotoUri = Uri.parse(originalPhotoPath);

            if (originalPhotoUri != null) {
                String fileName = originalPhotoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".jpg", and the branches below reuse
                // it.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (setAsWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File exportDir = null;
                // API 8 and later use the public pictures directory; older builds compose the same
                // path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Supercross Racing Wallpaper" );
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Supercross Racing Wallpaper" );
                }

                // mkdirs also creates missing parents; a failure to create the folder shows up
                // later as an IOException from the copy, which deletes the file and returns null.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }


                String photoExportPath = exportDir.getAbsolutePath();
                if (photoExportPath != null) {
                    photoExportPath = uniqueFilePath(photoExportPath, fileName, fileExtension);

                    if (photoExportPath != null) {
                        fileUri = Uri.parse(photoExportPath);
                        if (fileUri != null) {
                            exportedFile = new File(fileUri.getPath());
                        }
                    }
                }

                if (exportedFile != null) {
                    AssetFileDescriptor exportPhotoAssetFileDescriptor;
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, and nothing is copied, scanned or returned.
                        exportPhotoAssetFileDescriptor = getResources().getAssets().openFd(originalPhotoPath);
                        copyStream(exportPhotoAssetFileDescriptor, exportedFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partly written file is removed and null returned, so callers treat
                        // the export as failed.
                        exportedFile.delete();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Utility method to get real path for a given photo item.
     *
     * @param itemId Photo's real path will be retrieved for this item Id
     * @return Real path of the photo
     */
    private String getPhotoPath(int itemId) {
        // Reads the full-size photo array, not the thumbnail index array, and prefixes
        // DOCUMENT_ROOT to give a path inside the assets folder; an empty entry yields "". itemId
        // must be a valid index into that array.
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery98748_photo_files);
        return (photoFiles[itemId] != "" ? DOCUMENT_ROOT + photoFiles[itemId] : "");
    }

    private static String uniqueFilePath(String dir, String fileName, String extension) {
        int count = 0;
        String fullName = fileName + extension;
        File file = new File(dir, fullName);

        while (file.exists()) {
            fullName = fileName + (++count) + extension;
            file = new File(dir, fullName);
        }
        return "file://" + dir + File.separator + fullName;
    }

    private static void copyStream(final AssetFileDescriptor sourceAssetFileDescriptor, final File destinationFile) throws IOException {
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        try {
            // Copies in 8192-byte chunks until read returns -1 at the end of the source.
            byte[] buffer = new byte[8192];
            fileInputStream = new BufferedInputStream(sourceAssetFileDescriptor.createInputStream());
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int bufferLength;
            while ((bufferLength = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Errors are logged and rethrown so exportPhoto can delete the partial file and return
            // null.
            throw e;
        } finally {
            // Both streams are closed in finally; closing the buffered output also flushes its
            // last chunk, so an error there is rethrown as well.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Null-tolerant close for the wallpaper stream; close errors are only logged because the
     * wallpaper outcome is already decided.
     */
    private static void closeStream(final InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the photo at the given position as wallpaper, through a chooser where possible.
     */
    private void setAsWallpaper(int position) {
        // On API 9 and later, or when WallpaperHelper.usesChooser() is true, the photo is exported
        // and offered to other apps through a chooser; otherwise the asset is streamed straight
        // into WallpaperManager.
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser()) {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // canSetWallpaper is true on this path, so the export is named "wallpaper"
                        // plus the source extension.
                        Uri wallpaperImageUri = exportPhoto(position, canSetWallpaper);
                        if (wallpaperImageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File photoFile = new File(wallpaperImageUri.getPath());
                        String photoFilePath = photoFile.getAbsolutePath();

                        String columns[] = {BaseColumns._ID};
                        Uri result = null;

                        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, Media.DATA + "=? ", new String[]{photoFilePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int origId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            result = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(origId));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, photoFilePath);
                            result = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (result != null) {
                            // ACTION_ATTACH_DATA with an image type lets wallpaper pickers and
                            // other handlers receive the picture; the mimeType extra repeats the
                            // type for handlers that read it.
                            Intent startIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            startIntent.setDataAndType(result, "image/*");
                            startIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(startIntent, getString(R.string.set_as_chooser_title));
                            // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When nothing can handle the chooser, WallpaperHelper's fallback
                                // is shown if it has one; otherwise the asset is written straight
                                // to WallpaperManager.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    InputStream wallpaperInputStream = null;
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // wallpaperPending is raised before setStream so the
                                                // wallpaper-changed broadcast that follows is
                                                // toasted as a success; it is lowered again if the
                                                // asset cannot be opened or written.
                                                wallpaperPending = true;
                                                wallpaperInputStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                                            } catch (IOException ie) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                closeStream(wallpaperInputStream);
                                            }
                                        }
                                    } catch (NullPointerException npe) {

                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Here the asset itself, not an exported copy, is the source, so nothing is
                // written to external storage on this path.
                InputStream wallpaperInputStream = null;
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        wallpaperInputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperInputStream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        closeStream(wallpaperInputStream);
                    }
                }
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate; it toasts only when this activity
     * started a direct write, then clears the flag so a later change made elsewhere stays silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Variable to hold the position for single photo handling.
     */
    private int pendingItemId;

    /**
     * -1 means not yet read; onCreate then loads the value from PreferenceStore.
     */
    int initialIndex = -1;

    private int lastIndex = -1;

    /**
     * Flag to denote if the user can set the photo as wallpaper on the device.
     */
    private boolean canSetWallpaper = !(FeatureCheck.isRestricted());

    /**
     * Flag to denote if the user can share the photos from the device.
     */
    private boolean canShare = true;

    /**
     * Flag to denote if a wallpaper change has been initiated.
     */
    private boolean wallpaperPending = false;

    /**
     * Key to pass the photo list index position in intents.
     */
    private static final String KEY_INDEX_POSITION = "index_position";

    /**
     * Menu group id for set as wallpaper option.
     */
    private static final int CONTEXT_MENU_GROUP_ID_SET_WALLPAPER = 1;
    /**
     * Menu group id for share option.
     */
    private static final int CONTEXT_MENU_GROUP_ID_SHARE = 3;
    /**
     * Asset folder holding the album's photos.
     */
    private static final String DOCUMENT_ROOT = "Gallery98748/gallery_651511_627311_98748/";

    /**
     * Static, so one helper serves every instance of this activity; applyScreenOrientation hands
     * it the orientation string.
     */
    private static AndromoActivity.OrientationHelper activityHelper = new AndromoActivity.OrientationHelper();

    /**
     * One receiver object is kept so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stays 0 until onCreate computes it; holders read it when they are constructed.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    PhotoAdapter adapter;
    private int layoutMode = 1; // 0: list, 1: grid
    /**
     * Set to 2 before a wallpaper permission request; onRequestPermissionsResult matches that same
     * value, including requests sent from the rationale dialog after OK.
     */
    int permissionRequestCode;

    @Override
    protected final boolean isFullscreenEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected final boolean applyScreenOrientation() {
        return activityHelper.applyOrientation(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        // getAdapterPosition returns RecyclerView.NO_POSITION for a holder no longer bound. Such
        // items fall through to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            // The group id picks the action and the item id holds the adapter position set in
            // onCreateContextMenu.
            switch (item.getGroupId()) {
                case CONTEXT_MENU_GROUP_ID_SET_WALLPAPER:
                    if (canSetWallpaper) {

                        // The position is kept because the permission answer arrives later in
                        // onRequestPermissionsResult, which has no menu item to read it from.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        // Without WRITE_EXTERNAL_STORAGE a rationale dialog comes first when the
                        // system says one is due, else the request goes out directly; with the
                        // permission already granted the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String permissionRationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only OK sends the request; Cancel ends the flow with
                                            // nothing set and pendingItemId left as it is.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery98748.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(permissionRationale)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    // The wallpaper item counts as handled even when canSetWallpaper is false, so
                    // it never reaches the superclass.
                    handled = true;
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    handled = true;
                    break;
                case CONTEXT_MENU_GROUP_ID_SHARE:
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String photoPathForShare = getPhotoPath(itemId);
                            if (photoPathForShare != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper.provider.FileAssetProvider/" + photoPathForShare));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        // Items whose group matched none of the cases go to the superclass.
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver is live for the
        // activity's whole lifetime, including while it is stopped.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // initialIndex is only read from PreferenceStore while it is still -1.
        if (initialIndex == -1) {
            initialIndex = PreferenceStore.getInitialIndex(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Aims for three thumbnails across the shorter side, rounds the column count up to
            // fill the width, then sets the side to width / columns. E.g. 1080x1920: min(360, 640)
            // = 360, 3 columns of 360; 1000x1800: 333, 1000/333 = 3 but 1000/333.0 is about 3.003,
            // so 4 columns of 250; 1920x1080: 360, 5.33 rounds up to 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (display.getWidth() / (double) thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes then do not make the RecyclerView remeasure its own size.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created only after thumbnailSize is final, because holders copy it
            // into their layout params.
            adapter = new PhotoAdapter(this);
            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Runs even when no recycler view was found.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper request, is handled here; an empty result array,
        // which arrives when the request is interrupted, leaves the wallpaper unset.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in pendingItemId because the original menu item is
                    // no longer available.
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
