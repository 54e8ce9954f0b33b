/*
 * CheckBox subclass that adds only a constructor taking a Context.
 */
package com.lorverio.posonline.baidu.utils;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 自定义的复选框
 */
public class MyCheckBox extends CheckBox {

	public MyCheckBox(Context context) {
		super(context);
	}
}
