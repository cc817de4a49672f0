package com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception;

/**
 * Checked exception carrying a message a user can read.
 */
public class LoginJSONException extends Exception {
     private static final long serialVersionUID = 1L;

    public LoginJSONException(String message) {
        super(message);
    }
}
