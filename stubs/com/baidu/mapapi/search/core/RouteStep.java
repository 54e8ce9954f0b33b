package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's RouteStep: one step of a route, entered at a node, with a
 * spoken-style instruction. The walking, driving and transit steps extend it.
 */
public class RouteStep {
	private final RouteNode entrance;
	private final String instructions;

	protected RouteStep(RouteNode entrance, String instructions) {
		this.entrance = entrance;
		this.instructions = instructions;
	}

	public RouteNode getEntrance() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
