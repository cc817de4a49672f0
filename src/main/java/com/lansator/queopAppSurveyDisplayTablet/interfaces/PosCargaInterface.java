/*
 * Callbacks fired when asynchronous survey loading steps finish; PostEjecucionEncuesta in
 * EncuestaService chains them so that each step's completion starts the next one.
 */
package com.lansator.queopAppSurveyDisplayTablet.interfaces;

import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;

import java.util.ArrayList;

public interface PosCargaInterface {
	public void onCargaListadoEncuestasPost(ArrayList<ListadoEncuestasDTO> listado);

	public void onPostDescargaEncuestas(ArrayList<ListadoEncuestasDTO> listado);

	public void onPostCargaLayoutSucursal();

	public void onPostGetEncuestaPos(EncuestaDTO encuestaDto, boolean isAuto);

	public void onPostGetLastEncuesta(EncuestaDTO encuestaDTO);
}
