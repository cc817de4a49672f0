/*
 * Sends JSON requests to the service and turns every failure into one of five checked exceptions.
 * post first checks for an active network. It then POSTs the Gson-serialized body to urlWSDLJSON
 * with ?accion= appended, and maps HTTP 404 and other codes of 400 or more. Finally it parses the
 * reply as a JSON object, where a top-level "error" member counts as a rejection. lee and copia
 * read a stream fully; Autoupdater also uses lee.
 */
package com.lansator.queopAppSurveyDisplayTablet.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONClientException;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONNoInternetException;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONNoRouteToHostException;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONNotFoundException;
import com.lansator.queopAppSurveyDisplayTablet.json.exception.JSONTimeoutException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Llamadas al servicio Constantes.urlWSDLJSON: un POST con la acción en la URL y el cuerpo en
 * JSON, que contesta JSON. Un objeto con "error" es un rechazo del servidor.
 */
public class ClienteJSON {

	private static final Gson gson = new Gson();

	public static JsonObject post(Context c, String accion, Object cuerpo) throws JSONNoInternetException,
			JSONNoRouteToHostException, JSONTimeoutException, JSONNotFoundException, JSONClientException {

		// Checked before any connection is opened, so without an active connected network no
		// request is made at all.
		NetworkInfo red = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (red == null || !red.isConnected()) {
			throw new JSONNoInternetException("Sin conexión a internet");
		}
		HttpURLConnection conexion = null;
		try {
			// accion is appended as given, with no URL encoding, so it must be a plain token.
			conexion = (HttpURLConnection) new URL(Constantes.urlWSDLJSON + "?accion=" + accion).openConnection();
			// timeoutConection is in seconds and the API takes milliseconds. A value of 30 gives
			// 30000 ms, applied to both connecting and reading.
			conexion.setConnectTimeout(Constantes.timeoutConection * 1000);
			conexion.setReadTimeout(Constantes.timeoutConection * 1000);
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream salida = conexion.getOutputStream();
			// A null body is serialized by Gson as the text null.
			salida.write(gson.toJson(cuerpo).getBytes("UTF-8"));
			salida.close();

			// getResponseCode sends the request and reads the status. 404 is tested before the
			// general case so it gets its own exception; 500, for example, gives "Error HTTP 500
			// en " plus the action.
			int codigo = conexion.getResponseCode();
			if (codigo == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new JSONNotFoundException("No existe el servicio " + accion);
			}
			if (codigo >= 400) {
				throw new JSONClientException("Error HTTP " + codigo + " en " + accion);
			}
			// The reply must be a JSON object. An array or a bare value makes getAsJsonObject
			// throw an IllegalStateException, which the RuntimeException branch below turns into
			// JSONClientException.
			JsonObject respuesta = JsonParser.parseString(lee(conexion.getInputStream())).getAsJsonObject();
			// A server rejection can arrive with a success status, so the "error" member is
			// checked even after the HTTP code passed.
			if (respuesta.has("error")) {
				throw new JSONClientException(respuesta.get("error").getAsString());
			}
			return respuesta;
		} catch (UnknownHostException e) {
			// An unknown host is reported as no internet, not as a server fault.
			throw new JSONNoInternetException("No se encontró el servidor: " + e.getMessage());
		} catch (NoRouteToHostException | ConnectException e) {
			// Network subclasses of IOException must be caught before the IOException branch, or
			// Java rejects them as unreachable.
			throw new JSONNoRouteToHostException("No se pudo conectar con el servidor: " + e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new JSONTimeoutException("El servidor no respondió a tiempo");
		} catch (IOException | RuntimeException e) {
			// Covers other I/O errors and malformed JSON, since JsonSyntaxException is a
			// RuntimeException.
			throw new JSONClientException("Respuesta inválida del servidor: " + e.getMessage());
		} finally {
			// conexion is null only when building the URL or opening the connection failed before
			// assignment.
			if (conexion != null) {
				conexion.disconnect();
			}
		}
	}

	/**
	 * Reads the whole stream into memory, closes it, and decodes it as UTF-8.
	 */
	public static String lee(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copia(in, bytes);
		in.close();
		return bytes.toString("UTF-8");
	}

	public static void copia(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1. It neither flushes nor closes either
		// stream; that is left to the caller.
		byte[] buffer = new byte[8192];
		int leidos;
		while ((leidos = in.read(buffer)) != -1) {
			out.write(buffer, 0, leidos);
		}
	}
}
