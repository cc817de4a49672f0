/*
 * Puts an activity's window into full-screen immersive mode and stores the service display mode in
 * the default shared preferences. hideSystemUI changes the window directly, while setOverscan only
 * writes FULLSCREEN or NORMAL mode under PREF_MODO_SERVICIO.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;

/**
 * Métodos helper para mostrar las aplicaciones en pantalla completa.
 */

public class ScreenHelper {

	public static void hideSystemUI(Context context, Activity activity) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.getBoolean(Constantes.PREF_SUPER_FULLSCREEN, true);
	
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both branches hide the status and navigation bars in sticky immersive mode and hide the
		// action bar. Only the rooted branch applies the extra visibility value below API 19, and
		// only the other branch adds low-profile mode.
		if (RootUtils.esDispositivoRooteado()) {
			if (Build.VERSION.SDK_INT < 19) {
				activity.getWindow().getDecorView().setSystemUiVisibility(8);
			}
			View decorView = activity.getWindow().getDecorView();
			int newUiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(newUiOptions);
			decorView.setFitsSystemWindows(true);
			activity.getActionBar().hide();
		}
		else {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View decorView = activity.getWindow().getDecorView();
			int newUiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			decorView.setSystemUiVisibility(newUiOptions);
			activity.getActionBar().hide();		
			decorView.setFitsSystemWindows(true);
		}
	}
	
	public static void setOverscan(boolean fullscreen, Context context, Activity activity) {
	
		if (fullscreen) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// commit() writes synchronously, so the mode is stored by the time this method
			// returns.
			editor.putInt(Constantes.PREF_MODO_SERVICIO, Constantes.SERVICE_MODO_FULLSCREEN);
			editor.commit();
		}
		else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt(Constantes.PREF_MODO_SERVICIO, Constantes.SERVICE_MODO_NORMAL);
			editor.commit();
		}
	}
	
	public static void ocultarAplicaciones(boolean ocultar, Context context, Activity activity) {
	}
	
	public static void systemVisibilityChange(int visibility) {
   }
}
