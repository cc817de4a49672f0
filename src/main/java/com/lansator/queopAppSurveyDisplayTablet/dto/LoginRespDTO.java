/*
 * Plain holder for the server's answer to an accepted login, with no logic. Its idInstancia,
 * sucursal, idSucursal, tipoListado and theme match UsuarioDTO's fields by name and type. The
 * three screen-saver fields appear in ProtectorPantallaDTO under other names.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Respuesta del servidor a un login aceptado.
 */
public class LoginRespDTO {

	private int idInstancia;
	private String sucursal;
	private int idSucursal;
	private int tipoListado;
	private String theme;
	private String claveProtectorPantalla;
	/**
	 * Held as an int, while ProtectorPantallaDTO keeps its on/off flag as a boolean. Moving the
	 * value between the two needs an explicit conversion.
	 */
	private int protectorPantallaActivo;
	private String urlProtectorPantalla;

	public int getIdInstancia() {
		return idInstancia;
	}

	public void setIdInstancia(int idInstancia) {
		this.idInstancia = idInstancia;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public int getIdSucursal() {
		return idSucursal;
	}

	public void setIdSucursal(int idSucursal) {
		this.idSucursal = idSucursal;
	}

	public int getTipoListado() {
		return tipoListado;
	}

	public void setTipoListado(int tipoListado) {
		this.tipoListado = tipoListado;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getClaveProtectorPantalla() {
		return claveProtectorPantalla;
	}

	public void setClaveProtectorPantalla(String claveProtectorPantalla) {
		this.claveProtectorPantalla = claveProtectorPantalla;
	}

	public int getProtectorPantallaActivo() {
		return protectorPantallaActivo;
	}

	public void setProtectorPantallaActivo(int protectorPantallaActivo) {
		this.protectorPantallaActivo = protectorPantallaActivo;
	}

	public String getUrlProtectorPantalla() {
		return urlProtectorPantalla;
	}

	public void setUrlProtectorPantalla(String urlProtectorPantalla) {
		this.urlProtectorPantalla = urlProtectorPantalla;
	}
}
