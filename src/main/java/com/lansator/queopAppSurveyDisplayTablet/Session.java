/*
 * Acts as the app's Application object, so one instance lives for the whole process and any
 * component reaches it by casting getApplicationContext(). It keeps the logged-in state, device
 * make and model, the current survey, cookies, the screen-saver settings and the live WebSocket
 * service, mostly through plain getters and setters. Values stay until they are overwritten or the
 * process ends.
 */
package com.lansator.queopAppSurveyDisplayTablet;


import com.lansator.queopAppSurveyDisplayTablet.activities.AppContext;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.ProtectorPantallaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.services.WebSocketService;

import java.net.HttpCookie;
import java.util.List;

public class Session extends AppContext{
	
	private LoginDTO login;
	
	private String marca;
	private String modelo;
	private String hashActual;
	private String personal;
	private UsuarioDTO usuario;
	private EncuestaDTO encuestaActual;
	
	private boolean locked;
	private List<HttpCookie> cookies;
	
	/**
	 * Starts at 0 until a caller sets it; the update screen sets it to 60000L before leaving.
	 */
	private long timeoutAlternativoUpdate = 0;
	
	private ProtectorPantallaDTO protectorPantalla;
	
	private WebSocketService webSocketService;
	
	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getHashActual() {
		return hashActual;
	}

	public void setHashActual(String hashActual) {
		this.hashActual = hashActual;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getPersonal() {
		return personal;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public UsuarioDTO getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioDTO usuario) {
		this.usuario = usuario;
	}

	public EncuestaDTO getEncuestaActual() {
		return encuestaActual;
	}

	public void setEncuestaActual(EncuestaDTO encuestaActual) {
		this.encuestaActual = encuestaActual;
	}

	public LoginDTO getLogin() {
		return login;
	}

	public void setLogin(LoginDTO login) {
		this.login = login;
	}
	
	public List<HttpCookie> getCookies() {
		return cookies;
	}

	public void setCookies(List<HttpCookie> cookies) {
		this.cookies = cookies;
	}

	public long getTimeoutAlternativoUpdate() {
		return timeoutAlternativoUpdate;
	}

	public void setTimeoutAlternativoUpdate(long timeoutAlternativoUpdate) {
		this.timeoutAlternativoUpdate = timeoutAlternativoUpdate;
	}
	
	public void setProtectorPantalla(ProtectorPantallaDTO protectorPantalla) {
		this.protectorPantalla = protectorPantalla;
	}

	/**
	 * Lazily creates an empty ProtectorPantallaDTO on first read, so this getter never returns
	 * null, even after setProtectorPantalla(null).
	 */
	public ProtectorPantallaDTO getProtectorPantalla() {
		if(protectorPantalla==null){
			protectorPantalla = new ProtectorPantallaDTO();
		}
		return protectorPantalla;
	}
		
	public WebSocketService getWebSocketService() {
		return webSocketService;
	}

	public void setWebSocketService(WebSocketService webSocketService) {
		this.webSocketService = webSocketService;
	}
	
	/**
     * Desconecta permanentemente el WebSocket y limpia la referencia
     */
    public void terminateWebSocketConnection() {
        // The null check makes repeated calls harmless; after the first call getWebSocketService()
        // returns null, so callers must check before use or set a new service.
        if (webSocketService != null) {
            webSocketService.disconnectPermanently();
            // Cleared after disconnectPermanently() so the session holds no reference to a service
            // that has been shut down.
            webSocketService = null;
        }
    }
}
