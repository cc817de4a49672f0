/*
 * Contract for a survey page layout that can be shown, hidden and receive a vote.
 */
package com.lansator.queopAppSurveyDisplayTablet.interfaces;

import android.view.View;

public interface LayoutEncuestaAdapterInterface {

	public void mostrar();
	
	public void ocultar();
	
	public void votar(int voto);
	
	public boolean isPreguntaEncuesta();
	
	public View getLayout();
}
