package com.lansator.queopAppSurveyDisplayTablet.dboJSON;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

public class EncuestaJSON {

	private static final Gson gson = new Gson();

	/**
	 * La encuesta que el hash asigna, con su idAsignacion.
	 */
	public static EncuestaDTO getEncuesta(String hash, Context c) throws Exception {
		return gson.fromJson(ClienteJSON.post(c, "encuesta", Collections.singletonMap("hash", hash)), EncuestaDTO.class);
	}

	/**
	 * La última versión de una encuesta.
	 */
	public static EncuestaDTO getUltimaEncuesta(int idEncuesta, Context c) throws Exception {
		return gson.fromJson(ClienteJSON.post(c, "ultimaEncuesta", Collections.singletonMap("idEncuesta", idEncuesta)), EncuestaDTO.class);
	}

	/**
	 * true cuando la configuración del servidor no es la de la copia local; sin copia local es
	 * true sin llamar al servidor.
	 */
	public static boolean checkConfiguracionEncuesta(EncuestaDTO encuesta, int idInstancia, Context c) throws Exception {
		if (encuesta == null) {
			return true;
		}
		JsonObject cuerpo = new JsonObject();
		cuerpo.addProperty("idEncuesta", encuesta.getIdEncuesta());
		cuerpo.addProperty("idInstancia", idInstancia);
		String configuracion = ClienteJSON.post(c, "configuracionEncuesta", cuerpo).get("configuracion").getAsString();
		return !configuracion.equals(encuesta.getConfiguracion());
	}

	/**
	 * Las encuestas de la sucursal del usuario.
	 */
	public static ArrayList<ListadoEncuestasDTO> getListadoEncuestas(UsuarioDTO usuario, Context c) throws Exception {
		JsonObject cuerpo = new JsonObject();
		cuerpo.addProperty("idSucursal", usuario.getIdSucursal());
		cuerpo.addProperty("idInstancia", usuario.getIdInstancia());
		return gson.fromJson(ClienteJSON.post(c, "listadoEncuestas", cuerpo).get("encuestas"),
				new TypeToken<ArrayList<ListadoEncuestasDTO>>(){}.getType());
	}
}
