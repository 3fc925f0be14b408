/*
 * Holds settings for one session as an eagerly created singleton: the country and key types sent
 * with the song request, team mode and size, and the current player position with a score for each
 * half. Position starts at 0 and alternates between the two halves of the team until it equals
 * teamSize. resetRound clears per-game state; resetAll also restores country, key types and the
 * regional flag.
 */
package com.velrilin.inforisk.songmeup.baseclasses;

public class SessionSettings
{
    private static SessionSettings instance  = new SessionSettings();

    private String keyType1;
    private String keyType2;
    private String country = "usa";
    private boolean teamMode;
    private int position = 0;
    private int teamSize = 0;
    private int firstHalfScore = 0;
    private int secondHalfScore = 0;
    private boolean indiaPath = false;


    private SessionSettings()
    {
    }

    public static SessionSettings getInstance()
    {
        return instance;
    }

    public String getKeyType2()
    {
        return keyType2;
    }

    public void setTeamSize(int size)
    {
        teamSize = size;
    }

    public void setKeyType2(String keyTypeString)
    {
        keyType2 = keyTypeString;
    }

    public void setTeamMode(boolean mode)
    {
        teamMode = mode;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String countryString)
    {
        country = countryString;
    }

    public int getPosition()
    {
        return position;
    }

    public void setKeyType1(String key)
    {
        keyType1 = key;
    }

    public int getFirstHalfScore()
    {
        return firstHalfScore;
    }

    public String getKeyType1()
    {
        return keyType1;
    }

    /**
     * Maps position to a 1-based slot within its half; with teamSize 4, positions 3 and 4 give 1
     * and 2.
     */
    public int getHalfPosition()
    {
        return position <= (teamSize/2) ? position : (position - (teamSize/2));
    }

    public int getSecondHalfScore()
    {
        return  secondHalfScore;
    }

    public boolean isTeamMode()
    {
        return teamMode;
    }

    public int getTeamSize()
    {
        return teamSize;
    }

    public void addFirstHalfPoint()
    {
        ++firstHalfScore;
    }

    public void addSecondHalfPoint()
    {
        ++secondHalfScore;
    }

    public boolean isIndiaPath()
    {
        return indiaPath;
    }

    public void advancePosition()
    {
        // From 0 it moves to 1 and then alternates halves; with teamSize 4 the order is 0, 1, 3,
        // 2, 4. In the second half the pre-increment and subtraction both apply, so 3 becomes 4
        // minus 2, giving 2.
        position = (position == 0) ? (position + 1) :
                (isSecondHalf() ? ++position - (teamSize/2) : (position + (teamSize/2)));
    }

    public boolean isNotFinished()
    {
        // Stays true until position equals teamSize exactly, which is 4 at the end of the sequence
        // above.
        return (position != teamSize);
    }

    public void resetRound()
    {
        teamMode = false;
        position = 0;
        firstHalfScore = 0;
        secondHalfScore = 0;
    }

    public void resetAll()
    {
        country = "usa";
        keyType1 = "";
        keyType2 = "";

        resetRound();
        indiaPath = false;
    }

    public boolean isSecondHalf()
    {
        // With teamSize 4, positions 3 and 4 count as the second half; position 0 never does.
        return position >= (teamSize/2 + 1);
    }

    public void markIndiaPath()
    {
        indiaPath = true;
    }
}
