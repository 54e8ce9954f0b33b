package com.lorverio.posonline.baidu.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The login screen's busy indicator: an indeterminate spinner declared in activity_login. */
public class WaitingBar extends ProgressBar {

	public WaitingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Forced indeterminate in code, so progress values have no visible effect.
		setIndeterminate(true);
	}
}
