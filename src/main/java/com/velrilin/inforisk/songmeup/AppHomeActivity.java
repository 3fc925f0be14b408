/*
 * Runs the home screen, a grid of tiles. Tapping a tile plays a select sound, writes country and
 * key-type choices into the shared SessionSettings singleton, and opens the next screen of that
 * path. Those choices hold only for one trip through the screens, because every return to this
 * screen resets the session settings. The screen also sets the GameState tilted flag from the
 * isHandset resource, and it releases the SoundPlayer when it is destroyed.
 */
package com.velrilin.inforisk.songmeup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrilin.inforisk.songmeup.baseclasses.AppPortraitBaseActivity;
import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;
import com.velrilin.inforisk.songmeup.baseclasses.TileAdapter;

public class AppHomeActivity extends AppPortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list_view);

        GridView gridview = findViewById(R.id.tile_container);
        // The adapter gets six ids, but the last one is a string resource rather than a drawable.
        // The click switch below handles only positions 0–4.
        TileAdapter gridViewAdapter = new TileAdapter(this, new int[]{
                R.drawable.ezplayenglish,
                R.drawable.usa,
                R.drawable.india,
                R.drawable.how2play,
                R.drawable.termsconditions,
                R.string.footer_text
        }, true);

        gridview.setAdapter(gridViewAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                SoundPlayer.getInstance(getApplicationContext()).playSelect();
                Intent i = null;
                switch (position) {
                    case 0 :
                        // The EzPlay tile fills in all three session values itself, so it skips
                        // the type screens and goes straight to team select.
                        SessionSettings.getInstance().setKeyType1("English");
                        SessionSettings.getInstance().setCountry("usa");
                        SessionSettings.getInstance().setKeyType2("EzPlay");
                        i = new Intent(AppHomeActivity.this, TeamSelectActivity.class);
                        break;
                    case 1:
                        // The US tile sets only the country here; the genre is chosen on the next
                        // screen.
                        SessionSettings.getInstance().setCountry("usa");
                        i = new Intent(AppHomeActivity.this, SelectUSMusicTypeActivity.class);
                        break;
                    case 2:
                        SessionSettings.getInstance().setCountry("india");
                        // Only the India tile marks the India path, which gives the team screen
                        // its India tiles.
                        SessionSettings.getInstance().markIndiaPath();
                        i = new Intent(AppHomeActivity.this, SelectIndiaMusicLangActivity.class);
                        break;
                    case 3 :
                        i = new Intent(AppHomeActivity.this, HowToPlayActivity.class);
                        break;
                    case 4:
                        i = new Intent(AppHomeActivity.this, TermsConditionsActivity.class);
                        break;
                }
                // Position 5 (the footer entry) matches no case and leaves i null, so tapping it
                // only plays the sound.
                if (i != null) {
                    startActivity(i);
                }
            }
        });
        // Runs on every onCreate, so the flag follows the isHandset value of the current resource
        // configuration: true on handset resources, false otherwise.
        if (getResources().getBoolean(R.bool.isHandset)) {
            GameState.getInstance().setTilted(true);
        }
        else {
            GameState.getInstance().setTilted(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundPlayer.getInstance(getApplicationContext()).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on every resume clears choices left by an earlier path when the user comes
        // back here. Each tile then starts from a fresh session.
        SessionSettings.getInstance().resetAll();
    }

}
