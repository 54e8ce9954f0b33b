/*
 * Shows a slide-in dialog listing the institutions under a user as a tree. The constructor
 * resolves the user id and credentials and starts the GetNextAccounts request at once. show builds
 * the views lazily. When the reply arrives, onPostExecute parses it into FileBean entries and
 * posts to the handler, which either builds a SimpleTreeAdapter1 over them or shows the server's
 * message. The handler writes to views created in initDialog, so show must have run before the
 * reply is handled.
 */
package com.lorverio.posonline.baidu.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.tree.FileBean;
import com.lorverio.posonline.tree.SimpleTreeAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取下一级人员对话框
 */
public class RightLayoutDialog {
	/** 使用用户账号密码获取下一级人员成功 */
	public static final int LOAD_USERACCOUNT_SUCCESS = 115;
	/** 使用用户账号密码获取下一级人员失败 */
	public static final int LOAD_USERACCOUNT_FAILED = 116;

	/**
	 * Stays null until the first show and is set back to null by destroy.
	 */
	private SlideinDialog dialog;
	private View view;
	private Context context;
	private LinearLayout childAccountLayout;
	private ProgressBar loadUserAccount;
	// 用户ID
	private String userId = "";
	// 显示数据
	private ListView mlistView;
	// 登陆用户名
	private String username = "";
	// 登陆用密码
	private String pwd = "";

	private List<Node> list = new ArrayList<Node>();
	/**
	 * Filled by the fetch task with one FileBean per institution and passed to the tree adapter.
	 * Nothing here clears it, so destroy keeps the fetched data.
	 */
	private List<FileBean> mDatas = new ArrayList<FileBean>();
	private Node root;
	TextView nothing;

	/**
	 * A non-empty uid is used as the user id. An empty uid falls back to the userId saved in
	 * "loginInfo". The credentials always come from the same preferences.
	 */
	public RightLayoutDialog(Context context, String uid) {
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		if (uid.length() > 0)
			this.userId = uid;
		else
			this.userId = settings.getString("userId", "");
		username = settings.getString("username", "");
		pwd = settings.getString("password", "");
		 Log.i("yuan", "username = "+ username +" uid ="+userId);
		
		new MyAsyncTask().execute();
	}

	/**
	 * Builds the dialog only on the first call, so the width and height passed on later calls are
	 * ignored until destroy.
	 */
	public void show(int width, int height) {
		if (dialog == null) {
			initDialog(width, height);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses the dialog and drops it, so the next show inflates fresh views with a new size.
	 */
	public void destroy() {
		hide();
		dialog = null;
	}

	/**
	 * Closes when the user touches outside it. It starts with the progress bar showing and the
	 * account list hidden until the handler reacts to the reply.
	 */
	private void initDialog(int width, int height) {
		dialog = new SlideinDialog(context, R.style.DefaultDialog);
		dialog.setCanceledOnTouchOutside(true);
		view = LayoutInflater.from(context).inflate(R.layout.user_right_layout,
				null);
		dialog.setContentView(view);
		dialog.setWidth(width);
		dialog.setHeight(height);

		childAccountLayout = (LinearLayout) view
				.findViewById(R.id.child_account_layout);
		loadUserAccount = (ProgressBar) view
				.findViewById(R.id.load_accountdata_bar);
		nothing = (TextView) view.findViewById(R.id.nothing);
		childAccountLayout.setVisibility(View.GONE);
		loadUserAccount.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the GetNextAccounts request with the saved username, password and the resolved user id.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> args = new HashMap<String, String>();
			args.put("userName", username);
			args.put("passWord", pwd);
			args.put("userId", userId);
			return new MyWebService().getRemoteInfo(
					"GetNextAccounts", args);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean dataCount = false;
			if (result != null && result.length() > 0) {
				try {
					// Detects an error reply by its text. An error reply is an object whose
					// data[0].info[0].msg is sent to the handler as a failure message.
					if (result.contains("没有查到") || result.contains("查询异常")) {
						JSONObject json_info = new JSONObject(result);
						JSONArray json_data_array = json_info
								.getJSONArray("data");
						JSONObject json_info_array = json_data_array
								.getJSONObject(0);
						JSONArray getInfoJson = json_info_array
								.getJSONArray("info");
						 String msg = getInfoJson.getJSONObject(0).getString("msg");
						  Message message = new Message();
						  message.what = LOAD_USERACCOUNT_FAILED;
						  message.obj = msg;
						  handler.sendMessage(message);
						return;
					}
					// A normal reply is a top-level JSON array. The loop starts at index 1, so
					// element 0 is never read.
					JSONArray json_info_array = new JSONArray(result);
 					for (int i = 1; i < json_info_array.length(); i++) {
						JSONObject getInfoObject = json_info_array
								.getJSONObject(i);
						String Account = getInfoObject.optString("Account");
						String InstitutionName = getInfoObject
								.optString("InstitutionName");
						String InstitutionID = getInfoObject
								.optString("InstitutionID");
						String ParentInstitutionID = getInfoObject
								.optString("ParentInstitutionID");
						// Each element becomes a FileBean built from InstitutionID,
						// ParentInstitutionID and InstitutionName. The two IDs are parsed as ints,
						// so both must be numeric text.
						mDatas.add(new FileBean(Integer.parseInt(InstitutionID),
								Integer.parseInt(ParentInstitutionID),
								InstitutionName));
						Log.e("my_log", "uname = " + username + " acc =" + Account);
						// dataCount is set again on every element, so after the loop it reflects
						// only the last one. It is true when that Account is non-empty and differs
						// from the login name, ignoring case.
						if (Account.length() > 0
								&& !username.equalsIgnoreCase(Account)) {
							dataCount = true;
						} else
							dataCount = false;
					}

					if (dataCount) {
						handler.sendEmptyMessage(LOAD_USERACCOUNT_SUCCESS);
					} else {
						handler.sendEmptyMessage(LOAD_USERACCOUNT_SUCCESS);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Builds the tree adapter over the fetched FileBeans with 0 as its last argument, and attaches
	 * it to the id_tree list inside the inflated view. The two checked exceptions that constructor
	 * throws are printed.
	 */
	public void initListView() {
		Log.e("list.size()", list.size() + "");
		mlistView = (ListView) view.findViewById(R.id.id_tree);
		try {
			SimpleTreeAdapter1 mAdapter = new SimpleTreeAdapter1<FileBean>(
					mlistView, context, mDatas, 0);
			mlistView.setAdapter(mAdapter);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * On success it shows the list, hides the progress bar and the empty text, then builds the
	 * tree. On failure it hides both and shows the server's msg text in the empty view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_USERACCOUNT_SUCCESS:
				childAccountLayout.setVisibility(View.VISIBLE);
				loadUserAccount.setVisibility(View.GONE);
				nothing.setVisibility(View.GONE);
				initListView();
				break;
			case LOAD_USERACCOUNT_FAILED:
				childAccountLayout.setVisibility(View.GONE);
				loadUserAccount.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
				nothing.setText(msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
