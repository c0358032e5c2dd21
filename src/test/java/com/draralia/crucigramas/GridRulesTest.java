/*
 * Feeds small puzzle texts through PuzzleLoader and runs the two grid adapters on the result, so
 * the parsing and adapter rules are checked on grids small enough to trace by hand. The %s slots
 * in PUZZLE take the type and a prefix for each of the four clues; load writes the text to a
 * private file and parses it back.
 */
package com.draralia.crucigramas;

import static com.draralia.crucigramas.Play.app;
import static org.junit.Assert.*;

import android.content.Context;

import com.draralia.crucigramas.adapters.GridAdapter;
import com.draralia.crucigramas.adapters.NumberedGridAdapter;
import com.draralia.crucigramas.adapters.LowerCaseGridAdapter;
import com.draralia.crucigramas.loader.PuzzleLoader;
import com.draralia.crucigramas.model.Clue;
import com.draralia.crucigramas.model.Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;

/**
 * Puzzle parsing and the grid adapters' rules, on a 3x3 grid:
 * CAT / O#O / PER, across CAT (1) and PER (3), down COP (1) and TOR (2).
 */
@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {

    /**
     * Labels: cells 0, 2 and 6 carry 1, 2 and 3, cell 4 is the black "b", and that cell's answer
     * is "0".
     */
    private static final String PUZZLE = "puzzleId=Mini\nsize=3\ntype=%s\ndifficulty=7\n"
            + "solution=C,A,T,O,0,O,P,E,R\nnumbers=1,0,2,0,b,0,3,0,0\n"
            + "orizzontali=1|%sfelino|0|0|CAT#3|%spreposizione|0|2|PER\n"
            + "verticali=1|%sagente|0|1|COP#2|%storre|2|2|TOR\n";

    private Puzzle load(String text) throws Exception {
        OutputStream out = app().openFileOutput("mini.cp", Context.MODE_PRIVATE);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return new PuzzleLoader(app()).loadPuzzle("mini.cp");
    }

    private Puzzle mini(String type) throws Exception {
        // Free-schema puzzles (type "1") get numbered clue prefixes such as "1. ", while type "0"
        // gets none.
        String n = type.equals("1") ? "1. " : "";
        return load(String.format(PUZZLE, type, n, n, n, n));
    }

    @Test
    public void keyLinesFillThePuzzle() throws Exception {
        Puzzle p = mini("0");
        // toString gives path*difficulty*puzzleId, and getTitle gives the size, which
        // NumberedGridAdapter parses as its column step.
        assertEquals("mini.cp*7*Mini", p.toString());
        assertEquals("3", p.getTitle());
        assertEquals("Mini_3.txt", p.getFileName());
        // The start cells are derived from the answers: blank everywhere except "0" for the black
        // cell.
        assertArrayEquals(new String[] {"", "", "", "", "0", "", "", "", ""}, p.getStart());
        assertArrayEquals(new String[] {"Orizzontali", "felino", "preposizione", "Verticali", "agente", "torre"}, p.getKeys());
        assertArrayEquals(new String[] {"Orizzontali", "CAT", "PER", "Verticali", "COP", "TOR"}, p.getWords());
        Clue per = p.horizontalClues.get("3");
        assertEquals(0, per.start);
        assertEquals(3, per.end);
        assertEquals(2, per.acrossNumber);
        assertEquals("3", per.solution);
        // A start line with a leading '-' still leaves the clue lines readable.
        assertEquals("torre", load(String.format(PUZZLE, "0", "", "", "", "").replace("start=", "")
                + "start=-C,A,T,O,0,O,P,E,R\n").verticalClues.get("2").clue);
    }

    @Test
    public void brokenLinesDropThePuzzleOrTheCluesAfterThem() throws Exception {
        // Without a solution line nothing loads. A bad number in one clue drops that clue and
        // every clue after it, across and down.
        assertNull(load(String.format(PUZZLE, "0", "", "", "", "").replace("solution=", "soluzione=")));
        Puzzle p = load(String.format(PUZZLE, "0", "", "", "", "").replace("0|2|PER", "x|2|PER"));
        assertEquals(1, p.horizontalClues.size());
        assertTrue(p.verticalClues.isEmpty());
    }

    @Test
    public void freeSchemaDifficultyIsFixed() throws Exception {
        // Type "1" fixes the difficulty field at "100", the free-schema asset cruci03 reads "1",
        // and a missing asset gives null.
        assertEquals("100", mini("1").toString().split("[*]")[1]);
        assertEquals("1", new PuzzleLoader(app()).loadAssetPuzzle("15x15/cruci03.txt").toString().split("[*]")[1]);
        assertNull(new PuzzleLoader(app()).loadAssetPuzzle("15x15/nessuno.txt"));
    }

    @Test
    public void findWordsGivesTheAcrossAndDownWordOfACell() throws Exception {
        GridAdapter grid = new NumberedGridAdapter(app(), mini("0"));
        // Cell 7 lies in PER and below the black cell, so it has no down word. Cell 5 has no
        // across word and belongs to TOR, which runs from cell 2 to cell 8.
        Clue[] words = grid.findWords(7, 3);
        assertEquals("PER", words[0].word);
        assertNull(words[1]);
        words = grid.findWords(5, 3);
        assertNull(words[0]);
        assertEquals("TOR", words[1].word);
        assertEquals(2, words[1].start);
        assertEquals(8, words[1].end);
    }

    @Test
    public void validationAndCountsFollowTheLetters() throws Exception {
        GridAdapter grid = new NumberedGridAdapter(app(), mini("0"));
        // validateRange gives 1 while the row is empty and 0 once CAT is in; countEmptyInStep(2,
        // 8) walks cells 2, 5 and 8.
        assertEquals(1, grid.validateRange(0, 3));
        assertEquals(3, grid.countEmptyInRange(0, 3));
        assertEquals(3, grid.countEmptyInStep(2, 8));
        grid.setLetter("C", 0);
        grid.setLetter("A", 1);
        grid.setLetter("T", 2);
        grid.setLetter("X", 5);
        assertEquals(0, grid.validateRange(0, 3));
        assertEquals(0, grid.countEmptyInRange(0, 3));
        assertEquals(1, grid.countEmptyInStep(2, 8));
        assertEquals(1, grid.validateStep(2, 8));
        assertEquals(1, grid.countWrongLetters());

        // Reloading the adapter's own letters repaints from them: a match or a blank gets 0, the
        // wrong X gets 3, and the black cell gets the drawable id.
        grid.loadGrid(grid.letters, true);
        assertEquals(0, grid.cellStates[0]);
        assertEquals(3, grid.cellStates[5]);
        assertEquals(R.drawable.black, grid.cellStates[4]);
        assertEquals(0, grid.cellStates[8]);

        grid.clearWrongLetters();
        assertEquals("", grid.letterAt(5));
        assertEquals("T", grid.letterAt(2));
        assertEquals(0, grid.countWrongLetters());
        assertEquals(1, grid.hasBlankCell());
    }

    @Test
    public void freeSchemaWorksOnWholeRowsAndColumns() throws Exception {
        // The lower-case adapter keeps the black cell blank and works on whole rows and columns:
        // setRangeState(7, 8) marks all of cells 6 to 8, and setStateStep(5, 8) marks all of 2, 5
        // and 8.
        GridAdapter grid = new LowerCaseGridAdapter(app(), mini("1"));
        assertEquals("", grid.letterAt(4));
        Clue[] words = grid.findWords(6, 3);
        assertEquals(" preposizione#", words[0].clue);
        assertEquals(2, words[0].acrossNumber);
        assertEquals(" agente#", words[1].clue);

        grid.setRangeState(7, 8, true);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 1, 1, 1}, grid.cellStates);
        grid.setStateStep(5, 8, true);
        assertEquals(1, grid.cellStates[2]);
        assertEquals(1, grid.cellStates[5]);

        grid.setLetter("c", 0);
        grid.setLetter("Q", 1);
        // Only Q is counted wrong, so case is ignored. On reload, the cell keeps showing "c", "q"
        // is marked wrong, and the black cell is state 0.
        assertEquals(1, grid.countWrongLetters());
        grid.loadGrid(new String[] {"C", "q", "", "", "0", "", "", "", ""}, true);
        assertEquals("c", grid.letterAt(0));
        assertEquals(3, grid.cellStates[1]);
        assertEquals(0, grid.cellStates[4]);
    }
}
