/*
 * Kiosk entry screen that, from the URI it was opened with, loads one survey and then hands
 * control to the Encuesta activity. onCreate starts an automatic login from a stored credentials
 * file, splits the URI path into a survey hash and a Base64 metadata block, publishes the parsed
 * metadata in Constantes, and starts CargaEncuestaAsync with the hash. That task reads or
 * downloads the survey, then calls back through PostEjecucionEncuesta into cargaEncuesta, which
 * stores it in Session and finishes this screen. The login task and the survey task run
 * separately, and both work through the shared Session application object. onStart also checks for
 * updates, and the back key ends the whole app.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.controller.EncuestaRemoteController;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dbo.UsuarioDBO;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.EncuestaJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.IdentificadorJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.LoginJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.LoginJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginRespDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ProtectorPantallaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.helper.Autoupdater;
import com.lansator.queopAppSurveyDisplayTablet.helper.BloqueoHelper;
import com.lansator.queopAppSurveyDisplayTablet.helper.Medio;
import com.lansator.queopAppSurveyDisplayTablet.helper.RootUtils;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.PosCargaInterface;
import com.lansator.queopAppSurveyDisplayTablet.view.BlockStatusBar;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartApp extends Activity {

	private Bundle bundle;
	
	/**
	 * Callback handed to every CargaEncuestaAsync; its only method with a body,
	 * onPostGetEncuestaPos, opens the loaded survey.
	 */
	private PosCargaInterface posCargas = new PostEjecucionEncuesta();
	
	private EncuestaRemoteController encuestaRemoteController;
	
	private ProgressDialog dialogoCargando;
	
	private AutoCompleteTextView usuarioTxt;
	
	private Context context;
	
	
	/**
	 * Credentials read by login(); filled either from the stored login file by loginAutomatico or
	 * from the form by LoginListener.
	 */
	private String usuario;
	private String password;
	
	private Autoupdater updater;
	
	private LocationManager locationManager;
	
	private ProgressDialog progressDialog;
	
	private BloqueoHelper bloqueoHelper;

	/**
	 * Acquired in onCreate and released only in startActualizacion before the updater screen takes
	 * over.
	 */
	protected PowerManager.WakeLock wakelock;
	
	
	/**
	 * Shows or hides the modal "Cargando..." dialog; the field is cleared after cancel, so a
	 * second hide call does nothing.
	 */
	public void muestraDialogoCarga(boolean muestra){
		
		if(muestra){
			dialogoCargando = ProgressDialog.show(this, "Queop", "Cargando...",true);
		}
		else{
			
			if(dialogoCargando!=null){
				dialogoCargando.cancel();
				dialogoCargando = null;
			}
		}
	}
	
	/**
	 * Starts the survey load off the UI thread; code is the survey hash, and isAuto travels
	 * through to the Encuesta intent.
	 */
	public void cargaEncuestaAsync(Context context,String code,boolean isAuto){
		
		new CargaEncuestaAsync(context,isAuto,posCargas).execute(code);
	}
	
	/**
	 * Final step of a survey load: the survey is put into Session before the activity starts, so
	 * Encuesta can read it from there.
	 */
	private void cargaEncuesta(EncuestaDTO encuesta,boolean isAuto){
		
	    ((Session)this.getApplicationContext()).setEncuestaActual(encuesta);
	    
	    Intent intent = new Intent(this, Encuesta.class);
	    intent.putExtra("isAuto", isAuto);
		intent.putExtra("isStartApp", true);
	    
		if(progressDialog!=null)progressDialog.dismiss();
		startActivity(intent);
		// Finishing here removes this screen from the back stack once the survey screen is open.
		finish();
	}
	
	/**
	 * Reads the saved login JSON from the app files directory and parses it with Gson; a missing
	 * file raises an exception carrying the localized message.
	 */
	private LoginDTO cargaLogin() throws Exception{
		
        Gson gson = new Gson();
        
        LoginDTO loginDTO = null;
        
        File dir = this.getFilesDir();
        
        File file = new File(dir, Constantes.fileLoginTemp);
          
	    if(!file.exists()){
        	
	    	throw new Exception(getString(R.string.noExisteFileLoginTemp));
	    }
	    
	    StringBuilder sb = new StringBuilder();
	    
	    // Read errors are only logged, so any text read up to that point is still handed to Gson.
	    try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line;
			while ((line = in.readLine()) != null){
			  sb.append(line).append("\n");
			}
			in.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	    
	    loginDTO = gson.fromJson(sb.toString().trim(), LoginDTO.class);
		     
	    return loginDTO;
	}
	
	/**
	 * Any failure, including a missing file or a null parse result, is caught and logged, so no
	 * automatic login happens and onCreate carries on.
	 */
	private void loginAutomatico(){
		
		try {
			
			LoginDTO loginDTO = cargaLogin();
			
			this.usuario = loginDTO.getUser();
			this.password = loginDTO.getPass();
			// The login runs asynchronously, so onCreate continues to parse the URI and load the
			// survey before it finishes.
			login(true);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		this.crearArchivosConfiguracion();
		
		super.onCreate(savedInstanceState);

        try {
            // Asks a root shell to start the system UI service; on a device without su the
            // exception is only logged.
            new ProcessBuilder(new String[]{"su", "-c", "am startservice -n com.android.systemui/.SystemUIService"}).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			new ProcessBuilder(new String[]{"dpm set-device-owner com.lansator.queopAppSurveyDisplayTablet.activities/.StartApp"}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		
        Uri data = getIntent().getData();

        Log.w("LOG","entro a StartApp.onCreate");
        Log.w("LOG","data: " + data);
        
      
        Log.w("LOG","Llamando a loginAutomatico");
        
        this.loginAutomatico();
        
        // Both stay empty when the path has no hyphen, and the empty hash is still passed to the
        // survey loader further down.
        String hash   = "";
        String hashCA = "";
        
        // Map para almacenar los tags del metadata
        Map<String, String> mapRA = new HashMap<String, String>();
        boolean mapRAFull = false; // Control interno de integridad
        
        Log.w("WEBSERVICE StartApp",data.toString());
        
        // Validar que tenemos un path válido
        String path = data.getPath();
        // Example: path "/abc-YT0xfGI9" gives hash "abc" and the metadata "YT0xfGI9", which is
        // then Base64-decoded.
        if (path != null && path.contains("-")) {
            try {
                // substring(1) drops the leading slash, and the limit of 2 splits only at the
                // first hyphen, so any later hyphens stay in the metadata part.
                String[] partes = path.substring(1).split("-", 2);
                
                if (partes.length >= 2) {
                    hash = partes[0]; // Primera parte es el hash
                    hashCA = partes[1]; // Segunda parte es el metadata en Base64
                    
                    if (hashCA != null && !hashCA.trim().isEmpty()) {
                        // Decodificar metadata - formato esperado: key1=value1|key2=value2|key3=value3
                        byte[] decodedBytes = Base64.decode(hashCA.getBytes(), Base64.DEFAULT);
                        String decodedMetadata = new String(decodedBytes);
                        
                        Log.i("LOG", "Metadata decodificado: " + decodedMetadata);
                        
                        // Verificar que la cadena no esté vacía después del decode
                        if (!decodedMetadata.trim().isEmpty()) {
                            
                            // Dividir por el carácter | para obtener cada campo
                            String[] camposRA = decodedMetadata.split("\\|");
                            
                            boolean todosLosParesValidos = true;
                            
                            // Procesar cada campo para crear pares clave-valor
                            for (int i = 0; i < camposRA.length; i++) {
                                // String.split drops trailing empty strings, so "b=" yields just
                                // ["b"] and a value of "", while "=1" yields ["", "1"] and an
                                // empty key.
                                String[] campo = camposRA[i].split("=");
                                
                                // Evitar ArrayIndexOutOfBoundsException si falta la clave o el valor
                                String key   = campo.length > 0 ? campo[0].trim() : "";
                                String value = "";
                                
                                try {
                                    value = campo.length > 1 ? campo[1].trim() : "";
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    value = ""; // Valor por defecto cuando falta el segundo elemento
                                }
                                
                                // Todos los elementos del MAP_RA deben tener clave y valor completos
                                if (key.length() == 0 || value.length() == 0) {
                                    todosLosParesValidos = false;
                                    Log.w("LOG", "Par clave-valor incompleto: key='" + key + "', value='" + value + "'");
                                    // No hacer break, continuamos procesando pero marcamos como inválido
                                }
                                
                                // Para agregar al MAP, solo verificamos que tenga clave
                                if (key.length() > 0) {
                                    // A repeated key overwrites the earlier value, so the last
                                    // occurrence wins.
                                    mapRA.put(key, value);
                                    Log.i("LOG", "Metadata agregado: " + key + " = " + value);
                                }
                            }
                            
                            // Marcar como completo SOLO si todos los pares son válidos
                            mapRAFull = todosLosParesValidos;
                            Log.i("LOG", "MAP_RA completado con " + mapRA.size() + " elementos. MAP_RA_FULL: " + mapRAFull);
                            
                        } else {
                            Log.e("LOG", "Metadata decodificado está vacío");
                        }
                    } else {
                        Log.e("LOG", "Metadata vacío en URL: " + path);
                    }
                } else {
                    Log.e("LOG", "URL no contiene metadata después del guion: " + path);
                }
            } catch (IllegalArgumentException e) {
                Log.e("LOG", "Error al decodificar Base64 en metadata: " + e.getMessage());
                Log.e("LOG", "hashCA problemático: " + hashCA);
            } catch (Exception e) {
                Log.e("LOG", "Error inesperado procesando metadata de URL: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.e("LOG", "Formato de URL inválido (no contiene '-'): " + path);
        }
        
        Log.w("WEBSERVICEHASH",  "hash: " + hash);
        Log.w("WEBSERVICEHASHCA","hashCA: " + hashCA);
        
        // ALMACENAR LOS VALORES GLOBALMENTE
        Constantes.MAP_RA = mapRA;
        Constantes.MAP_RA_FULL = mapRAFull; // flag de integridad
	
        
		// Runs with isAuto false; the survey lookup uses Session's user, which the login task
		// started above fills in.
		this.cargaEncuestaAsync(this, hash,false);
		
		PowerManager pm     = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen fully on and wakes the device when acquired;
        // ON_AFTER_RELEASE keeps the screen lit briefly after release.
        wakelock            = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, Constantes.etiquetaWakeUp);
        // Without reference counting, the single release in startActualizacion frees the lock
        // however many times it was acquired.
        wakelock.setReferenceCounted(false);
        wakelock.acquire();

        SharedPreferences sharedPref  = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Clears the kiosk flag while this screen runs; the back key sets it to true again before
        // the app exits.
        editor.putBoolean(Constantes.PREF_KIOSK_MODE, false);
        editor.commit();
        
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands screen brightness back to the system setting.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(layout);
    
        setContentView(R.layout.cargando_encuesta);
        
        File dir = getFilesDir();
        File file = new File(dir, Constantes.fileIdentificador);
        
        // With no identifier file, ConfigurarAppAsyncTask requests and saves an identifier;
        // otherwise the saved text becomes Constantes.medio.
        if(!file.exists()){
        	
        	new ConfigurarAppAsyncTask(this).execute();
        }
        else{
        	
        	StringBuilder sb = new StringBuilder();
     	    
     	    try {
     			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
     			String line;
     			while ((line = in.readLine()) != null){
     			  sb.append(line).append("\n");
     			}
     			in.close();
     		} catch (IOException e) {
     			e.printStackTrace();
     		} 
     	    
     	    Constantes.medio = sb.toString().trim();
        }

	}
	
	/**
	 * Packs the current usuario and password fields into a LoginDTO and runs LoginAsync; autologin
	 * is kept on the task.
	 */
	private void login(boolean autologin){
		
		LoginDTO loginDTO;
	    LoginAsync loginAsync;
	    
	    loginAsync = new LoginAsync(this,autologin);
	    
	    loginDTO = new LoginDTO();
	    loginDTO.setUser(this.usuario);
	    loginDTO.setPass(this.password);
	    
	    loginAsync.execute(loginDTO);
	}
	
   /**
    * Loads a survey by hash: it first looks in the local database, and downloads only if the
    * survey is missing or its configuration has changed.
    */
   class CargaEncuestaAsync extends AsyncTask<String, String, EncuestaDTO>{
		
	   private PosCargaInterface posCarga;
	   
	   private Context context;
	   
	   private boolean isAuto;
	   
		public CargaEncuestaAsync(Context context,boolean isAuto,PosCargaInterface posCarga) {
			
			this.context = context;
			this.isAuto = isAuto;
			this.posCarga = posCarga;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected EncuestaDTO doInBackground(String... params) {
			EncuestaDTO encuesta;
			Session session;
			
			session = (Session)this.context.getApplicationContext();
			
			encuesta = EncuestaDBO.getEncuestaByHash(params[0], this.context);
			
			try {
			
				// The check needs Session's user instance id, so it depends on a user already
				// being in Session.
				boolean cambiaConfiguracion = EncuestaJSON.checkConfiguracionEncuesta(encuesta,session.getUsuario().getIdInstancia(), context);
				
				Log.w("LOG", "cambiaConfiguracion: "+cambiaConfiguracion);
				
				// The download path replaces any stored copy: it deletes by id, saves, reloads the
				// saved copy by id, and then records the assignment of the hash.
				if(encuesta == null || cambiaConfiguracion){
					//descargar
					encuesta = EncuestaJSON.getEncuesta(params[0], this.context);
					//borrar encuesta anterior
					EncuestaDBO.eliminarEncuestaById(encuesta.getIdEncuesta(), this.context);
					EncuestaDBO.guardaEncuestaByEncuesta(encuesta, session.getUsuario(), this.context);
					//cargar
					encuesta = EncuestaDBO.getEncuestaById(encuesta.getIdEncuesta(), this.context);
					//asignar encuesta
					EncuestaDBO.asignaEncuesta(encuesta.getIdEncuesta(),
												 params[0],
												 session.getUsuario(),
					                             this.context,
					                             encuesta.getIdAsignacion());
				
				}
			
				
			}
			catch (Exception e) {
				
				// Errors are only logged; the method returns whichever survey value was last
				// assigned, possibly the local copy or null.
				e.printStackTrace();
			}
			
			return encuesta;
		}
		
		
		@Override
		protected void onPostExecute(EncuestaDTO encuesta) {
			
			super.onPostExecute(encuesta);
			
			if(progressDialog!=null){
				
				if(progressDialog.isShowing())progressDialog.dismiss();
			}
			
			// Passes the result, which may be null, to the callback, which opens the survey
			// screen.
			this.posCarga.onPostGetEncuestaPos(encuesta,this.isAuto);
			
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
		
			super.onProgressUpdate(values);
			
			if(progressDialog!=null){
				
				if(progressDialog.isShowing())progressDialog.dismiss();
			}
			
		}
	}
   
   /**
    * Logs in remotely and falls back to the local user database when the remote call raises
    * LoginJSONException.
    */
   private class LoginAsync extends AsyncTask<LoginDTO, String, EncuestaDTO>{
		
		private Context context;
		
		private boolean autologin;
		
		public LoginAsync(Context context,boolean autologin) {
			this.context = context;
			this.autologin = autologin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(this.context, getString(R.string.progresString), Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		protected EncuestaDTO doInBackground(LoginDTO... transacciones) {
			
			LoginRespDTO loginRespDTO;
			UsuarioDTO usuario;
			Session session;
			
			session = (Session)this.context.getApplicationContext();
			
			try {
				
				// The request is stored in Session only after the remote call returns without
				// throwing.
				loginRespDTO = LoginJSON.login(transacciones[0], this.context);
				session.setLogin(transacciones[0]);
				
				usuario = new UsuarioDTO();
				usuario.setIdInstancia(loginRespDTO.getIdInstancia());
				usuario.setSucursal(loginRespDTO.getSucursal());
				usuario.setIdSucursal(loginRespDTO.getIdSucursal());
				usuario.setTipoListado(loginRespDTO.getTipoListado());
				usuario.setTheme(loginRespDTO.getTheme());
				
				// guardarUsuario stores the user locally and returns its id, which is set on the
				// DTO before it goes into Session.
				usuario.setIdUsuario(UsuarioDBO.guardarUsuario(transacciones[0], usuario, this.context));
				session.setUsuario(usuario);
				
				ProtectorPantallaDTO protectorPantallaDTO = new ProtectorPantallaDTO();
				protectorPantallaDTO.setClave(loginRespDTO.getClaveProtectorPantalla());
				// The screen saver counts as active for any value above zero.
				protectorPantallaDTO.setProtectorActivo(loginRespDTO.getProtectorPantallaActivo() > 0);
				protectorPantallaDTO.setUrlImagen(loginRespDTO.getUrlProtectorPantalla());
				session.setProtectorPantalla(protectorPantallaDTO);
				
				
			} catch (LoginJSONException e) {
				
				// Offline fallback: checks the same credentials against users saved by earlier
				// remote logins.
				usuario = UsuarioDBO.LoginDBO(transacciones[0], this.context);
				
				if(usuario!=null){
					
					session.setLogin(transacciones[0]);
					session.setUsuario(usuario);
					
					  // Cancelling from inside doInBackground means onCancelled runs instead of
					  // onPostExecute.
					  if(!isCancelled()){
				    		
				    		this.cancel(true);
				    	}
				}
				else{
					
					// Shows the exception message as a toast through onProgressUpdate on the UI
					// thread.
					this.publishProgress(e.getMessage());
					
					  if(!isCancelled()){
				    		
				    		this.cancel(true);
				    	}
				}
				
			} 
			
			// Returns null on every path; the outcome reaches the app only through Session and
			// toasts.
			return null;
		}
		
		
		
	    @Override
	    protected void onProgressUpdate(String... progreso) {
	    	
		   if(progressDialog!=null) progressDialog.dismiss(); 
		   
		   Toast.makeText(this.context, progreso[0], Toast.LENGTH_SHORT).show();
		}
	    
	    @Override
	    protected void onCancelled() {
	    	
	    	
	    	if(progressDialog!=null) progressDialog.dismiss();
		}
	}
   
   /**
    * Handles the login form button: it reads both fields into the activity's credentials and logs
    * in with autologin false.
    */
   private class LoginListener implements View.OnClickListener
   {
   	
   	@Override
       public void onClick(View v) 
       {
         
           InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           // Toggles the soft keyboard, which hides it if it is open when the button is pressed.
           inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
           
           TextView passwordview = (TextView)findViewById(R.id.passEditTextLogin);
                    
           usuario = usuarioTxt.getText().toString();
           password = passwordview.getText().toString();
           
           login(false);
       }
   }


	/**
	 * Writes two one-line shell scripts into the app's private files, holding the wm overscan
	 * commands for a narrowed and a reset display.
	 */
	public void crearArchivosConfiguracion(){

		ContextWrapper cw = new ContextWrapper( this ); // un wrapper del contexto de la App
		cw.getFilesDir().getPath(); // obtiene el directorio privado de la App

		try {
		File file = new File("overscanOn.sh");
		if(!file.exists()){
			// MODE_PRIVATE overwrites the file each time it runs, and each file has its own try,
			// so if one write fails the other is still attempted.
			OutputStreamWriter out = new OutputStreamWriter(cw.openFileOutput("overscanOn.sh", Context.MODE_PRIVATE));
			out.write("wm overscan -50,0,-50,0");
			out.close();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File file = new File("overscanOff.sh");
			if(!file.exists()) {
				OutputStreamWriter out = new OutputStreamWriter(cw.openFileOutput("overscanOff.sh", Context.MODE_PRIVATE));
				out.write("wm overscan 0,0,0,0");
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
	    }

	}
	
	   private Runnable finishBackgroundErrorDownload = new Runnable()
	    {
	        public void run()
	        {

	        }
	    };
	

	   
	// Create runnable for posting
	private Runnable finishBackgroundDownload = new Runnable()
	{
		public void run()
		{
			// Runs once the updater has fetched its data; the update prompt is offered only on
			// rooted devices that report a newer version.
			if ( RootUtils.isDeviceRooted() )
			{
				if ( updater.isNewVersionAvailable() )
				{
					alertaActualizacion = null;
					
	                AlertDialog.Builder builder = new AlertDialog.Builder(StartApp.this);
	                builder.setMessage(R.string.preguntaActualizar);
	                // Not cancelable, so the user must answer yes or no; yes hands over to
	                // startActualizacion.
	                builder.setCancelable(false);
	                builder.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	
	                    	startActualizacion();
	                    }
	                });
	                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                         dialog.dismiss();
	                    }
	                });

	                alertaActualizacion = builder.create();
	                alertaActualizacion.show();
				}
			}
			
		}
	}; // end finishBackgroundDownload
	
    @Override
   	public void onStart()
       {
   		super.onStart();

   	   // A new Autoupdater is made on every start, so the version check runs again each time the
   	   // screen comes back to the foreground.
   	   updater = new Autoupdater(this,this,false);
       updater.DownloadData(finishBackgroundDownload,finishBackgroundErrorDownload);
       
		// activityStart here is paired with activityStop in onStop for the analytics session.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
       }
    
    @Override
	public void onStop() 
	   {
		    super.onStop();

		    EasyTracker.getInstance(this).activityStop(this);
	   }
    
    AlertDialog alertaActualizacion = null;
   	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Returning true consumes the power key event so that it goes no further.
	    if (keyCode == KeyEvent.KEYCODE_POWER) {
	        //power button was pressed, so suppress it
	        return true;
	    }

	    // Back ends the app rather than going back: the kiosk flag is set, every activity in the
	    // task is finished, and the process is exited.
	    if(keyCode == KeyEvent.KEYCODE_BACK) {

            SharedPreferences sharedPref  = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putBoolean(Constantes.PREF_KIOSK_MODE, true);
		    editor.commit();
            try {
                // Exceptions here are ignored so that System.exit is still reached.
                this.finishAffinity();

            } catch (Exception e) {

            }

            try {
                System.exit(0);
            } catch (Exception ignored) {

            }

        }

	    return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Releases the wake lock before leaving for ActualizaApp, because this activity finishes right
     * away.
     */
    private void startActualizacion() {
    	
    	Intent intent = new Intent(this, ActualizaApp.class);
		wakelock.release();
        startActivity(intent);
        finish();
     
 }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On losing focus, for example when the notification shade is pulled, BlockStatusBar
		// collapses it again at once.
		if(!hasFocus) {
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			BlockStatusBar stb = new BlockStatusBar(this, false);
			stb.collapseNow();
		}
	}
   
   /**
    * Bridges the survey task back into this activity; only the survey-loaded callback has a body.
    */
   class PostEjecucionEncuesta implements PosCargaInterface{

		@Override
		public void onCargaListadoEncuestasPost(
				ArrayList<ListadoEncuestasDTO> encuestas) {
			
			
		}

		@Override
		public void onPostGetLastEncuesta(EncuestaDTO encuesta) {
			
			
		}

		@Override
		public void onPostCargaLayoutSucursal() {
			
			
		}

		@Override
		public void onPostGetEncuestaPos(EncuestaDTO encuesta,boolean isAuto) {
			
			cargaEncuesta(encuesta,isAuto);
		}

		@Override
		public void onPostDescargaEncuestas(
				ArrayList<ListadoEncuestasDTO> encuestas) {
			
			
		}
   }
   
   /**
    * First-run setup that asks the server for a new identifier, sending the device ANDROID_ID, and
    * writes the reply to the identifier file.
    */
   class ConfigurarAppAsyncTask extends AsyncTask<String, Void, Boolean>{

	   private Context context;
	   
	   public ConfigurarAppAsyncTask(Context context) {
		   
		   this.context = context;
	   }

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			Toast.makeText(this.context, getString(R.string.configuracionInicialTitulo), Toast.LENGTH_SHORT).show();
		}
	   
		@Override
		protected Boolean doInBackground(String... params) {
			
			boolean result = true;
			
			try {
				
				String newIdentificador = IdentificadorJSON.getNewIdentificador(this.context, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				
				File dir = getFilesDir();
		        File file = new File(dir, Constantes.fileIdentificador);
		        
				// FileWriter replaces the file contents, so the file holds only the newest
				// identifier.
				FileWriter writer = new FileWriter(file);
				  
			    writer.write(newIdentificador);
			    writer.close();
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
				// Any failure, in the request or the file write, turns into false, which closes
				// the screen in onPostExecute.
				result = false;
			}
			
			return result;
		}
	   
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			
			if(result){
				
				try{
					
					if(progressDialog!=null)
					progressDialog.dismiss();
					
				}
				catch (Exception ex) {
					
				}
				
				//Obtiene el medio una sola vez
				Constantes.medio = Medio.getMedio(this.context);
			}
			else{
				
				// Without an identifier the app does not continue; the toast explains why and the
				// activity finishes.
				Toast.makeText(this.context, getString(R.string.configuracionInicialFalla), Toast.LENGTH_SHORT).show();
				
				StartApp.this.finish();
			}
			
		}
	   
   }
}
