/*
 * Reads the two halves' totals from SessionSettings and writes them under labels that say Team or
 * Player, depending on team mode. It then announces the side with the higher total as the winner,
 * or a tie when the totals are equal, and plays the score sound.
 */
package com.velrilin.inforisk.songmeup.gameScreens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.R;
import com.velrilin.inforisk.songmeup.baseclasses.AppGameActivity;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;

/**
 * Final screen. It shows the points of the first and second halves as the two sides' scores, as
 * recorded by LyricsActivity.addPointForCurrentHalf.
 */
public class ScoreActivity extends AppGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_score_screen);

        TextView player1Label = findViewById(R.id.firstPlayerLabel);
        TextView player1ScoreLabel = findViewById(R.id.firstPlayerScoreLabel);
        TextView player2ScoreLabel = findViewById(R.id.secondPlayerScoreLabel);
        TextView player2Label = findViewById(R.id.secondPlayerLabel);
        TextView gameResultLabel = findViewById(R.id.gameResultLabel);
        Button restartButton = findViewById(R.id.gameRestartButton);

        if(SessionSettings.getInstance().isTeamMode()) {
            player1Label.setText("Team 1");
            player2Label.setText("Team 2");
        } else {
            player1Label.setText("Player 1");
            player2Label.setText("Player 2");
        }

        // The first half's points belong to Player 1 or Team 1, and the second half's to Player 2
        // or Team 2.
        int player1Score = SessionSettings.getInstance().getFirstHalfScore();
        int player2Score = SessionSettings.getInstance().getSecondHalfScore();

        player1ScoreLabel.setText(Integer.toString(player1Score));
        player2ScoreLabel.setText(Integer.toString(player2Score));

        String gameResult = ""; //get winner

        // For example, 5 against 3 is a win for side 1 and 3 against 5 a win for side 2. Equal
        // totals, including 0 to 0, fall through to the tie message.
        if(player1Score > player2Score) {
            if(SessionSettings.getInstance().isTeamMode()) {
                gameResult = "Team 1 is the winner!!";
            } else {
                gameResult = "Player 1 is the winner!!";
            }
        } else if(player1Score < player2Score) {
            if(SessionSettings.getInstance().isTeamMode()) {
                gameResult = "Team 2 is the winner!!";
            } else {
                gameResult = "Player 2 is the winner!!";
            }
        } else {
            if(SessionSettings.getInstance().isTeamMode()) {
                gameResult = "Both Teams have tied!!";
            } else {
                gameResult = "Both Players have tied!!";
            }
        }

        gameResultLabel.setText(gameResult);

        // The restart button only closes this screen; no session or game state is reset here.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                finish();
            }
        });

        // play score sound
        SoundPlayer.getInstance(getApplicationContext()).playScore();
    }
}
