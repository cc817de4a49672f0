/*
 * Shows a web page passed in the "url" extra and closes itself when either of two things happens.
 * When a loaded page URL begins with the "token" extra, the page closes at once. Otherwise a
 * Handler closes the activity after four minutes. recargaUrl is shared by the two paths, so the
 * timer does nothing once the token path has fired.
 */
package com.lansator.queopAppSurveyDisplayTablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansator.queopAppSurveyDisplayTablet.R;

public class WebviewActivity extends Activity{

	private WebView webView;
	/**
	 * True while the timer may still close the activity; the token match sets it to false.
	 */
	private boolean recargaUrl;
	
	private Handler handler = new Handler();
	
	class CerrarWebview implements Runnable
	{
		public CerrarWebview() {}

		@Override
		public void run() {
			
			// Finishes only while no token URL has been seen yet.
			if(recargaUrl){
				
				WebviewActivity.this.finish();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview);
		recargaUrl = true;
		
		this.webView = (WebView)findViewById(R.id.webView1);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.clearSslPreferences();
	    
	    Intent intent = getIntent();
		
	    String url = intent.getStringExtra("url");

	    // 240000 ms is four minutes; onDestroy removes this callback if the activity ends sooner.
	    handler.postDelayed(new CerrarWebview(), 240000);
	    
	    this.webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				// El comportamiento por defecto cancela la carga ante un certificado inválido
	            super.onReceivedSslError(view, handler, error);
			}

			@Override
		    public void onPageFinished(WebView view, String url) {

				String urlToken = getIntent().getStringExtra("token");

		    	Log.w("URL", "Pagina cargada: " + view.getUrl());

				if(view.getUrl().startsWith(urlToken)){

		    		WebviewActivity.this.recargaUrl = false;
		            WebviewActivity.this.finish();
		    	}
		    }
		});
	    
	    webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Dropping all pending callbacks keeps the timer from finishing an activity that is
		// already destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
