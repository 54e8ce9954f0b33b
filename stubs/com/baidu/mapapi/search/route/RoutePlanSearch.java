package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceList;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's RoutePlanSearch: instead of asking Baidu's servers it answers
 * every search with one route, the straight line from start to end, made of a start step and an
 * arrival step whose instructions give the distance. A missing start or end point gives
 * RESULT_NOT_FOUND, and so does a transit search between two cities (transit runs within one
 * city: the ends' nearest places of the place list must be in the same city). Results arrive on
 * the main thread.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		String[] text = instructions("步行", option.from, option.to);
		if (text == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			steps.add(new WalkingRouteLine.WalkingStep(new RouteNode(option.from.location), text[0]));
			steps.add(new WalkingRouteLine.WalkingStep(new RouteNode(option.to.location), text[1]));
			result.routeLines = Collections.singletonList(new WalkingRouteLine(steps));
		}
		final OnGetRoutePlanResultListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		String[] text = instructions("驾车", option.from, option.to);
		if (text == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(option.from.location), text[0]));
			steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(option.to.location), text[1]));
			result.routeLines = Collections.singletonList(new DrivingRouteLine(steps));
		}
		final OnGetRoutePlanResultListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		String[] text = instructions("乘车", option.from, option.to);
		// The option's city is never read: this stub compares the cities of the ends' nearest
		// places instead, where Baidu searches within the given city.
		if (text == null || !city(option.from.location).equals(city(option.to.location))) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep(new RouteNode(option.from.location), text[0]));
			steps.add(new TransitRouteLine.TransitStep(new RouteNode(option.to.location), text[1]));
			result.routeLines = Collections.singletonList(new TransitRouteLine(steps));
		}
		final OnGetRoutePlanResultListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	/** The city of the place nearest to the point ("" without places). */
	private static String city(LatLng point) {
		PlaceList.Place place = PlaceList.nearest(point);
		return place == null ? "" : place.city;
	}

	/** The start and arrival instructions, or null when the start or end point is missing. */
	private static String[] instructions(String mode, PlanNode from, PlanNode to) {
		if (from == null || to == null || from.location == null || to.location == null) {
			return null;
		}
		LatLng a = from.location;
		LatLng b = to.location;
		long metres = Math.round(DistanceUtil.getDistance(a, b));
		return new String[] { "从起点出发，" + mode + "约" + metres + "米",
				"到达终点，全程约" + metres + "米" };
	}
}
