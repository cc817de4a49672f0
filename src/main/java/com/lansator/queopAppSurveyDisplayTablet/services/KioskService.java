/*
 * A background service that reads a requested display mode from the default shared preferences
 * every two seconds and applies it with shell commands, showing or hiding the system UI.
 * onStartCommand starts a worker thread that loops while the running flag is set. onDestroy clears
 * the flag, so the loop ends after its current sleep and the thread calls stopSelf. Each applied
 * mode is reset to no change, so a command runs once per request.
 */
package com.lansator.queopAppSurveyDisplayTablet.services;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyCharacterMap;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.activities.Login;
import com.lansator.queopAppSurveyDisplayTablet.helper.libsuperuser.Shell;

import java.util.concurrent.TimeUnit;

public class KioskService extends Service {
	private static final long INTERVAL = TimeUnit.SECONDS.toMillis(2);
	private static final String TAG = "KioskService";

	private Thread t = null;
	private Context ctx = null;
	/**
	 * Volatile because onDestroy writes it on the main thread while the worker loop reads it.
	 */
	private volatile boolean running = false;

	private boolean configurandoDNS = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Stopping service 'KioskService'");
		running = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i(TAG, "Starting service 'KioskService'");
		running = true;
		ctx = this;

		// start a thread that periodically applies the requested display mode
		Log.i(TAG, "PACKAGE NAME: " + ctx.getPackageName());
		// Each start command starts a new worker thread; all worker threads share the running
		// flag.
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				do {

					handleKioskMode();
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						Log.i(TAG, "Thread interrupted: 'KioskService'");
					}
				} while (running);
				stopSelf();
			}
		});

		t.start();
		// If the process is killed, the system does not recreate the service until it is started
		// again.
		return Service.START_NOT_STICKY;
	}

	private void ejecutaComandoOverscan(String parametros, boolean vc) {
		String comando = "wm overscan " + parametros;
		Log.w("KIOSK", "A ejecutar: " + comando);
		// The overscan command runs only when WRITE_SECURE_SETTINGS has been granted; otherwise
		// nothing is executed beyond logging.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
			Log.w("KIOSK", "Permiso SECURE SETTINGS activo");
			Shell.SH.run(comando);
		} else {
			Log.w("KIOSK", "No hay SECURE SETTINGS");
		}
		Log.w("KIOSK", "Se completó la ejecucion de: " + comando);
	}

	private boolean hasBackKey() {
		boolean result = KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
		// The model string S70J10 is forced to report no back key, so it also gets mode handling.
		if (Build.MODEL.equals("S70J10"))
			result = false;
		return result;
	}
	
    private void handleKioskMode() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		// A missing preference defaults to no change, so nothing runs until a mode is written.
		int modo = preferences.getInt(Constantes.PREF_MODO_SERVICIO, Constantes.SERVICE_MODO_SIN_CAMBIO);
		// Devices that report a back key skip mode handling entirely.
		if (!hasBackKey()) {
			if (modo == Constantes.SERVICE_MODO_NORMAL) {
				Log.w("KIOSK", "Modo Normal");
				SharedPreferences.Editor editor = preferences.edit();
				// Reset to no change before running the command, so the next two-second tick does
				// not repeat it.
				editor.putInt(Constantes.PREF_MODO_SERVICIO, Constantes.SERVICE_MODO_SIN_CAMBIO);
				editor.commit();
				// On API 17 or lower, normal mode starts the SystemUI service; on later versions
				// it resets overscan.
				if (Build.VERSION.SDK_INT <= 17) {
					Shell.SH.run("LD_LIBRARY_PATH=/vendor/lib:/system/lib am startservice -n com.android.systemui/.SystemUIService");
				} else {
					ejecutaComandoOverscan("reset",false);
				}
			}
			if (modo == Constantes.SERVICE_MODO_FULLSCREEN) {
				Log.w("KIOSK", "Modo fullscreen");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(Constantes.PREF_MODO_SERVICIO, Constantes.SERVICE_MODO_SIN_CAMBIO);
				editor.commit();
				// On API 17 or lower, fullscreen uses a shell service call; on later versions it
				// applies overscan values -50,0,-50,0 as left, top, right, bottom.
				if (Build.VERSION.SDK_INT <= 17) {
					Shell.SH.run("service call activity 42 s16 com.android.systemui");
				} else {
					ejecutaComandoOverscan("-50,0,-50,0",true);
				}
			}

			if (modo == Constantes.SERVICE_MODO_SIN_CAMBIO) {
				Log.w("KIOSK", "Modo sin cambio");
			}
		}
    }

    private boolean isInBackground () {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        // Compares the package of the top activity in the most recent task with this app's
        // package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        boolean enBackground = !ctx.getApplicationContext().getPackageName().equals(cn.getPackageName());
        Log.w(TAG, "en background: "+enBackground);
        return enBackground;
    }

    private void restoreApp() {
        Log.w(TAG, "A tratar de restaurar la app");
        Intent restoreIntent = new Intent(ctx, Login.class);
        // FLAG_ACTIVITY_NEW_TASK is required when a service context starts an activity.
        restoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(restoreIntent);
    }

    public boolean isKioskModeActive(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Kiosk mode counts as off unless the preference was set to true.
        boolean activo = prefs.getBoolean(Constantes.PREF_KIOSK_MODE, false);
        Log.w(TAG, "Modo kiosko activo: "+activo);
        return activo;
    }
}
