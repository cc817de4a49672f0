package com.lansator.queopAppSurveyDisplayTablet.view;

import android.content.Context;
import android.util.Log;

/**
 * Cierra el panel de la barra de estado con StatusBarManager.collapsePanels, que el SDK público
 * oculta y por eso se llama por reflexión.
 */
public class BlockStatusBar {

	private Context context;

	public BlockStatusBar(Context context, boolean isTemporary) {
		this.context = context;
	}

	public void collapseNow() {
		try {
			Object statusBar = context.getSystemService("statusbar");
			Class.forName("android.app.StatusBarManager").getMethod("collapsePanels").invoke(statusBar);
		} catch (Exception e) {
			Log.w("BlockStatusBar", "No se pudo cerrar la barra de estado", e);
		}
	}
}
