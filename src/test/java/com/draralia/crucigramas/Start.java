/*
 * Prints rather than asserts, so it fails only when a step throws. It repeats Play's launcher and
 * next() steps inline and borrows only Play.idle. A list entry's status is the resource entry name
 * of the drawable its icon came from. A grid cell counts as black when its background's resource
 * name contains "black".
 */
package com.draralia.crucigramas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Not a test: the app's start under Robolectric (see README). It opens the launcher that the
 * manifest declares and prints the puzzle list it leads to; with -Dapri=N it then taps the N-th
 * puzzle and prints the game screen as laid out: its clue band and the grid's cells on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        // The first launcher activity the manifest lists.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // Started only for its side effect: the intent it sends for the list screen.
        Robolectric.buildActivity(launcher).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + list.getClass().getSimpleName());
        GridView grid = list.findViewById(R.id.gridView15x15);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so every entry prints, not just those on
            // screen.
            View row = grid.getAdapter().getView(i, null, grid);
            ImageView icon = row.findViewById(R.id.puzzle_status_image);
            String status = app.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
            System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.puzzle_title)).getText() + "  [" + status + "]");
        }

        String open = System.getProperty("apri");
        if (open == null) {
            return;
        }
        // -Dapri counts from 1, so -Dapri=2 opens position 1; a value that is not a number throws
        // NumberFormatException.
        int position = Integer.parseInt(open) - 1;
        // Unlike Play.open, the clicked view is a freshly built row.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        next = shadowOf(app).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Lets posted layout work finish before the screen is read.
        Play.idle();
        System.out.println("== " + game.getClass().getSimpleName() + ": " + game.getTitle());
        GridView cells = game.findViewById(R.id.gridview);
        // The band's first laid-out child, which is null while the list has laid out no row; hence
        // the check below.
        TextView band = (TextView) ((android.widget.ListView) game.findViewById(R.id.listView1)).getChildAt(0);
        System.out.println("banda: " + (band == null ? "" : band.getText()));
        // Pixel bounds of the grid and the cell views it actually created, which covers only cells
        // laid out on screen.
        System.out.println("griglia sullo schermo: " + cells.getTop() + ".." + cells.getBottom() + ", " + cells.getChildCount() + " caselle");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            String number = ((TextView) cell.findViewById(R.id.num_txt)).getText().toString();
            String letter = ((TextView) cell.findViewById(R.id.lettera_txt)).getText().toString();
            boolean black = app.getResources().getResourceEntryName(shadowOf(cell.getBackground()).getCreatedFromResId()).contains("black");
            // Four characters a cell: number "1" with letter "A" prints "  1A", and an unnumbered
            // empty cell prints "   .".
            rows.append(String.format("%4s", black ? "##" : (number.isEmpty() ? "." : number) + letter));
            // Breaks after the last column, e.g. at i = 14, 29, ... with 15 columns; a short last
            // row gets no newline.
            if (i % cells.getNumColumns() == cells.getNumColumns() - 1) {
                rows.append('\n');
            }
        }
        System.out.print(rows);
    }
}
