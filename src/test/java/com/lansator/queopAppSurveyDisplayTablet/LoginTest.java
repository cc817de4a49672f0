/*
 * Drives the Login activity against the survey server started by PruebaBase. ingresa fills the
 * user and password fields, clicks the button and runs the queued login task. Each test then
 * checks which activity opened, whether Login finished, the toast shown and the credentials saved
 * in login.temp. The last test shows that saved file backing an offline login when the server
 * cannot be reached.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.activities.Encuesta;
import com.lansator.queopAppSurveyDisplayTablet.activities.Login;
import com.lansator.queopAppSurveyDisplayTablet.activities.SeleccionarEncuesta;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LoginTest extends PruebaBase {

	/**
	 * setup takes the activity through create, start and resume so its views exist; espera then
	 * runs the AsyncTask started by the click and the main-looper work it posts.
	 */
	private Login ingresa(String usuario, String clave) {
		ActivityController<Login> controlador = Robolectric.buildActivity(Login.class).setup();
		Login login = controlador.get();
		((TextView) login.findViewById(R.id.usuarioTxt)).setText(usuario);
		((TextView) login.findViewById(R.id.passEditTextLogin)).setText(clave);
		login.findViewById(R.id.loginBtn).performClick();
		espera();
		return login;
	}

	@Test
	public void ingresoCorrectoGuardaUsuarioYAbreLaEncuesta() throws Exception {
		Login login = ingresa("demo", "demo123");

		Intent siguiente = shadowOf(app).getNextStartedActivity();
		assertEquals(Encuesta.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(10, app.getUsuario().getIdSucursal());
		// The credentials are kept as compact JSON with user before pass; the offline test relies
		// on reading them back.
		String guardado = new String(Files.readAllBytes(new File(app.getFilesDir(), "login.temp").toPath()));
		assertEquals("{\"user\":\"demo\",\"pass\":\"demo123\"}", guardado);
	}

	@Test
	public void unaCuentaConListadoAbreLaSeleccion() {
		ingresa("listado", "listado123");

		assertEquals(SeleccionarEncuesta.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void claveErradaMuestraElMensajeYSeQueda() {
		Login login = ingresa("demo", "otra");

		assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sinServidorIngresaConElUsuarioGuardado() {
		ingresa("demo", "demo123");
		// Drops the Encuesta intent from the online login so the next check sees only the offline
		// one.
		shadowOf(app).clearNextStartedActivities();
		// Port 1 on the loopback address refuses the connection, so every later request fails; per
		// PruebaBase, apuntaApp points the app at the server again before the next test.
		Constantes.urlWSDLJSON = "https://127.0.0.1:1/services/wsdl.php";

		Login login = ingresa("demo", "demo123");

		assertTrue(login.isFinishing());
		assertEquals(Encuesta.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A password that differs from the saved one cannot log in offline and gets the connection
		// error rather than the server's wrong-password message.
		ingresa("demo", "otra");
		assertEquals("No se pudo conectar con el servidor", ShadowToast.getTextOfLatestToast());
	}
}
