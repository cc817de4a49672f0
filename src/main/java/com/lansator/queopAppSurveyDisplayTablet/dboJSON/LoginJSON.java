/*
 * Sends the LoginDTO to the server's login endpoint and turns every failure into a
 * LoginJSONException.
 */
package com.lansator.queopAppSurveyDisplayTablet.dboJSON;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.LoginJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginRespDTO;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONClientException;
import com.google.gson.Gson;

public class LoginJSON {

	/**
	 * Un rechazo lleva el mensaje del servidor; cualquier otra falla, uno de conexión.
	 */
	public static LoginRespDTO login(LoginDTO login, Context c) throws LoginJSONException {
		try {
			return new Gson().fromJson(ClienteJSON.post(c, "login", login), LoginRespDTO.class);
		} catch (JSONClientException e) {
			// A JSONClientException keeps the server's own message, which Login shows to the user.
			throw new LoginJSONException(e.getMessage());
		} catch (Exception e) {
			// Any other failure gets a fixed connection message, whatever the cause.
			throw new LoginJSONException("No se pudo conectar con el servidor");
		}
	}
}
