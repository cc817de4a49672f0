/*
 * Keeps a tablet connected to a WebSocket server, registers it under an identifier, and turns an
 * incoming "start_survey" action into a launch of the survey activity with the received link. The
 * library's callbacks drive the flow: onOpen takes a Wi-Fi lock, broadcasts the connected state,
 * registers and starts a periodic heartbeat, while onClose broadcasts the cause of the disconnect,
 * releases the lock, stops the heartbeat and schedules a reconnect with growing delays. One
 * single-thread scheduled executor carries heartbeats, reconnect attempts and the delayed launch,
 * and is recreated wherever it is found shut down. disconnectPermanently stops everything by
 * clearing the reconnect flag before closing.
 */
package com.lansator.queopAppSurveyDisplayTablet.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.activities.StartApp;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cliente WebSocket con optimizaciones anti-suspensión
 */
public class WebSocketService extends WebSocketClient {
    private static final String TAG = "WebSocketService";
    private final Context context;
    private final String wsIdConectionMd5;
    /**
     * Shared by the heartbeat, reconnect attempts and the survey launch; it is not final because
     * each of those paths replaces it with a new executor when it has been shut down.
     */
    private ScheduledExecutorService executor;
    private WifiManager.WifiLock wifiLock;

    /**
     * Cleared only by disconnectPermanently; onClose and every pending reconnect task check it, so
     * once it is false no further attempt starts.
     */
    private boolean shouldReconnect = true;
    /**
     * Counts attempts since the last successful open; onOpen resets it to 0, and it is the
     * exponent of the backoff in scheduleReconnect.
     */
    private int reconnectAttempts = 0;
    /**
     * Volatile because it is read on the executor thread as well as the library's callback
     * threads; onOpen and onClose clear it.
     */
    private volatile boolean isConnecting = false;
    private ScheduledFuture<?> heartbeatFuture;

    public WebSocketService(Context context, URI serverURI, String wsIdConectionMd5) throws URISyntaxException {
        // buildHeaders must be static because it runs inside the super call, before the instance
        // exists; every handshake sends the same User-Agent header.
        super(serverURI, new Draft_6455(), buildHeaders(), 0);

        this.context = context.getApplicationContext();
        this.wsIdConectionMd5 = wsIdConectionMd5;

        this.executor = Executors.newSingleThreadScheduledExecutor();

        // Inicializar WiFi lock
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the Wi-Fi service is unavailable, wifiLock stays null and every later acquire or
        // release is skipped by its null check.
        if (wifiManager != null) {
            // Mantiene la conexión Wi-Fi activa
            wifiLock = wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                    "WebSocketService:WifiLock");
            // Without reference counting, one release frees the lock no matter how many acquires
            // came before it.
            wifiLock.setReferenceCounted(false);
        }
    }

    private static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "QueopWebSocketClient");
        return headers;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Lets the owner mark an attempt as in progress, so scheduleReconnect and the heartbeat treat
     * it like an open connection until onOpen or onClose clears the flag.
     */
    public void setConnecting(boolean connecting) {
        this.isConnecting = connecting;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.w(TAG, "✅ Conexión establecida");
        // Resetting here makes the next disconnect start the backoff again from its shortest
        // delay.
        isConnecting = false;
        reconnectAttempts = 0;

        // ADQUIRIR WAKE LOCK al conectar
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
            Log.w(TAG, "WiFi WakeLock adquirido - Wi-Fi se mantendrá activo");
        }

        Intent intent = new Intent(Constantes.ACTION_WEBSOCKET_CONNECTED);
        context.sendBroadcast(intent);

        sendRegistration();
        startHeartbeat();
    }

    /**
     * Builds a flat JSON object with the branch key, the register action and a fixed device type;
     * a failure to build it is only logged, leaving the socket open but unregistered.
     */
    private void sendRegistration() {
        try {
            JSONObject registerMessage = new JSONObject();
            registerMessage.put("sucursal", wsIdConectionMd5);
            registerMessage.put("action", "register");
            registerMessage.put("dispositivo", "tablet_android");

            // Envío directo
            send(registerMessage.toString());
        } catch (JSONException e) {
            Log.w(TAG, "Error al crear JSON de registro", e);
        }
    }

    private void startHeartbeat() {
        // Validar que el executor esté activo antes de programar
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        // The first tick comes one full interval after opening; because exceptions are caught
        // inside the task, a failed send does not end the fixed-rate schedule, which runs until
        // the future is cancelled.
        heartbeatFuture = executor.scheduleAtFixedRate(() -> {
            if (isOpen() || isConnecting()) {
                try {
                    // Enviar heartbeat directo sin executor adicional
                    send("{\"type\":\"heartbeat\"}");
                } catch (Exception e) {
                    Log.e(TAG, "Error enviando heartbeat", e);
                }
            }
        }, Constantes.HEARTBEAT_INTERVAL_MS, Constantes.HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void scheduleReconnect() {
        if (!shouldReconnect) {
            Log.d(TAG, "Reconexión deshabilitada, no se programa reconexión");
            return;
        }

        if (isOpen() || isConnecting()) {
            Log.d(TAG, "Ya conectado o conectando, no se reconecta");
            return;
        }

        // Validar que el executor esté activo antes de programar
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        // Verificar conectividad ANTES de intentar reconexión
        if (!isNetworkAvailable()) {
            Log.d(TAG, "⏸️ No hay red disponible, posponiendo reconexión");
            // While offline, the check repeats every 2000 ms without touching reconnectAttempts,
            // so time spent without a network does not lengthen the later backoff.
            executor.schedule(this::scheduleReconnect, 2000, TimeUnit.MILLISECONDS);
            return;
        }

        long baseDelay = Constantes.INITIAL_RECONNECT_DELAY_MS; // 2 segundos iniciales
        long maxDelay = 60000; // 1 minuto máximo

        // Below MAX_RECONNECT_ATTEMPTS the delay doubles per attempt from the base and is capped
        // at 60000 ms; after that it is a flat 30000 ms. With a base of 2000 ms, attempts 0, 1 and
        // 3 wait 2000, 4000 and 16000 ms, and attempt 5, if still under the limit, would compute
        // 64000 and be cut to 60000.
        long delay = reconnectAttempts < Constantes.MAX_RECONNECT_ATTEMPTS
                ? Math.min(baseDelay * (long) Math.pow(2, reconnectAttempts), maxDelay)
                : 30000; // Cada 30s después de 5 intentos

        executor.schedule(() -> {
            // Rechecked when the task runs, because disconnectPermanently may have been called
            // during the wait.
            if (!shouldReconnect) {
                Log.d(TAG, "Reconexión cancelada antes de ejecutar");
                return;
            }
            // Counted before the call, so a failing attempt still raises the next delay.
            reconnectAttempts++;
            try {
                reconnect();
            } catch (Exception e) {
                Log.e(TAG, "Error al reconectar", e);
                // This retries only exceptions thrown by reconnect itself; a close reported
                // through onClose is rescheduled from there.
                scheduleReconnect(); // Intentar de nuevo si hay error
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMessage(String message) {
        Log.w(TAG, "📥 Mensaje recibido: " + message);
        try {
            // Non-JSON text and objects without an action key are ignored; a parse error,
            // including a missing data object inside handleAction, ends in the catch below.
            JSONObject data = new JSONObject(message);
            if (data.has("action")) {
                handleAction(data);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Error al procesar mensaje", e);
        }
    }

    private void handleAction(JSONObject data) throws JSONException {
        // Unknown actions fall out of the switch with no effect, and heartbeat_ack likewise does
        // nothing.
        switch (data.getString("action")) {
            case "start_survey":
                handleSurveyNotification(data.getJSONObject("data"));
                break;
            case "heartbeat_ack":
                // Respuesta al heartbeat
                break;
        }
    }

    private void handleSurveyNotification(JSONObject dataEnc) {
        Log.w(TAG, "Datos completos recibidos: " + dataEnc.toString());

        // 🔴 FINALIZAR LA ENCUESTA ACTIVA SI LA HAY
        Intent finalizarEncuestaIntent = new Intent(Constantes.ACTION_FINISH_CURRENT_SURVEY);
        // Both broadcasts are sent before the fields are read, so the running survey is finished
        // and the protector closed even when the payload lacks linkEpa or codSucursal.
        context.sendBroadcast(finalizarEncuestaIntent);

        //enviar señal para cerrar protector de pantalla si esta activo
        Intent cerrarProtectorIntent = new Intent(Constantes.ACTION_CLOSE_PROTECTOR);
        context.sendBroadcast(cerrarProtectorIntent);

        try {
            // Extraer los campos del JSON
            String linkEpa = dataEnc.getString("linkEpa");
            String codSucursal = dataEnc.getString("codSucursal");
            String mensaje = dataEnc.optString("mensaje", "N/A");
            String fecha = dataEnc.optString("fecha", "N/A");

            // Verificar y recrear executor si está cerrado
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                Log.w(TAG, "Executor cerrado en handleSurvey, recreando...");
                executor = Executors.newSingleThreadScheduledExecutor();
            }

            // The launch runs 100 ms later on the executor. NEW_TASK is required to start an
            // activity from the application context, and CLEAR_TASK replaces the app's current
            // task, so the survey opens fresh.
            executor.schedule(() -> {
                Intent intent = new Intent(context, StartApp.class);
                intent.setData(Uri.parse(linkEpa));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Log.w(TAG, "Abriendo encuesta con URL: " + linkEpa);
                context.startActivity(intent);
            }, 100, TimeUnit.MILLISECONDS);

        } catch (JSONException e) {
            Log.e(TAG, "Error al extraer datos del JSON de notificación", e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Logging de códigos críticos
        if (code == 1006) {
            Log.w(TAG, "⚠️ Código 1006: Cierre anormal (posible pérdida de red, timeout o servidor caído)");
        } else if (code == 4001) {
            Log.w(TAG, "⚠️ Código 4001: Conexión duplicada rechazada por el servidor");
        } else if (code == 1000) {
            Log.w(TAG, "✅ Código 1000: Cierre normal");
        }

        // Cleared here so that scheduleReconnect does not mistake a failed attempt for one still
        // in progress.
        isConnecting = false;

        // Detectar tipo de desconexión
        String disconnectReason;
        // The cause is judged from the network state at close time, whatever the close code: with
        // no active network the problem is local, and otherwise the server is blamed.
        if (!isNetworkAvailable()) {
            disconnectReason = Constantes.REASON_NETWORK;
            Log.w(TAG, "Desconexión por problema de RED LOCAL (WiFi/datos)");
        } else {
            disconnectReason = Constantes.REASON_SERVER;
            Log.w(TAG, "Desconexión por problema del SERVIDOR");
        }

        Intent intent = new Intent(Constantes.ACTION_WEBSOCKET_DISCONNECTED);
        intent.putExtra(Constantes.EXTRA_DISCONNECT_REASON, disconnectReason);
        context.sendBroadcast(intent);

        // Liberar WAKE LOCK al desconectar
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Cancelling the future and setting it to null keeps heartbeats from stacking, since
        // onOpen starts a new one on every connection.
        if (heartbeatFuture != null && !heartbeatFuture.isCancelled()) {
            heartbeatFuture.cancel(true);
            heartbeatFuture = null;
        }

        // Listeners first get the disconnected broadcast and then, only while reconnecting is
        // allowed, a connecting broadcast with the same reason.
        if (shouldReconnect) {
            // Enviar broadcast indicando que se está intentando reconectar
            Intent reconectandoIntent = new Intent(Constantes.ACTION_WEBSOCKET_CONNECTING);
            reconectandoIntent.putExtra(Constantes.EXTRA_DISCONNECT_REASON, disconnectReason);
            context.sendBroadcast(reconectandoIntent);
            scheduleReconnect();
        } else {
            Log.d(TAG, "🔌 Reconexión evitada porque `shouldReconnect` está en false.");
        }
    }

    /**
     * Verifica si hay una red activa conectada o conectándose
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a reconnect can be scheduled
        // before the link is fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onError(Exception ex) {
        // Only logs; reconnection is started solely from onClose.
        Log.w(TAG, "⚠️ Error en WebSocket", ex);
    }

    public void disconnectPermanently() {
        // Cleared before close, so the onClose that follows broadcasts the disconnect but
        // schedules no reconnect.
        shouldReconnect = false;
        close(); // cerrar WebSocket actual

        if (heartbeatFuture != null && !heartbeatFuture.isCancelled()) {
            heartbeatFuture.cancel(true);
            heartbeatFuture = null;
        }

        // Asegurar que el WakeLock se libere
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Stops the executor last; any reconnect task that still runs finds shouldReconnect false.
        shutdown(); // detiene el `executor`
    }

    public void shutdown() {
        // Waits up to two seconds for queued tasks, then forces shutdownNow, as it also does if
        // the wait is interrupted. The executor can be recreated later by startHeartbeat,
        // scheduleReconnect or handleSurveyNotification.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }

        // Limpieza adicional de recursos
        if (wifiLock != null && wifiLock.isHeld()) {
            // Releasing here as well covers callers that use shutdown alone, without
            // disconnectPermanently.
            wifiLock.release();
        }
    }
}
