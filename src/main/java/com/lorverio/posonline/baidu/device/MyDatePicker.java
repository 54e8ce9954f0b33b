package com.lorverio.posonline.baidu.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.lorverio.posonline.baidu.utils.DateTimePickDialogUtil;

/**
 * The report screen's date dialog. It starts at the field's "yyyy-MM-dd HH:mm:ss" text (or now)
 * and on OK writes the picked date and time back into the field in the same form, seconds kept.
 */
public class MyDatePicker {

	private Activity activity;

	public MyDatePicker(Activity activity) {
		this.activity = activity;
	}

	/** mode 0 (the only one used): pick date and time. */
	public AlertDialog dateTimePickDialog(EditText inputDate, int mode) {
		// The field's current text is the starting value, and the same field receives the result.
		return new DateTimePickDialogUtil(activity, inputDate.getText().toString(), "yyyy-MM-dd HH:mm:ss")
				.dateTimePickDialog(inputDate);
	}
}
