package com.mobvista.sdk.demo.agent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import com.mobvista.sdk.demo.agent.db.AgentDBHelper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Agent's state is static and outlives Robolectric's per-test application (its operators would
 * keep the first test's database), so each test starts from a fresh Agent and helper.
 */
final class AgentTestSupport {

	static void resetAgent() {
		for (String name : new String[] { "sAgentLogSender", "sCrashLogSender", "sOperator",
				"sCrashOperator", "selfUUID" }) {
			setStaticField(Agent.class, name, null);
		}
		setStaticField(Agent.class, "ready", false);
		setStaticField(Agent.class, "sAgentLogLock", false);
		setStaticField(Agent.class, "sCrashLogLock", false);
		setStaticField(Agent.class, "sCrashLogSending", 0);
		((List<?>) getStaticField(Agent.class, "sAgentLogSendingList")).clear();
		((Map<?, ?>) getStaticField(Agent.class, "sTimerMap")).clear();
		((Map<?, ?>) getStaticField(Agent.class, "sTimerKeyMap")).clear();
		AgentDBHelper helper = getStaticField(AgentDBHelper.class, "sInstance");
		if (helper != null) {
			helper.close();
		}
		setStaticField(AgentDBHelper.class, "sInstance", null);
	}

	/**
	 * Loader results reach the paused main looper as messages from WorkerPool threads: run them
	 * until done holds, for at most 10 s.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("no answer within 10 s (is stubs/LogServer.java running on 127.0.0.1:80?)",
					System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

}
