/*
 * Drives whole game screens through the Play helpers (open, tap, type, key, menu, solve) and
 * checks what the rules leave behind: cell states, the clue band text, stored preferences, the
 * record score and dialogs. Where it can, each test reads results through public fields and
 * AppPrefs rather than through the views.
 */
package com.draralia.crucigramas;

import static com.draralia.crucigramas.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.draralia.crucigramas.loader.ConfigWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen's rules behind the jobs: selection, keys, help, scoring, menu, ads.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void aFullWordYieldsToTheOtherDirection() throws Exception {
        // Filling the across word from cell 0 and tapping it again switches to the down word,
        // whose cells become state 1; cell 45 lies three rows down on the 15-wide grid.
        MainActivity game = open(0);
        tap(game, 0);
        type(game, "albero");
        tap(game, 0);
        assertEquals("[↑]:La beviamo quando abbiamo sete", band(game));
        assertEquals(1, grid(game).cellStates[45]);
    }

    @Test
    public void nextKeySkipsBlackCellsAndZoomKeysResizeAndSaveTheGrid() throws Exception {
        MainActivity game = open(0);
        tap(game, 5);
        key(game, 1003);
        assertEquals("[↑]:Il migliore amico dell'uomo", band(game));
        assertEquals(2, grid(game).cellStates[13]);
        // The margin starts at 101. The asserts show that one press of 1007 takes it to 51, two
        // more presses reach 1, and 1008 goes back to 51.
        AppPrefs.setGridMargin(game, "101");
        game = open(0);
        key(game, 1007);
        assertEquals("51", AppPrefs.getGridMargin(game));
        key(game, 1007);
        key(game, 1007);
        assertEquals("1", AppPrefs.getGridMargin(game));
        key(game, 1008);
        assertEquals("51", AppPrefs.getGridMargin(game));
    }

    @Test
    public void helpMenuSwapsKeyboardsAndItsCheckClearsWrongLetters() throws Exception {
        MainActivity game = open(0);
        Toolbar toolbar = game.findViewById(R.id.toolbar_main);
        int plainKeys = game.keyboardView.getKeyboard().getKeys().size();
        // Turning help on adds two keys to the keyboard and shows the CHECK1 item; turning it off
        // restores both.
        menu(game, R.id.abilitati);
        assertTrue(toolbar.getMenu().findItem(R.id.CHECK1).isVisible());
        assertEquals(plainKeys + 2, game.keyboardView.getKeyboard().getKeys().size());
        tap(game, 0);
        type(game, "ax");
        // The check clears the wrong second letter and keeps the correct "A".
        menu(game, R.id.CHECK1);
        assertEquals("A", grid(game).letterAt(0));
        assertEquals("", grid(game).letterAt(1));
        menu(game, R.id.disabilitati);
        assertFalse(toolbar.getMenu().findItem(R.id.CHECK1).isVisible());
        assertEquals(plainKeys, game.keyboardView.getKeyboard().getKeys().size());
    }

    @Test
    public void scoreDoublesWithoutHintsAndAFailedCheckCostsTheBonus() throws Exception {
        MainActivity game = open(0);
        int words = game.puzzle.getKeys().length;
        solve(game);
        // A clean solve scores 90 per getKeys() entry, doubled. The record is a running total, so
        // the second solve below adds to it.
        assertEquals(90 * words * 2, AppPrefs.getRecord(game));

        game = open(1);
        tap(game, 0);
        type(game, "x");
        // A check while a wrong letter is in the grid drops the score to 88 per entry and loses
        // the doubling, as the expected sum shows.
        menu(game, R.id.CHECK);
        solve(game);
        assertEquals(90 * words * 2 + 88 * game.puzzle.getKeys().length, AppPrefs.getRecord(game));
    }

    @Test
    public void restartClearsTheGridAndLowersTheScore() throws Exception {
        MainActivity game = open(0);
        tap(game, 0);
        type(game, "alb");
        menu(game, R.id.RICOMINCIA);
        assertEquals("", grid(game).letterAt(0));
        // Restart empties the grid and leaves 30 points per entry. The expected record halves and
        // then doubles 30 times the entry count, which equals 30 times the count because that
        // product is even.
        assertEquals(30, game.pointsLeft);
        solve(game);
        assertEquals(30 * game.puzzle.getKeys().length / 2 * 2, AppPrefs.getRecord(game));
    }

    @Test
    public void aSolvedPuzzleReopensWithItsAnswers() throws Exception {
        MainActivity game = open(0);
        // Marking the puzzle solved stores status "2" but scores nothing. Saving then makes the
        // next opening show the answers, for example "E" in cell 3.
        menu(game, R.id.RISOLTO);
        assertEquals("2", new ConfigWriter(game, "config.txt", true).getStatus("15x15/cruci01.txt"));
        assertEquals(0, AppPrefs.getRecord(game));
        menu(game, R.id.SALVA);
        assertEquals("E", open(0).gridAdapter.letterAt(3));
    }

    @Test
    public void feedbackNeedsTextThenMailsItWithADeviceHeader() throws Exception {
        MainActivity game = open(0);
        menu(game, R.id.COMMENTI);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // An empty comment only gets a toast and starts no activity; once text is entered, the
        // mail intent is sent.
        feedback.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app().getString(R.string.comment)));
        assertNull(shadowOf(app()).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.editText)).setText("Bello");
        feedback.findViewById(R.id.dialogButtonOKWrn).performClick();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("DEVICE:") && text.endsWith("=====\nBello"));
    }

    @Test
    public void clueListMarksOnlyLongEntriesAndOnlyWithHelpOn() throws Exception {
        MainActivity game = open(0);
        menu(game, R.id.CLUES);
        ListView plain = ((ClueView) next()).findViewById(R.id.clueListView);
        // Without help, row 1 is plain black and row 2 is not blue; with help on, the row for ZIO
        // is still not blue.
        assertEquals(Color.BLACK, ((TextView) plain.getAdapter().getView(1, null, plain)).getCurrentTextColor());
        assertNotEquals(Color.BLUE, ((TextView) plain.getAdapter().getView(2, null, plain)).getCurrentTextColor());
        game.helpEnabled = true;
        menu(game, R.id.CLUES);
        ListView help = ((ClueView) next()).findViewById(R.id.clueListView);
        int zio = java.util.Arrays.asList(game.puzzle.getWords()).indexOf("ZIO");
        assertNotEquals(Color.BLUE, ((TextView) help.getAdapter().getView(zio, null, help)).getCurrentTextColor());
    }

    @Test
    public void theLastPuzzleHasNoNext() throws Exception {
        MainActivity game = open(2);
        // Swiping on the last puzzle in the list starts nothing.
        swipe(game);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void freeSchemaSkipKeyWritesNothing() throws Exception {
        MainActivity game = open(2);
        tap(game, 0);
        // A key code two past 'z' writes nothing, while a plain letter goes in and lands on cell
        // 1.
        key(game, 'z' + 2);
        assertEquals("", grid(game).letterAt(0));
        key(game, 'a');
        assertEquals("a", grid(game).letterAt(1));
    }

    @Test
    public void adsWaitEightMinutesAndTheCounterWraps() throws Exception {
        list();
        // Seven minutes since the last ad leaves the counter at 9. Eight minutes sets it back to
        // 0, and a forced showAds(true) then counts 1.
        AdsActivity.setLastAdTime(app(), System.currentTimeMillis() - 7 * 60 * 1000);
        app().getSharedPreferences("adsManager", 0).edit().putLong("adsCounter", 9).commit();
        AdsActivity.showAds(false);
        assertEquals(9, app().getSharedPreferences("adsManager", 0).getLong("adsCounter", -1));
        AdsActivity.setLastAdTime(app(), System.currentTimeMillis() - 8 * 60 * 1000);
        AdsActivity.showAds(false);
        assertEquals(0, app().getSharedPreferences("adsManager", 0).getLong("adsCounter", -1));
        AdsActivity.showAds(true);
        assertEquals(1, app().getSharedPreferences("adsManager", 0).getLong("adsCounter", -1));
    }
}
