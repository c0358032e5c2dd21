/*
 * Shows clue strings as HTML rows in a list, with an optional detail text for each row. For each
 * position, getView reads the key at the same index in the parallel key list and looks it up in
 * the detail map. Rows with a long enough detail, when details are enabled, turn blue and open a
 * dialog with that detail when tapped.
 */
package com.draralia.crucigramas.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draralia.crucigramas.AppPrefs;
import com.draralia.crucigramas.DialogHelper;
import com.draralia.crucigramas.R;

import java.util.HashMap;
import java.util.List;

public class DefinitionAdapter extends ArrayAdapter<String> {

	private Context context;
	private int layoutId;
	private List<String> items;
	/**
	 * Parallel to items: keys.get(i) is the detail key for items.get(i); if this list is shorter,
	 * get throws, the catch in getView swallows it, and that row's text stays unset.
	 */
	private List<String> keys;
	private HashMap<String,String> details;
	private boolean showDetails;
	
	public DefinitionAdapter(Context context, int layoutT, List<String> values, List<String> keys, HashMap<String,String> details,boolean showDetails) {
		super(context,layoutT,values);
		this.context = context;
		this.layoutId=layoutT;
		this.items=values;
		this.details=details;
		this.showDetails=showDetails;
		this.keys=keys;
		
	
	}

	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		// Every call inflates a new row, so nothing carries over from a recycled view.
		rowView = inflater.inflate(this.layoutId, null);

		TextView textView = rowView.findViewById(R.id.rowTextView);

			
		if (items.get(position)!=null){
			try{
				final String key=this.keys.get(position);
				if (details.containsKey(key)){
					
					final String detail=details.get(key);
					// Details of 10 characters or fewer get no link, and no colour is set for them
					// here, so the layout's own text colour applies.
					if (detail.length()>10 && this.showDetails){
						textView.setTextColor(Color.BLUE);
						
						textView.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								DialogHelper.createWikiDialog(v.getContext(), "Approfondimento\n("+key+")", detail).show();
								
							}
							
						});
					}
					
				}else{
					textView.setTextColor(Color.BLACK);
				}
				String value=items.get(position);
				textView.setText(Html.fromHtml(items.get(position)));
				
				long sz=AppPrefs.getClueTextSize(getContext());
				// section headers are shown in bold
				if (value.contains("Orizzontali") || value.contains("Verticali")){
					textView.setTypeface(null, Typeface.BOLD);
					textView.setGravity(4);
				}
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sz);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
			

		return rowView;
	}
}
