package com.lansator.queopAppSurveyDisplayTablet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.function.BooleanSupplier;

import servidor.ServidorEncuestas;

/**
 * Starts the stubs/ server once per Robolectric sandbox, points the app at it, and runs the app's
 * AsyncTasks on an executor the test drives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	protected static ServidorEncuestas servidor;
	protected Session app;
	protected PausedExecutorService tareas = new PausedExecutorService();

	@Before
	public void preparaBase() throws Exception {
		if (servidor == null) {
			servidor = new ServidorEncuestas(new File("stubs/datos.json"));
		}
		servidor.apuntaApp();
		app = (Session) RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(tareas);
	}

	@After
	public void cierraWebSocket() {
		app.terminateWebSocketConnection();
	}

	/** Runs the queued AsyncTasks and the main looper until neither has work left. */
	protected void espera() {
		do {
			tareas.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (tareas.hasQueuedTasks());
	}

	/** For work on the app's own threads (WebSocket, installer): polls for up to 10 s. */
	protected void esperaHasta(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			espera();
			if (condicion.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condición no cumplida a tiempo");
	}
}
