/*
 * Declares callbacks for finished agent and crash tasks, each given an int key.
 */
package com.mobvista.sdk.demo.agent;

public interface IAgentListener {

	public void onAgentTaskFinish(int key);

	public void onCrashTaskFinish(int key);

}
