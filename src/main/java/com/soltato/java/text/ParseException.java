package com.soltato.java.text;

/**
 * A date or text that could not be parsed.
 */
public class ParseException extends java.text.ParseException {
	public ParseException(String s) {
		super(s, 0);
	}
}
