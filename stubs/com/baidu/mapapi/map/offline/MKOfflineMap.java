package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu Map SDK's MKOfflineMap. The city list is one record per distinct city
 * of the stand-ins' place list (ids 1..n in file order). Downloads happen in memory, per
 * instance: start() sets a city DOWNLOADING and a main-thread handler raises its ratio by 25
 * every 200 ms up to 100 (then FINISHED), telling the listener at each step.
 */
public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	private static final int STEP = 25;
	private static final int STEP_MS = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private MKOfflineMapListener listener;

	private final Runnable step = new Runnable() {
		public void run() {
			boolean more = false;
			for (MKOLUpdateElement e : new ArrayList<MKOLUpdateElement>(downloads.values())) {
				if (e.status != MKOLUpdateElement.DOWNLOADING) {
					continue;
				}
				e.ratio = Math.min(100, e.ratio + STEP);
				if (e.ratio == 100) {
					e.status = MKOLUpdateElement.FINISHED;
				} else {
					more = true;
				}
				if (listener != null) {
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, e.cityID);
				}
			}
			if (more) {
				handler.postDelayed(this, STEP_MS);
			}
		}
	};

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		for (PlaceList.Place p : PlaceList.load()) {
			MKOLSearchRecord r = find(records, p.city);
			if (r == null) {
				r = new MKOLSearchRecord();
				r.cityID = records.size() + 1;
				r.cityName = p.city;
				r.size = 2 * 1024 * 1024;
				records.add(r);
			}
			// A plausible package size: grows with the places the city has.
			r.size += 768 * 1024;
		}
		return records;
	}

	private static MKOLSearchRecord find(ArrayList<MKOLSearchRecord> records, String city) {
		for (MKOLSearchRecord r : records) {
			if (r.cityName.equals(city)) {
				return r;
			}
		}
		return null;
	}

	public boolean start(int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null) {
			e = newElement(cityID);
			if (e == null) {
				return false;
			}
			downloads.put(cityID, e);
		}
		if (e.status == MKOLUpdateElement.FINISHED) {
			return false;
		}
		e.status = MKOLUpdateElement.DOWNLOADING;
		handler.removeCallbacks(step);
		handler.postDelayed(step, STEP_MS);
		return true;
	}

	private MKOLUpdateElement newElement(int cityID) {
		ArrayList<MKOLSearchRecord> records = getOfflineCityList();
		if (cityID < 1 || cityID > records.size()) {
			return null;
		}
		MKOLUpdateElement e = new MKOLUpdateElement();
		e.cityID = cityID;
		e.cityName = records.get(cityID - 1).cityName;
		for (PlaceList.Place p : PlaceList.load()) {
			if (p.city.equals(e.cityName)) {
				e.geoPt = p.location;
				break;
			}
		}
		return e;
	}

	public boolean pause(int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
			return false;
		}
		e.status = MKOLUpdateElement.SUSPENDED;
		return true;
	}

	public boolean remove(int cityID) {
		return downloads.remove(cityID) != null;
	}

	/** There are no package files to import here. */
	public int importOfflineData() {
		return 0;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return downloads.get(cityID);
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return new ArrayList<MKOLUpdateElement>(downloads.values());
	}

	public void destroy() {
		handler.removeCallbacks(step);
		listener = null;
	}
}
