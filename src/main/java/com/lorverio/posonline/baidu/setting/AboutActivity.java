/*
 * Shows the installed version name after the version label and wires the check-update button to
 * the inherited manager's getVersionFile, which does the checking and shows any dialogs.
 */
package com.lorverio.posonline.baidu.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;

/** The about screen: the installed version and a button that checks for an update. */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionNow = (TextView) findViewById(R.id.version_now);
		// If the package lookup throws, the label is shown alone instead of being left empty.
		try {
			versionNow.setText(getString(R.string.version) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			versionNow.setText(getString(R.string.version));
		}
		findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.getVersionFile();
			}
		});
	}
}
