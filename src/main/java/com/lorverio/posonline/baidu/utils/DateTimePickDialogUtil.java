/*
 * Builds and shows a dialog holding a date picker and a 24-hour time picker, both started from the
 * initial text parsed with the given SimpleDateFormat pattern. On OK, the picked fields are
 * written into that same Calendar and formatted back with the pattern into the target TextView.
 * Cancel leaves the view unchanged. The dialog is returned already showing.
 */
package com.lorverio.posonline.baidu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorverio.posonline.baidu.R;

/**
 * A date and time picker dialog. It starts at the given "yyyy-MM-dd HH:mm" text (or the given
 * format) and on OK writes the picked time into the TextView in the same form.
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private String format;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this(activity, initDateTime, "yyyy-MM-dd HH:mm");
	}

	public DateTimePickDialogUtil(Activity activity, String initDateTime, String format) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.format = format;
	}

	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePickDialog(final TextView inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(format).parse(initDateTime));
		} catch (ParseException e) {
			// not a text in the format: start at the current time
		}
		// Calendar.MONTH is zero-based, as DatePicker expects, so the month passes through without
		// adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// 24-hour view so HOUR_OF_DAY maps straight onto the picker without an AM/PM step.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(layout)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only year through minute come from the pickers. Seconds and milliseconds
						// keep their start values, which matters only for a pattern that prints
						// them.
						calendar.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat(format).format(calendar.getTime()));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
