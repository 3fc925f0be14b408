/*
 * Holds process-wide game data as an eagerly created singleton: the fetched song list, two read
 * cursors into it, a round countdown and a tilt flag. Songs are added one by one after clearSongs,
 * and resetIndices should run before nextSong is used. nextSong reads even indices in the first
 * half of a session and odd ones in the second, as SessionSettings decides.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class GameState
{
    private static GameState instance = new GameState();

    private int startTime;
    private int timeLeft;

    private List<String> songs = new ArrayList<String>();
    private int songIndex = 0;
    private int partnerIndex = 1;

    private double tiltAngle = 0.0;
    private boolean tilted = false;

    private GameState()
    {
    }

    public static GameState getInstance()
    {
        return instance;
    }

    public void clearSongs()
    {
        songs.clear();
    }

    public void startRound(int secondsPerRound, int position, int teamSize)
    {
        startTime = secondsPerRound;
        // One extra second so the first tickTimer call returns the full value: 60 gives 61, then
        // ticks return 60, 59 and so on down to 0, where hasTimeLeft turns false.
        timeLeft = secondsPerRound+1;
    }

    public void addSong(String songName)
    {
        songs.add(songName);
    }

    public void setTilted(boolean tiltState)
    {
        tilted = tiltState;
        // Angle in degrees: 90 when tilted, otherwise 0.
        tiltAngle = tilted ? 90.0 : 0.0;

    }

    public double getTiltAngle()
    {
        return tiltAngle;
    }

    /**
     * Each cursor advances before it is read, so after resetIndices with six songs the first half
     * yields indices 2, 4, 0 and the second half 3, 5, 1; the first half needs at least one song
     * and the second at least two, or songs.get throws.
     */
    public String nextSong()
    {
        int index = 0;
        if (SessionSettings.getInstance().isSecondHalf())
        {
            partnerIndex += 2;
            if (partnerIndex >= songs.size())
            {
                partnerIndex = 1;
            }
            index = partnerIndex;
        }
        else
        {
            songIndex += 2;
            if (songIndex >= songs.size())
            {
                songIndex = 0;
            }
            index = songIndex;
        }

        return songs.get(index);
    }

    public int tickTimer()
    {
        --timeLeft;
        return timeLeft;
    }

    public int getTimeLeft()
    {
        return timeLeft;
    }

    public boolean isTilted()
    {
        return  tilted;
    }

    public boolean isTimeLow()
    {
        return (timeLeft <= 10);
    }

    public boolean hasTimeLeft()
    {
        return timeLeft > 0;
    }

    public void resetIndices()
    {
        songIndex = 0;
        partnerIndex = 1;
    }
}
