/*
 * Lists the branch's surveys after they have been downloaded and stored. onCreate starts the
 * controller chain: cargaEncuestas, then onCargaListadoEncuestasPost, which starts the download
 * and save, then onPostDescargaEncuestas, which fills the list. A tap looks up the stored survey,
 * puts it in the Session and opens Encuesta.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.adapter.EncuestaAdapter;
import com.lansator.queopAppSurveyDisplayTablet.controller.EncuestaRemoteController;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;
import com.lansator.queopAppSurveyDisplayTablet.helper.Medio;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.PosCargaInterface;
import com.lansator.queopAppSurveyDisplayTablet.services.EncuestaService;

import java.util.ArrayList;

/**
 * Lista las encuestas de la sucursal una vez descargadas y guardadas; tocar una la abre en
 * Encuesta.
 */
public class SeleccionarEncuesta extends Activity implements PosCargaInterface {

	private EncuestaRemoteController encuestaRemoteController;

	private ListView listaEncuestas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seleccionar_encuesta);
		// Set here because Encuesta's guardaRespuesta reads Constantes.medio for every response.
		Constantes.medio = Medio.getMedio(this);

		listaEncuestas = (ListView) findViewById(R.id.listaEncuestas);
		listaEncuestas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are the ListadoEncuestasDTO objects given to EncuestaAdapter.
				ListadoEncuestasDTO item = (ListadoEncuestasDTO) parent.getItemAtPosition(position);
				((Session) getApplicationContext()).setEncuestaActual(
						EncuestaService.getLastEncuestaById(item.getIdEncuesta(), SeleccionarEncuesta.this));
				startActivity(new Intent(SeleccionarEncuesta.this, Encuesta.class));
			}
		});

		encuestaRemoteController = new EncuestaRemoteController(this, this, this);
		// Shows the loading dialog and passes isAuto as false.
		encuestaRemoteController.cargaEncuestas(true, false);
	}

	@Override
	public void onCargaListadoEncuestasPost(ArrayList<ListadoEncuestasDTO> listado) {
		// Surveys are saved before the list appears, so a tap can find the stored copy.
		encuestaRemoteController.guardaEncuestasLocalAsync(listado);
	}

	@Override
	public void onPostDescargaEncuestas(ArrayList<ListadoEncuestasDTO> listado) {
		// Receives the full listado, so an entry whose download failed still appears.
		listaEncuestas.setAdapter(new EncuestaAdapter(this, listado));
	}

	/**
	 * Not part of this screen's chain; left empty.
	 */
	@Override
	public void onPostCargaLayoutSucursal() {
	}

	@Override
	public void onPostGetEncuestaPos(EncuestaDTO encuestaDto, boolean isAuto) {
	}

	@Override
	public void onPostGetLastEncuesta(EncuestaDTO encuestaDTO) {
	}
}
