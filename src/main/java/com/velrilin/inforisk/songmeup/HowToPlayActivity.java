/*
 * Shows the detailed how-to-play layout with an up arrow in the action bar; it keeps no state and
 * writes no session values.
 */
package com.velrilin.inforisk.songmeup;

import android.os.Bundle;

import com.velrilin.inforisk.songmeup.baseclasses.AppPortraitBaseActivity;

public class HowToPlayActivity extends AppPortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_play_detailed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
