package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's GeoCoder, answering from the stand-ins' place list instead of
 * Baidu's servers; results arrive on the main thread. reverseGeoCode gives the address and city
 * of the nearest place; geocode finds the first place (of the city, when one is given) whose name
 * or address contains the address searched for.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		PlaceList.Place place = option.location == null ? null : PlaceList.nearest(option.location);
		if (place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = place.address;
			result.addressDetail.city = place.city;
		}
		final OnGetGeoCoderResultListener l = listener;
		if (l != null) {
			handler.post(new Runnable() {
				public void run() {
					l.onGetReverseGeoCodeResult(result);
				}
			});
		}
		return true;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		String city = option.city == null ? "" : option.city.trim();
		String address = option.address == null ? "" : option.address.trim();
		if (address.length() > 0) {
			for (PlaceList.Place p : PlaceList.load()) {
				boolean inCity = city.length() == 0 || p.city.contains(city) || city.contains(p.city);
				if (inCity && (p.name.contains(address) || p.address.contains(address))) {
					result.error = SearchResult.ERRORNO.NO_ERROR;
					result.location = p.location;
					result.address = p.address;
					break;
				}
			}
		}
		final OnGetGeoCoderResultListener l = listener;
		if (l != null) {
			handler.post(new Runnable() {
				public void run() {
					l.onGetGeoCodeResult(result);
				}
			});
		}
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
