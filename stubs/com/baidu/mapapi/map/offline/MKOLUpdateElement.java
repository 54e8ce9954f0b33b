package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MKOLUpdateElement: the download state of one city's offline
 * package (ratio 0-100).
 */
public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int ratio;
	public int status;
	/** Where the city is shown: its first place in the place list. */
	public LatLng geoPt;
}
