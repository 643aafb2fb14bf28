/*
 * Read-only holder of one event row: the table's _id plus the category, action, label and value
 * strings, built by AgentLogOperator.queryLast.
 */
package com.mobvista.sdk.demo.agent.entity;

/**
 * One stored event row, as read back by AgentLogOperator.
 */
public class AgentLog {

	/**
	 * The row's _id, which the caller passes back to deleteByIDs to remove the row after upload.
	 */
	private int id;
	private String category;
	private String action;
	private String label;
	private String value;

	public AgentLog(int id, String category, String action, String label, String value) {
		this.id = id;
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}
