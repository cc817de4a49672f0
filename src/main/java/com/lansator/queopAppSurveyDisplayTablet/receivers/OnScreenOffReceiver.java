package com.lansator.queopAppSurveyDisplayTablet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.activities.AppContext;

/**
 * En modo kiosko la pantalla no se apaga: al recibir SCREEN_OFF el wake lock de AppContext la
 * vuelve a encender.
 */
public class OnScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
				&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constantes.PREF_KIOSK_MODE, false)) {
			PowerManager.WakeLock wakeLock = ((AppContext) context.getApplicationContext()).getWakeLock();
			wakeLock.acquire();
			wakeLock.release();
		}
	}
}
