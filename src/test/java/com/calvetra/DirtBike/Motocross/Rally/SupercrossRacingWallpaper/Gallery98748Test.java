/*
 * Drives the album and photo screens under Robolectric. launch starts the manifest's launcher as
 * Gallery98748, shown idles the main looper until a loaded bitmap appears, and assertColor checks
 * a photo's centre colour. The tests expect three photos whose centres follow COLORS, a column
 * count and width set by the screen qualifiers, repeat loads served from the shared ImageCache,
 * and a tap opening Gallery98748_Content at that index.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Gallery98748Test {

    /**
     * Expected 0xRRGGBB centre colours of the first, second and third photo.
     */
    static final int[] COLORS = {0xD03030, 0x30A040, 0x3050D0};

    /** Starts the manifest's launcher activity, as the host does. */
    static Gallery98748 launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() creates, starts and resumes the activity and makes it visible, so the grid is
        // laid out. The cast fails if the launcher is not Gallery98748.
        return (Gallery98748) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /** Runs the main looper until the image view shows a bitmap. */
    static Bitmap shown(ImageView view) throws InterruptedException {
        // Tries up to 200 rounds of 10 ms, about 2 s. Idling runs any queued onPostExecute. If no
        // bitmap arrives, the drawable is still null or of another type and the next line throws,
        // failing the test.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertColor(int rgb, Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red and ignore alpha; each channel may differ
        // by at most 11. Example: pixel 0xFFD23131 against 0xD03030 differs by 1, 1 and 2, so it
        // passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) < 12);
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1800dp")
    public void albumShowsEachPhotoInAGrid() throws Exception {
        RecyclerView grid = launch().findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        Bitmap[] loaded = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // At the default density 1 dp is 1 px, so 1000 px over 4 columns gives 250 px per
            // thumbnail.
            assertEquals(250, thumbnail.getWidth());
            loaded[i] = shown(thumbnail);
            assertColor(COLORS[i], loaded[i]);
        }

        // Bound again on a wider display: 3 columns of 360 px, each photo served from the cache.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
        grid = launch().findViewById(R.id.recycler);
        // On this width the test expects 3 columns, so each cell is 1080 / 3 = 360 px.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(360, thumbnail.getWidth());
            // Read straight after launch, without shown(). The static ImageCache outlives the
            // first activity, so each cell must already hold the very Bitmap decoded before.
            assertSame(loaded[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        }
    }

    @Test
    public void screenNamesItsClassesAndKeepsOrientationAndWindow() throws Exception {
        Gallery98748 gallery = launch();
        assertArrayEquals(new String[]{Gallery98748.class.getName(), Gallery98748_Content.class.getName()},
                gallery.getActivityClasses());
        // Expected: no orientation requested and no fullscreen flag, which is what initActivity
        // leaves when a screen asks for neither.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, gallery.getRequestedOrientation());
        assertEquals(0, gallery.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Gallery98748 gallery = launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Clicks the second cell. The started intent is only recorded, so the photo screen is
        // built from it by hand below.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery98748_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery98748_Content photo = Robolectric.buildActivity(Gallery98748_Content.class, started).setup().get();
        Bitmap bitmap = shown(photo.photoView);
        // decodeStream applies no sampling, so 480 px is the asset's own width.
        assertEquals(480, bitmap.getWidth());
        assertColor(COLORS[1], bitmap);
    }
}
