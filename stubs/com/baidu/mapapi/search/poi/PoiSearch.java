package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PoiSearch, answering from the stand-ins' place list instead of
 * Baidu's servers: the places whose name or address contains the keyword and that lie within the
 * radius of the centre, nearest first, 10 a page. Results arrive on the main thread.
 */
public class PoiSearch {
	private static final int PAGE_SIZE = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		if (option.location != null) {
			for (PlaceList.Place p : PlaceList.load()) {
				if ((p.name.contains(keyword) || p.address.contains(keyword))
						&& DistanceUtil.getDistance(option.location, p.location) <= option.radius) {
					PoiInfo info = new PoiInfo();
					info.name = p.name;
					info.address = p.address;
					info.city = p.city;
					info.location = p.location;
					found.add(info);
				}
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(option.location, a.location),
						DistanceUtil.getDistance(option.location, b.location));
			}
		});
		int first = option.pageNum * PAGE_SIZE;
		final PoiResult result = new PoiResult();
		if (first < found.size()) {
			result.allPoi = new ArrayList<PoiInfo>(
					found.subList(first, Math.min(found.size(), first + PAGE_SIZE)));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		final OnGetPoiSearchResultListener l = listener;
		if (l != null) {
			handler.post(new Runnable() {
				public void run() {
					l.onGetPoiResult(result);
				}
			});
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
