package com.draralia.crucigramas;

/**
 * The screen width and height in pixels, which StartActivity records and DialogHelper sizes its
 * dialogs from. Their values last only as long as the process.
 */
public class Counters {
    static int screenWidth;
    static int screenHeight;
}
