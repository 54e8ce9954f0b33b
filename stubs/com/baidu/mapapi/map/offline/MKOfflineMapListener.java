package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu Map SDK's MKOfflineMapListener: told of offline-map events; for
 * MKOfflineMap.TYPE_DOWNLOAD_UPDATE, state is the city id whose progress changed.
 */
public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
