/*
 * Stores seven rows (Init, five Show events and a timed Stay), lets the activity's destroy add an
 * eighth that starts a batch upload, and records a Late event during the flight. The posted form
 * is rebuilt from the sender: a Base64 JSON header naming the agent and a JSON body of the eight
 * rows, newest first. Once the server answers, only Late is left.
 */
package com.mobvista.sdk.demo.agent;

import static com.mobvista.sdk.demo.agent.AgentTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.util.Base64;

import com.mobvista.sdk.demo.MainActivity;
import com.mobvista.sdk.demo.agent.db.AgentLogOperator;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

	@Before
	public void setUp() {
		AgentTestSupport.resetAgent();
	}

	@Test
	public void eightStoredEventsGoUpAsOneBatchThenAreDeleted() throws Exception {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 1; i <= 5; i++) {
			Agent.onEvent("Page", "Show", "tab" + i, "0");
		}
		Agent.onTimerEventStart("Page", "Stay", "-");
		// 30 ms pass between start and end, so Stay's value must be at least 30.
		Thread.sleep(30);
		Agent.onTimerEventEnd("Page", "Stay", "-");
		AgentLogOperator rows = new AgentLogOperator();
		assertEquals(7, rows.getCount());

		app.pause().stop().destroy(); // the 8th row: the batch goes up
		Agent.onEvent("Page", "Late", "-", "0"); // stored while the batch is in flight

		// The sender is read by reflection and asked for its form entity, which is URL-encoded and
		// parsed into name/value pairs.
		AgentLogLoader sender = getStaticField(Agent.class, "sAgentLogSender");
		Map<String, String> form = new HashMap<String, String>();
		for (NameValuePair p : URLEncodedUtils.parse(EntityUtils.toString(sender.onPrepareEntity()),
				StandardCharsets.UTF_8)) {
			form.put(p.getName(), p.getValue());
		}
		JSONObject header = new JSONObject(
				new String(Base64.decode(form.get("header"), Base64.NO_WRAP), StandardCharsets.UTF_8));
		assertEquals(Agent.AGENT_NAME, header.getString("agent"));
		JSONArray body = new JSONArray(form.get("body"));
		assertEquals(8, body.length());
		String sent = "";
		for (int i = 0; i < body.length(); i++) {
			JSONObject o = body.getJSONObject(i);
			assertTrue(o.getString("c").startsWith(Agent.AGENT_NAME + "_"));
			sent += o.getString("a") + "=" + o.getString("v") + " ";
			if (o.getString("a").equals("Stay")) {
				assertTrue(sent, Long.parseLong(o.getString("v")) >= 30);
			}
		}
		// Destroy comes first with a positive value, then Stay, the five Show=0, and Init=1 last.
		assertTrue(sent, sent.matches("Destroy=[1-9]\\d* Stay=\\d+ (Show=0 ){5}Init=1 "));

		// The batch rows go after the answer; only the Late row, stored after the batch was taken,
		// remains.
		idleUntil(() -> rows.getCount() == 1);
		assertEquals("Late", rows.queryLast().get(0).getAction());
	}

}
