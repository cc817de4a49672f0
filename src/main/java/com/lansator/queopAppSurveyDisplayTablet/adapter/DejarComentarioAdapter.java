/*
 * Shows and hides a comment-entry container through the layout adapter interface, and hands the
 * container back on request. Hiding also takes focus away from the comment text field before the
 * container goes away. Voting does nothing, and the layout never counts as a survey question.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.view.View;
import android.widget.EditText;

import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class DejarComentarioAdapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private EditText comentarioTxt;
	
	//CONSTRUCTOR
	public DejarComentarioAdapter(View layoutCointainer, EditText comentarioTxt){
		this.layoutCointainer=layoutCointainer;
		this.comentarioTxt = comentarioTxt;
	}
	
	@Override
	public void mostrar() {
		layoutCointainer.setVisibility(View.VISIBLE);		
	}

	@Override
	public void ocultar() {
		// Focus is cleared before hiding, so the text field does not keep focus while its
		// container is GONE.
		comentarioTxt.clearFocus();
		layoutCointainer.setVisibility(View.GONE);
		
	}

	@Override
	public View getLayout() {
		return layoutCointainer;
	}

	@Override
	public void votar(int opcion) {
		// METODO INTENCIONALMENTE VACIO
		
	}

	@Override
	public boolean isPreguntaEncuesta() {
		return false;
	}

}
