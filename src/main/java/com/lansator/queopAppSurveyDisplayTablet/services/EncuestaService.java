/*
 * Coordinates a background refresh of surveys through one static EncuestaRemoteController whose
 * completion callbacks chain the steps. run creates the controller on first use; then, if no
 * refresh is in progress, it sets the working flag and starts cargaEncuestas.
 * PostEjecucionEncuesta then saves the fetched list, prepares the branch layout, requests the
 * current survey and clears the flag. All state is static, so the context from the first call is
 * the one kept.
 */
package com.lansator.queopAppSurveyDisplayTablet.services;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.controller.EncuestaRemoteController;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.PosCargaInterface;

import java.io.File;
import java.util.ArrayList;

public class EncuestaService {

	private static Context context;
	private static 	EncuestaService instancia;
	private static 	EncuestaRemoteController encuestaRemoteController;
	private static  boolean working;
	
	private static void setWorking(boolean valor) {
		working = valor;
	}
	
	private static boolean isWorking() {
		return working;
	}

	private static Context getContext() {
		return context;
	}

	private static void setContext(Context context) {
		EncuestaService.context = context;
	}

	/**
	 * Initialization happens only once; later calls with another context keep the first context
	 * and controller.
	 */
	private static EncuestaService getInstancia(Context c) {
		if (instancia == null) {
			instancia = new EncuestaService();
			setContext(c);
			encuestaRemoteController = new EncuestaRemoteController(null,c,new PostEjecucionEncuesta(c));
		}
		return instancia;
	}
	
	public static EncuestaDTO getLastEncuestaById(int idEncuesta, Context c) {
		return EncuestaDBO.getEncuestaById(idEncuesta, c);
	}
	
	public static void run(Context c) {
		getInstancia(c);
		// The flag is cleared only in onPostCargaLayoutSucursal, so if that callback never fires,
		// later calls to run do nothing.
		if (!isWorking()) {
			lock();
			encuestaRemoteController.cargaEncuestas(false, true);
		}
	}
	
	private static void unlock() {
		setWorking(false);
	}
	
	private static void lock() {
		setWorking(true);
	}

	public File getLastPlantillaEncuesta() {
		return null;
	}
	
	public File getLastPlantillaSucursal() {
		return null;
	}
	
	static class PostEjecucionEncuesta implements PosCargaInterface {

		private Context context;
		
		public PostEjecucionEncuesta(Context c) {
			this.context = c;
		}
		
		@Override
		public void onCargaListadoEncuestasPost(ArrayList<ListadoEncuestasDTO> listaEncuestas) {
			encuestaRemoteController.guardaEncuestasLocalAsync(listaEncuestas);
		}

		@Override
		public void onPostDescargaEncuestas(ArrayList<ListadoEncuestasDTO> listado) {
			encuestaRemoteController.preparaLayotuSucursalAsync(context);
		}

		@Override
		public void onPostCargaLayoutSucursal() {
			// The application object must be a Session; the flag is released right after the
			// current survey is requested, before that survey arrives.
			Session globalSesion = (Session) context.getApplicationContext();
			EncuestaService.encuestaRemoteController.getLastEncuesta(globalSesion.getEncuestaActual().getIdEncuesta());
			EncuestaService.unlock();
		}

		@Override
		public void onPostGetLastEncuesta(EncuestaDTO encuestaDTO) {
			// Replaces the stored copy: the record with the same id is deleted before the fetched
			// survey is saved under the session's user.
			EncuestaDBO.eliminarEncuestaById(encuestaDTO.getIdEncuesta(), this.context);
			EncuestaDBO.guardaEncuestaByEncuesta(encuestaDTO, ((Session) context.getApplicationContext()).getUsuario(), context);
		}

		@Override
		public void onPostGetEncuestaPos(EncuestaDTO encuestaDto, boolean isAuto) {
		}
	}
}
