/*
 * Checks the kiosk side of the app under Robolectric. The application must start KioskService. The
 * service must run the screen overscan command only once it holds WRITE_SECURE_SETTINGS. A
 * screen-off broadcast must take the wake lock only while the kiosk preference is on. Enabling the
 * admin receiver as device owner must allow the package to use lock task. Work on the app's own
 * threads is awaited with esperaHasta, and main-looper work with espera.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.lansator.queopAppSurveyDisplayTablet.helper.ScreenHelper;
import com.lansator.queopAppSurveyDisplayTablet.receivers.AdminReceiver;
import com.lansator.queopAppSurveyDisplayTablet.services.KioskService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;

public class KioskTest extends PruebaBase {

	@Test
	public void laAplicacionEsSessionYArrancaElServicioDeKiosko() {
		// No test code starts a service before this line, so the expected request comes from the
		// application itself.
		assertEquals(KioskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void elModoGuardadoCorreWmOverscanUnaVezSoloConPermiso() throws Exception {
		// WM_REGISTRO names the file that each wm command is expected to add one line to; deleting
		// it first means any line found was written by this test.
		File registro = new File(System.getenv("WM_REGISTRO"));
		registro.delete();
		ShadowBuild.setModel("S70J10");
		ScreenHelper.setOverscan(true, app, null);
		ServiceController<KioskService> servicio = Robolectric.buildService(KioskService.class).create().startCommand(0, 1);
		// Waiting for SERVICE_MODO_SIN_CAMBIO makes the next check meaningful: without it, a
		// missing file could only mean the service had not acted yet.
		esperaHasta(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt(Constantes.PREF_MODO_SERVICIO, 0) == Constantes.SERVICE_MODO_SIN_CAMBIO);
		assertFalse(registro.exists());

		// Once the permission is granted, the same request must now produce a command.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		ScreenHelper.setOverscan(true, app, null);
		esperaHasta(registro::exists);
		ScreenHelper.setOverscan(false, app, null);
		// Reading can fail while the file is still being written, which counts as not ready.
		esperaHasta(() -> {
			try {
				return Files.readAllLines(registro.toPath()).size() == 2;
			} catch (Exception e) {
				return false;
			}
		});
		servicio.destroy();
		// Exactly two lines, one per overscan change, show that each change ran wm once.
		assertEquals("[overscan -50,0,-50,0, overscan reset]", Files.readAllLines(registro.toPath()).toString());
	}

	@Test
	public void conElModoKioskoLaPantallaApagadaSeVuelveAEncender() {
		PowerManager.WakeLock wakeLock = app.getWakeLock();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		espera();
		assertEquals(0, shadowOf(wakeLock).getTimesHeld());

		// commit writes synchronously, so the preference is in place before the next broadcast is
		// handled.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constantes.PREF_KIOSK_MODE, true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		espera();
		// One acquisition that is already released again.
		assertEquals(1, shadowOf(wakeLock).getTimesHeld());
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void comoDuenoDelDispositivoQuedaComoPaqueteDeLockTask() {
		ComponentName admin = new ComponentName(app, AdminReceiver.class);
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setDeviceOwner(admin);

		new AdminReceiver().onEnabled(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));

		assertTrue(dpm.isLockTaskPermitted(app.getPackageName()));
	}
}
