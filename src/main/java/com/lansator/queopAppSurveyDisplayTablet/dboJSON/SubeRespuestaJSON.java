package com.lansator.queopAppSurveyDisplayTablet.dboJSON;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.SubeRespuestaJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.helper.TabletLogger;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONTimeoutException;

public class SubeRespuestaJSON {

	/**
	 * Sube la respuesta, con su medio y metadata, y devuelve el id que le da el servidor. Ante un
	 * timeout reintenta hasta completar Constantes.maxIntentosTimeoutSubirDatos intentos.
	 */
	public static int subeRespuesta(RespuestaDTO respuesta, Context c, int intento) throws SubeRespuestaJSONException {
		try {
			return ClienteJSON.post(c, "subeRespuesta", respuesta).get("idRespuesta").getAsInt();
		} catch (Exception e) {
			if (e instanceof JSONTimeoutException && intento + 1 < Constantes.maxIntentosTimeoutSubirDatos) {
				return subeRespuesta(respuesta, c, intento + 1);
			}
			TabletLogger.error(c, TabletLogger.EVT_ERROR_SUBIR_RESPUESTA, respuesta.getIdEncuesta(), e.getMessage());
			throw new SubeRespuestaJSONException(e.getMessage());
		}
	}
}
