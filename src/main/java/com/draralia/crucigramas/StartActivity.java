/*
 * Runs once at launch and hands off at once: it sets up AppPrefs, stores the display size in the
 * shared Counters fields, then starts the list screen with the 15x15 entries and finishes itself.
 */
package com.draralia.crucigramas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;

import com.draralia.crucigramas.loader.ConfigWriter;

/**
 * Launcher: counts the launch, records the screen size for the dialogs and opens the 15x15 list.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only for what its constructor does; the reference is dropped.
        new AppPrefs(this);

        Display display = getWindowManager().getDefaultDisplay();
        Counters.screenWidth = display.getWidth();
        Counters.screenHeight = display.getHeight();

        Intent intent = new Intent(this, Tab3Activity.class);
        intent.putExtra("list15", new ConfigWriter(this, "config.txt", true).getClueLists().getSize15());
        startActivity(intent);
        // Finishing here keeps the launcher out of the back stack.
        finish();
    }
}
