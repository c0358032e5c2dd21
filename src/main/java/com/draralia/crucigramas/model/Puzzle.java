/*
 * Models one crossword built from parsed clue lines. The constructor splits each horizontal and
 * vertical entry on '|' into id, clue text, start, number and answer, and files them as Clue
 * objects in two maps and as display rows in keys and words. setSolutions also seeds start with
 * one entry per solution cell, so a later setStart call replaces that default. The remaining
 * fields are plain values that PuzzleLoader sets after construction.
 */
package com.draralia.crucigramas.model;

import android.content.Context;

import com.draralia.crucigramas.R;

import java.io.Serializable;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Puzzle implements Serializable {

	private String path;
	private String solutions[];
	private String[] start;
	private String cells[];
	private String numbers[];
	private String puzzleId;
	private String fileName;
	/**
	 * Display rows: a resource header, each horizontal clue text, a second header, then each
	 * vertical clue text. words holds the matching answer at the same index, and the header at
	 * header positions.
	 */
	public Vector<String> keys = new Vector<String>();
	public Vector<String> words = new Vector<String>();
	/**
	 * Keyed by the id with spaces removed; verticalClues is keyed by the raw id.
	 */
	public ConcurrentHashMap<String, Clue>horizontalClues = new ConcurrentHashMap<String, Clue>();
	public ConcurrentHashMap<String, Clue>verticalClues = new ConcurrentHashMap<String, Clue>();
	private String type = "0";
	private String title;
	/**
	 * Clue text per entry index; entries whose clue text is "0" stay null, and verticalKeys
	 * behaves the same way.
	 */
	public String horizontalKeys[];
	public String verticalKeys[];
	
	private String difficulty;
	
	private String getDifficulty() {
		
		return difficulty;
	}
	
	public String getLocation() {
		
		return getPath();
	}
	
	/**
	 * Compares element by element in order, and arrays of different length are unequal. Both
	 * puzzles need a solutions array.
	 */
	public boolean hasSameSolutions(Puzzle p) {
		
		if (p.solutions.length != solutions.length) {
			return false;
		}
		else {
			for (int i = 0; i < p.solutions.length; i++) {
				
				if (!p.solutions[i].equals(solutions[i])) {
					
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Joins path, difficulty and id with '*', for example "a/p7.txt*100*p7".
	 */
	public String toString() {
		
		return getPath() + "*" + getDifficulty() + "*" + getPuzzleId();
	}
	
	/**
	 * Example entry "12 |River|4|3|NILE" gives key "12", clue "River", start 4, number 3, word
	 * "NILE", length 4 and end 8. A horizontal entry goes into horizontalClues even when its clue
	 * text is "0", while a vertical entry with clue text "0" is skipped entirely. One try spans
	 * both loops, so a malformed entry stops filing at that point and keeps the clues already
	 * filed.
	 */
	public Puzzle(Context mContext, String pathname, String horizontalsList[], String verticalsList[], String solutions[], String type) {
		
		setPath(pathname);
		setSolutions(solutions);
		setType(type);
		// These lengths are read outside the try, so a missing clue list, like missing solutions
		// in setSolutions, throws to the caller instead of leaving a half-built Puzzle.
		int lenH = horizontalsList.length;
		int lenV = verticalsList.length;
		horizontalKeys = new String[lenH];
		verticalKeys = new String[lenV];
		
		try {
			keys.add(mContext.getString(R.string.orizzontale));
			words.add(mContext.getString(R.string.orizzontale));
			
			for (int i = 0; i < lenH; i++) {
				
				String h[] = horizontalsList[i].split("[|]");
	
				Clue c = new Clue();
				String key = h[0].replace(" ", "");
				
				c.horizontal = true;
				c.clue = h[1];
				c.start = Integer.parseInt(h[2]);
				c.acrossNumber = Integer.parseInt(h[3]);
				c.word = h[4];
				c.length = h[4].length();	
				c.end = c.start + c.length;
				c.id = h[0];
				c.solution = h[0];
				horizontalClues.put(key, c);
				
				if (!h[1].equals("0")) {
					horizontalKeys[i] = h[1];
					keys.add(h[1]);
					words.add(h[4]);
				}
				
			}
			keys.add(mContext.getString(R.string.verticale));
			words.add(mContext.getString(R.string.verticale));
			
			for (int i = 0; i < lenV; i++) {
	
				Clue c = new Clue();
				String v[] = verticalsList[i].split("[|]");
				c.horizontal = false;
				c.clue = v[1];
				c.start = Integer.parseInt(v[2]);
				c.downNumber = Integer.parseInt(v[3]);
				c.word = v[4];
				c.length = v[4].length();			
				c.end = c.start + c.length;
				c.id = v[0];
				c.solution = v[0];

				if (!v[1].equals("0")) {
					verticalClues.put(v[0], c);
					verticalKeys[i] = v[1];
					keys.add(v[1]);
					words.add(v[4]);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * Example: solutions ["A","0","B"] give start ["","0",""].
	 */
	public void setSolutions(String[] solutions) {
		this.solutions = solutions;
		this.start = new String[solutions.length];
		for (int i = 0; i < solutions.length; i++) {
			if (solutions[i].equals("0"))
				start[i] = "0";
			else
				start[i] = "";
		}
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A null list leaves the current cells unchanged.
	 */
	public void setCells(String[] cellList) {
		
		if (cellList != null) {
			try {
				int len = cellList.length;
				cells = new String[len];
				
				System.arraycopy(cellList, 0, cells, 0, len);
				cells = cellList;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String[] getKeys() {
		return keys.toArray(new String[keys.size()]);
	}


	public void setPath(String path) {
		this.path = path;
	}

	public void setNumbers(String[] numbers) {
		this.numbers = numbers;
	}

	public String[] getWords() {
		return words.toArray(new String[words.size()]);
	}

	public String getTitle() {
		return title;
	}

	public void setPuzzleId(String puzzleId) {
		this.puzzleId = puzzleId;
	}

	/**
	 * Replaces the start array that setSolutions built; the loader passes the entries of the
	 * file's start line.
	 */
	public void setStart(String[] start) {
		this.start = start;
	}

	public String[] getSolutions() {
		return solutions;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String[] getCells() {
		return cells;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public String[] getNumbers() {
		return numbers;
	}

	public String[] getStart() {
		return start;
	}

	public String getPuzzleId() {
		return puzzleId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getType() {
		return type;
	}
}
