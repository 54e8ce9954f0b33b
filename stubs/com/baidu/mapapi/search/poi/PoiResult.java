package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PoiResult: the places found, nearest first (null when nothing
 * was found, with error RESULT_NOT_FOUND).
 */
public class PoiResult extends SearchResult {
	List<PoiInfo> allPoi;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
