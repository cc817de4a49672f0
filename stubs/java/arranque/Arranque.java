// The start: the app under Robolectric (its host stand-in) beside the survey-server stand-in.
package arranque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.Constantes;
import com.lansator.queopAppSurveyDisplayTablet.R;
import com.lansator.queopAppSurveyDisplayTablet.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import servidor.ServidorEncuestas;

/**
 * The start: runs the app under Robolectric (standing in for the Android host) beside the
 * survey-server stand-in, doing the host's and the user's part only. The launcher intent opens
 * Login, the demo account logs in, the server pushes a survey link over the WebSocket, StartApp
 * opens it, a face is tapped and the answer uploads. Each screen's visible text is printed and
 * saved as target/pantallas/N-Screen.png. Run it with: mvn -B test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class Arranque {

	private final File carpeta = new File("target/pantallas");
	private int pantallas = 0;

	@Test
	public void arranca() throws Exception {
		ServidorEncuestas servidor = new ServidorEncuestas(new File("stubs/datos.json"));
		servidor.apuntaApp();
		android.app.Application app = RuntimeEnvironment.getApplication();
		carpeta.mkdirs();

		Activity login = abre(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		((TextView) login.findViewById(R.id.usuarioTxt)).setText("demo");
		((TextView) login.findViewById(R.id.passEditTextLogin)).setText("demo123");
		muestra(login);
		login.findViewById(R.id.loginBtn).performClick();

		esperaHasta(() -> shadowOf(app).peekNextStartedActivity() != null);
		Activity espera = abre(shadowOf(app).getNextStartedActivity());
		muestra(espera);
		String sucursal = SecurityUtils.generateConnectionId(10, 5);
		esperaHasta(() -> servidor.registrados.containsValue(sucursal));

		String link = Constantes.urlHome + "caja01-" + Base64.getEncoder().encodeToString("mesa=4|turno=tarde".getBytes(StandardCharsets.UTF_8));
		System.out.println("== El servidor empuja " + link + ": " + pide("/push", "{\"sucursal\":\"" + sucursal + "\",\"linkEpa\":\"" + link + "\"}"));
		esperaHasta(() -> shadowOf(app).peekNextStartedActivity() != null);
		Activity startApp = abre(shadowOf(app).getNextStartedActivity());
		muestra(startApp);

		esperaHasta(() -> shadowOf(app).peekNextStartedActivity() != null && !Constantes.medio.isEmpty());
		Activity encuesta = abre(shadowOf(app).getNextStartedActivity());
		muestra(encuesta);
		encuesta.findViewById(R.id.caritaMuyAlegre).performClick();
		((TextView) encuesta.findViewById(R.id.comentarioTxt)).setText("Muy amables");
		muestra(encuesta);
		int antes = servidor.respuestas.size();
		encuesta.findViewById(R.id.enviarBtn).performClick();
		esperaHasta(() -> servidor.respuestas.size() > antes);
		muestra(encuesta);

		System.out.println("== Respuesta registrada en el servidor: " + servidor.respuestas.get(antes));
		servidor.detiene();
	}

	/** Starts the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	private Activity abre(Intent intent) throws Exception {
		// Only explicit intents work here: an intent without a component makes getComponent()
		// return null and this line throws, where Android would resolve the intent through the
		// package manager. The activity that fired the intent is also never paused or stopped, as
		// it would be on a device, because setup() just creates, starts and resumes the new
		// activity on its own.
		Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity actividad = Robolectric.buildActivity(clase, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return actividad;
	}

	private void muestra(Activity actividad) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View raiz = actividad.getWindow().getDecorView();
		String nombre = ++pantallas + "-" + actividad.getClass().getSimpleName();
		System.out.println("== Pantalla " + nombre);
		textos(raiz);
		Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagen));
		try (OutputStream png = new FileOutputStream(new File(carpeta, nombre + ".png"))) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}

	private static void textos(View vista) {
		if (!vista.isShown()) {
			return;
		}
		if (vista instanceof TextView) {
			TextView texto = (TextView) vista;
			CharSequence visible = texto.getTransformationMethod() == null ? texto.getText()
					: texto.getTransformationMethod().getTransformation(texto.getText(), texto);
			if (visible.length() > 0 || (vista instanceof EditText && texto.getHint() != null)) {
				System.out.println("   " + (visible.length() == 0 ? "[" + texto.getHint() + "]" : visible.toString()));
			}
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i));
			}
		}
	}

	/** The WebSocket, the app's AsyncTasks and the upload run on their own threads. */
	private static void esperaHasta(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 400 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (!condicion.getAsBoolean()) {
			throw new IllegalStateException("la app no avanzó");
		}
	}

	private static String pide(String ruta, String cuerpo) throws Exception {
		HttpURLConnection conexion = (HttpURLConnection) new URL(Constantes.urlHome.replaceAll("/$", "") + ruta).openConnection();
		conexion.setRequestMethod("POST");
		conexion.setDoOutput(true);
		conexion.getOutputStream().write(cuerpo.getBytes(StandardCharsets.UTF_8));
		return new String(conexion.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
