package com.lorverio.posonline.baidu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Times are shown and exchanged as "yyyy-MM-dd HH:mm:ss", dates as "yyyy-MM-dd".
 */
public class TimeUtil {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** True when the text is made of digits only (e.g. an IMEI or a phone number). */
	public boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}

	/** Millis of a "yyyy-MM-dd HH:mm:ss" time, or 0 when the text is not such a time. */
	public long convertTimeToLong(String time) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getStringFromLong(long millis) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(millis));
	}

	/** The current time, "yyyy-MM-dd HH:mm:ss". */
	public static String getStringDate() {
		return getStringFromLong(System.currentTimeMillis());
	}

	/** Today, "yyyy-MM-dd". */
	public String getStringDateShort() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/** Start of the day a week ago. */
	public String getAWeekStartTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		return new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime()) + " 00:00:00";
	}

	/** End of today. */
	public String getAWeekEndTime() {
		return getStringDateShort() + " 23:59:59";
	}

	/** Start of the day a month ago. */
	public String getAMonthStartTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		return new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime()) + " 00:00:00";
	}

	/** End of today. */
	public String getAMonthEndTime() {
		return getStringDateShort() + " 23:59:59";
	}
}
