package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Respuesta del servidor al logout; Gson llena el campo.
 */
public class LogoutResponseWs {

	private String message;

	public String getMessage() {
		return message;
	}
}
