/*
 * Checks survey themes. SurveyThemeResolver maps a theme name to SurveyThemeSura for sura,
 * ignoring case and surrounding spaces. Any other name, null and empty included, gets
 * SurveyThemeDefault. The Sura theme restyles buttons, inputs, NPS labels and face drawables; the
 * default theme only picks face drawables and leaves widgets as they are.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyTheme;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyThemeDefault;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyThemeResolver;
import com.lansator.queopAppSurveyDisplayTablet.theme.SurveyThemeSura;

import org.junit.Test;

public class TemasTest extends PruebaBase {

	@Test
	public void suraSeEligePorSuNombreYLoDemasEsElTemaPorDefecto() {
		assertTrue(SurveyThemeResolver.from(" SURA ") instanceof SurveyThemeSura);
		assertTrue(SurveyThemeResolver.from("otro") instanceof SurveyThemeDefault);
		assertTrue(SurveyThemeResolver.from((String) null) instanceof SurveyThemeDefault);
	}

	@Test
	public void suraEstilizaBotonesEntradasEscalaNpsYCincoCaras() {
		SurveyTheme sura = SurveyThemeResolver.from("sura");
		Button enviar = new Button(app);
		// Sura replaces the send button's text and background.
		sura.applySendButton(enviar);
		assertEquals("ENVIAR", enviar.getText().toString());
		// getCreatedFromResId reports which drawable resource the background was loaded from.
		assertEquals(R.drawable.theme_sura_btn_enviar, shadowOf(enviar.getBackground()).getCreatedFromResId());
		Button omitir = new Button(app);
		sura.applySkipButton(omitir);
		assertEquals(R.drawable.theme_sura_btn_omitir, shadowOf(omitir.getBackground()).getCreatedFromResId());
		EditText entrada = new EditText(app);
		sura.applyInput(entrada);
		assertEquals(R.drawable.theme_sura_input, shadowOf(entrada.getBackground()).getCreatedFromResId());

		RadioGroup nps = new RadioGroup(app);
		for (int i = 0; i < 3; i++) {
			nps.addView(new RadioButton(app));
		}
		// Labels run from 0 to 1 inclusive, so only the first two of three buttons get text and
		// the third stays empty.
		sura.applyNpsScale(nps, 0, 1);
		assertEquals("0", ((RadioButton) nps.getChildAt(0)).getText().toString());
		assertEquals("1", ((RadioButton) nps.getChildAt(1)).getText().toString());
		assertEquals("", ((RadioButton) nps.getChildAt(2)).getText().toString());

		assertEquals(R.drawable.theme_sura_numeroc_2, sura.getFiveScaleDrawable(2, true, 3));
	}

	@Test
	public void elTemaPorDefectoSoloEligeLasCaras() {
		SurveyTheme defecto = SurveyThemeResolver.from("");
		// The default resource follows the value, the selected flag and the third argument: value
		// 3 selected with 3 gives face5_3_sel_v3, unselected with 2 gives face5_3_v2.
		assertEquals(R.drawable.face5_3_sel_v3, defecto.getFiveScaleDrawable(3, true, 3));
		assertEquals(R.drawable.face5_3_v2, defecto.getFiveScaleDrawable(3, false, 2));
		// A value outside the five-point scale, such as 6, gives 0, meaning no drawable.
		assertEquals(0, defecto.getFiveScaleDrawable(6, false, 3));
		Button boton = new Button(app);
		boton.setText("Enviar");
		defecto.applySendButton(boton);
		// The default theme keeps the button's own text.
		assertEquals("Enviar", boton.getText().toString());
	}
}
