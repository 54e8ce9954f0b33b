package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's OnGetRoutePlanResultListener (the SDK era with only walking,
 * transit and driving routes): receives RoutePlanSearch results on the main thread.
 */
public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
