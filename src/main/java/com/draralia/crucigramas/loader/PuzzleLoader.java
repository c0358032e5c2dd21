/*
 * Reads puzzle definitions line by line, either from files in app-private storage (loadPuzzle) or
 * from the APK assets (loadAssetPuzzle), and builds Puzzle objects from them. Both parsers use the
 * instance fields as scratch state: clearFields resets them, the read loop fills them by key, and
 * the Puzzle is then built from them. For this reason one loader must not run two parses at once.
 * listAssetPuzzles keeps only non-null results, while loadSavedPuzzles adds whatever loadPuzzle
 * returns.
 */
package com.draralia.crucigramas.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.draralia.crucigramas.model.Puzzle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

/**
 * Parses puzzle text made of key=value lines into instance fields. Each parse starts from unset
 * fields, so a key missing from a file is not taken from the previous file.
 */
public class PuzzleLoader implements Serializable {

	private Context context;
	/**
	 * Entries of the "verticali=" line split on '#', with the key removed from the first entry
	 * only.
	 */
	private String[] verticals;
	/**
	 * Text of the size line; it becomes both the Puzzle title and part of its file name.
	 */
	private String size;
	private String puzzleId;
	/**
	 * Entries of the "start=" line split on commas; only the first entry has the key and any '-'
	 * removed.
	 */
	private String[] start;
	private String horizontals[];
	/**
	 * Stays "0" when a file has no type line; "1" overrides the difficulty in both parsers.
	 */
	private String type = "0";
	/**
	 * Entries of the "numbers=" line split on commas, with the key removed from the first entry.
	 */
	private String numbers[];
	private String difficulty;
	private String[] solutions;
	
	
	public PuzzleLoader(Context c) {
		
		context = c;
	}

	
	/**
	 * Parses each entry of the asset directory as path/name. An entry that throws or returns null
	 * is left out, and an IOException while listing gives an empty array rather than null.
	 */
	public Puzzle[] listAssetPuzzles(String path) { 

		Vector<Puzzle> puzzleList = new Vector<Puzzle>();

		AssetManager am = context.getResources().getAssets();

		try {

		//now we will call Lists method and traverse our Assest. folder.

		String files[] = am.list(path);

		if (files != null) { 
			for (String asset : files) {
				    try {

					Puzzle p = loadAssetPuzzle(path + "/" + asset);
					
					if (p != null) {
						puzzleList.add(p);
					}
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		} 
		else { 
			Log.d("FileM", "Not Found");
		}

		} catch (IOException e) {
				e.printStackTrace();
		}

		
		return puzzleList.toArray(new Puzzle[puzzleList.size()]);
		
	}


		
	
	
	/**
	 * Parses every file in the app's files directory whose name contains ".cp" anywhere, so "a.cp"
	 * and "x.cpz" both match. If anything inside the try throws, the result is null rather than an
	 * array.
	 */
	public Puzzle[] loadSavedPuzzles(String complete) {
		
		Puzzle puzzle;

		Vector<Puzzle> puzzleList = new Vector<Puzzle>();
		Puzzle puzzles[] = null;
		
		try {
			File dir = context.getFilesDir();

			for (String fileName: dir.getAbsoluteFile().list()) {
				if (fileName.contains(".cp")) {
					puzzle = loadPuzzle(fileName);
					puzzleList.add(puzzle);
				}
			}
			
			puzzles = puzzleList.toArray(new Puzzle[puzzleList.size()]);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return puzzles;
	}
	


	
	
	/**
	 * Every field is reset before a parse, so a line that a file lacks leaves it unset.
	 */
	private void clearFields() {
		start = null;
		type = "0";
		size = puzzleId = difficulty = null;
		numbers = solutions = horizontals = verticals = null;
	}

	/**
	 * Opens path with openFileInput, so it names a file in the app's private files directory. Keys
	 * match by substring anywhere in the line, and there is no continue, so one line can set
	 * several fields. A read error keeps the fields already filled, and the Puzzle is still built.
	 * The result is null when the Puzzle constructor throws, for instance when no solution,
	 * orizzontali or verticali line was read.
	 */
	public Puzzle loadPuzzle(String path) {

		Puzzle puzzle;

		BufferedReader input = null; 
		String line;
		clearFields();


		try { 

			try {
				input = new BufferedReader(
						new InputStreamReader(
								context.openFileInput(path)));     
		

				while ((line = input.readLine()) != null) { 

					// Example: "start=-1,0,2" becomes ["1","0","2"]; only the first entry carries
					// the key, so only it is cleaned.
					if (line.contains("start=")) {
						start = line.split("[,]");

						start[0] = start[0].replaceAll("start=", "");
						start[0] = start[0].replaceAll("-", "");
					}
					
					if (line.contains("type=")) {
						// Only the text before the first comma is kept, so "type=1,x" gives "1".
						type = line.split("[,]")[0];

						type = type.replaceAll("type=", "");
					}

					if (line.contains("size=")) {
						size = line.split("[,]")[0];

						size = size.replaceAll("size=", "");
					}


					if (line.contains("puzzleId=")) {
						puzzleId = line.split("[,]")[0];

						puzzleId = puzzleId.replaceAll("puzzleId=", "");
					}

					if (line.contains("solution=")) {
						solutions = line.split("[,]");

						solutions[0] = solutions[0].replaceAll("solution=", "");


					}

					if (line.contains("numbers=")) {
						numbers = line.split("[,]");

						numbers[0] = numbers[0].replaceAll("numbers=", "");
					}

					if (line.contains("difficulty=")) {
						difficulty = line.split("[,]")[0];

						difficulty = difficulty.replaceAll("difficulty=", "");
					}


					// Split on '#' rather than commas; Puzzle later splits each entry on '|'.
					if (line.contains("orizzontali=")) {

						horizontals = line.split("[#]");

						horizontals[0] = horizontals[0].replaceAll("orizzontali=", "");
					}


					if (line.contains("verticali=")) {

						verticals = line.split("[#]");
						verticals[0] = verticals[0].replaceAll("verticali=", "");
					}


				}
			}

			catch (Exception e) {  
				e.printStackTrace();       
			}

			finally {  
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}  
		}  

		catch (Exception e) {
			e.printStackTrace();
		}

		puzzle = null;

		try {
			puzzle = new Puzzle(context, path, horizontals, verticals, solutions, type);
			puzzle.setTitle(size);
			puzzle.setPuzzleId(puzzleId);
			puzzle.setNumbers(numbers);
			puzzle.setType(type);
			
			// Type "1" replaces any difficulty read from the file with "100"; the asset parser
			// uses "1" for the same case.
			if (type.equals("1")) {
				difficulty = "100";
			}
			puzzle.setDifficulty(difficulty);
			// Combines id and size, so id "p7" and size "13" give "p7_13.txt"; a missing line puts
			// "null" in its place.
			puzzle.setFileName(puzzleId + "_" + size + ".txt");
			// Only a file with a start line replaces the start array that setSolutions derived in
			// the constructor.
			if (start != null) {
				puzzle.setStart(start);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		
		return puzzle;
	}



	/**
	 * Exceptions are caught per line, so reading goes on to the end of the asset; the flag set
	 * there decides the result below. An IOException on open or read returns null. An exception
	 * from the Puzzle constructor is not caught here and reaches the caller, which
	 * listAssetPuzzles catches.
	 */
	public Puzzle loadAssetPuzzle(String path) {

		AssetManager am = context.getAssets();
		boolean parsedOk = true;
		Puzzle puzzle = null;

		InputStream inputStream;
		clearFields();
		
		BufferedReader input = null; 
		String line;

		try {
			
			inputStream = am.open(path);
			input = new BufferedReader(new InputStreamReader(inputStream));

			 while ((line = input.readLine()) != null) {
				 
				 try {
					 // start, size, type and puzzleId lines carry nothing else
					 if (line.contains("start=")) {
						 start = line.split("[,]");

							start[0] = start[0].replaceAll("start=", "");
							start[0] = start[0].replaceAll("-", "");
							continue;
						}

					 if (line.contains("size=")) {
							size = line.split("[,]")[0];

							size = size.replaceAll("size=", "");
							continue;
						}

					 if (line.contains("type=")) {
							type = line.split("[,]")[0];

							type = type.replaceAll("type=", "");
							continue;
						}

						if (line.contains("puzzleId=")) {
							puzzleId = line.split("[,]")[0];

							puzzleId = puzzleId.replaceAll("puzzleId=", "");
							continue;
						}

						// From here on there is no continue, so as in loadPuzzle one line may set
						// several of the remaining fields.
						if (line.contains("solution=")) {
							solutions = line.split("[,]");

							solutions[0] = solutions[0].replaceAll("solution=", "");


						}

						if (line.contains("numbers=")) {
							numbers = line.split("[,]");

							numbers[0] = numbers[0].replaceAll("numbers=", "");
						}

						if (line.contains("orizzontali=")) {

							horizontals = line.split("[#]");

							horizontals[0] = horizontals[0].replaceAll("orizzontali=", "");
						}


						if (line.contains("verticali=")) {

							verticals = line.split("[#]");
							verticals[0] = verticals[0].replaceAll("verticali=", "");
						}
						
						if (line.contains("difficulty=")) {
							difficulty = line.split("[,]")[0];

							difficulty = difficulty.replaceAll("difficulty=", "");
						}


					} catch (Exception e) {
						e.printStackTrace();
						parsedOk = false;
					}
			 }
			
			inputStream.close();

			// a line that failed to parse discards the whole puzzle
			if (!parsedOk) {
				return null;
			}

			puzzle = new Puzzle(context, path, horizontals, verticals, solutions, type);
			if (start != null) {
				puzzle.setStart(start);
			}
			// Type "1" forces difficulty "1", whatever the difficulty line said.
			if (type.equals("1")) {
				difficulty = "1";
			}
			puzzle.setTitle(size);
			puzzle.setPuzzleId(puzzleId);
			puzzle.setNumbers(numbers);
			puzzle.setDifficulty(difficulty);
			puzzle.setFileName(puzzleId + "_" + size + ".txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return puzzle;
	}
}
