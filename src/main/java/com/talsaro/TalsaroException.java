/*
 * A checked exception type whose two constructors pass an optional message straight to Exception.
 */
package com.talsaro;

public class TalsaroException extends Exception {

	public static boolean verbose = false;

	/**
	 * @see java.lang.Exception
	 */
	public TalsaroException(String s) {
		super(s);
	}

	/**
	 * @see java.lang.Exception
	 */
	public TalsaroException() {
		super();
	}
}
