/*
 * Plain holder for one stored answer, with no logic. BaseDatosTest traces its life:
 * EncuestaDBO.guardaRespuesta stores it, and getRespuestaNoUploaded returns the oldest answer
 * still at idServidor 0. After actualizaRespuestaIdServidor sets that id, the next stored answer
 * comes up instead.
 */
package com.lansator.queopAppSurveyDisplayTablet.dto;

import java.util.Map;

/**
 * Respuesta de un cliente; id es el local e idServidor el que asigna el servidor al subirla (0 mientras no se sube).
 */
public class RespuestaDTO {

	private int id;
	private int idEncuesta;
	private int idAsignacion;
	/**
	 * In EncuestaTest, tapping caritaMuyAlegre on a type 3 survey uploads voto 4.
	 */
	private int voto;
	private String comentario;
	private String medio;
	private String fecha;
	/**
	 * May be null. EncuestaTest sets {"mesa": "4"}, and the server receives it as a nested JSON
	 * object under "metadata".
	 */
	private Map<String, String> metadata;
	private int idServidor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getVoto() {
		return voto;
	}

	public void setVoto(int voto) {
		this.voto = voto;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getMedio() {
		return medio;
	}

	public void setMedio(String medio) {
		this.medio = medio;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	public int getIdServidor() {
		return idServidor;
	}

	public void setIdServidor(int idServidor) {
		this.idServidor = idServidor;
	}
}
