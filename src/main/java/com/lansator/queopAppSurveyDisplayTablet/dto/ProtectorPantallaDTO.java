/*
 * Plain holder for the screen-saver settings: a key, an on/off flag and an image URL. They default
 * to null and false until set; LoginRespDTO carries its flag as an int instead.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Configuración del protector de pantalla recibida en el login.
 */
public class ProtectorPantallaDTO {

	private String clave;
	private boolean protectorActivo;
	private String urlImagen;

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public boolean isProtectorActivo() {
		return protectorActivo;
	}

	public void setProtectorActivo(boolean protectorActivo) {
		this.protectorActivo = protectorActivo;
	}

	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
}
