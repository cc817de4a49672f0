/*
 * Checks SessionRepository.logoutSession through its callback. Closing a session succeeds once,
 * closing it again reports the server's 404, and a TLS failure comes back as a network error
 * message. cierra turns the asynchronous callback into a blocking call.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansator.queopAppSurveyDisplayTablet.repository.SessionRepository;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class SessionRepositoryTest extends PruebaBase {

	private String cierra(int idSesion) throws Exception {
		// Both callbacks complete the same future, so cierra returns either the success text or
		// the error text, and the assertions tell them apart by content; get waits at most 20 s
		// and throws on timeout.
		CompletableFuture<String> resultado = new CompletableFuture<>();
		new SessionRepository().logoutSession(3, idSesion, new SessionRepository.LogoutCallback() {
			@Override
			public void onSuccess(String message) {
				resultado.complete(message);
			}

			@Override
			public void onError(String error) {
				resultado.complete(error);
			}
		});
		return resultado.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void cierraLaSesionYInformaLosErrores() throws Exception {
		// The low 16 bits of nanoTime give an id from 0 to 65535, for example 0x12345 becomes
		// 0x2345, or 9029, so repeated runs against the same server rarely reuse a closed session.
		int idSesion = (int) (System.nanoTime() & 0xffff);
		assertEquals("Sesion " + idSesion + " cerrada", cierra(idSesion));
		assertEquals("Error 404: Not Found", cierra(idSesion));

		String almacen = System.getProperty("javax.net.ssl.trustStore");
		System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		try {
			// With the JDK's own cacerts as trust store, the server's certificate is expected to
			// be rejected, so even a fresh id fails with a network error; the finally block puts
			// the earlier store and password back for the other tests.
			assertTrue(cierra(idSesion + 1).startsWith("Error de red: "));
		} finally {
			System.setProperty("javax.net.ssl.trustStore", almacen);
			System.setProperty("javax.net.ssl.trustStorePassword", "queopstub");
		}
	}
}
