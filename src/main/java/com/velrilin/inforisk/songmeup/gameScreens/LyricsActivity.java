/*
 * Runs the guessing part of a turn: it shows one song's lyrics, counts the turn's time down and
 * reads the gravity sensor, scoring a tilt one way as correct and the other way as a pass. An
 * answer cancels the timer and shows the result. Once the phone comes back near the threshold
 * angle, the screen replaces itself with a new LyricsActivity for the next song, so the time left
 * and the points are carried by GameState and SessionSettings. onResume registers the sensor and
 * starts the timer, onPause stops both, and when time runs out the screen moves to TimeUpActivity.
 */
package com.velrilin.inforisk.songmeup.gameScreens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.R;
import com.velrilin.inforisk.songmeup.tilt.TiltPosition;
import com.velrilin.inforisk.songmeup.baseclasses.AppGameActivity;
import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;

public class LyricsActivity extends AppGameActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor gravitySensor;

    private TextView timeLabel;
    private TextView lyricsLabel;
    private TextView answerLabel;

    private ImageView playPauseButton;
    private ImageView homeButton;

    CountDownTimer timer = null;
    private boolean paused = false;

    /**
     * A correct answer sets FACE_DOWN and a pass sets FACE_UP, whichever way the phone actually
     * turned. An answer can only be scored while this is NOT_TILTED.
     */
    private TiltPosition tiltState = TiltPosition.NOT_TILTED;
    /**
     * Read once when the instance is built, so a change to GameState's tilt angle takes effect
     * from the next song.
     */
    private final Double threshold = GameState.getInstance().getTiltAngle();
    private double tiltAngle = 0.0;

    private void goToActivity(Class activityClass) {
        // disable listeners
        stopGame();
        Intent nextScreen = new Intent(this, activityClass);
        finish();
        startActivity(nextScreen);
    }

    private void showErrorDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Splits whole seconds into minutes and seconds, so 125 becomes "02:05".
     */
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        seconds %= 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    private void onCorrectAnswer() {
        tiltState = TiltPosition.FACE_DOWN;
        answerLabel.setText("CORRECT!!");
        answerLabel.setTextColor(ContextCompat.getColor(this, R.color.green));
        showResultView();
        addPointForCurrentHalf();
        SoundPlayer.getInstance(getApplicationContext()).playCorrect();
    }

    private void onPass() {
        tiltState = TiltPosition.FACE_UP;
        answerLabel.setText("PASS!!");
        answerLabel.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        showResultView();
        SoundPlayer.getInstance(getApplicationContext()).playPass();
    }

    /**
     * A correct answer scores a point for the half that is playing. ScoreActivity shows the two
     * halves' points as the two sides' scores. A pass scores nothing.
     */
    private void addPointForCurrentHalf() {
        if(!SessionSettings.getInstance().isSecondHalf())
            SessionSettings.getInstance().addFirstHalfPoint();
        else
            SessionSettings.getInstance().addSecondHalfPoint();
    }

    private void setupHomeButton() {
        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                stopGame();
                finish();
            }
        });
    }

    private void setupPlayPauseButton() {
        playPauseButton = findViewById(R.id.playPauseButton);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if(!paused) {
                    pauseGame();
                } else {
                    resumeGame();
                }
            }
        });
    }

    private void createGameTimer() {
        // The length comes from GameState when the timer is built, and each tick asks GameState to
        // count a second down, so the time left carries from song to song. The turn ends on
        // whichever comes first: a tick where GameState reports no time left, or the timer's own
        // end.
        timer = new CountDownTimer(GameState.getInstance().getTimeLeft()*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int updateTime = GameState.getInstance().tickTimer();
                timeLabel.setText(formatTime(updateTime));
                if(GameState.getInstance().isTimeLow()) {
                    timeLabel.setTextColor(ContextCompat.getColor(LyricsActivity.this, android.R.color.holo_red_dark));
                }
                if(!GameState.getInstance().hasTimeLeft()){
                    goToActivity(TimeUpActivity.class);
                }
            }

            @Override
            public void onFinish() {
                int updateTime = GameState.getInstance().tickTimer();
                timeLabel.setText(formatTime(updateTime));
                goToActivity(TimeUpActivity.class);
            }
        };
    }

    private void pauseGame() {
        stopGame();
        paused = true;
        playPauseButton.setImageResource(R.drawable.play);
        playPauseButton.setVisibility(View.VISIBLE);
    }

    private void resumeGame() {
        paused = false;
        // With no time left, the game goes straight to TimeUpActivity instead of registering the
        // sensor and restarting the timer.
        if(GameState.getInstance().hasTimeLeft()) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
            startTimer();
            playPauseButton.setImageResource(R.drawable.pause);
        } else {
            goToActivity(TimeUpActivity.class);
        }
    }

    private void startTimer() {
        if(timer != null) {
            timer.start();
        }
    }

    private void stopGame() {
        if(gravitySensor != null)
            sensorManager.unregisterListener(this);
        cancelTimer();
    }

    private void cancelTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    private void showNextSong() {
        tiltState = TiltPosition.NOT_TILTED;
        goToActivity(LyricsActivity.class);
    }

    /**
     * Cancelling the timer keeps the turn's time from running while the result is on screen. The
     * sensor stays registered so onSensorChanged can see the phone come back and move on.
     */
    private void showResultView() {
        cancelTimer();

        lyricsLabel.setVisibility(View.GONE);
        // disable all but answer label
        homeButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        answerLabel.setVisibility(View.VISIBLE);
        timeLabel.setVisibility(View.GONE);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            float x, y, z;
            x = sensorEvent.values[0];
            y = sensorEvent.values[1];
            z = sensorEvent.values[2];

            // rotated vertical
            if(GameState.getInstance().isTilted()) {
                // Angle in degrees, from -180 to 180, of gravity in the device's x-z plane.
                tiltAngle = Math.atan2(x, z) * 180 / Math.PI;
                // Readings within 10 degrees of ±180, or at or below 0, are ignored for both
                // answers and the return. For example, 175 and -30 are skipped.
                if (180 - Math.abs(Math.round(tiltAngle)) <= 10 || Math.floor(tiltAngle) <= 0) {
                    return;
                }
                // With a threshold of 90, an angle of 140 is 50 past it and scores correct, while
                // 40 is 50 short and passes. An angle within 45 on either side scores nothing.
                if(tiltState == TiltPosition.NOT_TILTED && tiltAngle - threshold >= 45) {
                    onCorrectAnswer();
                } else if (tiltState == TiltPosition.NOT_TILTED && threshold - tiltAngle >= 45) {
                    onPass();
                }
                // Checked in the same event as the answer, but a fresh answer is at least 45 from
                // the threshold, so it cannot match here at once. With a threshold of 90, the next
                // song shows after a correct answer once the angle drops to 105 or less, and after
                // a pass once it rises to 75 or more.
                if(tiltState == TiltPosition.FACE_UP && (threshold - tiltAngle <= 15 || tiltAngle > threshold)
                        || tiltState == TiltPosition.FACE_DOWN && (tiltAngle - threshold <= 15 || tiltAngle < threshold)) {
                    showNextSong();
                }
            } else { // vertical
                // angle = atan2(z, y)
                // radian to degree conversion is: deg = rad * (180/Pi)

                tiltAngle = Math.atan2(z, y) * 180 / Math.PI;
                if(tiltState == TiltPosition.NOT_TILTED && tiltAngle - threshold >= 45) {
                    onPass();
                } else if(tiltState == TiltPosition.NOT_TILTED && threshold - tiltAngle >= 45) {
                    onCorrectAnswer();
                }
                // This mirrors the tilted test with the states swapped. With a threshold of 90,
                // the next song shows after a correct answer once the angle reaches 75 or more,
                // and after a pass once it falls to 105 or less.
                if(tiltState == TiltPosition.FACE_DOWN && (threshold - tiltAngle <= 15 || tiltAngle > threshold)
                        || tiltState == TiltPosition.FACE_UP && (tiltAngle - threshold <= 15 || tiltAngle < threshold)) {
                    showNextSong();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_lyrics_screen);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no gravity sensor. In that case onResume shows an error instead
        // of starting the game, and stopGame skips unregistering.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        lyricsLabel = findViewById(R.id.lyricsLabel);
        answerLabel = findViewById(R.id.lyricsAnswerLabel);
        timeLabel = findViewById(R.id.timeLabel);

        timeLabel.setVisibility(View.VISIBLE);
        // Shows the raw seconds until the first timer tick writes the formatted time.
        timeLabel.setText(Integer.toString(GameState.getInstance().getTimeLeft()));
        lyricsLabel.setText(GameState.getInstance().nextSong());
        lyricsLabel.setVisibility(View.VISIBLE);

        createGameTimer();
        setupHomeButton();
        setupPlayPauseButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopGame();
        // With the timer set to null, startTimer and cancelTimer do nothing if they are called
        // after destruction.
        timer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because pauseGame sets paused, onResume does not resume on its own. The player has to
        // tap the play button.
        pauseGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(gravitySensor == null) {
           showErrorDialog("Error", "This application is not compatible with this device. Sorry for the inconvenience.");
        } else if(!paused) {
            resumeGame();
        }
    }
}
