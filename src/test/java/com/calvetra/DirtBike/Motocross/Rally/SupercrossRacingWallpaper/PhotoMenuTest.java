/*
 * Exercises the album's long-press menu end to end. choose long-presses a cell and clicks a row,
 * photo reads an asset's raw bytes, and exported names a file in the public Pictures folder. For
 * item 0 the tests expect three things. The photo is exported byte for byte and announced to the
 * media scanner, and a "Set as" chooser starts; when the chooser cannot start, the wallpaper is
 * set directly. Item 0 must also wait for the storage permission and is absent on restricted
 * devices. Item 1 shares each photo's bytes.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The long press menu of the album: set as wallpaper, and share.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Long-presses the thumbnail at cell and chooses the menu item at item. */
    private static void choose(Gallery98748 gallery, int cell, int item) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(cell).performLongClick();
        // The menu is a framework AlertDialog, unlike the support-library rationale dialog in the
        // permission test.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
        // Idling lets anything the click posted to the main looper run before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] photo(int position) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery98748/gallery_651511_627311_98748/photo" + (position + 1) + ".jpg")) {
            return in.readAllBytes();
        }
    }

    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Supercross Racing Wallpaper/" + name);
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOpensSetAs() throws Exception {
        // The permission is granted up front, so choosing the item exports without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery98748 gallery = Gallery98748Test.launch();
        choose(gallery, 1, 0);
        assertEquals("Photo", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        // The export must match photo2.jpg byte for byte, not be a re-encoded bitmap.
        assertArrayEquals(photo(1), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The Set as intent must point at a MediaStore image row rather than at the file or the
        // asset provider.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void withoutSetAsTheWallpaperIsSetDirectlyAndEachExportGetsItsOwnFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // Set as chooser then cannot start, and the app must set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery98748 gallery = Gallery98748Test.launch();
        choose(gallery, 2, 0);
        // The third photo's centre colour is expected on the system wallpaper.
        Gallery98748Test.assertColor(Gallery98748Test.COLORS[2],
                shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends the change broadcast itself; the first one after setting must yield the
        // success toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // A later change made elsewhere stays silent.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays 1, so only one change is acknowledged.
        assertEquals(1, ShadowToast.shownToastCount());

        choose(gallery, 0, 0);
        // The second export is expected in wallpaper1.jpg rather than over wallpaper.jpg.
        assertArrayEquals(photo(0), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() throws Exception {
        Gallery98748 gallery = Gallery98748Test.launch();
        choose(gallery, 1, 0);
        // Without a grant, the click only requests the permission, with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // The test answers as the system would; a denial must leave nothing exported.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exported("wallpaper.jpg").exists());

        // With a rationale to show, the dialog's OK asks again, and a grant sets the wallpaper.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        gallery = Gallery98748Test.launch();
        choose(gallery, 1, 0);
        // The rationale is a support-library AlertDialog, not the framework one the menu uses.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant passed to the callback is enough for the export to go ahead.
        assertArrayEquals(photo(1), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    }

    @Test
    public void amazonDevicesOfferNoWallpaperItem() throws Exception {
        // A manufacturer that FeatureCheck.isRestricted matches, so the set-as-wallpaper row must
        // be left out.
        ShadowBuild.setManufacturer("Amazon");
        Gallery98748 gallery = Gallery98748Test.launch();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A single row remains: Share, now at index 0 instead of 1.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Share", items.getAdapter().getItem(0).toString());
    }

    @Test
    public void shareHandsOverEachPhotosBytes() throws Exception {
        Gallery98748 gallery = Gallery98748Test.launch();
        // Positions run 1 then 0, and each stream must read that position's own asset, so a share
        // that handed over the previous photo fails.
        for (int position = 1; position >= 0; position--) {
            choose(gallery, position, 1);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The URI is read back through the ContentResolver, as a receiving app would read it,
            // and must yield the asset's exact bytes.
            try (InputStream in = gallery.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
                assertArrayEquals(photo(position), in.readAllBytes());
            }
        }
    }
}
