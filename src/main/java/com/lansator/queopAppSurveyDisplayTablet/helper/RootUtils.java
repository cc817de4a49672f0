package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.os.Build;

import java.io.File;

/**
 * Detecta un dispositivo rooteado: firmado con claves de prueba o con un binario su en las rutas
 * habituales de Android.
 */
public class RootUtils {

	private static final String[] RUTAS_SU = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

	public static boolean isDeviceRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String ruta : RUTAS_SU) {
			if (new File(ruta).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean esDispositivoRooteado() {
		return isDeviceRooted();
	}
}
