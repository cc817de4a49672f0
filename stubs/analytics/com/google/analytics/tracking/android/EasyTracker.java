// Stand-in for the analytics library (not served by any registry): it only logs.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics library's EasyTracker, which no registry serves: it sends nothing
 * and only logs each screen's start and stop.
 */
public class EasyTracker {

	private static EasyTracker instancia;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instancia == null) {
			instancia = new EasyTracker();
		}
		return instancia;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "inicio de " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "fin de " + activity.getClass().getSimpleName());
	}
}
