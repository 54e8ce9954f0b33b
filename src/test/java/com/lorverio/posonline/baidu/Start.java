package com.lorverio.posonline.baidu;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverio.posonline.baidu.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import posservice.Servers;

/**
 * The app's start here (README: mvn test -Dtest=Start): starts the server replacements, boots the app under
 * Robolectric as Android would (LogAppliction, then the launcher GuideActivity) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The servers start before the app boots, so its first requests find them.
		Servers.start();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		System.out.println("Screen: " + guide.getClass().getSimpleName());
		print(guide.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		try {
			// An id set in code has no entry name, so the lookup throws and the id stays empty.
			id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			// an id from code, with no name
		}
		// Also covers TextView subclasses such as buttons and input fields.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
