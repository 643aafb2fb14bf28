package com.mobvista.sdk.demo.agent.entity;

import android.util.Base64;

import com.mobvista.sdk.demo.agent.Agent;
import com.mobvista.sdk.demo.util.DeviceInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "header" form field of every upload: which agent sent it and from what screen.
 */
public class Header {

	/**
	 * Base64 (NO_WRAP) of the UTF-8 JSON object, e.g.
	 * {"agent":"MobvistaShowcase","ver":"1.0","screen_w":720,"screen_h":1280}.
	 */
	public static String getHeaderBase64() {
		JSONObject json = new JSONObject();
		try {
			json.put("agent", Agent.AGENT_NAME);
			json.put("ver", Agent.VER);
			json.put("screen_w", DeviceInfo.SCREEN_W);
			json.put("screen_h", DeviceInfo.SCREEN_H);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Base64.encodeToString(json.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

}
