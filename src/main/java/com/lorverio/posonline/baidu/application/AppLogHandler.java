/*
 * A singleton that chains into the default uncaught-exception handler. init stores the context and
 * whatever handler is installed at that moment, then installs itself. Each uncaught exception is
 * logged with the thread and package name and then passed to that earlier handler.
 */
package com.lorverio.posonline.baidu.application;

import android.content.Context;
import android.util.Log;

/** Logs uncaught exceptions, then hands them on to the handler that was installed before. */
public class AppLogHandler implements Thread.UncaughtExceptionHandler {

	private static AppLogHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	public static synchronized AppLogHandler getInstance() {
		if (instance == null) {
			instance = new AppLogHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a repeated init storing this handler as its own predecessor, which would
		// make uncaughtException call itself endlessly.
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppLogHandler", "uncaught exception in " + thread.getName() + " ("
				+ context.getPackageName() + ")", ex);
		// With no earlier handler, the exception is only logged and goes no further.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
