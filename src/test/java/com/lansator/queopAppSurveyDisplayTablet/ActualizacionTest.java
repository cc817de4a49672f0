package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.lansator.queopAppSurveyDisplayTablet.activities.ActualizaApp;
import com.lansator.queopAppSurveyDisplayTablet.activities.Login;
import com.lansator.queopAppSurveyDisplayTablet.helper.Autoupdater;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActualizacionTest extends PruebaBase {

	@Test
	public void instalaLaVersionNuevaEnUnaSesionDelInstalador() throws Exception {
		ActualizaApp actualiza = Robolectric.buildActivity(ActualizaApp.class).setup().get();
		ProgressBar progreso = (ProgressBar) actualiza.findViewById(R.id.progressBar);

		esperaHasta(actualiza::isFinishing);

		assertEquals(100, progreso.getProgress());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
	}

	@Test
	public void sinDatosDeActualizacionVuelveAlIngreso() {
		Constantes.urlActualizaAppJson = "https://127.0.0.1:1/versionAppPro.json";
		ActualizaApp actualiza = Robolectric.buildActivity(ActualizaApp.class).setup().get();
		espera();

		assertTrue(actualiza.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soloUnaVersionMayorEsNueva() {
		Autoupdater updater = new Autoupdater(app, null, false);
		boolean[] nueva = new boolean[1];
		updater.DownloadData(() -> nueva[0] = updater.isNewVersionAvailable(), null);
		espera();
		assertTrue(nueva[0]);

		servidor.datos.getAsJsonObject("version").addProperty("versionCode", BuildConfig.VERSION_CODE);
		try {
			updater.DownloadData(() -> nueva[0] = updater.isNewVersionAvailable(), null);
			espera();
			assertFalse(nueva[0]);
		} finally {
			servidor.datos.getAsJsonObject("version").addProperty("versionCode", 175);
		}
	}
}
