/*
 * Shows the survey held in the Session and records one response per pass. onCreate stops after
 * showing a notice when there is no current survey. Otherwise it picks the question section from
 * tipoEncuesta and wires every face and button. A face tap stores its value in voto and swaps the
 * question section for the comment section. Send, skip or the open-answer send then build a
 * RespuestaDTO from voto and the text, store it locally, start an upload and show the thanks
 * section. A broadcast can close the screen at any time.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.Session;
import com.lansator.queopAppSurveyDisplayTablet.adapter.BasicLayoutEncuestaAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.DejarComentarioAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaAbiertaAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta2CarasSiNoAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta2CarasSiNoVbgAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta4CarasAcidoAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta4CarasAdapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta5CarasVersion2Adapter;
import com.lansator.queopAppSurveyDisplayTablet.adapter.PreguntaEncuesta5CarasVersion3Adapter;
import com.lansator.queopAppSurveyDisplayTablet.dbo.EncuestaDBO;
import com.lansator.queopAppSurveyDisplayTablet.dto.EncuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.RespuestaDTO;
import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;
import com.lansator.queopAppSurveyDisplayTablet.helper.ScreenHelper;
import com.lansator.queopAppSurveyDisplayTablet.helper.TabletLogger;
import com.lansator.queopAppSurveyDisplayTablet.interfaces.LayoutEncuestaAdapterInterface;
import com.lansator.queopAppSurveyDisplayTablet.receivers.NetworkStateReceiver;
import com.lansator.queopAppSurveyDisplayTablet.services.EncuestaService;
import com.lansator.queopAppSurveyDisplayTablet.services.WebSocketService;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyTheme;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyThemeResolver;
import com.lansator.queopAppSurveyDisplayTablet.utils.SafeHtmlText;
import com.lansator.queopAppSurveyDisplayTablet.utils.SecurityUtils;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Muestra la encuesta actual de la Session: la sección de su tipoEncuesta, luego la del
 * comentario y al final el agradecimiento. Enviar u omitir guarda una respuesta y la sube.
 * tipoEncuesta: 1 dos caras, 2 dos caras vbg, 3 cuatro caras, 4 cuatro caras ácido, 5 cinco caras
 * v2, 6 cinco caras v3; cualquier otro es una pregunta abierta.
 */
public class Encuesta extends Activity {

	/**
	 * Stays null when the Session has no current survey. onCreate then returns before wiring any
	 * button, so guardaRespuesta never reads it as null.
	 */
	private EncuestaDTO encuesta;

	/**
	 * The question section comes from the switch in onCreate. The comment and thanks sections are
	 * the same for every type.
	 */
	private LayoutEncuestaAdapterInterface pregunta;
	private LayoutEncuestaAdapterInterface comentario;
	private LayoutEncuestaAdapterInterface gracias;

	/**
	 * Starts at -1 and changes only on a face tap. A save with no tap before it, as on the
	 * open-question section, stores -1.
	 */
	private int voto = -1;

	/**
	 * Closes this screen when ACTION_FINISH_CURRENT_SURVEY is broadcast. It is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver finalizaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encuesta);
		if (Constantes.fullScreenEnabled) {
			ScreenHelper.hideSystemUI(this, this);
		}
		// Registered before the early return for a missing survey, so onDestroy always has a
		// matching registration to remove.
		registerReceiver(finalizaReceiver, new IntentFilter(Constantes.ACTION_FINISH_CURRENT_SURVEY));

		Session session = (Session) getApplicationContext();
		// Runs before the survey check, so the socket is set up even when there is nothing to
		// show.
		conectaWebSocket(session);

		encuesta = session.getEncuestaActual();
		if (encuesta == null) {
			findViewById(R.id.sinEncuestaTxt).setVisibility(View.VISIBLE);
			return;
		}

		SurveyTheme theme = SurveyThemeResolver.from(session.getUsuario());
		TextView titulo = (TextView) findViewById(R.id.tituloEncuesta);
		titulo.setText(encuesta.getNombre());
		TextView preguntaTxt = (TextView) findViewById(R.id.preguntaEncuesta);
		SafeHtmlText.setText(preguntaTxt, encuesta.getPregunta());
		theme.applyQuestionText(preguntaTxt);

		final EditText comentarioTxt = (EditText) findViewById(R.id.comentarioTxt);
		final EditText respuestaAbiertaTxt = (EditText) findViewById(R.id.respuestaAbiertaTxt);
		comentario = new DejarComentarioAdapter(findViewById(R.id.layoutComentario), comentarioTxt);
		gracias = new BasicLayoutEncuestaAdapter(findViewById(R.id.layoutGracias));
		theme.applyInput(comentarioTxt);
		theme.applySendButton((Button) findViewById(R.id.enviarBtn));
		theme.applySkipButton((Button) findViewById(R.id.omitirBtn));

		ImageView flag = (ImageView) findViewById(R.id.flag);
		View caras2 = findViewById(R.id.layout2Caras);
		View caras4 = findViewById(R.id.layout4Caras);
		View caras5 = findViewById(R.id.layout5Caras);
		// For example, tipoEncuesta 4 gives the four-face acid adapter on layout4Caras. A 0 or a 7
		// falls to the default and uses the open-question layout.
		switch (encuesta.getTipoEncuesta()) {
			case 1: pregunta = new PreguntaEncuesta2CarasSiNoAdapter(caras2, flag, this); break;
			case 2: pregunta = new PreguntaEncuesta2CarasSiNoVbgAdapter(caras2, flag, this); break;
			case 3: pregunta = new PreguntaEncuesta4CarasAdapter(caras4, flag, this); break;
			case 4: pregunta = new PreguntaEncuesta4CarasAcidoAdapter(caras4, flag, this); break;
			case 5: pregunta = new PreguntaEncuesta5CarasVersion2Adapter(caras5, flag, this); break;
			case 6: pregunta = new PreguntaEncuesta5CarasVersion3Adapter(caras5, flag, this); break;
			default: pregunta = new PreguntaAbiertaAdapter(findViewById(R.id.layoutPreguntaAbierta), titulo);
		}

		// Listeners go on all three face sections whatever the type. Ids are looked up inside each
		// section view, so caritaTriste in caras2 records opcionTriste while the same id in caras4
		// records opcion4carasAcido_2.
		votoAlTocar(caras2, R.id.caritaTriste, Constantes.opcionTriste);
		votoAlTocar(caras2, R.id.caritaAlegre, Constantes.opcionAlegre);
		votoAlTocar(caras4, R.id.caritaMuyTriste, Constantes.opcion4carasAcido_1);
		votoAlTocar(caras4, R.id.caritaTriste, Constantes.opcion4carasAcido_2);
		votoAlTocar(caras4, R.id.caritaAlegre, Constantes.opcion4carasAcido_3);
		votoAlTocar(caras4, R.id.caritaMuyAlegre, Constantes.opcion4carasAcido_4);
		// The value comes from the position in the array: carita1 records 1 and carita5 records 5.
		int[] cinco = {R.id.carita1, R.id.carita2, R.id.carita3, R.id.carita4, R.id.carita5};
		for (int i = 0; i < cinco.length; i++) {
			votoAlTocar(caras5, cinco[i], i + 1);
			theme.applyFiveScaleButton((Button) caras5.findViewById(cinco[i]));
		}
		// Send saves the comment text, skip saves an empty string, and the open-question send
		// saves the open-answer text. All three use the current voto.
		findViewById(R.id.enviarBtn).setOnClickListener(v -> guardaRespuesta(comentarioTxt.getText().toString()));
		findViewById(R.id.omitirBtn).setOnClickListener(v -> guardaRespuesta(""));
		findViewById(R.id.enviarAbiertaBtn).setOnClickListener(v -> guardaRespuesta(respuestaAbiertaTxt.getText().toString()));

		pregunta.mostrar();
		// Passes the same no-vote value that voto starts with.
		pregunta.votar(-1);
		TabletLogger.log(this, TabletLogger.EVT_ENCUESTA_RECIBIDA, TabletLogger.NIVEL_INFO, encuesta.getIdEncuesta(), encuesta.getNombre());
		EncuestaService.run(this);
	}

	/**
	 * Only records the choice and moves to the comment section. Nothing is saved until one of the
	 * send or skip buttons calls guardaRespuesta.
	 */
	private void votoAlTocar(View seccion, int id, final int valor) {
		seccion.findViewById(id).setOnClickListener(v -> {
			voto = valor;
			pregunta.votar(valor);
			pregunta.ocultar();
			comentario.mostrar();
		});
	}

	/**
	 * Builds the response from the current survey, voto and the given text, then hands it to local
	 * storage and the upload path.
	 */
	private void guardaRespuesta(String texto) {
		RespuestaDTO respuesta = new RespuestaDTO();
		respuesta.setIdEncuesta(encuesta.getIdEncuesta());
		respuesta.setIdAsignacion(encuesta.getIdAsignacion());
		respuesta.setVoto(voto);
		respuesta.setComentario(texto);
		respuesta.setMedio(Constantes.medio);
		// Uses the device's current time in the form yyyy-MM-dd HH:mm:ss. Locale.US keeps the
		// digits ASCII whatever the device language is.
		respuesta.setFecha(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		// Metadata is attached only when MAP_RA_FULL is set. Otherwise it stays unset on the DTO.
		if (Constantes.MAP_RA_FULL) {
			respuesta.setMetadata(Constantes.MAP_RA);
		}
		// The response is stored before the upload is started, so the queued row exists for
		// subirRespuesta to find.
		EncuestaDBO.guardaRespuesta(respuesta, this);
		new NetworkStateReceiver().subirRespuesta(this);

		// Both earlier sections are hidden because this can be reached from the question section
		// (open answer) or the comment section.
		pregunta.ocultar();
		comentario.ocultar();
		gracias.mostrar();
	}

	/**
	 * Una sola conexión por Session, creada cuando ya hay un usuario.
	 */
	private void conectaWebSocket(Session session) {
		UsuarioDTO usuario = session.getUsuario();
		// Returns when no one is logged in or the Session already holds a service. A second
		// Encuesta in the same Session reuses the first connection.
		if (usuario == null || session.getWebSocketService() != null) {
			return;
		}
		try {
			WebSocketService webSocketService = new WebSocketService(this,
					new URI(Constantes.WEB_SOCKET_PROTOCOL + "://" + Constantes.WEB_SOCKET_DOMAIN + "/" + Constantes.WEB_SOCKET_ENDPOINT),
					SecurityUtils.generateConnectionId(usuario.getIdSucursal(), usuario.getIdInstancia()));
			// Stored in the Session before connect, so later screens see it and do not create
			// another one even if connecting fails.
			session.setWebSocketService(webSocketService);
			webSocketService.connect();
		} catch (Exception e) {
			// Any failure here, such as a malformed URI, is only logged and the survey screen
			// carries on without a socket.
			Log.w("Encuesta", "No se pudo crear el WebSocket", e);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(finalizaReceiver);
		super.onDestroy();
	}
}
