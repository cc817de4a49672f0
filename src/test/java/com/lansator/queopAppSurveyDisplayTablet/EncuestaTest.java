/*
 * Robolectric tests of the Encuesta activity. muestra places a user and a current survey on app
 * before building the activity, which reads them during setup, so they must be set first. The
 * tests cover which face section each tipoEncuesta shows and the flag a tap sets. They also cover
 * uploading an answer, the open-question form, registration on the WebSocket, and the screen shown
 * with no survey.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansator.queopAppSurveyDisplayTablet.activities.Encuesta;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.utils.SecurityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class EncuestaTest extends PruebaBase {

	/**
	 * Branch 10, instance 5, survey 101 with assignment 501; the question text holds a <b> tag.
	 */
	private Encuesta muestra(int tipoEncuesta) {
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setIdSucursal(10);
		usuario.setIdInstancia(5);
		app.setUsuario(usuario);
		EncuestaDTO encuesta = new EncuestaDTO();
		encuesta.setIdEncuesta(101);
		encuesta.setIdAsignacion(501);
		encuesta.setTipoIconos(1);
		encuesta.setNombre("Atención");
		encuesta.setPregunta("¿Cómo lo <b>atendimos</b>?");
		encuesta.setTipoEncuesta(tipoEncuesta);
		app.setEncuestaActual(encuesta);
		return Robolectric.buildActivity(Encuesta.class).setup().get();
	}

	/**
	 * Gives the resource id the drawable was built from, so it can be compared with R.drawable
	 * ids.
	 */
	private static int dibujo(ImageView vista) {
		return shadowOf(vista.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void cadaTipoMuestraSuSeccionYElToqueMarcaLaBandera() {
		// Each row holds tipoEncuesta, the section that must be visible, the view to tap, and the
		// flag expected. For example, {3, layout4Caras, caritaTriste, flag_rojo}: a type 3 survey
		// shows layout4Caras, and tapping caritaTriste sets flag_rojo. Types 1 and 2 share
		// layout2Caras, 3 and 4 share layout4Caras, and 5 and 6 share layout5Caras.
		int[][] casos = {
				{1, R.id.layout2Caras, R.id.caritaAlegre, R.drawable.flag_verde},
				{2, R.id.layout2Caras, R.id.caritaTriste, R.drawable.flag_rojo},
				{3, R.id.layout4Caras, R.id.caritaAlegre, R.drawable.flag_verde},
				{3, R.id.layout4Caras, R.id.caritaTriste, R.drawable.flag_rojo},
				{4, R.id.layout4Caras, R.id.caritaAlegre, R.drawable.flag_amarillo},
				{5, R.id.layout5Caras, R.id.carita4, R.drawable.flag_verde},
				{6, R.id.layout5Caras, R.id.carita3, R.drawable.flag_amarillo},
		};
		for (int[] caso : casos) {
			Encuesta encuesta = muestra(caso[0]);
			View seccion = encuesta.findViewById(caso[1]);
			assertEquals(View.VISIBLE, seccion.getVisibility());
			seccion.findViewById(caso[2]).performClick();
			assertEquals("tipo " + caso[0], caso[3], dibujo((ImageView) encuesta.findViewById(R.id.flag)));
			// Every tap also brings up layoutComentario.
			assertEquals(View.VISIBLE, encuesta.findViewById(R.id.layoutComentario).getVisibility());
			espera();
		}
		// On a type 1 survey, the background of caritaAlegre comes from btn_si.
		assertEquals(shadowOf(muestra(1).findViewById(R.id.caritaAlegre).getBackground()).getCreatedFromResId(), R.drawable.btn_si);
	}

	@Test
	public void enviarGuardaSubeYAgradece() {
		// These values must reach the upload: medio as "medio" and MAP_RA as "metadata".
		Constantes.medio = "TAB-9";
		Constantes.MAP_RA = Collections.singletonMap("mesa", "4");
		Constantes.MAP_RA_FULL = true;
		int antes = servidor.respuestas.size();
		Encuesta encuesta = muestra(3);
		// The <b> tags are gone from the shown text, so pregunta is rendered as HTML rather than
		// shown raw.
		assertEquals("¿Cómo lo atendimos?", ((TextView) encuesta.findViewById(R.id.preguntaEncuesta)).getText().toString());

		// On type 3, caritaMuyAlegre gives voto 4.
		encuesta.findViewById(R.id.caritaMuyAlegre).performClick();
		((TextView) encuesta.findViewById(R.id.comentarioTxt)).setText("Muy amables");
		encuesta.findViewById(R.id.enviarBtn).performClick();
		espera();

		assertEquals(View.VISIBLE, encuesta.findViewById(R.id.layoutGracias).getVisibility());
		// No answer is left without a server id, so the answer was uploaded and not only stored.
		assertNull(EncuestaDBO.getRespuestaNoUploaded(app));
		// servidor.respuestas grows by one per upload, so index antes is the entry this send
		// added.
		JsonObject subida = servidor.respuestas.get(antes);
		assertEquals(4, subida.get("voto").getAsInt());
		assertEquals("Muy amables", subida.get("comentario").getAsString());
		assertEquals("TAB-9", subida.get("medio").getAsString());
		assertEquals(501, subida.get("idAsignacion").getAsInt());
		assertEquals("4", subida.getAsJsonObject("metadata").get("mesa").getAsString());
	}

	@Test
	public void laPreguntaAbiertaGuardaSuTexto() {
		int antes = servidor.respuestas.size();
		Encuesta encuesta = muestra(7);
		// Type 7 hides tituloEncuesta and uses its own text field and send button.
		assertEquals(View.GONE, encuesta.findViewById(R.id.tituloEncuesta).getVisibility());

		((TextView) encuesta.findViewById(R.id.respuestaAbiertaTxt)).setText("Más cajas");
		encuesta.findViewById(R.id.enviarAbiertaBtn).performClick();
		espera();

		// The typed text is uploaded as comentario.
		assertEquals("Más cajas", servidor.respuestas.get(antes).get("comentario").getAsString());
	}

	@Test
	public void seRegistraEnElWebSocketYCierraConElAvisoDeFin() throws Exception {
		Encuesta encuesta = muestra(1);
		// The test waits until the server holds the id that generateConnectionId builds from
		// branch 10 and instance 5.
		String sucursal = SecurityUtils.generateConnectionId(10, 5);
		esperaHasta(() -> servidor.registrados.containsValue(sucursal));

		// This broadcast closes the open survey.
		app.sendBroadcast(new Intent(Constantes.ACTION_FINISH_CURRENT_SURVEY));
		espera();
		assertTrue(encuesta.isFinishing());
	}

	@Test
	public void sinEncuestaLoDice() {
		// With no current survey the activity still starts and shows sinEncuestaTxt.
		app.setEncuestaActual(null);
		Encuesta encuesta = Robolectric.buildActivity(Encuesta.class).setup().get();

		assertEquals(View.VISIBLE, encuesta.findViewById(R.id.sinEncuestaTxt).getVisibility());
	}
}
