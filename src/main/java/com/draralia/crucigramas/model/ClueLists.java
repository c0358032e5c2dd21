package com.draralia.crucigramas.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Plain string lists. Each getter returns a new array, so changing that array leaves the list as
 * it is.
 */
public class ClueLists implements Serializable {

	public Vector<String> horizontal = new Vector<String>();
	public Vector<String> vertical = new Vector<String>();
	public Vector<String> keys = new Vector<String>();
	public Vector<String> words = new Vector<String>();
	public Vector<String> extra = new Vector<String>();
	
	public String[] getVertical() {

		return (String[]) vertical.toArray(new String[vertical.size()]);
	}
	
	public String[] getHorizontal() {
		
		return (String[]) horizontal.toArray(new String[horizontal.size()]);
	}
	
	public String[] getKeys() {
		
		return (String[]) keys.toArray(new String[keys.size()]);
	}
	
	public String[] getWords() {
		
		return (String[]) words.toArray(new String[words.size()]);
	}
}
