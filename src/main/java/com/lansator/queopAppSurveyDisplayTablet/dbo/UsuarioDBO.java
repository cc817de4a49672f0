package com.lansator.queopAppSurveyDisplayTablet.dbo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.google.gson.Gson;

/**
 * Usuarios que ya ingresaron en línea, para el ingreso sin conexión.
 */
public class UsuarioDBO {

	private static final Gson gson = new Gson();

	/**
	 * Guarda o actualiza la fila del nombre de usuario y devuelve su id.
	 */
	public static int guardarUsuario(LoginDTO login, UsuarioDTO usuario, Context c) {
		QueopSQLiteHelper.ejecuta(c, "INSERT OR IGNORE INTO usuario (usuario) VALUES (?)", login.getUser());
		QueopSQLiteHelper.ejecuta(c, "UPDATE usuario SET pass = ?, datos = ? WHERE usuario = ?",
				login.getPass(), gson.toJson(usuario), login.getUser());
		UsuarioDTO guardado = busca(c, "SELECT idUsuario, datos FROM usuario WHERE usuario = ?", login.getUser());
		return guardado.getIdUsuario();
	}

	/**
	 * El usuario guardado cuyo nombre y contraseña coinciden, o null.
	 */
	public static UsuarioDTO LoginDBO(LoginDTO login, Context c) {
		return busca(c, "SELECT idUsuario, datos FROM usuario WHERE usuario = ? AND pass = ?", login.getUser(), login.getPass());
	}

	private static UsuarioDTO busca(Context c, String sql, String... parametros) {
		SQLiteDatabase db = QueopSQLiteHelper.abre(c);
		try (Cursor cursor = db.rawQuery(sql, parametros)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UsuarioDTO usuario = gson.fromJson(cursor.getString(1), UsuarioDTO.class);
			usuario.setIdUsuario(cursor.getInt(0));
			return usuario;
		} finally {
			db.close();
		}
	}
}
