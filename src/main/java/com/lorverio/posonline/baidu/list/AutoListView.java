package com.lorverio.posonline.baidu.list;

/** Holds the refresh and load listener interfaces that DeviceListActivity3 implements. */
public class AutoListView {

	/**
	 * The class only holds these two interfaces; it is not a view itself.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
