/*
 * Sends a batch of agent log rows as a POST form encoded in UTF-8 and parses the JSON reply into a
 * Result. The form has two fields: "header", from Header.getHeaderBase64, and "body", a JSON array
 * with one object per row. Agent calls setParams before startLoad, and the overridden hooks supply
 * AbsHttpLoader with the method, URL, entity and reply parsing.
 */
package com.mobvista.sdk.demo.agent;

import com.mobvista.sdk.demo.agent.entity.AgentLog;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Http Loader of the submit task
 */
public class AgentLogLoader extends AbsHttpLoader<Result> {
	/**
	 * Batch set by setParams; when null, the body is an empty JSON array.
	 */
	List<AgentLog> data = null;

	public void setParams(List<AgentLog> list) {
		data = list;
	}

	@Override
	protected int onPrepareType() {
		return POST;
	}

	@Override
	protected String onPrepareURL() {
		return "http://logapi.showcase.example/api/optimize/soil";
	}

	@Override
	protected Map<String, String> onPrepareHeaders() {
		return null;
	}

	@Override
	protected HttpEntity onPrepareEntity() {
		String headerStr = Header.getHeaderBase64();
		String bodyStr = "";
		try {
			JSONArray body = new JSONArray();
			if (data != null) {
				JSONObject item;
				for (AgentLog al : data) {
					// Each row becomes short keys, e.g. category "MobvistaShowcase_Fragment",
					// action "Init", label "-", value "1" gives
					// {"c":"MobvistaShowcase_Fragment","a":"Init","l":"-","v":"1"}; putOpt leaves
					// out a key whose value is null.
					item = new JSONObject();
					item.putOpt("c", al.getCategory());
					item.putOpt("a", al.getAction());
					item.putOpt("l", al.getLabel());
					item.putOpt("v", al.getValue());
					body.put(item);
				}
			}
			bodyStr = body.toString();
		} catch (Exception e) {
			// On a JSON error the body keeps its empty initial value, and the header is still
			// sent.
			e.printStackTrace();
		}
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("header", headerStr);
		BasicNameValuePair pair1 = new BasicNameValuePair("body", bodyStr);
		formparams.add(pair);
		formparams.add(pair1);
		UrlEncodedFormEntity entity = null;
		try {
			// If the encoding is not supported, null is returned as the entity.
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
			// Missing fields default to 0 and an empty string.
			result.setStatus(json.optInt("status"));
			result.setMsg(json.optString("msg"));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a read or JSON parse failure.
		return null;
	}

}
