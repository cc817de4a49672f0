package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.content.Context;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * El medio de una respuesta es el identificador que el servidor dio a esta tablet, guardado en
 * Constantes.fileIdentificador.
 */
public class Medio {

	/**
	 * Texto del archivo sin espacios a los lados, o "" si no existe o no se puede leer.
	 */
	public static String getMedio(Context c) {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new FileReader(new File(c.getFilesDir(), Constantes.fileIdentificador)))) {
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			return "";
		}
		return sb.toString().trim();
	}
}
