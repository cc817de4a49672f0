/*
 * Checked exception carrying only a message string, with no cause attached.
 */
package com.lansator.queopAppSurveyDisplayTablet.json.exception;

public class JSONNoInternetException extends Exception {
     private static final long serialVersionUID = 1L;

    public JSONNoInternetException(String message) {
        super(message);
    }
}
