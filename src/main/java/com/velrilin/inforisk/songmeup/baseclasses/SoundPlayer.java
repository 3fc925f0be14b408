/*
 * Plays short sound effects through one shared MediaPlayer, stopping and freeing any sound still
 * playing before the next starts. Players are created with the context passed to the latest
 * getInstance call.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

import android.content.Context;
import android.media.MediaPlayer;

import com.velrilin.inforisk.songmeup.R;

public class SoundPlayer
{
    private static SoundPlayer instance = new SoundPlayer();

    private MediaPlayer player = null;
    private Context context;

    private SoundPlayer()
    {
    }

    public static SoundPlayer getInstance(Context context)
    {
        // Each call replaces the stored context, so the next player uses the most recent caller's
        // context.
        instance.context = context;
        return instance;
    }

    private void playResource(int resourceId)
    {
        // release always leaves player null, so the check below passes and a new player is created
        // for every sound.
        release();
        if (player == null)
        {
            player = MediaPlayer.create(context, resourceId);
            player.start();
        }
    }

    public void playChange()
    {
        playResource(R.raw.change);
    }

    public void playCorrect()
    {
        playResource(R.raw.correct);
    }

    public void playCountdown()
    {
        playResource(R.raw.countdown);
    }

    public void playDrumroll()
    {
        playResource(R.raw.drumroll);
    }

    public void playPass()
    {
        playResource(R.raw.pass);
    }

    public void playScore()
    {
        playResource(R.raw.score);
    }

    public void playSelect()
    {
        playResource(R.raw.select);
    }

    public void release()
    {
        // Stops only a player that is still playing, then frees it and clears the field so the
        // next sound builds a fresh one.
        if (player != null)
        {
            if (player.isPlaying())
            {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
