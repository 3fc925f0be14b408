/*
 * Shows whose turn comes next and, once the phone is held the way the game's tilt setting expects,
 * counts down and opens LyricsActivity. onCreate moves the session to the next turn and starts a
 * new round in GameState, then builds an orientation listener and a countdown timer that both act
 * on this screen's labels. onResume enables the listener if the device can detect orientation and
 * the countdown has not begun. The listener starts the countdown and disables itself, and the
 * timer's ticks lead to goToLyrics, which finishes this screen. onPause stops both and drops any
 * pending switch to the lyrics.
 */
package com.velrilin.inforisk.songmeup.gameScreens;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.R;
import com.velrilin.inforisk.songmeup.baseclasses.AppGameActivity;
import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;

public class GetReadyActivity extends AppGameActivity {

    TextView playerTypeLabel;
    TextView countdownLabel;

    CountDownTimer countdownTimer = null;
    private final Handler lyricsHandler = new Handler();
    /**
     * Shown and then lowered on each tick. Only startNextTurn resets it, so a pause and resume
     * carries on from the number reached.
     */
    private int countdown = 3;
    private boolean started = false;

    private OrientationEventListener orientationListener;

    private void stopCountdown() {
        if(orientationListener.canDetectOrientation())
            orientationListener.disable();
        countdownTimer.cancel();
    }

    private void startCountdown() {
        orientationListener.disable();
        started = true;
        countdownLabel.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    private void startNextTurn() {
        // The position is advanced before the round starts, so GameState gets the new turn's
        // position. The labels below read the half and the half position after that advance.
        SessionSettings.getInstance().advancePosition();
        GameState.getInstance()
                .startRound(120,
                        SessionSettings.getInstance().getPosition(),
                        SessionSettings.getInstance().getTeamSize());
        countdown = 3;
        if(!SessionSettings.getInstance().isSecondHalf()) {
            if(!SessionSettings.getInstance().isTeamMode())
                playerTypeLabel.setText("Player 1");
            else
                playerTypeLabel.setText("Team 1 Player " + SessionSettings.getInstance().getHalfPosition());
        } else {
            if(!SessionSettings.getInstance().isTeamMode())
                playerTypeLabel.setText("Player 2");
            else
                playerTypeLabel.setText("Team 2 Player " + SessionSettings.getInstance().getHalfPosition());
        }
    }

    private void goToLyrics() {
        stopCountdown();
        Intent lyricsScreen = new Intent(this, LyricsActivity.class);
        finish();
        startActivity(lyricsScreen);
    }

    private void createCountdownTimer() {
        // For a countdown of 3 this runs 16000 ms with a tick every 4000 ms. CountDownTimer ticks
        // once at start, so 3, 2 and 1 appear at about 0, 4 and 8 seconds, and the lyrics open
        // about one second after that.
        countdownTimer = new CountDownTimer((countdown+1)*1000*4, 1000*4) {
            @Override
            public void onTick(long l) {
                // play countdown sound
                SoundPlayer.getInstance(getApplicationContext()).playCountdown();
                countdownLabel.setText(Integer.toString(countdown));
                countdown--;
                // The switch is posted with a one-second delay so the last number stays on screen
                // for that second. goToLyrics then cancels the timer before onFinish is due.
                if(countdown<=0) {
                    lyricsHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToLyrics();
                        }
                    }, 1000);

                }
            }

            @Override
            public void onFinish() {
                goToLyrics();
            }
        };
    }

    private void createOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                // rotation quadrant: 0 = natural orientation, 1 and 3 = landscape
                int quadrant = ((angle + 45) / 90)%4;
                // Tilted games wait for a landscape hold and the others for the upright hold. In
                // both cases startCountdown disables the listener on the first matching reading.
                if(GameState.getInstance().isTilted()) {
                    if(quadrant == 1 || quadrant == 3) {
                        startCountdown();
                    }
                } else {
                    if(quadrant == 0) {
                        startCountdown();
                    }
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_get_ready);

        playerTypeLabel = findViewById(R.id.playerType);
        countdownLabel = findViewById(R.id.getReadyCountdown);
        countdownLabel.setVisibility(View.INVISIBLE);

        startNextTurn();
        createOrientationListener();
        createCountdownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountdown();
        // Removes a switch posted by the last tick so the lyrics cannot open while paused. If
        // countdown is already at or below zero, onResume's restarted timer posts it again on its
        // first tick.
        lyricsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!started && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else if(started) { // restart countdown
            countdownTimer.start();
        }
    }
}
