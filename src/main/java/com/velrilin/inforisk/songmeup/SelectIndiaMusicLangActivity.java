/*
 * Picks the song language on the India path. Tapping one of five tiles stores the language in
 * session key type 1. English then goes straight to team select, while every other language opens
 * the India music type screen to pick key type 2. The country and India-path mark set on the home
 * screen carry through, except where the English tile overrides the country.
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

public class SelectIndiaMusicLangActivity extends AppPortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridview = findViewById(R.id.tile_container);
        // The tile order here must match the case numbers below; position 0 is English and 1–4 are
        // Hindi, Telugu, Tamil and Bengali.
        gridview.setAdapter(new TileAdapter(this, new int[]{
                R.drawable.englishindia,
                R.drawable.hindi,
                R.drawable.telugu,
                R.drawable.tamil,
                R.drawable.bengali
        }));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                SoundPlayer.getInstance(getApplicationContext()).playSelect();
                // Every branch assigns i, including default, so it is never null at startActivity.
                Intent i;
                switch (position) {
                    case 0 :
                        SessionSettings.getInstance().setKeyType1("English");
                        // English replaces the country "india" set on the home screen with "usa".
                        // Nothing here undoes the India-path mark, and no key type 2 is set before
                        // team select.
                        SessionSettings.getInstance().setCountry("usa");
                        i = new Intent(SelectIndiaMusicLangActivity.this, TeamSelectActivity.class);
                        break;
                    case 1:
                        SessionSettings.getInstance().setKeyType1("Hindi");
                        i = new Intent(SelectIndiaMusicLangActivity.this, SelectIndiaMusicTypeActivity.class);
                        break;
                    case 2:
                        SessionSettings.getInstance().setKeyType1("Telugu");
                        i = new Intent(SelectIndiaMusicLangActivity.this, SelectIndiaMusicTypeActivity.class);
                        break;
                    case 3:
                        SessionSettings.getInstance().setKeyType1("Tamil");
                        i = new Intent(SelectIndiaMusicLangActivity.this, SelectIndiaMusicTypeActivity.class);
                        break;
                    case 4:
                        SessionSettings.getInstance().setKeyType1("Bengali");
                        i = new Intent(SelectIndiaMusicLangActivity.this, SelectIndiaMusicTypeActivity.class);
                        break;
                    default:
                        // With five tiles this branch is not reached by a tile tap; it would open
                        // the type screen without setting key type 1.
                        i = new Intent(SelectIndiaMusicLangActivity.this, SelectIndiaMusicTypeActivity.class);
                        break;
                }
                startActivity(i);
            }
        });
    }
}
