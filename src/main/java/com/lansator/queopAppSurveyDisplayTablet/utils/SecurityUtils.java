package com.lansator.queopAppSurveyDisplayTablet.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtils {
    private static final String TAG = "SecurityUtils";

    // Constructor privado para evitar que la clase sea instanciada.
    private SecurityUtils() {}

    /**
     * Genera un ID de conexión a partir de dos identificadores.
     *
     * @param deviceId El ID del dispositivo.
     * @param clientId El ID del cliente.
     * @return Un hash MD5 que sirve como identificador de conexión.
     * @throws RuntimeException si el algoritmo MD5 no está disponible.
     */
    public static String generateConnectionId(int deviceId, int clientId) {
        // The separator keeps the pairs apart. (1, 23) gives "1____23" and (12, 3) gives
        // "12____3".
        String idString = deviceId + "____" + clientId;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(idString.getBytes());

            byte[] digest = messageDigest.digest();
            StringBuilder builder = new StringBuilder();

            for (byte b : digest) {
                String hexPair = Integer.toHexString(b & 0xFF);
                // toHexString drops leading zeros, so 0x0A becomes "a" and is padded to "0a". The
                // result is always 32 lowercase hex characters.
                while (hexPair.length() < 2) {
                    hexPair = "0" + hexPair;
                }
                builder.append(hexPair);
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Error crítico: El algoritmo MD5 no está disponible.", e);
            // There is no fallback identifier. The failure reaches callers as an unchecked
            // exception.
            throw new RuntimeException("No se pudo encontrar el algoritmo MD5", e);
        }
    }
}
