/*
 * These Robolectric tests check that upload failures in the agent's log and crash loaders reach
 * the listener as errors and leave stored rows for a later send. Each test swaps one of the
 * agent's static senders, through reflection, for a loader aimed at an unknown path or a refused
 * port. It wraps the sender's own listener in a Recorder and waits with idleUntil before checking
 * the error text and row counts.
 */
package com.mobvista.sdk.demo.agent;

import static com.mobvista.sdk.demo.agent.AgentTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import com.mobvista.sdk.demo.agent.db.AgentLogOperator;
import com.mobvista.sdk.demo.agent.db.CrashLogOperator;
import com.mobvista.sdk.demo.loader.OnLoaderListener;
import com.mobvista.sdk.demo.util.DeviceInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadErrorTest {

	/** The agent's loader aimed at another URL. */
	static class UrlLoader extends AgentLogLoader {
		final String url;

		UrlLoader(String url) {
			this.url = url;
		}

		/**
		 * Returns the given URL in place of the loader's own.
		 */
		@Override
		protected String onPrepareURL() {
			return url;
		}
	}

	/** Keeps the error message and passes every callback on to next, if any. */
	static class Recorder implements OnLoaderListener {
		final OnLoaderListener next;
		String error;

		Recorder(OnLoaderListener next) {
			this.next = next;
		}

		@Override
		public void OnLoaderFinish(int reqCode, Object result) {
			if (next != null) {
				next.OnLoaderFinish(reqCode, result);
			}
		}

		@Override
		public void OnLoaderError(int reqCode, String msg) {
			// The message is stored before forwarding, and forwarding lets the agent's listener
			// still handle every error.
			error = msg;
			if (next != null) {
				next.OnLoaderError(reqCode, msg);
			}
		}

		@Override
		public void OnLoaderCancel(int reqCode) {
		}
	}

	/** A URL on this machine that refuses connections. */
	static String refusedUrl(String path) throws IOException {
		// Port 0 takes a free port from the OS, and try-with-resources closes the socket on
		// return, so nothing listens there and a connection is normally refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + s.getLocalPort() + path;
		}
	}

	@Before
	public void setUp() {
		AgentTestSupport.resetAgent();
	}

	@Test
	public void httpErrorStatusReachesOnLoaderError() throws Exception {
		// An unknown path on the log host, which answers it with status 404.
		UrlLoader loader = new UrlLoader("http://logapi.showcase.example/api/optimize/unknown");
		Recorder rec = new Recorder(null);
		loader.setOnLoaderListener(rec);
		loader.startLoad(3);
		idleUntil(() -> rec.error != null);
		assertEquals("[404] Http error.", rec.error);
	}

	@Test
	public void refusedConnectionIsAnErrorAndTheBatchStays() throws Exception {
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		Agent.init(); // makes the agent's sender and its listener
		Object agentSender = getStaticField(Agent.class, "sAgentLogSender");
		// Wrapping the sender's listener keeps the agent's own failure handling running behind the
		// recorder.
		Recorder rec = new Recorder((OnLoaderListener) getField(agentSender, "mListener"));
		UrlLoader refused = new UrlLoader(refusedUrl("/api/optimize/soil"));
		refused.setOnLoaderListener(rec);
		// From here on, events go to the refused loader instead of the agent's sender.
		setStaticField(Agent.class, "sAgentLogSender", refused);

		for (int i = 0; i < 7; i++) {
			Agent.onEvent("Page", "Show", "-", "0");
		}
		idleUntil(() -> rec.error != null);
		assertTrue(rec.error, rec.error.contains("refused"));
		// The failed send deletes nothing, so the rows stay in the store.
		assertEquals(8, new AgentLogOperator().getCount());

		// The failure released the send lock: the next event sends all nine rows.
		setStaticField(Agent.class, "sAgentLogSender", agentSender);
		Agent.onEvent("Page", "Show", "-", "0");
		// Restoring the original sender lets the next event upload the backlog until the store is
		// empty.
		idleUntil(() -> new AgentLogOperator().getCount() == 0);
	}

	@Test
	public void aFailedCrashUploadLetsTheNextCrashSendBoth() throws Exception {
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		Agent.init();
		CrashLogOperator crashes = new CrashLogOperator();
		Agent.onCrash("first"); // makes the agent's crash sender, and goes up
		// Waiting until the first crash is uploaded starts the counts at zero.
		idleUntil(() -> crashes.getCount() == 0);
		Object crashSender = getStaticField(Agent.class, "sCrashLogSender");
		Recorder rec = new Recorder((OnLoaderListener) getField(crashSender, "mListener"));
		final String url = refusedUrl("/api/optimize/crash");
		// An anonymous subclass redirects the crash loader's URL, as UrlLoader does for the log
		// loader.
		CrashLogLoader refused = new CrashLogLoader() {
			@Override
			protected String onPrepareURL() {
				return url;
			}
		};
		refused.setOnLoaderListener(rec);
		setStaticField(Agent.class, "sCrashLogSender", refused);

		Agent.onCrash("second");
		idleUntil(() -> rec.error != null);
		// The failed second crash stays stored as one row.
		assertEquals(1, crashes.getCount());
		setStaticField(Agent.class, "sCrashLogSender", crashSender);
		// The restored sender uploads the kept crash along with this one, emptying the store.
		Agent.onCrash("third");
		idleUntil(() -> crashes.getCount() == 0);
	}

}
