/*
 * Robolectric tests for updating the app: ActualizaApp, Autoupdater and InstaladorDeviceOwner
 * against the local HTTP server servidor from PruebaBase. Cases: a full install, a download with
 * no declared length, unreachable version data, and the strict version comparison. One test edits
 * servidor.datos and puts it back in a finally block; another points
 * Constantes.urlActualizaAppJson at a closed port.
 */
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
import com.lansator.queopAppSurveyDisplayTablet.helper.InstaladorDeviceOwner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.InetSocketAddress;

public class ActualizacionTest extends PruebaBase {

	@Test
	public void instalaLaVersionNuevaEnUnaSesionDelInstalador() throws Exception {
		// setup drives the activity through create, start and resume, which starts the update
		// check.
		ActualizaApp actualiza = Robolectric.buildActivity(ActualizaApp.class).setup().get();
		ProgressBar progreso = (ProgressBar) actualiza.findViewById(R.id.progressBar);

		// esperaHasta is given isFinishing, so the test goes on once the activity has closed
		// itself after installing.
		esperaHasta(actualiza::isFinishing);

		// A finished install leaves the bar at 100, starts no other activity, and leaves one
		// PackageInstaller session.
		assertEquals(100, progreso.getProgress());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
	}

	@Test
	public void instalaUnaDescargaSinLongitud() throws Exception {
		// Port 0 picks a free port. A length of 0 in sendResponseHeaders means a chunked reply
		// with no Content-Length, so the installer gets a download of unknown size.
		HttpServer sinLongitud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sinLongitud.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(servidor.apk);
			exchange.close();
		});
		sinLongitud.start();
		boolean[] instalada = new boolean[1];
		try {
			// Calling run rather than start keeps the install on the test thread, so the flag is
			// already set when the call returns. onError is null here.
			new InstaladorDeviceOwner(app, app.getPackageName(), "http://127.0.0.1:" + sinLongitud.getAddress().getPort() + "/app.apk",
					new ProgressBar(app), () -> instalada[0] = true, null).run();
		} finally {
			// stop(0) shuts the server down at once, even if the install threw.
			sinLongitud.stop(0);
		}
		assertTrue(instalada[0]);
	}

	@Test
	public void sinDatosDeActualizacionVuelveAlIngreso() {
		// Nothing listens on port 1 of localhost, so reading the version data fails.
		Constantes.urlActualizaAppJson = "https://127.0.0.1:1/versionAppPro.json";
		ActivityController<ActualizaApp> controlador = Robolectric.buildActivity(ActualizaApp.class).setup();
		espera();

		assertTrue(controlador.get().isFinishing());
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Tearing the activity down must leave its wake lock released; getLatestWakeLock is the
		// last one Robolectric saw created.
		controlador.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void soloUnaVersionMayorEsNueva() {
		// A null activity and false are accepted because the constructor keeps only the context.
		Autoupdater updater = new Autoupdater(app, null, false);
		boolean[] nueva = new boolean[1];
		// With the server's usual versionCode, 175, the callback sees a newer version.
		updater.DownloadData(() -> nueva[0] = updater.isNewVersionAvailable(), null);
		espera();
		assertTrue(nueva[0]);

		// An equal versionCode is not new, and ActualizaApp then goes back to Login.
		servidor.datos.getAsJsonObject("version").addProperty("versionCode", BuildConfig.VERSION_CODE);
		try {
			updater.DownloadData(() -> nueva[0] = updater.isNewVersionAvailable(), null);
			espera();
			assertFalse(nueva[0]);

			ActualizaApp actualiza = Robolectric.buildActivity(ActualizaApp.class).setup().get();
			espera();
			assertTrue(actualiza.isFinishing());
			assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Puts 175 back even when an assertion fails, so later tests see the usual server
			// data.
			servidor.datos.getAsJsonObject("version").addProperty("versionCode", 175);
		}
	}
}
