/*
 * Plain holder for one survey as the app shows it, with no logic of its own. Each field keeps
 * Java's default (0 or null) until its setter runs. The tests below fill it by hand and pass it to
 * app.setEncuestaActual or to EncuestaDBO.guardaEncuestaByEncuesta.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Encuesta; pregunta puede traer HTML simple, tipoEncuesta elige la sección y configuracion es el sello que se compara con el del servidor.
 */
public class EncuestaDTO {

	private int idEncuesta;
	/**
	 * BaseDatosTest passes 77 to EncuestaDBO.asignaEncuesta and reads 77 back here through
	 * getEncuestaByHash. In EncuestaTest, 501 set here comes back as idAsignacion in the uploaded
	 * answer.
	 */
	private int idAsignacion;
	private int tipoIconos;
	private String nombre;
	private String pregunta;
	/**
	 * The tests use values 1 through 7. For example, 3 shows layout4Caras, and 7 shows the
	 * open-question form with tituloEncuesta hidden.
	 */
	private int tipoEncuesta;
	private String configuracion;

	public int getIdEncuesta() {
		return idEncuesta;
	}

	public void setIdEncuesta(int idEncuesta) {
		this.idEncuesta = idEncuesta;
	}

	public int getIdAsignacion() {
		return idAsignacion;
	}

	public void setIdAsignacion(int idAsignacion) {
		this.idAsignacion = idAsignacion;
	}

	public int getTipoIconos() {
		return tipoIconos;
	}

	public void setTipoIconos(int tipoIconos) {
		this.tipoIconos = tipoIconos;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPregunta() {
		return pregunta;
	}

	public void setPregunta(String pregunta) {
		this.pregunta = pregunta;
	}

	public int getTipoEncuesta() {
		return tipoEncuesta;
	}

	public void setTipoEncuesta(int tipoEncuesta) {
		this.tipoEncuesta = tipoEncuesta;
	}

	public String getConfiguracion() {
		return configuracion;
	}

	public void setConfiguracion(String configuracion) {
		this.configuracion = configuracion;
	}
}
