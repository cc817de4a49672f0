/*
 * Tests of EncuestaDBO and UsuarioDBO on the local database: survey lookup by hash, the order in
 * which answers are uploaded, and login without a connection.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dbo.UsuarioDBO;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.LoginDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;

import org.junit.Test;

public class BaseDatosTest extends PruebaBase {

	@Test
	public void laEncuestaDeUnHashSaleDeSuAsignacion() {
		EncuestaDTO encuesta = new EncuestaDTO();
		encuesta.setIdEncuesta(101);
		encuesta.setNombre("Caja");
		// An empty UsuarioDTO is enough for both calls here.
		EncuestaDBO.guardaEncuestaByEncuesta(encuesta, new UsuarioDTO(), app);
		// Links survey 101 to hash "h1" with assignment 77. Lookups then return that survey with
		// idAsignacion 77, null for "h2", and null again once survey 101 is deleted.
		EncuestaDBO.asignaEncuesta(101, "h1", new UsuarioDTO(), app, 77);

		assertEquals("Caja", EncuestaDBO.getEncuestaByHash("h1", app).getNombre());
		assertEquals(77, EncuestaDBO.getEncuestaByHash("h1", app).getIdAsignacion());
		assertNull(EncuestaDBO.getEncuestaByHash("h2", app));
		EncuestaDBO.eliminarEncuestaById(101, app);
		assertNull(EncuestaDBO.getEncuestaByHash("h1", app));
	}

	@Test
	public void seSubePrimeroLaRespuestaMasAntiguaSinIdDelServidor() {
		// Two answers saved in this order, both with idServidor still 0.
		for (String comentario : new String[]{"primera", "segunda"}) {
			RespuestaDTO respuesta = new RespuestaDTO();
			respuesta.setComentario(comentario);
			EncuestaDBO.guardaRespuesta(respuesta, app);
		}
		// Setting idServidor 1001 on "primera" takes it out of the pending set, so "segunda" is
		// returned next.
		RespuestaDTO primera = EncuestaDBO.getRespuestaNoUploaded(app);
		assertEquals("primera", primera.getComentario());
		EncuestaDBO.actualizaRespuestaIdServidor(primera, 1001, app);
		assertEquals("segunda", EncuestaDBO.getRespuestaNoUploaded(app).getComentario());
	}

	@Test
	public void elIngresoSinConexionExigeNombreYClaveGuardados() {
		LoginDTO login = new LoginDTO();
		login.setUser("demo");
		login.setPass("demo123");
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setIdSucursal(10);
		// Saving the same login again returns the same id rather than a new one.
		int id = UsuarioDBO.guardarUsuario(login, usuario, app);
		assertEquals(id, UsuarioDBO.guardarUsuario(login, usuario, app));

		UsuarioDTO guardado = UsuarioDBO.LoginDBO(login, app);
		assertEquals(id, guardado.getIdUsuario());
		assertEquals(10, guardado.getIdSucursal());
		// A wrong password makes LoginDBO return null.
		login.setPass("otra");
		assertNull(UsuarioDBO.LoginDBO(login, app));
	}
}
