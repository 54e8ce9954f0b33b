package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener: receives PoiSearch results on
 * the main thread.
 */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
