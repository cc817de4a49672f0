/*
 * Drives a four-face question layout and a flag image. Each vote looks up the current survey
 * through the application-wide Session and sets all four button backgrounds from that survey's
 * icon type, which is 1 or 2. Any other icon type keeps the current backgrounds. The flag then
 * shows the vote in two colors only, with no yellow. mostrar enlarges the flag to double scale and
 * ocultar shrinks it back.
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

public class PreguntaEncuesta4CarasAdapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	/**
	 * The context is kept for the Session lookup in votar.
	 */
	private Context context;
	
	//CONSTRUCTOR
	public PreguntaEncuesta4CarasAdapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
		this.context = context;
	}
	@Override
	public void mostrar() {
		// The flag keeps double scale while the question is shown, until ocultar resets it to 1.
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
		// The current survey is read again on every vote, so a change of survey in the Session
		// shows up on the next call. The application object must be a Session, or the cast throws.
		EncuestaDTO encuestaActual = ((Session) context.getApplicationContext()).getEncuestaActual();
		 Button botonMuyAlegre = (Button) layoutCointainer.findViewById(R.id.caritaMuyAlegre);
	     Button botonAlegre = (Button) layoutCointainer.findViewById(R.id.caritaAlegre);
	     Button botonTriste  = (Button) layoutCointainer.findViewById(R.id.caritaTriste);
	     Button botonMuyTriste  = (Button) layoutCointainer.findViewById(R.id.caritaMuyTriste);
	  
	    //CARGAMOS LOS BACKGROUNDS SEGUN SEA EL TIPO DE ICONOS
	     if(encuestaActual.getTipoIconos()==1){
	  	      	// Icon type 1 selects the face_ drawables for the four buttons.
	  	      	botonMuyAlegre.setBackgroundResource(R.drawable.face_muy_bien);
	  		    botonAlegre.setBackgroundResource(R.drawable.face_bien);
	  		    botonTriste.setBackgroundResource(R.drawable.face_mal_reg);
	  		    botonMuyTriste.setBackgroundResource(R.drawable.face_mal);
	  	      
	  	  }else if(encuestaActual.getTipoIconos()==2){
	  		      // Icon type 2 selects the face4_*_v2 drawables. No button gets a selected-state
	  		      // drawable in either branch.
	  		      botonMuyAlegre.setBackgroundResource(R.drawable.face4_muy_bien_v2);
			      botonAlegre.setBackgroundResource(R.drawable.face4_bien_v2);
			      botonTriste.setBackgroundResource(R.drawable.face4_mal_reg_v2);
			      botonMuyTriste.setBackgroundResource(R.drawable.face4_mal_v2);
	  	 }
	     
		   
	     // -1 leaves the flag unchanged. The two happy faces (3 and 4) give green, and every other
	     // value gives red.
	     if(opcion!=-1){
		     //CARITA SELECCIONADA
	    	 if(opcion==Constantes.opcion4carasAcido_3 || opcion==Constantes.opcion4carasAcido_4){
	    		 flag.setImageResource(R.drawable.flag_verde);	 			     
	    	 }else{
	    		flag.setImageResource(R.drawable.flag_rojo);	 			     
	    	 }
	     }     
		
	}
	@Override
	public boolean isPreguntaEncuesta() {
		return true;
	}

}
