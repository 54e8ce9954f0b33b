/*
 * A dialog window pinned to the top-right corner that uses the AnimationSlidein style for its
 * enter and exit animations.
 */
package com.lorverio.posonline.baidu.list;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lorverio.posonline.baidu.R;

/** A dialog that slides in at the right-hand edge of the screen, anchored at the top. */
public class SlideinDialog extends Dialog {

	public SlideinDialog(Context context, int theme) {
		super(context, theme);
		Window window = getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		window.setWindowAnimations(R.style.AnimationSlidein);
	}

	/**
	 * Width in pixels; LayoutParams constants such as MATCH_PARENT also fit because lp.width is an
	 * int.
	 */
	public void setWidth(int width) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		// The attributes are set again so that the window applies the change.
		getWindow().setAttributes(lp);
	}

	public void setHeight(int height) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = height;
		getWindow().setAttributes(lp);
	}
}
