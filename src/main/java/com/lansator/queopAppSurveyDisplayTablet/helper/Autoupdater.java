/*
 * Checks a remote version file and installs a newer APK. DownloadData must have finished through
 * onFinish before isNewVersionAvailable or InstallNewVersion are used, because both read
 * versionCode and urlApk, which only the background read sets. Until then versionCode is 0 and
 * urlApk is null.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.lansator.queopAppSurveyDisplayTablet.BuildConfig;
import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;

/**
 * Lee Constantes.urlActualizaAppJson ({"versionCode": n, "url": apk}) e instala el APK con
 * InstaladorDeviceOwner.
 */
public class Autoupdater {

	private Context context;
	private int versionCode;
	private String urlApk;

	public Autoupdater(Context context, Activity activity, boolean isAuto) {
		this.context = context;
	}

	/**
	 * Lee los datos fuera del hilo de la UI y luego corre en él onFinish, u onError si no pudo.
	 */
	public void DownloadData(final Runnable onFinish, final Runnable onError) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Any failure lands in the catch and yields false, so onError runs. This
					// includes network errors, a body that is not a JSON object, and a missing
					// "versionCode" or "url" key, since get returns null and the call on it
					// throws.
					JsonObject datos = JsonParser.parseString(ClienteJSON.lee(new URL(Constantes.urlActualizaAppJson).openStream())).getAsJsonObject();
					// versionCode is stored before "url" is read. If the file lacks "url", onError
					// runs but the new versionCode is already in place.
					versionCode = datos.get("versionCode").getAsInt();
					urlApk = datos.get("url").getAsString();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			// Runs on the UI thread, so both callbacks run there. Whichever Runnable matches the
			// outcome must not be null.
			@Override
			protected void onPostExecute(Boolean leido) {
				(leido ? onFinish : onError).run();
			}
		}.execute();
	}

	public boolean isNewVersionAvailable() {
		// Strictly greater: a remote code equal to this build's is not new, as
		// soloUnaVersionMayorEsNueva checks.
		return versionCode > BuildConfig.VERSION_CODE;
	}

	public void InstallNewVersion(Runnable onFinish, Runnable onError, ProgressBar progressBar) {
		// Uses this app's own package name and the urlApk from the last successful DownloadData.
		new InstaladorDeviceOwner(context, context.getPackageName(), urlApk, progressBar, onFinish, onError).start();
	}
}
