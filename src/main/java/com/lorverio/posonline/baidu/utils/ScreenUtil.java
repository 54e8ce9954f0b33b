package com.lorverio.posonline.baidu.utils;

import android.content.Context;

/** Screen size of the device the given context runs on. */
public class ScreenUtil {

	private Context context;

	public ScreenUtil(Context context) {
		this.context = context;
	}

	/** Width of the screen in pixels. */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
