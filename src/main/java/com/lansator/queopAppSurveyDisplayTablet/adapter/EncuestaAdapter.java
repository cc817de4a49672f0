/*
 * Feeds a list of survey entries into an Android list widget and draws each row as a plain
 * TextView. The row text is the entry's name, followed by " - " and its personal field when that
 * field is not blank after trimming. A recycled view keeps the size and padding it already has and
 * only gets new text. A fresh view gets the configured text size in sp and 5 px padding on every
 * side.
 */
package com.lansator.queopAppSurveyDisplayTablet.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.dto.ListadoEncuestasDTO;

import java.util.ArrayList;

public class EncuestaAdapter extends BaseAdapter {
	    private ArrayList<ListadoEncuestasDTO> encuestas;
	 
	    /**
	     * The context argument is not stored. The list is kept by reference, so later changes to
	     * it show on the next redraw.
	     */
	    public EncuestaAdapter(Context context,ArrayList<ListadoEncuestasDTO> encuestas) {	        
	        this.encuestas = encuestas;
	    }
	 
	    @Override
	    public int getCount() {
	        return encuestas.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        return encuestas.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        // Every row reports id 0, so ids cannot tell rows apart.
	        return 0;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A new TextView is built on each call and is then dropped whenever a convertView is
	        // there to reuse.
	        TextView texView = new TextView(parent.getContext());	        
	        if (convertView != null) {
	        	texView = (TextView) convertView; 
	        	String txt = encuestas.get(position).getNombre();
				 // For example, name "Encuesta A" with personal "  " shows "Encuesta A", and with
				 // personal "Bar" it shows "Encuesta A - Bar".
				 if(!encuestas.get(position).getPersonal().trim().equals(""))
					 txt = txt+" - "+encuestas.get(position).getPersonal();				 
				 texView.setText(txt);
	        } else { 
	        	texView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Constantes.tamanoLetraListadoEncuesta);
	        	texView.setPadding(5, 5, 5, 5);
	        	String txt = encuestas.get(position).getNombre();
				 if(!encuestas.get(position).getPersonal().trim().equals(""))
					 txt = txt+" - "+encuestas.get(position).getPersonal();				 
				 texView.setText(txt);
	        }
	 
	        return texView;
	    }
	}
