/*
 * Drives a five-face question layout and a flag image. Each vote gets the user from the
 * application Session and resolves a SurveyTheme for that user. All five buttons are set to the
 * theme's drawable for their position, with false and 3 as the other arguments. The flag then
 * turns green for 4 or 5, yellow for 3 and red for 1 or 2. Any other value, -1 included, leaves
 * the flag as it was.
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

public class PreguntaEncuesta5CarasVersion3Adapter implements LayoutEncuestaAdapterInterface {

	private View layoutCointainer;
	private ImageView flag;
	/**
	 * The context is kept for the Session lookup in votar.
	 */
	private Context context;
	
	//CONSTRUCTOR
	public PreguntaEncuesta5CarasVersion3Adapter(View layoutCointainer,ImageView flag,Context context){
		this.layoutCointainer=layoutCointainer;
		this.flag = flag;
		this.context = context;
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
	     
	     // The theme comes from the current user on each vote, so the buttons follow any change of
	     // user on the next call.
	     SurveyTheme theme = SurveyThemeResolver.from(sesion.getUsuario());
	     //CARGAMOS LOS BACKGROUNDS SEGUN SEA EL TIPO DE ICONOS
	     
  		boton1.setBackgroundResource(theme.getFiveScaleDrawable(1, false, 3));
  		// Buttons carita1 to carita5 take positions 1 to 5, and false is passed for all of them,
  		// so no face is drawn as selected.
  		boton2.setBackgroundResource(theme.getFiveScaleDrawable(2, false, 3));
	    boton3.setBackgroundResource(theme.getFiveScaleDrawable(3, false, 3));
	    boton4.setBackgroundResource(theme.getFiveScaleDrawable(4, false, 3));
	    boton5.setBackgroundResource(theme.getFiveScaleDrawable(5, false, 3));
	     
	  	 	   
	     // For example, a vote of 5 gives green, 3 gives yellow and 1 gives red, while -1 skips
	     // the block.
	     if(opcion!=-1){
		     //ETIQUETA SELECCIONADA	
	    	 	if(opcion==4 || opcion==5){
		    		 flag.setImageResource(R.drawable.flag_verde);
		    	}else if(opcion==3){
		    		flag.setImageResource(R.drawable.flag_amarillo);
		    	}else if(opcion==1 || opcion==2){
		    		// A value such as 0 or 6 matches none of the branches, and the flag keeps its
		    		// earlier image.
		    		flag.setImageResource(R.drawable.flag_rojo);
		    	}
	     }     
		
	}
	 
	@Override
	public void mostrar() {
		// The flag stays at double scale until ocultar resets it to 1.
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
