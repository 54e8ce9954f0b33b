/*
 * Runs a version check on a background thread. It reads the version and url elements of an XML
 * file, compares the version with the installed versionCode and stores the outcome. Then, on the
 * main thread, it either toasts that the app is current or shows an offer dialog. Accepting the
 * offer opens a progress dialog and starts a second thread that streams the apk into the app's
 * files dir. Progress updates, dismissal and the install intent are all posted back through one
 * main-looper Handler. The cancelUpdate flag is shared by the cancel button and the download loop,
 * and dialog holds whichever dialog was shown last.
 */
package com.lorverio.posonline.baidu.setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;

/**
 * Checks the app's version file on its service host, records in the "updateInfo" preferences
 * under "hasUpdate" whether a newer version exists (1 = newer version, 2 = up to date), and
 * unless hidden offers the update, downloads it and starts its installation.
 */
public class UpdateManager {

	private static final String VERSION_URL = "http://app.posservice.example:6060/version.xml";
	private static final String TAG = "UpdateManager";

	private Context mContext;
	/**
	 * Bound to the main looper, so background threads can post UI work whatever thread created
	 * this manager.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean hidden;
	/**
	 * Volatile because the cancel button writes it on the main thread while the download thread
	 * reads it on every loop pass.
	 */
	private volatile boolean cancelUpdate;
	private ProgressBar mProgress;
	/** The dialog on show (the offer or the download), so that callers can dismiss it. */
	public Dialog dialog;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** Hidden: only record the result, show nothing. */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** Reads the version file on a background thread; see the class comment. */
	public void getVersionFile() {
		new Thread() {
			@Override
			public void run() {
				try {
					String version = null, url = null;
					HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
					InputStream in = conn.getInputStream();
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					// Walks the whole document, so if a tag repeats its last value wins. A missing
					// version element leaves null, so parseInt throws and the check ends in the
					// catch below with nothing stored or shown.
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
						if (event == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
							version = parser.nextText().trim();
						} else if (event == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
							url = parser.nextText().trim();
						}
					}
					in.close();
					conn.disconnect();
					int current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Compares the server's integer with versionCode, not versionName. E.g. server
					// 12 against installed 11 gives true and stores 1, while equal values store 2.
					final boolean hasUpdate = Integer.parseInt(version) > current;
					mContext.getSharedPreferences("updateInfo", Context.MODE_PRIVATE).edit()
							.putInt("hasUpdate", hasUpdate ? 1 : 2).commit();
					final String apkUrl = url;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Hidden mode or a finishing activity skips all UI, so no dialog or
							// toast is attached to a closing screen. The preference has already
							// been written by then.
							if (hidden || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
								return;
							}
							if (hasUpdate) {
								showNoticeDialog(apkUrl);
							} else {
								Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
					// Network, parse and package failures are only logged; the stored preference
					// keeps its previous value.
					Log.e(TAG, "version check failed", e);
				}
			}
		}.start();
	}

	private void showNoticeDialog(final String apkUrl) {
		dialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						showDownloadDialog(apkUrl);
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	private void showDownloadDialog(String apkUrl) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// Reset so that a cancel from an earlier download does not stop this one at once.
		cancelUpdate = false;
		dialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						cancelUpdate = true;
					}
				})
				.setCancelable(false)
				.show();
		// Started after show() so that mProgress and dialog exist before the thread posts progress
		// or dismisses.
		downloadApk(apkUrl);
	}

	/** Downloads the apk into the app's files dir, showing the progress, then installs it. */
	private void downloadApk(final String apkUrl) {
		new Thread() {
			@Override
			public void run() {
				// Names the file after the url's last path segment, e.g. a url ending in /app.apk
				// gives files/app.apk.
				final File apkFile = new File(mContext.getFilesDir(), Uri.parse(apkUrl).getLastPathSegment());
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0, n;
					// The flag is checked before each read, so a cancel takes effect after at most
					// one more 4096-byte chunk; the streams are then closed as on a normal end.
					while (!cancelUpdate && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						count += n;
						// Percent of Content-Length computed in long to avoid int overflow on
						// large files, e.g. 1,048,576 of 2,097,152 bytes gives 50. An unknown
						// length (-1) shows 0 throughout.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					Log.e(TAG, "download failed", e);
					// Failure reuses the cancel flag so the posted step below dismisses without
					// installing.
					cancelUpdate = true;
				}
				// Posted after success, cancel or a caught failure alike, so the progress dialog
				// is dismissed in each of those cases.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (!cancelUpdate) {
							installApk(apkFile);
						}
					}
				});
			}
		}.start();
	}

	private void installApk(File apkFile) {
		apkFile.setReadable(true, false); // the installer reads it from our files dir
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file to the system installer, and NEW_TASK lets
		// startActivity work when mContext is not an activity.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
