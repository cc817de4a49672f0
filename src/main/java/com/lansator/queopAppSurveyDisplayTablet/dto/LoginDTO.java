package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Credenciales de la tablet; StartApp y Login las guardan como JSON en login.temp.
 */
public class LoginDTO {

	private String user;
	private String pass;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}
