/*
 * Runs the survey-selection flow end to end. With a stored user for branch 11 and instance 5,
 * SeleccionarEncuesta loads that branch's surveys from the server into its list. A tap on a row
 * stores the chosen survey in Session and opens Encuesta. The answer sent from there carries the
 * device identifier read from the identifier file.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.activities.Encuesta;
import com.lansator.queopAppSurveyDisplayTablet.activities.SeleccionarEncuesta;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class SeleccionarEncuestaTest extends PruebaBase {

	@Test
	public void listaLasEncuestasDeLaSucursalYAbreLaElegida() throws Exception {
		// With medio cleared, the value sent must come from the identifier file written next, with
		// its trailing newline dropped.
		Constantes.medio = "";
		Files.write(new File(app.getFilesDir(), Constantes.fileIdentificador).toPath(), "TAB-3\n".getBytes());
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setIdSucursal(11);
		usuario.setIdInstancia(5);
		app.setUsuario(usuario);
		SeleccionarEncuesta seleccion = Robolectric.buildActivity(SeleccionarEncuesta.class).setup().get();
		espera();

		ListView lista = (ListView) seleccion.findViewById(R.id.listaEncuestas);
		assertEquals(2, lista.getAdapter().getCount());
		// Rows are plain TextViews, so getView with no recycled view returns the text the list
		// shows.
		assertEquals("Servicio", ((TextView) lista.getAdapter().getView(0, null, lista)).getText().toString());
		TextView fila = (TextView) lista.getAdapter().getView(1, null, lista);
		assertEquals("Su opinión - Luis", fila.getText().toString());

		lista.performItemClick(fila, 1, 0);

		Intent abre = shadowOf(app).getNextStartedActivity();
		assertEquals(Encuesta.class.getName(), abre.getComponent().getClassName());
		// Row 1 maps to survey 104 with assignment 504 from the server data.
		assertEquals(104, app.getEncuestaActual().getIdEncuesta());
		assertEquals(504, app.getEncuestaActual().getIdAsignacion());

		// The server is shared by every test in the sandbox and keeps earlier answers, so the
		// index taken here points at the answer this test sends.
		int antes = servidor.respuestas.size();
		Encuesta encuesta = Robolectric.buildActivity(Encuesta.class, abre).setup().get();
		((TextView) encuesta.findViewById(R.id.respuestaAbiertaTxt)).setText("Bien");
		encuesta.findViewById(R.id.enviarAbiertaBtn).performClick();
		espera();
		assertEquals("TAB-3", servidor.respuestas.get(antes).get("medio").getAsString());
	}
}
