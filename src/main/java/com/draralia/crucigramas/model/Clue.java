package com.draralia.crucigramas.model;

import java.io.Serializable;

public class Clue implements Serializable {
	public int start = 0;
	/**
	 * end is exclusive: Puzzle sets it to start plus the word length.
	 */
	public int end = 0;
	public String word;
	public int length;
	public boolean horizontal;
	public String clue;
	public int acrossNumber = -1;
	public int downNumber = -1;
	public String id;
	/**
	 * The label on the clue's first cell, as solutionAt returns it: the same as id.
	 */
	public String solution;

	@Override
	public String toString() {
		return horizontal + "[" + start + ":" + end + "] " + clue;
	}

}
