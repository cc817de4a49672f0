/*
 * Screen that checks for a newer app build and installs it, or else sends the user back to the
 * right survey or login screen. onCreate starts the Autoupdater download with two Runnable
 * callbacks, then takes a full wake lock that keeps the screen on until onDestroy. A found version
 * leads to actualiza and InstallNewVersion; no update, a download error or an install error lead
 * to vuelveEncuesta, which starts the next screen and finishes this one.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.helper.Autoupdater;

public class ActualizaApp extends Activity {

	private Autoupdater updater;
	
	protected PowerManager.WakeLock wakelock;
	
	private boolean contieneError = false;
	
	private ProgressBar progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actualiza_app);
		
		progress = (ProgressBar) findViewById(R.id.progressBar);
		
		updater = new Autoupdater(this, this, false);
		updater.DownloadData(finishBackgroundDownload, finishBackgroundDownloadError);
	
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
		
		Session globalVariable = (Session) getApplicationContext();
		wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, Constantes.etiquetaWakeUp);
		// Without reference counting, one release() frees the lock however many times it was
		// acquired, so the single release in onDestroy is enough.
		wakelock.setReferenceCounted(false);
		wakelock.acquire();
				
		if(globalVariable.isLocked()){
			this.getActionBar().hide();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		 // Finishing on stop means this screen is never resumed from the back stack once it leaves
		 // the foreground.
		 finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wakelock.release();
	}

	private Runnable finishBackgroundDownload = new Runnable() {
		public void run() {
			if(updater.isNewVersionAvailable()){
				actualiza();
			}else{
				vuelveEncuesta();
			}
		}
	};
	
	private Runnable finishBackgroundDownloadError = new Runnable() {
		public void run() {
			vuelveEncuesta();
		}
	};
	
	private Runnable finaliza = new Runnable() {
		public void run() {
			finish();
		}
	};
	 
	private Runnable finalizaError = new Runnable() {
		public void run() {
			try{
				Toast.makeText(getApplicationContext(), R.string.update_error, Toast.LENGTH_LONG).show();
			}catch (Exception e) {
				contieneError = true;
				e.printStackTrace();
			}
			vuelveEncuesta();
		}
	};
	 
	private void actualiza(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Constantes.PREF_KIOSK_MODE, false);
		// commit() writes synchronously, so the kiosk preference is already false when the install
		// starts.
		editor.commit();
		
		updater.InstallNewVersion(finaliza,finalizaError, progress);
	}
	
	private void vuelveEncuesta(){
		Intent intent = null;
		Session globalVariable = (Session) getApplicationContext();
		globalVariable.setTimeoutAlternativoUpdate(60000L);
        if(globalVariable.getUsuario() != null){
	        // A tipoListado of 0 opens Encuesta directly; any other value, for example 2, opens
	        // SeleccionarEncuesta; with no user the app goes to Login without the isAuto extra.
	        if(globalVariable.getUsuario().getTipoListado() == 0){
	        	intent = new Intent(ActualizaApp.this, Encuesta.class);
	        	intent.putExtra("isAuto", false);
	        }else{
	        	intent = new Intent(ActualizaApp.this, SeleccionarEncuesta.class);
	        	intent.putExtra("isAuto", false);
	        }
        }else{
        	intent = new Intent(ActualizaApp.this, Login.class);
        }
        
        if(contieneError){
        	intent.putExtra("contieneError", 1);
        }
        
        startActivity(intent);
		finish();
	}
}
