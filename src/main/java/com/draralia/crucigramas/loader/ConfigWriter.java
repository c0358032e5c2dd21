/*
 * Keeps app state in private app files in two ways: a Properties map that is written back to
 * fileName on every putValue, and Java serialization for whole Puzzle objects in files the caller
 * names. getClueLists pairs each asset puzzle with its stored status to build the list entries,
 * and readMap parses text assets into maps.
 */
package com.draralia.crucigramas.loader;

import android.content.Context;

import com.draralia.crucigramas.model.ClueLists;
import com.draralia.crucigramas.model.Puzzle;
import com.draralia.crucigramas.util.TextLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * Key/value store kept in a private file of the app, written again on every change. Puzzle
 * statuses are stored by asset path: "1" started, "2" completed. Whole puzzles are kept in private
 * files of their own.
 */
public class ConfigWriter {

	private Context context;
	private String fileName;
	/**
	 * In-memory copy of the file; getStatus reads only this, so values that another ConfigWriter
	 * instance writes after construction are not seen here.
	 */
	private Properties values = new Properties();

	/**
	 * With load set, the values already stored in fileName are read first; otherwise the store
	 * starts empty and the first change replaces the file.
	 */
	public ConfigWriter(Context context, String fileName, boolean load) {
		this.context = context;
		this.fileName = fileName;
		if (load) {
			try {
				InputStream in = context.openFileInput(fileName);
				values.load(in);
				in.close();
			} catch (FileNotFoundException e) {
				// nothing stored yet
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void putValue(String key, String value) {
		values.setProperty(key, value);
		try {
			// The whole map is written again, and MODE_PRIVATE replaces the previous file, so each
			// call rewrites everything.
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			values.store(out, null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setStatus(String path, String status) {
		putValue(path, status);
	}

	/**
	 * "0" for a puzzle that was never opened.
	 */
	public String getStatus(String path) {
		return values.getProperty(path, "0");
	}

	/**
	 * Keeps the whole puzzle, its cells included, in the private file fileName.
	 */
	public void savePuzzle(String fileName, Puzzle puzzle) {
		try {
			// writeObject needs the Puzzle and everything it holds to be Serializable; otherwise
			// the resulting IOException is only printed.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(puzzle);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when nothing was saved under fileName, or when it cannot be read back.
	 */
	public Puzzle loadPuzzle(String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			Puzzle puzzle = (Puzzle) in.readObject();
			in.close();
			return puzzle;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One list per asset folder (9x9, 11x11, 13x13, 15x15), each entry
	 * "path*difficulty*puzzleId*status".
	 */
	public ClueLists getClueLists() {
		ClueLists clueLists = new ClueLists();
		PuzzleLoader loader = new PuzzleLoader(context);
		addPuzzles(loader.listAssetPuzzles("9x9"), clueLists.size9);
		addPuzzles(loader.listAssetPuzzles("11x11"), clueLists.size11);
		addPuzzles(loader.listAssetPuzzles("13x13"), clueLists.size13);
		addPuzzles(loader.listAssetPuzzles("15x15"), clueLists.size15);
		return clueLists;
	}

	private void addPuzzles(Puzzle[] puzzles, Vector<String> list) {
		for (Puzzle p : puzzles) {
			// p.toString() already gives path*difficulty*puzzleId, so a puzzle that was never
			// opened becomes for example "15x15/cruci01.txt*2*Cruciverba 1*0".
			list.add(p.toString() + "*" + getStatus(p.getPath()));
		}
	}

	/**
	 * Reads an asset of WORD=text lines into a map from WORD to text. Lines without '=' are
	 * skipped; a missing asset gives an empty map.
	 */
	public static HashMap<String, String> readMap(String fileName, Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		String text = TextLoader.readAsset(context, fileName);
		if (text == null) {
			return map;
		}
		for (String line : text.split("\n")) {
			int sep = line.indexOf('=');
			// sep > 0 also drops lines that start with '='. Keys and values are trimmed, which
			// removes a trailing \r, and a repeated key keeps its last value.
			if (sep > 0) {
				map.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
			}
		}
		return map;
	}
}
