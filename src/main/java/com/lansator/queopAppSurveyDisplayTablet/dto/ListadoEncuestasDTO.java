/*
 * Plain holder for one row of the survey list, with no logic. Every field stays 0 or null until
 * its setter runs.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Una fila del listado de encuestas de la sucursal.
 */
public class ListadoEncuestasDTO {

	private int idEncuesta;
	private String nombre;
	private String personal;
	private String hash;

	public int getIdEncuesta() {
		return idEncuesta;
	}

	public void setIdEncuesta(int idEncuesta) {
		this.idEncuesta = idEncuesta;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPersonal() {
		return personal;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
