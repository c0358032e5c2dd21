/*
 * Each test opens its stores fresh against the app's assets, whose 15x15 folder holds three
 * puzzles. The list test writes its status before list(), so the screen is built with it already
 * stored.
 */
package com.draralia.crucigramas;

import static com.draralia.crucigramas.Play.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.GridView;

import com.draralia.crucigramas.adapters.PuzzleGridAdapter;
import com.draralia.crucigramas.loader.ConfigWriter;
import com.draralia.crucigramas.loader.PuzzleLoader;
import com.draralia.crucigramas.model.ClueLists;
import com.draralia.crucigramas.model.Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stores the jobs rest on: ConfigWriter, the puzzle list's adapter, AppPrefs.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Test
    public void statusesAreKeptAcrossWritersAndUnknownOnesAreZero() {
        ConfigWriter writer = new ConfigWriter(app(), "config.txt", true);
        // A path never set reads "0".
        assertEquals("0", writer.getStatus("15x15/cruci01.txt"));
        writer.setStatus("15x15/cruci01.txt", "2");
        // A second writer built with true sees the "2" the first one stored; one built with false
        // reads "0" for the same path.
        assertEquals("2", new ConfigWriter(app(), "config.txt", true).getStatus("15x15/cruci01.txt"));
        assertEquals("0", new ConfigWriter(app(), "config.txt", false).getStatus("15x15/cruci01.txt"));
    }

    @Test
    public void savedPuzzlesComeBackWithTheirCells() {
        ConfigWriter writer = new ConfigWriter(app(), "config.txt", true);
        assertNull(writer.loadPuzzle("Cruciverba 1_15.txt"));
        Puzzle puzzle = new PuzzleLoader(app()).loadAssetPuzzle("15x15/cruci01.txt");
        // Cloned so that setting cell 0 leaves the puzzle's start array as it was.
        String[] cells = puzzle.getStart().clone();
        cells[0] = "A";
        puzzle.setCells(cells);
        // Saved under getFileName(), which the lookup below expects to be "Cruciverba 1_15.txt"
        // for 15x15/cruci01.txt.
        writer.savePuzzle(puzzle.getFileName(), puzzle);
        Puzzle back = writer.loadPuzzle("Cruciverba 1_15.txt");
        assertEquals("A", back.getCells()[0]);
        assertEquals("ALBERO", back.horizontalClues.get("1").word);
        assertTrue(back.hasSameSolutions(puzzle));
    }

    @Test
    public void sizeListsCarryPathDifficultyTitleAndStatus() {
        ConfigWriter writer = new ConfigWriter(app(), "config.txt", true);
        writer.putValue("15x15/cruci02.txt", "1");
        ClueLists lists = writer.getClueLists();
        assertEquals(0, lists.getSize9().length + lists.getSize11().length + lists.getSize13().length);
        // Each entry is path*difficulty*title*status; the "1" put above shows up as the last
        // field.
        assertEquals("15x15/cruci02.txt*3*Cruciverba 2*1", lists.getSize15()[1]);
        assertEquals("Parente", ConfigWriter.readMap("enciclopedia.txt", app()).get("ZIO"));
        // A missing file gives an empty map rather than an exception.
        assertTrue(ConfigWriter.readMap("nessuno.txt", app()).isEmpty());
    }

    @Test
    public void theListCanHideCompletedPuzzlesAndCountsThem() throws Exception {
        new ConfigWriter(app(), "config.txt", true).setStatus("15x15/cruci01.txt", "2");
        Tab3Activity list = list();
        GridView grid = list.findViewById(R.id.gridView15x15);
        // All three 15x15 puzzles show before the box is ticked.
        assertEquals(3, grid.getAdapter().getCount());
        ((CheckBox) list.findViewById(R.id.checkBox1)).performClick();
        assertTrue(AppPrefs.isCompleted(list));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Cruciverba 2", title(list, 0));
        // The "starts" preferences record 1 completed 15x15 puzzle; -1 would mean the key was
        // never written.
        assertEquals(1, app().getSharedPreferences("starts", 0).getLong("cruci_completed_15x15", -1));

        // Only "a*1*A*0" is counted: "rotta*1" has two fields, and with the flag true "c" is
        // dropped for its status "2".
        PuzzleGridAdapter broken = new PuzzleGridAdapter(list, new String[] {"a*1*A*0", "rotta*1", "c*1*C*2"}, true, "x");
        assertEquals(1, broken.getCount());
        assertEquals("a", broken.getPuzzleId(0));
    }

    @Test
    public void launchesCountUpAndBoundTheAdSlot() {
        // Each construction adds one to the static launchCount.
        new AppPrefs(app());
        new AppPrefs(app());
        assertEquals(2, AppPrefs.launchCount);
        // The count is set directly to read the bound at chosen values: 4 gives 2, 5 gives 1, and
        // with a bound of 1 the slot is 1.
        AppPrefs.launchCount = 4;
        assertEquals(2, AppPrefs.getRandomBound());
        AppPrefs.launchCount = 5;
        assertEquals(1, AppPrefs.getRandomBound());
        assertEquals(1, AppPrefs.nextRandomSlot());
    }
}
