package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择框的数据配置
 */
@SuppressLint("NewApi")
public class TagAdapter extends BaseAdapter {

	private Tag tag;
	private ProgressBar sendTagBar;
	private TextView tagShowMsg;
	private LinearLayout showMSGLayout, layout, centerBg, orderLayout,
			btnLayout;
	private String username = "",pwd = "";
	private int terId = 0;
	private int type;
	private String selectResult = "没有查询到数据";
	private String selectVersionResult = "没有查询到数据";
	private List checkboxIdList = new ArrayList();
	 public Context context = null;

	/**
	 * base64 编码
	 */
	public static String encryptBASE64(String key) {
		// The key is trimmed before encoding, so leading and trailing spaces are never encoded. A
		// null key throws.
		String code = Base64.encodeToString((key.trim().getBytes()),
				Base64.NO_WRAP);
		return code;
	}

	/**
	 * base64 解码
	 */
	public static String decodeBASE64(String key) {
		Log.e("base64--解码", key + "");
		byte[] buffer;
		String result;
		// A value made only of digits is returned unchanged rather than decoded. For example "123"
		// stays "123", while "MTIz" decodes to "123".
		String reg = "^\\d+$";
		// 纯数字不解码
		if (!key.matches(reg)) {
			// Decoding uses Base64.DEFAULT, which also accepts line breaks in the input.
			// encryptBASE64 writes with NO_WRAP, so output from this class round-trips.
			buffer = Base64.decode((key.trim().getBytes()), Base64.DEFAULT);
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
		// Every view in the dialog is set explicitly on each call, so the display does not depend
		// on which show method ran before.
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
	public String getTagShowText(Tag tags) {
		String tmp = "";
		if (tags != null) {
			if ("1".equals(tags.getTagName())) {
				tmp = "是否关闭" + tags.getTagName() + "开关";
			} else {
				tmp = "是否打开" + tags.getTagName() + "开关";
			}
		}
		return tmp;
	}

	/**
	 * 标签状态
	 * 
	 * @param tags
	 * @return
	 */
	public boolean getCheckBoxStates(Tag tags) {
		// Only the exact value "1" counts as checked. A null tag value throws.
		return tags.getTagValue().equals("1");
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
		// This swaps in a new list instead of clearing the old one, so a list handed out earlier
		// by getList keeps its contents.
		checkboxIdList = new ArrayList();
	}

	public String tagValueRegu(String value){
		String tmp = "";
		// Each line split on "\r" gets three spaces after it if shorter than 10 characters,
		// otherwise a newline. For example "ab\rabcdefghijk" becomes "ab   abcdefghijk\n".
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

	public class ViewHolder {
		public ImageButton cBox;
		public TextView title;

		public void setClick(boolean isClick, int res1, int res2) {
			if (isClick) {
				cBox.setBackgroundResource(res1);
			} else {
				cBox.setBackgroundResource(res2);
			}
		}
	}

	
	/**
	 * The type field selects both the web service that is called and the handler message that is
	 * sent back. The meaning of each type is listed below.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * type: 0:修改名称, 5:设置FANCE开关, 7:获取标签值, 9:获取软件版本号,
		 * 100/101:发送指令, 其他:设置标签
		 */
		Tag tag;
		String info = "";
		String terName = "";
		int type = 0;
		String imei = "",tcode="",cmdStr = "",cmdParams="";
		int tagCode ,tagValue;

		public MyAsyncTask(Tag tag,int tagcode,int tagValue,int type) {
			this.tag = tag;
			this.tagCode = tagcode;
			this.tagValue = tagValue;
			this.type = type;
		}
		
		public MyAsyncTask(Tag tag, int type, String terName) {
			this.tag = tag;
			this.terName = terName;
			this.type = type;
		}

		public MyAsyncTask(Tag tag,String info,int type) {
			this.type = type;
			this.info = info;
			this.tag = tag;
		}

		public MyAsyncTask(String imei,int type) {
			this.type = type;
			this.imei = imei;
		}
		public MyAsyncTask(String imei,String tcode,int type) {
			this.type = type;
			this.imei = imei;
			this.tcode = tcode;
		}
		
		public MyAsyncTask(String imei,String cmdStr,String cmdParam,int type) {
			this.imei = imei;
			this.cmdStr = cmdStr;
			this.cmdParams = cmdParam;
			this.type = type;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			Log.e("type--", type + "");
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
				// tagInfo is sent as a JSON-style array, so info is expected to be one or more
				// comma-separated objects without the outer brackets.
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
			super.onPostExecute(result);
			Log.e("res-type--", type + "");
			// A null or empty reply ends here without notifying the handler, so the UI stays in
			// whatever state it was in before the call.
			if (null == result || result.length() <= 0) {
				return;
			}
			try {
				// Any response containing "TagValue" is treated as a tag-value reply, whatever the
				// type. Only type 7 gets its value Base64-decoded; other types store the raw
				// string in selectResult.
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
					Log.i("yuan", "result == " + result);
					// Anything else must have the shape {"data":[{"info":[{"status":...}]}]}. Only
					// the first element of each array is read. A missing key or an empty array
					// throws JSONException, which is caught below, so no handler message is sent.
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject json = jsonArray.getJSONObject(0);
					JSONArray jsonArray2 = json.getJSONArray("info");
					JSONObject json2 = jsonArray2.getJSONObject(0);
					String status = json2.getString("status");
					if (status.length() > 0 && "1".equals(status)) { // 如果返回成功状态

						// On success the local tag's value is flipped between "1" and "0", so the
						// checkbox state follows the server. Any value other than "1" becomes "1".
						// This flip happens before the type-specific message is posted.
						if (tag != null) {

							if ("1".equals(tag.getTagValue())) {
								tag.setTagValue("0");
							} else
								tag.setTagValue("1");
						}

						switch (type) {
						case 0:
							Log.e("case ", "0");
							handler.sendEmptyMessage(114);
							break;
						case 1:
							Log.e("case ", "1");
							handler.sendEmptyMessage(110);
							break;
						case 2:
							Log.e("case ", "2");
							handler.sendEmptyMessage(112);
							break;
						case 3:
							Log.e("case ", "3");
							handler.sendEmptyMessage(114);
							break;
						case 5:
							Log.e("case ", "5");
							Message msg = new Message();
							Bundle bundle = new Bundle();
							msg.what = 118;
							// This reports the tagValue that was sent in the request, not a value
							// read back from the server.
							bundle.putString("switchStatus", tagValue + "");
							msg.setData(bundle);
							handler.sendMessage(msg);
							break;
						// Cases 6 and 8 read from tag without a null check. They need the
						// constructor that takes a Tag, called with a non-null tag.
						case 6:
							Log.e("case ", "6");
							Message msg2 = new Message();
							Bundle bundle2 = new Bundle();
							msg2.what = 119;
							bundle2.putString("TagCode", tag.getTagCode());
							bundle2.putString("ImeiNo", tag.getImeiNo());
							msg2.setData(bundle2);
							handler.sendMessage(msg2);
							break;
						case 8:
							Log.e("case ", "8");
							Message msg3 = new Message();
							Bundle bundle3 = new Bundle();
							msg3.what = 120;
							bundle3.putString("ImeiNo", tag.getImeiNo());
							msg3.setData(bundle3);
							handler.sendMessage(msg3);
							break;
							case 100:
								Log.e("case ", "100");
								handler.sendEmptyMessage(110);
								break;
							case 101:
								Log.e("case ", "101");
								handler.sendEmptyMessage(150);
								break;
						default:
							break;

						}

						// The version number is taken from the same first info object as status.
						// It is only stored when the call succeeded and type is 9.
						if (result.contains("VerNo")) { // 获取软件版本号
							if (type == 9) {
								String VerNo = json2.getString("VerNo");
								if (VerNo != null) {
									selectVersionResult = VerNo;
								}
							}
						}

					} else {
						// A failed status is sent to the handler with its own code for each type.
						// Types with no case, including 7 and 9, post nothing on either path.
						switch (type) {
						case 0:
							Log.e("e-case ", "0");
							handler.sendEmptyMessage(115);
							break;
						case 1:
							Log.e("e-case ", "1");
							handler.sendEmptyMessage(111);
							break;
						case 2:
							Log.e("e-case ", "2");
							handler.sendEmptyMessage(113);
							break;
						case 3:
							Log.e("e-case ", "3");
							handler.sendEmptyMessage(115);
							break;
						case 5:
							Log.e("e-case ", "5");
							handler.sendEmptyMessage(113);
							break;
						case 6:
							Log.e("e-case ", "6");
							handler.sendEmptyMessage(111);
							break;
						case 8:
							Log.e("e-case ", "8");
							handler.sendEmptyMessage(111);
							break;
							case 100:
								Log.e("e-case ", "100");
								handler.sendEmptyMessage(111);
								break;
							case 101:
								Log.e("e-case ", "101");
								handler.sendEmptyMessage(151);
								break;
						default:
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
