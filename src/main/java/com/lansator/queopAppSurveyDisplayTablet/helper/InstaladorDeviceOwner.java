/*
 * Downloads an APK over HTTP and streams it straight into a PackageInstaller session, then commits
 * the session to install it; run() performs the whole install on this thread. Bytes flow from the
 * connection through 8 KB buffers into the session's write stream while the ProgressBar shows the
 * percent done. The data is flushed and synced and the stream closed before commit. Any exception
 * abandons the session and runs the error callback; otherwise the finish callback runs, both on
 * the thread that called instalar.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.util.Log;
import android.widget.ProgressBar;

import com.lansator.queopAppSurveyDisplayTablet.activities.Login;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InstaladorDeviceOwner extends Thread {
	
	private static final int BUFFER_SIZE = 8192;
	
	private Context       context;
	private String        ruta;
	private String        packageName; 
	private ProgressBar   progressBar;
	private Runnable      onFinishRunnable;
	private Runnable      onFinishErrorRunnable;

	
	/**
	 * Either callback may be null; each is run directly by instalar rather than posted to another
	 * thread.
	 */
	public InstaladorDeviceOwner(Context context, String packageName, String ruta, ProgressBar progressBar, 
			  Runnable onFinishRunnable, Runnable onFinishErrorRunnable) {
		
		super();
		this.context         = context;
		this.packageName     = packageName;
		this.ruta            = ruta;
		this.progressBar     = progressBar;
		this.onFinishErrorRunnable = onFinishErrorRunnable;
		this.onFinishRunnable = onFinishRunnable;
	}
	
	@Override
	public void run() {

		
		instalar(this.context, this.packageName, this.ruta);
	}
	
	public void instalar(Context context, String packageName, String ruta) {
		
		PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
		
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams
			     (PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		
		// Binds the session to packageName, so the downloaded package is expected to carry that
		// name.
		params.setAppPackageName(packageName);
				
		PackageInstaller.Session session = null;
		try {	
			int sessionHandle = packageInstaller.createSession(params);
			session = packageInstaller.openSession(sessionHandle);
			// A length of -1 tells the installer the size is unknown, since the stream is opened
			// before the download size is read.
			OutputStream sessionStream  = session.openWrite(packageName, 0, -1);
		    URL url = new URL(ruta);
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();	
		    urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
	        urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
	        urlConnection.setRequestProperty("Accept","*/*");	
	        
		    //Set read timeout to 120 seconds
	        urlConnection.setReadTimeout(120000);	       
		    urlConnection.connect(); //Blocking call!
		    
		    InputStream inputStream = urlConnection.getInputStream(); // Here is the actual connection
		    String sFileSize;
		    long fileLength = 0;

		    // A missing or unparseable length leaves fileLength at 0, which turns off the progress
		    // updates in the copy loop.
		    sFileSize = urlConnection.getHeaderField("content-Length");
		    if (sFileSize != null) {
		    	try {
		    		Log.i("Tamano actualizacion", sFileSize);
		    		fileLength = Long.parseLong(sFileSize);
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
		    		fileLength = 0;
		    	}	
		    }
		    
    	    progressBar.setMax(100);
		    
		    int count = 0;
		    long total = 0;
		    byte data[] = new byte[BUFFER_SIZE];

		    BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);
		    BufferedOutputStream bos = new BufferedOutputStream(sessionStream, BUFFER_SIZE);

	        while((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {

	            total += count;
	                    
	            // Escribir el fichero
	            bos.write(data, 0, count);

	            // Actualizar el progreso
	            if (fileLength > 0) {
	            	// Long integer math truncates the percent, so 1999 of 20000 bytes shows 9;
	            	// multiplying before dividing keeps the precision.
	            	progressBar.setProgress(Math.round(total * 100 / fileLength));
	            }
	        }

			// Pushes the last buffered chunk into the session stream; without it the end of the
			// APK would be missing when the stream is synced and committed.
			bos.flush();
			String nombre = "InstalaDO";
	        Log.w(nombre, "Se copiaron " + total + " bytes");
			
			session.fsync(sessionStream);
		    sessionStream.close();
		    bis.close();
		    urlConnection.disconnect();
		    Log.w(nombre, "Copiada nueva version, a hacer el commit");

		    // Create a PendingIntent and use it to generate the IntentSender
			session.commit(createIntentSender(context, sessionHandle));
			session.close();
			Log.w(nombre, "Se hizo el commit");
			if (onFinishRunnable != null)
				onFinishRunnable.run();
		} catch (Exception e) {
			e.printStackTrace();
			// The session is still null only if creating or opening it failed, and then there is
			// nothing to abandon.
			if (session != null)
				session.abandon();
			if (onFinishErrorRunnable != null)
				onFinishErrorRunnable.run();
		}
		
	}

	/**
	 * Builds a broadcast PendingIntent aimed at Login and uses the session id as the request code,
	 * so each session gets its own PendingIntent.
	 */
	private IntentSender createIntentSender(Context context, int sessionId) {
		Intent intent = new Intent(context.getApplicationContext(), Login.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId,intent, 0);
		return pendingIntent.getIntentSender();
	}
	
}
