/*
 * One test method strung into stages, each gated by a system property and each reusing the
 * previous stage's activity: album render, then an optional tap, long press and menu choice. The
 * choice stage answers any permission request itself. It then branches on whether WallpaperManager
 * holds a bitmap: if so it reports that and stops, otherwise it inspects the chooser the app
 * started. Native graphics mode is what lets draw produce real pixels.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The app's start here (not one of the tests): Robolectric, the host on this machine, launches the
 * manifest's launcher activity with the shipped resources and assets, and the album screen is drawn
 * to target/album.png. With -Dtap=N a tap on thumbnail N opens its photo, drawn to target/photo.png.
 * With -Dpress=N a long press on thumbnail N opens the photo menu, drawn to target/menu.png, and
 * -Dchoose=K then chooses its item K (the storage permission, if asked for, is allowed) and prints
 * what the app started and how many bytes a shared photo's stream reads; with -DnoSetAs no activity
 * takes the "Set as" chooser, so the photo is set through WallpaperManager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Gallery98748 gallery = Gallery98748Test.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Waiting on every cell first makes album.png show the photos rather than empty
        // thumbnails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Gallery98748Test.shown(grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        draw(gallery.getWindow().getDecorView(), "target/album.png");
        String tap = System.getProperty("tap");
        if (tap != null) {
            // Integer.parseInt throws on a non-number, and getChildAt gives null beyond the
            // laid-out cells, so N must index a visible cell.
            grid.getChildAt(Integer.parseInt(tap)).performClick();
            Gallery98748_Content photo = Robolectric.buildActivity(Gallery98748_Content.class,
                    shadowOf(gallery).getNextStartedActivity()).setup().get();
            Gallery98748Test.shown(photo.photoView);
            draw(photo.getWindow().getDecorView(), "target/photo.png");
        }
        String press = System.getProperty("press");
        if (press != null) {
            grid.getChildAt(Integer.parseInt(press)).performLongClick();
            // Idles before taking the dialog so that anything the long press posted has run.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            draw(menu.getWindow().getDecorView(), "target/menu.png");
            String choose = System.getProperty("choose");
            if (choose != null) {
                shadowOf(menu.getListView()).performItemClick(Integer.parseInt(choose));
                shadowOf(Looper.getMainLooper()).idle();
                // Null when the chosen item asked for no permission, as with Share in the tests.
                ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
                if (request != null) {
                    // With -DnoSetAs the host has no activity for the "Set as" chooser.
                    shadowOf(gallery.getApplication()).checkActivities(Boolean.getBoolean("noSetAs"));
                    shadowOf(gallery.getApplication()).grantPermissions(request.requestedPermissions);
                    gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                // A bitmap here means the direct WallpaperManager path was taken; null means a
                // chooser was started instead.
                Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
                if (wallpaper != null) {
                    // The system announces the change, as a device does after setStream.
                    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("wallpaper set, " + wallpaper.getWidth() + "x" + wallpaper.getHeight() + " of colour "
                            + Integer.toHexString(wallpaper.getPixel(0, 0)) + ": " + ShadowToast.getTextOfLatestToast());
                    return;
                }
                Intent chooser = shadowOf(gallery).getNextStartedActivity();
                Intent started = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                // toUri(0) prints the inner intent's action, data and extras in intent URI form.
                System.out.println(chooser.getStringExtra(Intent.EXTRA_TITLE) + ": " + started.toUri(0));
                Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
                // Only Share carries a stream; a Set as intent carries its image as data instead.
                if (stream != null) {
                    try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
                        System.out.println(stream + " reads " + in.readAllBytes().length + " bytes");
                    }
                }
            }
        }
    }

    private static void draw(View root, String file) throws Exception {
        // The bitmap is sized from the root's laid-out bounds; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + file);
    }
}
