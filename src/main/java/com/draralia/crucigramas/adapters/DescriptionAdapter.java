/*
 * Shows description strings in a list, as plain text or HTML, and reuses rows through a
 * TitleHolder stored as each row's tag. HTML rows use a fixed 13 dip text size, while plain rows
 * take the clue text size from AppPrefs.
 */
package com.draralia.crucigramas.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draralia.crucigramas.AppPrefs;
import com.draralia.crucigramas.R;

import java.util.List;

public class DescriptionAdapter extends ArrayAdapter<String> {

	
	private boolean useHtml;
	private Context context;
	private int layoutId;
	private List<String> items;
	/**
	 * Reassigned at the start of every getView call, so it only holds the row being bound and
	 * carries nothing from one row to the next.
	 */
	TitleHolder holder;
	
	public DescriptionAdapter(Context context, int layout, List<String> values, boolean useHtml) {
		super(context,layout,values);
		this.context = context;
		this.useHtml=useHtml;
		this.layoutId=layout;
		this.items=values;
	
	}

	
	@Override
	public View getView(int position, View row, ViewGroup parent) {

		
		// A new row caches its TitleHolder as the tag, so reuse skips findViewById; a recycled row
		// must have come from this branch for the cast below to work.
		if(row == null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            row=inflater.inflate(this.layoutId,null);
            
            holder = new TitleHolder();
            
            holder.title = row.findViewById(R.id.rowTextViewDef);
            
            row.setTag(holder);
            
        }
        
        else
        {
            holder = (TitleHolder)row.getTag();
        
        }
		
		
		
		holder.title.setMovementMethod(new ScrollingMovementMethod());
		
		holder.title.setSelected(true);
		
			
		if (items.get(position)!=null)
		try{
			
			// HTML rows keep this fixed size; only plain rows replace it with the user's setting.
			long sz=13;
			
			if (this.useHtml){
				Spanned tx = Html.fromHtml(items.get(position));
				holder.title.setText(tx);
			}else {
				holder.title.setText(items.get(position));
				sz=AppPrefs.getClueTextSize(getContext());
			}
			
			
			
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sz);
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
		
		
		
		return row;
	}
}
