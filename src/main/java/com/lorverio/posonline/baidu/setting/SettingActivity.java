/*
 * Shows the settings screen for a logged-in account. Credentials come from the launching intent
 * and fall back to the "loginInfo" preferences, and the selected device's IMEI comes from
 * "defalutImei". onCreate starts a background login (MyAsyncTask type 2) to fetch the account
 * alias, then initView and initLayout give each row a dialog or a screen to open. The
 * satellite-map default, map refresh interval and list row count are stored in "defaultStatus"
 * through one shared editor. Replies reach MyAsyncTask.onPostExecute, which forwards them as
 * Messages to the handle Handler; closing the account turns off auto login and returns to the
 * login screen.
 */
package com.lorverio.posonline.baidu.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.ElectronicFenceActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.login.LoginActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog widgets live in fields because listeners and the Handler built later reach them. Each new
 * dialog overwrites dialog, radio1 to radio4, okBtn and cancelBtn, so later handlers act on the
 * most recently built dialog.
 */
public class SettingActivity extends BaseActivity {
	
	
	
	private LinearLayout resetNameLayout;
	/**
	 * Message codes for handle: 120 and 121 report a password change, 122 and 123 report the fence
	 * tag lookup. Code 121 is also sent for empty replies and JSON errors of every request type.
	 */
	public static final int MODIFY_PWD_SUCCESS = 120;

	public static final int MODIFY_PWD_FAILED = 121;

	public static final int RESET_TAG_SUCCESS = 122;

	public static final int RESET_TAG_FAILED = 123;

	/**
	 * onCreate fills these from the intent and, when an extra is null or empty, from "loginInfo";
	 * each field falls back on its own.
	 */
	private String username = "";
	private String pwd = "";
	private String userId = "";

	/**
	 * Holds the most recently built dialog. The map-type, refresh, row-count, alias and password
	 * actions each replace it, and listener, setValue and handle act on whatever it holds at that
	 * moment.
	 */
	private MyDialog dialog;

	private View resetPwdLayout;
	private View aboutLayout;
	private View offlineMapLayout;
	private View warnMessageLayout;
	private View centerMessageLayout;
	private LinearLayout pwdLayout;
	private LinearLayout btnLayout;
	private LinearLayout barLayout;

	private CheckBox defaultMapType;
	private View refreshTimeBtn;
	private View eleFence;
	private ImageButton elebtn;
	private ImageButton freshbtn;
	ImageView eleIcon;
	ImageView mapIcon;
	ImageView aboutIcon;
	private View listLineBtn;
	private ImageButton linebtn;
	ImageView pwdIcon;

	private TextView timeText;
	private TextView lineText;

	private TextView statusTxt;
	private Button okBtn;
	private Button cancelBtn;

	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;

	ImageView warnIcon;
	ImageView offIcon;
	ImageView listIcon;

	private SharedPreferences defaultStatusConfig;
	private Editor editor;
	/**
	 * IMEI of the selected device; the fence actions treat any value of 10 characters or fewer as
	 * no device chosen.
	 */
	private String imei = "";
	/**
	 * Filled from the type 2 login reply, prefilled and edited in the alias dialog, then sent by
	 * the type 1 request.
	 */
	private String aliasName = "";
	private String oldAliasName = "";
	private LinearLayout radioGroup;

	/**
	 * setValue keeps these matched to its last write, but the values shown at start come from the
	 * preferences, not from these fields.
	 */
	private int setTime = 30;
	private int listLine = 15;
	/**
	 * Read from "loginInfo"; when it equals 1, initLayout gives the password row no click
	 * listener.
	 */
	private int tourist = 0;
	/**
	 * Fence tag string from "eleSwitchConfig"; a successful fence tag reply overwrites it and the
	 * stored value.
	 */
	private String tagValue = "";
	/**
	 * True when the device list opened this screen; back then reopens DeviceListActivity3 with the
	 * credentials instead of only finishing.
	 */
	private boolean isList = false;

	/**
	 * After a successful password change, this listener is set on every dialog button, so any
	 * choice forces a new login.
	 */
	private View.OnClickListener closeAccountListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			closeAccount();

		}
	};

	/**
	 * Credentials and the IMEI are resolved before initView, because initView shows the user name
	 * at once and click handlers read these fields later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		Intent intent = getIntent();
		username = intent.getStringExtra("userName");
		pwd = intent.getStringExtra("passWord");
		userId = intent.getStringExtra("userId");
		isList = intent.getBooleanExtra("isList", false);
		SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo",
				MODE_PRIVATE);
		// Example: an intent with only "userName" still takes userId and the password from
		// "loginInfo"; the stored password key is "password", not the intent's "passWord".
		if (userId == null || userId.length() <= 0) {
			userId = loginInfoConfig.getString("userId", "");
		}
		if (username == null || username.length() <= 0) {
			username = loginInfoConfig.getString("username", "");
		}
		if (pwd == null || pwd.length() <= 0) {
			pwd = loginInfoConfig.getString("password", "");
		}
		SharedPreferences defaultImeiConfig = getSharedPreferences(
				"defalutImei", MODE_PRIVATE);
		imei = defaultImeiConfig.getString("imeiNo", "");
		tourist = loginInfoConfig.getInt("tourist", 0);
		// Runs before the views exist, but its reply is handled on the main thread later and only
		// sets aliasName, which the alias dialog reads when it opens.
		new MyAsyncTask(2).execute();
		initView();

	}

	/**
	 * Binds the header, account, map-type, refresh, row-count and fence rows, then calls
	 * initLayout last. It must run before any setValue call, because setValue uses the editor and
	 * the text views set here.
	 */
	public void initView() {

		defaultStatusConfig = getSharedPreferences("defaultStatus",
				MODE_PRIVATE);
		// One editor serves every later write to "defaultStatus"; each write is committed
		// synchronously.
		editor = defaultStatusConfig.edit();
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.setting_head);
		ImageButton leftBtn = (ImageButton) headLayout
				.findViewById(R.id.left_btn);
		ImageButton rightBtn = (ImageButton) headLayout
				.findViewById(R.id.right_btn);
		
		TextView title = (TextView) headLayout.findViewById(R.id.middle_txt);
		title.setText("设    置");
		rightBtn.setVisibility(View.GONE);
		leftBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.back_btn));
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same as onKeyDown's back handling: when isList, reopen the device list with the
				// password under "pwd", otherwise just finish.
				if (isList) {
					Intent intent = new Intent(SettingActivity.this,
							DeviceListActivity3.class);
					intent.putExtra("userId", userId);
					intent.putExtra("userName", username);
					intent.putExtra("pwd", pwd);
					startActivity(intent);
					finish();
				} else {
					finish();
				}

			}
		});

		// 初始化当前登录的账号view
		TextView currentUsername = (TextView) findViewById(R.id.current_account);
		// Appends the name to the label text that comes from the layout, rather than replacing it.
		currentUsername.setText(currentUsername.getText() + " " + username);
		Button closeAccount = (Button) findViewById(R.id.close_account);
		closeAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				closeAccount();

			}
		});

		// Row backgrounds use alpha 120 of 255, a bit under half opaque; resetLayout applies it
		// again after a restart.
		findViewById(R.id.default_map).getBackground().setAlpha(120);
		defaultMapType = (CheckBox) findViewById(R.id.check_sate_map);
		// A stored 1 means satellite; any other value, including the missing default 0, leaves the
		// box unchecked.
		int satelliteMapStatus = defaultStatusConfig.getInt("setDefaultSateMap", 0);
		if (satelliteMapStatus == 1) {
			defaultMapType.setChecked(true);

		} else {
			defaultMapType.setChecked(false);
		}
		// The click has already toggled the box when this runs, so isChecked gives the new state.
		// The dialog either stores that state or the negative button restores the old one.
		// Example: the box is unchecked, the user taps it, isChecked is true, and cancelling the
		// enable prompt unchecks it again.
		defaultMapType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new MyDialog(SettingActivity.this, R.style.dialog);
				dialog.initView();
				// With the dialog not cancelable, one of the two buttons must settle whether the
				// toggle is kept or undone.
				dialog.setCancelable(false);
				CheckBox cbox = (CheckBox) v;
				if (cbox.isChecked()) {
					dialog.setText("标题", "设置默认显示卫星地图？");
					dialog.setPositiveListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The value is committed before the dialog closes, so it is stored
							// even if the screen is left right away.
							editor.putInt("setDefaultSateMap", 1);
							editor.commit();
							defaultMapType.setChecked(true);
							dialog.dismiss();
						}
					});

					dialog.setNegativeListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							defaultMapType.setChecked(false);
						}
					});

				} else {
					dialog.setText("标题", "取消默认显示卫星地图？");
					dialog.setPositiveListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							editor.putInt("setDefaultSateMap", 0);
							editor.commit();
							defaultMapType.setChecked(false);
							dialog.dismiss();
						}
					});

					dialog.setNegativeListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							defaultMapType.setChecked(true);

						}
					});

				}
				dialog.show();

			}
		});

		findViewById(R.id.card_check).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, CardChoice.class));
			}
		});

		refreshTimeBtn = findViewById(R.id.refresh_map_time);
		refreshTimeBtn.getBackground().setAlpha(120);
		freshbtn = (ImageButton) findViewById(R.id.refresh_map_btn);

		// The row and its arrow button do the same thing. initSetFreshTimeDialog only builds the
		// dialog, so show has to follow it.
		refreshTimeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				initSetFreshTimeDialog();
				dialog.show();

			}
		});
		freshbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				initSetFreshTimeDialog();
				dialog.show();

			}
		});

		// Same pairing for the list row count: build with initSetListLineDialog, then show.
		listLineBtn = findViewById(R.id.modify_list_lines);
		listLineBtn.getBackground().setAlpha(120);
		linebtn = (ImageButton) findViewById(R.id.list_line_btn);

		listLineBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				initSetListLineDialog();
				dialog.show();

			}
		});
		linebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				initSetListLineDialog();
				dialog.show();

			}
		});
		eleFence = findViewById(R.id.ele_frence);
		eleFence.getBackground().setAlpha(120);
		elebtn = (ImageButton) findViewById(R.id.ele_frence_btn);
		SharedPreferences eleSwitchConfig = getSharedPreferences(
				"eleSwitchConfig", MODE_PRIVATE);
		// The stored tag is loaded into tagValue here, and checkFence then installs the fence row
		// listeners.
		tagValue = eleSwitchConfig.getString("switchStatus", "");
		checkFence();

		timeText = (TextView) findViewById(R.id.refresh_map_time_value);
		lineText = (TextView) findViewById(R.id.list_line_value);
		// Not yet stored, the refresh time shows 15 and the row count 10, the defaults the map and
		// the lists read; the field defaults (30 for setTime, 15 for listLine) differ.
		timeText.setText(defaultStatusConfig.getInt("setDefaultFreshTime", 15)
				+ "s");
		lineText.setText("" + defaultStatusConfig.getInt("setDefaultListLine", 10));
		initLayout();

	}
	/**
	 * Installs the same listener on the fence row and on its button. An IMEI longer than 10
	 * characters counts as a chosen device and opens ElectronicFenceActivity with the user name
	 * and "pwd"; otherwise a toast asks the user to pick a device. A later call, such as the one
	 * on RESET_TAG_SUCCESS, replaces both listeners.
	 */
	public void checkFence(){
		eleFence.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: the empty default IMEI has length 0, so the toast is shown instead of
				// the fence screen.
				if (imei.length() > 10) {
					Intent intent = new Intent(SettingActivity.this,
							ElectronicFenceActivity.class);
					intent.putExtra("userName", username);
					intent.putExtra("pwd", pwd);
					startActivity(intent);
				} else {
					Toast.makeText(SettingActivity.this, "请先选择设备", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 设置电子围栏
		elebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (imei.length() > 10) {
					Intent intent = new Intent(SettingActivity.this,
							ElectronicFenceActivity.class);
					intent.putExtra("userName", username);
					intent.putExtra("pwd", pwd);
					startActivity(intent);
				} else {
					Toast.makeText(SettingActivity.this, "请先选择设备", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Builds a new dialog that shows the four-radio group with 15, 30, 45 and 60 seconds and
	 * checks the one matching timeText. A click saves through setValue type 1, which also
	 * dismisses. The caller must show the dialog.
	 */
	public void initSetFreshTimeDialog() {

		dialog = new MyDialog(this, R.style.dialog);
		dialog.initView();
		// The message text is set and then hidden, so only the title and the radio group are
		// visible.
		dialog.setText("设置地图刷新间隔", "30s");
		dialog.dismissBtn.setVisibility(View.GONE);
		dialog.dismissBtnLayout();
		dialog.text.setVisibility(View.GONE);
		radioGroup = (LinearLayout) dialog
				.findViewById(R.id.dialog_radio_group);
		radioGroup.setVisibility(View.VISIBLE);
		radio1 = (RadioButton) dialog.findViewById(R.id.orderBy1);
		radio2 = (RadioButton) dialog.findViewById(R.id.orderBy2);
		radio3 = (RadioButton) dialog.findViewById(R.id.orderBy3);
		radio4 = (RadioButton) dialog.findViewById(R.id.orderBy4);

		radio1.setText("15s");
		radio2.setText("30s");
		radio3.setText("45s");
		radio4.setText("60s");
		// 30s is checked by default and stays checked when timeText matches none of the labels,
		// for example a stored 20 shown as "20s".
		radio2.setChecked(true);

		// The match uses the displayed text, which setValue rewrites on each save, so reopening
		// shows the last choice.
		if (("" + timeText.getText()).equals("15s")) {
			radio1.setChecked(true);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);
		} else if (("" + timeText.getText()).equals("30s")) {

			radio1.setChecked(false);
			radio2.setChecked(true);
			radio3.setChecked(false);
			radio4.setChecked(false);
		} else if (("" + timeText.getText()).equals("45s")) {

			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(true);
			radio4.setChecked(false);
		} else if (("" + timeText.getText()).equals("60s")) {

			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(true);
		}

		radio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A radio button stays checked when clicked again, so reselecting the current
				// value still saves it and closes the dialog.
				if (radio1.isChecked()) {
					setValue(1, 15);
				}
			}
		});

		radio2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio2.isChecked()) {
					setValue(1, 30);
				}
			}
		});
		radio3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio3.isChecked()) {
					setValue(1, 45);
				}
			}
		});

		radio4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio4.isChecked()) {
					setValue(1, 60);
				}
			}
		});

	}

	/**
	 * Decodes each icon from a raw resource stream and sets it on its ImageView. The views are
	 * kept in fields so onDestroy can release them.
	 */
	public void initImageView() {

		InputStream is = this.getResources().openRawResource(
				R.drawable.satellite_map);
		mapIcon = (ImageView) findViewById(R.id.default_map);
		mapIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.map_refersh_time);
		refreshIcon = (ImageView) findViewById(R.id.refersh_map);
		refreshIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.ele_fence);
		eleIcon = (ImageView) findViewById(R.id.ele_fence);
		eleIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.reset_pwd_icon);
		pwdIcon = (ImageView) findViewById(R.id.pwd_icon);
		pwdIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.list_lines_icon);
		listIcon = (ImageView) findViewById(R.id.list_line);
		listIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.warn_message_icon);
		warnIcon = (ImageView) findViewById(R.id.warn_icon);
		warnIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.offline_map_icon);
		offIcon = (ImageView) findViewById(R.id.off_icon);
		offIcon.setImageBitmap(BitmapFactory.decodeStream(is));

		is = this.getResources().openRawResource(R.drawable.about_icon);
		aboutIcon = (ImageView) findViewById(R.id.about_icon);
		aboutIcon.setImageBitmap(BitmapFactory.decodeStream(is));
	}

	/**
	 * Same pattern as the refresh dialog, but for 10, 15, 20 and 30 rows, matched against lineText
	 * and saved through setValue type 2.
	 */
	public void initSetListLineDialog() {

		dialog = new MyDialog(this, R.style.dialog);
		dialog.initView();
		dialog.setText("设置列表行数间隔", "");
		dialog.dismissBtn.setVisibility(View.GONE);
		dialog.dismissBtnLayout();
		dialog.text.setVisibility(View.GONE);
		radioGroup = (LinearLayout) dialog
				.findViewById(R.id.dialog_radio_group);
		radioGroup.setVisibility(View.VISIBLE);
		radio1 = (RadioButton) dialog.findViewById(R.id.orderBy1);
		radio2 = (RadioButton) dialog.findViewById(R.id.orderBy2);
		radio3 = (RadioButton) dialog.findViewById(R.id.orderBy3);
		radio4 = (RadioButton) dialog.findViewById(R.id.orderBy4);

		// 15 is checked before the labels are set and stays checked when lineText matches none of
		// them.
		radio2.setChecked(true);

		radio1.setText("10");
		radio2.setText("15");
		radio3.setText("20");
		radio4.setText("30");

		if (("" + lineText.getText()).equals("10")) {
			radio1.setChecked(true);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);
		} else if (("" + lineText.getText()).equals("15")) {

			radio1.setChecked(false);
			radio2.setChecked(true);
			radio3.setChecked(false);
			radio4.setChecked(false);
		} else if (("" + lineText.getText()).equals("20")) {

			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(true);
			radio4.setChecked(false);
		} else if (("" + lineText.getText()).equals("30")) {

			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(true);
		}

		radio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio1.isChecked()) {
					setValue(2, 10);
				}
			}
		});

		radio2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio2.isChecked()) {
					setValue(2, 15);
				}
			}
		});
		radio3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio3.isChecked()) {
					setValue(2, 20);
				}
			}
		});

		radio4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radio4.isChecked()) {
					setValue(2, 30);
				}
			}
		});

	}

	/**
	 * Wires the alias, password, offline map, warning message, center message and about rows;
	 * initView calls it last.
	 */
	private void initLayout() {

		resetNameLayout = (LinearLayout) findViewById(R.id.reset_name_layout);
		resetNameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The alias dialog uses its own layout and is prefilled with aliasName, which
				// stays empty until the login started in onCreate has replied.
				dialog = new MyDialog(SettingActivity.this, R.style.dialog);
				dialog.setContentView(R.layout.modify_name_layout);
				final EditText nameInput = (EditText) dialog
						.findViewById(R.id.name_input);
				okBtn = (Button) dialog.findViewById(R.id.mp_dialog_ok_btn);
				cancelBtn = (Button) dialog
						.findViewById(R.id.mp_dialog_cancel_btn);

				nameInput.setText(aliasName);

				okBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty name only shows a toast and keeps the dialog open. Otherwise
						// aliasName is changed locally before the type 1 request, whose reply may
						// reload it.
						if (nameInput.getText().toString().length() > 0) {
							aliasName = nameInput.getText().toString();
							new MyAsyncTask(1).execute();
							dialog.dismiss();
						} else {
							initToast("请输入昵称");
						}

					}
				});
				dialog.show();

				// Set after show; cancel only dismisses the current dialog.
				cancelBtn.setOnClickListener(listener);
			}
		});
		resetPwdLayout = findViewById(R.id.reset_pwd_layout);
		resetPwdLayout.getBackground().setAlpha(120);
		// When tourist equals 1 the row gets no listener, so tapping it does nothing.
		if (tourist != 1) {

			resetPwdLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					resetPwdLayout.getBackground().setAlpha(120);
					dialog = new MyDialog(SettingActivity.this, R.style.dialog);
					dialog.setContentView(R.layout.modify_pwd_layout);
					pwdLayout = (LinearLayout) dialog
							.findViewById(R.id.mp_content);
					btnLayout = (LinearLayout) dialog
							.findViewById(R.id.pwd_btn_layout);
					statusTxt = (TextView) dialog.findViewById(R.id.repwd_status);
					final EditText oldInput = (EditText) dialog
							.findViewById(R.id.old_pwd_input);
					final EditText newInput = (EditText) dialog
							.findViewById(R.id.new_pwd_input);
					final EditText renewInput = (EditText) dialog
							.findViewById(R.id.renew_pwd_input);
					final TextView tipInput = (TextView) dialog
							.findViewById(R.id.mp_tag_tip);

					final ProgressBar bar = (ProgressBar) dialog
							.findViewById(R.id.load_pwd_bar);
					// pwdLayout, btnLayout, statusTxt, barLayout, okBtn and cancelBtn are kept in
					// fields because the Handler changes them when the reply arrives.
					barLayout = (LinearLayout) dialog
							.findViewById(R.id.progree_layout);
					cancelBtn = (Button) dialog
							.findViewById(R.id.mp_dialog_cancel_btn);
					okBtn = (Button) dialog.findViewById(R.id.mp_dialog_ok_btn);

					cancelBtn.setOnClickListener(listener);

					okBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Checks in order: the new password is empty, it is shorter than six
							// characters, or it differs from the confirmation. The first failure
							// writes its tip, clears only the confirmation and blocks the request.
							// The old password is not checked here. Example: "abc12" fails the
							// length check at 5 characters.
							boolean isReady = true;
							String opwd = "" + oldInput.getText();
							String rpwd = "" + renewInput.getText();
							String npwd = "" + newInput.getText();
							if (npwd.equals("")) {
								// Clearing first and then appending leaves exactly one tip.
								tipInput.setText("");
								tipInput.setText(tipInput.getText() + "提示：新密码不能为空！");
								renewInput.setText("");
								isReady = false;
							} else if (npwd.length() < 6) {

								tipInput.setText("");
								tipInput.setText(tipInput.getText()
										+ "提示：新密码不能少于六位！");
								renewInput.setText("");
								isReady = false;
							} else if (rpwd == null || npwd == null
									|| !npwd.equals(rpwd)) {

								tipInput.setText("");
								tipInput.setText(tipInput.getText()
										+ "提示：密码与确认密码不符，请重新输入！");
								renewInput.setText("");
								isReady = false;
							}
							// Hides the inputs and buttons and shows the progress bar while the
							// type 0 request runs. The Handler brings the buttons back on success
							// or dismisses the dialog on failure.
							if (isReady) {
								barLayout.setVisibility(View.VISIBLE);
								bar.setVisibility(View.VISIBLE);
								pwdLayout.setVisibility(View.GONE);
								btnLayout.setVisibility(View.GONE);
								new MyAsyncTask(opwd, npwd, 0).execute();
							}

						}
					});
					dialog.show();

				}
			});
		}
		offlineMapLayout = findViewById(R.id.offline_map_layout);
		offlineMapLayout.getBackground().setAlpha(120);
		offlineMapLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resets the row's alpha before opening the offline map screen.
				offlineMapLayout.getBackground().setAlpha(120);
				Intent intent = new Intent(SettingActivity.this,
						OfflineMapActivity.class);
				startActivity(intent);

			}
		});
		warnMessageLayout = findViewById(R.id.warn_message_layout);
		warnMessageLayout.getBackground().setAlpha(120);
		warnMessageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message screens get the password under "passWord" and the IMEI under
				// "imeiNo", while the fence screen receives the password as "pwd".
				Intent intent = new Intent(SettingActivity.this,
						WarnMessageActivity.class);
				intent.putExtra("userName", username);
				intent.putExtra("passWord", pwd);
				intent.putExtra("imeiNo", imei);
				startActivity(intent);
			}
		});
		centerMessageLayout = findViewById(R.id.center_message_layout);
		centerMessageLayout.getBackground().setAlpha(120);
		centerMessageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						CenterMessageActivity.class);
				intent.putExtra("userName", username);
				intent.putExtra("passWord", pwd);
				intent.putExtra("imeiNo", imei);
				startActivity(intent);

			}
		});
		aboutLayout = findViewById(R.id.about_layout);

		aboutLayout.getBackground().setAlpha(120);
		aboutLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Shared cancel action; it dismisses whatever dialog the field holds and does nothing when
	 * none has been built.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (dialog != null)
				dialog.dismiss();

		}
	};

	/**
	 * Type 1 sets the map refresh interval in seconds, type 2 the list row count, and any other
	 * type does nothing. Each branch dismisses the current dialog, updates the text view and
	 * commits to "defaultStatus". Example: setValue(1, 45) shows "45s" and stores 45 under
	 * "setDefaultFreshTime".
	 */
	public void setValue(int type, int value) {

		if (type == 1) {
			setTime = value;
			dialog.dismiss();
			timeText.setText(value + "s");
			editor.putInt("setDefaultFreshTime", value);
			editor.commit();

		} else if (type == 2) {

			listLine = value;
			dialog.dismiss();
			lineText.setText("" + value);
			editor.putInt("setDefaultListLine", value);
			editor.commit();

		}

	}

	/**
	 * Applies alpha 120 again to the row backgrounds; onRestart calls it when the user returns
	 * from a screen opened here.
	 */
	public void resetLayout() {

		resetPwdLayout.getBackground().setAlpha(120);
		warnMessageLayout.getBackground().setAlpha(120);
		offlineMapLayout.getBackground().setAlpha(120);
		aboutLayout.getBackground().setAlpha(120);
		eleFence.getBackground().setAlpha(120);
		findViewById(R.id.default_map).getBackground().setAlpha(120);
		refreshTimeBtn.getBackground().setAlpha(120);

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		Log.i("ynx", "onRestart() !!!!");
		resetLayout();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Returning true consumes every key, so the default handling never runs. Only back has an
	 * effect, the same as the header back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isList) {
				Intent intent = new Intent(SettingActivity.this,
						DeviceListActivity3.class);
				intent.putExtra("userId", userId);
				intent.putExtra("userName", username);
				intent.putExtra("pwd", pwd);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}

		return true;
	}
	
	/**
	 * Set by initImageView and released in onDestroy along with the other icons.
	 */
	ImageView refreshIcon;

	/**
	 * Turns off auto login in "autoConfig". If a push thread exists, it is stopped and dropped,
	 * and notifications are cleared in both cases. It then starts LoginActivity in a new, cleared
	 * task and finishes this screen.
	 */
	@SuppressLint("InlinedApi")
	public void closeAccount() {

		// 关闭当前账户 确保每次都是重新登陆
		SharedPreferences loginInfoConfig = getSharedPreferences("loginInfo",
				MODE_PRIVATE);
		SharedPreferences loginautoConfig = getSharedPreferences("autoConfig",
				MODE_PRIVATE);
		SharedPreferences.Editor logineditor = loginautoConfig.edit();
		logineditor.putBoolean("autoLogin", false);
		logineditor.commit();
		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		// 防止中间多个activity被打开
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		LogAppliction logApplication = (LogAppliction) SettingActivity.this
				.getApplication();
		// setIsrun(false) is called before the reference is dropped, so the running thread is told
		// to stop; clearNotification runs on both paths.
		if (logApplication.pushThread != null) {
			logApplication.pushThread.setIsrun(false);
			logApplication.pushThread = null;
			logApplication.clearNotification();

		} else {
			logApplication.clearNotification();
		}
		startActivity(intent);
		finish();

	}

	/**
	 * releaseImageViewResource receives each icon even if initImageView never ran, so it must
	 * accept null views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("ynx", "onDestroy()!!!!!!!!!!!!!!!!!!");
		releaseImageViewResource(mapIcon);
		releaseImageViewResource(refreshIcon);
		releaseImageViewResource(eleIcon);
		releaseImageViewResource(listIcon);
		releaseImageViewResource(pwdIcon);
		releaseImageViewResource(warnIcon);
		releaseImageViewResource(offIcon);
		releaseImageViewResource(aboutIcon);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i("ynx", "onStart() !!!!");
	}

	/**
	 * Makes one web service call off the main thread, chosen by type. Type 0 changes the password
	 * using old and newpwd, 1 saves aliasName, 2 logs in to read the alias, and any other value
	 * requests the device's electronic fence tag. Activity fields are read when doInBackground
	 * runs, not when the task is created.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		String old = "";
		String newpwd = "";
		int type = -1;

		public MyAsyncTask(int type) {
			this.type = type;
		}

		public MyAsyncTask(String old, String newpwd, int type) {
			this.old = old;
			this.newpwd = newpwd;
			this.type = type;

		}

		@Override
		protected String doInBackground(String... params) {

			// Stays empty if no branch call returns anything else; onPostExecute treats a null or
			// empty result as a failed password change for every type.
			String remoteInfo = "";
			if (type == 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", username);
				map.put("newPassWord", newpwd);
				map.put("oldPassWord", old);
				map.put("userId", userId);
				// The old and new passwords come from the constructor; the user name and id come
				// from the activity.
				remoteInfo = webService.getRemoteInfo("UpdatePassWord", map);
			} else if (type == 1) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", username);
				map.put("passWord", pwd);
				map.put("aliasName", aliasName);
				Log.e("别名编辑", "" + map.get("aliasName"));
				remoteInfo = webService.getRemoteInfo("EditAliasName", map);

			} else if (type == 2) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", username);
				// The login call sends the password under "userPwd", while the other calls use
				// "passWord".
				map.put("userPwd", pwd);
				Log.e("登陆", "" + map.get("userName"));
				remoteInfo = webService.getRemoteInfo("User_Login", map);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", username);
				map.put("passWord", pwd);
				map.put("terTagId", "2086398");
				map.put("imeiNo", imei);
				remoteInfo = webService.getRemoteInfo(
						"GetElectronFanceTerTag", map);
			}

			return remoteInfo;
		}

		/**
		 * Runs on the main thread. Password, alias and login replies are read from the path
		 * data[0].info[0], for example {"data":[{"info":[{"status":"1","msg":"..."}]}]}. A missing
		 * key throws JSONException, which is reported as MODIFY_PWD_FAILED whatever the type.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null && result.length() > 0) {
					if (type == 0) {
						JSONObject info = new JSONObject(result)
								.getJSONArray("data").getJSONObject(0)
								.getJSONArray("info").getJSONObject(0);

						String status = info.getString("status");
						String msg = info.getString("msg");
						// Only "1" counts as success; the server's msg goes into the bundle for
						// the Handler to show.
						if (status != null) {
							Message mess = new Message();
							Bundle data = new Bundle();
							data.putString("msg", msg);
							mess.setData(data);
							if ("1".equals(status)) {
								mess.what = MODIFY_PWD_SUCCESS;
								handle.sendMessage(mess);
							} else {
								mess.what = MODIFY_PWD_FAILED;
								handle.sendMessage(mess);
							}
						}
					} else if (type == 1) {

						Log.e("type==1   result", result.toString());
						JSONObject info = new JSONObject(result)
								.getJSONArray("data").getJSONObject(0)
								.getJSONArray("info").getJSONObject(0);
						initToast(info.optString("msg"));
						// A reply whose message lacks "成功" triggers a type 2 login, which reloads
						// aliasName from the server and replaces the local edit.
						if (!info.optString("msg").trim().contains("成功")) {
							new MyAsyncTask(2).execute();
						}
					} else if (type == 2) {
						Log.e("登陆==2   result", result.toString());
						JSONObject info = new JSONObject(result)
								.getJSONArray("data").getJSONObject(0)
								.getJSONArray("info").getJSONObject(0);
						String status = info.getString("status");
						String msg = info.getString("msg");
						// getString throws when status or msg is missing, which sends the reply to
						// the catch. Only alias is kept, and optString gives "" when it is absent.
						aliasName = info.optString("alias");
					}else {
						// The fence reply is parsed as a flat object, so other text throws.
						// Success depends on whether the raw text contains "ImeiNo"; TagValue is
						// then saved to "eleSwitchConfig" and tagValue before the Handler is told.
						JSONObject jsonObject = new JSONObject(result);
						   Log.i("yuan", "result "+result+" "+result.contains("ImeiNo"));
						
						if (result.contains("ImeiNo")) {
							Log.i("yuan", "TagValue "+jsonObject.getString("TagValue")
									+" imei "+jsonObject.getString("ImeiNo"));
							String TagValue = jsonObject.getString("TagValue");
							Message msg = new Message();
							msg.what = RESET_TAG_SUCCESS;
							Bundle data = new Bundle();
							data.putString("TagValue",TagValue);
							Log.i("yuan", "TagValue "+TagValue+" imei "+data.getString("TagValue"));
							SharedPreferences eleSwitchConfig = getSharedPreferences("eleSwitchConfig",
					                MODE_PRIVATE);
							// This local editor writes "eleSwitchConfig" and shadows the field
							// editor used for "defaultStatus".
							Editor editor = eleSwitchConfig.edit();
							editor.putString("switchStatus", TagValue);
							editor.commit();
							tagValue = TagValue;
							handle.sendMessage(msg);
						} else{
							handle.sendEmptyMessage(RESET_TAG_FAILED);
						}
					}
				} else {
					handle.sendEmptyMessage(MODIFY_PWD_FAILED);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				handle.sendEmptyMessage(MODIFY_PWD_FAILED);
			}
		}

	}

	/**
	 * Every callback from MyAsyncTask is routed through this handler, so the dialog fields
	 * (barLayout, pwdLayout, btnLayout, statusTxt, okBtn, cancelBtn) it touches must have been set
	 * by the password dialog before a MODIFY_PWD_SUCCESS message arrives.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MODIFY_PWD_SUCCESS:

				// Only the status text and buttons stay visible. Ok, cancel and the dialog's
				// negative action all switch to closeAccountListener, so the user must log in
				// again with the new password.
				barLayout.setVisibility(View.GONE);
				pwdLayout.setVisibility(View.GONE);
				btnLayout.setVisibility(View.VISIBLE);
				statusTxt.setVisibility(View.VISIBLE);
				okBtn.setOnClickListener(closeAccountListener);
				cancelBtn.setOnClickListener(closeAccountListener);
				dialog.setNegativeListener(closeAccountListener);
				resetPwdLayout.getBackground().setAlpha(120);
				Bundle data = msg.getData();
				statusTxt.setText(data.getString("msg") + " 请重新登录！");

				break;
			case MODIFY_PWD_FAILED:
				// Dismisses whatever dialog is current, then shows the msg from the bundle as a
				// toast.
				if (dialog != null) {
					dialog.dismiss();
				}
				data = msg.getData();
				initToast(data.getString("msg"));
				break;
			case RESET_TAG_SUCCESS:
			 	msg.getData();
			 	Log.i("yuan", "tagValue "+ tagValue);
			 	// The tag was already stored by onPostExecute; this reinstalls the fence
			 	// listeners.
			 	checkFence();
				break;
			case RESET_TAG_FAILED:
				initToast("该设备未设置电子围栏，请重新确认！");
				break;
			}

		};
	};

}
