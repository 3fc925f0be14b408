package com.velrilin.inforisk.songmeup.responseModels;

/**
 * The song-list answer of the game's web service, as Gson reads it: a status code (0 for success),
 * its description, and the songs.
 */
public class SongsDataResponse
{
    private int scode;
    private String sdesc;
    private String[] songsList;

    public int getScode()
    {
        return scode;
    }

    public String getSdesc()
    {
        return sdesc;
    }

    public String[] getSongsList()
    {
        return songsList;
    }
}
