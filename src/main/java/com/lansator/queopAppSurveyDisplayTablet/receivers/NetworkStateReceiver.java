/*
 * Uploads locally stored survey responses whenever the network state changes, sending one response
 * per background task. onReceive records connectivity and calls subirRespuesta, which starts a
 * SubirEncuestaAsyncTask unless one is already running. After a successful upload the task
 * re-enters subirRespuesta to send the next pending response; after a failure, or while offline, a
 * retry is scheduled on the shared handler. All state is static, so every receiver instance shares
 * the in-progress flag, the connection status and the time of the last wifi restart.
 */
package com.lansator.queopAppSurveyDisplayTablet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.SubeRespuestaJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.SubeRespuestaJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;

public class NetworkStateReceiver extends BroadcastReceiver {
	
	/**
	 * Prevents overlapping uploads; it is set before a task starts and cleared in onPostExecute or
	 * onCancelled.
	 */
	private static boolean 				procesing		=false;
	private static 	boolean 			isConnected		=false;
	/**
	 * Bound to the looper of the thread that first initializes this class; each schedule removes
	 * all callbacks first, so at most one retry is pending.
	 */
	private static  Handler 			handler 		= new Handler();
	/**
	 * Time of the last wifi restart, which limits restarts to one per
	 * Constantes.reiniciarWifiDelay milliseconds.
	 */
	private static long timeAnterior 					= 0;

	@Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo activeNetwork 	= cm.getActiveNetworkInfo();
        isConnected 				= activeNetwork != null && activeNetwork.isConnected();
        
        subirRespuesta(context);
        
    }
	
	public void subirRespuesta(final Context context) {
		// Connectivity is rechecked only when the last known state was offline; if the device is
		// still offline and the throttle window has passed, wifi is switched off and on to force a
		// reconnect.
		if (!isConnected) {
			ConnectivityManager cm 	= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork 	= cm.getActiveNetworkInfo();
	        isConnected 				= activeNetwork != null && activeNetwork.isConnected();
	        long now					= System.currentTimeMillis();
	        if (!isConnected && (now - timeAnterior) > Constantes.reiniciarWifiDelay) {
	        	timeAnterior = now;
	        	final WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        	mainWifi.setWifiEnabled(false);
	        	mainWifi.setWifiEnabled(true);
	        }
		}
		if (isConnected && !procesing) {
			procesing = true;
			System.out.println("Subir encuesta");
			new SubirEncuestaAsyncTask(context).execute();
		} else {
			System.out.println("Esta procesando o no hay conexion");
		}
		// While offline, any pending retry is replaced by a single one that runs after
		// Constantes.resubirEncuestaDelay.
		if (!isConnected) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new SubeEncuestaRunable(context), Constantes.resubirEncuestaDelay);
		}
	}
	
	class SubirEncuestaAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private Context context;
		public SubirEncuestaAsyncTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Takes one pending response from local storage; null means nothing is left to send,
			// and the task then returns false.
			RespuestaDTO respuesta = EncuestaDBO.getRespuestaNoUploaded(this.context);
			boolean uploaded = false;
			if (isConnected && null != respuesta) {
				// -1 marks failure; any other result is stored against the local response as its
				// server id.
				int resultado = -1;
				try {
					resultado = SubeRespuestaJSON.subeRespuesta(respuesta, this.context,0);
				} catch (SubeRespuestaJSONException e) {
					// An upload exception also triggers the throttled wifi restart and shares
					// timeAnterior with subirRespuesta.
					long now = System.currentTimeMillis();
		        	if ((now - timeAnterior) > Constantes.reiniciarWifiDelay) {
		        		timeAnterior = now;
		        		final WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			        	mainWifi.setWifiEnabled(false);
			        	mainWifi.setWifiEnabled(true);
		        	}
					e.printStackTrace();
				}
				if (resultado != -1 ) {
					EncuestaDBO.actualizaRespuestaIdServidor(respuesta, resultado, this.context);
					uploaded = true;
				}
				
			}
			return uploaded;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			procesing = false;
			// On success, loop to send the next pending response; otherwise schedule one delayed
			// retry, which also happens when nothing was pending.
			if (result) { 
				System.out.println("Subio Encuesta");
				subirRespuesta(context);
			} else { 
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new SubeEncuestaRunable(context), Constantes.resubirEncuestaDelay);
				System.out.println("No Subio Encuesta");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			procesing = false;
		}
	}
	
	/**
	 * Retry callback posted on the handler; it re-enters subirRespuesta with the saved context.
	 */
	class SubeEncuestaRunable implements Runnable {
		private Context context;
		public SubeEncuestaRunable(Context c) {
			this.context = c;
		}
		
		@Override
		public void run() {
			subirRespuesta(context);
		}
	}
}
