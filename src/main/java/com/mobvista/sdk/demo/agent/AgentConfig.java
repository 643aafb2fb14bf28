/*
 * Declares an empty public class with no fields or methods.
 */
package com.mobvista.sdk.demo.agent;

public class AgentConfig {
}
