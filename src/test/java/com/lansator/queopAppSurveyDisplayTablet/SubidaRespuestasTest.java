/*
 * Tests the upload of survey answers stored on the device. Answers are saved through EncuestaDBO,
 * then a connectivity broadcast or a direct subirRespuesta call sends them to the test server.
 * Accepted answers stop being pending and arrive in save order. A rejected one stays pending with
 * no server id. A timed-out request is retried up to maxIntentosTimeoutSubirDatos attempts,
 * checked against a local HTTP server that delays its first replies.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.SubeRespuestaJSON;
import com.lansator.queopAppSurveyDisplayTablet.dboJSON.exception.SubeRespuestaJSONException;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.receivers.NetworkStateReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SubidaRespuestasTest extends PruebaBase {

	/**
	 * Stores a minimal answer locally, not yet uploaded, for survey idEncuesta.
	 */
	private RespuestaDTO guarda(int idEncuesta, String comentario) {
		RespuestaDTO respuesta = new RespuestaDTO();
		respuesta.setIdEncuesta(idEncuesta);
		respuesta.setComentario(comentario);
		EncuestaDBO.guardaRespuesta(respuesta, app);
		return respuesta;
	}

	@Test
	public void subeLasRespuestasGuardadasUnaPorUna() {
		// The server is shared and keeps earlier answers, so offsets from antes address this
		// test's uploads.
		int antes = servidor.respuestas.size();
		guarda(101, "primera");
		guarda(102, "segunda");

		new NetworkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		espera();

		// null means no answer is left pending.
		assertNull(EncuestaDBO.getRespuestaNoUploaded(app));
		assertEquals("primera", servidor.respuestas.get(antes).get("comentario").getAsString());
		assertEquals("segunda", servidor.respuestas.get(antes + 1).get("comentario").getAsString());
	}

	@Test
	public void unaRespuestaRechazadaQuedaParaReintentar() {
		// Survey 999 is not in the server data, so the server rejects the answer.
		guarda(999, "sin encuesta");

		new NetworkStateReceiver().subirRespuesta(app);
		espera();

		RespuestaDTO pendiente = EncuestaDBO.getRespuestaNoUploaded(app);
		assertEquals("sin encuesta", pendiente.getComentario());
		// An idServidor of 0 marks an answer the server has not accepted.
		assertEquals(0, pendiente.getIdServidor());
	}

	@Test
	public void unTimeoutSeReintentaHastaElMaximo() throws Exception {
		AtomicInteger llamadas = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, read back below to build the URL.
		HttpServer lento = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		lento.createContext("/", exchange -> {
			// Calls 1 and 2 sleep 1500 ms, past the timeout set below, and call 3 answers at once;
			// the handler ignores the path, so it serves any action.
			if (llamadas.incrementAndGet() < 3) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					return;
				}
			}
			byte[] cuerpo = "{\"idRespuesta\":77}".getBytes();
			exchange.sendResponseHeaders(200, cuerpo.length);
			exchange.getResponseBody().write(cuerpo);
			exchange.close();
		});
		// A cached pool runs each request on its own thread, so a sleeping handler does not hold
		// up the retry.
		lento.setExecutor(Executors.newCachedThreadPool());
		lento.start();
		Constantes.urlWSDLJSON = "http://127.0.0.1:" + lento.getAddress().getPort() + "/services/wsdl.php";
		// The test relies on a timeout of 1 being shorter than the handler's 1500 ms delay.
		Constantes.timeoutConection = 1;
		try {
			// With the limit at 3, two timeouts and one reply give idRespuesta 77 after exactly
			// three calls.
			assertEquals(77, SubeRespuestaJSON.subeRespuesta(guarda(101, "x"), app, 0));
			assertEquals(3, llamadas.get());

			llamadas.set(0);
			// With the limit at 2, both attempts hit the delay, so the upload gives up with
			// SubeRespuestaJSONException after two calls.
			Constantes.maxIntentosTimeoutSubirDatos = 2;
			try {
				SubeRespuestaJSON.subeRespuesta(guarda(101, "x"), app, 0);
				fail("sin excepción");
			} catch (SubeRespuestaJSONException e) {
				assertEquals(2, llamadas.get());
			}
		} finally {
			// These are static settings, so the finally block puts back 60 and 3 for later tests
			// and stops the server.
			Constantes.timeoutConection = 60;
			Constantes.maxIntentosTimeoutSubirDatos = 3;
			lento.stop(0);
		}
	}
}
