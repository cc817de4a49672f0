/*
 * Holds process-wide settings as public static fields: database name and version, server URLs,
 * WebSocket address, answer codes for survey buttons, timer delays, temporary file names,
 * preference keys, broadcast action names and reconnect settings. Most fields are not final, so
 * any class can change them at runtime, while the final ones are compile-time constants. The
 * remote-action map and its flag are mutable state shared by every caller in the process.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import java.util.HashMap;
import java.util.Map;

public class Constantes {

		public static int dbVersion=17;
	
		public static String dbQueopSQLite= "queop.db";
		public static int tamanoLetraListadoEncuesta = 25;
		
		public static String urlHome = "https://qr.survey-host.example/"; // producción
		/**
		 * The derived URLs are concatenated once, when the class initializes, so reassigning
		 * urlHome later leaves urlWSDLJSON, the image folders and the update JSON pointing at the
		 * old host; for example, urlWSDLJSON starts as urlHome followed by services/wsdl.php.
		 */
		public static String urlWSDLJSON = urlHome + "services/wsdl.php";
		public static String dirImgBienvenida = urlHome + "services/img_bienvenida/";
		public static String dirImgLayout = urlHome + "services/img_layout/";
		public static String urlActualizaAppJson = urlHome + "versionAppPro.json";
	    public static String urlGooglePlay = "https://play.google.com/store/apps/details?id=com.lansator.queopAppSurveyDisplayTablet";
		
		public static String WEB_SOCKET_DOMAIN = "api.survey-host.example";
		public static String WEB_SOCKET_PROTOCOL = "wss";
		public static String WEB_SOCKET_ENDPOINT = "ws";
		
		public static String medio="";
    
		public static int opcion4carasAcido_1 = 1;
		public static int opcion4carasAcido_2 = 2;
		public static int opcion4carasAcido_3 = 3;
		public static int opcion4carasAcido_4 = 4;

		/**
		 * Mood codes run from 0 for sad to 2 for happy, so they order by value, unlike the
		 * four-face codes above, which start at 1.
		 */
		public static int opcionAlegre = 2;
	    public static int opcionNormal = 1;
	    public static int opcionTriste = 0;

	    public static int opcionFelicitacion = 1;
	    public static int opcionSugerencia = 2;
	    public static int opcionReclamo = 3;
	    
	    public static int opcionHombre = 1;
	    public static int opcionMujer = 2;
	    
	    public static String btnSiAcepto = "si";
	    public static String btnNoAcepto = "no";

	    public static int idPreguntaTextoPromociones = 1449;
	    public static int idPreguntaIconosPromociones = 1448;
	    
	    /**
	     * timeoutConection carries no unit in this file; the four delays below are milliseconds,
	     * as their minute comments confirm (900000 / 60000 = 15).
	     */
	    public static int timeoutConection = 60;
	    public static int maxIntentosTimeoutSubirDatos = 3;
	    public static int resubirEncuestaDelay = 600000; // cada 10 minutos intenta resubir encuestas
	    public static int reiniciarWifiDelay = 900000; // 15 minutos
	    public static int keepAliveDelay = 600000; // 10 minutos
	    public static int resubirRespuestaDelay = 120000; // 2 minutos
	    
	    
	    // Archivos temporales
	    public static String fileIdentificador = "id.queop";
	    public static String fileLoginTemp = "login.temp";
	    public static String fileHashTemp = "hash.temp";
	    
	    // ---- Configuración
	    public static boolean resubirRespuestaEnabled= true;
	    public static boolean fullScreenEnabled= true;
	    
	    public static int idInstanciaLaFete = 673;
	    public static int idInstanciaCassis = 708;
	    public static int idInstanciaConsalud = 744;
	    
	    // WakeUp
	    public static String etiquetaWakeUp = "etiqueta";
	    
	    // Preferencias
	    public static String PREF_KIOSK_MODE = "pref_kiosk_mode";
	    public static String PREF_SUPER_FULLSCREEN = "pref_super_fullscreen";
	    public static String PREF_MODO_SERVICIO = "pref_modo_servicio";
	    
	    // ModoServicios
	    public static int SERVICE_MODO_NORMAL = 1;
	    public static int SERVICE_MODO_FULLSCREEN = 2;   
	    public static int SERVICE_MODO_SIN_CAMBIO = 3; 
	    
	    // Auxiliares
	    // Map para remoteActions
	    public static Map<String,String> MAP_RA = new HashMap<String, String>();
	    
	    public static boolean MAP_RA_FULL = false;
	    
	    // Actions broadcast
	    public static final String ACTION_FINISH_CURRENT_SURVEY = "FINALIZAR_ENCUESTA_ACTUAL";
	    
	    // Actions broadcast WebSocket
	    public static final String ACTION_WEBSOCKET_CONNECTING = "WEBSOCKET_CONECTANDO";
	    public static final String ACTION_WEBSOCKET_CONNECTED = "WEBSOCKET_CONECTADO";
	    public static final String ACTION_WEBSOCKET_DISCONNECTED = "WEBSOCKET_DESCONECTADO";
	    
	    // Extras para las acciones de desconexión
	    public static final String EXTRA_DISCONNECT_REASON = "DISCONNECT_REASON";
	    public static final String REASON_NETWORK = "network";
	    public static final String REASON_SERVER = "server";
	    
	    // Configuración para el reconnection strategy
	    public static final long INITIAL_RECONNECT_DELAY_MS = 2000L;
	    public static final int MAX_RECONNECT_ATTEMPTS = 5;
	    public static final int HEARTBEAT_INTERVAL_MS = 15000; // 15 segundos
	    
	    public static final String ACTION_CLOSE_PROTECTOR = "CERRAR_PROTECTOR_PANTALLA";
    
	    
}
