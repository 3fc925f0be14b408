/*
 * The seek-bar position is kept in the progress field, which drives both the highlight and the
 * stored result. Each move first turns the previously green label black, then greens the label for
 * the new position. Select converts the position into a team size and writes it to SessionSettings
 * before returning; Cancel returns without touching it.
 */
package com.velrilin.inforisk.songmeup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;

/**
 * Dialog-style picker for the number of players per team, using a seek bar with positions 0–3. It
 * reports RESULT_OK or RESULT_CANCELED to the caller.
 */
public class TeamNumSelectActivity extends AppCompatActivity {

    /**
     * Labels for positions 0–3; at most one is green at a time, because each move recolors only
     * the previous and new labels.
     */
    TextView oneLabel;
    TextView twoLabel;
    TextView threeLabel;
    TextView fourLabel;

    /**
     * Starts at 0 to match the first label, which onCreate colors green before any move.
     */
    int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_num_select_view);
        // A touch outside the dialog does not close it, so it ends through Select, Cancel or the
        // back key.
        setFinishOnTouchOutside(false);

        SeekBar seekBar = findViewById(R.id.team_num_seekbar);
        Button select = findViewById(R.id.team_num_select_button);
        Button cancel = findViewById(R.id.team_num_cancel_button);
        oneLabel = findViewById(R.id.one_label);
        twoLabel = findViewById(R.id.two_label);
        threeLabel = findViewById(R.id.three_label);
        fourLabel = findViewById(R.id.four_label);

        oneLabel.setTextColor(ContextCompat.getColor(this, R.color.green));

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Team size counts both sides: labels 1–4 at positions 0–3 give 2, 4, 6, 8.
                SessionSettings.getInstance().setTeamSize(((progress + 1) * 2));
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // Cancel leaves the stored team size as it was.
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // This must run before progress is updated below, because it reads progress to
                // find the old label. For example, moving from 1 to 3 turns twoLabel black, then
                // fourLabel green. The callback ignores fromUser, so code-driven changes recolor
                // the same way.
                clearLabelHighlight();
                switch (i) {
                    case 0:
                        oneLabel.setTextColor(ContextCompat.getColor(TeamNumSelectActivity.this, R.color.green));
                        break;
                    case 1:
                        twoLabel.setTextColor(ContextCompat.getColor(TeamNumSelectActivity.this, R.color.green));
                        break;
                    case 2:
                        threeLabel.setTextColor(ContextCompat.getColor(TeamNumSelectActivity.this, R.color.green));
                        break;
                    case 3:
                        fourLabel.setTextColor(ContextCompat.getColor(TeamNumSelectActivity.this, R.color.green));
                        break;
                }
                progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Turns only the label for the stored progress back to black; a value outside 0–3 selects no
     * label and changes nothing.
     */
    private void clearLabelHighlight() {
        TextView label = null;
        switch (progress) {
            case 0: label = oneLabel; break;
            case 1: label = twoLabel; break;
            case 2: label = threeLabel; break;
            case 3: label = fourLabel; break;
        }
        if (label != null) {
            label.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        }
    }
}
