package com.lorverio.posonline.baidu;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import posservice.Servers;

/** Starts the server replacements on fresh data for each test, and stops the app's push thread after it. */
public abstract class AppTestSupport {

	@Before
	public void startServers() throws Exception {
		Servers.restart();
	}

	@After
	public void stopPushThread() {
		LogAppliction app = (LogAppliction) RuntimeEnvironment.getApplication();
		if (app.pushThread != null) {
			app.pushThread.setIsrun(false);
		}
		// a push's notice is shown 5 s later: cancelled, so that its toast does not land in the next test
		if (app.timer != null) {
			app.timer.cancel();
		}
	}

	/** Runs the main looper until the condition holds (background tasks and servers answer meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The text of the app's custom toast (layout toast) shown last. */
	public static String lastToast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}
}
