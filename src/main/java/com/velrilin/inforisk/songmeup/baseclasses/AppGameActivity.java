/*
 * Base for game screens: volume keys adjust music volume while the activity exists, and the action
 * bar is hidden. onDestroy returns volume keys to the default stream.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AppGameActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
