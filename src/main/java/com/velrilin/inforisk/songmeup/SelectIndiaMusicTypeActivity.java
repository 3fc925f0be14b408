/*
 * Picks the music type on the India path. Tapping one of seven tiles stores a lower-case key type
 * 2 value in SessionSettings and then opens team select. The language already stored as key type 1
 * stays as it is, so the two screens together fill both keys.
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

public class SelectIndiaMusicTypeActivity extends AppPortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridview = findViewById(R.id.tile_container);
        // Tile positions 0–6 map one-to-one onto the cases below, so adding or reordering tiles
        // needs the switch changed in step.
        gridview.setAdapter(new TileAdapter(this, new int[]{
                R.drawable.ezplay,
                R.drawable.quickplayindia,
                R.drawable.latestmelodiesindia,
                R.drawable.oldmelodiesindia,
                R.drawable.maleindia,
                R.drawable.femaleindia,
                R.drawable.duetindia
        }));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                SoundPlayer.getInstance(getApplicationContext()).playSelect();
                switch (position) {
                    case 0 :
                        SessionSettings.getInstance().setKeyType2("ezplay");
                        break;
                    case 1:
                        // The quick-play tile stores "randomized", not a name like its image.
                        SessionSettings.getInstance().setKeyType2("randomized");
                        break;
                    case 2:
                        SessionSettings.getInstance().setKeyType2("latestmelodies");
                        break;
                    case 3:
                        SessionSettings.getInstance().setKeyType2("oldmelodies");
                        break;
                    case 4:
                        SessionSettings.getInstance().setKeyType2("male");
                        break;
                    case 5:
                        SessionSettings.getInstance().setKeyType2("female");
                        break;
                    case 6:
                        SessionSettings.getInstance().setKeyType2("duet");
                        break;
                    default:
                        // An unmatched position returns before any screen starts, so the tap only
                        // plays the sound and stores nothing.
                        return;
                }
                Intent i = new Intent(SelectIndiaMusicTypeActivity.this, TeamSelectActivity.class);
                startActivity(i);
            }
        });
    }
}
