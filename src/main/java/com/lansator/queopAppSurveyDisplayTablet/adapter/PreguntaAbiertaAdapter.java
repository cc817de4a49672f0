/*
 * Swaps an open-question container with a separate title view. Showing the container hides the
 * title, and hiding the container brings the title back, so these calls never leave both visible.
 * Voting does nothing, and the layout never counts as a survey question.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.view.View;

import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class PreguntaAbiertaAdapter implements LayoutEncuestaAdapterInterface{

	private View layoutCointainer;
	private View titulo;
	
	//CONSTRUCTOR
	public PreguntaAbiertaAdapter(View layoutCointainer,View titulo){
		this.layoutCointainer=layoutCointainer;
		this.titulo = titulo;
	}
	
	@Override
	public void mostrar() {
		// The title is hidden first so that only the open-question container is left on screen.
		titulo.setVisibility(View.GONE);
    	layoutCointainer.setVisibility(View.VISIBLE);		
	}

	@Override
	public void ocultar() {
		titulo.setVisibility(View.VISIBLE);
		layoutCointainer.setVisibility(View.GONE);	
	}

	@Override
	public View getLayout() {		
		return layoutCointainer;
	}

	@Override
	public void votar(int opcion) {
		// METODO VACIO
		
	}
	
	@Override
	public boolean isPreguntaEncuesta() {
		return false;
	}

}
