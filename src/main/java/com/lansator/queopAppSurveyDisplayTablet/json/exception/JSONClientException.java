/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.lansator.queopAppSurveyDisplayTablet.json.exception;

public class JSONClientException extends Exception {
     private static final long serialVersionUID = 1L;

    public JSONClientException(String message) {
        super(message);
    }
}
