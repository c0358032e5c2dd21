/*
 * Backs the crossword grid view with two parallel arrays: letters holds what the player typed ("0"
 * for black cells), and cellStates holds one paint code per cell, which getView reads. Labels come
 * from puzzle.getNumbers() and answers from puzzle.getSolutions(), both indexed row by row like
 * the grid. The constructor fills both arrays from the puzzle's start cells. The load methods
 * rebuild cellStates from a given letter array, and the range and step methods repaint one word at
 * a time. findWords turns a tapped cell into its across and down clues by walking the labels.
 */
package com.draralia.crucigramas.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralia.crucigramas.R;
import com.draralia.crucigramas.model.Clue;
import com.draralia.crucigramas.model.Puzzle;

/**
 * Grid adapter that draws each cell's letter over the label from puzzle.getNumbers(). A "b" label
 * draws a black cell, and "0" in loaded letters marks a black cell.
 */
public class NumberedGridAdapter extends GridAdapter {
	ViewHolder holder;

	
	/**
	 * letters is a fresh array holding getStart()'s entries, so setLetter never writes into the
	 * puzzle's array. restoreProgress then sizes cellStates to match.
	 */
	public NumberedGridAdapter(Context c, Puzzle p){
		this.context=c;
		this.puzzle=p;
		
		letters=new String[p.getStart().length];
		
		System.arraycopy(p.getStart(), 0, this.letters, 0, letters.length);
		
		restoreProgress();
	}
	
	@Override
	public int hasBlankCell(){
		// Black cells hold "0", so only "" or " " counts as blank; the result is 1 or 0, not a
		// count.
		for (String s: letters){
			if (s.equals(" ") || s.equals("")) return 1;
		}
		return 0;
	}
	
	@Override
	public Integer cellStateFor(String letter, String solution){
		
		// This form ignores both arguments, so every cell it is used for gets the plain state 0.
		return 0;
		
	}
	
	@Override
	public Integer cellStateFor(String letter, String solution, boolean correct){
		
		if (correct){
			return 2;
		}
		return 1;
		
	}
	
	@Override
	public String letterAt(int ind){
		// An index outside letters, or a null letters array, reads as "0", the same as a black
		// cell.
		if (letters!=null && ind>=0 && ind<letters.length){
			return letters[ind];
		}else return "0";
		
	}
	
	
	@Override
	public void setRangeState(int start, int end, boolean state){
		String[] sols=puzzle.getNumbers();
		// start is included and end excluded, so (3, 6) marks cells 3, 4 and 5; an index past
		// either array only prints a stack trace for that cell.
		for(int i=start;i<end;i++){
			try{
				String chr=letters[i];
				String sol=sols[i];
				
				if (state){
					this.cellStates[i]=1;
				}
				
				else{
					this.cellStates[i]=0;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void setLetter(String chr, int ind){
		this.letters[ind]=chr;
	}
	
	@Override
	public void setLetters(String[] lett){
		this.letters=new String[lett.length];
		
		System.arraycopy(lett, 0, this.letters, 0, letters.length);
	}
	
	@Override
	public void loadGrid(String[] lett, boolean disableCheck){
		// States are rebuilt to the length of lett, but letters is written in place, so cells
		// beyond its length only print a trace and keep state 0.
		cellStates=new int[lett.length];
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i];
				String sol=puzzle.getNumbers()[i];
				String myLetter=puzzle.getSolutions()[i];
				if (chr.equals("0")){
					this.cellStates[i]=R.drawable.black;
					
					letters[i] = "0";
				}
				
				else{
					// The match against the answer is exact and case-sensitive. In the test grid,
					// an "X" where the answer is "O" gets errorStateFor, state 3, and an empty
					// cell gets 0.
					if (chr.equals("") || chr.equals(" ") || chr.equals(myLetter)){
						this.cellStates[i]=cellStateFor(chr,sol);
					}else{
						this.cellStates[i]=this.errorStateFor(chr, sol);
					}
					
					letters[i] = chr;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	} 
	
	@Override
	public int countWrongLetters(){
		int tot=0;
		int len=this.letters.length;
		for(int i=0;i<len;i++){
				String lett=letters[i];
				if (lett.equals(" ") || lett.equals("")) continue;
				else{
					// A black cell holds "0", and in the test puzzle its answer is "0" too, so it
					// is never counted; blanks were skipped above.
					if (!lett.equals(puzzle.getSolutions()[i])){
						tot++;
					}
					
				}
		}
		return tot;
	} 
	

	@Override
	public Integer errorStateFor(String letter, String solution){
		return 3;
	}
	
	@Override
	public void setCellSize(int size){
		this.cellSize=size;
		// Worked sizes: 60 px gives a 20 px label and a 45 px letter pulled up 25 px to overlap
		// it. 18 px gives 6, which the floor below raises to 7, and a 13 px letter.
		this.numberTextSize=this.cellSize/3;
		
		this.letterTextSize=(int) (this.cellSize*0.75);

		if (this.numberTextSize<7) this.numberTextSize=7;
		
		if (holder!=null){
			
			holder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.letterTextSize);
			holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.numberTextSize);
			
			ViewGroup.LayoutParams lp=holder.letterView.getLayoutParams();
			((ViewGroup.MarginLayoutParams) lp).setMargins(0, -(this.letterTextSize-this.numberTextSize), 0, 0);
			
		}
	}
	
	@Override
	public void setRangeCorrect(int start, int end, boolean correct){
		
		for(int i=start;i<end;i++){

			try{
				// Writes the answer upper-cased into cells start to end-1 and marks them 1 for
				// true, 0 for false.
				String chr=puzzle.getSolutions()[i].toUpperCase();
				letters[i] = chr;
				if (correct){
					cellStates[i]=1;
				}else cellStates[i]=0;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	
	@Override
	public int clearWrongLetters(){
		int len=this.letters.length;
		
		for(int i=0;i<len;i++){
			String lett=letters[i];
			if (lett.equals(" ") || lett.equals("")) continue;
			else if (!lett.equals(puzzle.getSolutions()[i])){
				
				// Wrong letters become empty, while correct ones and blanks stay. The return value
				// is always 0.
				letters[i]="";
			}
		}
		return 0;
	}
	
	@Override
	public void loadPartial(String[] lett){
		this.cellStates=new int[lett.length];
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i];
				String sol=puzzle.getNumbers()[i];
				if (chr.equals("0")){
					this.cellStates[i]=R.drawable.black;
					
					letters[i] = "0";
				}
				
				else{
					letters[i] = chr;
					// Empty cells are passed as "empty", but the two-argument cellStateFor returns
					// 0 for any input, so every non-black cell ends in state 0.
					if(chr.equals("") || chr.equals(" ")){
						this.cellStates[i]=cellStateFor("empty",sol);
					}else{
						this.cellStates[i]=cellStateFor(chr,sol);
					}
					
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	

	
	@Override
	public void loadAnswers(String[] lett){

		this.cellStates=new int[lett.length];
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i];
				String sol=puzzle.getNumbers()[i];
				if (chr.equals("0")){
					this.cellStates[i]=R.drawable.black;
					
					letters[i] = "0";
				}
				
				else{
						this.cellStates[i]=cellStateFor(chr,sol);
				
						letters[i] = chr;
					
					
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}


	
	@Override
	public String solutionAt(int ind){
		// Returns the cell's label from getNumbers(), not its answer, and null for an index
		// outside the labels.
		if (ind<puzzle.getNumbers().length && ind>=0) return puzzle.getNumbers()[ind];
		else return null;
	}
	
	@Override
	public void setStateAt(int ind, int st){
		try{
			// Only the upper bound is checked; a negative index throws inside the try and skips
			// the repaint.
			if (ind<puzzle.getSolutions().length){
				this.cellStates[ind]=st;
				notifyDataSetChanged();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	
	@Override
	public void setStepRange(int start, int end, boolean correct){
		// getTitle() is parsed as the step. The parsing test shows it is the grid size ("3" for a
		// 3x3), so the walk goes down one column. A title that is not a number throws
		// NumberFormatException out of this method, before the try.
		int step=Integer.parseInt(puzzle.getTitle());
		// Here end is included: start 2 and end 8 on a width of 3 visit 2, 5 and 8. Answers go in
		// as stored, without the upper-casing that setRangeCorrect applies.
		for(int i=start;i<=end;i+=step){

			try{
				String chr=puzzle.getSolutions()[i];
				letters[i] = chr;
				if (correct){
					cellStates[i]=1;
				}else cellStates[i]=0;
			}catch(Exception ex){
			}
		}
	}
	

	
	@Override
	public void restoreProgress(){
		
		int len=puzzle.getStart().length;
		
		this.cellStates=new int[len];
		String[] lett=puzzle.getStart();
		String[] sols=puzzle.getNumbers();
		
		for(int i=0;i<len;i++){
			try{
				String chr=lett[i];
				String sol=sols[i];
				if (chr.equals("0")){
					this.cellStates[i]=R.drawable.black;
					
					
					letters[i] = "0";
				}
				
				else{
					
					letters[i] = chr;
					this.cellStates[i]=cellStateFor(chr,sol);
					
				}
				
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void setStateStep(int start, int end, boolean state){
		int step=Integer.parseInt(puzzle.getTitle());
		for(int i=start;i<=end;i+=step){

			try{
				if (state){
					cellStates[i]=1;
				}else cellStates[i]=0;
			}catch(Exception ex){
			}
		}
	}
	

	@Override
	public boolean isCorrect(int ind){
		
		if (ind<letters.length){
			String lett=letters[ind];
			if (lett.equals(" ") || lett.equals("")) return true;
			else{
				if (!lett.equals(puzzle.getSolutions()[ind])){
					return false;
				}else{
					return true;
				}
				
			}
		} else return true;
		
	}
	

	@Override
	public Clue[] findWords(int ind,int len){
		// Slot 0 is the across clue and slot 1 the down clue. Either stays null when no clue is
		// found, and an exception part-way leaves only the slots filled so far.
		Clue[] cls=new Clue[2];
		try{
			String letter=this.solutionAt(ind);
			
			
			int num=ind;
			String partial="";
			
			// walk left to the first cell of the across word ("b" marks a black cell)
			while(num%len>0 && !letter.equals("b")){
				num-=1;
				partial=letter;
				letter=this.solutionAt(num);
			}
			// Stopped on a black cell: use the label of the cell just right of it.
			if (letter.equals("b")) letter=partial;
			
			// Worked example on the 3x3 test grid with labels 1,0,2 / 0,b,0 / 3,0,0: from cell 7
			// the walk steps to cell 6, whose label "3" keys the across clue PER. From cell 5 it
			// reaches the black cell 4 and falls back to label "0", which finds no across clue.
			Clue cl=puzzle.horizontalClues.get(letter);
			cls[0]=cl;
			
			
			letter=this.solutionAt(ind);

			
			partial="";
			
			// walk up to the first cell of the down word
			while(ind>=len && !letter.equals("b")){
				ind-=len;
				partial=letter;
				letter=this.solutionAt(ind);
			}
			
			
			if (letter.equals("b")) {
				// Step back below the black cell so ind is the first cell of the down word.
				letter=partial;ind+=len;
			}
			
			
			
			// From cell 5 the walk climbs to cell 2, label "2", giving TOR with start 2 and end 8.
			// From cell 7 it reaches the black cell 4, keeps label "0" and finds no down clue.
			Clue cl1=puzzle.verticalClues.get(letter);
			cls[1]=cl1;
			
			
			
			// A down clue with id "0" is treated as absent.
			if (cl1!=null){
				if (cl1.id.equals("0")) cls[1]=null;
				else{
					
					// The Clue taken from puzzle.verticalClues is changed in place, so start and
					// end stay set on the puzzle's own object; the across clue gets no such
					// update.
					cl1.start=ind;
					cl1.end=cl1.start+(cl1.length*(len-1));
				}
			}
			
		}catch(Exception ex){ex.printStackTrace();}
		
		return cls;

	}

	
	@Override
	public int getCount() {
		return this.cellStates.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		if (convertView==null){
			// The holder field is reassigned per bound view, which is why setCellSize reaches only
			// one cell.
			this.holder=new ViewHolder();
			convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.casella, parent, false);
	        convertView.getLayoutParams().height=cellSize;
	        
	        holder.letterView=convertView.findViewById(R.id.lettera_txt);
	        holder.numberView=convertView.findViewById(R.id.num_txt);
	        
	        
	        holder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.letterTextSize);
			holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.numberTextSize);
			
			ViewGroup.LayoutParams lp=holder.letterView.getLayoutParams();
			((ViewGroup.MarginLayoutParams) lp).setMargins(0, -(this.letterTextSize-this.numberTextSize), 0, 0);
			
			convertView.setTag(holder);
		}
		
		else{
			holder=(ViewHolder) convertView.getTag();
			
			
		}
		
		
		String solution=solutionAt(position);
		
		try{
			// A "b" label, or a position beyond letters, draws a black cell with no text.
			if (!solution.equals("b") && position<this.letters.length){
			
				
				holder.letterView.setText(this.letters[position]);
				
				if (solution.equals("0")){
					holder.numberView.setText("");
				}else{
					
					holder.numberView.setText(solution);
				}
				
				
				
				// Case 3 recolours the text on the plain background. States outside 0-3 match no
				// case.
				int state=this.cellStates[position];
				// Reset before the switch, so that a recycled view which last showed a wrong
				// letter does not stay red.
				holder.letterView.setTextColor(Color.BLACK);
				// cell states: 0 plain, 1 and 2 selection highlights, 3 wrong letter
				switch(state){
				case 3:
							holder.letterView.setTextColor(Color.RED);
							convertView.setBackgroundResource(R.drawable.bordergrid_1);
				break;
				case 2:
							convertView.setBackgroundResource(R.drawable.bordergrid_sel1);
				break;
				case 0:
					convertView.setBackgroundResource(R.drawable.bordergrid_1);
				break;
				case 1:
					convertView.setBackgroundResource(R.drawable.bordergrid_sel);
				break;
				}
			}else{
				holder.letterView.setText("");
				holder.numberView.setText("");
				convertView.setBackgroundResource(R.drawable.bordergrid_black);	
			}		
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Cached views of one cell, stored as the cell view's tag.
	 */
	public static class ViewHolder{
		TextView letterView;
		TextView numberView;
	}
	
}
