/*
 * Lists 15x15 puzzles whose IDs arrive in the list15 intent extra, in a grid built by
 * PuzzleGridAdapter with the stored completed flag. The checkbox saves that flag and rebuilds the
 * adapter, and onResume rebuilds it from storage. Picking a cell loads the puzzle, records it in
 * config.txt and under the 15x15 key in AppPrefs, and opens MainActivity through
 * startActivityWithAds. The quick-play button reads that same key back to reopen the last puzzle.
 */
package com.draralia.crucigramas;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draralia.crucigramas.loader.ConfigWriter;
import com.draralia.crucigramas.loader.PuzzleLoader;
import com.draralia.crucigramas.model.Puzzle;

public class Tab3Activity extends AdsActivity {

    GridView gridView;

    String[] puzzleList;
    com.draralia.crucigramas.adapters.PuzzleGridAdapter adapter;
    CheckBox completedCheckBox;
    private Button forwardButton;
    private Button backButton;
    private boolean completed;
    Button playButton;

    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.list_15x15);

        gridView = findViewById(R.id.gridView15x15);
        completedCheckBox = findViewById(R.id.checkBox1);


        puzzleList = (String[]) getIntent().getSerializableExtra("list15");

        try {
            forwardButton = findViewById(R.id.avanti);
            backButton = findViewById(R.id.indietro);

            // If anything here throws, completed stays false and the adapter below is built with
            // that value.
            completed = AppPrefs.isCompleted(context);
            completedCheckBox.setChecked(completed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new com.draralia.crucigramas.adapters.PuzzleGridAdapter(this, puzzleList, completed, "15x15");

        gridView.setAdapter(adapter);

        // completedCheckBox
        completedCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The adapter takes the flag only when it is constructed, so a new one is set
                // after the flag is saved.
                completed = completedCheckBox.isChecked();
                AppPrefs.setCompleted(context, completed);

                gridView.invalidate();
                adapter = new com.draralia.crucigramas.adapters.PuzzleGridAdapter(context, puzzleList, completed, "15x15");
                gridView.setAdapter(adapter);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Selecting the position equal to the item count moves the grid to its end;
                    // the back button selects 0 to return to the start.
                    gridView.setSelection(adapter.getCount());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    gridView.setSelection(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ultimo gioco
        String lastPlayed = AppPrefs.getPuzzleName(context, "15x15");
        // getPuzzleName returns an empty string when no puzzle has been picked under the 15x15
        // key, and in that case the row is collapsed instead.
        if (!lastPlayed.equals("")) {
            playButton = findViewById(R.id.playBtn15);
            playButton.setText(">  " + lastPlayed);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PuzzleLoader loader = new PuzzleLoader(context);

                    // Reads the asset ID saved by the grid click below, so the button reopens the
                    // most recently picked puzzle.
                    Puzzle puzzle = loader.loadAssetPuzzle(AppPrefs.getStringPref(context, "15x15"));

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(
                            "com.draralia.crucigramas",
                            "com.draralia.crucigramas.MainActivity"));
                    intent.putExtra("codewordObj", puzzle);
                    startActivityWithAds(intent);
                }
            });

        } else {

            LinearLayout linearLayout = findViewById(R.id.layout15);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // Height 0 on the row's layout parameters hides the quick-play area.
            params.height = 0;

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter maps the clicked position to an asset ID, which is loaded here and
                // saved so the quick-play button can reopen it.
                String selectedFromList = adapter.getPuzzleId(position);

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(
                        "com.draralia.crucigramas",
                        "com.draralia.crucigramas.MainActivity"));

                PuzzleLoader loader = new PuzzleLoader(parent.getContext());
                Puzzle puzzle = loader.loadAssetPuzzle(selectedFromList);
                intent.putExtra("codewordObj", puzzle);

                // An exception from the config write or the save skips the launch and shows the
                // update toast instead.
                try {
                    ConfigWriter writer = new ConfigWriter(parent.getContext(), "config.txt", true);
                    writer.putValue(puzzle.getPath(), "1");

                    // puzzle.getPuzzleId() is stored as the display name that the quick-play
                    // button shows.
                    AppPrefs.savePuzzleEntry(context, "15x15", selectedFromList, puzzle.getPuzzleId());
                    startActivityWithAds(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the transition finish are printed, and the default back handling
            // runs either way.
            finishAfterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored flag and rebuilds the adapter, so a change saved elsewhere shows
        // when this screen comes back.
        completed = AppPrefs.isCompleted(context);
        adapter = new com.draralia.crucigramas.adapters.PuzzleGridAdapter(this, puzzleList, completed, "15x15");
        completedCheckBox.setChecked(completed);
        gridView.invalidateViews();
        gridView.invalidate();
        gridView.setAdapter(adapter);
    }
}
