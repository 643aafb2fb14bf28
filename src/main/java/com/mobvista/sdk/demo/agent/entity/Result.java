package com.mobvista.sdk.demo.agent.entity;

/**
 * The log server's answer to an upload, e.g. {"status":1,"msg":"ok"}.
 */
public class Result {

	private int status;
	private String msg;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
