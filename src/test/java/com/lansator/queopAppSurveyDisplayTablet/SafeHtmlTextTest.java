/*
 * Checks SafeHtmlText.fromHtml. It keeps formatting tags such as strong, drops other tags while
 * keeping the text between them, leaves a bare less-than sign and entities as typed, cuts only an
 * unclosed trailing tag, and maps null to empty text.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StyleSpan;

import com.lansator.queopAppSurveyDisplayTablet.utils.SafeHtmlText;

import org.junit.Test;

public class SafeHtmlTextTest extends PruebaBase {

	@Test
	public void guardaLasEtiquetasPermitidasYQuitaLasDemasConservandoSuTexto() {
		Spanned texto = SafeHtmlText.fromHtml("<strong>Hola</strong> <script>x</script><span class='a'>y</span> 1 < 2 &amp;");
		assertEquals("Hola xy 1 < 2 &amp;", texto.toString());
		// Only the strong element yields a style span; the span element leaves none.
		assertEquals(1, texto.getSpans(0, texto.length(), StyleSpan.class).length);
	}

	@Test
	public void soloQuitaUnaEtiquetaFinalSinCerrar() {
		assertEquals("Hola ", SafeHtmlText.fromHtml("Hola <b class='x'").toString());
		// A less-than sign that does not start a tag name stays, unlike the trailing "<b
		// class='x'" above.
		assertEquals("Pague < mitad", SafeHtmlText.fromHtml("Pague < mitad").toString());
		assertEquals("Gracias por venir", SafeHtmlText.fromHtml("Gracias <span class='x'>por venir").toString());
		assertEquals("", SafeHtmlText.fromHtml(null).toString());
	}
}
