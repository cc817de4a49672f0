/*
 * Checked exception with only a message; no underlying cause is stored.
 */
package com.lansator.queopAppSurveyDisplayTablet.json.exception;

public class JSONTimeoutException extends Exception {
     private static final long serialVersionUID = 1L;

	public JSONTimeoutException(String message) {
        super(message);
    }
}
