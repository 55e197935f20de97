package com.talsaro.msg;

import com.talsaro.TalsaroException;

/**
 * An exception of the messaging part.
 */
public class MessagingException extends TalsaroException {

	/**
	 * Static, so shared by every instance and thread.
	 */
	public static int counter = 0;

	public static int flowCounter = 0;
}
