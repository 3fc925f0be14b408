/*
 * Walks the menus from the splash screen: the home grid and its toolbar, and how screen width sets
 * the tilted mode. It checks the session values each home, US genre, India language and India type
 * tile stores, and the how-to-play and terms pages. A tap only queues an intent, so one screen can
 * be tapped again and again, and each started screen is opened with follow.
 */
package com.velrilin.inforisk.songmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.velrilin.inforisk.songmeup.baseclasses.GameState;
import com.velrilin.inforisk.songmeup.baseclasses.SessionSettings;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends ScreenTest
{
    private final SessionSettings session = SessionSettings.getInstance();

    @Test
    public void startOpensTheHomeGridUnderTheCustomToolbar()
    {
        SplashActivity splash = open(SplashActivity.class);
        // The splash screen finishes itself and starts the home screen.
        assertTrue(splash.isFinishing());
        AppHomeActivity home = follow(splash, AppHomeActivity.class);

        GridView grid = home.findViewById(R.id.tile_container);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(R.drawable.ezplayenglish, tileImage(home, 0));
        assertEquals(R.drawable.termsconditions, tileImage(home, 4));
        // The last of the six tiles is a text footer holding exactly one link.
        TextView footer = grid.getAdapter().getView(5, null, grid).findViewById(R.id.tile_sub_text);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(1, ((Spanned) footer.getText()).getSpans(0, footer.length(), URLSpan.class).length);

        ActionBar bar = home.getSupportActionBar();
        // Exactly the custom-view option, so the bar shows only the custom TextView with the app
        // name.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
        assertEquals(home.getString(R.string.app_name), ((TextView) bar.getCustomView()).getText().toString());
        // On a default-size screen, opening home leaves the game tilted; the sw600dp test below
        // shows a large screen switching it to upright.
        assertTrue(GameState.getInstance().isTilted());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreensPlayUpright()
    {
        open(AppHomeActivity.class);
        assertFalse(GameState.getInstance().isTilted());
    }

    @Test
    public void homeTilesSetTheSessionAndOpenTheirScreens()
    {
        // The controller is kept so the home screen can be destroyed at the end.
        ActivityController<AppHomeActivity> controller = Robolectric.buildActivity(AppHomeActivity.class).setup();
        AppHomeActivity home = controller.get();
        tap(home, 0);
        TeamSelectActivity team = follow(home, TeamSelectActivity.class);
        // Tile 0 stores all three session values before opening the team screen, and plays the
        // select sound.
        assertEquals("usa English EzPlay", session.getCountry() + " " + session.getKeyType1() + " " + session.getKeyType2());
        assertEquals(R.drawable.twoplayersenglish, tileImage(team, 0));
        assertPlaying(R.raw.select);

        tap(home, 1);
        follow(home, SelectUSMusicTypeActivity.class);
        assertEquals("usa", session.getCountry());

        tap(home, 2);
        SelectIndiaMusicLangActivity languages = follow(home, SelectIndiaMusicLangActivity.class);
        assertEquals("india", session.getCountry());
        assertTrue(session.isIndiaPath());
        assertEquals(R.drawable.hindi, tileImage(languages, 1));

        tap(home, 3);
        follow(home, HowToPlayActivity.class);
        tap(home, 4);
        follow(home, TermsConditionsActivity.class);
        tap(home, 5);
        // The footer tile starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        controller.pause().stop().destroy();
        // Destroying home releases its last sound as well.
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(sounds.size() - 1).getState());
    }

    @Test
    public void usGenreTilesStoreTheGenreAndOpenTheTeamScreen()
    {
        SelectUSMusicTypeActivity genres = open(SelectUSMusicTypeActivity.class);
        // The genre stored as key type 1 follows the tile order; for example, tile 2 stores Rock.
        String[] keys = {"EzPlay", "All", "Rock", "HipHop", "Pop", "Country"};
        for (int tile = 0; tile < keys.length; ++tile)
        {
            tap(genres, tile);
            follow(genres, TeamSelectActivity.class);
            assertEquals(keys[tile], session.getKeyType1());
        }
    }

    @Test
    public void indiaLanguagesAndTypesLeadToTheIndiaTeamScreen()
    {
        AppHomeActivity home = open(AppHomeActivity.class);
        tap(home, 2);
        SelectIndiaMusicLangActivity languages = follow(home, SelectIndiaMusicLangActivity.class);
        String[] languageKeys = {"Hindi", "Telugu", "Tamil", "Bengali"};
        // Language tiles start at 1 because tile 0 is English, checked last, which goes straight
        // to the team screen.
        for (int tile = 1; tile <= languageKeys.length; ++tile)
        {
            tap(languages, tile);
            follow(languages, SelectIndiaMusicTypeActivity.class);
            assertEquals(languageKeys[tile - 1], session.getKeyType1());
        }
        SelectIndiaMusicTypeActivity types = open(SelectIndiaMusicTypeActivity.class);
        String[] typeKeys = {"ezplay", "randomized", "latestmelodies", "oldmelodies", "male", "female", "duet"};
        for (int tile = 0; tile < typeKeys.length; ++tile)
        {
            tap(types, tile);
            follow(types, TeamSelectActivity.class);
            assertEquals(typeKeys[tile], session.getKeyType2());
        }
        // The type screen changes only key type 2, so country and language stay as the last
        // language tap left them.
        assertEquals("india Bengali", session.getCountry() + " " + session.getKeyType1());

        tap(languages, 0);
        TeamSelectActivity team = follow(languages, TeamSelectActivity.class);
        // English switches the session back to usa, and the team screen reached this way shows the
        // India team image on tile 1.
        assertEquals("usa English", session.getCountry() + " " + session.getKeyType1());
        assertEquals(R.drawable.teamindia, tileImage(team, 1));
    }

    @Test
    public void howToPlayShowsItsPageAndUpClosesIt()
    {
        HowToPlayActivity howTo = open(HowToPlayActivity.class);
        View page = howTo.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the phrase, ignoring case; exactly one view on
        // the page does.
        page.findViewsWithText(found, "Tilt the phone face down", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // Up is enabled in the bar, and choosing it finishes the screen.
        assertTrue((howTo.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(howTo).clickMenuItem(android.R.id.home);
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void termsLoadInTheWebViewBehindAProgressDialog()
    {
        TermsConditionsActivity terms = open(TermsConditionsActivity.class);
        WebView web = terms.findViewById(R.id.terms_webView);
        // Robolectric's WebView loads nothing, so only the requested address is checked. The
        // page-finished callback is then called directly, and it must dismiss the progress dialog.
        assertEquals("https://ws.app.example/termsconditions.html", shadowOf(web).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());
    }
}
