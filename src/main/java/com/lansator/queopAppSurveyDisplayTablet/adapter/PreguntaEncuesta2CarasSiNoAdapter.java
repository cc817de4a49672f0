/*
 * Drives a yes/no question layout that has three face buttons and a flag image. Each vote first
 * resets all three buttons to their default drawables. It then marks the chosen button and turns
 * the flag green for the happy option or red for any other value. A vote of -1 only resets the
 * buttons. mostrar doubles the flag's scale and ocultar returns it to 1, so the enlarged flag
 * lasts until ocultar runs.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class PreguntaEncuesta2CarasSiNoAdapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	
	//CONSTRUCTOR
	public PreguntaEncuesta2CarasSiNoAdapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
	}
		
	@Override
	public void votar(int opcion) {
		 // The buttons are looked up on every vote, so the container must hold views with these
		 // three ids.
		 Button botonAlegre = (Button) layoutCointainer.findViewById(R.id.caritaAlegre);
	     Button botonNormal = (Button) layoutCointainer.findViewById(R.id.caritaNormal);
	     Button botonTriste  = (Button) layoutCointainer.findViewById(R.id.caritaTriste);
	     
		//PONEMOS LOS FONDOS COMUNES EN TODOS
		 botonAlegre.setBackgroundResource(R.drawable.btn_si);
	     // The middle button only ever gets the blanco drawable, because neither branch below
	     // selects it.
	     botonNormal.setBackgroundResource(R.drawable.blanco);
	     botonTriste.setBackgroundResource(R.drawable.btn_no);
	     
	     //PONEMOS EL BOTON SELECCIONADO EL RESTO DEJAR EL DE POR DEFECTO
	     if(opcion!=-1){
		     //CARITA SELECCIONADA
	    	 if(opcion==Constantes.opcionAlegre){
	    		 botonAlegre.setBackgroundResource(R.drawable.btn_si_sel);
	    		 flag.setImageResource(R.drawable.flag_verde);
			     
	    	 }else{
	    		 // Any value other than -1 and opcionAlegre ends up here, so the no button is
	    		 // marked and the flag turns red.
	    		 botonTriste.setBackgroundResource(R.drawable.btn_no_sel);
	    		 flag.setImageResource(R.drawable.flag_rojo);
	    		 
			     
	    	 } 
	     }     
		
	}
	
	@Override
	public void mostrar() {
		// A scale of 2 enlarges the flag while this question is shown. ocultar sets it back to 1.
		flag.setScaleX(2);
		flag.setScaleY(2);
		layoutCointainer.setVisibility( View.VISIBLE );
		
	}

	@Override
	public void ocultar() {
		flag.setScaleX(1);
		flag.setScaleY(1);
		layoutCointainer.setVisibility( View.GONE );
		
	}

	@Override
	public View getLayout() {
		return layoutCointainer;
	}

	@Override
	public boolean isPreguntaEncuesta() {
		return true;
	}

}
