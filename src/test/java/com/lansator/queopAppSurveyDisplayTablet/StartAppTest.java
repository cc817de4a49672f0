/*
 * Exercises the deep-link entry point StartApp. abre saves login credentials, builds a link of
 * urlHome, the hash, a dash and the Base64 of the metadata, starts StartApp with it and runs the
 * queued tasks. tituloEncuestaAbierta then opens the Encuesta that StartApp started and reads its
 * title. The tests cover the metadata map and reuse of the local survey copy until the server's
 * configuration stamp changes. They also cover obtaining and saving the device identifier in
 * id.queop, the update offer on test-keys builds, and key and status-bar handling.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.StatusBarManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.activities.ActualizaApp;
import com.lansator.queopAppSurveyDisplayTablet.activities.Encuesta;
import com.lansator.queopAppSurveyDisplayTablet.activities.StartApp;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.security.Permission;
import java.util.Base64;

public class StartAppTest extends PruebaBase {

	private void guarda(String archivo, String texto) throws Exception {
		try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), archivo))) {
			writer.write(texto);
		}
	}

	private StartApp abre(String hash, String metadata) throws Exception {
		// StartApp logs in with these saved credentials, so every link test starts from the same
		// user.
		guarda("login.temp", "{\"user\":\"demo\",\"pass\":\"demo123\"}");
		// For example, hash caja01 with metadata mesa=4 gives urlHome, then caja01-, then the
		// Base64 text of mesa=4 in UTF-8.
		String link = Constantes.urlHome + hash + "-" + Base64.getEncoder().encodeToString(metadata.getBytes("UTF-8"));
		StartApp startApp = Robolectric.buildActivity(StartApp.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		espera();
		return startApp;
	}

	private String tituloEncuestaAbierta() {
		// Consumes the intent, so each call reads the next started activity.
		Intent siguiente = shadowOf(app).getNextStartedActivity();
		assertEquals(Encuesta.class.getName(), siguiente.getComponent().getClassName());
		Encuesta encuesta = Robolectric.buildActivity(Encuesta.class, siguiente).setup().get();
		return ((TextView) encuesta.findViewById(R.id.tituloEncuesta)).getText().toString();
	}

	@Test
	public void elLinkIngresaLeeLaMetadataYAbreLaEncuesta() throws Exception {
		// Surrounding spaces and the newline are expected to be trimmed, giving medio TAB-7.
		guarda("id.queop", " TAB-7 \n");
		StartApp startApp = abre("caja01", "mesa=4|turno=tarde");

		assertTrue(startApp.isFinishing());
		// Pairs are split on the bar and each pair on the equals sign, giving mesa=4 and
		// turno=tarde.
		assertEquals("4", Constantes.MAP_RA.get("mesa"));
		assertEquals("tarde", Constantes.MAP_RA.get("turno"));
		// Every key has a non-empty value, so the map counts as full.
		assertTrue(Constantes.MAP_RA_FULL);
		assertEquals("TAB-7", Constantes.medio);
		assertEquals(501, EncuestaDBO.getEncuestaByHash("caja01", app).getIdAsignacion());
		assertEquals("Atención en caja", tituloEncuestaAbierta());
	}

	@Test
	public void usaLaCopiaLocalMientrasLaConfiguracionNoCambia() throws Exception {
		guarda("id.queop", "TAB-7");
		abre("caja01", "mesa=4");
		tituloEncuestaAbierta();
		// The server's name changes but its configuration stamp does not, so the cached copy must
		// still be shown.
		servidor.encuesta(101).addProperty("nombre", "Caja renovada");
		try {
			abre("caja01", "mesa=4");
			assertEquals("Atención en caja", tituloEncuestaAbierta());

			// Changing the stamp is what makes StartApp fetch the survey again.
			servidor.encuesta(101).addProperty("configuracion", "2026-12-17 08:00");
			abre("caja01", "mesa=4");
			assertEquals("Caja renovada", tituloEncuestaAbierta());
		} finally {
			// servidor is static and shared across tests, so its data is restored even when an
			// assertion fails.
			servidor.encuesta(101).addProperty("nombre", "Atención en caja");
			servidor.encuesta(101).addProperty("configuracion", "2026-12-01 10:00");
		}
	}

	@Test
	public void unValorVacioAbreLaEncuestaSinMetadataCompleta() throws Exception {
		guarda("id.queop", "TAB-7");
		abre("recomienda02", "mesa=|turno=tarde");

		// mesa has an empty value, so the map is not full, yet the survey still opens.
		assertFalse(Constantes.MAP_RA_FULL);
		assertEquals("Recomendación", tituloEncuestaAbierta());
	}

	@Test
	public void laPrimeraVezPideYGuardaUnIdentificador() throws Exception {
		// With no id.queop written and medio cleared, StartApp has to obtain a new identifier.
		Constantes.medio = "";
		abre("caja01", "mesa=4");

		assertTrue(Constantes.medio.startsWith("TAB-"));
		// The file holds exactly the identifier, with no newline.
		assertEquals(Constantes.medio, new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "id.queop").toPath())));
	}

	@Test
	public void sinIdentificadorNiServidorAvisaYCierra() throws Exception {
		// No identifier file exists here either, and with the server unreachable none can be
		// obtained.
		Constantes.urlWSDLJSON = "https://127.0.0.1:1/services/wsdl.php";
		StartApp startApp = abre("caja01", "mesa=4");

		assertTrue(startApp.isFinishing());
		assertEquals(app.getString(R.string.configuracionInicialFalla), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app.getFilesDir(), "id.queop").exists());
	}

	@Test
	public void enUnDispositivoRooteadoOfreceLaVersionNueva() throws Exception {
		guarda("id.queop", "TAB-7");
		// A release-keys build gets no update dialog.
		ShadowBuild.setTags("release-keys");
		abre("caja01", "mesa=4");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ShadowBuild.setTags("test-keys");
		shadowOf(app).clearNextStartedActivities();
		abre("caja01", "mesa=4");
		AlertDialog pregunta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera();

		Intent siguiente = shadowOf(app).getNextStartedActivity();
		// Skips other started activities until ActualizaApp; if it never started,
		// getNextStartedActivity returns null and the loop throws, failing the test.
		while (!siguiente.getComponent().getClassName().equals(ActualizaApp.class.getName())) {
			siguiente = shadowOf(app).getNextStartedActivity();
		}
	}

	@Implements(StatusBarManager.class)
	public static class BarraDeEstado {
		static boolean cerrada;

		@Implementation
		protected void collapsePanels() {
			cerrada = true;
		}
	}

	@Test
	@Config(shadows = BarraDeEstado.class)
	public void teclasYBarraDeEstado() throws Exception {
		guarda("id.queop", "TAB-7");
		StartApp startApp = abre("caja01", "mesa=4");

		// Losing window focus is expected to collapse the status bar panels.
		startApp.onWindowFocusChanged(false);
		assertTrue(BarraDeEstado.cerrada);
		// A true result means StartApp consumes the power key.
		assertTrue(startApp.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));

		// checkExit throws so that a System.exit reached from the back-key handling cannot end the
		// test JVM; checkPermission allows everything else, including removing this manager in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("salida de prueba");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			startApp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} finally {
			System.setSecurityManager(null);
		}
		// After back is pressed, the kiosk preference is on.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constantes.PREF_KIOSK_MODE, false));
	}
}
