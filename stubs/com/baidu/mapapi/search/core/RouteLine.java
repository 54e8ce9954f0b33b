package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's RouteLine: one planned route as a list of steps.
 */
public class RouteLine<T extends RouteStep> {
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
