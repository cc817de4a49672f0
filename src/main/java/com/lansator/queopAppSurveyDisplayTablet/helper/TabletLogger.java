package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.content.Context;
import android.util.Log;

import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.services.WebSocketService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper central para notificar al servidor de eventos relevantes de la tablet.
 * Solo envía mensajes si el WebSocketService está disponible y abierto.
 * En otro caso el mensaje se descarta.
 *
 * Uso:
 *   TabletLogger.info(ctx, "encuesta_recibida", "detalle");
 *   TabletLogger.error(ctx, "error_subir_respuesta", idEncuesta, "timeout");
 */
public class TabletLogger {

    private static final String TAG = "TabletLogger";

    public static final String NIVEL_INFO  = "INFO";
    public static final String NIVEL_WARN  = "WARN";
    public static final String NIVEL_ERROR = "ERROR";

    // Eventos
    public static final String EVT_ENCUESTA_RECIBIDA      = "encuesta_recibida";
    public static final String EVT_ABANDONO_TIMEOUT       = "encuesta_abandono_timeout";
    public static final String EVT_ABANDONO_INACTIVIDAD   = "encuesta_abandono_inactividad";
    public static final String EVT_WS_CONECTADO           = "ws_conectado";
    public static final String EVT_WS_DESCONECTADO        = "ws_desconectado";
    public static final String EVT_WS_ERROR               = "ws_error";
    public static final String EVT_ERROR_SUBIR_RESPUESTA  = "error_subir_respuesta";
    public static final String EVT_ERROR_DESCARGA_ENCUESTA = "error_descarga_encuesta";
    public static final String EVT_ERROR_CARGA_LISTA      = "error_carga_lista";

    /**
     * Envía un log al servidor via WebSocket si está disponible.
     *
     * @param context   contexto de la app (para acceder al WebSocketService via Session)
     * @param evento    tipo de evento, ej. EVT_WS_ERROR
     * @param nivel     NIVEL_INFO, NIVEL_WARN o NIVEL_ERROR
     * @param idEncuesta id de la encuesta relacionada, o null
     * @param detalle   texto libre con más información
     */
    public static void log(Context context, String evento, String nivel, Integer idEncuesta, String detalle) {

        try {
            Session session = (Session) context.getApplicationContext();
            WebSocketService ws = session.getWebSocketService();

            if (ws == null || !ws.isOpen()) {
                Log.d(TAG, "WS no disponible, log descartado: " + evento);
                return;
            }

            JSONObject json = new JSONObject();
            json.put("type", "tablet_log");
            json.put("evento", evento);
            json.put("nivel", nivel);

            if (idEncuesta != null) {
                json.put("id_encuesta", idEncuesta);
            }

            if (detalle != null) {
                json.put("detalle", detalle);
            }

            ws.send(json.toString());

        } catch (JSONException e) {
            Log.e(TAG, "Error al construir JSON de log", e);

        } catch (Exception e) {
            Log.e(TAG, "Error inesperado en TabletLogger", e);
        }
    }

    // ---------------------------------------------------------------
    // Helpers por nivel — evitan que el caller tenga que pensar en el nivel
    // ---------------------------------------------------------------

    public static void info(Context context, String evento) {
        log(context, evento, NIVEL_INFO, null, null);
    }

    public static void info(Context context, String evento, String detalle) {
        log(context, evento, NIVEL_INFO, null, detalle);
    }

    public static void warn(Context context, String evento, String detalle) {
        log(context, evento, NIVEL_WARN, null, detalle);
    }

    public static void error(Context context, String evento, String detalle) {
        log(context, evento, NIVEL_ERROR, null, detalle);
    }

    public static void error(Context context, String evento, Integer idEncuesta, String detalle) {
        log(context, evento, NIVEL_ERROR, idEncuesta, detalle);
    }
}
