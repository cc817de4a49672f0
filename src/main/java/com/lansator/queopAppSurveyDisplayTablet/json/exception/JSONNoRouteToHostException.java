/*
 * Checked exception with a single message constructor and no cause kept.
 */
package com.lansator.queopAppSurveyDisplayTablet.json.exception;

public class JSONNoRouteToHostException extends Exception {
     private static final long serialVersionUID = 1L;

    public JSONNoRouteToHostException(String message) {
        super(message);
    }
}
