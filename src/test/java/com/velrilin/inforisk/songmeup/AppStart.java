/*
 * Builds the launcher screen, then the home screen from the intent the launcher started. It prints
 * the home title, the tile count and each tile's label, and saves a drawing of the whole window as
 * a PNG. Native graphics mode is set so that drawing onto the Canvas produces real pixels for the
 * file.
 */
package com.velrilin.inforisk.songmeup;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the launcher, SplashActivity, opens the home
 * screen, whose tiles are printed and whose picture is written to target/home.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // Every media source gets an empty MediaInfo, so the sounds the screens create can be
        // prepared without registering each one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is built from the intent the splash screen started, so it receives whatever that
        // intent carries.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        GridView grid = home.findViewById(R.id.tile_container);
        System.out.println(home.getTitle() + ": " + grid.getCount() + " tiles");
        for (int tile = 0; tile < grid.getCount(); ++tile)
        {
            View view = grid.getAdapter().getView(tile, null, grid);
            TextView text = view.findViewById(R.id.tile_sub_text);
            ImageView image = view.findViewById(R.id.tile_image_id);
            // A tile with visible sub-text prints that text; any other tile prints the name of the
            // resource its image was created from.
            System.out.println("  " + tile + ": " + (text.getVisibility() == View.VISIBLE ? text.getText()
                    : home.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId())));
        }

        View screen = home.getWindow().getDecorView();
        // The window already has its size here because setup ran layout; ARGB_8888 keeps full
        // colour and alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png"))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to target/home.png");
    }
}
