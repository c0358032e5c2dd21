/*
 * Test helpers that drive the app through the calls a user's actions reach. Each screen is built
 * with Robolectric's setup(), and each later screen comes from the intent the previous step
 * recorded on the shadow application, so next() must follow the click or launch that started it.
 * Game helpers work on MainActivity's gridView, keyboardView, puzzle and gridAdapter fields.
 * idle() flushes the main looper so posted work has run before the screen is read.
 */
package com.draralia.crucigramas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.draralia.crucigramas.adapters.GridAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/**
 * Drives the app as a user would: from the manifest's launcher, through the intents that the app
 * itself sends.
 */
class Play {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest declares and returns it. */
    static Activity launcher() throws Exception {
        // Takes the first matching activity; with no launcher declared, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo info = app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName()), 0).get(0);
        // setup() creates, starts, resumes and shows the activity, so anything it starts on the
        // way is already recorded for next().
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
    }

    /** Builds and shows the activity that the app last started, from the app's own intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() throws Exception {
        // Null when nothing was started since the last call, and the next line then throws
        // NullPointerException.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The unchecked cast only fails where the caller assigns the result, e.g. list() expecting
        // a Tab3Activity.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The puzzle list, as the launcher opens it. */
    static Tab3Activity list() throws Exception {
        // The launcher's own activity is dropped; only the screen it starts is kept.
        launcher();
        return next();
    }

    /** Taps the list's entry at position and returns the game screen it opens. */
    static MainActivity open(Tab3Activity list, int position) throws Exception {
        GridView grid = list.findViewById(R.id.gridView15x15);
        // The grid itself stands in as the clicked view, and the position doubles as the id.
        grid.performItemClick(grid, position, position);
        return next();
    }

    static MainActivity open(int position) throws Exception {
        return open(list(), position);
    }

    static String title(Tab3Activity list, int position) {
        GridView grid = list.findViewById(R.id.gridView15x15);
        // Builds a fresh row from the adapter, so the title is read even for entries not laid out
        // on screen.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.puzzle_title)).getText().toString();
    }

    static void tap(MainActivity game, int cell) {
        game.gridView.performItemClick(game.gridView, cell, cell);
    }

    static void key(MainActivity game, int code) throws Exception {
        // getOnKeyboardActionListener is not public, so reflection reaches the listener the game
        // set on its keyboard and hands it the key as if pressed.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(game.keyboardView)).onKey(code, new int[] {code});
    }

    /** Types word's letters from the cell the cursor is on. */
    static void type(MainActivity game, String word) throws Exception {
        // Lower-cased first, so "Albero" sends the codes of a, l, b, e, r, o in turn.
        for (char c : word.toLowerCase().toCharArray()) {
            key(game, c);
        }
    }

    /** The clue band's text. */
    static String band(MainActivity game) {
        ListView band = game.findViewById(R.id.listView1);
        // Reads the adapter's first item rather than a laid-out child, so it works before layout.
        return ((TextView) band.getAdapter().getView(0, null, band)).getText().toString();
    }

    /** Fills every cell with its answer, tapping each one first; black cells get the ■ key in type 1. */
    static void solve(MainActivity game) throws Exception {
        String[] solution = game.puzzle.getSolutions();
        for (int i = 0; i < solution.length; i++) {
            // A solution of "0" marks a black cell.
            boolean black = solution[i].equals("0");
            // In type "0" black cells are skipped; in any other type they are keyed like letters.
            if (black && game.puzzle.getType().equals("0")) {
                continue;
            }
            // Tapping first puts the cursor on cell i, so each key lands on its own cell whatever
            // the previous key did to the cursor.
            tap(game, i);
            // A letter sends its lower-case code, e.g. "A" gives 97; a black cell sends 'z' + 1,
            // which is 123.
            key(game, black ? 'z' + 1 : Character.toLowerCase(solution[i].charAt(0)));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses item id from the game's toolbar menu, as the toolbar hands it on. */
    static void menu(MainActivity game, int id) {
        // Flushes posted work so the toolbar's menu is in place before findItem.
        idle();
        Toolbar toolbar = game.findViewById(R.id.toolbar_main);
        game.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        // Runs whatever the choice posted, such as a dialog, before the caller checks the screen.
        idle();
    }

    /** Answers the dialog on screen with its positive button. */
    static void yes() {
        // Throws NullPointerException if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A long right-to-left swipe on the grid, answered yes. */
    static void swipe(MainActivity game) {
        // Both events share one down time; the finger moves from (600, 300) to (100, 320) in 100
        // ms, 500 pixels left and 20 down.
        long now = SystemClock.uptimeMillis();
        game.onTouch(game.gridView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0));
        game.onTouch(game.gridView, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 320, 0));
        // Confirms the dialog the swipe is expected to raise.
        yes();
    }

    static GridAdapter grid(MainActivity game) {
        return game.gridAdapter;
    }
}
