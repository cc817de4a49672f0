/*
 * Runs the network steps behind survey loading, each on an AsyncTask. Results go back through
 * PosCargaInterface callbacks. The user is read from the Session on every call, so the controller
 * needs a logged-in user before any step runs.
 */
package com.lansator.queopAppSurveyDisplayTablet.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.EncuestaJSON;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.helper.TabletLogger;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.PosCargaInterface;
import com.lansator.queopAppSurveyDisplayTablet.json.ClienteJSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Cada paso corre fuera del hilo de la UI y avisa a posCarga en él. Un paso que falla lo registra
 * y avisa igual con lo que tiene, para que la cadena de EncuestaService siempre termine.
 */
public class EncuestaRemoteController {

	/**
	 * May be null; cargaEncuestas then shows no dialog.
	 */
	private Activity activity;
	private Context context;
	private PosCargaInterface posCarga;
	/**
	 * Kept so onPostExecute can dismiss the dialog opened in cargaEncuestas. It is cleared
	 * afterwards so a later call without a dialog does not dismiss it twice.
	 */
	private ProgressDialog dialogo;

	public EncuestaRemoteController(Activity activity, Context context, PosCargaInterface posCarga) {
		this.activity = activity;
		this.context = context;
		this.posCarga = posCarga;
	}

	private UsuarioDTO getUsuario() {
		return ((Session) context.getApplicationContext()).getUsuario();
	}

	/**
	 * Con una Activity y muestraDialogo se ve "Cargando..." mientras llega el listado.
	 */
	public void cargaEncuestas(boolean muestraDialogo, boolean isAuto) {
		if (activity != null && muestraDialogo) {
			dialogo = ProgressDialog.show(activity, "Queop", "Cargando...", true);
		}
		new AsyncTask<Void, Void, ArrayList<ListadoEncuestasDTO>>() {
			@Override
			protected ArrayList<ListadoEncuestasDTO> doInBackground(Void... params) {
				try {
					return EncuestaJSON.getListadoEncuestas(getUsuario(), context);
				} catch (Exception e) {
					TabletLogger.error(context, TabletLogger.EVT_ERROR_CARGA_LISTA, String.valueOf(e.getMessage()));
					// A failed request becomes an empty list, so the callback still fires and the
					// dialog still closes.
					return new ArrayList<ListadoEncuestasDTO>();
				}
			}

			@Override
			protected void onPostExecute(ArrayList<ListadoEncuestasDTO> listado) {
				if (dialogo != null) {
					dialogo.dismiss();
					dialogo = null;
				}
				posCarga.onCargaListadoEncuestasPost(listado);
			}
		}.execute();
	}

	/**
	 * Descarga y guarda cada encuesta del listado con la asignación de su hash.
	 */
	public void guardaEncuestasLocalAsync(final ArrayList<ListadoEncuestasDTO> listado) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Each item is processed on its own. A failure is logged with its idEncuesta and
				// the loop moves to the next item.
				for (ListadoEncuestasDTO item : listado) {
					try {
						EncuestaDTO encuesta = EncuestaJSON.getEncuesta(item.getHash(), context);
						// Only the survey row is deleted. asignaEncuesta then rewrites the
						// assignment for this item's hash, along with the idAsignacion the server
						// returned.
						EncuestaDBO.eliminarEncuestaById(encuesta.getIdEncuesta(), context);
						EncuestaDBO.guardaEncuestaByEncuesta(encuesta, getUsuario(), context);
						EncuestaDBO.asignaEncuesta(encuesta.getIdEncuesta(), item.getHash(), getUsuario(), context, encuesta.getIdAsignacion());
					} catch (Exception e) {
						TabletLogger.error(context, TabletLogger.EVT_ERROR_DESCARGA_ENCUESTA, item.getIdEncuesta(), String.valueOf(e.getMessage()));
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Fires after every item has been tried, with the original list whatever failed.
				posCarga.onPostDescargaEncuestas(listado);
			}
		}.execute();
	}

	/**
	 * Baja la imagen del layout de la sucursal a files/layout_sucursal.png.
	 */
	public void preparaLayotuSucursalAsync(final Context c) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The URL is dirImgLayout followed by idSucursal and .png, so idSucursal 12
				// fetches a file named 12.png. Each run overwrites the stored copy.
				try (InputStream in = new URL(Constantes.dirImgLayout + getUsuario().getIdSucursal() + ".png").openStream();
					 FileOutputStream out = new FileOutputStream(new File(c.getFilesDir(), "layout_sucursal.png"))) {
					ClienteJSON.copia(in, out);
				} catch (Exception e) {
					Log.w("EncuestaRemote", "No se pudo bajar el layout de la sucursal", e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Fires even when the download failed, in which case the previous file, if any,
				// remains.
				posCarga.onPostCargaLayoutSucursal();
			}
		}.execute();
	}

	/**
	 * Sin respuesta del servidor no se avisa: no hay versión nueva que guardar.
	 */
	public void getLastEncuesta(final int idEncuesta) {
		new AsyncTask<Void, Void, EncuestaDTO>() {
			@Override
			protected EncuestaDTO doInBackground(Void... params) {
				try {
					return EncuestaJSON.getUltimaEncuesta(idEncuesta, context);
				} catch (Exception e) {
					TabletLogger.error(context, TabletLogger.EVT_ERROR_DESCARGA_ENCUESTA, idEncuesta, String.valueOf(e.getMessage()));
					return null;
				}
			}

			@Override
			protected void onPostExecute(EncuestaDTO encuesta) {
				// A failed request returns null from doInBackground and so reaches no callback.
				if (encuesta != null) {
					posCarga.onPostGetLastEncuesta(encuesta);
				}
			}
		}.execute();
	}
}
