/*
 * Picks the genre on the US path. Tapping one of six tiles stores the genre in session key type 1
 * and then opens team select. The home screen has already set the country to "usa". This screen
 * uses key type 1 for the genre, whereas the India type screen stores its choice in key type 2.
 */
package com.velrilin.inforisk.songmeup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrilin.inforisk.songmeup.baseclasses.AppPortraitBaseActivity;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;
import com.velrilin.inforisk.songmeup.baseclasses.TileAdapter;

public class SelectUSMusicTypeActivity extends AppPortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridview = findViewById(R.id.tile_container);
        gridview.setAdapter(new TileAdapter(this, new int[]{
                R.drawable.ezplay,
                R.drawable.quickplayusa,
                R.drawable.rock,
                R.drawable.hiphop,
                R.drawable.pop,
                R.drawable.country
        }));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                SoundPlayer.getInstance(getApplicationContext()).playSelect();
                switch (position) {
                    case 0 :
                        // The home screen's EzPlay tile stores "EzPlay" in key type 2 with
                        // "English" in key type 1. Here the same word lands in key type 1, and key
                        // type 2 is left unset.
                        SessionSettings.getInstance().setKeyType1("EzPlay");
                        break;
                    case 1:
                        // Quick play maps to "All", and the default branch stores the same value.
                        // So an unexpected position behaves like quick play instead of being
                        // ignored.
                        SessionSettings.getInstance().setKeyType1("All");
                        break;
                    case 2:
                        SessionSettings.getInstance().setKeyType1("Rock");
                        break;
                    case 3:
                        SessionSettings.getInstance().setKeyType1("HipHop");
                        break;
                    case 4:
                        SessionSettings.getInstance().setKeyType1("Pop");
                        break;
                    case 5:
                        SessionSettings.getInstance().setKeyType1("Country");
                        break;
                    default:
                        SessionSettings.getInstance().setKeyType1("All");
                        break;
                }
                Intent i = new Intent(SelectUSMusicTypeActivity.this, TeamSelectActivity.class);
                startActivity(i);
            }
        });
    }
}
