/*
 * Backs a crossword grid view. letters holds what is in each cell, cellStates holds a display code
 * per cell, and the puzzle supplies the solutions, the per-cell tags from getNumbers ("b" for a
 * block, "0" for no number, otherwise the clue key shown in the corner) and a stride parsed from
 * its title. The loaders rebuild cellStates from a letter array and write into letters, so
 * setLetters must allocate letters first. Range methods act on a contiguous span for across
 * entries and on a span stepped by the title stride for down entries. findWords walks back from a
 * tapped cell to find the clues it belongs to, and getView draws each cell from its tag, letter
 * and state.
 */
package com.draralia.crucigramas.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.crucigramas.R;
import com.draralia.crucigramas.model.Clue;
import com.draralia.crucigramas.model.Puzzle;

public abstract class GridAdapter extends BaseAdapter {
    /**
     * Codes read by getView: 0 plain, 1 selected, 2 bordergrid_sel1, 3 red letter. The loaders
     * store the R.drawable.black id for cells whose input is "0".
     */
    public int[] cellStates = null;
    public String[] letters = null;
    public int numberTextSize;
    public int letterTextSize;
    protected Context context;
    protected Puzzle puzzle;
    /**
     * Cell height and font base in pixels, used only when getView inflates a new cell.
     */
    protected int cellSize = 50;
    protected String[] solution = null;

    /**
     * Returns 1 as soon as any cell holds "" or " ", otherwise 0. Cells holding "0" do not count
     * as blank.
     */
    public int hasBlankCell() {
        for (String letter : letters) {
            if (letter.equals(" ") || letter.equals("")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Walks start to limit-1 and stops at the first blank or wrong cell. isCorrect passes blanks,
     * so the blank flag is what makes a partly filled entry return 1. An index past letters throws
     * inside the try, the exception is swallowed and the walk goes on. Example: A, B, " " against
     * solutions A, B, C from 0 to 3 returns 1.
     */
    public int validateRange(int start, int limit) {
        boolean valid = true;
        boolean existBlanks = false;
        String cell;
        int i = start;
        while (i < limit) {
            try {
                valid = isCorrect(i);
                cell = letters[i];
                if (cell.equals("") || cell.equals(" ")) {
                    existBlanks = true;
                    break;
                }
                if (!valid)
                    break;
            } catch (Exception e) {
            }
            i += 1;
        }
        // 0 when every cell in the range is filled and correct
        return (valid == true && !existBlanks) ? 0 : 1;
    }

    /**
     * Every loader calls this two-argument form, so it decides the starting state of each
     * non-black cell; here that is always 0, the plain background.
     */
    public Integer cellStateFor(String valActual, String solucio) {
        return 0;
    }

    /**
     * Returns 2 for a correct cell and 1 otherwise.
     */
    public Integer cellStateFor(String valActual, String solucio, boolean isCorrect) {
        if (isCorrect) return 2;
        return 1;
    }

    /**
     * Returns "0" outside the grid, the same value the loaders store for black cells, so callers
     * read the edges as black.
     */
    public String letterAt(int position) {
        if (letters != null && position >= 0 && position < letters.length)
            return letters[position];
        else
            return "0";
    }

    /**
     * Only cellStates changes here: 1 when selected, 0 otherwise. An index past an array is
     * printed and skipped.
     */
    public void setRangeState(int start, int limit, boolean selected) {
        String sol = "";
        String[] sols = puzzle.getNumbers();
        String letter;
        for (int i = start; i < limit; i++) {
            try {
                sol = letters[i];
                letter = sols[i];
                if (selected)
                    cellStates[i] = 1;
                else
                    cellStates[i] = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLetter(String letter, int position) {
        letters[position] = letter;
    }


    /**
     * Copies the array, so later writes by the caller don't reach the grid. This must run before
     * any loader, because the loaders write into this.letters.
     */
    public void setLetters(String[] letters) {
        this.letters = new String[letters.length];
        System.arraycopy(letters, 0, this.letters, 0, letters.length);
    }

    /**
     * Rebuilds cellStates at the input's length. Cells whose input is "0" get the black drawable
     * id. Blank or matching letters take cellStateFor, and others take errorStateFor (3, drawn
     * red). Example: solution A with input B gives 3; input A gives 0.
     */
    public void loadGrid(String[] letters, boolean correct) {
        String letter;
        String sol;
        int length = letters.length;
        cellStates = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                letter = letters[i];
                String soluc = puzzle.getNumbers()[i];
                String[] solutions2 = puzzle.getSolutions();
                sol = solutions2[i];
                if (letter.equals("0")) {
                    cellStates[i] = R.drawable.black;
                    this.letters[i] = "0";
                }
                else {
                    if (letter.equals("") || letter.equals(" ") || letter.equals(sol))
                        cellStates[i] = cellStateFor(letter, soluc);
                    else
                        cellStates[i] = errorStateFor(letter, soluc);
                    this.letters[i] = letter;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts letters that are not blank and differ from the solution at the same index.
     */
    public int countWrongLetters() {
        int wrongs = 0, len = letters.length;
        for (int i = 0; i < len; i++) {
            if (!letters[i].equals(" ") && !letters[i].equals("") && !letters[i].equals(puzzle.getSolutions()[i]))
                wrongs += 1;
        }
        return wrongs;
    }

    /**
     * Same test as validateRange, but it steps by the title stride and includes end: stride 5 with
     * start 2 and end 12 checks 2, 7 and 12. If the title is not an integer, parseInt throws
     * NumberFormatException out of the method.
     */
    public int validateStep(int start, int end) {
        boolean valid = true;
        boolean existBlanks = false;
        String cell;
        int step = Integer.parseInt(puzzle.getTitle());
        int i = start;
        while (i <= end) {
            try {
                valid = isCorrect(i);
                cell = letters[i];
                if (cell.equals("") || cell.equals(" ")) {
                    existBlanks = true;
                    break;
                }
                if (!valid)
                    break;
            } catch (Exception e) {
            }
            i = i + step;
        }
        // 0 when every cell on the line is filled and correct
        return (valid == true && !existBlanks) ? 0 : 1;
    }

    /**
     * Counts the blank cells ("" or " ") among start to limit-1, the cells validateRange checks.
     */
    public int countEmptyInRange(int start, int limit) {
        int empty = 0;
        for (int i = start; i < limit && i < letters.length; i++) {
            if (letters[i].equals("") || letters[i].equals(" "))
                empty++;
        }
        return empty;
    }

    /**
     * Counts the blank cells along the stepped line that validateStep walks, end included.
     */
    public int countEmptyInStep(int start, int end) {
        int empty = 0;
        int step = Integer.parseInt(puzzle.getTitle());
        // The letters.length bound stops a long end from indexing past the array.
        for (int i = start; i <= end && i < letters.length; i += step) {
            if (letters[i].equals("") || letters[i].equals(" "))
                empty++;
        }
        return empty;
    }

    /**
     * State 3 makes getView draw the letter red.
     */
    public Integer errorStateFor(String valActual, String solucio) {
        return 3;
    }

    public void setCellSize(int size) {
        cellSize = size;
    }

    /**
     * Reveals an across span by copying the solutions into letters, then sets its state. Errors
     * are swallowed silently.
     */
    public void setRangeCorrect(int start, int limit, boolean selected) {
        String sol = "";
        for (int i = start; i < limit; i++) {
            try {
                sol = puzzle.getSolutions()[i];
                letters[i] = sol;
                if (selected)
                    cellStates[i] = 1;
                else
                    cellStates[i] = 0;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike loadGrid, it never compares letters with solutions. Blank cells pass "empty" to
     * cellStateFor.
     */
    public void loadPartial(String[] letters) {
        String letter;
        int length = letters.length;
        cellStates = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                letter = letters[i];
                String soluc = puzzle.getNumbers()[i];
                if (letter.equals("0")) {
                    cellStates[i] = R.drawable.black;
                    this.letters[i] = "0";
                } else {
                    this.letters[i] = letter;
                    if (letter.equals("") || letter.equals(" ")) {
                        cellStates[i] = cellStateFor("empty", soluc);
                    } else
                        cellStates[i] = cellStateFor(letter, soluc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blanks each wrong letter in place through the local alias of this.letters. cellStates is
     * left as it was, and the result is always 0.
     */
    public int clearWrongLetters() {
        String[] letters = this.letters;
        int len = letters.length;
        for (int i = 0; i < len; i++) {
            if (!letters[i].equals(" ") && !letters[i].equals("") && !letters[i].equals(puzzle.getSolutions()[i])) {
                letters[i] = "";
            }
        }
        return 0;
    }

    /**
     * Takes every non-"0" letter as given and sets its state through cellStateFor, without
     * checking it.
     */
    public void loadAnswers(String[] letters) {
        String sol;
        int length = letters.length;
        cellStates = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                sol = letters[i];
                String soluc = puzzle.getNumbers()[i];
                if (sol.equals("0")) {
                    this.cellStates[i] = R.drawable.black;
                    this.letters[i] = "0";
                } else {
                    cellStates[i] = cellStateFor(sol, soluc);
                    this.letters[i] = sol;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cell's tag from getNumbers, or null outside the grid.
     */
    public String solutionAt(int position) {
        if (position < puzzle.getNumbers().length && position >= 0)
            return puzzle.getNumbers()[position];
        else
            return null;
    }

    /**
     * This is the only setter that calls notifyDataSetChanged; after the range setters the caller
     * must do it for the grid to redraw.
     */
    public void setStateAt(int position, int state) {
        try {
            if (position < puzzle.getSolutions().length) {
                cellStates[position] = state;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stepped counterpart of setRangeCorrect: writes the solutions along a down entry, end
     * included.
     */
    public void setStepRange(int start, int end, boolean selected) {
        String sol = "";
        int step = Integer.parseInt(puzzle.getTitle());
        int i = start;
        while (i <= end) {
            try {
                sol = puzzle.getSolutions()[i];
                letters[i] = sol;
                if (selected)
                    cellStates[i] = 1;
                else
                    cellStates[i] = 0;
            } catch (Exception e) {
            }
            i = i + step;
        }
    }

    /**
     * Rebuilds from puzzle.getStart(). Unlike the loaders, a "0" here becomes an empty letter with
     * state 0, not a black cell.
     */
    public void restoreProgress() {
        String sol;
        String[] letters = puzzle.getStart();
        int length = letters.length;
        cellStates = new int[length];
        String[] sols = puzzle.getNumbers();
        for (int i = 0; i < length; i++) {
            try {
                sol = letters[i];
                String soluc = sols[i];
                if (sol.equals("0")) {
                    cellStates[i] = 0;
                    this.letters[i] = "";
                } else {
                    this.letters[i] = sol;
                    cellStates[i] = cellStateFor(sol, soluc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets state 1 or 0 along a stepped line, end included. Indexes past cellStates are swallowed.
     */
    public void setStateStep(int start, int end, boolean selected) {
        //resaltar en vertical o horizontal
        int step = Integer.parseInt(puzzle.getTitle());
        int i = start;
        while (i <= end) {
            try {
                if (selected)
                    cellStates[i] = 1;
                else
                    cellStates[i] = 0;
            } catch (Exception e) {
            }
            i = i + step;
        }
    }

    //single check

    public boolean isCorrect(int position) {
        if (position < letters.length) {
            String sol = letters[position];
            if (sol.equals(" ") || sol.equals("")) return true;
            else return letters[position].equals(puzzle.getSolutions()[position]);
        } else
            return true;
    }


    /**
     * Returns the across clue in slot 0 and the down clue in slot 1. Either slot can be null, and
     * an exception leaves the slots filled so far.
     */
    public Clue[] findWords(int tag, int ncols) {
        Clue[] ret = new Clue[2];
        String hWord;
        String vWord;
        try {
            //Horizontal word
            hWord = solutionAt(tag);
            vWord = "";
            int ipos = tag;

            // Walks left until column 0 or a "b" tag. vWord keeps the tag to the right, so a block
            // stop keys on the cell after it, the start of the across entry.
            while (ipos % ncols > 0 && !hWord.equals("b")) {
                ipos--;
                vWord = hWord;
                hWord = solutionAt(ipos);
            }
            String key;
            if (!hWord.equals("b"))
                key = hWord;
            else
                key = vWord;
            ret[0] = puzzle.horizontalClues.get(key);
            //Vertical word
            vWord = solutionAt(tag);
            hWord = "";
            ipos = tag;
            // Walks up a row at a time. On hitting "b" it moves back down one row. Example: ncols
            // 5, tag 12 and a block at 2 stop at 7, and 7's tag becomes the key.
            while (ipos >= ncols && !vWord.equals("b")) {
                ipos -= ncols;
                hWord = vWord;
                vWord = solutionAt(ipos);
            }
            if (vWord.equals("b"))
                ipos += ncols;
            else
                hWord = vWord;

            ret[1] = puzzle.verticalClues.get(hWord);
            // A down clue with id "0" is dropped. Otherwise it gets its start and end, while the
            // across clue gets neither. With start 7, ncols 5 and length 2, end is 15, so a walk
            // from 7 in steps of 5 visits 7 and 12 and then stops.
            if (ret[1] != null) {
                if (ret[1].id.equals("0"))
                    ret[1] = null;
                else {
                    ret[1].start = ipos;
                    ret[1].end = ret[1].start + ret[1].length * (ncols - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getCount() {
        // The grid has no cells until a loader or restoreProgress has created cellStates.
        return cellStates.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            vi = ((Activity) context).getLayoutInflater().inflate(R.layout.casella, parent, false);
            // Only newly inflated cells get cellSize as height; recycled views keep the height
            // they were given.
            vi.getLayoutParams().height = cellSize;
        }
        TextView letter = vi.findViewById(R.id.lettera_txt);
        TextView num = vi.findViewById(R.id.num_txt);
        // With cellSize 50, numsize is 16 and letsize 37. The top margin of -21 pulls the letter
        // up over the number's row. numsize is never below 7.
        int numsize = cellSize / 3;
        int letsize = (int) (0.75 * cellSize);
        if (numsize < 7) numsize = 7;
        letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, letsize);
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, numsize);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) letter
                .getLayoutParams();
        int dist = letsize - numsize;
        lp.setMargins(0, -dist, 0, 0);
        String sol = solutionAt(position);
        letter.setText(letters[position].toUpperCase());
        if (sol.equals("b") && !letter.equals("0"))
            vi.setBackgroundResource(R.drawable.bordergrid_1);
        // A "b" tag overrides any state: the text is cleared and the background is black.
        if (sol.equals("b")) {
            letter.setText("");
            num.setText("");
            vi.setBackgroundResource(R.drawable.bordergrid_black);
        } else {
            // The corner shows the tag unless it is "0". Only states 0 to 3 change the background;
            // any other value leaves the view's current background.
            num.setText((sol.equals("0")) ? "" : sol);
            int res = cellStates[position];
            letter.setTextColor(Color.BLACK);
            switch (res) {
                case 0:
                    vi.setBackgroundResource(R.drawable.bordergrid_1);
                    break;
                case 1:
                    vi.setBackgroundResource(R.drawable.bordergrid_sel);
                    break;
                case 2:
                    vi.setBackgroundResource(R.drawable.bordergrid_sel1);
                    break;
                // State 3 turns the letter red on the plain background.
                case 3:
                    letter.setTextColor(Color.RED);
                    vi.setBackgroundResource(R.drawable.bordergrid_1);
                    break;
            }
        }
        return vi;
    }
}
