/*
 * Retrofit interface declaring the logout endpoint: a POST to logout, relative to the base URL
 * that SessionRepository configures, with the request serialized as the body.
 */
package com.lansator.queopAppSurveyDisplayTablet.services;

import com.lansator.queopAppSurveyDisplayTablet.dto.LogoutRequestWs;
import com.lansator.queopAppSurveyDisplayTablet.dto.LogoutResponseWs;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    // Endpoint para cerrar la sesión
    @POST("logout")
    Call<LogoutResponseWs> logoutSession(@Body LogoutRequestWs body);
}
