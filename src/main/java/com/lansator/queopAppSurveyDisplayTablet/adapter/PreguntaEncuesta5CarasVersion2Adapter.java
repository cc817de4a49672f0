/*
 * Drives a five-face question layout and a flag image. Each vote takes the user from the
 * application Session and resolves a SurveyTheme for that user. Each of the five buttons gets the
 * theme's drawable for its position 1 to 5, with false and 2 as the other arguments. The flag then
 * turns green for 4 or 5, yellow for 3 and red for 1 or 2. A vote of -1, or any other value,
 * leaves the flag as it was.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyTheme;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyThemeResolver;

public class PreguntaEncuesta5CarasVersion2Adapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	/**
	 * The context is kept so that votar can reach the Session.
	 */
	private Context context;
	
	//CONSTRUCTOR
	public PreguntaEncuesta5CarasVersion2Adapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
		this.context = context;
	}
	@Override
	public void mostrar() {
		// Double scale lasts until ocultar sets the flag back to 1.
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
		Session sesion = ((Session) context.getApplicationContext());
		 Button boton1 = (Button) layoutCointainer.findViewById(R.id.carita1);
	     Button boton2 = (Button) layoutCointainer.findViewById(R.id.carita2);
	     Button boton3  = (Button) layoutCointainer.findViewById(R.id.carita3);
	     Button boton4  = (Button) layoutCointainer.findViewById(R.id.carita4);
	     Button boton5  = (Button) layoutCointainer.findViewById(R.id.carita5);
	    
	     // The theme is resolved from the user on every vote, so a change of user in the Session
	     // changes the drawables on the next call.
	     SurveyTheme theme = SurveyThemeResolver.from(sesion.getUsuario());
	     //CARGAMOS LOS BACKGROUNDS SEGUN SEA EL TIPO DE ICONOS


  		boton1.setBackgroundResource(theme.getFiveScaleDrawable(1, false,2));
  		// Positions 1 to 5 match buttons carita1 to carita5. No button is given a selected
  		// drawable, since the second argument is false for all five.
  		boton2.setBackgroundResource(theme.getFiveScaleDrawable(2, false,2));
	    boton3.setBackgroundResource(theme.getFiveScaleDrawable(3, false,2));
	    boton4.setBackgroundResource(theme.getFiveScaleDrawable(4, false,2));
	    boton5.setBackgroundResource(theme.getFiveScaleDrawable(5, false,2));
	  	     	   
	     // For example, a vote of 4 gives green, 3 gives yellow and 2 gives red. A vote of -1
	     // skips the whole block.
	     if(opcion!=-1){
		     //ETIQUETA SELECCIONADA		     
	    	 	if(opcion==4 || opcion==5){
		    		 flag.setImageResource(R.drawable.flag_verde);
		    	}else if(opcion==3){
		    		flag.setImageResource(R.drawable.flag_amarillo);
		    	}else if(opcion==1 || opcion==2){
		    		// Values outside 1 to 5, other than -1, match no branch, so the flag keeps its
		    		// previous image.
		    		flag.setImageResource(R.drawable.flag_rojo);
		    	}     
	     }
		
	}
	@Override
	public boolean isPreguntaEncuesta() {
		return true;
	}

}
