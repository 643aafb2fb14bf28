/*
 * Checks that an uncaught exception on another thread is stored as one crash row, passed on to the
 * handler installed before the app, and deleted once the log server answers. The default handler
 * is replaced by a recorder in the test and restored in tearDown, and the Agent is reset first so
 * the database is this test's own.
 */
package com.mobvista.sdk.demo.agent;

import static com.mobvista.sdk.demo.agent.AgentTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobvista.sdk.demo.MainActivity;
import com.mobvista.sdk.demo.agent.db.CrashLogOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	private Thread.UncaughtExceptionHandler saved;

	@Before
	public void setUp() {
		AgentTestSupport.resetAgent();
		saved = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void uncaughtExceptionIsStoredUploadedThenDeleted() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		// onCreate starts the agent and installs MyUncaughtExceptionHandler; the app is left with
		// Back and opened again, so a second one is installed over the first.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// A second start installs another handler over the first; there must still be one row and
		// one pass-on.
		Robolectric.buildActivity(MainActivity.class).setup();

		final RuntimeException boom = new RuntimeException("boom on a worker");
		Thread worker = new Thread(() -> {
			throw boom;
		});
		worker.start();
		// join returns only after the uncaught-exception handler has run on the worker, so the row
		// is already written.
		worker.join();

		CrashLogOperator crashes = new CrashLogOperator();
		assertEquals(1, crashes.getCount());
		assertTrue(crashes.queryOne().getLog().contains("RuntimeException: boom on a worker"));
		assertEquals(Collections.singletonList(boom), passedOn);
		// The row goes only when the log server's answer arrives.
		idleUntil(() -> crashes.getCount() == 0);
	}

}
