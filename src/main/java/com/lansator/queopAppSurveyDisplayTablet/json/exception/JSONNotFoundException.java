/*
 * Checked exception holding just a message; no cause is chained.
 */
package com.lansator.queopAppSurveyDisplayTablet.json.exception;

public class JSONNotFoundException extends Exception {
     private static final long serialVersionUID = 1L;

    public JSONNotFoundException(String message) {
        super(message);
    }
}
