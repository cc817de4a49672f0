package com.lansator.queopAppSurveyDisplayTablet.helper.libsuperuser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Ejecuta un comando en un shell (sh o su) que lo lee por su entrada, y devuelve las líneas que
 * escribe, o null si el shell no pudo correr.
 */
public class Shell {

	public static List<String> run(String shell, String comando) {
		List<String> salida = new ArrayList<String>();
		try {
			Process proceso = new ProcessBuilder(shell).redirectErrorStream(true).start();
			OutputStream entrada = proceso.getOutputStream();
			entrada.write((comando + "\nexit\n").getBytes("UTF-8"));
			entrada.close();
			BufferedReader lector = new BufferedReader(new InputStreamReader(proceso.getInputStream(), "UTF-8"));
			String linea;
			while ((linea = lector.readLine()) != null) {
				salida.add(linea);
			}
			proceso.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return salida;
	}

	public static class SH {
		public static List<String> run(String comando) {
			return Shell.run("sh", comando);
		}
	}

	public static class SU {
		public static List<String> run(String comando) {
			return Shell.run("su", comando);
		}
	}
}
