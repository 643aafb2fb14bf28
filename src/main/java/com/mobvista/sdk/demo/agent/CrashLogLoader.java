/*
 * Sends one crash row as a POST form encoded in UTF-8 and parses the JSON reply into a Result. The
 * form fields are "header", from Header.getHeaderBase64, and "body", the raw crash log text.
 * setParams must be called before the entity is built, since building it reads the log from data.
 */
package com.mobvista.sdk.demo.agent;

import com.mobvista.sdk.demo.agent.entity.CrashLog;
import com.mobvista.sdk.demo.agent.entity.Header;
import com.mobvista.sdk.demo.agent.entity.Result;
import com.mobvista.sdk.demo.loader.AbsHttpLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogLoader extends AbsHttpLoader<Result> {
	/**
	 * The crash row to send, replaced on each setParams call.
	 */
	CrashLog data = null;

	public void setParams(CrashLog cl) {
		data = cl;
	}

	@Override
	protected int onPrepareType() {
		return POST;
	}

	@Override
	protected String onPrepareURL() {
		return "http://logapi.showcase.example/api/optimize/crash";
	}

	@Override
	protected Map<String, String> onPrepareHeaders() {
		return null;
	}

	@Override
	protected HttpEntity onPrepareEntity() {
		String headerStr = Header.getHeaderBase64();
		// The log text is sent as is, with no JSON wrapping.
		String bodyStr = data.getLog();
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("header", headerStr);
		BasicNameValuePair pair1 = new BasicNameValuePair("body", bodyStr);
		formparams.add(pair);
		formparams.add(pair1);
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(formparams, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	protected boolean onParseStatusCode(int code) {
		return false;
	}

	@Override
	protected void onHttpStart() {

	}

	@Override
	protected void onHttpEnd() {

	}

	@Override
	protected Result onParseResponse(org.apache.http.Header[] headers, HttpEntity entity) {
		String response;
		try {
			response = EntityUtils.toString(entity);
			JSONObject json = new JSONObject(response);
			Result result = new Result();
			// A missing status reads as 0 and a missing msg as an empty string.
			result.setStatus(json.optInt("status"));
			result.setMsg(json.optString("msg"));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null comes back when the reply cannot be read or is not a JSON object.
		return null;
	}

}
