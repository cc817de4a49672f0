/*
 * Calls the JSON client layer directly against the test server. A rejected login surfaces as
 * LoginJSONException carrying the server's text. checkConfiguracionEncuesta reports a change when
 * there is no local copy or when its configuration stamp differs from the server's.
 * ClienteJSON.post maps an unknown action and a refused connection to their own exception types.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansator.queopAppSurveyDisplayTablet.dboJSON.EncuestaJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.LoginJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.LoginJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONNoRouteToHostException;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONNotFoundException;

import org.junit.Test;

import java.util.Collections;

public class ServidorJSONTest extends PruebaBase {

	@Test
	public void unLoginRechazadoLlevaElMensajeDelServidor() {
		LoginDTO login = new LoginDTO();
		login.setUser("demo");
		login.setPass("x");
		try {
			LoginJSON.login(login, app);
			fail("sin excepción");
		} catch (LoginJSONException e) {
			assertEquals("Usuario o contraseña incorrectos", e.getMessage());
		}
	}

	@Test
	public void laConfiguracionCambiaSoloSiDifiereDeLaLocal() throws Exception {
		// No local copy counts as changed.
		assertTrue(EncuestaJSON.checkConfiguracionEncuesta(null, 5, app));
		EncuestaDTO local = EncuestaJSON.getEncuesta("caja01", app);
		// A copy just fetched carries the server's stamp, so it counts as unchanged.
		assertFalse(EncuestaJSON.checkConfiguracionEncuesta(local, 5, app));
		// An older stamp also counts as a change, so the check is on difference, not on which
		// stamp is newer.
		local.setConfiguracion("2020-01-01 00:00");
		assertTrue(EncuestaJSON.checkConfiguracionEncuesta(local, 5, app));
	}

	@Test
	public void lasFallasSeTraducenASusExcepciones() throws Exception {
		try {
			ClienteJSON.post(app, "noExiste", Collections.emptyMap());
			fail("sin excepción");
		} catch (JSONNotFoundException e) {
			// 404
		}
		// Port 1 on loopback refuses the connection.
		Constantes.urlWSDLJSON = "https://127.0.0.1:1/services/wsdl.php";
		try {
			ClienteJSON.post(app, "login", Collections.emptyMap());
			fail("sin excepción");
		} catch (JSONNoRouteToHostException e) {
			// refused
		}
	}
}
