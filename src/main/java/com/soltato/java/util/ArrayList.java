package com.soltato.java.util;

/**
 * The crypto code's list type; java.util.ArrayList does the work.
 */
public class ArrayList extends java.util.ArrayList {
	public ArrayList() {
	}

	public ArrayList(java.util.Collection c) {
		super(c);
	}
}
