/*
 * Plain holder for the user of the session, with no logic. UsuarioDBO.guardarUsuario returns the
 * same idUsuario when the same login is saved twice. UsuarioDBO.LoginDBO returns this object with
 * idSucursal filled only when name and password both match the stored ones, and null otherwise.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Usuario de la sesión; idUsuario es el id de la fila local.
 */
public class UsuarioDTO {

	private int idUsuario;
	private int idInstancia;
	private String sucursal;
	private int idSucursal;
	private int tipoListado;
	private String theme;

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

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
}
