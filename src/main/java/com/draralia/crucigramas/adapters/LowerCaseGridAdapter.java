/*
 * Backs a square crossword grid that stores its letters in lowercase and gives each cell an
 * integer display state, which getView turns into a background and a text colour. The puzzle
 * supplies the solution letters (getSolutions), a clue key for each cell (getNumbers) and, through
 * its title parsed as an integer, the row width that the row and column operations use. The load
 * methods rebuild cellStates from their input array, and getCount follows that array, so the grid
 * size is whatever the last load set. findWords merges all across and down clues through a cell
 * into two combined Clue objects.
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

import java.util.Vector;

public class LowerCaseGridAdapter extends GridAdapter{
	

	
	public LowerCaseGridAdapter(Context c, Puzzle p){
		this.context=c;
		this.puzzle=p;
		
		// letters takes its length from the puzzle's start array; restoreProgress then blanks
		// every entry and builds cellStates of the same length, all set to 0.
		letters=new String[p.getStart().length];
		
		System.arraycopy(p.getStart(), 0, this.letters, 0, letters.length);
		restoreProgress();
	}


	
	
	/**
	 * Returns 0 for any input, so every load path marks a cell plain unless loadGrid finds a
	 * mismatch.
	 */
	@Override
	public Integer cellStateFor(String letter, String solution){
		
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
		if (letters!=null && ind>=0 && ind<letters.length){
			return letters[ind];
		}else return "0";
		
	}
	
	
	@Override
	public void setRangeState(int start, int end, boolean state){
		String[] sols=puzzle.getNumbers();
		// The range covers the full row of width step that contains start, whatever end is. With
		// step 10 and start 23, cells 20 to 29 are set. An index past cellStates throws and is
		// skipped.
		int step=Integer.parseInt(puzzle.getTitle());
		getCount();
		// the whole row containing start
		int end1=(start/step)*step;
		start=end1;
		end1=end1+step;
		for(int i=start;i<end1;i++){
			
			try{
				if (state){
					this.cellStates[i]=1;
				}else{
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
	public void loadGrid(String[] lett, boolean disableCheck){
		// A blank entry, or one that matches the solution when case is ignored, gets state 0, and
		// any other entry gets 3. For example, "A" against the solution "a" stays 0.
		cellStates=new int[lett.length];
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i].toLowerCase();
				String sol=puzzle.getNumbers()[i];
				String myLetter=puzzle.getSolutions()[i].toLowerCase();
				if (chr.equals("") || chr.equals(" ") || chr.equals(myLetter)){
					this.cellStates[i]=cellStateFor(chr,sol);
				}else{
					this.cellStates[i]=this.errorStateFor(chr, sol);
				}
				
				letters[i]=chr;
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	} 
	
	@Override
	public int countWrongLetters(){
		// Blank cells are skipped, so letters "a", "x", "" against the solutions "a", "b", "c"
		// count 1.
		int tot=0;
		int len=this.letters.length;
		for(int i=0;i<len;i++){
				String lett=letters[i];
				if (lett.equals(" ") || lett.equals("")) continue;
				if (!lett.toLowerCase().equals(puzzle.getSolutions()[i].toLowerCase())){
					tot++;
				}
		}
		return tot;
	} 
	
	@Override
	public Integer errorStateFor(String letter, String solution){
		return 3;
	}
	
	@Override
	public void setRangeCorrect(int start, int end, boolean correct){
		
		// Writes solution letters into cells start to end-1 and marks them 1 or 0; any index
		// outside the arrays is skipped silently.
		for(int i=start;i<end;i++){

			try{
				String chr=puzzle.getSolutions()[i].toLowerCase();
				letters[i] = chr;
				if (correct){
					cellStates[i]=1;
				}else cellStates[i]=0;
			}catch(Exception ex){
			}
		}
	}
	
	@Override
	public void loadPartial(String[] lett){
		// Blank and filled cells both end in state 0, because cellStateFor returns 0 for any
		// input.
		this.cellStates=new int[lett.length];
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i].toLowerCase();
				String sol=puzzle.getNumbers()[i];
				
				letters[i] = chr;
				if(chr.equals("") || chr.equals(" ")){
					this.cellStates[i]=cellStateFor("empty",sol);
				}else{
					this.cellStates[i]=cellStateFor(chr,sol);
				}
				
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	@Override
	public int clearWrongLetters(){
		int len=this.letters.length;
		
		// Blanks each wrong letter but leaves cellStates unchanged, and returns 0 however many
		// letters it cleared.
		for(int i=0;i<len;i++){
			String lett=letters[i];
			if (lett.equals(" ") || lett.equals("")) continue;
			else if (!lett.toLowerCase().equals(puzzle.getSolutions()[i].toLowerCase())){
				
				letters[i]="";
			}
		}
		return 0;
	}

	@Override
	public void loadAnswers(String[] lett){

		this.cellStates=new int[lett.length];
		
		for(int i=0;i<lett.length;i++){
			try{
				String chr=lett[i].toLowerCase();;
				String sol=puzzle.getNumbers()[i];
				
				this.cellStates[i]=cellStateFor(chr,sol);
					
					letters[i] = chr;
					
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}


	
	@Override
	public String solutionAt(int ind){
		if (ind<puzzle.getNumbers().length && ind>=0) return puzzle.getNumbers()[ind];
		else return null;
	}
	
	
	@Override
	public void setStateAt(int ind, int st){
		try{
			// Only the upper bound is checked here; a negative index throws, the catch takes it,
			// and no refresh happens.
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
		int step=Integer.parseInt(puzzle.getTitle());
		
		// Walks down one column from start to end inclusive; with step 5, start 2 and end 22 it
		// visits 2, 7, 12, 17 and 22.
		for(int i=start;i<=end;i+=step){

			try{
				String chr=puzzle.getSolutions()[i].toLowerCase();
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
				String chr=lett[i].toLowerCase();
				String sol=sols[i];
				
					letters[i] = "";
					this.cellStates[i]=cellStateFor(chr,sol);
				
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void setStateStep(int start, int end, boolean state){
		// The loop runs from the column's top cell, start % step, up to count inclusive. With step
		// 10, start 20 and count 100 it visits 0, 10 and so on up to 100, and index 100 throws and
		// is skipped.
		int step=Integer.parseInt(puzzle.getTitle());
		int count=this.getCount();
		// the whole column containing start
		for(int i=start%step;i<=count;i+=step){

			try{
				if (state){
					this.cellStates[i]=1;
				}else{
					this.cellStates[i]=0;
				}
			}catch(Exception ex){
			}
		}
	}
	
	@Override
	public Clue[] findWords(int ind,int size){
		Clue[] cls=new Clue[2];
		try{
			
			// collect all across clues of the row containing ind
			int tmpInd=ind/size;
			// tmpInd becomes the first cell of the row; with size 10 and ind 37 it is 30, so the
			// loop scans cells 30 to 39.
			tmpInd*=size;
			int end=tmpInd+size;
			
			String letter="";
			Vector<Clue> cl0=new Vector<Clue>();
			for(int i=tmpInd;i<end;i++){
				
				letter=this.solutionAt(i);
				Clue cl=puzzle.horizontalClues.get(letter);
				if (cl!=null){
					cl0.add(cl);
				}
			}
			
			cls[0]=new Clue();
			cls[0].clue="";
			cls[0].word="";
			cls[0].start=0;cls[0].end=size;cls[0].length=size;
			// acrossNumber starts as the row index, and each clue found overwrites it, so the last
			// one wins.
			cls[0].acrossNumber=tmpInd/size;
			if (cl0.size()!=0){
				
				for (Clue c: cl0){
					// The piece after the first '.' is kept, up to the next '.'. For example, "12.
					// Capitale d'Italia" splits into "12" and " Capitale d'Italia", and the second
					// piece is appended with a '#' separator. A clue with no '.' makes tmp[1]
					// throw, and the outer catch then returns the array as far as it was built.
					String[] tmp=c.clue.replace(".", "%").split("%");
					cls[0].clue+=tmp[1]+"#";
					
					cls[0].word+=c.word+"#";
					cls[0].acrossNumber=c.acrossNumber;
				}
						
			}
			
			// collect all down clues of the column containing ind
			tmpInd=ind%size;
			// This assumes a square grid of size by size; with size 10 and ind 37 the scan visits
			// cells 7, 17 and so on up to 97.
			end=size*size;
			letter="";
			Vector<Clue> cl1=new Vector<Clue>();
			for(int i=tmpInd;i<end;i+=size){
				letter=this.solutionAt(i);
				Clue cl=puzzle.verticalClues.get(letter);
				if (cl!=null) cl1.add(cl);
			}
			
			cls[1]=new Clue();
			cls[1].clue="";
			cls[1].word="";
			cls[1].start=0;cls[1].end=size;cls[1].length=size;
			// Replaces the end set above with 1 + size*(size-1), which is 91 for size 10.
			cls[1].end=1+(cls[1].length*(size-1));
			cls[1].downNumber=(ind%size);
			
			if (cl1.size()!=0){
				
				for (Clue c1: cl1){
					String[] tm2=c1.clue.replace(".", "%").split("%");
					cls[1].clue+=tm2[1]+"#";
					cls[1].word+=c1.word+"#";
					// downNumber and start take their values from the last down clue found.
					cls[1].downNumber=c1.downNumber;
					cls[1].start=c1.start;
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
			// The height is set only when a cell is first inflated, so a recycled view keeps the
			// height it got then.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.casella, parent, false);
	        convertView.getLayoutParams().height=cellSize;
			
		}
		
		TextView letterView=convertView.findViewById(R.id.lettera_txt);
        TextView numberView=convertView.findViewById(R.id.num_txt);
        
        numberView.setText("");
        
        
        // Same sizing as NumberedGridAdapter.setCellSize, recomputed per view so every cell follows
        // cellSize. cellSize 60 gives 20px, 45px and a 25px lift.
        int numberSize=this.cellSize/3;
		
		
		int letterSize=(int) (this.cellSize*0.75);

		// This floor matters below a cellSize of 21: a cellSize of 18 gives a numberSize of 6,
		// raised to 7, a letterSize of 13 and a lift of 6px.
		if (numberSize<7) numberSize=7;
		
		
		letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterSize);
		numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
		
		// The cast needs MarginLayoutParams; the negative top margin moves the letter view up by
		// letterSize minus numberSize pixels.
		ViewGroup.LayoutParams lp=letterView.getLayoutParams();
		((ViewGroup.MarginLayoutParams) lp).setMargins(0, -(letterSize-numberSize), 0, 0);
		String txt=letters[position].toUpperCase();
		
		int state=this.cellStates[position];
		// Reset on every bind, so a recycled cell that was red in state 3 doesn't keep that
		// colour.
		letterView.setTextColor(Color.BLACK);
		// cell states: 0 plain, 1 and 2 selection highlights, 3 wrong letter; "0" marks a black cell
		switch(state){
			case 0:
				convertView.setBackgroundResource(R.drawable.bordergrid_1);
				if (txt.equals("0")){
					convertView.setBackgroundResource(R.drawable.bordergrid_black);
					txt = "";
				}
			break;
			
			case 2:
					convertView.setBackgroundResource(R.drawable.bordergrid_sel1);
					if (txt.equals("0")){
						convertView.setBackgroundResource(R.drawable.black_bordergrid_sel1);
						txt = "";
					}
					
			break;
			
			case 3:
				letterView.setTextColor(Color.RED);
				convertView.setBackgroundResource(R.drawable.bordergrid_1);
				if (txt.equals("0")){
					convertView.setBackgroundResource(R.drawable.black_bordergrid_wrong);
					txt = "";
				}
				
			break;
			
			case 1:
				convertView.setBackgroundResource(R.drawable.bordergrid_sel);
				if (txt.equals("0")){
					convertView.setBackgroundResource(R.drawable.black_bordergrid_sel);
					txt = "";
				}
			break;
			
		}
		letterView.setText(txt);
		return convertView;
	}

}
