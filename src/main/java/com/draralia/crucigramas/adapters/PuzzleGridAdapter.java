/*
 * Turns a list of asterisk-separated puzzle records into the rows of a grid view. The constructor
 * parses each record once, counts those whose state field is "2", saves that count through
 * AppPrefs under the given file path, and keeps parallel arrays of ids, titles and status icons
 * for the records it keeps. getView then binds one row from those arrays at the same index.
 * getPuzzleId maps a grid position back to the record's first field.
 */
package com.draralia.crucigramas.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralia.crucigramas.AppPrefs;
import com.draralia.crucigramas.R;

import java.util.Vector;

public class PuzzleGridAdapter extends BaseAdapter {

	/**
	 * First field of each kept record, indexed by grid position like titles and statusIcons.
	 */
	private String puzzleIds[];
	private String titles[];
	private Context context;
	/**
	 * Drawable ids chosen from each kept record's state field; its length is the row count that
	 * getCount reports.
	 */
	private int statusIcons[];
	private int typeIcons[];
	private static int padding = 20;
	private static int cellSize = 85;
	/**
	 * Reassigned on every getView call, either to a new holder or to the one stored in the
	 * recycled row's tag.
	 */
	ViewHolder holder;
	/**
	 * Copy of every input record, including records later skipped as completed or failing to
	 * parse.
	 */
	private String rawEntries[];
	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag, so a recycled row
	 * skips findViewById.
	 */
	public static class ViewHolder {
		TextView title;
		ImageView statusImage;
		ImageView typeImage;
		LinearLayout layout;
	}
	
	/**
	 * Each record is split on '*' into id, difficulty, title and state (fields 0 to 3). A record
	 * with fewer than four fields throws inside the try, is printed and skipped, and does not
	 * count as completed. Example: "p7**Title*2" counts as completed and, with hideCompleted, is
	 * left out of the grid.
	 */
	public PuzzleGridAdapter(Context context, String puzzles[], boolean hideCompleted, String filePath) {

		this.context = context;
		int len = puzzles.length;

		// Holds boxed drawable ids, which are unboxed into statusIcons at the end.
		@SuppressWarnings("rawtypes")
		Vector status = new Vector();
		Vector<String> ids = new Vector<String>();
		Vector<String> names = new Vector<String>();
		Vector<String> types = new Vector<String>();

		// Next free index in the kept lists; it advances only for kept records, so the lists stay
		// aligned with each other.
		int n = 0;
		int completed = 0;
		
		rawEntries = new String[len];
		for (int i = 0; i < len; i++) {
			try {
				rawEntries[i] = puzzles[i];

				String words[] = rawEntries[i].split("[*]");

				String difficulty = words[1];
				if (difficulty.equals("")) {
					difficulty = "100";
				}

				String state = words[3];
				
				// Completed records are counted before the hide check, so the saved count includes
				// hidden ones.
				if (state.equals("2")) {
					completed++;
					if (hideCompleted) {
						continue;
					}
				}

				String title = words[2];
				names.add(n, title);
				ids.add(n, words[0]);
				// State "0" shows the download icon, "1" the edit icon, and any other value, "2"
				// included, the done icon.
				status.add(n, state.equals("0") ? R.drawable.ic_action_get_app : 
					state.equals("1") ? R.drawable.ic_editor_mode_edit : 
						R.drawable.ic_action_done);

				n++;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// Saved even when no record parsed, in which case the count is 0.
		AppPrefs.setCompletedCount(context, filePath, completed);

		int lenStates = status.size();

		titles = names.toArray(new String[names.size()]);
		puzzleIds = ids.toArray(new String[ids.size()]);
		statusIcons = new int[lenStates];
		typeIcons = new int[lenStates];

		// Each element added above is an Integer drawable id, so the cast unboxes it.
		for (int i = 0; i < lenStates; i++) {
			statusIcons[i] = (Integer) status.get(i);
		}
	}

	public String getPuzzleId(int index) {
		return puzzleIds[index];
	}
	
	public int getCount() {
		return statusIcons.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inflates a row only when no recycled view is offered. Even positions get background (246,
	 * 242, 242) and odd positions cyan, so neighbouring rows differ. The puzzle id goes into the
	 * status image's tag, so code that has only that view can read the id back.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// get layout from puzzle_grid.xml
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.puzzle_grid, null);

			holder.title = convertView.findViewById(R.id.puzzle_title);
			holder.statusImage = convertView.findViewById(R.id.puzzle_status_image);
			holder.typeImage = convertView.findViewById(R.id.puzzle_type_image);
			holder.layout = convertView.findViewById(R.id.mainLinearLayout);

			// The else branch reads this tag back when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position % 2 == 0) {
			holder.layout.setBackgroundColor(Color.rgb(246, 242, 242));
		} else {
			holder.layout.setBackgroundColor(Color.rgb(0, 255, 255));
		}

		holder.typeImage.setImageResource(typeIcons[position]);
		holder.title.setText(titles[position]);
		holder.statusImage.setImageResource(statusIcons[position]);
		holder.statusImage.setTag(puzzleIds[position]);
		
		return convertView;
	}


}
