/*
 * Static helpers that read and write small values in three SharedPreferences files: prefs_wf_free
 * for the launch count, puzzle entries, rating and daily text, starts for display settings and
 * completion, and stats for the record. Constructing an instance bumps the stored launch count and
 * copies it into the static launchCount, which getRandomBound and nextRandomSlot read. Until the
 * constructor runs in a process, those two see 0. Each getter returns a fixed default when its key
 * is missing. Some writes use commit, which blocks until saved, and others use apply, which saves
 * in the background.
 */
package com.draralia.crucigramas;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class AppPrefs {
    /**
     * Process-wide copy of the launch count; 0 until an AppPrefs is constructed.
     */
    public static long launchCount  = 0;
    
    public AppPrefs(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);
        // Example: a stored 4 becomes 5, is written back and is kept in launchCount.
        launchCount = prefs.getLong("launch_count_t", 0) + 1;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count_t", launchCount);

        // Apply changes
        editor.commit();
    }

    /**
     * Returns 2 while launchCount is below 5 and 1 from 5 on; for example 0, 1 and 4 give 2, while
     * 5 and 12 give 1.
     */
    static int getRandomBound() {
        if (launchCount <= 1)
            return 2;
        else if (launchCount > 1 && launchCount < 5)
            return 2;
        else if (launchCount >= 5 && launchCount < 10)
            return 1;
        else
            return 1;
    }

    /**
     * 0 when never written; startActivityWithAds shows no ad while it is 0.
     */
    public static long getPlayedSinceOpened(Context context) {
        return context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE).getLong("playedSinceOpened", 0);
    }

    public static String getStringPref(Context context, String key) {
        return context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPlayedSinceOpened(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("playedSinceOpened", time);

        // Apply changes
        editor.commit();
    }

    /**
     * Written to the starts file under completati; isCompleted reads the same key and returns
     * false when it is unset.
     */
    public static void setCompleted(Context context, Boolean completed) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("completati", completed);
        edit.apply();
    }

    /**
     * The key is cruci_completed_ followed by listName, so each list keeps its own count.
     */
    public static void setCompletedCount(Context baseContext, String listName, long completedCount) {
        SharedPreferences pref = baseContext.getSharedPreferences("starts", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("cruci_completed_" + listName, completedCount);
        edit.apply();
    }

    /**
     * Stores assetId under puzzleId and puzzleName under puzzleId plus _name. Calling again with
     * the same puzzleId overwrites both, so each key holds one entry. getStringPref and
     * getPuzzleName read them back and return an empty string when they are absent.
     */
    public static void savePuzzleEntry(Context context, String puzzleId, String assetId, String puzzleName) {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(puzzleId, assetId);
        editor.putString(puzzleId + "_name", puzzleName);

        // Apply changes
        editor.commit();
    }

    /**
     * nextInt(bound) returns 0 to bound-1, so adding 1 gives 1 to bound: a bound of 2 yields 1 or
     * 2, and a bound of 1 always yields 1. A new Random is created on each call.
     */
    public static int nextRandomSlot() {
        Random rand = new Random();
        return rand.nextInt((getRandomBound() - 1) + 1) + 1;
    }

    public static String getGridMargin(Context context) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        // Falls back to "1" when no grid margin has been saved.
        return pref.getString("dimensione_cruci", "1");
    }

    public static String getPuzzleName(Context context, String puzzleId) {
        return context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE).getString(puzzleId + "_name", "");
    }

    public static void setStoreRating(Context context, long lastRating) {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("storeRating", lastRating);
        editor.apply();
    }

    public static long getClueTextSize(Context context) {
        // Falls back to 18 when no clue text size has been saved.
        return context.getSharedPreferences("starts", Context.MODE_PRIVATE).getLong("dimensione_clue", 18);
    }

    public static void setClueTextSize(Context context, long clueTextSize) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("dimensione_clue", clueTextSize);
        edit.commit();
    }

    public static void setGridMargin(Context context, String gridMargin) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("dimensione_cruci", gridMargin);
        edit.commit();
    }

    public static void setRecord(Context context, long record) {
        SharedPreferences pref = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("cruci_record", record);
        edit.apply();
    }

    public static void setTodayDate(Context context, String date) {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("today_date", date);
        editor.apply();
    }

    public static boolean isCompleted(Context context) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        return pref.getBoolean("completati", false);
    }

    /**
     * 0 when no record has been saved.
     */
    public static long getRecord(Context context) {
        return context.getSharedPreferences("stats", Context.MODE_PRIVATE).getLong("cruci_record", 0);
    }

    public static void setPuzzlesCount(Context context, long count) {
        SharedPreferences pref = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("no_puzzles_cruci_free", count);
        edit.commit();
    }

    public static void setTodayQuote(Context context, String quote) {
        SharedPreferences prefs = context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("today_quote", quote);
        editor.apply();
    }

    /**
     * Empty string when no date has been saved.
     */
    public static String getTodayDate(Context context) {
        return context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE).getString("today_date", "");
    }

    public static String getTodayQuote(Context context) {
        return context.getSharedPreferences(
                "prefs_wf_free",
                Context.MODE_PRIVATE).getString("today_quote", "");
    }
}
