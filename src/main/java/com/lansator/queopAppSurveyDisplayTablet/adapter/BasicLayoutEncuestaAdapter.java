/*
 * Wraps one container view so it can be shown, hidden and returned through the shared layout
 * adapter interface; voting does nothing here and the layout never reports itself as a survey
 * question.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.view.View;

import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class BasicLayoutEncuestaAdapter implements LayoutEncuestaAdapterInterface{
	private View layoutCointainer;

	//CONSTRUCTOR
	public BasicLayoutEncuestaAdapter(View layoutCointainer){
		this.layoutCointainer=layoutCointainer;
	}
	@Override
	public void mostrar() {
		layoutCointainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void ocultar() {
		layoutCointainer.setVisibility(View.GONE);

	}

	@Override
	public void votar(int opcion) {
		// METODO INTENCIONALMENTE VACIO

	}
	
	@Override
	public View getLayout() {
		return layoutCointainer;
	}

	@Override
	public boolean isPreguntaEncuesta() {
		// Always false, unlike the face-button adapters, which return true.
		return false;
	}

}
