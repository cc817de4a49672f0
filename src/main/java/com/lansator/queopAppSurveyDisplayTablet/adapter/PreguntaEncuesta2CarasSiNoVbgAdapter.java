/*
 * Drives a yes/no question layout with three face buttons and a flag image, using the btn_bg
 * drawable set. Each vote resets all three buttons to their defaults, then marks the chosen one.
 * The flag turns green for the happy option and red for any other value. A vote of -1 leaves only
 * the reset. mostrar doubles the flag's scale and ocultar restores it to 1.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class PreguntaEncuesta2CarasSiNoVbgAdapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	
	//CONSTRUCTOR
	public PreguntaEncuesta2CarasSiNoVbgAdapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
	}
		
	@Override
	public void votar(int opcion) {
		 // The three buttons are found inside the container on every call, so its layout must
		 // define caritaAlegre, caritaNormal and caritaTriste.
		 Button botonAlegre = (Button) layoutCointainer.findViewById(R.id.caritaAlegre);
	     Button botonNormal = (Button) layoutCointainer.findViewById(R.id.caritaNormal);
	     Button botonTriste  = (Button) layoutCointainer.findViewById(R.id.caritaTriste);
	     
		 //PONEMOS LOS FONDOS COMUNES EN TODOS
	     botonAlegre.setBackgroundResource(R.drawable.btn_bg_si);
	     // The middle button is always left on blanco, because neither branch below selects it.
	     botonNormal.setBackgroundResource(R.drawable.blanco);
	     botonTriste.setBackgroundResource(R.drawable.btn_bg_no);
	     
	     //PONEMOS EL BOTON SELECCIONADO EL RESTO DEJAR EL DE POR DEFECTO 
	     
	     if(opcion!=-1){
		     //CARITA SELECCIONADA
	    	 
	    	 if(opcion==Constantes.opcionAlegre){
	    		 botonAlegre.setBackgroundResource(R.drawable.btn_bg_si_sel);
	    		 flag.setImageResource(R.drawable.flag_verde);
			     
	    	 }else{
	    		 // Any option other than -1 and opcionAlegre falls here, so the no button gets its
	    		 // selected drawable and the flag turns red.
	    		 botonTriste.setBackgroundResource(R.drawable.btn_bg_no_sel);
	    		 flag.setImageResource(R.drawable.flag_rojo);
	    		 
			     
	    	 } 
	     }     
		
	}
	
	@Override
	public void mostrar() {
		// The flag stays at double size until ocultar sets it back to 1.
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
