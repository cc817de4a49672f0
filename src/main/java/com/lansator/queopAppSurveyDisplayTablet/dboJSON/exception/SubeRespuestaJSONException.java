package com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception;

/**
 * Checked exception carrying a message a user can read.
 */
public class SubeRespuestaJSONException extends Exception {
     private static final long serialVersionUID = 1L;

    public SubeRespuestaJSONException(String message) {
        super(message);
    }
}
