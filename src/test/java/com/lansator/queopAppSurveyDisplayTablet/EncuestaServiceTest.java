/*
 * Tests of EncuestaService's sync with a user of branch 10 and instance 5, and current survey 101.
 * EncuestaService keeps static fields "instancia" and "working", so each test resets them by
 * reflection first. That way a state left by one test cannot carry into the next.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.services.EncuestaService;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class EncuestaServiceTest extends PruebaBase {

	@Before
	public void preparaSesion() throws Exception {
		for (String campo : new String[]{"instancia", "working"}) {
			java.lang.reflect.Field estatico = EncuestaService.class.getDeclaredField(campo);
			estatico.setAccessible(true);
			estatico.set(null, campo.equals("working") ? (Object) false : null);
		}
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setIdSucursal(10);
		usuario.setIdInstancia(5);
		app.setUsuario(usuario);
		EncuestaDTO actual = new EncuestaDTO();
		actual.setIdEncuesta(101);
		app.setEncuestaActual(actual);
	}

	@Test
	public void sincronizaListadoLayoutYUltimaVersion() {
		// Renaming survey 101 on the server lets the test see that the run pulls the newer
		// version. The finally block restores the old name.
		servidor.encuesta(101).addProperty("nombre", "Caja v2");
		try {
			// Two calls in a row queue a single task: the first runNext runs it and the second
			// finds nothing.
			EncuestaService.run(app);
			EncuestaService.run(app);
			assertTrue(tareas.runNext());
			assertFalse(tareas.runNext());
			espera();
		} finally {
			servidor.encuesta(101).addProperty("nombre", "Atención en caja");
		}

		// After the sync, hash "recomienda02" leads to survey 102, survey 101 has the new name,
		// and layout_sucursal.png has content.
		assertEquals(102, EncuestaDBO.getEncuestaByHash("recomienda02", app).getIdEncuesta());
		assertEquals("Caja v2", EncuestaDBO.getEncuestaById(101, app).getNombre());
		assertTrue(new File(app.getFilesDir(), "layout_sucursal.png").length() > 0);
		// Once the earlier run has ended, a new call queues a task again.
		EncuestaService.run(app);
		assertTrue(tareas.hasQueuedTasks());
	}

	@Test
	public void unListadoFallidoTerminaYDesbloquea() {
		// Nothing listens on port 1, so the list request fails. The next call still queues a task,
		// which shows a failed run ends and releases the service.
		Constantes.urlWSDLJSON = "https://127.0.0.1:1/services/wsdl.php";
		EncuestaService.run(app);
		espera();

		EncuestaService.run(app);
		assertTrue(tareas.hasQueuedTasks());
	}
}
