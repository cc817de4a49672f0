/*
 * Takes a user name and password and logs in on a background task. The task tries the server first
 * and falls back to the stored user on any LoginJSONException. A success fills the Session, writes
 * the login to login.temp and opens the next screen. A failure shows a toast with the message.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.dbo.UsuarioDBO;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.LoginJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.LoginJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginRespDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Pantalla de ingreso. Valida contra el servidor y, si no responde o rechaza, contra el usuario
 * guardado. Al ingresar guarda login.temp para que StartApp ingrese solo y abre la encuesta o el
 * listado según tipoListado.
 */
public class Login extends Activity {

	private AutoCompleteTextView usuarioTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		usuarioTxt = (AutoCompleteTextView) findViewById(R.id.usuarioTxt);
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginDTO login = new LoginDTO();
				login.setUser(usuarioTxt.getText().toString());
				login.setPass(((TextView) findViewById(R.id.passEditTextLogin)).getText().toString());
				// Network and database work run off the UI thread in LoginAsync.
				new LoginAsync().execute(login);
			}
		});
	}

	/**
	 * Devuelve null al ingresar, o el mensaje que se muestra.
	 */
	private class LoginAsync extends AsyncTask<LoginDTO, Void, String> {

		/**
		 * Set in doInBackground and read in onPostExecute only when no error message came back,
		 * which means it is non-null there.
		 */
		private UsuarioDTO usuario;

		@Override
		protected String doInBackground(LoginDTO... logins) {
			LoginDTO login = logins[0];
			try {
				// The server reply is copied into a UsuarioDTO and saved. guardarUsuario returns
				// the local row id, which becomes idUsuario.
				LoginRespDTO loginRespDTO = LoginJSON.login(login, Login.this);
				usuario = new UsuarioDTO();
				usuario.setIdInstancia(loginRespDTO.getIdInstancia());
				usuario.setSucursal(loginRespDTO.getSucursal());
				usuario.setIdSucursal(loginRespDTO.getIdSucursal());
				usuario.setTipoListado(loginRespDTO.getTipoListado());
				usuario.setTheme(loginRespDTO.getTheme());
				usuario.setIdUsuario(UsuarioDBO.guardarUsuario(login, usuario, Login.this));
			} catch (LoginJSONException e) {
				// If the stored name and password also do not match, the message from LoginJSON is
				// shown: either the server's rejection or the connection error.
				usuario = UsuarioDBO.LoginDBO(login, Login.this);
				if (usuario == null) {
					return e.getMessage();
				}
			}
			Session session = (Session) getApplicationContext();
			session.setLogin(login);
			session.setUsuario(usuario);
			// The whole LoginDTO is written as JSON. If the write fails, its message is returned
			// and the user stays on this screen, even though the Session was already filled.
			try (FileWriter writer = new FileWriter(new File(getFilesDir(), Constantes.fileLoginTemp))) {
				writer.write(new Gson().toJson(login));
			} catch (IOException e) {
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			if (error != null) {
				Toast.makeText(Login.this, error, Toast.LENGTH_SHORT).show();
				return;
			}
			// tipoListado 0 goes straight to Encuesta. Any other value goes to the survey list.
			Intent intent = new Intent(Login.this, usuario.getTipoListado() == 0 ? Encuesta.class : SeleccionarEncuesta.class);
			intent.putExtra("isAuto", false);
			startActivity(intent);
			finish();
		}
	}
}
