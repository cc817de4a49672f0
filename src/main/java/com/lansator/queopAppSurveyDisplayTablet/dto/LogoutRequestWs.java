package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Cuerpo del POST de logout; Gson lo serializa por sus campos.
 */
public class LogoutRequestWs {

	private int idUsuario;
	private int idSesion;

	public LogoutRequestWs(int idUsuario, int idSesion) {
		this.idUsuario = idUsuario;
		this.idSesion = idSesion;
	}
}
