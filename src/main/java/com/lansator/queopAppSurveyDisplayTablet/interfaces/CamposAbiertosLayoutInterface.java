/*
 * Contract for an input view tied to an open question: it exposes the view, its question and
 * entered value, focus handling, emptiness and validity checks, and switching between error and
 * normal display.
 */
package com.lansator.queopAppSurveyDisplayTablet.interfaces;

import android.view.View;

import com.lansator.queopAppSurveyDisplayTablet.TipoComentario;
import com.lansator.queopAppSurveyDisplayTablet.dto.PreguntaAbiertaDTO;

public interface CamposAbiertosLayoutInterface {

	public View getView();

	public PreguntaAbiertaDTO getPreguntaAbierta();

	public boolean cambiarFoco();

	public int getCountUsedFocus();

	public String getValue();

	public void setFocusListener(View.OnFocusChangeListener l);

	public boolean hasFocus();

	public boolean isFocusable();

	/**
	 * Validity can be checked against a given comment type or, through the overload without
	 * arguments, on its own.
	 */
	public boolean isValido(TipoComentario tipoComentario);

	public void setErroneo();

	public void setNormal();

	public boolean isValido();

	public boolean isNotEmpty();
}
