package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (not one of the tests): Robolectric, the host on this machine, launches the
 * manifest's launcher activity with the shipped resources and assets, and the album screen is drawn
 * to target/album.png. With -Dtap=N a tap on thumbnail N opens its photo, drawn to target/photo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Gallery98748 gallery = Gallery98748Test.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Gallery98748Test.shown((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        draw(gallery, "target/album.png");
        String tap = System.getProperty("tap");
        if (tap != null) {
            grid.getChildAt(Integer.parseInt(tap)).performClick();
            Gallery98748_Content photo = Robolectric.buildActivity(Gallery98748_Content.class,
                    shadowOf(gallery).getNextStartedActivity()).setup().get();
            Gallery98748Test.shown(photo.photoView);
            draw(photo, "target/photo.png");
        }
    }

    private static void draw(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " drawn to " + file);
    }
}
