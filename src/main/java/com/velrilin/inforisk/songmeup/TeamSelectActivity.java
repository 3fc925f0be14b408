/*
 * Lets the player choose a two-player game or a team game, then fetches a song list from a web
 * service before play starts. A tile click resets the shared SessionSettings round. The two-player
 * tile requests songs at once. The team tile opens TeamNumSelectActivity under request code 98 and
 * requests songs only when that screen returns RESULT_OK. requestSongs builds a GET URL from
 * SessionSettings, queues it on the shared Volley queue and dims the grid behind a progress
 * dialog. Its listener fills GameState and opens GetReadyActivity, or shows an alert.
 */
package com.velrilin.inforisk.songmeup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;
import com.velrilin.inforisk.songmeup.baseclasses.AppPortraitBaseActivity;
import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.baseclasses.SoundPlayer;
import com.velrilin.inforisk.songmeup.baseclasses.TileAdapter;
import com.velrilin.inforisk.songmeup.baseclasses.VolleySingleton;
import com.velrilin.inforisk.songmeup.gameScreens.GetReadyActivity;
import com.velrilin.inforisk.songmeup.responseModels.SongsDataResponse;

public class TeamSelectActivity extends AppPortraitBaseActivity
{
    /**
     * The base URL ends in "?" so query parameters can be appended directly; a "songsUrl" system
     * property overrides it.
     */
    private String songsUrl = System.getProperty("songsUrl", "https://ws.app.example/GameWS/api/Home/GetSongsList?");
    GridView teamGrid;
    ProgressDialog progressDialog;

    /**
     * Shows a modal alert with one button; setCancelable(false) means only OK closes it.
     */
    private void showAlert(String title, String message)
    {
        AlertDialog.Builder builder =  new AlertDialog.Builder(TeamSelectActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private Response.Listener<String> createSongsListener()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Gson gson = new Gson();
                SongsDataResponse songsResponse = gson.fromJson(response, SongsDataResponse.class);
                // The dialog is dismissed and the grid restored to full opacity whatever the
                // status turns out to be.
                progressDialog.dismiss();
                teamGrid.setAlpha(1.0f);

                // Songs are cleared before the status check, so a non-zero scode leaves GameState
                // with no songs rather than those of an earlier request.
                GameState.getInstance().clearSongs();
                // An scode of 0 is treated as success; any other value shows the server's sdesc
                // text instead.
                if (songsResponse.getScode() == 0)
                {
                    for (int i = 0; i < songsResponse.getSongsList().length; ++i)
                    {
                        GameState.getInstance().addSong(songsResponse.getSongsList()[i]);
                    }
                    // Cursors go back to their start so the new list is not read from positions
                    // left by a previous game.
                    GameState.getInstance().resetIndices();

                    SoundPlayer.getInstance(getApplicationContext()).playDrumroll();

                    Intent intent = new Intent(TeamSelectActivity.this, GetReadyActivity.class);
                    startActivity(intent);
                }
                else
                {
                    showAlert("Status", songsResponse.getSdesc());
                }
            }
        };
    }

    private void requestSongs()
    {
        // The query carries versionNumber, country, keyTypeList and teamSize; keyTypeList joins
        // the non-empty key types with "|", e.g. key types A and B give "A|B".
        String requestUrl = songsUrl +
                "versionNumber=1.0&country=" + SessionSettings.getInstance().getCountry() +
                "&keyTypeList=";
        if (SessionSettings.getInstance().getKeyType1()!= null &&
                !SessionSettings.getInstance().getKeyType1().isEmpty())
        {
            requestUrl += SessionSettings.getInstance().getKeyType1() + "|";
        }

        if (SessionSettings.getInstance().getKeyType2()!= null &&
                !SessionSettings.getInstance().getKeyType2().isEmpty())
        {
            requestUrl += SessionSettings.getInstance().getKeyType2();
        }

        // When only keyType1 is set the list ends in its separator, so "A|" becomes "A"; with
        // neither set keyTypeList stays empty.
        if (requestUrl.endsWith("|"))
        {
            requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
        }
        // Half the team size is sent, so the two-player tile, which sets team size 2, sends
        // teamSize=1.
        requestUrl += "&teamSize=" + (SessionSettings.getInstance().getTeamSize() / 2);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, createSongsListener(), new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failed request undoes the dialog and dimming just as a successful one does,
                // then shows a generic message.
                progressDialog.dismiss();
                teamGrid.setAlpha(1.0f);
                showAlert("Status", "An internal error occurred. Please try again later.");
            }
        });
        // Volley delivers callbacks on the main thread, which is busy in this method, so the
        // dialog is shown and the grid dimmed before either callback can run.
        VolleySingleton.getInstance(this).getRequestQueue().add(stringRequest);
        progressDialog.show();
        teamGrid.setAlpha(0.2f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Restores the grid that was dimmed when TeamNumSelectActivity was started, whatever
        // result came back.
        teamGrid.setAlpha(1.0f);
        // 98 matches the request code used by the team tile; songs are fetched only when that
        // screen returned RESULT_OK.
        if (requestCode == 98)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                requestSongs();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        teamGrid = findViewById(R.id.tile_container);

        // One dialog is built here and reused by every requestSongs call; touching outside it does
        // not close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.progress_sending_request_msg));
        progressDialog.setCanceledOnTouchOutside(false);

        // Both regional sets have two tiles, matching positions 0 and 1 handled by the click
        // listener.
        if (SessionSettings.getInstance().isIndiaPath())
        {
            teamGrid.setAdapter(new TileAdapter(this, new int[] { R.drawable.twoplayersindia, R.drawable.teamindia }));
        }
        else
        {
            teamGrid.setAdapter(new TileAdapter(this, new int[] { R.drawable.twoplayersenglish, R.drawable.teamenglish }));
        }

        teamGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id)
            {
                Intent intent = null;
                // resetRound clears teamMode, so each branch sets team mode after it; both choices
                // start with team size 2.
                SessionSettings.getInstance().resetRound();
                SessionSettings.getInstance().setTeamSize(2);

                if (position == 0)
                {
                    SessionSettings.getInstance().setTeamMode(false);
                    requestSongs();
                }
                else if (position == 1)
                {
                    // The grid stays dimmed while the number picker is open and is restored in
                    // onActivityResult.
                    teamGrid.setAlpha(0.2f);
                    SessionSettings.getInstance().setTeamMode(true);
                    intent = new Intent(TeamSelectActivity.this, TeamNumSelectActivity.class);
                    startActivityForResult(intent, 98);
                }
            }
        });
    }
}
