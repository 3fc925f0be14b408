package com.velrilin.inforisk.songmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app's screens under Robolectric, the way a player moves from one to the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest
{
    /** Every media player the app created, oldest first. */
    protected final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void describeMedia()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    protected static <T extends Activity> T open(Class<T> screen)
    {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, and checks that it is of that class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> screen)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from + " started nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void tap(Activity screen, int tile)
    {
        GridView grid = screen.findViewById(R.id.tile_container);
        grid.performItemClick(null, tile, 0);
    }

    protected static int tileImage(Activity screen, int tile)
    {
        GridView grid = screen.findViewById(R.id.tile_container);
        ImageView image = grid.getAdapter().getView(tile, null, grid).findViewById(R.id.tile_image_id);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    protected static void wait(Duration time)
    {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The sound that plays now is the last one made, and every earlier one has been released. */
    protected void assertPlaying(int sound)
    {
        ShadowMediaPlayer last = sounds.get(sounds.size() - 1);
        assertEquals(sound, last.getSourceResId());
        assertTrue(last.isReallyPlaying());
        for (ShadowMediaPlayer earlier : sounds.subList(0, sounds.size() - 1))
        {
            assertEquals(ShadowMediaPlayer.State.END, earlier.getState());
        }
    }
}
