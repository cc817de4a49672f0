/*
 * Tests WebSocketService against the test server. Before each test a client is opened for branch
 * 10 and instance 5, registered in Session, and awaited until the server lists it. The tests cover
 * a pushed start-survey link, delivery of TabletLogger events only while the socket is open, and
 * automatic reconnection that stops after disconnectPermanently.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansator.queopAppSurveyDisplayTablet.activities.StartApp;
import com.lansator.queopAppSurveyDisplayTablet.helper.TabletLogger;
import com.lansator.queopAppSurveyDisplayTablet.services.WebSocketService;
import com.lansator.queopAppSurveyDisplayTablet.utils.SecurityUtils;

import org.java_websocket.WebSocket;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;

public class WebSocketTest extends PruebaBase {

	/**
	 * The id the server uses to address this tablet.
	 */
	private final String sucursal = SecurityUtils.generateConnectionId(10, 5);
	private WebSocketService webSocket;

	@Before
	public void conecta() throws Exception {
		webSocket = new WebSocketService(app, new URI("ws://" + Constantes.WEB_SOCKET_DOMAIN + "/ws"), sucursal);
		// Registering it in Session lets the base class's terminateWebSocketConnection close it
		// after each test.
		app.setWebSocketService(webSocket);
		webSocket.connect();
		// JUnit runs the base class's @Before first, so the server and app are ready before
		// connecting; registration happens on the socket's own thread, hence the polling.
		esperaHasta(() -> servidor.registrados.containsValue(sucursal));
	}

	@Test
	public void unStartSurveyCierraLaEncuestaYAbreElLink() throws Exception {
		String link = Constantes.urlHome + "caja01-bWVzYT00";
		// empuja returns how many connections got the message; at least one must be this client.
		assertTrue(servidor.empuja(sucursal, link) >= 1);

		// peek leaves the intent queued so the next line can take and check it.
		esperaHasta(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent abierta = shadowOf(app).getNextStartedActivity();
		assertEquals(StartApp.class.getName(), abierta.getComponent().getClassName());
		assertEquals(link, abierta.getDataString());
		// The running survey is told to finish through this broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Constantes.ACTION_FINISH_CURRENT_SURVEY.equals(i.getAction())));
	}

	@Test
	public void losLogsLleganConElSocketAbiertoYSeDescartanCerrado() throws Exception {
		int antes = servidor.logs.size();
		TabletLogger.error(app, TabletLogger.EVT_WS_ERROR, 101, "detalle");
		esperaHasta(() -> servidor.logs.size() == antes + 1);
		assertEquals("ws_error", servidor.logs.get(antes).get("evento").getAsString());
		assertEquals(101, servidor.logs.get(antes).get("id_encuesta").getAsInt());

		// After the connection is closed, log events are dropped rather than queued.
		app.terminateWebSocketConnection();
		TabletLogger.info(app, TabletLogger.EVT_WS_CONECTADO);
		// An event that never arrives cannot be polled for, so the test waits a fixed 300 ms and
		// checks that the count is unchanged.
		Thread.sleep(300);
		assertEquals(antes + 1, servidor.logs.size());
	}

	@Test
	public void reconectaTrasUnCorteSalvoAlDesconectarPermanente() throws Exception {
		// registrados maps each server-side connection to the id it registered; closing them all
		// cuts every link from the server side, and the client must register again.
		for (WebSocket conexion : servidor.registrados.keySet()) {
			conexion.close();
		}
		esperaHasta(() -> servidor.registrados.containsValue(sucursal));

		webSocket.disconnectPermanently();
		// Three seconds gives any reconnect attempt time to register before the check that none
		// did.
		Thread.sleep(3000);
		assertFalse(servidor.registrados.containsValue(sucursal));
	}
}
