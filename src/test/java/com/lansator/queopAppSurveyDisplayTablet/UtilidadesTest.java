/*
 * Covers small helpers: the connection id from SecurityUtils, bitmap resizing in ImageResize, the
 * input mask of MaskWatcher, the shuffled index list of RandomArray, full-screen mode from
 * ScreenHelper and the shell command run by ScreenHelperThread.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.EditText;

import com.lansator.queopAppSurveyDisplayTablet.activities.Login;
import com.lansator.queopAppSurveyDisplayTablet.helper.ImageResize;
import com.lansator.queopAppSurveyDisplayTablet.helper.MaskWatcher;
import com.lansator.queopAppSurveyDisplayTablet.helper.RandomArray;
import com.lansator.queopAppSurveyDisplayTablet.helper.ScreenHelper;
import com.lansator.queopAppSurveyDisplayTablet.helper.ScreenHelperThread;
import com.lansator.queopAppSurveyDisplayTablet.utils.SecurityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class UtilidadesTest extends PruebaBase {

	@Test
	public void elIdDeConexionEsElMd5DeLosDosIds() throws Exception {
		// The expected id is the MD5 of the two ids joined by four underscores, written as 32
		// lowercase hex digits; %032x keeps leading zeros that BigInteger would drop.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("12____3".getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), SecurityUtils.generateConnectionId(12, 3));
		// The separator keeps 1,23 and 12,3 apart; joined without it both would read 123.
		assertNotEquals(SecurityUtils.generateConnectionId(1, 23), SecurityUtils.generateConnectionId(12, 3));
	}

	@Test
	public void redimensionaImagenes() {
		Bitmap imagen = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		Bitmap ancho = ImageResize.redimensionarImagen(imagen, 50);
		// Giving only the width keeps the aspect ratio: 100x50 at width 50 gives height 50 * 50 /
		// 100 = 25.
		assertEquals(25, ancho.getHeight());
		Bitmap ambos = ImageResize.redimensionarImagen(imagen, 30, 40);
		// With both sizes given, the image is stretched to exactly 30x40.
		assertEquals(30, ambos.getWidth());
		assertEquals(40, ambos.getHeight());
		Bitmap aspecto = ImageResize.redimensionarImagenAspecto(imagen, 40, 40);
		// Fitting inside 40x40 uses the smaller scale, min(40/100, 40/50) = 0.4, giving 40x20.
		assertEquals(40, aspecto.getWidth());
		assertEquals(20, aspecto.getHeight());
	}

	@Test
	public void laMascaraCompletaLosSeparadoresYElAzarEsUnaPermutacion() {
		EditText campo = new EditText(app);
		campo.addTextChangedListener(new MaskWatcher("##-##"));
		campo.setText("");
		for (String tecla : new String[]{"1", "2", "3"}) {
			campo.append(tecla);
		}
		// The separator is inserted when the third digit arrives, so typing 1, 2, 3 gives 12-3.
		assertEquals("12-3", campo.getText().toString());

		ArrayList<Integer> azar = RandomArray.getRandomInteger(6);
		Collections.sort(azar);
		// Sorted, the result must hold 0 to 5 once each, so it is a permutation of 0 to n-1.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), azar);
	}

	@Test
	public void pantallaCompletaYComandoDeSuperusuario() throws Exception {
		Activity actividad = Robolectric.buildActivity(Login.class).setup().get();
		ScreenHelper.hideSystemUI(app, actividad);
		assertFalse(actividad.getActionBar().isShowing());
		assertTrue((actividad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// WM_REGISTRO names the file each wm command is recorded to; deleting it first makes the
		// line read below this test's own.
		File registro = new File(System.getenv("WM_REGISTRO"));
		registro.delete();
		ScreenHelperThread hilo = new ScreenHelperThread("wm overscan 0,0,0,0");
		hilo.start();
		// join waits for the command to finish before the file is read.
		hilo.join();
		// The recorded line holds the command's arguments without the leading wm.
		assertEquals("overscan 0,0,0,0", Files.readAllLines(registro.toPath()).get(0));
	}
}
