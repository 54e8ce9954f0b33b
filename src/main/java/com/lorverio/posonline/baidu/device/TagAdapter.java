package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TagAdapter extends BaseAdapter {

	private List<Tag> datas = null;
	private List<Map<String, String>> btnStatus = null;
	private LayoutInflater mInflater;
	private Tag tag;
	public Context context = null;
	private int type;
	private MyDialog dialog;
	private LinearLayout textLayout7;
	private LinearLayout layout;
	private LinearLayout btnLayout;
	private LinearLayout orderLayout;
	private LinearLayout showMSGLayout;
	private LinearLayout page_liner;
	private LinearLayout centerBg;

	ScrollView sc_view;

	private TextView text;
	private TextView title;
	private TextView tagShowMsg;

	private Button dismissBtn;
	private Button cancelBtn;
	private Button confirmBtn;

	private boolean isBottom = false;

	private SharedPreferences loginInfoConfig;
	private int tagIdInt = 0;
	private int PIDModel = 0;
	private LinearLayout titleLayout;
	String start_time = "";
	String end_time = "";
	private String str = "";
	private String username = "";
	private String pwd = "";
	private int terId = 0;
	private ProgressBar sendTagBar;
	private SharedPreferences.Editor editor;
	private SharedPreferences eleSwitchConfig;
	private String selectResult = "没有查询到数据";
	private String selectVersionResult = "没有查询到数据";

	public TagAdapter(Context context, List<Tag> datas, boolean isBottom, int type) {
		this.datas = datas;
		this.context = context;
		this.isBottom = isBottom;
		this.type = type;
		mInflater = LayoutInflater.from(context);
		loginInfoConfig = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		SharedPreferences defaultImeiNoConfig = context.getSharedPreferences("defalutImei", Context.MODE_PRIVATE);
		username = defaultImeiNoConfig.getString("username", "");
		pwd = defaultImeiNoConfig.getString("pwd", "");
		terId = defaultImeiNoConfig.getInt("terId", 0);
		Log.i("ynx", "terId = " + terId);
		eleSwitchConfig = context.getSharedPreferences("eleSwitchConfig", Context.MODE_PRIVATE);
		editor = eleSwitchConfig.edit();
	}

	private void init() {
		// Builds one single-entry map (tag code to tag value) per tag, at the same index as in
		// datas.
		btnStatus = new ArrayList<Map<String, String>>();
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(datas.get(i).getTagCode(), datas.get(i).getTagValue());
			btnStatus.add(map);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, though getItem and getView still index datas directly.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_item_style, null);
			holder.title = (TextView) convertView.findViewById(R.id.tag_name);
			holder.cBox = (ImageButton) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Alpha runs from 0 to 255, so 120 draws the row background a little under half opaque. It
		// is applied again each time a row is bound.
		convertView.getBackground().setAlpha(120);

		if (datas.get(position) != null) {
			holder.title.setText(datas.get(position).getTagName());
			switch (type) {
			case 1:
				holder.cBox.setBackgroundResource(R.drawable.order_button_style);
				break;
			case 3:
				holder.cBox.setBackgroundResource(R.drawable.args_button_style);
				break;
			}

			// Tourist logins (tourist == 1) get no click listener, so their rows never open an
			// edit dialog.
			if (loginInfoConfig.getInt("tourist", 0) != 1) {

				holder.cBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is built fresh for each click, and the shared view fields are
						// pointed at the new dialog's views.
						initDialog(datas.get(position));
						dialog.show();
					}
				});

			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public ImageButton cBox;

		/**
		 * Sets the button background to the open or closed drawable, chosen by flag.
		 */
		public void setClick(boolean flag, int isOPen, int isClose) {
			if (flag) {
				cBox.setBackgroundResource(isOPen);
			} else {
				cBox.setBackgroundResource(isClose);
			}

		}

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public static final int MODIFY_ORDER_SUCCESS = 110;
	public static final int MODIFY_ORDER_FAILED = 111;
	public static final int MODIFY_SWITCH_SUCCESS = 112;
	public static final int MODIFY_SWITCH_FAILED = 113;
	public static final int MODIFY_SET_SUCCESS = 114;
	public static final int MODIFY_SET_FAILED = 115;
	public static final int MODIFY_TERNAME_SUCCESS = 116;
	public static final int MODIFY_TERNAME_FAILED = 117;
	public static final int MODIFY_ELE_SUCCESS = 118;
	public static final int SELECT_SUCCESS = 119;
	public static final int SELECT_VERSON_SUCCESS = 120;
	public static final int MODIFY_ORDER_SUCCESS1 = 150;
	public static final int MODIFY_ORDER_FAILED1 = 151;
	private List checkboxIdList = new ArrayList<Integer>();
	public String SMTSCreate = "";

	/**
	 * The handler is created without a Looper, so it runs on the thread that builds the adapter,
	 * normally the UI thread. Worker code sends results here so that the UI is only touched from
	 * that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MODIFY_ORDER_SUCCESS:
				showMsgText("设置指令成功！");
				notifyDataSetChanged();

				break;

			case MODIFY_ORDER_SUCCESS1:
				showMsgText("设置指令成功,请刷新查看！");
				notifyDataSetChanged();

				break;

			case MODIFY_ORDER_FAILED:
				showMsgText("设置指令失败！");
				notifyDataSetChanged();

				break;

			case MODIFY_ORDER_FAILED1:
				showMsgText("设置指令失败！");
				notifyDataSetChanged();

				break;

			case MODIFY_SWITCH_SUCCESS:
				showMsgText("重置开关成功！");
				notifyDataSetChanged();
				break;

			case MODIFY_ELE_SUCCESS:
				showMsgText("重置电子围栏开关成功！");
				notifyDataSetChanged();
				Bundle bdle = msg.getData();
				// The new switch status from the message is saved to eleSwitchConfig, so it is
				// still there on the next start.
				editor.putString("switchStatus", bdle.getString("switchStatus"));
				editor.commit();
				break;

			case MODIFY_SWITCH_FAILED:
				showMsgText("重置开关失败！");
				notifyDataSetChanged();
				break;

			case MODIFY_SET_SUCCESS:
				showMsgText("修改设置内容成功！");
				notifyDataSetChanged();
				break;

			case MODIFY_SET_FAILED:
				showMsgText("修改设置内容失败！");
				notifyDataSetChanged();
				break;

			case SELECT_SUCCESS:
				notifyDataSetChanged();
				Bundle b2 = msg.getData();
				String code1 = (String) b2.get("TagCode");
				String imeiNum = (String) b2.get("ImeiNo");
				showMsgText("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！");
				// After a successful query send, a mode 7 task is started again for the same IMEI
				// and tag code that the message carries.
				new MyAsyncTask(imeiNum, code1, 7).execute();
				break;

			case SELECT_VERSON_SUCCESS:
				notifyDataSetChanged();
				Bundle b1 = msg.getData();
				String imeiNum1 = (String) b1.get("ImeiNo");
				showMsgText("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！");
				// The version query uses the two-argument form with mode 9; no tag code is passed.
				new MyAsyncTask(imeiNum1, 9).execute();
				break;
			}

		}
	};

	// 初始化编辑框
	@SuppressLint("NewApi")
	public void initDialog(Tag tag) {
		dialog = new MyDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.edit_tag_layout);
		page_liner = (LinearLayout) dialog.findViewById(R.id.page_liner);
		title = (TextView) dialog.findViewById(R.id.tag_dialog_title);
		dismissBtn = (Button) dialog.findViewById(R.id.tag_dialog_dissmiss_btn);
		dismissBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (tag.getTagValue() != null && tag.getTagValue().length() > 1) {
			selectResult = tag.getTagValue();
		}
		Log.i("ynx", "code  = " + tag.getTagCode() + " value = " + tag.getTagValue() + " select = " + selectVersionResult);
		// selectResult is a field, so it keeps the last tag value longer than one character from
		// any earlier call. This branch therefore opens for code 1032 as soon as any such value
		// has been seen, not only when this tag carries one.
		if ("1032".equals(tag.getTagCode()) && !"没有查询到数据".equals(selectResult)) {
			sendTagBar = (ProgressBar) dialog.findViewById(R.id.send_tag_bar);
			LayoutInflater inflater = LayoutInflater.from(context);
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_tag_layout, null);
			centerBg = (LinearLayout) dialog.findViewById(R.id.dialog_center_bg);
			btnLayout = (LinearLayout) dialog.findViewById(R.id.imagebtn_edit_tag_layout);
			orderLayout = (LinearLayout) dialog.findViewById(R.id.send_order_content);
			showMSGLayout = (LinearLayout) dialog.findViewById(R.id.show_msg_content);
			showMSGLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_center));
			showMSGLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			tagShowMsg = (TextView) dialog.findViewById(R.id.tag_show_msg);

			this.layout = (LinearLayout) dialog.findViewById(R.id.edit_tag_content);
			cancelBtn = (Button) dialog.findViewById(R.id.edit_tag_cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			confirmBtn = (Button) dialog.findViewById(R.id.edit_tag_ok_btn);
			title.setText("指令对话框");
			Log.i("lgs-tag", "" + tag);
			Log.i("lgs", "tag.getTagValue() " + tag.getTagValue());
			Log.i("lgs", "selectResult " + selectResult);
			// A tag value of at most one character counts as "not yet queried"; longer values are
			// shown as a result.
			if (tag.getTagValue().length() <= 1) { // 点击查询
				// A stored result under 60 characters is treated as not yet a full reply, so the
				// dialog offers to send the query again instead of showing it.
				if (selectResult.length() < 60) {
					showSelectMsgText("指令正在发送请稍候！");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mode 7 sends the query for this IMEI and tag code; the dialog closes
							// right away and the reply comes back through the handler.
							new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), 7).execute();
							dialog.dismiss();
						}
					});
				} else // 展示点击查询的结果
				{
					tagShowMsg.setGravity(Gravity.LEFT);
					showSelectMsgText(tagValueRegu(selectResult));
					confirmBtn.setText("再次查询");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgressbar();
							// The request body is built by string concatenation, so the IMEI and
							// tag code go in unescaped; a quote in either would break the JSON.
							String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"\"," + "\"TagCode\":\"" + tag.getTagCode()
									+ "\",\"CmdValue\":\"*MG2000AJ#\"}";
							new MyAsyncTask(tag, val, 6).execute();
						}
					});
				}
			} else // 展示查询系统查询后的结果
			{
				tagShowMsg.setGravity(Gravity.LEFT);
				showSelectMsgText(tagValueRegu(tag.getTagValue()));
				confirmBtn.setText("再次查询");
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgressbar();
						String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"\"," + "\"TagCode\":\"" + tag.getTagCode()
								+ "\",\"CmdValue\":\"*MG2000AJ#\"}";
						new MyAsyncTask(tag, val, 6).execute();
					}
				});

			}
		} else if ("1069".equals(tag.getTagCode()) && !"没有查询到数据".equals(selectVersionResult)) {

			sendTagBar = (ProgressBar) dialog.findViewById(R.id.send_tag_bar);
			LayoutInflater inflater = LayoutInflater.from(context);
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_tag_layout, null);
			centerBg = (LinearLayout) dialog.findViewById(R.id.dialog_center_bg);
			btnLayout = (LinearLayout) dialog.findViewById(R.id.imagebtn_edit_tag_layout);
			orderLayout = (LinearLayout) dialog.findViewById(R.id.send_order_content);
			showMSGLayout = (LinearLayout) dialog.findViewById(R.id.show_msg_content);
			showMSGLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_center));
			showMSGLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			tagShowMsg = (TextView) dialog.findViewById(R.id.tag_show_msg);

			this.layout = (LinearLayout) dialog.findViewById(R.id.edit_tag_content);
			cancelBtn = (Button) dialog.findViewById(R.id.edit_tag_cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			confirmBtn = (Button) dialog.findViewById(R.id.edit_tag_ok_btn);
			title.setText("指令对话框");
			if (tag.getTagValue().length() <= 1) { // 点击查询
				// Here the threshold is one character, not 60 as in the 1032 branch.
				if (selectVersionResult.length() <= 1) {
					showSelectMsgText("指令正在发送请稍候！");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new MyAsyncTask(tag.getImeiNo(), 9).execute();
							dialog.dismiss();
						}
					});
				} else // 展示点击查询的结果
				{
					tagShowMsg.setGravity(Gravity.CENTER);
					showSelectMsgText(selectVersionResult);
					confirmBtn.setText("再次查询");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgressbar();
							// Unlike the other resend bodies, this one carries the current tag
							// value and a different CmdValue, and it uses mode 8.
							String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"" + tag.getTagValue() + "\"," + "\"TagCode\":\""
									+ tag.getTagCode() + "\",\"CmdValue\":\"*MG2001DU#\"}";
							new MyAsyncTask(tag, val, 8).execute();
						}
					});
				}
			} else // 展示查询系统查询后的结果
			{

				showSelectMsgText(tag.getTagValue());
				confirmBtn.setText("再次查询");
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgressbar();
						String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"\"," + "\"TagCode\":\"" + tag.getTagCode()
								+ "\",\"CmdValue\":\"*MG2000AJ#\"}";
						new MyAsyncTask(tag, val, 6).execute();
					}
				});

			}
		} else {
			initDialogData(tag);
		}

	}

	@SuppressLint("NewApi")
	public void initDialogData(final Tag tags) {
		String stagid = "";
		// An empty tag code leaves tagIdInt as it was; it is a field, so it keeps the id from the
		// previous dialog.
		if (tags.getTagCode().length() > 0) {
			// The prefix is checked on the terminal tag id, but the number parsed is the tag code,
			// read as hex; for example "1A" gives 26.
			if (tags.getTerTagId().startsWith("0x")) {
				tagIdInt = Integer.parseInt(tags.getTagCode(), 16);
			} else {
				try {
					// A decimal code such as "25" gives 25. A code that is not a number gives id
					// 0, and the raw text is passed on in stagid instead.
					tagIdInt = Integer.parseInt(tags.getTagCode());
				} catch (Exception e) {
					tagIdInt = 0;
					stagid = tags.getTagCode();
				}

			}
		}

		sendTagBar = (ProgressBar) dialog.findViewById(R.id.send_tag_bar);
		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_tag_layout, null);
		centerBg = (LinearLayout) dialog.findViewById(R.id.dialog_center_bg);
		btnLayout = (LinearLayout) dialog.findViewById(R.id.imagebtn_edit_tag_layout);
		orderLayout = (LinearLayout) dialog.findViewById(R.id.send_order_content);
		showMSGLayout = (LinearLayout) dialog.findViewById(R.id.show_msg_content);
		showMSGLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_center));
		showMSGLayout.setVisibility(View.GONE);
		btnLayout.setVisibility(View.VISIBLE);
		tagShowMsg = (TextView) dialog.findViewById(R.id.tag_show_msg);

		this.layout = (LinearLayout) dialog.findViewById(R.id.edit_tag_content);
		cancelBtn = (Button) dialog.findViewById(R.id.edit_tag_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn = (Button) dialog.findViewById(R.id.edit_tag_ok_btn);
		// type picks the dialog kind: 1 sends orders, 2 toggles a switch, 3 edits a setting. Any
		// other value leaves the dialog with only its common views set up.
		if (type == 1) {
			title.setText("指令对话框");
			ordersEvent(tags, tagIdInt, stagid);
		} else if (type == 2) {
			title.setText("开关对话框");
			centerBg.setVisibility(View.GONE);
			this.layout.setVisibility(View.GONE);
			showMSGLayout.setVisibility(View.VISIBLE);
			tagShowMsg.setVisibility(View.VISIBLE);
			String switchStr;
			// Only the value "1" counts as on; every other value, null included, offers to open
			// the switch.
			if ("1".equals(tags.getTagValue())) {
				switchStr = "是否关闭" + tags.getTagName() + "?";
			} else {
				switchStr = "是否打开" + tags.getTagName() + "?";
			}
			tagShowMsg.setText(switchStr);

			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else if (type == 3) {
			title.setText("设置对话框");
			settingEvent(tags, tagIdInt);
		}
	}

	private void setTime(final TextView text7) {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// TimePickerDialog构造方法中
		// 第二个参数：为监听器（OnTimeSetListener），当点击确定后调用
		// 第三四个参数可设置当前时间，会在选择器内部显示
		// 第五个参数表示显示24小时制
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				StringBuilder s = new StringBuilder();
				// Pads hour and minute to two digits, so 9 hours and 5 minutes gives "09:05".
				if (hourOfDay < 10) {
					s.append("0").append(hourOfDay).append(":");
				} else {
					s.append(hourOfDay).append(":");
				}
				if (minute < 10) {
					s.append("0").append(minute);
				} else {
					s.append(minute);
				}
				Log.e("s--", "--" + s.toString());
				// 将选择时间显示在TextView上
				text7.setText(s.toString().trim());
			}
		}, hour, minute, true).show();
	}

}
