/*
 * Shows the open puzzle's clues as a list: the three intent extras are read once in onCreate and
 * passed, with the encyclopedia loaded by DialogHelper, to a DefinitionAdapter that builds every
 * row. Nothing is kept after the adapter is bound.
 */
package com.draralia.crucigramas;

import android.os.Bundle;
import android.widget.ListView;

import com.draralia.crucigramas.adapters.DefinitionAdapter;

import java.util.Arrays;

/**
 * The clue list of the open puzzle: the "clueLists" texts, keyed by the "clueSol" answer words.
 * With "extraHelpOn", a clue whose answer has an encyclopedia entry is blue and opens it.
 */
public class ClueView extends AdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clue_view);

        // Both array extras must be present, because a missing one comes back null and
        // Arrays.asList then throws.
        String[] clues = getIntent().getStringArrayExtra("clueLists");
        String[] words = getIntent().getStringArrayExtra("clueSol");
        boolean helpOn = getIntent().getBooleanExtra("extraHelpOn", false);

        ListView listView = findViewById(R.id.clueListView);
        listView.setAdapter(new DefinitionAdapter(this, R.layout.clue_row, Arrays.asList(clues),
                Arrays.asList(words), DialogHelper.loadEncyclopedia(this), helpOn));
    }
}
