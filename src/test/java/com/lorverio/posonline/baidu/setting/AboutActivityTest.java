/*
 * Drives the About screen, reached from Settings, through two update checks. The first runs while
 * the server reports the app's own version and only toasts that the app is current. Then the
 * server's data is rewritten with a higher version, and the offered update is accepted, downloaded
 * and handed to the package installer. Helpers such as openSettings, nextStarted, waitFor and
 * toasted come from AppTestSupport.
 */
package com.lorverio.posonline.baidu.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import com.lorverio.posonline.baidu.AppTestSupport;
import com.lorverio.posonline.baidu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import posservice.Servers;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestSupport {

	@Test
	public void aboutShowsTheVersionAndOffersANewerOneWhichIsDownloadedAndInstalled() throws Exception {
		SettingActivity settings = openSettings("358899051234567");
		settings.findViewById(R.id.about_layout).performClick();
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(settings)).setup().get();
		assertEquals("版本 1.0", text(about.findViewById(R.id.version_now)));
		about.findViewById(R.id.check_update).performClick();
		waitFor(() -> toasted("已经是最新版本"));

		// the server's data now has version 2
		File data = File.createTempFile("data", ".json");
		data.deleteOnExit();
		// Copies the server's data file, read relative to the working directory, and raises only
		// version.version to 2 so the next check sees a newer release.
		JSONObject newer = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), "UTF-8"));
		newer.getJSONObject("version").put("version", 2);
		Files.write(data.toPath(), newer.toString().getBytes("UTF-8"));
		// The property is set only around the restart and cleared right after, so it is unset
		// again for the rest of the run.
		System.setProperty("posservice.data", data.getPath());
		Servers.restart();
		System.clearProperty("posservice.data");
		about.findViewById(R.id.check_update).performClick();
		// The offer dialog appears only after an asynchronous server reply, so the test polls for
		// it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted(about);
		// Once the install intent has been taken, the latest dialog is the download dialog, not
		// the offer.
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("app.apk", install.getData().getLastPathSegment());
		// At least 32 KiB shows that a real file was written to the path in the intent's URI.
		assertTrue(new File(install.getData().getPath()).length() >= 32 * 1024);
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
	}
}
