package com.soldarix.utils.helper;

import java.util.Comparator;

public final class ComparatorHelper {

	/** Orders CharSequences by their text. */
	public static Comparator<CharSequence> getCharSequenceComparator() {
		return new Comparator<CharSequence>() {
			@Override
			public int compare(CharSequence a, CharSequence b) {
				return a.toString().compareTo(b.toString());
			}
		};
	}
}
