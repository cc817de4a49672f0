package com.lansator.queopAppSurveyDisplayTablet.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;

/**
 * Base local: usuarios, encuestas, la asignación de cada hash a su encuesta y las respuestas.
 * Las encuestas, usuarios y respuestas se guardan como JSON en la columna datos.
 */
public class QueopSQLiteHelper extends SQLiteOpenHelper {

	private static final String[] TABLAS = {"usuario", "encuesta", "asignacion", "respuesta"};

	public QueopSQLiteHelper(Context c) {
		super(c.getApplicationContext(), Constantes.dbQueopSQLite, null, Constantes.dbVersion);
	}

	/**
	 * Cada llamada abre su propia conexión; quien la pide la cierra.
	 */
	public static SQLiteDatabase abre(Context c) {
		return new QueopSQLiteHelper(c).getWritableDatabase();
	}

	/**
	 * Runs one statement with its values bound as parameters.
	 */
	public static void ejecuta(Context c, String sql, Object... parametros) {
		SQLiteDatabase db = abre(c);
		try {
			db.execSQL(sql, parametros);
		} finally {
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE usuario (idUsuario INTEGER PRIMARY KEY AUTOINCREMENT, usuario TEXT UNIQUE, pass TEXT, datos TEXT)");
		db.execSQL("CREATE TABLE encuesta (idEncuesta INTEGER PRIMARY KEY, idUsuario INTEGER, datos TEXT)");
		db.execSQL("CREATE TABLE asignacion (hash TEXT PRIMARY KEY, idEncuesta INTEGER, idUsuario INTEGER, idAsignacion INTEGER)");
		db.execSQL("CREATE TABLE respuesta (id INTEGER PRIMARY KEY AUTOINCREMENT, idServidor INTEGER, datos TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String tabla : TABLAS) {
			db.execSQL("DROP TABLE IF EXISTS " + tabla);
		}
		onCreate(db);
	}
}
