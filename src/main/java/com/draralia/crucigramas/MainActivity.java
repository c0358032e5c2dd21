/*
 * Runs one crossword puzzle screen. It takes a Puzzle from the launching intent, builds a grid
 * adapter and a custom KeyboardView for the puzzle's type, and restores any saved letters through
 * configStore. It then reacts to grid taps, key codes, menu items and swipes. A tap picks a cell
 * and an across/down word pair through findWords, and the horizontal flag and cluePair then decide
 * which word is highlighted and where typing moves the cursor. Progress, completion status and the
 * grid margin are written back as the player goes. The scoring fields (pointsLeft, unsolvedCount,
 * scoreDivisor, hintCount) are reduced by hints and checks and turned into a record in
 * completePuzzle. Every handler depends on onCreate having set gridAdapter, keyboardView,
 * configStore and clueHints.
 */
package com.draralia.crucigramas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.crucigramas.adapters.DescriptionAdapter;
import com.draralia.crucigramas.adapters.GridAdapter;
import com.draralia.crucigramas.adapters.NumberedGridAdapter;
import com.draralia.crucigramas.adapters.LowerCaseGridAdapter;
import com.draralia.crucigramas.loader.ConfigWriter;
import com.draralia.crucigramas.loader.PuzzleLoader;
import com.draralia.crucigramas.model.Clue;
import com.draralia.crucigramas.model.ClueLists;
import com.draralia.crucigramas.model.Puzzle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

@SuppressLint("DefaultLocale")
public class MainActivity extends AdsActivity {

	/**
	 * Deserialized from the "codewordObj" intent extra in onCreate. If it is missing, onCreate
	 * returns early and the grid, adapter and keyboard setup is skipped.
	 */
	Puzzle puzzle;
	GridView gridView;
	ListView clueListView;
	GridAdapter gridAdapter;
	ArrayAdapter<String> clueAdapter;
	ConfigWriter configStore;
	/**
	 * Pixel thresholds used by onTouch: a swipe must travel more than 200 horizontally while
	 * moving less than 200 vertically.
	 */
	final int horizontalSwipeLimit = 200;
	final int verticalSwipeLimit = 200;
	private int startScore;
	private Context context;
	private ListView clueListView2;
	private Menu optionsMenu;
	KeyboardView keyboardView;
	/**
	 * Points still available for this puzzle. It starts at 90 and is doubled to 180 for puzzle
	 * type "1". Hints and checks lower it, and completePuzzle multiplies it into earnedPoints and
	 * then sets it to 0.
	 */
	public int pointsLeft = 90;
	public boolean helpEnabled = false;
	InputMethodManager inputMethodManager = null;
	/**
	 * Set after the solution is shown from the SOLUZIONE menu item. The next grid tap, or
	 * onDestroy, calls restoreProgress and clears it.
	 */
	boolean resetPending = false;
	/**
	 * Chooses the cursor advance after typing in keyboardListener: 0 moves one cell, and any other
	 * value (1 by default) skips over cells that are already correct.
	 */
	int fillMode = 1;

	boolean autoAdvance = true;
	/**
	 * The word of the current clue, used as the lookup key into clueHints by revealClue and the
	 * feedback menu item.
	 */
	String currentClueKey = "";

	int errorCount = 0;
	int earnedPoints = 0;
	int hintCount = 0;
	Clue currentClue = null, previousClue = null;
	/**
	 * Index 0 holds the across word and index 1 the down word returned by findWords for the
	 * selected cell. Either may be null. lastCluePair keeps the pair from the previous tap.
	 */
	Clue[] cluePair = new Clue[2];
	Clue[] lastCluePair = new Clue[2];
	/**
	 * True while the across word is the active direction. It controls highlighting, cursor
	 * movement and which clue text is shown.
	 */
	boolean horizontal = true;
	static String marketPrefix = "market://details?id=";
	/**
	 * Static count of puzzles opened, read and incremented in onCreate. It selects the promotion
	 * icon and text by modulo 7.
	 */
	static long launchCount;
	float touchDownX = 0, touchUpX = 0;
	float touchDownY = 0, touchUpY = 0;
	/**
	 * Starts as the number of puzzle keys. Each word hint lowers it by 1, and it becomes 0 when a
	 * saved puzzle is reloaded already solved, which makes any later score 0.
	 */
	private int unsolvedCount;
	private boolean landscape;
	private Toolbar toolbar;
	private int coverDrawable;
	private String[] shareInfo;
	/**
	 * Divides the score. It is 1 for a fresh puzzle, 2 when saved cells were restored or the
	 * puzzle was restarted, and 4 once the solution dialog has been opened.
	 */
	private int scoreDivisor;
	/**
	 * Map from answer word to encyclopedia text, loaded in onCreate and cleared before moving to
	 * the next puzzle.
	 */
	private HashMap<String, String> clueHints;
	/**
	 * gridMargin is a pixel margin subtracted from screenSize to get cellSizeBase.
	 * It is kept between 1 and 550 by the zoom keys and the zoom menu items, and persisted through
	 * AppPrefs.setGridMargin.
	 */
	private int gridMargin, selectedCell = -1,
			previousCell = -1, gridSize = 11, screenSize = 0,
			cellSizeBase = 0;
	/**
	 * "0" selects the numbered adapter and GridClickHandler, and any other value selects the
	 * lower-case adapter and AltGridClickHandler. Only "1" switches to the single-spaced keyboard,
	 * the alternate listener, double points and a hidden clue list.
	 */
	private String puzzleType;
	private AdView adView;

	/**
	 * Guards the completion dialog and scoring so they run once per activity instance, even though
	 * several paths can detect a finished grid.
	 */
	private boolean completed = false;
	/**
	 * When true, openNextPuzzle returns at once without loading anything.
	 */
	private boolean nextPuzzleBlocked = false;

	/**
	 * Salva lo stato corrente della griglia
	 */
	private void saveProgress() {
		/************************************* PERSISTENCE *************************************/
		try {
			// The adapter's letters are copied into the puzzle before saving, so the stored file
			// carries the grid as typed. Any exception is printed and swallowed, so a failed save
			// leaves the screen running.
			String fileName = puzzle.getFileName();
			// Setto Cells
			puzzle.setCells(gridAdapter.letters);
			configStore.savePuzzle(fileName, puzzle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/************************************* PERSISTENCE *************************************/
	}

	/**
	 * Writes the solution letter into the selected cell and recomputes its state with the cell's
	 * number. It does nothing while no cell is selected (-1).
	 */
	private void revealCell() {
		try {
			if (this.selectedCell != -1) {
				String l = puzzle.getSolutions()[selectedCell];
				String num = puzzle.getNumbers()[selectedCell];
				gridAdapter.setLetter(l, selectedCell);
				gridAdapter.setStateAt(
						selectedCell,
						gridAdapter.cellStateFor(l, num, true)
								.intValue());

				// The grid counts as finished only when no cell is blank and no letter is wrong.
				// Here the solved status "2" is written only on the first completion, together
				// with the dialog and the scoring.
				if (gridAdapter.hasBlankCell() == 0
						&& gridAdapter.countWrongLetters() == 0) {

					// Controllo setto lo stato della lista come completo
					if (!completed) {
						configStore.setStatus(
								puzzle.getPath(), "2");
						buildCompletionDialog(
								this.context,
								getResources()
										.getString(
												R.string.completed_text)
										+ "\n",
								R.drawable.victory,
								shareInfo[0],
								shareInfo[1],
								coverDrawable).show();
						completePuzzle();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the whole active word with correct letters, shows its encyclopedia entry when one
	 * exists, and runs the completion check. It does nothing while no cell is selected.
	 */
	private void revealClue() {
		if (selectedCell != -1) {
			Clue clue;
			// Tengo conto della selezione di clue
			if (this.horizontal) {
				// Across clues hold start and end as column positions, so the row offset
				// (acrossNumber * gridSize) turns them into absolute cells. Example: gridSize 11,
				// acrossNumber 3, start 2 and end 6 give cells 35 to 39. Down clues are passed
				// unshifted.
				int offset = cluePair[0].acrossNumber * gridSize;
				gridAdapter.setRangeCorrect(cluePair[0].start + offset,
						cluePair[0].end + offset, true);
				clue = cluePair[0];
			} else {
				gridAdapter.setStepRange(cluePair[1].start,
						cluePair[1].end, true);
				clue = cluePair[1];
			}
			currentClueKey = clue.word;

			// check Encyclopedia DB
			if (clueHints.containsKey(currentClueKey)
					&& clueHints.get(currentClueKey).length() > 10) {
				this.showClues(
						new String[] { currentClueKey + ":"
								+ clueHints.get(currentClueKey) },
						clueListView, true);
			}

			// Invalidating the views and setting the adapter again forces the GridView to redraw
			// every cell with the new states.
			gridView.invalidateViews();
			gridView.setAdapter(gridAdapter);

			if (gridAdapter.hasBlankCell() == 0
					&& gridAdapter.countWrongLetters() == 0) {
				// Controllo setto lo stato della lista come completo
				try {
					if (configStore.getStatus(
							this.puzzle.getPath())
							.equals("2"))
						;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike revealCell, this path writes status "2" whenever the grid is full and
				// correct, while the dialog and score are still limited to the first completion.
				try {
					configStore.setStatus(
							puzzle.getPath(), "2");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!completed) {
					buildCompletionDialog(
							this.context,
							getResources().getString(
									R.string.completed_text)
									+ "\n",
							R.drawable.victory,
							shareInfo[0],
							shareInfo[1],
							coverDrawable).show();
					completePuzzle();
				}
			}
		}
	}

	/**
	 * Icona della promozione
	 * 
	 * @param launchCount
	 */
	public int coverForDay(long launchCount) {
		// Maps launchCount modulo 7 to a promotion icon, and remainders 5 and 6 share the same
		// icon. A negative count gives a negative remainder, matches no case and falls through to
		// -1.
		switch ((int) (launchCount % 7)) {
		case (0):
			return R.drawable.codewords_60;
		case (1):
			return R.drawable.scramble_60;
		case (2):
			return R.drawable.fill_in_60;
		case (3):
			return R.drawable.fill_in_num_60;
		case (4):
			return R.drawable.word_find_60;
		case (5):
			return R.drawable.maze_60;
		case (6):
			return R.drawable.maze_60;
		}
		return -1;
	}

	/**
	 * Dialog Finale
	 * 
	 * @param self
	 * @param title
	 * @param id
	 * @param message
	 * @param hotAdURL
	 * @param hotAdCoverId
	 */
	public Dialog buildCompletionDialog(Context self, String title,
			int id, String message, final String hotAdURL,
			int hotAdCoverId) {
		// Builds, but does not show, the end-of-puzzle dialog; callers call show(). The title goes
		// in the text view and id is the image. message is parsed as HTML, with link movement so
		// its links respond to taps. The image button opens hotAdURL with ACTION_VIEW.
		final Dialog dialog = new Dialog(self,
				R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog);
		// set the custom dialog components - text, image and button
		TextView text = dialog
				.findViewById(R.id.text);
		text.setText(title);
		final ImageView image = dialog
				.findViewById(R.id.image);
		image.setImageResource(id);
		ImageButton hotAdButton = dialog
				.findViewById(R.id.imageButton1);
		hotAdButton
				.setImageResource(hotAdCoverId);
		hotAdButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW, Uri.parse(hotAdURL));
						startActivity(browserIntent);
					}
				});

		TextView text1 = dialog
				.findViewById(R.id.text1);
		text1.setMovementMethod(LinkMovementMethod
				.getInstance());
		text1.setText(Html.fromHtml(message));

		Button dialogButton = dialog
				.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing with OK turns ads back on through AdsActivity before dismissing.
						AdsActivity.showAds(true);
						dialog.dismiss();
					}
				});
		return dialog;
	}

	/**
	 * An empty string is returned unchanged. Otherwise only the first character is upper-cased
	 * with the default locale, and the rest is kept as given.
	 */
	public String capitalize(String s) {
		if (s.length() == 0)
			return s;
		return s.substring(0, 1).toUpperCase()
				+ s.substring(1);
	}

	/**
	 * Riempimento banda definizione
	 * 
	 * @param clue
	 */
	public void showClueDefinition(Clue[] clue) {
		// Shows a one-line clue band. The line is the across clue with a left arrow while
		// horizontal, or the down clue with an up arrow otherwise. It stays the empty string when
		// clue is null or the needed side is null. A new DescriptionAdapter replaces clueAdapter
		// on each call.
		String value = "";

		String definitions[] = new String[] { value };
		if (clue != null) {
			if (clue[0] != null && horizontal) {
				definitions[0] = "[\u2190]:"
						+ capitalize(clue[0].clue);
			}
			if (clue[1] != null && !horizontal) {
				definitions[0] = "[\u2191]:"
						+ capitalize(clue[1].clue);
			}
		}

		ArrayList<String> definitionArray = new ArrayList<String>();
		definitionArray.addAll(Arrays
				.asList(definitions));
		// create ArrayAdapter
		clueAdapter = new DescriptionAdapter(this,
				R.layout.definizione, definitionArray, false);
		clueListView.setAdapter(clueAdapter);

	}

	/**
	 * Wraps myLines in a new DescriptionAdapter. In portrait the list is first widened to
	 * screenSize so the band spans the grid. Failures are only printed.
	 */
	public void showClues(String[] myLines, ListView listView,
			boolean withGUI) {
		try {
			ArrayList<String> arrList = new ArrayList<String>(
					Arrays.asList(myLines));
			clueAdapter = new DescriptionAdapter(this,
					R.layout.definizione, arrList, withGUI);
			if (!landscape) {
				ViewGroup.LayoutParams params = listView
						.getLayoutParams();
				params.width = screenSize;
				listView.setLayoutParams(params);
			}
			listView.setAdapter(clueAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Imposta le colonne e la dimensione delle celle della griglia
	 * 
	 * @param size
	 */
	public void setGridColumns(int size) {
		// Cell width is cellSizeBase divided by the column count, using integer division, and the
		// grid height is (gridSize + 5) cells. Example: cellSizeBase 714 and size 11 give 64-pixel
		// cells and a height of 16 * 64 = 1024. Before gridView exists, nothing happens.
		if (gridView != null) {
			// Setting
			gridView.setNumColumns(size);
			int cellSize = cellSizeBase / size;
			gridView.setColumnWidth(cellSize);
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.getLayoutParams().height = (gridSize + 5)
					* cellSize;
			gridAdapter.setCellSize(cellSize);
		}
	}

	/**
	 * Scegli promozione
	 * 
	 * @param day
	 */
	public String[] promoForDay(int day) {
		// Returns two strings: index 0 is HTML promotion text and index 1 is a store link built as
		// marketPrefix + package + "&rdid=" + package. day modulo 7 picks the entry, and 5 and 6
		// give the same one. A negative day matches no case, so both entries stay null unless the
		// check below replaces them.
		String pkg = "com.codewordsapp1";
		String[] returnValue = new String[2];
		switch (day % 7) {
		case 0:
			pkg = "com.codewordsapp1";
			returnValue[0] = "<u><strong>Da Provare</strong></u><p><strong>I Cruciverba Crittografati</strong><br/>a numero uguale corrisponde lettera uguale. Alla fine una frase famosa verrà slevata.<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 1:
			pkg = "com.scramblemaster";
			returnValue[0] = "<u><strong>Da Provare</strong></u><p>Testa la tua conoscenza dell'italiano con <b>Scrumble Master</b>.<br/>Combina tutte le lettere e forma quante più parole è possibile<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 2:
			pkg = "com.fillinappenfree";
			returnValue[0] = "<u><strong>Potrebbe piacerti anche..</strong></u><p>Il gioco del <b>Crucintarsio</b>.<br/>Inserisci tutte le parole elencate nello schema.<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 3:
			pkg = "com.fillinnumappfree";
			returnValue[0] = "<u><strong>Ti piacciono i numeri?..</strong></u><p>Il gioco dei <b>Crucintarsi Numerici</b>.<br/>Inserisci tutti i numberi elencati nello schema.<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 4:
			pkg = "com.wordfindfree";
			returnValue[0] = "<u><strong>Da provare anche..</strong></u><p>Il gioco del <b>Crucipuzzle</b>.<br/>Trovate tutte le parole elencate nello schema. Alla fine le lettere rimanenti sveleranno una frase famosa.<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 5:
			pkg = "puzzles.alba.mazeescapepuzzle";
			returnValue[0] = "<u><strong>Da provare anche il nostro..</strong></u><p>Il gioco quiz <b>Fuga dal Labirinto</b>.<br/>Rispondi a tutte le domande ed aiuta il piccolo Einstein ad uscire dal labirinto..<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		case 6:
			pkg = "puzzles.alba.mazeescapepuzzle";
			returnValue[0] = "<u><strong>Da provare anche il nostro..</strong></u><p>Il gioco quiz <b>Fuga dal Labirinto</b>.<br/>Rispondi a tutte le domande ed aiuta il piccolo Einstein ad uscire dal labirinto..<br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + pkg
					+ "&rdid=" + pkg;
			break;
		}
		// When the promoted package is already installed, text and link are replaced by the
		// pro-version offer. onCreate spots that case by looking for the pro package name in index
		// 1 and swaps the cover icon.
		if (DialogHelper.isPackageInstalled(context, pkg)) {
			returnValue[0] = "Stanco della Pubblicità?<br/>Scarica le versione PRO per soli 2.99€<br/> Niente pubblicitá e molti piú schemi.<br/><br/><b>Clicca</b> sull'icona per scaricare</b>";
			returnValue[1] = marketPrefix + "com.cruciapp"
					+ "&rdid=" + "com.cruciapp";
		}
		return returnValue;
	}

	/**
	 * Passa al prossimo schema della serie
	 */
	public void openNextPuzzle() {
		// Moves to the puzzle that follows the current one in the list for its size. Only sizes 9,
		// 11, 13 and 15 have a list. Any other size leaves codeLocations null, and the resulting
		// exception is caught, so nothing happens.
		if (nextPuzzleBlocked) {
			return;
		}
		try {
			ClueLists clueLists = configStore.getClueLists();
			String[] codeLocations = null;
			String dir = "";

			if (gridSize == 9) {
				codeLocations = clueLists.getSize9();
				dir = "9x9";
			}
			if (gridSize == 11) {
				codeLocations = clueLists.getSize11();
				dir = "11x11";
			}
			if (gridSize == 13) {
				codeLocations = clueLists.getSize13();
				dir = "13x13";
			}
			if (gridSize == 15) {
				codeLocations = clueLists.getSize15();
				dir = "15x15";
			}

			int len = codeLocations.length;
			for (int i = 0; i < len; i++) {
				// List entries are split on a literal '*', since "[*]" is a character class, and
				// only the part before it is compared with the puzzle's location. When the current
				// puzzle is the last in the list, the loop ends without opening anything.
				String location = codeLocations[i]
						.split("[*]")[0];
				if (location.equals(puzzle.getLocation())) {
					if (i + 1 < len) {
						location = codeLocations[i + 1]
								.split("[*]")[0];
						// Progress is saved before the new puzzle loads. The next puzzle is marked
						// with status "1" and recorded in AppPrefs under its size directory. It is
						// then started as a new instance of this activity through
						// startActivityWithAds.
						saveProgress();
						PuzzleLoader puzzleLoader = new PuzzleLoader(
								context);
						Puzzle c = puzzleLoader
								.loadAssetPuzzle(location);
						Intent intent = new Intent(
								Intent.ACTION_MAIN);
						intent.putExtra("codewordObj", c);
						configStore.setStatus(c.getPath(),
								"1");
						AppPrefs
								.savePuzzleEntry(
										context,
										dir,
										location,
										c.getPuzzleId());
						clueHints.clear();
						clueHints = null;
						gridAdapter = null;
						// Invoco la prossima attività
						intent.setComponent(new ComponentName(
								"com.draralia.crucigramas",
								"com.draralia.crucigramas.MainActivity"));
						startActivityWithAds(intent);
						return;

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assegna il punteggio a schema completato
	 */
	public void completePuzzle() {
		// Scores once per instance: earnedPoints = pointsLeft * unsolvedCount / scoreDivisor,
		// doubled when no hint was used, then added to the stored record. Example: 88 points, 40
		// words, divisor 2 gives 1760, and with hintCount 0 it becomes 3520. Nothing is added when
		// the product is 0.
		if (!completed) {
			completed = true;
			earnedPoints = pointsLeft
					* unsolvedCount / scoreDivisor;
			if(earnedPoints>0) {
				if(hintCount==0) earnedPoints*=2;
				AppPrefs.setRecord(this, AppPrefs.getRecord(this)+earnedPoints);
			}
			pointsLeft = 0;
		}
	}

	/**
	 * Nascondi Tastiera
	 */
	public void hideKeyboard() {
		// Hides and disables the custom keyboard. A later grid tap shows it again.
		keyboardView.setVisibility(View.GONE);
		keyboardView.setEnabled(false);
	}

	@Override
	public void onBackPressed() {

		// Save puzzle
		saveProgress();

		// Progress is saved first. Both finishing calls are wrapped so that an exception from
		// either is ignored and the other still runs.
		try {
			finishAfterTransition();
		} catch (Exception ex) {
		}
		try {
			super.onBackPressed();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Launch count
			try {
				// The persisted counter is read and stored incremented. If reading fails,
				// launchCount becomes 2, which still lets onDestroy re-enable ads since it
				// requires more than 1.
				launchCount = AppPrefs.getPlayedSinceOpened(this);
				AppPrefs.setPlayedSinceOpened(this,
						launchCount + 1);
			} catch (Exception e) {
				launchCount = 2;
			}

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_main);

			// This first width is only needed by the promotion setup below. The orientation branch
			// recomputes screenSize for the layout actually used.
			screenSize = getWindowManager()
					.getDefaultDisplay().getWidth() - 7;
			context = this;

			// The cover icon and promotion text both come from launchCount. If the promotion was
			// replaced by the pro offer, the matching pro icon is used instead.
			coverDrawable = this.coverForDay(launchCount);

			// INTENT INSTALL
			shareInfo = this
					.promoForDay((int) launchCount);

			if (shareInfo[1].contains("com.cruciapp")) {
				coverDrawable = R.drawable.cruci_it_pro_60;
			}

			/************************************* LOAD USER PREFERENCES
			 * *************************************/
			try {
				// The encyclopedia is loaded first, so if reading the size fails, gridMargin falls
				// back to 1 and clueHints is still set.
				clueHints = DialogHelper.loadEncyclopedia(context);
				// gridMargin is stored as a string and parsed back here. A parse failure resets it
				// to 1, its smallest allowed value.
				gridMargin = Integer.valueOf(AppPrefs.getGridMargin(this));
			} catch (Exception ex) {
				gridMargin = 1;
			}
			/************************************* LOAD USER PREFERENCES
			 * *************************************/

			/************************************* LOAD PREFERENCES
			 * *************************************/
			configStore = new ConfigWriter(this,
					"config.txt", true);
			/************************************* LOAD PREFERENCES
			 * [END] *************************************/

			// PORTRAIT
			if (getResources().getBoolean(
					R.bool.portrait_only)) {
				// The portrait_only resource locks the orientation on devices configured for it.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// Inflate Layout
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait sizes the grid from the display width minus 5. Landscape uses the
				// height minus 137 and makes the main layout roughly square. Example: width 720
				// gives screenSize 715, and with gridMargin 101, cellSizeBase becomes 614.
				setContentView(R.layout.activity_main);
				screenSize = getWindowManager()
						.getDefaultDisplay().getWidth() - 5;
				cellSizeBase = screenSize - gridMargin;
				this.landscape = false;
			} else {
				setContentView(R.layout.activity_main_landscape);
				screenSize = getWindowManager()
						.getDefaultDisplay()
						.getHeight() - 137;
				this.landscape = true;

				LinearLayout ll = this
						.findViewById(R.id.LayoutMain);
				ll.getLayoutParams().height = screenSize;
				ll.getLayoutParams().width = screenSize + 10;

				cellSizeBase = screenSize - gridMargin;
			}

			// Crea ListView Bottom
			clueListView = findViewById(R.id.listView1);

			try {

				// Toolbar setup has its own try, so a failure here leaves the rest of onCreate
				// running.
				toolbar = findViewById(R.id.toolbar_main);
				toolbar.setTitleTextColor(Color.WHITE);
				setSupportActionBar(toolbar);

				getSupportActionBar().setDisplayHomeAsUpEnabled(
						true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				toolbar.setNavigationIcon(R.drawable.ic_action_back);
				Drawable iconDrawable = ContextCompat
						.getDrawable(this.getApplicationContext(),
								R.drawable.ic_action_overflow);

				toolbar.setOverflowIcon(iconDrawable);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// ------ Ricevo L array dall' Intent
			Intent startingIntent = this.getIntent();
			// A missing puzzle throws into the outer catch, which returns before any adapter,
			// keyboard or listener is set.
			puzzle = (Puzzle) startingIntent
					.getSerializableExtra("codewordObj");
			if (puzzle == null) {
				throw new Exception();
			} else {
				this.setTitle(puzzle.getPuzzleId());
			}
			//
			this.gridSize = Integer
					.parseInt(puzzle.getTitle());
			//
			try {
				// gridSize above is parsed from the puzzle title, so a non-numeric title also ends
				// setup early. If getType throws, the type falls back to "0", the numbered
				// variant.
				this.puzzleType = puzzle.getType();
			} catch (Exception ex) {
				this.puzzleType = "0";
			}
			// Pesa
			if (puzzleType.equals("1")) {
				// Type "1" puzzles are worth double, so pointsLeft goes from 90 to 180.
				pointsLeft *= 2;
			}

			// Carica Griglia
			gridView = findViewById(R.id.gridview);
			// The grid takes focus, including in touch mode.
			gridView.setFocusable(true);
			gridView.setFocusableInTouchMode(true);

			// orizzontale carica lista Clues
			if (landscape) {

				// Load list of clues
				clueListView2 = findViewById(R.id.clueList2);
				// In landscape, a second list shows every key beside the grid, at 90% of
				// screenSize (600 gives 540). Type "1" puzzles hide this list.
				String[] myLines = puzzle.getKeys();
				ArrayList<String> arrList = new ArrayList<String>();
				arrList.addAll(Arrays.asList(myLines));
				// create ArrayAdapter
				DescriptionAdapter clueAdapter = new DescriptionAdapter(
						this, R.layout.definizione, arrList, false);
				// attach the Adapter to the listView
				clueListView2.setAdapter(clueAdapter);
				ViewGroup.LayoutParams params = clueListView2
						.getLayoutParams();

				params.height = screenSize
						- (int) (screenSize * 0.1);

				if (puzzleType.equals("1")) {
					clueListView2.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			// Returning here skips the second block, so gridAdapter, keyboardView and the
			// listeners stay unset for this instance.
			ex.printStackTrace();
			return;
		}
		try {
			/************************************* GRID DATA ADAPTER
			 * *************************************/
			gridAdapter = puzzleType
					.equals("0") ? new NumberedGridAdapter(
					this, puzzle)
					: new LowerCaseGridAdapter(
							this, puzzle);

			/************************************* GRID DATA ADAPTER
			 * [END] *************************************/
			// FILL IN PROGRESS
			unsolvedCount = puzzle.getKeys().length;
			// unsolvedCount starts as the number of keys, and the divisor is 1 until saved
			// progress is found.
			scoreDivisor = 1;
			Puzzle savedPuzzle = null;
			try {
				savedPuzzle = configStore
						.loadPuzzle(this.puzzle.getFileName());
				// Saved cells restore the letters and set the divisor to 2. If the puzzle's status
				// is "2", the answers are loaded and unsolvedCount becomes 0, so finishing it
				// again scores nothing. Any load error is ignored, and the grid starts empty.
				if ((savedPuzzle != null ? savedPuzzle
						.getCells() : null) != null) {
					scoreDivisor = 2;
					gridAdapter.setLetters(savedPuzzle
							.getCells());
					gridAdapter
							.loadPartial(savedPuzzle
									.getCells());
					gridView.invalidate();
					if (configStore
							.getStatus(this.puzzle.getPath())
							.equals("2")) {
						// Visualizza la soluzione!
						gridAdapter
								.loadAnswers(this.puzzle
										.getSolutions());
						gridView.invalidateViews();
						gridView.setAdapter(gridAdapter);
						unsolvedCount = 0;
					}
				}
			} catch (Exception e) {
			}
			String[] myLines = new String[] { getString(R.string.start_txt) };
			// Example: 40 keys at 90 points with divisor 1 give a startScore of 3600, and restored
			// progress (divisor 2) gives 1800.
			startScore = unsolvedCount * pointsLeft
					/ scoreDivisor;

			myLines[0] += "\n";
			showClues(myLines, clueListView,
					false);

			// Attach the Adapter to the GridView
			gridView.setAdapter(gridAdapter);
			setGridColumns(this.gridSize);

			// Portrait and landscape have their own key layouts. Type "1" replaces either with the
			// single-spaced layout and uses alternateKeyboardListener instead of keyboardListener.
			Keyboard keyboard_wordFill = !landscape ? new Keyboard(
					this, R.xml.kbrd)
					: new Keyboard(this, R.xml.kbrd_l);
			Keyboard keyboardSingleSpaced = puzzleType
					.equals("1") ? new Keyboard(
					this, R.xml.kbrd_ss) : null;

			Keyboard keyboardtoApply = keyboardSingleSpaced == null ? keyboard_wordFill
					: keyboardSingleSpaced;

			keyboardView = this
					.findViewById(R.id.keyboardview);
			keyboardView
					.setKeyboard(keyboardtoApply);
			keyboardView.setPreviewEnabled(true);
			keyboardView
					.setOnKeyboardActionListener(puzzleType
							.equals("1") ? alternateKeyboardListener
							: keyboardListener);
			/******************** Start editing ************/

			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Type "0" uses GridClickHandler and every other type uses AltGridClickHandler. The
			// activity itself receives touches, so onTouch can detect swipes over the grid.
			gridView.setOnItemClickListener(puzzleType
					.equals("0") ? new GridClickHandler()
					: new AltGridClickHandler());
			gridView.setOnTouchListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chiavi di interazione
	 */
	// Listener
	private KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {

		// Letter keys 'a' to 'z' fill the selected cell. Control codes 1000 to 1009 handle delete,
		// enter, OK, next, cell hint, word hint, menu, zoom in, zoom out and check. Each cell
		// action needs a selected cell, since selectedCell is -1 until the first tap.
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

			// Subtracting 32 turns a lower-case ASCII code into its upper-case letter, for example
			// 'c' (99) into 'C' (67). The state is computed against the cell's solution before the
			// letter is written.
			if ((keyCodes[0] >= 'a' && keyCodes[0] <= 'z')
					&& selectedCell >= 0) {
				try {

					String letter = new String(""
							+ ((char) (keyCodes[0] - 32)));
					String answer = gridAdapter
							.solutionAt(selectedCell);

					/************************************* CELL STATE
					 * *************************************/
					gridAdapter
							.setStateAt(
									selectedCell,
									gridAdapter.cellStateFor(
											letter,
											answer,
											false));
					gridAdapter.setLetter(
							letter, selectedCell);
					// Each keystroke that leaves the grid full and correct writes status "2". The
					// dialog and scoring are limited to the first time by completed.
					if (gridAdapter.hasBlankCell() == 0
							&& gridAdapter
									.countWrongLetters() == 0) {

						// Controllo setto lo stato della lista come completo
						configStore.setStatus(
								puzzle.getPath(), "2");

						if (!completed) {
							buildCompletionDialog(
									context,
									getResources()
											.getString(
													R.string.completed_text)
											+ "-",
									R.drawable.victory,
									shareInfo[0],
									shareInfo[1],
									coverDrawable).show();
							completePuzzle();
						}
					}
					/************************************* CELL STATE
					 * [END] *************************************/
					int end1id = gridAdapter.letters.length;

					// Mode 0 moves one step. Across, it stops when the current cell is in the last
					// column: with gridSize 11 and cell 10, (10 + 1) % 11 is 0, so the cursor
					// stays. It also stops when the next solution ends in "b". Down, it moves one
					// row unless the cell below has a "b" solution.
					if (fillMode == 0) { // CYCLE
						// OLD ALGO
						// Check current position
						int tempCell = selectedCell + 1;
						if (horizontal) {
							// Check if terminating on a space
							boolean crossNotTooEnd = (selectedCell + 1)
									% gridSize != 0;
							boolean isSpace = !gridAdapter
									.solutionAt(tempCell)
									.endsWith("b");
							if (isSpace && crossNotTooEnd)
								selectedCell = selectedCell + 1;
						} else {
							// Cells go down
							tempCell = selectedCell
									+ gridSize;
							boolean isSpace = !gridAdapter
									.solutionAt(tempCell)
									.endsWith("b");
							if (isSpace)
								selectedCell = selectedCell
										+ gridSize;

						}
						// The cell the cursor ends on is given the selected state, computed from
						// its letter and solution.
						letter = gridAdapter
								.letterAt(selectedCell);
						answer = gridAdapter
								.solutionAt(selectedCell);
						gridAdapter
								.setStateAt(
										selectedCell,
										gridAdapter.cellStateFor(
												letter,
												answer, true));
					} else { // NEW ALGO
						// Check current position
						int tempCell = selectedCell + 1;
						// Across, the cursor walks right over cells that are filled and correct.
						// It stops at the end of the grid, at a "b" solution, or where the next
						// cell starts a new row, in which case it stays on the last cell of the
						// current row. Example: gridSize 11, typing in cell 8 with cells 9 and 10
						// correct: the cursor reaches 10, and since 11 % 11 is 0 it stays on 10.
						if (horizontal) {
							// Salta le celle gia' corrette della riga
							answer = gridAdapter
									.solutionAt(tempCell);
							letter = gridAdapter
									.letterAt(tempCell);
							boolean alreadySet = gridAdapter
									.isCorrect(tempCell);
							while (!letter.equals(" ")
									&& !letter.equals("")
									&& alreadySet) {
								int nextCell = tempCell + 1;
								if (nextCell >= end1id
										|| answer.endsWith("b"))
									break;

								boolean crossTooBack = tempCell
										% gridSize == 0;
								// Go back first 0 cell
								if (crossTooBack) {
									if (tempCell != 0) {
										selectedCell = tempCell - 1;
									}
									break;
								}

								selectedCell = tempCell;
								answer = gridAdapter
										.solutionAt(nextCell);
								letter = gridAdapter
										.letterAt(nextCell);
								alreadySet = gridAdapter
										.isCorrect(nextCell);
								tempCell = nextCell;

							}
							boolean isntSpace;
							boolean crossWordFinished;
							// The final step onto tempCell is allowed only if its solution is not
							// a "b" cell and tempCell is not the first column of a new row.
							isntSpace = (answer != null)
									&& (!answer
											.endsWith("b"));
							crossWordFinished = tempCell
									% gridSize == 0;
							if (isntSpace
									&& !crossWordFinished)
								selectedCell = tempCell;
						} else {
							// Down, the same skip steps by gridSize while the cell is filled,
							// correct, not "b", and another row exists below it. If a step would
							// leave the grid, tempCell is pulled back one row.
							tempCell = selectedCell
									+ gridSize;
							answer = gridAdapter
									.solutionAt(tempCell);
							letter = gridAdapter
									.letterAt(tempCell);
							boolean alreadySet = gridAdapter
									.isCorrect(tempCell);

							while (!letter.equals(" ")
									&& !letter.equals("")
									&& alreadySet
									&& tempCell
											+ gridSize < end1id
									&& !answer
											.endsWith("b")) {
								selectedCell = tempCell;
								tempCell = tempCell
										+ gridSize;
								if (tempCell >= end1id) {
									tempCell = tempCell
											- gridSize;
									answer = gridAdapter
											.solutionAt(tempCell);

									break;
								}
								answer = gridAdapter
										.solutionAt(tempCell);
								letter = gridAdapter
										.letterAt(tempCell);
								// Cells go down
							}
							boolean isntSpace;
							isntSpace = (answer != null)
									&& (!answer
											.endsWith("b"));
							// The cursor lands on tempCell only when its solution is not a "b"
							// cell. Otherwise it stays on the last skipped cell.
							if (isntSpace) {
								selectedCell = tempCell;

							}
						}
						// The final cell is re-marked as selected so the highlight follows the
						// cursor.
						letter = gridAdapter
								.letterAt(selectedCell);
						answer = gridAdapter
								.solutionAt(selectedCell);
						gridAdapter
								.setStateAt(
										selectedCell,
										gridAdapter.cellStateFor(
												letter,
												answer, true));
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// Code 1006 opens the toolbar's overflow menu from the keyboard.
			if (keyCodes[0] == 1006) {
				toolbar.showOverflowMenu();
			}
			if (keyCodes[0] == 1007) {
				// Zoom griglia -
				saveProgress();
				// Lowering gridMargin enlarges cellSizeBase, so each cell gets wider. For example,
				// with screenSize 715, gridMargin 101 becomes 51, cellSizeBase goes from 614 to 664,
				// and 11 columns go from 55 to 60 pixels. The floor is 1: 30 - 50 = -20 is clamped
				// back to 1.
				if (gridMargin >= 1) {
					gridMargin -= 50;
				}
				if (gridMargin < 1) {
					gridMargin = 1;
				}
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				try {
					// The new margin is saved as a string, which onCreate reads back through
					// Integer.valueOf.
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Check: progress is saved first. With no wrong letters, the grid is saved again and
			// an ok icon is shown; otherwise a danger icon is shown. This key changes no score,
			// unlike the CHECK menu item.
			if (keyCodes[0] == 1009) {

				/************************************* PERSISTENCE
				 * *************************************/
				saveProgress();
				/************************************* PERSISTENCE
				 * [END] *************************************/

				/************************************* CHECK ERRORS
				 * *************************************/

				int iconID = R.drawable.ok;
				String text = "";
				if (gridAdapter
						.countWrongLetters() == 0) {
					text = getResources()
							.getString(
									R.string.check_text_noerrors);

					/************************************* PERSISTENCE
					 * *************************************/
					String filepath = puzzle
							.getFileName();
					puzzle.setCells(gridAdapter.letters);
					try {
						configStore
								.savePuzzle(filepath,
										puzzle);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					/************************************* PERSISTENCE
					 * [END] *************************************/

				} else {
					text = getResources()
							.getString(
									R.string.check_text_errors);
					iconID = R.drawable.danger;
				}

				DialogHelper.createWarningDialog(
						context, text, iconID)
						.show();

				// Load Grid Solution
				gridAdapter.loadGrid(
						gridAdapter.letters, true);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				/************************************* CHECK ERRORS
				 * [END] *************************************/
			}
			if (keyCodes[0] == 1008) {

				// Save puzzle
				saveProgress();

				// gridMargin grows by 50 only while it is at most 500, so it tops out at 550.
				if (gridMargin <= 500) {
					gridMargin += 50;
				}
				// Example: with screenSize 715, margin 101 becomes 151, so cellSizeBase drops from
				// 614 to 564 and 11 columns shrink from 55 to 51 pixels. A margin of 501 stays
				// unchanged.
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				try {
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Delete gives the cell the "empty" state, writes a space and steps back. Across, it
			// steps left only if the previous solution is not "b" and the current cell is not in
			// column 0. Example: with gridSize 11, cell 22 stays because 22 % 11 is 0. Down, it
			// steps up when a row exists above and that cell is not "b".
			if (keyCodes[0] == 1000 && selectedCell >= 0) {
				String answer = gridAdapter
						.solutionAt(selectedCell);
				/************************************* CELL STATE
				 * *************************************/
				gridAdapter
						.setStateAt(
								selectedCell,
								gridAdapter
										.cellStateFor(
												"empty",
												answer,
												false));

				gridAdapter.setLetter(" ",
						selectedCell);

				int tempCell = selectedCell - 1;
				if (horizontal) {
					// Check if terminating on a space
					boolean isntSpace = (tempCell >= 0)
							&& (!gridAdapter
									.solutionAt(
											tempCell)
									.endsWith("b"));
					boolean crossNotTooBack = (tempCell + 1)
							% gridSize != 0;
					if (isntSpace && crossNotTooBack)
						selectedCell = tempCell;
				} else if (selectedCell >= gridSize) {
					// Cells go up
					tempCell = selectedCell
							- gridSize;
					boolean isntSpace = !gridAdapter
							.solutionAt(tempCell)
							.endsWith("b");
					if (isntSpace) {
						selectedCell = tempCell;
					}
				}
				// The cell the cursor ends on gets the selected state, whether or not it moved.
				String letter = gridAdapter
						.letterAt(selectedCell);
				answer = gridAdapter
						.solutionAt(selectedCell);
				gridAdapter
						.setStateAt(
								selectedCell,
								gridAdapter
										.cellStateFor(
												letter,
												answer,
												true));

			} else if (keyCodes[0] == 1001) { // Enter

				// Enter hides the custom keyboard. In landscape, the clue list gets back the full
				// height that a grid tap had shrunk.
				hideKeyboard();
				if (landscape) {
					// Devo modificare la buttom  banda
					clueListView2.getLayoutParams().height =
							screenSize;
				}

			} else if (keyCodes[0] == 1004) { // HELP

				// A cell hint costs 1 point, but only while more than 1 point remains, so the
				// count stops at 1.
				revealCell();
				if (pointsLeft > 1) {
					pointsLeft -= 1;
				}
			} else if (keyCodes[0] == 1005) { // HELP parola

				// A word hint removes that word from the score by lowering unsolvedCount. It costs
				// 2 points when more than 1 point remains, so 2 points drop straight to 0.
				unsolvedCount = unsolvedCount - 1;
				if (pointsLeft > 1) {
					pointsLeft -= 2;
				}
				try {
					revealClue();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (keyCodes[0] == 1002) { // OK
				try {
					// OK replays a tap on the selected cell. The click handler then sees the same
					// cell again and can switch between the across and down words.
					if (selectedCell != -1) {
						gridView.performItemClick(
								gridView,
								selectedCell,
								0);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (keyCodes[0] == 1003) { // NEXT

				// Wraps to cell 0 after the last cell and skips cells whose solution is "0" or
				// ends in "b". If any lookup throws, the cursor resets to 0.
				selectedCell++;
				if (selectedCell == gridSize
						* gridSize) {
					selectedCell = 0;
				}
				// Example with gridSize 11 (121 cells): from cell 120 the cursor wraps to 0, and
				// then moves on past any "0" or "b" cells. The final performItemClick runs the
				// normal tap logic on the new cell.
				try {
					String answer = gridAdapter
							.solutionAt(selectedCell);
					while (answer.equals("0")
							|| answer.endsWith("b")) {
						selectedCell++;
						if (selectedCell == gridSize
								* gridSize) {
							selectedCell = 0;
						}
						answer = gridAdapter
								.solutionAt(selectedCell);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					selectedCell = 0;
				}
				gridView.performItemClick(gridView,
						selectedCell, 0);
			}
		}

		// Only onKey does anything. The press, release, text and swipe callbacks are left empty.
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * Listener used for type "1" puzzles. It handles the same control codes, and its letter range
	 * reaches two codes past 'z'. Letters are written as typed, without the case shift
	 * keyboardListener applies.
	 */
	private KeyboardView.OnKeyboardActionListener alternateKeyboardListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

			// Code 1006 opens the overflow menu, as in keyboardListener.
			if (keyCodes[0] == 1006) {
				toolbar.showOverflowMenu();
			}
			if (keyCodes[0] == 1007) {
				// Zoom griglia -
				saveProgress();
				// Zoom in works as in keyboardListener: the margin drops by 50 with a floor of 1,
				// is saved, and the grid is resized.
				if (gridMargin >= 1) {
					gridMargin -= 50;
				}
				if (gridMargin < 1) {
					gridMargin = 1;
				}
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				try {
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Check works as code 1009 in keyboardListener: progress is saved, a dialog is shown,
			// and the grid is reloaded. No points are taken.
			if (keyCodes[0] == 1009) {

				/************************************* PERSISTENCE
				 * *************************************/
				saveProgress();
				/************************************* PERSISTENCE
				 * [END] *************************************/

				/************************************* CHECK ERRORS
				 * *************************************/

				int iconID = R.drawable.ok;
				String text = "";
				if (gridAdapter
						.countWrongLetters() == 0) {
					text = getResources()
							.getString(
									R.string.check_text_noerrors);

					/************************************* PERSISTENCE
					 * *************************************/
					String filepath = puzzle
							.getFileName();
					puzzle.setCells(gridAdapter.letters);
					try {
						configStore
								.savePuzzle(filepath,
										puzzle);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					/************************************* PERSISTENCE
					 * [END] *************************************/

				} else {
					text = getResources()
							.getString(
									R.string.check_text_errors);
					iconID = R.drawable.danger;
				}

				DialogHelper.createWarningDialog(
						context, text, iconID)
						.show();

				// Load Grid Solution
				gridAdapter.loadGrid(
						gridAdapter.letters, true);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				/************************************* CHECK ERRORS
				 * [END] *************************************/
			}
			if (keyCodes[0] == 1008) {

				// Save puzzle
				saveProgress();
				// Zoom out raises the margin by 50 while it is at most 500, which caps it at 550,
				// then saves it.
				if (gridMargin <= 500) {
					gridMargin += 50;
				}
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				try {
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Delete clears the cell as in keyboardListener, but steps back without looking at the
			// neighbour's solution. It moves left unless the cell is in column 0, or up when not
			// in the first row.
			if (keyCodes[0] == 1000 && selectedCell >= 0) {
				String answer = gridAdapter
						.solutionAt(selectedCell);
				/************************************* CELL STATE
				 * *************************************/
				gridAdapter
						.setStateAt(
								selectedCell,
								gridAdapter
										.cellStateFor(
												"empty",
												answer,
												false));

				gridAdapter.setLetter(" ",
						selectedCell);

				int tempCell = selectedCell - 1;
				if (horizontal) {
					if (tempCell >= 0) {
						gridAdapter
								.solutionAt(tempCell);

						boolean crossNotTooBack = (tempCell + 1)
								% gridSize != 0;
						if (crossNotTooBack)
							selectedCell = tempCell;
					}
				} else {
					// Cells go up
					if (selectedCell >= gridSize) {
						tempCell = selectedCell - gridSize;
						gridAdapter
								.solutionAt(tempCell);
						selectedCell = tempCell;

					}
				}
				String letter = gridAdapter
						.letterAt(selectedCell);
				answer = gridAdapter
						.solutionAt(selectedCell);
				gridAdapter
						.setStateAt(
								selectedCell,
								gridAdapter
										.cellStateFor(
												letter,
												answer,
												true));

			} else if (keyCodes[0] == 1001) { // Enter

				// Enter hides the keyboard and restores the landscape list height.
				hideKeyboard();
				if (landscape) {
					// Devo modificare la buttom  banda
					clueListView2.getLayoutParams().height =
							screenSize;
				}

			} else if (keyCodes[0] == 1004) { // HELP

				// Same costs as in keyboardListener: 1 point per cell hint, 2 per word hint.
				revealCell();
				if (pointsLeft > 1) {
					pointsLeft -= 1;
				}
			} else if (keyCodes[0] == 1005) { // HELP parola

				unsolvedCount = unsolvedCount - 1;
				if (pointsLeft > 1) {
					pointsLeft -= 2;
				}
				// Here revealClue is not wrapped in a try, so an exception from it reaches onKey
				// itself.
				revealClue();

			} else if (keyCodes[0] == 1002) { // OK

				try {
					if (selectedCell != -1) {
						gridView.performItemClick(
								gridView,
								selectedCell,
								0);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (keyCodes[0] >= 'a'
					&& keyCodes[0] <= 'z' + 2
					&& selectedCell >= 0) {
				try {

					// letter holds the numeric key code as text and is overwritten before it is
					// read. realLetter is the typed character itself. Code 'z' + 1 enters "0".
					String letter = new String(""
							+ keyCodes[0]);
					String realLetter = new String(""
							+ ((char) (keyCodes[0])));

					// Il tasto dopo la z inserisce lo zero
					if (keyCodes[0] == 'z' + 1) {
						realLetter = new String("0");
					}

					// The state is computed for every key in the range, but code 'z' + 2 writes no
					// letter, so the cell keeps its content while its state changes.
					String answer = gridAdapter
							.solutionAt(selectedCell);

					/************************************* CELL STATE
					 * *************************************/
					gridAdapter
							.setStateAt(
									selectedCell,
									gridAdapter.cellStateFor(
											realLetter,
											answer,
											false));

					// Con l'ultimo tasto la lettera non viene scritta
					if (keyCodes[0] != 'z' + 2)
						gridAdapter.setLetter(
								realLetter,
								selectedCell);

					/************************************* CELL STATE
					 * [END] *************************************/
					if (gridAdapter.hasBlankCell() == 0
							&& gridAdapter
									.countWrongLetters() == 0) {

						// Controllo setto lo stato della lista come completo
						configStore.setStatus(
								puzzle.getPath(), "2");

						// Same completion rule as keyboardListener: status "2" on each full,
						// correct grid, with the dialog and score once.
						if (!completed) {
							buildCompletionDialog(
									context,
									getResources()
											.getString(
													R.string.completed_text)
											+ "\n",
									R.drawable.victory,
									shareInfo[0],
									shareInfo[1],
									coverDrawable).show();
							completePuzzle();

						}

					}

					// The advance mirrors keyboardListener's skipping mode but ignores "b"
					// solutions. Across, it stops at the end of the grid or at a row start. The
					// final move needs only a non-null solution.
					int end1id = gridAdapter.letters.length;

					// Check current position
					int tempCell = selectedCell + 1;
					if (horizontal) {
						// Salta le celle gia' corrette della riga
						answer = gridAdapter
								.solutionAt(tempCell);
						letter = gridAdapter
								.letterAt(tempCell);
						boolean alreadySet = gridAdapter
								.isCorrect(tempCell);
						while (!letter.equals(" ")
								&& !letter.equals("")
								&& alreadySet) {
							int nextCell = tempCell + 1;
							if (nextCell >= end1id)
								break;
							System.out.println("Eccomi");

							boolean crossTooBack = tempCell
									% gridSize == 0;
							// Go back first 0 cell
							if (crossTooBack) {
								if (tempCell != 0) {
									selectedCell = tempCell - 1;
								}
								break;
							}

							selectedCell = tempCell;
							answer = gridAdapter
									.solutionAt(nextCell);
							letter = gridAdapter
									.letterAt(nextCell);
							alreadySet = gridAdapter
									.isCorrect(nextCell);
							tempCell = nextCell;

						}
						boolean isntSpace;
						boolean crossWordFinished;
						isntSpace = (answer != null);
						crossWordFinished = tempCell
								% gridSize == 0;
						if (isntSpace
								&& !crossWordFinished)
							selectedCell = tempCell;
					} else {
						// Down, the cursor steps by gridSize over filled, correct cells while
						// another row exists, and lands on tempCell when its solution is non-null.
						tempCell = selectedCell
								+ gridSize;
						answer = gridAdapter
								.solutionAt(tempCell);
						letter = gridAdapter
								.letterAt(tempCell);
						boolean alreadySet = gridAdapter
								.isCorrect(tempCell);

						while (!letter.equals(" ")
								&& !letter.equals("")
								&& alreadySet
								&& tempCell
										+ gridSize < end1id) {
							selectedCell = tempCell;
							tempCell = tempCell
									+ gridSize;
							if (tempCell >= end1id) {
								tempCell = tempCell
										- gridSize;
								answer = gridAdapter
										.solutionAt(tempCell);
								letter = gridAdapter
										.letterAt(tempCell);

								break;
							}
							answer = gridAdapter
									.solutionAt(tempCell);
							letter = gridAdapter
									.letterAt(tempCell);
							// Cells go down
						}
						if (answer != null) {
							selectedCell = tempCell;
						}
					}
					// The cursor's final cell is re-marked as selected.
					letter = gridAdapter
							.letterAt(selectedCell);
					answer = gridAdapter
							.solutionAt(selectedCell);
					gridAdapter
							.setStateAt(
									selectedCell,
									gridAdapter.cellStateFor(
											letter,
											answer, true));

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		}

		// Only onKey is used by this listener.
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu is kept so the help items can enable or hide CHECK1 later. puzzleType can still
		// be null if onCreate stopped early, hence the check.
		optionsMenu = menu;
		try {
			if (puzzleType != null) {
				if (puzzleType.equals("1")) {
					optionsMenu.findItem(R.id.CLUES).setEnabled(
							false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the solution was on screen, restoreProgress runs first, so the save below writes
		// the letters as they are after it. Ads return only when launchCount is above 1.
		if (resetPending) {
			if (gridAdapter != null) {
				gridAdapter.restoreProgress();
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);
			}
			String[] myList3 = new String[] { "Ok, Riprova" };
			showClues(myList3, clueListView,
					false);
			resetPending = false;
			hideKeyboard();
			if (launchCount > 1) {
				AdsActivity.showAds(true);
			}
		}
		if (puzzle != null && gridAdapter != null) {
			String filepath = "";
			try {
				filepath = puzzle.getFileName();
				puzzle.setCells(gridAdapter.letters);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Saving is skipped when getFileName threw and filepath stayed empty.
			if (!filepath.equals("")) {
				try {
					configStore
							.savePuzzle(filepath, puzzle);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		try {
			gridAdapter = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		try {
			// Most cases return false. CHECK1 breaks out of the switch, and home returns true
			// after going back. An exception in any case is printed and the method returns false.
			long clueTextSize;
			String[] myList3 = new String[] { getString(R.string.retry) };
			switch (item.getItemId()) {
			case R.id.ZOOMTEXTIN:
				saveProgress();
				try {
					clueTextSize = AppPrefs
							.getClueTextSize(this);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				// The clue text size grows by 2 while it is below 30. ZOOMTEXTOUT shrinks it by 2
				// while it is above 6.
				if (clueTextSize < 30)
					clueTextSize += 2;
				try {
					AppPrefs.setClueTextSize(this, clueTextSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A fresh clue band is shown after the size change; here it holds an empty line.
				myList3[0] = "";
				showClues(myList3, clueListView,
						false);
				return false;
			case R.id.SHARE:
				// Shares a plain-text invitation with the app name and its store page through the
				// system chooser.
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				String shareBody = getResources().getString(
						R.string.app_name)
						+ "\n\nScarica subito la nostra applicazione,\n e rilassati con centinaia di Cruciverba Gratis\n\n"
						+ "https://play.google.com/store/apps/details?id=com.draralia.crucigramas";
				shareIntent.setType("text/plain");
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent
						.createChooser(
								shareIntent,
								getString(R.string.Share)));
				return false;

			case R.id.RICOMINCIA:
				// Restart scores at a reduced rate: pointsLeft 30 and divisor 2, so 40 words give
				// a startScore of 40 * 30 / 2 = 600. hintCount and completed keep their values.
				earnedPoints = 0;
				pointsLeft = 30;
				scoreDivisor = 2;
				gridAdapter.restoreProgress();
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);
				myList3[0] = getString(R.string.retry);
				startScore = unsolvedCount
						* pointsLeft / scoreDivisor;

				myList3[0] += "\n";
				showClues(myList3, clueListView,
						false);
				return false;
			case R.id.SOLUZIONE:
				// Metto la soluzione.
				if (puzzle != null) {
					// The divisor drops to 4 as soon as the dialog opens, even if the player then
					// answers no.
					scoreDivisor = 4;
					new AlertDialog.Builder(this)
							.setMessage(
									getResources()
											.getString(
													R.string.reset_question_sol)
											+ "\n"
											+ getResources()
													.getString(
															R.string.reset_body))
							.setCancelable(false)
							.setPositiveButton(
									getResources()
											.getString(
													R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// Load
											// Solutions
											gridAdapter
													.loadAnswers(puzzle
															.getSolutions());
											gridView.invalidateViews();
											gridView.setAdapter(gridAdapter);
											// Setting resetPending makes the next grid tap, or
											// onDestroy, call restoreProgress. Until then the
											// answers stay on screen and the puzzle is already
											// marked solved with status "2".
											resetPending = true;
											hideKeyboard();

											gridAdapter
													.loadAnswers(puzzle
															.getSolutions());
											gridView.invalidateViews();
											gridView.setAdapter(gridAdapter);
											configStore
													.setStatus(puzzle
															.getPath(),
															"2");
											AdsActivity.showAds(true);

										}
									})
							.setNegativeButton(
									getResources()
											.getString(
													R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {

										}
									}).show();
				}
				return false;
			case R.id.ZOOMTEXTOUT:
				saveProgress();
				try {
					clueTextSize = AppPrefs
							.getClueTextSize(this);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				// The clue text size shrinks by 2 while it is above 6, so it ends at 6 when
				// stepping down from an even size.
				if (clueTextSize > 6)
					clueTextSize -= 2;
				try {
					AppPrefs.setClueTextSize(this, clueTextSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myList3[0] = "Meglio?";
				showClues(myList3, clueListView,
						false);
				return false;
			case R.id.CRUCIOUT:
				saveProgress();

				// CRUCIOUT and CRUCIIN repeat zoom keys 1008 and 1007: the margin moves by 50
				// within 1 to 550 and is saved.
				if (gridMargin <= 500) {
					gridMargin += 50;
				}
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);
				try {
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return false;
			case R.id.CRUCIIN:
				saveProgress();
				if (gridMargin >= 1) {
					gridMargin -= 50;
				}
				if (gridMargin < 1) {
					gridMargin = 1;
				}
				cellSizeBase = screenSize - gridMargin;
				setGridColumns(gridSize);
				gridView.invalidateViews();
				gridView.setAdapter(gridAdapter);

				try {
					AppPrefs.setGridMargin(
							context,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return false;

			case R.id.COMMENTI:
				if (puzzle != null) {
					String sugClue = getResources().getString(
							R.string.anything_wrong);

					// Feedback uses a generic prompt unless a cell is selected; then it quotes the
					// clue of the active direction. The correction is the word's encyclopedia
					// text, or "Correct:" plus the word. If the pair side is null, the exception
					// is caught and correction stays empty.
					if (selectedCell != -1) {
						if (horizontal) {
							sugClue = getString(R.string.wrong_def)
									+ cluePair[0].clue;
						} else {
							sugClue = getString(R.string.wrong_def)
									+ cluePair[1].clue;
						}
					}

					String correction = "";
					currentClueKey = "";
					try {
						currentClueKey = horizontal ? cluePair[0].word
								: cluePair[1].word;

						if (clueHints.containsKey(currentClueKey)) {
							correction = clueHints.get(currentClueKey);
						} else {
							correction = "Correct:" + currentClueKey;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					Dialog dd = DialogHelper.createFeedbackDialog(this,
							sugClue, this.puzzle.getPath(),
							correction);
					dd.show();

				}
				return false;
			case android.R.id.home:
				// onBackPressed saves as well, so progress is written twice on this path.
				saveProgress();
				this.onBackPressed();
				return true;

			case R.id.CLUES:
				try {
					// Opens the clue list screen with the puzzle's keys, its words and the current
					// help flag.
					Intent intent = new Intent(
							Intent.ACTION_MAIN);
					intent.setComponent(
							new ComponentName(
									"com.draralia.crucigramas",
									"com.draralia.crucigramas.ClueView"));
					// Serializer
					intent.putExtra("clueLists",
							puzzle.getKeys());
					intent.putExtra("clueSol",
							puzzle.getWords());
					intent.putExtra("extraHelpOn",
							helpEnabled);
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return false;

			case R.id.CHECK1:
				saveProgress();
				// The partial check costs 2 points while more than 2 remain, and counts as a hint,
				// which cancels the no-hint bonus in completePuzzle. Wrong letters are cleared and
				// the grid is reloaded from the remaining letters.
				if (pointsLeft > 2) {
					pointsLeft -= 2;
				}
				hintCount++;
				errorCount++;
				try {
					gridAdapter.clearWrongLetters();
					gridAdapter.loadPartial(gridAdapter.letters);
					gridView.invalidateViews();
					gridView.setAdapter(gridAdapter);
					AppPrefs.setGridMargin(
							this,
							Integer.toString(gridMargin));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			/************************************* CHECK ERRORS
			 * *************************************/
			case R.id.CHECK:
				/************************************* PERSISTENCE
				 * *************************************/
				saveProgress();
				/************************************* PERSISTENCE
				 * [END] *************************************/
				try {

					String text = "";
					int iconID = 0;

					// With no errors, the grid is saved and the ok icon is shown. With errors, the
					// check counts as a hint, costs 2 points while more than 2 remain, and shows
					// the danger icon.
					if (gridAdapter
							.countWrongLetters() == 0) {
						text = getResources()
								.getString(
										R.string.check_text_noerrors);

						/************************************* PERSISTENCE
						 * *************************************/
						String filepath = puzzle
								.getFileName();
						puzzle.setCells(gridAdapter.letters);
						try {
							configStore.savePuzzle(
									filepath,
									puzzle);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						/************************************* PERSISTENCE
						 * [END] *************************************/
						iconID = R.drawable.ok;
					} else {
						hintCount++;

						if (pointsLeft > 2) {
							pointsLeft -= 2;
						}
						errorCount++;
						text = getResources()
								.getString(
										R.string.check_text_errors);
						iconID = R.drawable.danger;
					}

					text += "\n";
					DialogHelper
							.createWarningDialog(
									context, text,
									iconID)
							.show();

					// The grid is reloaded from its own letters with the flag true after the
					// dialog, as the keyboard check does.
					gridAdapter.loadGrid(
							gridAdapter.letters,
							true);
					gridView.invalidateViews();
					gridView.setAdapter(gridAdapter);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				/************************************* CHECK ERRORS
				 * [END] *************************************/
				return false;
			case R.id.abilitati:
				// Turning help on, only when the item is not already checked, shows CHECK1 and
				// swaps in the help keyboard for the current orientation, or the single-spaced
				// help keyboard for type "1".
				if (!item.isChecked()) {
					item.setChecked(true);
					MenuItem check1 = optionsMenu
							.findItem(R.id.CHECK1);
					check1.setEnabled(true);
					check1.setVisible(true);
					helpEnabled = true;
					Keyboard keyboard_wordFill_help = !landscape ? new Keyboard(
							this, R.xml.kbrd_help)
							: new Keyboard(this,
									R.xml.kbrd_help_l);

					Keyboard keyboardSingleSpaced = puzzleType
							.equals("1") ? new Keyboard(
							this, R.xml.kbrd_help_ss)
							: null;

					Keyboard keyboardtoApply = keyboardSingleSpaced == null ? keyboard_wordFill_help
							: keyboardSingleSpaced;
					keyboardView = this
							.findViewById(R.id.keyboardview);
					keyboardView
							.setKeyboard(keyboardtoApply);
					keyboardView.setPreviewEnabled(true);
				}
				return false;
			case R.id.disabilitati:
				// Turning help off puts back the normal keyboard chosen as in onCreate, and hides
				// and disables CHECK1.
				if (!item.isChecked()) {
					Keyboard keyboard_wordFill = !landscape ? new Keyboard(
							this, R.xml.kbrd)
							: new Keyboard(this, R.xml.kbrd_l);

					Keyboard keyboardSingleSpaced = puzzleType
							.equals("1") ? new Keyboard(
							this, R.xml.kbrd_ss) : null;

					Keyboard keyboardtoApply = keyboardSingleSpaced == null ? keyboard_wordFill
							: keyboardSingleSpaced;

					keyboardView = this
							.findViewById(R.id.keyboardview);
					keyboardView
							.setKeyboard(keyboardtoApply);
					keyboardView.setPreviewEnabled(true);
					helpEnabled = false;
					item.setChecked(true);
					MenuItem check1 = optionsMenu
							.findItem(R.id.CHECK1);
					check1.setEnabled(false);
					check1.setVisible(false);
				}
				return false;
			case R.id.RISOLTO:

				if (puzzle != null) {
					// Marking the puzzle solved fills in the answers, sets pointsLeft to 0 and
					// writes status "2". completePuzzle is not called, so no points reach the
					// record.
					gridAdapter.loadAnswers(puzzle
							.getSolutions());
					gridView.invalidateViews();
					pointsLeft = 0;
					gridView.setAdapter(gridAdapter);
					configStore.setStatus(
							puzzle.getPath(), "2");

					Dialog dd = buildCompletionDialog(
							this.context,
							"Segnato come Risolto",
							R.drawable.victory,
							shareInfo[0],
							shareInfo[1],
							coverDrawable);

					dd.show();
				}
				return false;
			case R.id.SALVA:

				/************************************* PERSISTENCE
				 * *************************************/
				saveProgress();
				/************************************* PERSISTENCE
				 * [END] *************************************/
				return false;
			default:
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// adView is assigned in onStart inside a try, so it may still be null here.
		super.onResume();
		// Resume Ads
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The ads SDK is initialized with the banner id resource, and a new banner request is
			// loaded on every start.
			MobileAds.initialize(this,
					getString(R.string.banner_new));
			adView = this
					.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("F305DB29B387D0ABB06CA36790A06EBC")
					.build();
			// Initiate a generic request to load it
			// with an ad
			adView.loadAd(adRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN records the start point. ACTION_UP measures the movement, and a
		// right-to-left swipe asks before calling openNextPuzzle. Example: down at (600, 400) and
		// up at (350, 450) gives xDiff -250 and yDiff 50, which opens the dialog.
		switch (event.getAction()) {
		// when user first touches the screen we get x and y coordinate
		case MotionEvent.ACTION_DOWN: {
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			touchUpX = event.getX();
			touchUpY = event.getY();

			float xDiff = touchUpX - touchDownX;
			float yDiff = touchUpY - touchDownY;

			if (Math.abs(xDiff) > horizontalSwipeLimit
					&& touchDownX > touchUpX
					&& Math.abs(yDiff) < verticalSwipeLimit) {
				// right to left swipe action
				if (touchDownX > touchUpX) {

					new AlertDialog.Builder(this)
							.setMessage(
									getString(R.string.next_cruci))
							.setCancelable(false)
							.setPositiveButton(
									getResources()
											.getString(
													R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											openNextPuzzle();
										}
									})
							.setNegativeButton(
									getResources()
											.getString(
													R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {

										}
									}).show();
				}
			}
			break;
		}
		}
		// The event is passed on to the activity's onTouchEvent, and that result is returned
		// whether or not a swipe was seen.
		return super.onTouchEvent(event);
	}

	/**
	 * Tap handler for every puzzle type except "0". It selects the tapped cell, decides which of
	 * its words is active, highlights that word, and shows the keyboard and clue band.
	 */
	private class AltGridClickHandler implements
			AdapterView.OnItemClickListener {

		private boolean sameCell;

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int pos, long id) {

			try {

				// Check if sameCell
				sameCell = (pos == selectedCell);

				// The first tap after the solution was shown only restores progress, shows "Ok,
				// Riprova" and hides the keyboard. The selection stays as it was.
				if (resetPending) {
					gridAdapter.restoreProgress();
					gridView.invalidateViews();
					gridView.setAdapter(gridAdapter);
					String[] myList3 = new String[] { "Ok, Riprova" };
					showClues(myList3, clueListView, false);
					resetPending = false;
					hideKeyboard();
					return;
				}
				// The previous selection is remembered, then the previously active word loses its
				// highlight, using the same row offset as revealClue.
				previousCell = selectedCell;
				previousClue = currentClue;
				lastCluePair[0] = cluePair[0];
				lastCluePair[1] = cluePair[1];
				// Tolgo l'evidenziazione della parola precedente
				try {
					if (cluePair[0] != null) {
						if (horizontal) {
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									false);
						}
					}
					if (cluePair[1] != null) {
						if (!horizontal) {
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, false);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				selectedCell = pos;
				// Show Keyboard
				inputMethodManager.showSoftInput(
						gridView,
						InputMethodManager.SHOW_IMPLICIT);

				// The custom keyboard is shown for input, and the system soft input is hidden just
				// below so only the custom keys appear.
				keyboardView
						.setVisibility(View.VISIBLE);
				keyboardView.setEnabled(true);

				if (landscape) {
					// In landscape, the side list gives up room to the keyboard: 40% of screenSize
					// when it is above 500, otherwise 50%. Example: 600 leaves 360, and 400 leaves
					// 200.
					clueListView2.getLayoutParams().height = screenSize
							- (screenSize > 500 ? (int) (screenSize * 0.4)
									: (int) (screenSize * 0.5));
				}

				if (view != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				final String userAnswer = gridAdapter
						.letterAt(selectedCell);
				String clue_a = gridAdapter
						.solutionAt(selectedCell);

				if (userAnswer.equals("0") && puzzleType.equals("0")) {
					selectedCell = previousCell;
				} else {
					// Enumerate Clues
					cluePair = gridAdapter.findWords(
							selectedCell, gridSize);

					// Tapping the same cell again switches direction: the highlight moves from
					// across to down or back, and currentClue follows.
					if (sameCell) {
						if (horizontal) {
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, true);
							currentClue = cluePair[1];
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									false);
							currentClue = cluePair[1];
							horizontal = false;
						} else {
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									true);
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, false);
							currentClue = cluePair[0];
							horizontal = true;
						}

					} else {
						// On a new cell with both words present, the current direction is kept:
						// nextVertical is true only while horizontal is false. With one word
						// missing, the other one is used.
						boolean nextVertical = false;
						if (cluePair[0] != null
								&& cluePair[1] != null) {
							String previousClueString = "";
							if (previousClue != null)
								previousClueString = previousClue.solution;
							if (!horizontal) {
								if (clue_a
										.equals(cluePair[1].solution)
										&& !previousClueString
												.equals(clue_a)) {
									currentClue = cluePair[1];
								}
								nextVertical = true;
							} else {
								if (clue_a
										.equals(cluePair[0].solution)) {
									previousClueString.equals(clue_a);
								}
								nextVertical = false;
							}

						}
						if (cluePair[0] != null
								&& !nextVertical) {
							horizontal = true;
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									true);
							currentClue = cluePair[0];
						} else if (cluePair[1] != null) {
							horizontal = false;
							// vertical first
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, true);
							currentClue = cluePair[1];
						}
					}

					boolean alreadySet = gridAdapter
							.isCorrect(selectedCell);
					gridAdapter.letterAt(selectedCell);
					// An empty, wrong or re-tapped cell is simply marked selected. A cell that is
					// already correct makes the cursor skip forward to the next cell that still
					// needs work.
					if (userAnswer.equals(" ") || userAnswer.equals("")
							|| !alreadySet || sameCell) {
						// Set selected
						gridAdapter
								.setStateAt(
										selectedCell,
										gridAdapter.cellStateFor(
												userAnswer, clue_a,
												true));
					} else if (gridAdapter
							.isCorrect(selectedCell)) {
						/*
						 * Se la cella e' gia' corretta passo alla
						 * successiva libera
						 */
						int end1id = gridAdapter.letters.length;
						String letter;
						String answer;

						// Check current position
						int tempCell = selectedCell + 1;
						// Across skip: the cursor walks right over filled, correct cells and stops
						// at the grid end or at a row start, stepping back onto the last cell of
						// the row there.
						if (horizontal) {
							answer = gridAdapter
									.solutionAt(tempCell);
							letter = gridAdapter
									.letterAt(tempCell);
							alreadySet = gridAdapter
									.isCorrect(tempCell);
							while (!letter.equals(" ")
									&& !letter.equals("")
									&& alreadySet) {
								int nextCell = tempCell + 1;
								if (nextCell >= end1id)
									break;

								boolean crossTooBack = tempCell
										% gridSize == 0;
								// Go back first 0 cell
								if (crossTooBack) {
									if (tempCell != 0) {
										selectedCell = tempCell - 1;
									}
									break;
								}

								selectedCell = tempCell;
								answer = gridAdapter
										.solutionAt(nextCell);
								letter = gridAdapter
										.letterAt(nextCell);
								alreadySet = gridAdapter
										.isCorrect(nextCell);
								tempCell = nextCell;

							}

							if (answer != null
									&& tempCell % gridSize != 0)
								selectedCell = tempCell;
						} else {
							// Down skip: the first step is pulled back one row when it would leave
							// the grid. The cursor then walks down over filled, correct cells
							// while another row exists.
							tempCell = selectedCell
									+ gridSize;
							if (tempCell >= end1id) {
								tempCell = tempCell
										- gridSize;
							}
							answer = gridAdapter
									.solutionAt(tempCell);
							letter = gridAdapter
									.letterAt(tempCell);
							alreadySet = gridAdapter
									.isCorrect(tempCell);

							while (!letter.equals(" ")
									&& !letter.equals("")
									&& alreadySet
									&& tempCell + gridSize < end1id
									&& answer != null) {
								selectedCell = tempCell;
								tempCell = tempCell
										+ gridSize;
								if (tempCell >= end1id) {
									tempCell = tempCell
											- gridSize;
									answer = gridAdapter
											.solutionAt(tempCell);
									gridAdapter
											.letterAt(tempCell);

									break;
								}
								answer = gridAdapter
										.solutionAt(tempCell);
								letter = gridAdapter
										.letterAt(tempCell);
							}

							if (answer != null) {
								selectedCell = tempCell;

							}
						}
						// The cell the cursor ends on is marked selected.
						letter = gridAdapter
								.letterAt(selectedCell);
						answer = gridAdapter
								.solutionAt(selectedCell);
						gridAdapter
								.setStateAt(
										selectedCell,
										gridAdapter.cellStateFor(
												letter,
												answer, true));
					}
				}
				// Print Clues
				showClueDefinition(cluePair);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Tap handler for type "0" puzzles. It adds to AltGridClickHandler's logic by ignoring
	 * one-letter across words, choosing the direction from how many cells each word still has
	 * empty, and hiding the banner in portrait.
	 */
	private class GridClickHandler implements
			AdapterView.OnItemClickListener {

		private boolean sameCell;

		@Override
		public void onItemClick(AdapterView<?> adapter,
				View view, int pos, long id) {
			try {
				// Check if sameCell
				sameCell = (pos == selectedCell);

				// As in the other handler, a tap while the solution is shown only restores
				// progress and hides the keyboard.
				if (resetPending) {
					gridAdapter.restoreProgress();
					gridView.invalidateViews();
					gridView.setAdapter(gridAdapter);
					String[] myList3 = new String[] { "Ok, Riprova" };
					showClues(myList3, clueListView, false);
					resetPending = false;
					hideKeyboard();
					return;
				}
				previousCell = selectedCell;
				previousClue = currentClue;
				lastCluePair[0] = cluePair[0];
				lastCluePair[1] = cluePair[1];
				// The previous word's highlight is cleared before the new cell is taken.
				if (cluePair[0] != null) {
					if (horizontal) {
						int offset = cluePair[0].acrossNumber
								* gridSize;
						gridAdapter.setRangeState(
								cluePair[0].start + offset,
								cluePair[0].end + offset,
								false);
					}
				}
				if (cluePair[1] != null) {
					if (!horizontal) {
						gridAdapter.setStateStep(
								cluePair[1].start,
								cluePair[1].end, false);
					}
				}
				selectedCell = pos;
				// Show Keyboard
				inputMethodManager.showSoftInput(
						gridView,
						InputMethodManager.SHOW_IMPLICIT);

				keyboardView
						.setVisibility(View.VISIBLE);
				keyboardView.setEnabled(true);

				// In portrait the banner is hidden to make room for the keyboard. In landscape the
				// side list shrinks by 40% or 50% of screenSize, as in the other handler.
				if (!landscape) {
					// In verticale il banner lascia spazio alla tastiera
					if (adView != null) {
						adView.setVisibility(View.GONE);
					}
				} else {
					clueListView2.getLayoutParams().height = screenSize
							- (screenSize > 500 ? (int) (screenSize * 0.4)
									: (int) (screenSize * 0.5));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the setup above fails, the tap is abandoned before any word is chosen.
				return;
			}
			try {
				if (view != null) {
					// From KitKat on, requireNonNull makes a missing input service fail with an
					// exception, which this try catches.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE)))
								.hideSoftInputFromWindow(view.getWindowToken(), 0);
					} else {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
				final String userAnswer = gridAdapter
						.letterAt(selectedCell);
				String clue_a = gridAdapter
						.solutionAt(selectedCell);
				System.out.println("CurrNum:" + clue_a);

				// A cell whose letter is "0" cannot be selected: the selection goes back to the
				// previous cell and no new word is highlighted.
				if (userAnswer.equals("0") && puzzleType.equals("0")) {
					selectedCell = previousCell;
				} else {
					// Enumerate Clues
					cluePair = gridAdapter.findWords(
							selectedCell, gridSize);
					// Le parole di una sola lettera non contano
					if (cluePair != null && cluePair[0] != null
							&& cluePair[0].length <= 1) {
						cluePair[0] = null;
					}
					// Switching direction needs a re-tap on the same cell, both words present, and
					// the same across word as last time, compared with equals.
					if (sameCell && cluePair[0] != null
							&& cluePair[1] != null
							&& cluePair[0].equals(lastCluePair[0])) {
						if (horizontal) {
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, true);
							currentClue = cluePair[1];
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									false);
							currentClue = cluePair[1];
							horizontal = false;
						} else {
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									true);
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, false);
							currentClue = cluePair[0];
							horizontal = true;
						}

					} else {
						boolean nextVertical = false;
						if (cluePair[0] != null
								&& cluePair[1] != null) {
							int offset = cluePair[0].acrossNumber
									* gridSize;
							// The empty cells in each word feed the override below. Across uses
							// the row offset, and down passes start and end as they are.
							int emptyAcross = gridAdapter.countEmptyInRange(
									cluePair[0].start + offset,
									cluePair[0].end + offset);
							int emptyDown = gridAdapter.countEmptyInStep(
									cluePair[1].start,
									cluePair[1].end);
							String previousClueString = "";
							if (previousClue != null)
								previousClueString = previousClue.solution;
							// While horizontal, across stays only if this cell's solution equals
							// the across word's and differs from the previous clue's; otherwise
							// down is chosen. While vertical, the same test is applied to the down
							// word.
							if (horizontal) {
								if (clue_a
										.equals(cluePair[0].solution)
										&& !previousClueString
												.equals(clue_a)) {
									nextVertical = false;
								} else {
									currentClue = cluePair[1];
									nextVertical = true;
								}
							} else if (!clue_a
									.equals(cluePair[1].solution)
									|| previousClueString
											.equals(clue_a)) {
								nextVertical = false;
							} else {
								currentClue = cluePair[1];
								nextVertical = true;
							}
							// Una parola gia' completa cede il posto all'altra
							if (emptyAcross == 0) {
								currentClue = cluePair[1];
								nextVertical = true;
							} else if (emptyDown == 0) {
								currentClue = cluePair[0];
								nextVertical = false;
							}

						}
						if (cluePair[0] != null
								&& !nextVertical) {
							horizontal = true;
							int offset = cluePair[0].acrossNumber
									* gridSize;
							gridAdapter.setRangeState(
									cluePair[0].start + offset,
									cluePair[0].end + offset,
									true);
							currentClue = cluePair[0];
						} else if (cluePair[1] != null) {
							horizontal = false;
							// vertical first
							gridAdapter.setStateStep(
									cluePair[1].start,
									cluePair[1].end, true);
							currentClue = cluePair[1];
						}
					}

					boolean alreadySet = gridAdapter
							.isCorrect(selectedCell);
					/*
					 * Se la cella e' gia' corretta passo alla
					 * successiva libera
					 */
					if (!userAnswer.equals(" ") && !userAnswer.equals("")
							&& alreadySet && !sameCell) {
						gridAdapter.letterAt(selectedCell);
						if (alreadySet) {
							int end1id = gridAdapter.letters.length;
							String letter;
							String answer;

							// Check current position
							int tempCell = selectedCell + 1;
							// Across skip with "b" stops: the cursor walks right over filled,
							// correct cells and stops at the grid end, at a "b" solution, or at a
							// row start. It lands on tempCell only if that is neither "b" nor a
							// row start.
							if (horizontal) {
								answer = gridAdapter
										.solutionAt(tempCell);
								letter = gridAdapter
										.letterAt(tempCell);
								boolean correct = gridAdapter
										.isCorrect(tempCell);
								while (!letter.equals(" ")
										&& !letter.equals("")
										&& correct) {
									int nextCell = tempCell + 1;
									if (nextCell >= end1id
											|| answer.endsWith("b"))
										break;

									boolean crossTooBack = tempCell
											% gridSize == 0;
									// Go back first 0 cell
									if (crossTooBack) {
										if (tempCell != 0) {
											selectedCell = tempCell - 1;
										}
										break;
									}

									selectedCell = tempCell;
									answer = gridAdapter
											.solutionAt(nextCell);
									letter = gridAdapter
											.letterAt(nextCell);
									correct = gridAdapter
											.isCorrect(nextCell);
									tempCell = nextCell;

								}

								boolean isntSpace;
								boolean crossWordFinished;
								isntSpace = (answer != null)
										&& (!answer
												.endsWith("b"));
								crossWordFinished = tempCell
										% gridSize == 0;
								if (isntSpace
										&& !crossWordFinished)
									selectedCell = tempCell;
							} else {
								// Down skip: out-of-grid steps are pulled back one row, and the
								// walk stops at "b" solutions or at the last row. The final move
								// needs a non-"b" solution.
								tempCell = selectedCell
										+ gridSize;
								if (tempCell >= end1id) {
									tempCell = tempCell
											- gridSize;
								}
								answer = gridAdapter
										.solutionAt(tempCell);
								letter = gridAdapter
										.letterAt(tempCell);
								boolean correct = gridAdapter
										.isCorrect(tempCell);

								while (!letter.equals(" ")
										&& !letter.equals("")
										&& correct
										&& tempCell + gridSize < end1id
										&& answer != null
										&& !answer.endsWith("b")) {
									selectedCell = tempCell;
									tempCell = tempCell
											+ gridSize;
									if (tempCell >= end1id) {
										tempCell = tempCell
												- gridSize;
										answer = gridAdapter
												.solutionAt(tempCell);
										gridAdapter
												.letterAt(tempCell);

										break;
									}
									answer = gridAdapter
											.solutionAt(tempCell);
									letter = gridAdapter
											.letterAt(tempCell);
								}

								if (answer != null
										&& !answer.endsWith("b")) {
									selectedCell = tempCell;

								}
							}
							// The cursor's final cell gets the selected state.
							letter = gridAdapter
									.letterAt(selectedCell);
							answer = gridAdapter
									.solutionAt(selectedCell);
							gridAdapter
									.setStateAt(
											selectedCell,
											gridAdapter.cellStateFor(
													letter,
													answer, true));
						}
					} else {
						// Set selected
						gridAdapter
								.setStateAt(
										selectedCell,
										gridAdapter.cellStateFor(
												userAnswer, clue_a,
												true));
					}
				}

				// Print Clues
				showClueDefinition(cluePair);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
