/*
 * Drives a four-face question layout and a flag image. On each vote it reads the current survey
 * from the application-wide Session and picks the button drawables from that survey's icon type.
 * Type 1 and type 2 each have their own set, and any other type leaves the backgrounds as they
 * were. It then colors the flag by the option: green for opcion4carasAcido_4, yellow for
 * opcion4carasAcido_3, and red for anything else except -1. No button is marked as selected.
 * mostrar doubles the flag's scale and ocultar restores it.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;

public class PreguntaEncuesta4CarasAcidoAdapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	/**
	 * The context is kept so that votar can reach the Session through the application context.
	 */
	private Context context;
	
	//CONSTRUCTOR
	public PreguntaEncuesta4CarasAcidoAdapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
		this.context = context;
	}
	@Override
	public void mostrar() {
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
	public void votar(int opcion) {
		// The application object must be a Session, or this cast throws ClassCastException.
		EncuestaDTO encuestaActual = ((Session) context.getApplicationContext()).getEncuestaActual();
		 Button botonMuyAlegre = (Button) layoutCointainer.findViewById(R.id.caritaMuyAlegre);
	     Button botonAlegre = (Button) layoutCointainer.findViewById(R.id.caritaAlegre);
	     Button botonTriste  = (Button) layoutCointainer.findViewById(R.id.caritaTriste);
	     Button botonMuyTriste  = (Button) layoutCointainer.findViewById(R.id.caritaMuyTriste);
	  
	    //CARGAMOS LOS BACKGROUNDS SEGUN SEA EL TIPO DE ICONOS
	     if(encuestaActual.getTipoIconos()==1){
	  	      	// With icon type 1 the buttons use the face_ set, and type 2 below uses the
	  	      	// face4_*_v2 set.
	  	      	botonMuyAlegre.setBackgroundResource(R.drawable.face_muy_bien);
	  		    botonAlegre.setBackgroundResource(R.drawable.face_bien);
	  		    botonTriste.setBackgroundResource(R.drawable.face_mal_reg);
	  		    botonMuyTriste.setBackgroundResource(R.drawable.face_mal);
	  	      
	  	  }else if(encuestaActual.getTipoIconos()==2){
	  		      botonMuyAlegre.setBackgroundResource(R.drawable.face4_muy_bien_v2);
			      botonAlegre.setBackgroundResource(R.drawable.face4_bien_v2);
			      botonTriste.setBackgroundResource(R.drawable.face4_mal_reg_v2);
			      botonMuyTriste.setBackgroundResource(R.drawable.face4_mal_v2);
	  	 }
	     
		   
	     // A vote of -1 leaves the flag with whatever image it last had.
	     if(opcion!=-1){
		     //CARITA SELECCIONADA
	    	 if(opcion==Constantes.opcion4carasAcido_4){
	    		 flag.setImageResource(R.drawable.flag_verde);	 			     
	    	 }else if(opcion==Constantes.opcion4carasAcido_3){
	    		flag.setImageResource(R.drawable.flag_amarillo);	 			     
	    	}else{
	    		// Every option that is neither opcion4carasAcido_4 nor opcion4carasAcido_3 lands
	    		// here, including unexpected values, and turns the flag red.
	    		flag.setImageResource(R.drawable.flag_rojo);	 			     
	    	 }
	     }     
		
	}
	@Override
	public boolean isPreguntaEncuesta() {
		return true;
	}

}
