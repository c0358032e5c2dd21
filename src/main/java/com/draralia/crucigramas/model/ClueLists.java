/*
 * Collects clue and word strings in public vectors that callers fill directly, and hands each one
 * out as a fresh array. Each getter copies the vector's current contents, so later additions to
 * the vector do not change an array already returned. extra has no getter.
 */
package com.draralia.crucigramas.model;

import java.io.Serializable;
import java.util.Vector;

public class ClueLists implements Serializable {

	public Vector<String> horizontal = new Vector<String>();
	public Vector<String> vertical = new Vector<String>();
	public Vector<String> keys = new Vector<String>();
	public Vector<String> words = new Vector<String>();
	public Vector<String> extra = new Vector<String>();
	/**
	 * Lists named for the sizes 9, 11, 13 and 15; this class does not check what goes into each.
	 */
	public Vector<String> size9 = new Vector<String>();
	public Vector<String> size11 = new Vector<String>();
	public Vector<String> size13 = new Vector<String>();
	public Vector<String> size15 = new Vector<String>();
	
	/**
	 * Because toArray gets an array of exactly the vector's size, it fills that array and returns
	 * it.
	 */
	public String[] getVertical() {

		return vertical.toArray(new String[vertical.size()]);
	}
	
	public String[] getHorizontal() {
		
		return horizontal.toArray(new String[horizontal.size()]);
	}
	
	public String[] getKeys() {
		
		return keys.toArray(new String[keys.size()]);
	}
	
	public String[] getWords() {
		
		return words.toArray(new String[words.size()]);
	}
	
	public String[] getSize9() {
		
		return size9.toArray(new String[size9.size()]);
	}
	
	public String[] getSize11() {
		
		return size11.toArray(new String[size11.size()]);
	}
	
	public String[] getSize13() {
		
		return size13.toArray(new String[size13.size()]);
	}
	
	public String[] getSize15() {
		
		return size15.toArray(new String[size15.size()]);
	}
}
