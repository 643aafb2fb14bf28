package com.mobvista.sdk.demo.agent.entity;

/**
 * One stored crash row: the stack trace text of an uncaught exception.
 */
public class CrashLog {

	private int id;
	private String log;

	public CrashLog(int id, String log) {
		this.id = id;
		this.log = log;
	}

	public int getId() {
		return id;
	}

	public String getLog() {
		return log;
	}

}
