package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.MyWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签适配器
 * 选择框的数据配置
 */
@SuppressLint("NewApi")
public class TagAdapter extends BaseAdapter {

	/**
	 * Rows come from this list by position. getCount treats null as empty, but getItem and getView
	 * index it directly, so it must hold at least position+1 entries whenever a row is bound.
	 */
	private List<Tag> datas = null;
	/**
	 * Filled by init(): one single-entry map per tag, from its code to its value, in the same
	 * order as datas, so an index into one matches the other.
	 */
	private List<Map<String, String>> btnStatus = null;
	private LayoutInflater mInflater;
	private Tag tag;
	/**
	 * Used to inflate rows, open preferences, load drawables, show toasts and create each dialog.
	 */
	public Context context = null;
	/**
	 * Chooses the row button background in getView (1 and 3 only) and which dialog initDialogData
	 * builds: 1 commands, 2 on/off switch, 3 settings. MyAsyncTask has its own field of the same
	 * name that hides this one inside the task.
	 */
	private int type;
	/**
	 * Replaced on every button tap by initDialog; all dialog view fields below are looked up from
	 * the current one, so handler messages always land in the newest dialog.
	 */
	private MyDialog dialog;
	private LinearLayout textLayout7;
	/**
	 * Container for the setting inputs. settingEvent shows it and the show* methods hide it. A
	 * local named layout hides this field in initDialog, initDialogData and some ordersEvent
	 * branches, which is why those spots write this.layout.
	 */
	private LinearLayout layout;
	/**
	 * Row holding the confirm and cancel buttons. It is hidden while a request runs or a result
	 * message shows, and showSelectMsgText keeps it visible.
	 */
	private LinearLayout btnLayout;
	/**
	 * Area for command prompts and for the CS parameter listing built by ordersEvent.
	 */
	private LinearLayout orderLayout;
	/**
	 * Message area holding tagShowMsg and the progress bar. Its background drawable switches
	 * between the center and bottom styles depending on what it shows.
	 */
	private LinearLayout showMSGLayout;
	private LinearLayout page_liner;
	private LinearLayout centerBg;

	/**
	 * Scroll area inside orderLayout; only the CS branch makes it visible, and the other command
	 * branches that touch it hide it.
	 */
	ScrollView sc_view;

	private TextView text;
	private TextView title;
	/**
	 * Message text inside showMSGLayout, written by showMsgText, showSelectMsgText and the switch
	 * dialog.
	 */
	private TextView tagShowMsg;

	/**
	 * Closes the dialog; initDialog wires it for every tag before any branching.
	 */
	private Button dismissBtn;
	private Button cancelBtn;
	private Button confirmBtn;

	private boolean isBottom = false;

	/**
	 * Preferences named "loginInfo". getView reads its "tourist" flag on every bind, and a value
	 * of 1 means that bind sets no click handler on the row button.
	 */
	private SharedPreferences loginInfoConfig;
	/**
	 * Numeric form of the opened tag's code, written by initDialogData; ordersEvent and
	 * settingEvent use it to pick a case. Codes that fail decimal parsing leave it 0.
	 */
	private int tagIdInt = 0;
	/**
	 * Id of the radio button last checked in a 1017 dialog. As a field it survives between
	 * dialogs, so confirming without changing the selection reuses the previous choice. Before any
	 * choice it is 0, which matches none of the radio ids and so sends an empty mode.
	 */
	private int PIDModel = 0;//标记 PID上传模式
	private LinearLayout titleLayout;
	/**
	 * Start and end of the last forbidden-period window confirmed in a 1082 dialog, as "HH:mm".
	 * They prefill that dialog when the tag value is not eight characters long.
	 */
	String start_time = "";
	String end_time = "";
	/**
	 * Scratch buffer for command parameters in the settingEvent confirm handlers. Each handler
	 * overwrites it before use, and several branches declare a local str that hides it.
	 */
	private String str = "";
	/**
	 * Credentials are read once in the constructor and sent with every web service call from
	 * MyAsyncTask; an existing adapter does not pick up later changes to the stored preferences.
	 */
	private String username = "";
	private String pwd = "";
	/**
	 * Device id from the same preferences; only the rename call (type 0) and the fence switch call
	 * (type 5) send it.
	 */
	private int terId = 0;
	/**
	 * Progress bar in the message area, shown by showProgressbar and hidden by both message
	 * methods.
	 */
	private ProgressBar sendTagBar;
	/**
	 * Editor for eleSwitchConfig; the handler stores "switchStatus" through it on
	 * MODIFY_ELE_SUCCESS and commits at once.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences eleSwitchConfig;
	/**
	 * A value equal to "没有查询到数据" means no 1032 result is held. initDialog compares against this
	 * exact string, so the initial value and that comparison must stay identical. onPostExecute
	 * replaces it whenever a reply contains "TagValue".
	 */
	private String selectResult = "没有查询到数据";
	/**
	 * Same no-data marker for 1069. onPostExecute sets it from "VerNo" after a successful type 9
	 * call, which sends initDialog down its own 1069 path on the next open.
	 */
	private String selectVersionResult = "没有查询到数据";

	/**
	 * Keeps the caller's list by reference, so changes to it show only after notifyDataSetChanged.
	 */
	public TagAdapter(Context context, List<Tag> datas, boolean isBottom, int type) {
		this.datas = datas;
		this.context = context;
		this.isBottom = isBottom;
		this.type = type;
		mInflater = LayoutInflater.from(context);
		// "loginInfo" is kept for the tourist check. The other two preference files are read right
		// here.
		loginInfoConfig = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// Username, password and terId are copied out of these preferences now, so they must be
		// stored before the adapter is built.
		SharedPreferences defaultImeiNoConfig = context.getSharedPreferences("defalutImei", Context.MODE_PRIVATE);
		username = defaultImeiNoConfig.getString("username", "");
		pwd = defaultImeiNoConfig.getString("pwd", "");
		terId = defaultImeiNoConfig.getInt("terId", 0);
		Log.i("ynx", "terId = " + terId);
		// The editor is opened once and reused for every later handler write.
		eleSwitchConfig = context.getSharedPreferences("eleSwitchConfig", Context.MODE_PRIVATE);
		editor = eleSwitchConfig.edit();
	}

	/**
	 * Not called from the constructor; btnStatus stays null until this runs.
	 */
	private void init() {
		btnStatus = new ArrayList<Map<String, String>>();
		// Pairs each tag's code with its current value. Duplicate codes become separate maps
		// rather than overwriting each other.
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(datas.get(i).getTagCode(), datas.get(i).getTagValue());
			btnStatus.add(map);
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view binds nothing instead of throwing.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Every row reports id 0, so the id cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses the holder stored in a recycled row, so findViewById runs only when a row is
		// first inflated.
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			// Inflated without a parent, so the XML root's layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.order_item_style, null);
			holder.title = (TextView) convertView.findViewById(R.id.tag_name);
			holder.cBox = (ImageButton) convertView.findViewById(R.id.tag_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Background alpha is set to 120 of 255 on every bind, whether the row is new or recycled.
		convertView.getBackground().setAlpha(120);

		// A null entry leaves a recycled row's title, background and click handler as they were
		// from the row it showed before.
		if (datas.get(position) != null) {
			holder.title.setText(datas.get(position).getTagName());
			// Types other than 1 and 3 keep the button background from the layout.
			switch (type) {
			case 1:
				holder.cBox.setBackgroundResource(R.drawable.order_button_style);
				break;
			case 3:
				holder.cBox.setBackgroundResource(R.drawable.args_button_style);
				break;
			}

			// Tourists get no handler from this bind. The flag is re-read on each bind, so a
			// change shows after the list redraws.
			if (loginInfoConfig.getInt("tourist", 0) != 1) {

				// position is captured as final, so the handler reads datas at tap time and opens
				// the dialog for whatever tag is at that position then.
				holder.cBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// initDialog must finish before show, because it sets every view field
						// that the later steps and the handler use.
						initDialog(datas.get(position));
						dialog.show();
					}
				});

			}
		}
		return convertView;
	}

	/**
	 * Caches the two row views inside the recycled row.
	 */
	public class ViewHolder {
		public TextView title;
		public ImageButton cBox;

		/**
		 * Sets the button background to isOPen when flag is true and to isClose otherwise.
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
		// Only forwards to the base class. The handler calls it after each result so that rows
		// redraw with the tag values onPostExecute changed.
		super.notifyDataSetChanged();
	}

	/**
	 * Result codes that MyAsyncTask.onPostExecute posts to handler, each mapped to a message text
	 * there.
	 */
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
	public static final int SELECT_VERSION_SUCCESS = 120;
	/**
	 * The 150/151 pair is used only by type 101 tasks, whose success text asks the user to
	 * refresh.
	 */
	public static final int MODIFY_ORDER_SUCCESS1 = 150;
	public static final int MODIFY_ORDER_FAILED1 = 151;
	/**
	 * getList returns this list itself. clearList swaps in a new empty list rather than emptying
	 * it, so a list obtained earlier keeps its contents.
	 */
	private List checkboxIdList = new ArrayList<Integer>();
	public String SMTSCreate = "";

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the adapter. onPostExecute posts here from the main thread, and every case updates
	 * the most recently built dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MODIFY_ORDER_SUCCESS:
				showMsgText("设置指令成功！");
				// Each case redraws the rows so that a tag value flipped in onPostExecute appears
				// in the list.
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

			// The bundle carries the task's integer tagValue as text, which is stored under
			// "switchStatus" in eleSwitchConfig.
			case MODIFY_ELE_SUCCESS:
				showMsgText("重置电子围栏开关成功！");
				notifyDataSetChanged();
				Bundle bdle = msg.getData();
				editor.putString("switchStatus", bdle.getString("switchStatus"));
				// commit writes synchronously on the main thread.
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

			// Posted after a successful SetTerTag call (type 6). It starts a GetTertag fetch (type
			// 7) for the same device and code; the reply only updates selectResult, whatever code
			// was fetched, and is seen when a 1032 dialog is opened again.
			case SELECT_SUCCESS:
				notifyDataSetChanged();
				Bundle b2 = msg.getData();
				// These keys must match the ones set in the type 6 branch of onPostExecute.
				String code1 = (String) b2.get("TagCode");
				String imeiNum = (String) b2.get("ImeiNo");
				showMsgText("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！");
				new MyAsyncTask(imeiNum, code1, 7).execute();
				break;

			// Posted after a successful type 8 command. It starts GetTerSoftVerNo (type 9) for the
			// device, and the "VerNo" in that reply fills selectVersionResult.
			case SELECT_VERSION_SUCCESS:
				notifyDataSetChanged();
				Bundle b1 = msg.getData();
				String imeiNum1 = (String) b1.get("ImeiNo");
				showMsgText("发送查询指令成功，设备正在上传数据，请等待2分钟再查看！");
				new MyAsyncTask(imeiNum1, 9).execute();
				break;
			}

		}
	};

	// 初始化编辑框
	@SuppressLint("NewApi")
	public void initDialog(Tag tag) {
		// Every tap creates a new dialog. The fields below are repointed to its views, and the
		// previous dialog's views are no longer reachable through the adapter.
		dialog = new MyDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.edit_tag_layout);
		page_liner = (LinearLayout) dialog.findViewById(R.id.page_liner);
		title = (TextView) dialog.findViewById(R.id.tag_dialog_title);
		dismissBtn = (Button) dialog.findViewById(R.id.tag_dialog_dissmiss_btn);
		// Wired before any branching, so every tag's dialog can be closed with it.
		dismissBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Only a 1032 value longer than one character replaces selectResult. Values such as "0",
		// "1" or "" keep the earlier result, which is adapter-wide and not tied to this row.
		if ("1032".equals(tag.getTagCode()) && tag.getTagValue() != null && tag.getTagValue().length() > 1) {
			selectResult = tag.getTagValue();
		}
		Log.i("ynx", "code  = " + tag.getTagCode() + " value = " + tag.getTagValue() + " select = " + selectVersionResult);
		// selectResult is a field: it keeps the 1032 tag's last value longer than one character,
		// or the result of its last query.
		if ("1032".equals(tag.getTagCode()) && !"没有查询到数据".equals(selectResult)) {
			// Same view lookups as initDialogData, repeated here because this branch never reaches
			// it.
			sendTagBar = (ProgressBar) dialog.findViewById(R.id.send_tag_bar);
			LayoutInflater inflater = LayoutInflater.from(context);
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_tag_layout, null);
			centerBg = (LinearLayout) dialog.findViewById(R.id.dialog_center_bg);
			btnLayout = (LinearLayout) dialog.findViewById(R.id.imagebtn_edit_tag_layout);
			orderLayout = (LinearLayout) dialog.findViewById(R.id.send_order_content);
			showMSGLayout = (LinearLayout) dialog.findViewById(R.id.show_msg_content);
			// The message area starts hidden with the center background; showSelectMsgText below
			// shows it again.
			showMSGLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_center));
			showMSGLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			tagShowMsg = (TextView) dialog.findViewById(R.id.tag_show_msg);

			// this. is needed because the local layout above hides the field.
			this.layout = (LinearLayout) dialog.findViewById(R.id.edit_tag_content);
			cancelBtn = (Button) dialog.findViewById(R.id.edit_tag_cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Each branch below sets its own confirm handler; cancel only closes the dialog.
			confirmBtn = (Button) dialog.findViewById(R.id.edit_tag_ok_btn);
			title.setText("指令对话框");
			Log.i("lgs-tag", "" + tag);
			Log.i("lgs", "tag.getTagValue() " + tag.getTagValue());
			Log.i("lgs", "selectResult " + selectResult);
			// A tag value of at most one character means the tag itself holds no result, so the
			// cached selectResult decides what to show.
			if (tag.getTagValue().length() <= 1) { // 点击查询
				// Under 60 characters counts as no full result yet, and confirm asks GetTertag
				// (type 7) then closes the dialog. At 60 or more the text is shown. For example, a
				// 45-character selectResult takes this path and a 120-character one is displayed.
				if (selectResult.length() < 60) {
					// Shows the prompt while keeping the button row, so confirm can start the
					// query.
					showSelectMsgText("指令正在发送请稍候！");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The type 7 reply updates selectResult without posting a message, so
							// the result is seen only when this dialog is opened again.
							new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), 7).execute();
							dialog.dismiss();
						}
					});
				} else // 展示点击查询的结果
				{
					// Left-aligned because tagValueRegu breaks the result into several lines.
					tagShowMsg.setGravity(Gravity.LEFT);
					showSelectMsgText(tagValueRegu(selectResult));
					confirmBtn.setText("再次查询");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Swaps the text and buttons for the progress bar before the request
							// starts; the handler replaces it with a message when the reply
							// arrives.
							showProgressbar();
							// TagValue is sent empty. As type 6, a success posts SELECT_SUCCESS,
							// which then fetches this tag again with type 7.
							String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"\"," + "\"TagCode\":\"" + tag.getTagCode()
									+ "\",\"CmdValue\":\"*MG2000AJ#\"}";
							new MyAsyncTask(tag, val, 6).execute();
						}
					});
				}
			} else // 展示查询系统查询后的结果
			{
				// The tag carries its own result of more than one character, which is shown in
				// place of selectResult.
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

			// Runs once a version has been fetched before; the same view lookups as in the 1032
			// branch follow.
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
			// For 1069 a value of at most one character counts as empty. The threshold on
			// selectVersionResult is also one character, not 60.
			if (tag.getTagValue().length() <= 1) { // 点击查询
				if (selectVersionResult.length() <= 1) {
					showSelectMsgText("指令正在发送请稍候！");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Type 9 reads the version. Its reply sets selectVersionResult and
							// posts no message, so the dialog closes now and the version appears
							// on the next open.
							new MyAsyncTask(tag.getImeiNo(), 9).execute();
							dialog.dismiss();
						}
					});
				} else // 展示点击查询的结果
				{
					// Centered, since a version is a single line.
					tagShowMsg.setGravity(Gravity.CENTER);
					showSelectMsgText(selectVersionResult);
					confirmBtn.setText("再次查询");
					confirmBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgressbar();
							String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"" + tag.getTagValue() + "\"," + "\"TagCode\":\""
									+ tag.getTagCode() + "\",\"CmdValue\":\"*MG2001DU#\"}";
							// A type 8 success posts SELECT_VERSION_SUCCESS, which runs the type 9
							// version fetch. Unlike the re-query below, TagValue carries the tag's
							// current value.
							new MyAsyncTask(tag, val, 8).execute();
						}
					});
				}
			} else // 展示查询系统查询后的结果
			{

				// Shown raw, without tagValueRegu.
				showSelectMsgText(tag.getTagValue());
				confirmBtn.setText("再次查询");
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgressbar();
						String val = "{\"ImeiNo\":\"" + tag.getImeiNo() + "\",\"TagValue\":\"\"," + "\"TagCode\":\"" + tag.getTagCode()
								+ "\",\"CmdValue\":\"*MG2000AJ#\"}";
						// This re-query sends the same command and type 6 as the 1032 branches, so
						// its success leads to a GetTertag fetch (type 7) that updates
						// selectResult.
						new MyAsyncTask(tag, val, 6).execute();
					}
				});

			}
		} else {
			// Gets the generic dialog: all other tags, plus 1032 or 1069 while their cached result
			// is still the no-data text.
			initDialogData(tag);
		}

	}

	/**
	 * Parses the tag code into tagIdInt, repeats the dialog view lookups, and hands off by adapter
	 * type: type 1 to ordersEvent, type 2 to the switch prompt, type 3 to settingEvent. Any other
	 * type sets no title and no confirm handler.
	 */
	@SuppressLint("NewApi")
	public void initDialogData(final Tag tag) {
		// Holds the raw code when it is not a decimal number; it is passed on to ordersEvent.
		String stagid = "";
		// An empty code skips parsing, so tagIdInt keeps the value from the previously opened tag.
		if (tag.getTagCode().length() > 0) {
			// The hex choice depends on getTerTagId, not on the code itself: with an "0x" id, code
			// "1F" gives 31. Only the decimal path catches errors, so a code that is not hex
			// throws here.
			if (tag.getTerTagId().startsWith("0x")) {
				tagIdInt = Integer.parseInt(tag.getTagCode(), 16);
			} else {
				try {
					// A decimal code such as "1082" gives 1082. A letter code such as "CC" fails,
					// leaving tagIdInt at 0 and stagid as "CC".
					tagIdInt = Integer.parseInt(tag.getTagCode());
				} catch (Exception e) {
					tagIdInt = 0;
					stagid = tag.getTagCode();
				}

			}
		}

		// Same lookups as initDialog's special branches. ordersEvent, settingEvent and the show*
		// methods depend on every field set here.
		sendTagBar = (ProgressBar) dialog.findViewById(R.id.send_tag_bar);
		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_tag_layout, null);
		centerBg = (LinearLayout) dialog.findViewById(R.id.dialog_center_bg);
		btnLayout = (LinearLayout) dialog.findViewById(R.id.imagebtn_edit_tag_layout);
		orderLayout = (LinearLayout) dialog.findViewById(R.id.send_order_content);
		showMSGLayout = (LinearLayout) dialog.findViewById(R.id.show_msg_content);
		// Hidden with the center background so that the inputs or prompt show first.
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
		// Type 1 and type 3 both receive the id parsed above.
		if (type == 1) {
			title.setText("指令对话框");
			ordersEvent(tag, tagIdInt, stagid);
		} else if (type == 2) {
			title.setText("开关对话框");
			centerBg.setVisibility(View.GONE);
			this.layout.setVisibility(View.GONE);
			showMSGLayout.setVisibility(View.VISIBLE);
			tagShowMsg.setVisibility(View.VISIBLE);
			String switchStr;
			// Only an exact "1" means the switch is on, so the prompt offers to close it. Anything
			// else, including null, offers to open.
			if ("1".equals(tag.getTagValue())) {
				switchStr = "是否关闭" + tag.getTagName() + "?";
			} else {
				switchStr = "是否打开" + tag.getTagName() + "?";
			}
			tagShowMsg.setText(switchStr);

			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else if (type == 3) {
			title.setText("设置对话框");
			settingEvent(tag, tagIdInt);
		}
	}

	/**
	 * Opens a 24-hour time picker preset to the current time and writes the picked time into the
	 * given view as "HH:mm".
	 */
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
				// Hours and minutes below 10 get a leading zero, so 7 and 5 become "07:05".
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

	/**
	 * 设备指令
	 * 
	 * @param tag
	 * @param tagid
	 * @param stagid
	 */
	public void ordersEvent(final Tag tag, final int tagid, final String stagid) {

		// Letter codes CC, MM, CS, RS, VS, SD and FM send a command code with base64 parameters
		// through G1SendSMTOrders (types 100 and 101). Every other tag is chosen by its numeric id
		// and sends a tag record through SetTerTag with type 1, 2, 6 or 8.
		Log.e("lgs-tagCode", tag.getTagCode() + "");

		// Chosen by display name, not by code: the forbidden-driving tag shows the input area, and
		// every other tag shows the command prompt.
		if (tag.getTagName().equals("禁行报警")) {// 禁行报警单独弹出界面
			layout.setVisibility(View.VISIBLE);
			orderLayout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.GONE);
			orderLayout.setVisibility(View.VISIBLE);
			centerBg.setVisibility(View.GONE);
		}

		TextView orderContent = (TextView) orderLayout
				.findViewById(R.id.order_content);
		TextView orderTitle = (TextView) orderLayout
				.findViewById(R.id.order_title);

		sc_view = (ScrollView) orderLayout.findViewById(R.id.sc_view);

		// Default prompt; the branches below replace it with title text or a parameter listing.
		orderContent.setText("   " + tag.getTagName() + "，是否发送指令？");
		// Button labels are set by display name first; the code branches below may set them again.
		if (tag.getTagName().equals("远程撤防和设防")) {
			confirmBtn.setText("设防");
			cancelBtn.setText("撤防");
		}
		if (tag.getTagName().equals("远程断、恢复油路")) {
			confirmBtn.setText("断油");
			cancelBtn.setText("恢复");
		}
		// Confirm sends base64 "1" and cancel sends base64 "0", so cancel sends a command instead
		// of closing.
		if (tag.getTagCode().equals("CC")) {// 远程设防，撤防
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			// This local hides the layout field only inside this branch.
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("设防");
			cancelBtn.setText("撤防");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// encodeBASE64("1") gives "MQ==", passed as cmdParams with code "CC" under
					// type 100.
					String value = encodeBASE64("1");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("0");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();

				}
			});
		} else if (tag.getTagCode().equals("MM")) {// 获取设备密码
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			TextView tv = (TextView) dialog.findViewById(R.id.tag_smt1_text);
			tv.setText("设备密码:" + tag.getTagValue());
			// decodeBASE64 returns digit-only values unchanged, so a plain numeric value is shown
			// as it is.
			if (tag.getTagValue().length() > 0) {
				Toast.makeText(context,
						"设备密码为:" + decodeBASE64(tag.getTagValue()),
						Toast.LENGTH_LONG).show();
			}
			Log.e("设备密码:", "设备密码:" + tag.getTagValue());
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("再取一次");
			cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = "";
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else if (tag.getTagCode().equals("CS")) {// 设备参数
			sc_view.setVisibility(View.VISIBLE);
			orderTitle.setVisibility(View.GONE);
			// 31 labels, indexed by field position. Positions without a case below are dropped
			// even though they have a label.
			String[] labels = { "主号:", "限速值:", "震动报警开关:", "震动灵敏度:", "震动检测时间间隔:",
					"震动报警延迟时间:", "XT指令上传间隔时间:", "主IP:", "副IP:", "版本号:", "围栏数量:",
					"IMEI号:", "重启时间:", "围栏信息:", "副号:", "ACC检测间隔:", "ACC检测阀值:",
					"ACC gps检测角度:", "禁行开始时间:", "禁行结束时间:", "分段限速路径数量:",
					"多边形围栏数量:", "保养开始时间:", "保养间隔时间:", "保养间隔里程:", "下次驾驶证年检时间:",
					"下次行驶证年检时间:", "保险到期时间:", "停车报警开关:", "报警状态字:", "停车报警延迟时间:" };

			StringBuilder buf = new StringBuilder();

			// A value of more than 10 characters is taken as a parameter list; shorter values only
			// prompt for a new query.
			if (tag.getTagValue().length() > 10) {

				// Fields are decoded one by one. Digit-only fields stay as they are, because
				// decodeBASE64 skips them.
				String[] params = tag.getTagValue().split(",");// 用，分割
				for (int index = 0; index < params.length; index++) {
					String temp = decodeBASE64(params[index]);
					String res = "";
					// Positions 10, 13, 18, 19, 21 and 28, and those from 30 up, fall to default
					// and are not listed.
					switch (index) {
					case 0:
						res = temp;
						buf.append(labels[index] + res + "\n");
						break;
					case 1:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 2:
						Log.e("震动报警开关", "" + temp);
						// Only "0" shows as off; any other decoded text shows as on.
						res = "0".equals(temp) ? "关" : "开";// 1:开 0：关
						buf.append(labels[index] + res + "\n");
						break;
					case 3:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 4:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 5:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 6:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 7:
						// 主IP
						String[] Ip1 = temp.trim().split("\\_");
						String[] IP1 = Ip1[0].split("\\.");
						int ipnum1 = IP1.length;
						Log.e("主ip1", ipnum1 + "   " + temp);
						res = "";
						for (int i = 0; i < ipnum1; i++) {
							res += Integer.parseInt(IP1[i], 16) + ".";
						}
						res += Integer.parseInt(Ip1[1], 16);

						buf.append(labels[index] + res + "\n");
						break;
					case 8:
						// 副IP
						String[] Ip = temp.trim().split("\\_");
						String[] IP = Ip[0].split("\\.");
						int ipnum = IP.length;
						Log.e("主ip2", ipnum + "   " + temp);
						res = "";
						for (int i = 0; i < ipnum; i++) {
							res += Integer.parseInt(IP[i], 16) + ".";
						}
						res += Integer.parseInt(Ip[1], 16);

						buf.append(labels[index] + res + "\n");
						break;
					case 9:
						res = temp;
						buf.append(labels[index] + res + "\n");
						break;
					case 11:
						res = temp;
						buf.append(labels[index] + res + "\n");
						break;
					case 12:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 14:
						res = temp;
						buf.append(labels[index] + res + "\n");
						break;
					case 15:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 16:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 17:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 20:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 22:
						res = temp;
						// Date fields are shown as decoded text with a YYMMDD hint and no
						// conversion.
						buf.append(labels[index] + res + "(格式:YYMMDD)\n");
						break;
					case 23:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 24:
						// 16进制转10进制
						res = Integer.parseInt(temp, 16) + "";
						buf.append(labels[index] + res + "\n");
						break;
					case 25:
						res = temp;
						buf.append(labels[index] + res + "(格式:YYMMDD)\n");
						break;

					case 26:
						res = temp;
						buf.append(labels[index] + res + "(格式:YYMMDD)\n");
						break;
					case 27:
						res = temp;
						buf.append(labels[index] + res + "\n");
						break;
					case 29:
						// The first two characters are read as one hex byte and written in binary;
						// for example, "1a" is 26, giving "11010".
						String ywb = Integer.toBinaryString(Integer.parseInt(
								temp.substring(0, 2), 16));
						// 计算16进制不满8位前面补零，每补一位跳过一个后续参数
						while (ywb.length() < 8) {
							ywb = "0" + ywb;
							index++;
						}

						// 0：开启 1：关闭
						// bit7:异常移动报警关
						// bit6:异常震动报警关
						// bit5:SOS报警关
						// bit 4:防盗器报警关
						// bit3:断电报警
						// bit2:低电压报警
						// bit1:超速报警
						// bit0:围栏报警
						buf.append("报警状态字:" + ywb + "\n");
						// charAt(0) is bit 7 and charAt(7) is bit 0. A '0' bit shows as on.
						buf.append("异常移动报警:" + (ywb.charAt(0) == '0' ? "开" : "关")
								+ "\n");
						buf.append("异常震动:" + (ywb.charAt(1) == '0' ? "开" : "关")
								+ "\n");
						buf.append("SOS报警:" + (ywb.charAt(2) == '0' ? "开" : "关")
								+ "\n");
						buf.append("防盗器报警:" + (ywb.charAt(3) == '0' ? "开" : "关")
								+ "\n");
						buf.append("掉电报警:" + (ywb.charAt(4) == '0' ? "开" : "关")
								+ "\n");
						buf.append("低电压报警:" + (ywb.charAt(5) == '0' ? "开" : "关")
								+ "\n");
						buf.append("超速报警:" + (ywb.charAt(6) == '0' ? "开" : "关")
								+ "\n");
						buf.append("围栏报警:" + (ywb.charAt(7) == '0' ? "开" : "关")
								+ "\n");
						break;
					default:
						break;
					}

				}// end for
				// Smaller text fits the long listing.
				orderContent.setTextSize(13);
				orderContent.setText(buf.toString());
			} else {
				orderContent.setText("是否下发回传设备参数查询指令？");
			}

			Log.e("指令参数:", "指令参数:" + tag.getTagValue());
			confirmBtn.setText("再取一次");
			cancelBtn.setText("取消");
			// Type 101 sends the same request as type 100, but its success message asks the user
			// to refresh.
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = "";
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 101).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else if (tag.getTagCode().equals("RS")) {// 重启设备和GPS
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("重启设备");
			cancelBtn.setText("重启Gps");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("0");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("1");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});

		} else if (tag.getTagCode().equals("VS")) {// 获取软件版本
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			if (tag.getTagValue().length() > 0) {
				Toast.makeText(context,
						"软件版本为:" + decodeBASE64(tag.getTagValue()),
						Toast.LENGTH_LONG).show();
			}
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("确定");
			cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), "", 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else if (tag.getTagCode().equals("SD")) {

			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("开启");
			cancelBtn.setText("关闭");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("1");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("0");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100).execute();
				}
			});
		} else if (tag.getTagCode().equals("FM")) {

			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("确定");
			cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encodeBASE64("1");
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), "", 100).execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			Log.e("lgs--", tag.getTagCode().trim() + "");
			// tagid is tagIdInt, so letter codes not handled above arrive as 0 and reach default.
			// Default leaves confirm without a handler, while cancel keeps the close handler from
			// initDialogData.
			switch (tagid) {
			// Sends the tag's current value inside the command, after "*MG2001BF"; type 1 reports
			// through the command messages.
			case 8:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BF" + tag.getTagValue() + "#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Switches to the progress view by hand. Unlike showProgressbar it leaves centerBg and
			// layout alone; the code above already hides them for every tag except the
			// forbidden-driving one.
			case 2:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						tagShowMsg.setVisibility(View.GONE);
						showMSGLayout.setVisibility(View.VISIBLE);
						showMSGLayout.setBackground(context.getResources()
								.getDrawable(R.drawable.dialog_bottom));
						sendTagBar.setVisibility(View.VISIBLE);
						orderLayout.setVisibility(View.GONE);
						btnLayout.setVisibility(View.GONE);
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BF" + tag.getTagValue() + "#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText, 1).execute();
					}
				});
				break;
			// Fixed command, with the current value as TagValue; type 1.
			case 1004:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2000AK00#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Sends the opposite of the stored value: "0" becomes 1 in the command and anything
			// else becomes 0, so a stored "1" gives "*MG2001BD(0,0)".
			case 1057:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\"" + ":" + "\"" + "*MG2001BD(0,"
								+ ("0".equals(tag.getTagValue()) ? 1 : 0) + ")# "
								+ "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Confirm arms with TagValue 1 and "(4,1)", cancel disarms with 0 and "(4,0)", both as
			// type 1. On success onPostExecute still flips the stored value rather than setting it
			// to the button's value.
			case 1061:// 远程设防/撤防
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + 1 + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2001BD(4,1)#" + "\"" + "}";

						Log.e("远程设防", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + 0 + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2001BD(4,0)#" + "\"" + "}";

						Log.e("远程彻防", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Same pattern as 1061 with first argument 5: confirm cuts with 1 and cancel restores
			// with 0.
			case 1062:// 远程断、恢复油路
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + 1 + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2001BD(5,1)#" + "\"" + "}";

						Log.e("远程断油路", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + 0 + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2001BD(5,0)#" + "\"" + "}";

						Log.e("远程恢复油路", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Toggle like 1057, with first argument 7.
			case 1063:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\"" + ":" + "\"" + "*MG2001BD(7,"
								+ ("0".equals(tag.getTagValue()) ? 1 : 0) + ")#"
								+ "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Toggle like 1057, with first argument 2.
			case 1059:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\"" + ":" + "\"" + "*MG2001BD(2,"
								+ ("0".equals(tag.getTagValue()) ? 1 : 0) + ")#"
								+ "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Toggle like 1057, with first argument 3.
			case 1060:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\"" + ":" + "\"" + "*MG2001BD(3,"
								+ ("0".equals(tag.getTagValue()) ? 1 : 0) + ")#"
								+ "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// This case and the next two send fixed commands, with the current value as TagValue,
			// as type 1.
			case 1047:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA5#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			case 1048:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2011BB0#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			case 1044:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA2#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Reached only while selectVersionResult still holds the no-data text; once a version
			// has been fetched, initDialog handles 1069 itself. A type 8 success chains the
			// version fetch.
			case 1069:// 查询当前终端
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);

				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001DU#" + "\"" + "}";
						Log.e("查询当前终端", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								8).execute();
					}
				});
				break;

			// Toggle whose digit follows "(8" directly, e.g. a stored "0" gives "(81)". Type 2, so
			// the result shows as a switch message.
			case 1064:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2011AI(8"
								+ ("0".equals(tag.getTagValue()) ? 1 : 0)
								+ ")#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								2).execute();
					}
				});
				break;

			// Forbidden-period window; the value holds start and end as "HHmmHHmm".
			case 1082: // 禁行报警
				Log.e("my_log", "==tag.getTagValue()==>" + tag.getTagValue());
				final StringBuilder sb = new StringBuilder();
				final LinearLayout stopAlarmLayout = (LinearLayout) dialog
						.findViewById(R.id.stop_alarm);
				stopAlarmLayout.setVisibility(View.VISIBLE);
				final TextView myStartTime = (TextView) stopAlarmLayout
						.findViewById(R.id.alarm_start_time);
				final TextView myEndTime = (TextView) stopAlarmLayout
						.findViewById(R.id.alarm_end_time);

				// An 8-character value such as "22000600" fills in 22:00 and 06:00. Other
				// non-empty values fall back to the last confirmed times, and an empty value
				// leaves the views' own text.
				if (tag.getTagValue() != null && !tag.getTagValue().equals("")) {
					if (tag.getTagValue().length() == 8) {
						String time = tag.getTagValue();
						myStartTime.setText(time.substring(0, 2) + ":"
								+ time.substring(2, 4));
						myEndTime.setText(time.substring(4, 6) + ":"
								+ time.substring(6, 8));
					} else {
						myStartTime.setText(start_time);
						myEndTime.setText(end_time);
					}
				}

				// Tapping either time opens the picker for that view.
				myStartTime.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setTime(myStartTime);
					}
				});
				myEndTime.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setTime(myEndTime);
					}
				});

				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Both times must be non-empty; otherwise a toast names the missing one
						// and nothing is sent.
						if (!myStartTime.getText().toString().equals("")
								&& myStartTime.getText().toString() != null) {
							if (!myEndTime.getText().toString().equals("")
									&& myEndTime.getText().toString() != null) {

								// Remembered for the fallback prefill the next time this dialog
								// opens.
								start_time = myStartTime.getText().toString();
								end_time = myEndTime.getText().toString();

								sb.append(myStartTime.getText().toString()
										.replace(":", "").trim()
										+ myEndTime.getText().toString()
												.replace(":", "").trim());

								if (!sb.toString().equals("") && sb != null) {
									// Colons are dropped, so "22:00" and "06:00" make "22000600".
									// That string is stored on the tag and sent as TagValue, with
									// an empty CmdValue.
									tag.setTagValue(sb.toString()
											.replace(":", "").trim());

									showProgressbar();

									String cmdText = "{" + "\"ImeiNo\":" + "\""
											+ tag.getImeiNo() + "\""
											+ "," + "\"TagValue\":" + "\""
											+ tag.getTagValue() + "\"" + ","
											+ "\"TagCode\":" + "\""
											+ tag.getTagCode() + "\"" + ","
											+ "\"CmdValue\"" + ":" + "\""
											+ "\"" + "}";
									Log.e("my_log", "==info==>" + cmdText);

									Log.e("禁行报警", cmdText + "");
									new MyAsyncTask(
											tag, cmdText, 1).execute();

								}
							} else {
								Toast.makeText(context, "结束时间不能为空",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "开始时间不能为空",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				break;
			// Fixed restart command; type 1.
			case 1085:// 远程重启
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA0#" + "\"" + "}";
						Log.e("远程重启", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;

			// Same fixed command as 1045; cancel closes explicitly.
			case 1043:// 远程重启
				Log.e("远程重启", "重启");
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);

				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("确定", "确定");
						showProgressbar();

						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA1#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			// Same command as 1043, without the prompt title.
			case 1045:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA1#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Fixed command; type 1.
			case 1050:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BE#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Fixed command with prompt text; type 1.
			case 1049: // 解除终端
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);

				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BC#" + "\"" + "}";
						Log.e("解除终端", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Fixed command; type 1.
			case 1068:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001DU,0#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			// Reached only while selectResult holds the no-data text. TagValue is sent empty, and
			// a type 6 success chains a type 7 fetch that fills selectResult.
			case 1032: // 查询终端
				Log.e("终端参数:tagValue", " --- " + tag.getTagValue());
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						Log.e("终端参数111111111:tagValue", " --- " + tag.getTagValue());
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + "" + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2000AJ#" + "\"" + "}";
						Log.e("查询终端", cmdText + "");
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;

			// This case and the eight below send fixed commands as type 6. Each success fetches
			// that tag with type 7, and a reply carrying "TagValue" lands in selectResult.
			case 1040:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK50#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1041:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK60#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1036:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK21#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1038:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\"" + "*MG2000AK30#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1039:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\"" + "*MG2000AK40#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1037:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK22#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1035:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK20#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1034:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2011AK11#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			case 1033:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{"
								+ "\"ImeiNo\":"
								+ "\""
								+ tag.getImeiNo()
								+ "\""
								+ ","
								+ "\"TagValue\":"
								+ "\""
								+ tag.getTagValue()
								+ "\""
								+ ","
								+ "\"TagCode\":"
								+ "\""
								+ tag.getTagCode()
								+ "\""
								+ ","
								+ "\"CmdValue\""
								+ ":"
								+ "\""
								+ "*MG2000AK10#"
								+ "\""
								+ "}";
						new MyAsyncTask(tag, cmdText,
								6).execute();
					}
				});
				break;
			// Fixed command; type 1.
			case 1042:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BA0#" + "\"" + "}";
						new MyAsyncTask(tag, cmdText,
								1).execute();
					}
				});
				break;
			default:
				break;
			}

		}
	}

	//根据标签代码或编号初始化设置对话框并绑定按钮事件
	public void settingEvent(final Tag tag, int tagid) {
		// Shows the setting container first; each branch then reveals its own rows inside it.
		// Letter codes DW, MS, XS, SM, ZD, SX and BD send base64 parameters through
		// G1SendSMTOrders (type 100). Other tags go by numeric id and send a tag record through
		// SetTerTag, as type 3, or type 0 for the rename.
		layout.setVisibility(View.VISIBLE);
		final TextView tipText = (TextView) dialog.findViewById(R.id.tag_tip);
		// Tracking count and interval.
		if(tag.getTagCode().trim().equals("DW")){ //跟踪指令
			Log.e("跟踪命令","---");
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt2_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tag_smt2_text1 = (TextView) dialog.findViewById(R.id.tag_smt2_text1);
			final TextView tag_smt2_text2 = (TextView) dialog.findViewById(R.id.tag_smt2_text2);
			final TextView tip1 = (TextView) dialog.findViewById(R.id.tag_smt2_tip1);
			final TextView tip2 = (TextView) dialog.findViewById(R.id.tag_smt2_tip2);
			final TextView text1 = (EditText) dialog.findViewById(R.id.tag_smt2_input1);
			final TextView text2 = (EditText) dialog.findViewById(R.id.tag_smt2_input2);
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_tip);
			tag_smt2_text1.setText("跟踪次数");
			tag_smt2_text2.setText("间隔时间");
			tip1.setText("取值范围0~65534");
			tip2.setText("取值范围5~120(秒)");
			// A first field of "0" or "1" means the values are raw. Otherwise each field is
			// decoded and read as hex, so "a" shows 10. A digit-only field skips decoding but is
			// still read as hex, so "12" shows 18.
			String[] str = tag.getTagValue().split(",");
			if (str.length >= 2) {
				if (str[0].equals("0") || str[0].equals("1")) {
					text1.setText(str[0]);
					text2.setText(str[1]);
				} else {
					text1.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[0]), 16)));
					text2.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[1]), 16)));
				}
			}
			confirmBtn.setText("确定"); cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: count, then interval, then the ranges. Each failure
					// writes its tip and sends nothing. Text that is not an integer throws from
					// parseInt.
					if (text1.getText().toString().trim().equals("")) {
						tip1.setText("请输入跟踪次数");
					} else {
						tip1.setText("取值范围0~65534");
						if (text2.getText().toString().trim().equals("")) {
							tip2.setText("请输入间隔时间");
						}else {
							tip2.setText("取值范围5~120(秒)");
							int txt1 = Integer.parseInt(text1.getText().toString());
							int txt2 = Integer.parseInt(text2.getText().toString());
							if (txt1 >= 0 && txt1 <= 65534) {
								tag_tip.setText("");
								if (txt2 >= 5 && txt2 <= 120) {
									tag_tip.setText("");
									Log.e("dbg-跟踪命令", "" + txt1 + txt2);
									// Each value goes to hex and then base64: 100 and 30 give "64"
									// and "1e", sent as "NjQ=,MWU=".
									String cmdParams =encodeBASE64(Integer.toHexString(txt1) + "");
									String cmdParams1 =encodeBASE64(Integer.toHexString(txt2) + "");
									showProgressbar();
									new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams + ","+ cmdParams1, 100).execute(new String[0]);
								} else {
									tag_tip.setText("请输入范围为5~120的值");
								}
							}else {
								tag_tip.setText("请输入范围为0~65534的值");
							}
						}
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("MS")){//短信模式
			Log.e("短信发送模式","--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt3_layout);
			textLayout.setVisibility(View.VISIBLE);
			final RadioGroup tag_smt3_group = (RadioGroup) dialog.findViewById(R.id.tag_smt3_group);
			final RadioButton tag_smt3_btn1 = (RadioButton) dialog.findViewById(R.id.tag_smt3_btn1); tag_smt3_btn1.setText("短信由设备发送");
			final RadioButton tag_smt3_btn2 = (RadioButton) dialog.findViewById(R.id.tag_smt3_btn2); tag_smt3_btn2.setText("短信由平台发送");
			final RadioButton tag_smt3_btn3 = (RadioButton) dialog.findViewById(R.id.tag_smt3_btn3); tag_smt3_btn3.setText("副号短信由设备发送");
			final RadioButton tag_smt3_btn4 = (RadioButton) dialog.findViewById(R.id.tag_smt3_btn4); tag_smt3_btn4.setText("副号短信由平台发送");
			// A decoded value from 0 to 3 checks the matching radio; any other value checks none.
			if( decodeBASE64(tag.getTagValue()).equals("0") ){
				tag_smt3_btn1.setChecked(true);
			}
			if( decodeBASE64(tag.getTagValue()).equals("1") ){
				tag_smt3_btn2.setChecked(true);
			}
			if( decodeBASE64(tag.getTagValue()).equals("2") ){
				tag_smt3_btn3.setChecked(true);
			}
			if( decodeBASE64(tag.getTagValue()).equals("3") ){
				tag_smt3_btn4.setChecked(true);
			}
			final RadioButton button = (RadioButton) dialog.findViewById(tag_smt3_group.getCheckedRadioButtonId());
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str ="";
					// The last checked radio wins. If none is checked, an empty string is sent,
					// which encodes to "".
					if(tag_smt3_btn1.isChecked()){
						str="0";
					}
					if(tag_smt3_btn2.isChecked()){
						str="1";
					}
					if(tag_smt3_btn3.isChecked()){
						str="2";
					}
					if(tag_smt3_btn4.isChecked()){
						str="3";
					}
					String cmdParams =encodeBASE64(str);
					showProgressbar();
					new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100).execute(new String[0]);
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("XS")){//限速设置
			Log.e("限速设置", "--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt4_layout);
			final TextView view1 = (TextView) dialog.findViewById(R.id.tag_smt4_text);
			final EditText edit = (EditText) dialog.findViewById(R.id.tag_smt4_input);
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_smt4_tip);
			// "0", "1" or "" are shown raw; anything else is decoded and read as hex.
			if (tag.getTagValue().equals("0") || tag.getTagValue().equals("1") || tag.getTagValue().equals("")) {
				edit.setText(tag.getTagValue());
			}else {
				edit.setText(String.valueOf(Integer.parseInt(decodeBASE64(tag.getTagValue()), 16)));
			}
			textLayout.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only emptiness is checked here: 120 is sent as the base64 of "78", that is
					// "Nzg=".
					if (edit.getText().toString().equals("")) {
						tag_tip.setText("请输入限速值");
					}else {
						tag_tip.setText("提示:设定范围40~180km/h.");
						int str = Integer.parseInt(edit.getText().toString());
						String cmdParams =encodeBASE64(Integer.toHexString(str) + "");
						showProgressbar();
						new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams, 100).execute(new String[0]);
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("SM")){//校正里程
			Log.e("校正里程","--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt4_layout);
			final TextView view1 = (TextView) dialog.findViewById(R.id.tag_smt4_text); view1.setText("校正里程值");
			final EditText edit = (EditText) dialog.findViewById(R.id.tag_smt4_input);
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_smt4_tip); tag_tip.setText("提示:单位为公里.");
			textLayout.setVisibility(View.VISIBLE);
			if (tag.getTagValue().trim().equals("0") || tag.getTagValue().trim().equals("1") || tag.getTagValue().trim().equals("")) {
				edit.setText(tag.getTagValue());
			}else {
				edit.setText(String.valueOf(Integer.parseInt(decodeBASE64(tag.getTagValue()), 16)));
			}
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入里程值");
					}else{
						tag_tip.setText("提示:单位为公里.");
						int str = Integer.parseInt(edit.getText().toString());
						String cmdParams =encodeBASE64(Integer.toHexString(str) + "");
						showProgressbar();
						new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100).execute(new String[0]);
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("ZD")){//震动灵敏度
			Log.e("震动灵敏度","--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt5_layout);
			final TextView view1 = (TextView) dialog.findViewById(R.id.tag_smt5_text);
			final EditText edit = (EditText) dialog.findViewById(R.id.tag_smt5_input);
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_smt5_tip);
			final TextView view2 = (TextView) dialog.findViewById(R.id.tag_smt5_text1);
			final EditText edit1 = (EditText) dialog.findViewById(R.id.tag_smt5_input1);
			final TextView tag_tip1 = (TextView) dialog.findViewById(R.id.tag_smt5_tip1);
			final TextView view3 = (TextView) dialog.findViewById(R.id.tag_smt5_text2);
			final EditText edit2 = (EditText) dialog.findViewById(R.id.tag_smt5_input2);
			final TextView tag_tip2 = (TextView) dialog.findViewById(R.id.tag_smt5_tip2);
			String[] str = tag.getTagValue().split(",");
			// A third field of "0" means the values are raw; otherwise all three are decoded and
			// read as hex.
			if (str.length >= 3) {
				if (str[2].equals("0")) {
					edit.setText(str[0]);
					edit1.setText(str[1]);
					edit2.setText(str[2]);
				}else {
					edit.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[0]), 16)));
					edit1.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[1]), 16)));
					edit2.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[2]), 16)));
				}
			}
			textLayout.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nested checks: sensitivity 0 to 9, interval 3 to 10, delay 1 to 60. The
					// first failure writes its tip and stops.
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入震动传感器灵敏度");
					}else{
						int et = Integer.parseInt(edit.getText().toString());
						if(et >= 0 && et <= 9){
							tag_tip.setText("提示:分0~9级.");
							if(edit1.getText().toString().equals("")){
								tag_tip1.setText("请输入检测的间隔时间");
							}else{
								int et1 = Integer.parseInt(edit1.getText().toString());
								if(et1 >= 3 && et1 <= 10){
									tag_tip1.setText("提示:分3~10秒.");
									if(edit2.getText().toString().equals("")){
										tag_tip2.setText("请输入延迟间隔");
									}else{
										int et2 = Integer.parseInt(edit2.getText().toString());
										if(et2 >= 1 && et2 <= 60){
											tag_tip2.setText("提示:1~60分.");
											// Each value goes to hex and then base64, joined by
											// commas; 5, 5 and 10 become "5", "5" and "a" before
											// encoding.
											String et3 = encodeBASE64(Integer.toHexString(et) + "");
											String et4 = encodeBASE64(Integer.toHexString(et1) + "");
											String et5 = encodeBASE64(Integer.toHexString(et2) + "");
											String cmdParams =et3+ "," + et4+ "," + et5;
											showProgressbar();
											new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100).execute(new String[0]);
										}else{
											tag_tip2.setText("请输入1~60范围");
										}
									}
								}else{
									tag_tip1.setText("请输入3~10范围");
								}
							}
						}else{
							tag_tip.setText("请输入0~9范围");
						}
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("SX")){//XT指令间隔
			Log.e("XT指令间隔","--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt4_layout);
			final TextView view1 = (TextView) dialog.findViewById(R.id.tag_smt4_text); view1.setText("XT指令上传间隔");
			final EditText edit = (EditText) dialog.findViewById(R.id.tag_smt4_input);
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_smt4_tip);
			if (tag.getTagValue().trim().equals("0") || tag.getTagValue().trim().equals("1") || tag.getTagValue().trim().equals("")) {
				edit.setText(tag.getTagValue());
			}else {
				edit.setText(String.valueOf(Integer.parseInt(decodeBASE64(tag.getTagValue()), 16)));
			}
			tag_tip.setText("提示:范围为5~600秒.");
			textLayout.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入上传时间");
					}else{
						// Only values from 5 to 600 are sent; 300 becomes "12c" before encoding.
						int ed = Integer.parseInt(edit.getText().toString());
						if(ed >= 5 && ed <= 600){
							tag_tip.setText("提示:范围为5~600秒.");
							String a  = Integer.toHexString(Integer.parseInt(edit.getText().toString()));//int转16进制
							String cmdParams =encodeBASE64(a);
							showProgressbar();
							new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100).execute(new String[0]);
						}else{
							tag_tip.setText("请输入5~600范围");
						}
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if(tag.getTagCode().trim().equals("BD")){//主号或副号
			Log.e("主号或副号","--getTagValue-"+tag.getTagValue());
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_smt6_layout);
			final TextView view1 = (TextView) dialog.findViewById(R.id.tag_smt6_text);
			final RadioGroup tag_smt6_group = (RadioGroup) dialog.findViewById(R.id.tag_smt6_group);
			final RadioButton tag_smt6_btn1 = (RadioButton) dialog.findViewById(R.id.tag_smt6_btn1);
			final RadioButton tag_smt6_btn2 = (RadioButton) dialog.findViewById(R.id.tag_smt6_btn2);
			final RadioButton tag_smt6_btn3 = (RadioButton) dialog.findViewById(R.id.tag_smt6_btn3);
			final EditText edit = (EditText) dialog.findViewById(R.id.tag_smt6_input);
			String str1 = tag.getTagValue();
			String[] str2 = str1.split(",");
			if(str2.length>=2){
				// If there are more than two fields and the first is "0" or the second is "1", the
				// third field fills the number. Otherwise the first two are decoded; the first
				// must be an integer, and it selects one of three radios.
				if(str2.length>2&&(str2[0].equals("0")||str2[1].equals("1"))){
					edit.setText(str2[2]);
				}else{
					String str3 =decodeBASE64(str2[0]);
					String str4 =decodeBASE64(str2[1]);
					Log.e("-----------", "" + str3);
					if(Integer.parseInt(str3)==0){
						tag_smt6_btn1.setChecked(true);
					}
					if(Integer.parseInt(str3)==1){
						tag_smt6_btn2.setChecked(true);
					}
					if(Integer.parseInt(str3)==2){
						tag_smt6_btn3.setChecked(true);
					}
					edit.setText(str4);
				}
			}
			final TextView tag_tip = (TextView) dialog.findViewById(R.id.tag_smt6_tip);
			textLayout.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number must be exactly 11 characters. The radio gives "0", "1" or "2"
					// (empty if none is checked), and both parts are base64 encoded and joined by
					// a comma.
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入手机号码");
					}else{
						if(edit.getText().toString().length()!=11){
							tag_tip.setText("请输入11位手机号码");
						}else{
							tag_tip.setText("提示:11位的手机号码.");
							String str1 = "";
							if(tag_smt6_btn1.isChecked()){
								str1 ="0";
							}
							if(tag_smt6_btn2.isChecked()){
								str1 ="1";
							}
							if(tag_smt6_btn3.isChecked()){
								str1 ="2";
							}
							String str2 = edit.getText().toString();
							String cmdParams =encodeBASE64(str1) +","+encodeBASE64(str2);
							showProgressbar();
							new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100).execute(new String[0]);
						}
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else {
		// Numeric ids; a tag with no case here leaves confirm without a handler.
		switch (tagid) {
		// Guardian number.
		case 1001:{//主号
			LinearLayout textLayout1 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout1.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout1.findViewById(R.id.tag_line4_text);
			final EditText tagInput = (EditText) textLayout1.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length() > 1){
				tagInput.setText(tag.getTagValue());
			}
			tagText.setText("监护人号码：");
			tipText.setVisibility(View.GONE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exactly 11 characters are required; the number goes into both TagValue and
					// the command.
					if(tagInput.getText().length() == 11){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AA(1"+tagInput.getText()+")#\"}";
						Log.e("设置主号", info + "");
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}else{
						Toast.makeText(context, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}
		// Password.
		case 1002:{//设置密码
			LinearLayout textLayout2 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout2.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout2.findViewById(R.id.tag_line4_text);
			final EditText tagInput = (EditText) textLayout2.findViewById(R.id.tag_line4_input);
			tagText.setText("设置密码：");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any non-empty text is placed in the command; empty input does nothing.
					if(tagInput.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AB(1"+tagInput.getText()+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Speed threshold.
		case 1003:{//速度阀值
			LinearLayout textLayout3 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout3.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout3.findViewById(R.id.tag_line4_text);
			final EditText tagInput1 = (EditText) textLayout3.findViewById(R.id.tag_line4_input);
			if (tag.getTagValue().length() > 0) {
				tagInput1.setText(tag.getTagValue());
			}
			tagText.setText("设置速度阀值：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：设定范围40~180km/h。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Length is checked before parsing, so empty input skips parseInt, but
					// non-numeric text still throws. Values from 40 to 180 go out in hex, so 120
					// is sent as "(678)".
					if(tagInput1.getText().length()>0 && Integer.parseInt(tagInput1.getText().toString())>=40 && Integer.parseInt(tagInput1.getText().toString())<=180){
						tipText.setText("提示：设定范围40~180km/h。");
						if(tagInput1.getText().length()>0){
							showProgressbar();
							MyAsyncTask task = null;
							String speedNum = Integer.toHexString(Integer.parseInt(tagInput1.getText().toString()))+"";
							String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput1.getText()+"\","
									+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(6"+speedNum+")#\"}";
							Log.e("设置速度阀值", info+"");
							task = new MyAsyncTask(tag,info,3);
							task.execute(new String[0]);
						}
					}else{
						tipText.setText("请输入40~180km/h。");
					}
				}
			});
			break;
		}
		// PID upload interval, command letter B.
		case 1005:{//OBD实时PID数据上传时间间隔(秒)
			LinearLayout textLayout4 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout4.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout4.findViewById(R.id.tag_line4_text);
			final EditText tagInput2 = (EditText) textLayout4.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>1){
				tagInput2.setText(tag.getTagValue());
			}
			tagText.setText("设置OBD实时PID数据上传时间间隔(秒)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：正常值120秒，最小值30秒，最大值65535，0表示不上传。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reset before each use, because str is shared with the other setting
					// handlers.
					str = "";
					if(tagInput2.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						// Here the decimal input is written out in hex. Zeros are prepended only
						// when the result has two digits. For example, 120 becomes "0078", while
						// 300 becomes "12c" with no padding. Input that is not a number throws.
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput2.getText()+""));
						str = hexValue+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(B"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Trip upload interval, command letter C, using the same hex rule as 1005: 300 is sent as
		// "12c".
		case 1006:{//OBD实时上传行程数据时间间隔：
			LinearLayout textLayout5 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout5.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout5.findViewById(R.id.tag_line4_text);
			final EditText tagInput3 = (EditText) textLayout5.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>1){
				tagInput3.setText(tag.getTagValue());
			}
			tagText.setText("设置 OBD实时上传行程数据时间间隔(秒)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：正常值300秒，最小值120秒，最大值65535，0表示不上传。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					str = "";
					if(tagInput3.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput3.getText()+""));
						str = hexValue+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(C"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Clear fault codes, command letter D.
		case 1007:{//清除故障码
			LinearLayout textLayout6 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout6.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout6.findViewById(R.id.tag_line4_text);
			final EditText tagInput4 = (EditText) textLayout6.findViewById(R.id.tag_line4_input);
			tagText.setText("清除故障码(0~65535)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入值0~65535，0表示全部都删除。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput4.getText().length()>0 ){
						showProgressbar();
						MyAsyncTask task = null;
						// Same decimal to hex rule as above. For example, "0" stays "0" and "32"
						// becomes "0020".
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput4.getText()+""));
						str = hexValue+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(D"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// VIN.
		case 1008:{//设置车辆Vin码
			LinearLayout textLayout7 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout7.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout7.findViewById(R.id.tag_line4_text);
			final EditText tagInput5 = (EditText) textLayout7.findViewById(R.id.tag_line4_input);
			// Prefilled only when the stored value is exactly 17 characters.
			if(tag.getTagValue().length()>1){
				if(tag.getTagValue().length() == 17){
					tagInput5.setText(tag.getTagValue());
				}
			}
			tagText.setText("设置车辆 Vin码：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入17位Vin码。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput5.getText().length() > 0){
						// Exactly 17 characters are required. Each character's code is written in
						// hex and the results are concatenated: "1G" gives "31" and "47", so
						// "3147", and an ASCII VIN gives 34 hex digits.
						if(tagInput5.getText().length() == 17){
							showProgressbar();
							MyAsyncTask task = null;
							str = tagInput5.getText()+"";
							char str1;
							String hexValue = "";
							int len = str.length();
							for (int i = 0; i < len; i++) {
								str1 = str.charAt(i);
								String a  = Integer.toHexString(str1);//int转16进制
								hexValue= hexValue+a;
							}
							String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
									+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(E"+hexValue+")#\"}";
							task = new MyAsyncTask(tag,info,3);
							task.execute(new String[0]);
						}
					}
				}
			});
			break;
		}
		// Low-voltage threshold, command letter F.
		case 1009:{//低压阀值
			LinearLayout textLayout8 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout8.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout8.findViewById(R.id.tag_line4_text);
			final EditText tagInput6 = (EditText) textLayout8.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
				tagInput6.setText(tag.getTagValue());
			}
			tagText.setText("设置低压阀值：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入值0~65535 mv,正常值10000mv即10V。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput6.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						// Decimal input is written out in hex and left padded to four digits. For
						// example, 16 becomes "10", which becomes "0010". Results of five or more
						// digits are sent as they are.
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput6.getText()+""));
						str = hexValue+"";
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(F"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Idle-parking threshold, command letter G; the typed value is sent as TagValue.
		case 1010:{//停车未熄火阀值(秒)
			LinearLayout textLayout9 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout9.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout9.findViewById(R.id.tag_line4_text);
			final EditText tagInput7 = (EditText) textLayout9.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
				// Stored values "0" and "1" are not prefilled.
				if(!tag.getTagValue().equals("0") && !tag.getTagValue().equals("1")){
					tagInput7.setText(tag.getTagValue());
				}
			}
			tagText.setText("设置停车未熄火阀值(秒)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：设置值范围在0~65535秒，正常值600秒即10分钟。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput7.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						// Like 1009, this parses decimal and outputs hex padded to four digits.
						// For example, 600 becomes "258", which becomes "0258".
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput7.getText().toString()))+"";
						str = hexValue+"";
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput7.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(G"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Harsh acceleration, command letter H.
		case 1011:{//急加速阀值(0.1m/s)
			LinearLayout textLayout10 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout10.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout10.findViewById(R.id.tag_line4_text);
			final EditText faTagInput2 = (EditText) textLayout10.findViewById(R.id.tag_line4_input);
			tagText.setText("设置急加速阀值(0.1m/s)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：设置值范围在0~65535*0.1m/s，正常值75即7.5m/s。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(faTagInput2.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						// Parsed as decimal and sent as unpadded hex. For example, 75 becomes
						// "4b".
						String hexValue = Integer.toHexString(Integer.parseInt(faTagInput2.getText()+""));
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(H"+hexValue+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Harsh braking, command letter I, with unpadded hex as in 1011: 80 is sent as "50".
		case 1012:{//急减速阀值(0.1m/s)
			LinearLayout textLayout11 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout11.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout11.findViewById(R.id.tag_line4_text);
			final EditText faTagInput1 = (EditText) textLayout11.findViewById(R.id.tag_line4_input);
			tagText.setText("设置急减速阀值(0.1m/s)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：设置值范围在0~65535*0.1m/s，正常值75即7.5m/s。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(faTagInput1.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String hexValue = Integer.toHexString(Integer.parseInt(faTagInput1.getText()+""));
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(I"+hexValue+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Coolant threshold, command letter J; 100 becomes "64" and then "0064".
		case 1013:{//冷却液温度阀值(℃)
			LinearLayout textLayout12 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout12.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout12.findViewById(R.id.tag_line4_text);
			final EditText tagInput8 = (EditText) textLayout12.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
				if(!tag.getTagValue().equals("0") && !tag.getTagValue().equals("1")){
					tagInput8.setText(tag.getTagValue());
				}
			}
			tagText.setText("设置冷却液温度阀值(℃)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：设置值范围在0~65535℃，正常值100℃。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput8.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput8.getText().toString()))+"";
						str = hexValue+"";
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput8.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(J"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Authorization.
		case 1014:{//设置授权
			LinearLayout textLayout13 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			LinearLayout textLayout14 = (LinearLayout) dialog.findViewById(R.id.tag_line2_layout);
			final TextView tagText1 = (TextView) textLayout14.findViewById(R.id.tag_line2_text);
			tagText1.setText("车辆编码(4位数字)：");
			textLayout14.setVisibility(View.VISIBLE);
			final EditText tagInput9 = (EditText) textLayout14.findViewById(R.id.tag_line2_input);
			
			LinearLayout textLayout15 = (LinearLayout) dialog.findViewById(R.id.tag_line3_layout);
			final TextView tagText2 = (TextView) textLayout15.findViewById(R.id.tag_line3_text);
			tagText2.setText("授权失效截止时间(xxxx-xx-xx xx:xx:xx)： ");
			textLayout15.setVisibility(View.VISIBLE);
			final EditText tagInput10 = (EditText) textLayout15.findViewById(R.id.tag_line3_input);
			textLayout13.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout13.findViewById(R.id.tag_line4_text);
			final EditText tagInput11 = (EditText) textLayout13.findViewById(R.id.tag_line4_input);
			tagText.setText("鉴权密码(6位数字)：");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// All three inputs must be non-empty, and the date text must look like
					// "YYYY-MM-DD hh:mm:ss". Splitting at "-" gives year, month and the first two
					// characters of the day; splitting at ":" gives the hour with its leading
					// space, then minute and second. Any other shape throws.
					if(tagInput9.getText().length()>0 && tagInput10.getText().length() > 0 && tagInput11.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						str = tagInput9.getText()+",";
						String str1 = tagInput10.getText() + "";
						str = str+str1.split("-")[0]+str1.split("-")[1]+str1.split("-")[2].substring(0, 2)
								+str1.split(":")[0].substring(10)+str1.split(":")[1]+str1.split(":")[2]+ ",";
						// The parameter is the code, a comma, the packed date, a comma and the
						// password; "78" follows it inside the command.
						str+= tagInput11.getText();
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(K"+str+"78)#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Authorization revocation, command letter L; the typed password is placed in the command
		// as it is.
		case 1015:{//授权撤销
			LinearLayout textLayout16 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout16.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout16.findViewById(R.id.tag_line4_text);
			final EditText tagInput12 = (EditText) textLayout16.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>1){
				tagInput12.setText(tag.getTagValue());
			}
			tagText.setText("设置授权撤销：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入正确的授权密码才能撤销授权 。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput12.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(L"+tagInput12.getText()+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// PID item, command letter M, padded to four hex digits like 1009: 91 becomes "5b" and
		// then "005b".
		case 1016:{//需要上传的PID数据项
			LinearLayout textLayout17 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout17.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout17.findViewById(R.id.tag_line4_text);
			final EditText tagInput13 = (EditText) textLayout17.findViewById(R.id.tag_line4_input);
			tagText.setText("设置需要上传的PID数据项(1~91)：");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput13.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						str = Integer.toHexString(Integer.parseInt(tagInput13.getText().toString()))+"";
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput13.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(M"+str+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// PID group upload mode.
		case 1017:{//PID数据组上传方式
			LinearLayout radioLayout = (LinearLayout) dialog.findViewById(R.id.radio_layout);
			radioLayout.setVisibility(View.VISIBLE);
			RadioGroup radioGroup = (RadioGroup) radioLayout.findViewById(R.id.radioGroup);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Records the checked id at each change; it is read when confirm is tapped.
					PIDModel = group.getCheckedRadioButtonId();
				}
				
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressbar();
					MyAsyncTask task = null;
					str = "";
					// Maps the checked radio to "0", "1", "2", "3" or "F" after command letter N.
					switch (PIDModel) {
					case R.id.tag_radio_btn1:
						str = "0";
						break;
					case R.id.tag_radio_btn2:
						str = "1";
						break;
					case R.id.tag_radio_btn3:
						str = "2";
						break;
					case R.id.tag_radio_btn4:
						str = "3";
						break;
					case R.id.tag_radio_btn5:
						str = "F";
						break;
					}
					String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
							+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(N"+str+")#\"}";
					task = new MyAsyncTask(tag,info,3);
					task.execute(new String[0]);
				}
			});
			break;
		}
		// Vibration sensitivity, command letter O; the typed text goes into the command unchanged.
		case 1018:{//设置震动传感器的灵敏度
			LinearLayout textLayout18 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout18.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout18.findViewById(R.id.tag_line4_text);
			final EditText tagInput14 = (EditText) textLayout18.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length() > 0){
				tagInput14.setText(tag.getTagValue());
			}
			tagText.setText("设置震动传感器的灵敏度：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：分1~5等级。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput14.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(O"+tagInput14.getText()+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Listening number, sent after "*MG2001BF" as in command cases 8 and 2, with the number
		// also sent as TagValue.
		case 1051:{//监听功能
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout.findViewById(R.id.tag_line4_text);
			final EditText tagInput = (EditText) textLayout.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length() > 1){
				tagInput.setText(tag.getTagValue());
			}
			tagText.setText("监听功能，输入监听号码：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：终端收到后自动拨打设置的监听电话号码。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2001BF"+tagInput.getText()+"#\"}";
						Log.e("监听功能", info+"");
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Periodic report interval.
		case 1052:{//定时回传设置(秒)
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout.findViewById(R.id.tag_line4_text);
			final EditText tagInput17 = (EditText) textLayout.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
				if(!tag.getTagValue().equals("0") && !tag.getTagValue().equals("1")){
					tagInput17.setText(tag.getTagValue());
				}
			}
			tagText.setText("定时回传设置(秒)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入值10~3600。");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput17.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput17.getText().toString()))+"";
						str = hexValue+"";
						// Four hex digits followed by a fixed suffix: 60 becomes "3c" and then
						// "003c012C".
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput17.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011BI"+str+"012C#\"}";
						Log.e("定时回传设置", info+"");
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Heartbeat interval, sent as four hex digits after "*MG2011BK"; 30 becomes "001e".
		case 1053:{//设置心跳时间间隔(秒)
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout.findViewById(R.id.tag_line4_text);
			final EditText tagInput18 = (EditText) textLayout.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
				if(!tag.getTagValue().equals("0") && !tag.getTagValue().equals("1")){
					tagInput18.setText(tag.getTagValue());
				}
			}
			tagText.setText("设置心跳时间间隔(秒)：");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：输入值30-3600.");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput18.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String hexValue = Integer.toHexString(Integer.parseInt(tagInput18.getText().toString()))+"";
						str = hexValue+"";
						if(str.length()==1){
							str = "000"+str;
						}else if(str.length()==2){
							str = "00"+str;
						}

						if(str.length()==3){
							str = "0"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput18.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011BK"+str+"#\"}";
						Log.e("设置心跳回传", info+"");
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Message to the guardian.
		case 1054:{//控制终端给监护人发送短信
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_line3_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout.findViewById(R.id.tag_line3_text);
			final EditText tagInput8 = (EditText) textLayout.findViewById(R.id.tag_line3_input);
			tagInput8.setLines(8);
			tagText.setText("控制终端给监护人发送短信，输入短信内容:");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The typed text only decides whether anything is sent; the command string is
					// fixed and does not include it.
					if(tagInput8.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2000BQ\u201c0x31333830303133383030302C1A2C00470050005363d0793a003a60a8768472318f66542f52a8ff01#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Server address and ports.
		case 1055:{//服务器IP或域名及端口
			/**======显示radio======**/
			LinearLayout radioLayout1 = (LinearLayout) dialog.findViewById(R.id.tag_line1_layout);
			radioLayout1.setVisibility(View.VISIBLE);
			final RadioButton tagRadio1 = (RadioButton) radioLayout1.findViewById(R.id.tag_line1_btn1);
			final RadioButton tagRadio2 = (RadioButton) radioLayout1.findViewById(R.id.tag_line1_btn2);
			tagRadio1.setText("IP");
			tagRadio2.setText("域名");
			/**======显示text======**/
			LinearLayout textLayout4 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
				
			LinearLayout textLayout2 = (LinearLayout) dialog.findViewById(R.id.tag_line2_layout);
			final TextView tagText1 = (TextView) textLayout2.findViewById(R.id.tag_line2_text);
			tagText1.setVisibility(View.GONE);
			textLayout2.setVisibility(View.VISIBLE);
			final EditText tagInput15 = (EditText) textLayout2.findViewById(R.id.tag_line2_input);
			
			LinearLayout textLayout3 = (LinearLayout) dialog.findViewById(R.id.tag_line3_layout);
			final TextView tagText2 = (TextView) textLayout3.findViewById(R.id.tag_line3_text);
			tagText2.setText("TCP端口(0~65535): ");
			textLayout3.setVisibility(View.VISIBLE);
			final EditText tagInput16 = (EditText) textLayout3.findViewById(R.id.tag_line3_input);
			LinearLayout textLayout5 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout5.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout5.findViewById(R.id.tag_line4_text);
			final EditText tagInput17 = (EditText) textLayout5.findViewById(R.id.tag_line4_input);
			tagText.setText("UDP端口(0~65535): ");
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("提示：选择IP输入如：127.0.0.1，域名输入如：www.host.example");
			// A stored value with at least four comma fields fills the address, TCP and UDP inputs
			// from fields 1 to 3.
			if(tag.getTagValue().length() > 1){
				String str[] = tag.getTagValue().split(",");
				Log.i("dev", "str ----- "+str.length);
				if(str.length >= 4){
					tagInput15.setText(str[1]);
					tagInput16.setText(str[2]);
					tagInput17.setText(str[3]);
				}
			}
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = "";
					if(tagRadio1.isChecked() && tagInput15.getText().length() > 0 && tagInput16.getText().length() > 0 && tagInput17.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String str2[] = (tagInput15.getText()+"").split("\\.");
						str = "";
						for (int i = 0; i < str2.length; i++) {
							if("0".equals(str2[i])){
								str = str+"00";
							}else{
								str = str + Integer.parseInt(str2[i],16);
							}
						}
						int i = Integer.parseInt(tagInput16.getText()+"",16);
						str = str + i;
						i = Integer.parseInt(tagInput17.getText()+"",16);
						str = str + i;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DA"+str+")#\"}";
						Log.i("dev", "info = "+info);
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
					// Domain mode checks the same fields. str is still empty here unless the IP
					// branch also ran, so only the ports are appended after the domain.
					if(tagRadio2.isChecked() && tagInput15.getText().length() > 0 && tagInput16.getText().length() > 0 && tagInput17.getText().length() > 0){
						int i = Integer.parseInt(tagInput16.getText()+"",16);
						str = str + i;
						i = Integer.parseInt(tagInput17.getText()+"",16);
						str = str + i;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DA(" + tagInput15.getText()+")"+str+")#\"}";
						Log.i("dev", "info = "+info);
						new MyAsyncTask(tag,info,3).execute(new String[0]);
					}
				}
			});
			break;
		}
		// APN.
		case 1056:{//APN设置
			LinearLayout radioLayout2 = (LinearLayout) dialog.findViewById(R.id.tag_line1_layout);
			radioLayout2.setVisibility(View.VISIBLE);
			final RadioButton tagRadio3 = (RadioButton) radioLayout2.findViewById(R.id.tag_line1_btn1);
			final RadioButton tagRadio4 = (RadioButton) radioLayout2.findViewById(R.id.tag_line1_btn2);
			tagRadio3.setText("IP因特网协议");
			tagRadio4.setText("ppp点对点协议");
			//显示 RadioButton IP 和 ppp只能选中一个
			if(tagRadio3.isChecked()){
				tagRadio4.setChecked(false);
			}
			if(tagRadio4.isChecked()){
				tagRadio3.setChecked(false);
			}
			/**======显示text======**/
			LinearLayout textLayout6 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
				
			LinearLayout textLayout7 = (LinearLayout) dialog.findViewById(R.id.tag_line2_layout);
			final TextView tagText1 = (TextView) textLayout7.findViewById(R.id.tag_line2_text);
			tagText1.setText("APN接入点名称：");
			textLayout7.setVisibility(View.VISIBLE);
			final EditText tagInput18 = (EditText) textLayout7.findViewById(R.id.tag_line2_input);
			// Defaults the access point name to "CMNET".
			tagInput18.setText("CMNET");
			
			LinearLayout textLayout8 = (LinearLayout) dialog.findViewById(R.id.tag_line3_layout);
			final TextView tagText4 = (TextView) textLayout8.findViewById(R.id.tag_line3_text);
			tagText4.setText("用户名：");
			textLayout8.setVisibility(View.VISIBLE);
			final EditText tagInput19= (EditText) textLayout8.findViewById(R.id.tag_line3_input);
			LinearLayout textLayout9 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout9.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout9.findViewById(R.id.tag_line4_text);
			final EditText tagInput20 = (EditText) textLayout9.findViewById(R.id.tag_line4_input);
			tagText.setText("密码：");
			
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each mode needs all three fields. The first parameter is "IP" or "PDP",
					// followed by the name, user and password, separated by commas.
					if(tagRadio3.isChecked() && tagInput18.getText().length() > 0 && tagInput19.getText().length() > 0 && tagInput20.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String str0 = "IP";
						String str1 = tagInput18.getText()+"";
						String str2 = tagInput19.getText()+"";
						String str3 = tagInput20.getText()+"";
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DB("+"41,"+str0+","+str1+","+str2+","+str3+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
					if(tagRadio4.isChecked() && tagInput18.getText().length() > 0 && tagInput19.getText().length() > 0 && tagInput20.getText().length() > 0){
						MyAsyncTask task = null;
						String str0 = "PDP";
						String str1 = tagInput18.getText()+"";
						String str2 = tagInput19.getText()+"";
						String str3 = tagInput20.getText()+"";
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DB("+"41,"+str0+","+str1+","+str2+","+str3+")#\"}";
						task = new MyAsyncTask(tag,info,3);
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		// Device rename.
		case 1066:{//重新设置设备名称
			LinearLayout textLayout10 = (LinearLayout) dialog.findViewById(R.id.tag_line3_layout);
			textLayout10.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout10.findViewById(R.id.tag_line3_text);
			final EditText ternameInput = (EditText) textLayout10.findViewById(R.id.tag_line3_input);
			context.getSharedPreferences("TerNames", 0);
			ternameInput.setText(tag.getTagValue());
			tagText.setText("重新设置设备名称：");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress view appears only for names of two or more characters, but the
					// rename request runs even when the field is empty.
					if(ternameInput.getText().length() > 0 && ternameInput.getText().length() > 1){
						showProgressbar();
					}
					// Type 0 sends the name together with terId to EditTerName.
					new MyAsyncTask(tag,0,"" + ternameInput.getText()).execute(new String[0]);
				}
			});
			break;
		}
		// Turning-point interval; the typed text goes after "(K" unchanged, as type 3.
		case 1070:{//设置拐点间隔时间
			LinearLayout textLayout = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout.findViewById(R.id.tag_line4_text);
			final EditText tagInput21 = (EditText) textLayout.findViewById(R.id.tag_line4_input);
			tagText.setText("拐点间隔时间设置：");
			if(tag.getTagValue().length()>0){
				tagInput21.setText(tag.getTagValue());
			}
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput21.getText().length() > 0){
						if(tagInput21.getText().length() > 0){
							showProgressbar();
							String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput21.getText()+"\","
									+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(K"+tagInput21.getText()+")#\"}";
							Log.e("拐点间隔时间设置", info+"");
							new MyAsyncTask(tag,info, 3).execute(new String[0]);
						}
					}
				}
			});
			break;
		}
		}
	 }
	}

	/**
	 * base64 编码
	 */
	public static String encodeBASE64(String key) {
		// Trims the input, then encodes its bytes in the platform default charset without line
		// breaks, so "1" gives "MQ==".
		return Base64.encodeToString((key.trim().getBytes()),
				Base64.NO_WRAP);
	}

	/**
	 * base64 解码
	 */
	public static String decodeBASE64(String key) {
		// Logs every input before decoding it.
		Log.e("base64--解码", key + "");
		byte[] buffer;
		String result;
		// Digit-only text is returned unchanged, so "12" stays "12" even though it would decode as
		// base64. Empty text does not match and decodes to "". Text that is not valid base64
		// throws IllegalArgumentException, and null throws on matches.
		String reg = "^\\d+$";
		// 纯数字不解码
		if (!key.matches(reg)) {
			// Decoding uses Base64.DEFAULT, which also accepts line breaks in the input.
			// encodeBASE64 writes with NO_WRAP, so output from this class round-trips.
			buffer = Base64.decode((key.trim().getBytes()), Base64.DEFAULT);
			// The decoded bytes are read with the platform default charset.
			result = new String(buffer);
		} else {
			result = key;
		}
		return result;
	}

	/**
	 * 进度条正在展示
	 */
	public void showProgressbar() {
		// Switches the message area to the progress view. It needs a built dialog, since every
		// field used here is set by initDialog or initDialogData.
		showMSGLayout.setBackground(context.getResources().getDrawable(
				R.drawable.dialog_bottom));
		showMSGLayout.setVisibility(View.VISIBLE);
		centerBg.setVisibility(View.GONE);
		btnLayout.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
		tagShowMsg.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		sendTagBar.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public void showMsgText(String value) {
		// Result view: the message shows on the bottom background and the button row is hidden.
		showMSGLayout.setBackground(context.getResources().getDrawable(
				R.drawable.dialog_bottom));
		showMSGLayout.setVisibility(View.VISIBLE);
		centerBg.setVisibility(View.GONE);
		btnLayout.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		sendTagBar.setVisibility(View.GONE);
		tagShowMsg.setVisibility(View.VISIBLE);
		tagShowMsg.setText(value);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param value
	 */
	@SuppressLint("NewApi")
	public void showSelectMsgText(String value) {
		// Like showMsgText, but with the center background and the button row kept, so the user
		// can act on the shown text.
		showMSGLayout.setBackground(context.getResources().getDrawable(
				R.drawable.dialog_center));
		showMSGLayout.setVisibility(View.VISIBLE);
		centerBg.setVisibility(View.GONE);
		btnLayout.setVisibility(View.VISIBLE);
		orderLayout.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		sendTagBar.setVisibility(View.GONE);
		tagShowMsg.setVisibility(View.VISIBLE);
		tagShowMsg.setText(value);
	}

	@SuppressLint("NewApi")
	public String getTagShowText(Tag tag) {
		// Returns empty when tag is null. A value of "1" means on, so the text asks to switch it
		// off.
		String tmp = "";
		if (tag != null) {
			if ("1".equals(tag.getTagValue())) {
				tmp = "是否关闭" + tag.getTagName() + "开关";
			} else {
				tmp = "是否打开" + tag.getTagName() + "开关";
			}
		}
		return tmp;
	}

	/**
	 * 标签状态
	 * 
	 * @param tag
	 * @return
	 */
	public boolean getCheckBoxStates(Tag tag) {
		// Only an exact "1" counts as checked; a null value throws.
		return tag.getTagValue().equals("1");
	}

	/**
	 * 返回选中的id列表
	 * 
	 * @return
	 */
	public List getList() {
		return checkboxIdList;
	}

	public void clearList() {
		// Assigns a new list instead of calling clear(); see the field.
		checkboxIdList = new ArrayList();
	}

	/**
	 * Formats a query result by splitting it at "\r". Pieces under 10 characters get three spaces
	 * and longer ones a newline, so "A:1\rStatus is normal" becomes "A:1   Status is normal\n".
	 * split drops trailing empty pieces.
	 */
	public String tagValueRegu(String value){
		String tmp = "";
		String[] tmps = value.split("\r");
		for(int i=0;i<tmps.length;i++){
			if(tmps[i].length() < 10)
				tmps[i]=tmps[i]+"   ";
			else
				tmps[i]=tmps[i]+"\n";
			tmp+=tmps[i];
		}
		return tmp;
		
	}

	/**
	 * One instance per request, since an AsyncTask runs only once. execute() queues tasks on the
	 * default serial executor, so requests from this adapter run one after another.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * type: 0:修改名称, 5:设置FANCE开关, 7:获取标签值, 9:获取软件版本号,
		 * 100/101:发送指令, 其他:设置标签
		 */
		Tag tag;
		/**
		 * Tag record text for SetTerTag; it is wrapped in brackets before sending.
		 */
		String info = "";
		String terName = "";
		int type = 0;
		/**
		 * imei and tcode serve the query types; cmdStr and cmdParams serve the command types 100
		 * and 101.
		 */
		String imei = "",tcode="",cmdStr = "",cmdParams="";
		/**
		 * Numeric code and value for the FanceOnOff call (type 5). tagValue also goes into the
		 * MODIFY_ELE_SUCCESS bundle.
		 */
		int tagCode ,tagValue;

		/**
		 * Fence switch constructor; info stays empty.
		 */
		public MyAsyncTask(Tag tag,int tagcode,int tagValue,int type) {
			this.tag = tag;
			this.tagCode = tagcode;
			this.tagValue = tagValue;
			this.type = type;
		}
		
		/**
		 * Rename constructor; info stays empty.
		 */
		public MyAsyncTask(Tag tag, int type, String terName) {
			this.tag = tag;
			this.terName = terName;
			this.type = type;
		}

		/**
		 * Tag record constructor, used for types 1, 2, 3, 6 and 8 in the dialogs.
		 */
		public MyAsyncTask(Tag tag,String info,int type) {
			this.type = type;
			this.info = info;
			this.tag = tag;
		}

		/**
		 * Version query constructor; tag stays null, so onPostExecute skips the value flip.
		 */
		public MyAsyncTask(String imei,int type) {
			this.type = type;
			this.imei = imei;
		}
		/**
		 * Tag query constructor for type 7; tag stays null.
		 */
		public MyAsyncTask(String imei,String tcode,int type) {
			this.type = type;
			this.imei = imei;
			this.tcode = tcode;
		}
		
		/**
		 * Command constructor for types 100 and 101; tag stays null, so a success flips no stored
		 * value.
		 */
		public MyAsyncTask(String imei,String cmdStr,String cmdParam,int type) {
			this.imei = imei;
			this.cmdStr = cmdStr;
			this.cmdParams = cmdParam;
			this.type = type;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and reads the adapter's credential fields. The type picks
			// the web service method and its parameters, and the reply text goes to onPostExecute
			// unchanged.
			String result = "";
			Log.e("type--", type + "");
			// Rename sends terId from the preferences, not an id taken from the tag.
			if (type == 0) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("terId", terId + "");
				maps.put("terName", terName);
				Log.e("修改设备名称", "修改名字" + terName);
				result = new MyWebService().getRemoteInfo("EditTerName", maps); // 修改设备名接口
			} else if(type == 5){  // 设置FANCE 开关
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("terId", terId + "");
				maps.put("tagCode", tagCode + "");
				maps.put("tagValue", tagValue + "");
				result = new MyWebService().getRemoteInfo("FanceOnOff", maps);
			} else if (type == 7) { // 通过IMEI号和tagCode 获取标签值

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("tagCode", tcode);
				maps.put("imeiNo", imei);
				Log.e("7777777", "tagCode=" + tcode + ", imeiNo=" + imei);
				result = new MyWebService().getRemoteInfo("GetTertag", maps);

			} else if (type == 9) { // 通过IMEI号获取软件版本号

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("imeiNo", imei);
				result = new MyWebService().getRemoteInfo("GetTerSoftVerNo", maps);

			} else if (type == 100) { // 发送指令

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("IMEI", imei);
				maps.put("dvType", "27"); 
				maps.put("cmdStr", cmdStr);
				maps.put("cmdParams", cmdParams);
				Log.e("args", "IMEI=" + imei + ", cmdStr=" + cmdStr + ", cmdParams=" + cmdParams);
				result = new MyWebService().getRemoteInfo("G1SendSMTOrders", maps);

			}else if (type == 101) { // 发送指令

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("IMEI", imei);
				maps.put("dvType", "27"); 
				maps.put("cmdStr", cmdStr);
				maps.put("cmdParams", cmdParams);
				Log.e("args", "IMEI=" + imei + ", cmdStr=" + cmdStr + ", cmdParams=" + cmdParams);
				result = new MyWebService().getRemoteInfo("G1SendSMTOrders", maps);

			}  else if (type == 6) {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("tagInfo", "[" + info + "]");
				maps.put("flag", "1");
				Log.e("666666", "tagInfo=[" + info + "]");
				result = new MyWebService().getRemoteInfo("SetTerTag", maps);

			} else {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("userName", username);
				maps.put("passWord", pwd);
				maps.put("tagInfo", "[" + info + "]");
				maps.put("flag", "1");
				Log.e("args", "tagInfo=[" + info + "]");
				result = new MyWebService().getRemoteInfo("SetTerTag", maps);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread. A null or empty reply returns at once and posts nothing, so
			// a progress view that is showing stays until the dialog is closed.
			super.onPostExecute(result);
			Log.e("res-type--", type + "");
			if (null == result || result.length() <= 0) {
				return;
			}
			try {
				// Any reply containing "TagValue" is treated as a tag fetch, whatever the type. It
				// only updates selectResult and posts no message; type 7 values are decoded,
				// others are stored raw.
				if (result.contains("TagValue")) { // 获取标签值
					JSONObject jsonObject = new JSONObject(result);
					String TagValue = jsonObject.getString("TagValue");
					if (TagValue != null) {
						if (type == 7) {
							selectResult = decodeBASE64(TagValue);
						} else {
							selectResult = TagValue;
						}
					}
				} else {
					// Expects data[0].info[0].status. A missing key or empty array throws
					// JSONException, which is caught below, and no message is posted.
					Log.i("yuan", "result == " + result);
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject json = jsonArray.getJSONObject(0);
					JSONArray jsonArray2 = json.getJSONArray("info");
					JSONObject json2 = jsonArray2.getJSONObject(0);
					String status = json2.getString("status");
					// Only status "1" counts as success.
					if (status.length() > 0 && "1".equals(status)) { // 如果返回成功状态

						// Flips the stored value: "1" becomes "0" and anything else becomes "1",
						// so a stored "22000600" becomes "1". Tasks built without a tag skip this.
						if (tag != null) {

							if ("1".equals(tag.getTagValue())) {
								tag.setTagValue("0");
							} else
								tag.setTagValue("1");
						}

						// Maps the request type to its success message; types 7 and 9 post
						// nothing.
						switch (type) {
						case 0:
							Log.e("case ", "0");
							handler.sendEmptyMessage(MODIFY_SET_SUCCESS);
							break;
						case 1:
							Log.e("case ", "1");
							handler.sendEmptyMessage(MODIFY_ORDER_SUCCESS);
							break;
						case 2:
							Log.e("case ", "2");
							handler.sendEmptyMessage(MODIFY_SWITCH_SUCCESS);
							break;
						case 3:
							Log.e("case ", "3");
							handler.sendEmptyMessage(MODIFY_SET_SUCCESS);
							break;
						case 5:
							Log.e("case ", "5");
							Message msg = new Message();
							Bundle bundle = new Bundle();
							msg.what = MODIFY_ELE_SUCCESS;
							bundle.putString("switchStatus", tagValue + "");
							msg.setData(bundle);
							handler.sendMessage(msg);
							break;
						// tag is non-null here, because type 6 tasks are always built with a tag.
						case 6:
							Log.e("case ", "6");
							Message msg2 = new Message();
							Bundle bundle2 = new Bundle();
							msg2.what = SELECT_SUCCESS;
							bundle2.putString("TagCode", tag.getTagCode());
							bundle2.putString("ImeiNo", tag.getImeiNo());
							msg2.setData(bundle2);
							handler.sendMessage(msg2);
							break;
						case 8:
							Log.e("case ", "8");
							Message msg3 = new Message();
							Bundle bundle3 = new Bundle();
							msg3.what = SELECT_VERSION_SUCCESS;
							bundle3.putString("ImeiNo", tag.getImeiNo());
							msg3.setData(bundle3);
							handler.sendMessage(msg3);
							break;
							case 100:
								Log.e("case ", "100");
								handler.sendEmptyMessage(MODIFY_ORDER_SUCCESS);
								break;
							case 101:
								Log.e("case ", "101");
								handler.sendEmptyMessage(MODIFY_ORDER_SUCCESS1);
								break;
						default:
							break;

						}

						// The version is read from the same info object, and only for a successful
						// type 9 reply.
						if (result.contains("VerNo")) { // 获取软件版本号
							if (type == 9) {
								String VerNo = json2.getString("VerNo");
								if (VerNo != null) {
									selectVersionResult = VerNo;
								}
							}
						}

					} else {
						// Same mapping for failures: type 5 reports as a switch failure, and types
						// 6 and 8 as command failures.
						switch (type) {
						case 0:
							Log.e("e-case ", "0");
							handler.sendEmptyMessage(MODIFY_SET_FAILED);
							break;
						case 1:
							Log.e("e-case ", "1");
							handler.sendEmptyMessage(MODIFY_ORDER_FAILED);
							break;
						case 2:
							Log.e("e-case ", "2");
							handler.sendEmptyMessage(MODIFY_SWITCH_FAILED);
							break;
						case 3:
							Log.e("e-case ", "3");
							handler.sendEmptyMessage(MODIFY_SET_FAILED);
							break;
						case 5:
							Log.e("e-case ", "5");
							handler.sendEmptyMessage(MODIFY_SWITCH_FAILED);
							break;
						case 6:
							Log.e("e-case ", "6");
							handler.sendEmptyMessage(MODIFY_ORDER_FAILED);
							break;
						case 8:
							Log.e("e-case ", "8");
							handler.sendEmptyMessage(MODIFY_ORDER_FAILED);
							break;
							case 100:
								Log.e("e-case ", "100");
								handler.sendEmptyMessage(MODIFY_ORDER_FAILED);
								break;
							case 101:
								Log.e("e-case ", "101");
								handler.sendEmptyMessage(MODIFY_ORDER_FAILED1);
								break;
						default:
							break;
						}
					}
				}
			} catch (JSONException e) {
				// Parse errors are only printed, and the dialog keeps showing what it showed
				// before.
				e.printStackTrace();
			}
		}
	}

}
