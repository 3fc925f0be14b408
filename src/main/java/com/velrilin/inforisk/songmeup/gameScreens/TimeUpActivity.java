/*
 * Shows a time's-up message between turns, then opens GetReadyActivity for the next turn, or
 * ScoreActivity once the session reports it is finished. It reuses the lyrics screen's layout,
 * shows only the answer label and hides the home and play buttons. The delayed switch is posted in
 * onResume and removed in onPause, so it only fires while the screen is in front.
 */
package com.velrilin.inforisk.songmeup.gameScreens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.R;
import com.velrilin.inforisk.songmeup.baseclasses.AppGameActivity;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;

public class TimeUpActivity extends AppGameActivity {

    private final Handler timeUpHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as LyricsActivity, so the label and button IDs below come from that
        // layout.
        setContentView(R.layout.game_lyrics_screen);

        TextView answerLabel = findViewById(R.id.lyricsAnswerLabel);
        answerLabel.setText("Time's Up!!");
        answerLabel.setVisibility(View.VISIBLE);
        answerLabel.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));

        ImageView homeButton = findViewById(R.id.homeButton);
        ImageView playPauseButton = findViewById(R.id.playPauseButton);

        homeButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);

        // play change sound
        SoundPlayer.getInstance(getApplicationContext()).playChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume and removed on pause. After 2000 ms it goes to the next turn, or
        // to the scores once the session reports it is finished.
        timeUpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent nextIntent;
                if(SessionSettings.getInstance().isNotFinished()) {
                    nextIntent = new Intent(TimeUpActivity.this, GetReadyActivity.class);
                } else {
                    nextIntent = new Intent(TimeUpActivity.this, ScoreActivity.class);
                }
                finish();
                startActivity(nextIntent);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending switch here means a paused screen never opens the next one, and the
        // next onResume posts a full new 2000 ms delay.
        timeUpHandler.removeCallbacksAndMessages(null);
    }
}
