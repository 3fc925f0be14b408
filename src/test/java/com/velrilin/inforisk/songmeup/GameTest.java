/*
 * Starts the song-list server from stubs as a separate Java process on a free loopback port, once
 * before all tests, and points the app at it through the songsUrl system property. The tests then
 * drive the team, get-ready, lyrics, time-up and score screens with taps, sensor events and
 * advances of the main looper clock. The server logs each request path, and lastRequest reads the
 * newest one. The SessionSettings and GameState singletons are shared with the app and outlive
 * each test, so tests set them directly.
 */
package com.velrilin.inforisk.songmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;
import com.velrilin.inforisk.songmeup.gameScreens.GetReadyActivity;
import com.velrilin.inforisk.songmeup.gameScreens.LyricsActivity;
import com.velrilin.inforisk.songmeup.gameScreens.ScoreActivity;
import com.velrilin.inforisk.songmeup.gameScreens.TimeUpActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The team screen against the song service stand-in, then the game's screens to the score. */
public class GameTest extends ScreenTest
{
    /**
     * The server's output and errors both go here; since it prints one line per request, the last
     * line is the newest request.
     */
    private static final Path SERVER_LOG = Path.of("target/songs-server.log");
    private static Process songsServer;
    private static int port;

    private final SessionSettings session = SessionSettings.getInstance();
    private final GameState game = GameState.getInstance();

    @BeforeClass
    public static void startSongsServer() throws Exception
    {
        port = freePort();
        // Launches the source file directly with the java binary of the JVM running the tests; the
        // server takes its port from the first argument.
        songsServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/SongsServer.java", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(SERVER_LOG.toFile()).start();
        // Polls every 100 ms for up to 30 seconds; a successful connection means the server is
        // accepting, and past the deadline the last failure is thrown. The probe sends nothing, so
        // the server logs nothing for it.
        for (long end = System.currentTimeMillis() + 30_000; ; Thread.sleep(100))
        {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port))
            {
                return;
            }
            catch (IOException notYet)
            {
                if (System.currentTimeMillis() > end) throw notYet;
            }
        }
    }

    @AfterClass
    public static void stopSongsServer()
    {
        songsServer.destroy();
    }

    @Before
    public void pointAtTheStandIn()
    {
        // Reset before each test because one test points this at a port with no listener; the app
        // appends its query to this base.
        System.setProperty("songsUrl", "http://127.0.0.1:" + port + "/GameWS/api/Home/GetSongsList?");
        // The tilted mode lives in a singleton that the upright test turns off, so each test
        // starts tilted again.
        game.setTilted(true);
    }

    /**
     * Binding port 0 lets the system pick an unused port; closing the socket on return leaves that
     * port free, with nothing listening until the server takes it.
     */
    private static int freePort() throws IOException
    {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            return free.getLocalPort();
        }
    }

    private static String lastRequest() throws IOException
    {
        List<String> lines = Files.readAllLines(SERVER_LOG);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** Runs the main looper until the condition holds: Volley answers through it. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Each pass runs the main looper's due tasks, then sleeps 10 ms of real time for the
        // network thread; after 20 seconds the assertion fails the test instead of letting it
        // hang.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); Thread.sleep(10))
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            wait(Duration.ZERO);
        }
    }

    private static SensorManager sensors()
    {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sensors not added here are absent and getDefaultSensor finds none, which is how the last
     * test reaches the incompatible-device case.
     */
    private static void addSensors(int... types)
    {
        for (int type : types)
        {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
        }
    }

    private static void hold(int type, float x, float y, float z)
    {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(type)).setValues(new float[] {x, y, z})
                .setTimestamp(System.nanoTime()).build());
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String scoreLine(Activity score)
    {
        // Five labels joined by single spaces, e.g. Player 1 1 Player 2 1 Both Players have tied!!
        return text(score, R.id.firstPlayerLabel) + " " + text(score, R.id.firstPlayerScoreLabel) + " "
                + text(score, R.id.secondPlayerLabel) + " " + text(score, R.id.secondPlayerScoreLabel) + " "
                + text(score, R.id.gameResultLabel);
    }

    private TeamSelectActivity quickEnglishTeamScreen()
    {
        // Home tile 0 sets the session to usa, English and EzPlay before opening the team screen.
        AppHomeActivity home = open(AppHomeActivity.class);
        tap(home, 0);
        return follow(home, TeamSelectActivity.class);
    }

    /** Waits for the team screen's alert and returns its message. */
    private static String awaitAlertMessage() throws InterruptedException
    {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Held sideways, the get-ready screen counts 3, 2, 1 and opens the lyrics. */
    private LyricsActivity countDown(GetReadyActivity ready)
    {
        // Gravity along x alone means the device is on its side. Each count is read after the due
        // tasks run, then the clock moves just under four seconds; after the third count the
        // screen must be finishing.
        hold(Sensor.TYPE_ACCELEROMETER, 9.8f, 0, 0);
        for (String count : new String[] {"3", "2", "1"})
        {
            wait(Duration.ZERO);
            assertEquals(count, text(ready, R.id.getReadyCountdown));
            assertPlaying(R.raw.countdown);
            wait(Duration.ofSeconds(4).minusMillis(1));
        }
        assertTrue(ready.isFinishing());
        return follow(ready, LyricsActivity.class);
    }

    /** Tilts past the threshold and back: returns the next song's screen. */
    private LyricsActivity tiltAndBack(LyricsActivity lyrics, boolean correct)
    {
        // 6.93 is about 9.8 divided by the square root of 2, a 45 degree tilt: negative z is face
        // down and counts as correct, positive z is face up and passes. Going back to sideways
        // opens the next song.
        hold(Sensor.TYPE_GRAVITY, 6.93f, 0, correct ? -6.93f : 6.93f);
        assertEquals(correct ? "CORRECT!!" : "PASS!!", text(lyrics, R.id.lyricsAnswerLabel));
        assertPlaying(correct ? R.raw.correct : R.raw.pass);
        hold(Sensor.TYPE_GRAVITY, 9.8f, 0, 0);
        return follow(lyrics, LyricsActivity.class);
    }

    /** Plays one turn from its get-ready screen: one tilt, then the clock runs out. */
    private Activity playTurn(GetReadyActivity ready, String player, boolean correct)
    {
        assertEquals(player, text(ready, R.id.playerType));
        LyricsActivity lyrics = tiltAndBack(countDown(ready), correct);
        // 121 seconds of looper time runs the round clock out, and the lyrics screen then opens
        // the time-up screen.
        wait(Duration.ofSeconds(121));
        TimeUpActivity timeUp = follow(lyrics, TimeUpActivity.class);
        assertEquals("Time's Up!!", text(timeUp, R.id.lyricsAnswerLabel));
        assertPlaying(R.raw.change);
        wait(Duration.ofSeconds(2));
        // The time-up screen opens the next get-ready screen or, after the last turn, the score
        // screen, so the session decides which to follow.
        return session.isNotFinished() ? follow(timeUp, GetReadyActivity.class) : follow(timeUp, ScoreActivity.class);
    }

    @Test
    public void twoPlayersFetchTheSongsAndPlayToTheScore() throws Exception
    {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY);
        TeamSelectActivity team = quickEnglishTeamScreen();
        GridView grid = team.findViewById(R.id.tile_container);
        tap(team, 0);
        // While the song request is in flight the tiles are dimmed to 0.2, and they return to 1
        // once it answers.
        assertEquals(0.2f, grid.getAlpha(), 0);
        waitUntil(() -> shadowOf(team).peekNextStartedActivity() != null);
        // teamSize is 1 for the two-player tile, and the two key types are joined by a bar.
        assertEquals("/GameWS/api/Home/GetSongsList?versionNumber=1.0&country=usa&keyTypeList=English|EzPlay&teamSize=1",
                lastRequest());
        assertEquals(1f, grid.getAlpha(), 0);
        assertPlaying(R.raw.drumroll);

        GetReadyActivity ready = follow(team, GetReadyActivity.class);
        LyricsActivity lyrics = countDown(ready);
        assertEquals("Rock placeholder one: la la la, turn it up", text(lyrics, R.id.lyricsLabel));
        lyrics = tiltAndBack(lyrics, true);
        assertEquals(1, session.getFirstHalfScore());
        assertEquals("Rock placeholder one: la la la, turn it up", text(lyrics, R.id.lyricsLabel));
        wait(Duration.ofSeconds(121));
        TimeUpActivity timeUp = follow(lyrics, TimeUpActivity.class);
        wait(Duration.ofSeconds(2));

        Activity score = playTurn(follow(timeUp, GetReadyActivity.class), "Player 2", true);
        assertEquals(1, session.getSecondHalfScore());
        assertEquals("Player 1 1 Player 2 1 Both Players have tied!!", scoreLine(score));
        assertPlaying(R.raw.score);
        score.findViewById(R.id.gameRestartButton).performClick();
        assertTrue(score.isFinishing());
    }

    @Test
    public void aChoiceWithoutSongsShowsTheServiceStatus() throws Exception
    {
        // With an empty second key type the list holds only Opera, as the message shows. No
        // catalogue song has that tag, so the server answers status 1, and the alert shows its
        // description word for word.
        session.setCountry("usa");
        session.setKeyType1("Opera");
        session.setKeyType2("");
        TeamSelectActivity team = open(TeamSelectActivity.class);
        tap(team, 0);
        assertEquals("No songs for country usa and key types Opera.", awaitAlertMessage());
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServiceShowsTheInternalError() throws Exception
    {
        // A port just closed by freePort has no listener, so the request cannot connect and the
        // app shows its generic message instead of a service status.
        System.setProperty("songsUrl", "http://127.0.0.1:" + freePort() + "/GameWS/api/Home/GetSongsList?");
        TeamSelectActivity team = quickEnglishTeamScreen();
        tap(team, 0);
        assertEquals("An internal error occurred. Please try again later.", awaitAlertMessage());
        assertEquals(1f, ((GridView) team.findViewById(R.id.tile_container)).getAlpha(), 0);
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void teamPlayPicksTheTeamSizeAndPlaysEveryTurn() throws Exception
    {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY);
        TeamSelectActivity team = quickEnglishTeamScreen();
        GridView grid = team.findViewById(R.id.tile_container);

        tap(team, 1);
        assertEquals(0.2f, grid.getAlpha(), 0);
        // The picker is started for a result that Robolectric does not hand back, so the request
        // intent is kept and the result is delivered with receiveResult.
        Intent request = shadowOf(team).peekNextStartedActivityForResult().intent;
        TeamNumSelectActivity picker = follow(team, TeamNumSelectActivity.class);
        picker.findViewById(R.id.team_num_cancel_button).performClick();
        // Cancelling must send no request: the log's last line is unchanged a second later, and
        // the tiles are undimmed.
        String requestsBefore = lastRequest();
        shadowOf(team).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        wait(Duration.ofSeconds(1));
        assertEquals(requestsBefore, lastRequest());
        assertEquals(1f, grid.getAlpha(), 0);

        tap(team, 1);
        picker = follow(team, TeamNumSelectActivity.class);
        int green = picker.getResources().getColor(R.color.green, null);
        TextView one = picker.findViewById(R.id.one_label);
        TextView two = picker.findViewById(R.id.two_label);
        // The first label starts green; setting the seekbar to 1 moves the green to the second
        // label.
        assertEquals(green, one.getCurrentTextColor());
        ((SeekBar) picker.findViewById(R.id.team_num_seekbar)).setProgress(1);
        assertEquals(Color.BLACK, one.getCurrentTextColor());
        assertEquals(green, two.getCurrentTextColor());
        picker.findViewById(R.id.team_num_select_button).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(team).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> shadowOf(team).peekNextStartedActivity() != null);
        // Picking two per team sends teamSize=2, while the session counts all four players.
        assertTrue(lastRequest().endsWith("&teamSize=2"));
        assertEquals(4, session.getTeamSize());

        Activity next = follow(team, GetReadyActivity.class);
        // Turns alternate between teams, first players before second players; only team 2 scores,
        // one point in each of its turns, giving 0 to 2.
        String[] turns = {"Team 1 Player 1", "Team 2 Player 1", "Team 1 Player 2", "Team 2 Player 2"};
        boolean[] scored = {false, true, false, true};
        for (int turn = 0; turn < turns.length; ++turn)
        {
            next = playTurn((GetReadyActivity) next, turns[turn], scored[turn]);
        }
        assertEquals("Team 1 0 Team 2 2 Team 2 is the winner!!", scoreLine(next));
    }

    @Test
    public void getReadyWaitsForTheDeviceToBeHeldSideways()
    {
        addSensors(Sensor.TYPE_ACCELEROMETER);
        session.resetRound();
        session.setTeamSize(2);
        GetReadyActivity ready = open(GetReadyActivity.class);
        assertEquals("Player 1", text(ready, R.id.playerType));
        // Gravity along y is upright, not sideways: ten seconds later no count has shown and the
        // screen stays open.
        hold(Sensor.TYPE_ACCELEROMETER, 0, 9.8f, 0);
        wait(Duration.ofSeconds(10));
        assertEquals("", text(ready, R.id.getReadyCountdown));
        assertFalse(ready.isFinishing());
    }

    @Test
    public void timeUpMovesOnOnceAfterAPauseAndNotAfterLeaving()
    {
        session.resetRound();
        session.setTeamSize(2);
        // Pausing and resuming one second in restarts the two-second delay: nothing at 2 seconds,
        // the get-ready screen at 3, and no second start after two more.
        ActivityController<TimeUpActivity> paused = Robolectric.buildActivity(TimeUpActivity.class).setup();
        wait(Duration.ofSeconds(1));
        paused.pause().resume();
        wait(Duration.ofSeconds(1));
        assertNull(shadowOf(paused.get()).peekNextStartedActivity());
        wait(Duration.ofSeconds(1));
        Intent next = shadowOf(paused.get()).getNextStartedActivity();
        assertEquals(GetReadyActivity.class.getName(), next.getComponent().getClassName());
        wait(Duration.ofSeconds(2));
        assertNull(shadowOf(paused.get()).getNextStartedActivity());

        ActivityController<TimeUpActivity> left = Robolectric.buildActivity(TimeUpActivity.class).setup();
        // A screen that is paused and stopped before its delay ends starts nothing and does not
        // finish.
        left.pause().stop();
        wait(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertFalse(left.get().isFinishing());
    }

    /** Opens the lyrics of a two-player game at the given turn, with the given time on the clock. */
    private LyricsActivity roundWithSongs(int turn, int seconds)
    {
        // Builds the state the lyrics screen reads: a two-player round advanced by the given turn
        // positions, two songs, reset indices, and a round clock started with the given seconds.
        session.resetRound();
        session.setTeamSize(2);
        for (int position = 0; position < turn; ++position)
        {
            session.advancePosition();
        }
        game.clearSongs();
        game.addSong("first song");
        game.addSong("second song");
        game.resetIndices();
        game.startRound(seconds, 1, 2);
        return open(LyricsActivity.class);
    }

    @Test
    public void lyricsTimerPausesTurnsRedAndHomeLeaves()
    {
        addSensors(Sensor.TYPE_GRAVITY);
        LyricsActivity lyrics = roundWithSongs(1, 12);
        assertFalse(lyrics.getSupportActionBar().isShowing());
        TextView time = lyrics.findViewById(R.id.timeLabel);
        wait(Duration.ZERO);
        // 12 seconds show as 00:12; at 11 the colour is unchanged, and at 10 it is red.
        assertEquals("00:12", time.getText().toString());
        int normal = time.getCurrentTextColor();
        wait(Duration.ofSeconds(1));
        assertEquals(normal, time.getCurrentTextColor());
        wait(Duration.ofSeconds(1));
        assertEquals("00:10", time.getText().toString());
        assertEquals(lyrics.getResources().getColor(android.R.color.holo_red_dark, null), time.getCurrentTextColor());

        ImageView playPause = lyrics.findViewById(R.id.playPauseButton);
        // Pausing swaps the icon to play and holds the clock at 00:10 for three seconds; resuming
        // swaps it back, and the next due tick shows 00:09.
        playPause.performClick();
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        wait(Duration.ofSeconds(3));
        assertEquals("00:10", time.getText().toString());
        playPause.performClick();
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        wait(Duration.ZERO);
        assertEquals("00:09", time.getText().toString());

        lyrics.findViewById(R.id.homeButton).performClick();
        assertTrue(lyrics.isFinishing());
    }

    @Test
    public void uprightPlayScoresFaceDownForTheSecondHalf()
    {
        addSensors(Sensor.TYPE_GRAVITY);
        // Upright mode at turn position 2: gravity on y and negative z is a 45 degree face-down
        // tilt from upright, which scores, and the point goes to the second half.
        game.setTilted(false);
        LyricsActivity lyrics = roundWithSongs(2, 60);
        hold(Sensor.TYPE_GRAVITY, 0, 6.93f, -6.93f);
        assertEquals("CORRECT!!", text(lyrics, R.id.lyricsAnswerLabel));
        assertEquals(0, session.getFirstHalfScore());
        assertEquals(1, session.getSecondHalfScore());
        hold(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
        follow(lyrics, LyricsActivity.class);
    }

    @Test
    public void withoutAGravitySensorTheRoundNeverStarts()
    {
        // No gravity sensor is added, so the lyrics screen shows the incompatibility message and
        // its clock never runs: five seconds later the time left is still 61.
        LyricsActivity lyrics = roundWithSongs(1, 60);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("This application is not compatible with this device. Sorry for the inconvenience.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        wait(Duration.ofSeconds(5));
        assertEquals(61, game.getTimeLeft());
        assertFalse(lyrics.isFinishing());
    }
}
