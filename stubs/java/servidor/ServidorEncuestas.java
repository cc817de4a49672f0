// Stand-in for the survey server, played on 127.0.0.1 for tests and the start.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the survey server, which can't be had: it plays it on 127.0.0.1 with the accounts,
 * branches and surveys of stubs/datos.json. One port takes both HTTPS (wsdl.php actions,
 * versionAppPro.json and its APK, branch layout images, /push and /sessionsws/logout, with a
 * certificate made at start) and the plain WebSocket of the push channel.
 */
public class ServidorEncuestas {

	private static final String CLAVE = "queopstub";

	public final List<JsonObject> respuestas = new CopyOnWriteArrayList<>();
	public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
	public final Map<WebSocket, String> registrados = new ConcurrentHashMap<>();
	public final byte[] apk = new byte[150000];
	public final int puerto;
	public final JsonObject datos;

	private final List<Integer> sesionesCerradas = new CopyOnWriteArrayList<>();
	private final HttpsServer https;
	private final WebSocketServer webSocket;
	private final ServerSocket entrada;
	private int identificadores = 0;

	public ServidorEncuestas(File archivoDatos) throws Exception {
		datos = JsonParser.parseString(new String(Files.readAllBytes(archivoDatos.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		InetAddress local = InetAddress.getLoopbackAddress();

		https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
		https.createContext("/", this::atiendeHttp);
		https.start();

		CountDownLatch iniciado = new CountDownLatch(1);
		webSocket = new WebSocketServer(new InetSocketAddress(local, 0)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				registrados.remove(conn);
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				JsonObject mensaje = JsonParser.parseString(message).getAsJsonObject();
				if (mensaje.has("action") && "register".equals(mensaje.get("action").getAsString())) {
					registrados.put(conn, mensaje.get("sucursal").getAsString());
				} else if (mensaje.has("type") && "heartbeat".equals(mensaje.get("type").getAsString())) {
					conn.send("{\"action\":\"heartbeat_ack\"}");
				} else if (mensaje.has("type") && "tablet_log".equals(mensaje.get("type").getAsString())) {
					logs.add(mensaje);
				}
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
			}

			@Override
			public void onStart() {
				iniciado.countDown();
			}
		};
		webSocket.setReuseAddr(true);
		webSocket.start();
		iniciado.await();

		entrada = new ServerSocket(0, 50, local);
		puerto = entrada.getLocalPort();
		Thread aceptador = new Thread(this::acepta, "servidor-stub");
		aceptador.setDaemon(true);
		aceptador.start();
	}

	/**
	 * Points the app's public statics at this server.
	 */
	public void apuntaApp() {
		String base = "https://127.0.0.1:" + puerto + "/";
		Constantes.urlHome = base;
		Constantes.urlWSDLJSON = base + "services/wsdl.php";
		Constantes.dirImgLayout = base + "services/img_layout/";
		Constantes.urlActualizaAppJson = base + "versionAppPro.json";
		Constantes.WEB_SOCKET_PROTOCOL = "ws";
		Constantes.WEB_SOCKET_DOMAIN = "127.0.0.1:" + puerto;
	}

	public JsonObject encuesta(int idEncuesta) {
		return busca("encuestas", "idEncuesta", idEncuesta);
	}

	/**
	 * Sends start_survey to every connection registered with that branch id; returns how many.
	 */
	public int empuja(String sucursal, String linkEpa) {
		JsonObject data = new JsonObject();
		data.addProperty("linkEpa", linkEpa);
		data.addProperty("codSucursal", sucursal);
		JsonObject mensaje = new JsonObject();
		mensaje.addProperty("action", "start_survey");
		mensaje.add("data", data);
		int enviados = 0;
		for (Map.Entry<WebSocket, String> registro : registrados.entrySet()) {
			if (registro.getValue().equals(sucursal)) {
				registro.getKey().send(mensaje.toString());
				enviados++;
			}
		}
		return enviados;
	}

	public void detiene() throws Exception {
		entrada.close();
		webSocket.stop(1000);
		https.stop(0);
	}

	/**
	 * A self-signed certificate for 127.0.0.1, made with the JDK's keytool once per JVM and trusted
	 * by it, so every server started in this JVM shares it.
	 */
	private SSLContext contextoTls() throws Exception {
		File almacen = new File(System.getProperty("java.io.tmpdir"), "servidor-stub-" + ProcessHandle.current().pid() + ".p12");
		if (!almacen.exists()) {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "servidor",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", almacen.getPath(), "-storepass", CLAVE, "-keypass", CLAVE).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool no pudo crear el certificado");
			}
			almacen.deleteOnExit();
		}
		System.setProperty("javax.net.ssl.trustStore", almacen.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", CLAVE);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		KeyStore claves = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(almacen)) {
			claves.load(in, CLAVE.toCharArray());
		}
		KeyManagerFactory fabrica = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		fabrica.init(claves, CLAVE.toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		contexto.init(fabrica.getKeyManagers(), null, null);
		return contexto;
	}

	/**
	 * A TLS handshake starts with byte 0x16 and goes to the HTTPS server; anything else is the
	 * WebSocket's plain HTTP upgrade.
	 */
	private void acepta() {
		while (!entrada.isClosed()) {
			try {
				Socket cliente = entrada.accept();
				InputStream in = cliente.getInputStream();
				int primero = in.read();
				int destino = primero == 0x16 ? https.getAddress().getPort() : webSocket.getPort();
				Socket servidor = new Socket(InetAddress.getLoopbackAddress(), destino);
				servidor.getOutputStream().write(primero);
				copia(in, servidor.getOutputStream(), cliente, servidor);
				copia(servidor.getInputStream(), cliente.getOutputStream(), cliente, servidor);
			} catch (Exception e) {
				// closed by detiene, or a client that left before its first byte
			}
		}
	}

	private static void copia(InputStream in, OutputStream out, Socket uno, Socket otro) {
		Thread hilo = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (Exception e) {
				// one side closed
			}
			try {
				uno.close();
				otro.close();
			} catch (Exception e) {
				// already closed
			}
		});
		hilo.setDaemon(true);
		hilo.start();
	}

	private void atiendeHttp(HttpExchange exchange) {
		try {
			String ruta = exchange.getRequestURI().getPath();
			String texto = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject cuerpo = texto.isEmpty() ? new JsonObject() : JsonParser.parseString(texto).getAsJsonObject();
			if (ruta.equals("/services/wsdl.php")) {
				String accion = exchange.getRequestURI().getQuery().replace("accion=", "");
				JsonElement respuesta = accion(accion, cuerpo);
				if (respuesta == null) {
					envia(exchange, 404, "{\"error\":\"accion desconocida\"}".getBytes(StandardCharsets.UTF_8));
				} else {
					envia(exchange, 200, respuesta.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else if (ruta.equals("/versionAppPro.json")) {
				JsonObject version = datos.getAsJsonObject("version").deepCopy();
				version.addProperty("url", "https://127.0.0.1:" + puerto + "/app.apk");
				envia(exchange, 200, version.toString().getBytes(StandardCharsets.UTF_8));
			} else if (ruta.equals("/app.apk")) {
				envia(exchange, 200, apk);
			} else if (ruta.startsWith("/services/img_layout/")) {
				BufferedImage imagen = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				Graphics pincel = imagen.getGraphics();
				pincel.setColor(Color.ORANGE);
				pincel.fillRect(0, 0, 64, 48);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(imagen, "png", png);
				envia(exchange, 200, png.toByteArray());
			} else if (ruta.equals("/push")) {
				int enviados = empuja(cuerpo.get("sucursal").getAsString(), cuerpo.get("linkEpa").getAsString());
				envia(exchange, 200, ("{\"enviados\":" + enviados + "}").getBytes(StandardCharsets.UTF_8));
			} else if (ruta.equals("/sessionsws/logout")) {
				int idSesion = cuerpo.get("idSesion").getAsInt();
				if (sesionesCerradas.contains(idSesion)) {
					envia(exchange, 404, "{\"error\":\"La sesion ya estaba cerrada\"}".getBytes(StandardCharsets.UTF_8));
				} else {
					sesionesCerradas.add(idSesion);
					envia(exchange, 200, ("{\"message\":\"Sesion " + idSesion + " cerrada\"}").getBytes(StandardCharsets.UTF_8));
				}
			} else {
				envia(exchange, 404, new byte[0]);
			}
		} catch (Exception e) {
			try {
				envia(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignorada) {
				// the client left
			}
		}
	}

	private synchronized JsonElement accion(String accion, JsonObject cuerpo) {
		switch (accion) {
			case "login":
				for (JsonElement cuenta : datos.getAsJsonArray("cuentas")) {
					JsonObject c = cuenta.getAsJsonObject();
					if (c.get("user").equals(cuerpo.get("user")) && c.get("pass").equals(cuerpo.get("pass"))) {
						return c;
					}
				}
				return error("Usuario o contraseña incorrectos");
			case "nuevoIdentificador":
				JsonObject identificador = new JsonObject();
				identificador.addProperty("identificador", "TAB-" + (++identificadores));
				return identificador;
			case "encuesta":
				return noNulo(busca("encuestas", "hash", cuerpo.get("hash").getAsString()), "Encuesta no encontrada");
			case "ultimaEncuesta":
				return noNulo(encuesta(cuerpo.get("idEncuesta").getAsInt()), "Encuesta no encontrada");
			case "configuracionEncuesta":
				JsonObject encuesta = encuesta(cuerpo.get("idEncuesta").getAsInt());
				if (encuesta == null || !encuesta.get("idInstancia").equals(cuerpo.get("idInstancia"))) {
					return error("Encuesta no encontrada");
				}
				JsonObject configuracion = new JsonObject();
				configuracion.add("configuracion", encuesta.get("configuracion"));
				return configuracion;
			case "listadoEncuestas":
				JsonArray listado = new JsonArray();
				for (JsonElement e : datos.getAsJsonArray("encuestas")) {
					JsonObject item = e.getAsJsonObject();
					if (item.get("idSucursal").equals(cuerpo.get("idSucursal")) && item.get("idInstancia").equals(cuerpo.get("idInstancia"))) {
						listado.add(item);
					}
				}
				JsonObject respuesta = new JsonObject();
				respuesta.add("encuestas", listado);
				return respuesta;
			case "subeRespuesta":
				if (encuesta(cuerpo.get("idEncuesta").getAsInt()) == null) {
					return error("Encuesta desconocida");
				}
				cuerpo.addProperty("idRespuesta", 1000 + respuestas.size() + 1);
				respuestas.add(cuerpo);
				JsonObject id = new JsonObject();
				id.add("idRespuesta", cuerpo.get("idRespuesta"));
				return id;
			default:
				return null;
		}
	}

	private JsonObject busca(String lista, String campo, Object valor) {
		for (JsonElement e : datos.getAsJsonArray(lista)) {
			if (e.getAsJsonObject().get(campo).getAsString().equals(String.valueOf(valor))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject noNulo(JsonObject objeto, String mensaje) {
		return objeto != null ? objeto : error(mensaje);
	}

	private static JsonObject error(String mensaje) {
		JsonObject error = new JsonObject();
		error.addProperty("error", mensaje);
		return error;
	}

	private static void envia(HttpExchange exchange, int codigo, byte[] cuerpo) throws Exception {
		exchange.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(cuerpo);
		}
	}
}
