package com.draralia.crucigramas;

/**
 * Two static counters shared across the package. Their values last only as long as the process.
 */
public class Counters {
    static int primaryCount;
    static int secondaryCount;
}
