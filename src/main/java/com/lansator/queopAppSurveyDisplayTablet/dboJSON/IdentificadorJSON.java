package com.lansator.queopAppSurveyDisplayTablet.dboJSON;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;

import java.util.Collections;

public class IdentificadorJSON {

	/**
	 * Pide al servidor un identificador nuevo para el dispositivo con ese ANDROID_ID.
	 */
	public static String getNewIdentificador(Context c, String androidId) throws Exception {
		return ClienteJSON.post(c, "nuevoIdentificador", Collections.singletonMap("androidId", androidId))
				.get("identificador").getAsString();
	}
}
