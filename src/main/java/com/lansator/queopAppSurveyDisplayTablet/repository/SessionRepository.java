/*
 * Sends a logout request for a user session to the sessions web service over HTTPS with Retrofit
 * and reports the outcome through LogoutCallback. The constructor builds the Retrofit client and
 * its ApiService once per repository. logoutSession enqueues the call asynchronously, so the
 * callback runs after the method has returned, with either the server's message or an error text.
 */
package com.lansator.queopAppSurveyDisplayTablet.repository;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.dto.LogoutRequestWs;
import com.lansator.queopAppSurveyDisplayTablet.dto.LogoutResponseWs;
import com.lansator.queopAppSurveyDisplayTablet.services.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SessionRepository {
    private static final String BASE_URL ="https://"+Constantes.WEB_SOCKET_DOMAIN+"/sessionsws/";
    private ApiService apiService;

    public SessionRepository() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public void logoutSession(int idUsuario, int idSesion, LogoutCallback callback) {

        LogoutRequestWs requestBody = new LogoutRequestWs(idUsuario, idSesion);

        Call<LogoutResponseWs> call = apiService.logoutSession(requestBody);

        call.enqueue(new Callback<LogoutResponseWs>() {
            @Override
            public void onResponse(Call<LogoutResponseWs> call, Response<LogoutResponseWs> response) {
                // A successful status with an empty body is reported as an error, not as a
                // success.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().getMessage());
                } else {
                    // The generic text is kept only when there is no error body; otherwise it
                    // becomes the code and reason, for example "Error 500: Internal Server Error".
                    String errorMsg = "Error desconocido del servidor.";
                    if (response.errorBody() != null) {
                        errorMsg = "Error " + response.code() + ": " + response.message();
                    }
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<LogoutResponseWs> call, Throwable t) {
                // Transport failures such as timeouts or lost connectivity arrive here and are
                // prefixed as network errors.
                callback.onError("Error de red: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the same HTTP logout as logoutSession; it makes no separate socket call.
     */
    public void forceLogoutWebSocket(int idUsuario, int idSesion, LogoutCallback callback) {
        logoutSession(idUsuario, idSesion, callback);
    }

    public interface LogoutCallback {
        void onSuccess(String message);
        void onError(String error);
    }
}
