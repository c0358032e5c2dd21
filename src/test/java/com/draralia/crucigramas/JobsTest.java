/*
 * Walks each user-facing job through the real screens, using the Play helpers to open, tap, type
 * and press keys, and checks the visible or stored result. The tests share the assets: three 15x15
 * puzzles (the first two numbered, the third a free schema) and the encyclopedia. Puzzle status is
 * read back through a fresh ConfigWriter on config.txt, so what is checked is what was written to
 * disk.
 */
package com.draralia.crucigramas;

import static com.draralia.crucigramas.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetSocketAddress;

import com.draralia.crucigramas.loader.ConfigWriter;
import com.draralia.crucigramas.loader.PuzzleLoader;
import com.draralia.crucigramas.model.Puzzle;
import com.draralia.crucigramas.util.TextLoader;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * One short test a job (J1 to J14), each through the app as it joins itself.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void j01_launcherCountsTheLaunchAndOpensTheList() throws Exception {
        Activity start = launcher();
        // The launcher finishes itself at once and leaves one launch counted in the prefs_wf_free
        // preferences.
        assertTrue(start.isFinishing());
        assertEquals(1, app().getSharedPreferences("prefs_wf_free", 0).getLong("launch_count_t", 0));
        assertTrue(Counters.screenWidth > 0 && Counters.screenHeight > 0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Tab3Activity.class.getName(), intent.getComponent().getClassName());
        String[] list = (String[]) intent.getSerializableExtra("list15");
        // Each entry is path*difficulty*puzzleId*status, with "0" for a puzzle never opened.
        assertArrayEquals(new String[] {"15x15/cruci01.txt*2*Cruciverba 1*0", "15x15/cruci02.txt*3*Cruciverba 2*0",
                "15x15/cruci03.txt*1*Schema libero 3*0"}, list);
    }

    @Test
    public void j02_listShowsTitlesOpensAPuzzleAndOffersToResumeIt() throws Exception {
        Tab3Activity list = list();
        assertEquals("Cruciverba 1", title(list, 0));
        assertEquals("Schema libero 3", title(list, 2));
        assertEquals(0, list.findViewById(R.id.layout15).getLayoutParams().height);

        MainActivity game = open(list, 1);
        assertEquals("Cruciverba 2", game.puzzle.getPuzzleId());
        // Opening a puzzle marks it started, "1", and the list then offers it again on its play
        // button.
        assertEquals("1", new ConfigWriter(app(), "config.txt", true).getStatus("15x15/cruci02.txt"));

        Tab3Activity again = list();
        Button resume = again.findViewById(R.id.playBtn15);
        assertEquals(">  Cruciverba 2", resume.getText().toString());
        resume.performClick();
        assertEquals("Cruciverba 2", ((MainActivity) next()).puzzle.getPuzzleId());
    }

    @Test
    public void j03_gameScreenShowsGridBandKeyboardToolbarAndBanner() throws Exception {
        MainActivity game = open(0);
        idle();
        GridView grid = game.findViewById(R.id.gridview);
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
        // The grid sits below the clue band; 225 cells make the full 15x15, and cell 0 shows the
        // label "1".
        assertTrue(grid.getTop() >= game.findViewById(R.id.listView1).getBottom());
        assertEquals(225, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("1", ((TextView) first.findViewById(R.id.num_txt)).getText().toString());
        assertEquals(15, grid.getNumColumns());
        assertEquals(app().getString(R.string.start_txt) + "\n", band(game));
        assertNotNull(game.keyboardView.getKeyboard());
        assertNotNull(game.getActionBar());
        assertNotNull(game.findViewById(R.id.adView));
        idle();
        View appBar = (View) game.findViewById(R.id.toolbar_main).getParent();
        // Once layout settles, the app bar under the toolbar has no elevation.
        assertEquals(0, appBar.getElevation(), 0.01);
    }

    @Test
    @Config(qualifiers = "land")
    public void j03_landscapeAddsTheSideClueList() throws Exception {
        MainActivity game = open(0);
        ListView side = game.findViewById(R.id.clueList2);
        // In landscape a second list shows one row per getKeys() entry.
        assertEquals(game.puzzle.getKeys().length, side.getAdapter().getCount());
        assertEquals(View.VISIBLE, side.getVisibility());
    }

    @Test
    public void j04_tapSelectsAcrossThenDownAndSkipsBlackCells() throws Exception {
        MainActivity game = open(0);
        tap(game, 0);
        // The first tap picks the across word and paints its cells 1. A second tap on the same
        // cell switches to the down word, clearing cell 3 and painting cell 30, two rows down.
        assertEquals("[←]:Ha tronco, rami e foglie", band(game));
        assertEquals(1, grid(game).cellStates[3]);
        tap(game, 0);
        assertEquals("[↑]:La beviamo quando abbiamo sete", band(game));
        assertEquals(1, grid(game).cellStates[30]);
        assertEquals(0, grid(game).cellStates[3]);

        tap(game, 6);
        key(game, 'x');
        // Cell 6 is black, so a letter typed there leaves "0".
        assertEquals("0", grid(game).letterAt(6));
    }

    @Test
    public void j05_lettersGoInUpperCaseAndTheCursorSkipsCorrectCells() throws Exception {
        MainActivity game = open(0);
        tap(game, 0);
        type(game, "a");
        tap(game, 2);
        type(game, "b");
        tap(game, 1);
        type(game, "le");
        // Letters are upper-cased, and typing "le" from cell 1 fills cells 1 and 3, skipping cell
        // 2, which already holds the right B.
        assertEquals("ALBE", grid(game).letterAt(0) + grid(game).letterAt(1) + grid(game).letterAt(2) + grid(game).letterAt(3));
        key(game, 1000);
        key(game, 1000);
        // Two presses of key 1000 leave cell 3 as " " and bring the cursor back to cell 2, where
        // the next letter lands.
        assertEquals(" ", grid(game).letterAt(3));
        type(game, "q");
        assertEquals("Q", grid(game).letterAt(2));
        key(game, 1009);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, grid(game).cellStates[2]);
        // The wrong cell is drawn on the recycled view of black cell 6, which shows that getView
        // resets the background to bordergrid_1 for state 3.
        View wrong = grid(game).getView(2, grid(game).getView(6, null, game.gridView), game.gridView);
        assertEquals(R.drawable.bordergrid_1, shadowOf(wrong.getBackground()).getCreatedFromResId());
        key(game, 1001);
        assertEquals(View.GONE, game.keyboardView.getVisibility());
    }

    @Test
    public void j06_helpRevealsCellAndWordAndShowsTheEncyclopedia() throws Exception {
        MainActivity game = open(0);
        menu(game, R.id.abilitati);
        assertTrue(game.helpEnabled);
        // Cell 24 is row 1, column 9 of the 15-wide grid. Per the asserts, 1004 fills one answer
        // letter there and 1005 fills the whole word, after which the band shows its encyclopedia
        // entry.
        tap(game, 9 + 15);
        key(game, 1004);
        assertEquals("P", grid(game).letterAt(24));
        key(game, 1005);
        assertEquals("PIZZA", grid(game).letterAt(24) + grid(game).letterAt(25) + grid(game).letterAt(26)
                + grid(game).letterAt(27) + grid(game).letterAt(28));
        assertTrue(band(game).startsWith("PIZZA:Focaccia"));

        // An empty stored margin must not break the same flow.
        AppPrefs.setGridMargin(app(), "");
        game = open(0);
        menu(game, R.id.abilitati);
        tap(game, 24);
        key(game, 1005);
        assertTrue(band(game).startsWith("PIZZA:Focaccia"));
    }

    @Test
    public void j07_aFilledGridIsDoneScoredAndCelebrated() throws Exception {
        MainActivity game = open(0);
        solve(game);
        // A solve stores "2", raises the record and shows the completion dialog. The dialog's
        // image button starts an ACTION_VIEW intent, and the list then shows the done icon.
        assertEquals("2", new ConfigWriter(app(), "config.txt", true).getStatus("15x15/cruci01.txt"));
        assertTrue(AppPrefs.getRecord(app()) > 0);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.text)).getText().toString().startsWith(app().getString(R.string.completed_text)));
        done.findViewById(R.id.imageButton1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());

        GridView grid = list().findViewById(R.id.gridView15x15);
        ImageView status = grid.getAdapter().getView(0, null, grid).findViewById(R.id.puzzle_status_image);
        assertEquals(R.drawable.ic_action_done, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j08_progressIsSavedAndResumed() throws Exception {
        MainActivity game = open(0);
        tap(game, 0);
        type(game, "alb");
        // Back saves progress: the reopened grid keeps B in cell 2, and cell 3 stays empty.
        game.onBackPressed();

        MainActivity again = open(0);
        assertEquals("B", grid(again).letterAt(2));
        assertEquals("", grid(again).letterAt(3));
    }

    @Test
    public void j09_solutionMenuShowsAnswersUntilTheNextTap() throws Exception {
        MainActivity game = open(0);
        tap(game, 0);
        type(game, "x");
        menu(game, R.id.SOLUZIONE);
        // After confirming, the answers fill the grid. The next tap clears them, leaving cell 0
        // empty rather than holding the typed X, and puts "Ok, Riprova" in the band.
        yes();
        assertEquals("A", grid(game).letterAt(0));
        tap(game, 30);
        assertEquals("", grid(game).letterAt(0));
        assertEquals("Ok, Riprova", band(game));
    }

    @Test
    public void j10_clueListShowsTheCluesAndOpensEncyclopediaEntries() throws Exception {
        MainActivity game = open(0);
        game.helpEnabled = true;
        menu(game, R.id.CLUES);
        ClueView clues = next();
        ListView listView = clues.findViewById(R.id.clueListView);
        assertEquals(game.puzzle.getKeys().length, listView.getAdapter().getCount());
        // Row 2 is the PIZZA clue, shown in blue with help on; clicking it opens the encyclopedia
        // dialog.
        TextView pizza = (TextView) listView.getAdapter().getView(2, null, listView);
        assertEquals("Piatto napoletano famoso nel mondo", pizza.getText().toString());
        assertEquals(android.graphics.Color.BLUE, pizza.getCurrentTextColor());
        pizza.performClick();
        Dialog wiki = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wiki.findViewById(R.id.textWiki)).getText().toString().startsWith("Focaccia"));
    }

    @Test
    public void j11_swipeOpensTheNextPuzzle() throws Exception {
        MainActivity game = open(0);
        swipe(game);
        MainActivity second = next();
        assertEquals("Cruciverba 2", second.puzzle.getPuzzleId());
        // The puzzle reached by the swipe is marked started and stored as the last 15x15 puzzle
        // under the "15x15" preference.
        assertEquals("1", new ConfigWriter(app(), "config.txt", true).getStatus("15x15/cruci02.txt"));
        assertEquals("15x15/cruci02.txt", AppPrefs.getStringPref(app(), "15x15"));
    }

    @Test
    public void j12_freeSchemaSelectsRowsKeepsLowerCaseAndTakesBlackCells() throws Exception {
        MainActivity game = open(2);
        assertEquals("1", game.puzzle.getType());
        tap(game, 0);
        assertTrue(band(game).startsWith("[←]:"));
        assertTrue(band(game).contains("Dimora fortificata con torri"));
        // In the free schema a tap selects the whole first row, cells 0 to 14, letters stay
        // lower-case, and key 'z'+1 puts a black "0" in cell 8.
        assertEquals(1, grid(game).cellStates[14]);
        key(game, 'c');
        assertEquals("c", grid(game).letterAt(0));
        tap(game, 8);
        key(game, 'z' + 1);
        assertEquals("0", grid(game).letterAt(8));
        solve(game);
        assertEquals("2", new ConfigWriter(app(), "config.txt", true).getStatus("15x15/cruci03.txt"));
    }

    @Test
    public void j13_adsNeverBlockTheNextScreen() throws Exception {
        Tab3Activity list = list();
        // With the counters forced high and the last ad long past, startActivityWithAds still
        // starts the exact same intent and counts the ad.
        assertNotNull(AdsActivity.interstitialAd);
        AppPrefs.setPlayedSinceOpened(list, 3);
        AppPrefs.launchCount = 10;
        AdsActivity.setLastAdTime(list, 0);
        Intent intent = new Intent(list, MainActivity.class);
        list.startActivityWithAds(intent);
        assertSame(intent, shadowOf(app()).getNextStartedActivity());
        assertEquals(1, app().getSharedPreferences("adsManager", 0).getLong("adsCounter", -1));
    }

    @Test
    public void j14_callsWithNoCallerStillWork() throws Exception {
        // Entry points used without a calling screen: asset reading, asset and saved puzzle
        // listing (the empty prefix finds mio.cp), and the device name, which capitalises the
        // manufacturer.
        assertTrue(TextLoader.readAsset(app(), "enciclopedia.txt").startsWith("ROMA="));
        assertEquals(3, new PuzzleLoader(app()).listAssetPuzzles("15x15").length);
        java.io.OutputStream out = app().openFileOutput("mio.cp", 0);
        out.write(TextLoader.readAsset(app(), "15x15/cruci02.txt").getBytes("UTF-8"));
        out.close();
        Puzzle[] saved = new PuzzleLoader(app()).loadSavedPuzzles("");
        assertEquals("Cruciverba 2", saved[0].getPuzzleId());
        org.robolectric.shadows.ShadowBuild.setManufacturer("acme");
        org.robolectric.shadows.ShadowBuild.setModel("X1");
        assertEquals("Acme X1", DeviceInfo.getDeviceName());

        // Port 0 lets the system pick a free port. The root path answers 302 with a cookie and a
        // Location pointing to /qui, which echoes the cookie it receives.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/qui");
            exchange.getResponseHeaders().add("Set-Cookie", "sessione=42");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/qui", exchange -> {
            byte[] body = ("riga 1\n" + exchange.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // fetchUrl follows the redirect, sends the cookie back and joins body lines with no
            // separator, giving "riga 1sessione=42".
            assertEquals("riga 1sessione=42", TextLoader.fetchUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            server.stop(0);
        }
    }
}
