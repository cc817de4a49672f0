/*
 * Checks WebviewActivity under Robolectric: abre builds it through setup with an intent whose
 * "url" and "token" extras name a page and an end address. One test checks that the page loads and
 * that the activity finishes only once its WebViewClient reports the token address, with a query
 * added, as finished. The other checks that it closes after four idle minutes but not after three.
 */
package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lansator.queopAppSurveyDisplayTablet.activities.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class WebviewActivityTest extends PruebaBase {

	private WebviewActivity abre() {
		Intent intent = new Intent(app, WebviewActivity.class)
				.putExtra("url", "https://127.0.0.1:1/pago").putExtra("token", "https://127.0.0.1:1/fin");
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	@Test
	public void cargaLaUrlYCierraAlLlegarAlToken() {
		WebviewActivity actividad = abre();
		WebView webView = (WebView) actividad.findViewById(R.id.webView1);
		assertEquals("https://127.0.0.1:1/pago", shadowOf(webView).getLastLoadedUrl());

		// A finished page at the starting address must leave the activity open.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://127.0.0.1:1/pago");
		assertFalse(actividad.isFinishing());
		webView.loadUrl("https://127.0.0.1:1/fin?estado=ok");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://127.0.0.1:1/fin?estado=ok");
		assertTrue(actividad.isFinishing());
	}

	@Test
	public void cierraALosCuatroMinutos() {
		WebviewActivity actividad = abre();
		// idleFor advances the main looper's clock and runs the tasks that come due, so three
		// minutes and then one more bracket the close at four.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertFalse(actividad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(actividad.isFinishing());
	}
}
