package com.obroren.pm.ezsetup;

/**
 * A setup action on the switch failed; the message is shown to the user.
 */
public class EPWException extends Exception {

	public EPWException(String message) {
		super(message);
	}
}
