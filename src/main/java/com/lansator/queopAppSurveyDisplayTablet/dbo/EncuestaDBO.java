/*
 * Static reads and writes of surveys, hash assignments and responses in the local SQLite database.
 * Every call opens its own connection and closes it before returning. Surveys and responses are
 * stored as Gson JSON in the datos column. Responses wait with a null idServidor until
 * actualizaRespuestaIdServidor records the server id.
 */
package com.lansator.queopAppSurveyDisplayTablet.dbo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.google.gson.Gson;

/**
 * Encuestas guardadas, sus asignaciones por hash y las respuestas pendientes de subir.
 */
public class EncuestaDBO {

	private static final Gson gson = new Gson();

	/**
	 * La encuesta asignada al hash, con el idAsignacion de esa asignación; null si no hay.
	 */
	public static EncuestaDTO getEncuestaByHash(String hash, Context c) {
		// The join takes the survey's JSON and overrides its idAsignacion with the value stored
		// for this hash.
		return leeEncuesta(c, "SELECT e.datos, a.idAsignacion FROM asignacion a JOIN encuesta e ON e.idEncuesta = a.idEncuesta WHERE a.hash = ?", hash);
	}

	public static EncuestaDTO getEncuestaById(int idEncuesta, Context c) {
		// The NULL second column leaves idAsignacion as whatever the stored JSON carried.
		return leeEncuesta(c, "SELECT datos, NULL FROM encuesta WHERE idEncuesta = ?", String.valueOf(idEncuesta));
	}

	private static EncuestaDTO leeEncuesta(Context c, String sql, String parametro) {
		SQLiteDatabase db = QueopSQLiteHelper.abre(c);
		try (Cursor cursor = db.rawQuery(sql, new String[]{parametro})) {
			// No matching row gives null instead of an exception.
			if (!cursor.moveToFirst()) {
				return null;
			}
			EncuestaDTO encuesta = gson.fromJson(cursor.getString(0), EncuestaDTO.class);
			if (!cursor.isNull(1)) {
				encuesta.setIdAsignacion(cursor.getInt(1));
			}
			return encuesta;
		} finally {
			// The cursor is closed by the try-with-resources before this closes the connection.
			db.close();
		}
	}

	/**
	 * Borra solo la encuesta; sus asignaciones quedan para la versión que se guarde después.
	 */
	public static void eliminarEncuestaById(int idEncuesta, Context c) {
		QueopSQLiteHelper.ejecuta(c, "DELETE FROM encuesta WHERE idEncuesta = ?", idEncuesta);
	}

	public static void guardaEncuestaByEncuesta(EncuestaDTO encuesta, UsuarioDTO usuario, Context c) {
		// Keyed on idEncuesta, so saving a new version replaces the old row.
		QueopSQLiteHelper.ejecuta(c, "INSERT OR REPLACE INTO encuesta (idEncuesta, idUsuario, datos) VALUES (?, ?, ?)",
				encuesta.getIdEncuesta(), usuario.getIdUsuario(), gson.toJson(encuesta));
	}

	public static void asignaEncuesta(int idEncuesta, String hash, UsuarioDTO usuario, Context c, int idAsignacion) {
		// Keyed on hash: assigning a hash again replaces its earlier survey and idAsignacion.
		QueopSQLiteHelper.ejecuta(c, "INSERT OR REPLACE INTO asignacion (hash, idEncuesta, idUsuario, idAsignacion) VALUES (?, ?, ?, ?)",
				hash, idEncuesta, usuario.getIdUsuario(), idAsignacion);
	}

	public static void guardaRespuesta(RespuestaDTO respuesta, Context c) {
		// idServidor is left NULL, which is what marks the row as still to be uploaded.
		QueopSQLiteHelper.ejecuta(c, "INSERT INTO respuesta (datos) VALUES (?)", gson.toJson(respuesta));
	}

	/**
	 * La respuesta más antigua que aún no tiene id del servidor, o null.
	 */
	public static RespuestaDTO getRespuestaNoUploaded(Context c) {
		SQLiteDatabase db = QueopSQLiteHelper.abre(c);
		// The lowest autoincrement id is the oldest pending row, so responses go up in the order
		// they were saved.
		try (Cursor cursor = db.rawQuery("SELECT id, datos FROM respuesta WHERE idServidor IS NULL ORDER BY id LIMIT 1", null)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			RespuestaDTO respuesta = gson.fromJson(cursor.getString(1), RespuestaDTO.class);
			// The row id is taken from the table, not the JSON, so actualizaRespuestaIdServidor
			// can update this exact row.
			respuesta.setId(cursor.getInt(0));
			return respuesta;
		} finally {
			db.close();
		}
	}

	public static void actualizaRespuestaIdServidor(RespuestaDTO respuesta, int idServidor, Context c) {
		// Updates both the object in memory and the stored row.
		respuesta.setIdServidor(idServidor);
		QueopSQLiteHelper.ejecuta(c, "UPDATE respuesta SET idServidor = ? WHERE id = ?", idServidor, respuesta.getId());
	}
}
