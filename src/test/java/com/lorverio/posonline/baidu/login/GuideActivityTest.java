/*
 * Covers the first-run guide screen. The first start shows three pages, and its start button opens
 * LoginActivity and finishes the guide; a later start skips straight to login. Without an active
 * network, the guide's dialog opens the wireless settings on OK and goes on to login on cancel.
 */
package com.lorverio.posonline.baidu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestSupport {

	@Test
	public void firstRunShowsTheThreePagesAndTheNextStartGoesStraightToLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The start button is clicked on the last of the three pages.
		pager.setCurrentItem(2);
		guide.findViewById(R.id.btn_start).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The first run is already recorded, so this start forwards to login without showing the
		// pages.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void withoutNetworkTheDialogOffersTheSettingsOrGoesOnToLogin() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the guide show its no-network dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		Intent settings = shadowOf(guide).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
