package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;

@SuppressLint("NewApi")
public class TagAdapter extends BaseAdapter{

	public Context context = null;
	/**
	 * Holds the resource id of the radio button checked in the PID upload mode group. It stays 0
	 * until the user changes the selection, and 0 matches no case in the confirm handler.
	 */
	private int PIDModel = 0;//标记 PID上传模式
	/**
	 * This field is shared by several confirm handlers. Each handler overwrites it before use, so
	 * no value carries over from one command to the next.
	 */
	private String str = "";
	private MyDialog dialog;
	private Button confirmBtn,cancelBtn;
	private LinearLayout layout;
	//根据标签代码或编号初始化设置对话框并绑定按钮事件
	public void settingEvent(final Tag tag, int tagid) {
		layout.setVisibility(View.VISIBLE);
		final TextView tipText = (TextView) dialog.findViewById(R.id.tag_tip);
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
			// A stored value is a comma separated list. The values "0" and "1" are shown as they
			// are. Any other value is read as Base64 of a hex string.
			String[] str = tag.getTagValue().split(",");
			if (str.length >= 2) {
				if (str[0].equals("0") || str[0].equals("1")) {
					text1.setText(str[0]);
					text2.setText(str[1]);
				} else {
					// Decodes each part from Base64, then parses it as hex. For example, Base64 of
					// "3c" is shown as 60. A part that is not hex after decoding throws
					// NumberFormatException.
					text1.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[0]), 16)));
					text2.setText(String.valueOf(Integer.parseInt(decodeBASE64(str[1]), 16)));
				}
			}
			confirmBtn.setText("确定"); cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (text1.getText().toString().trim().equals("")) {
						tip1.setText("请输入跟踪次数");
					} else {
						tip1.setText("取值范围0~65534");
						if (text2.getText().toString().trim().equals("")) {
							tip2.setText("请输入间隔时间");
						}else {
							tip2.setText("取值范围5~120(秒)");
							// Emptiness is checked above, but a value that is not an integer still
							// throws here.
							int txt1 = Integer.parseInt(text1.getText().toString());
							int txt2 = Integer.parseInt(text2.getText().toString());
							// The count must be in 0..65534 and the interval in 5..120 seconds
							// before anything is sent. Each failure writes its own message to
							// tag_tip.
							if (txt1 >= 0 && txt1 <= 65534) {
								tag_tip.setText("");
								if (txt2 >= 5 && txt2 <= 120) {
									tag_tip.setText("");
									Log.e("dbg-跟踪命令", "" + txt1 + txt2);
									// Each number is sent as lowercase hex, then Base64. For
									// example, 60 seconds becomes "3c" and then its Base64 form.
									// The two results are joined with a comma.
									String cmdParams =encryptBASE64(Integer.toHexString(txt1) + "");
									String cmdParams1 =encryptBASE64(Integer.toHexString(txt2) + "");
									showProgressbar();
									// Tag code branches pass 100 as the last argument and a Base64
									// parameter string. The tagid cases below pass a full JSON
									// command and 3.
									MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams + ","+ cmdParams1, 100);
									task.execute(new String[0]);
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
			// The value is decoded once per check. Only "0" to "3" check a button, so any other
			// value leaves the current selection unchanged.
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
					// The checks run in order, so a later checked button would override an earlier
					// one. The RadioGroup allows only one to be checked. If none is checked, the
					// Base64 of an empty string is sent.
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
					String cmdParams =encryptBASE64(str);
					showProgressbar();
					MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100);
					task.execute(new String[0]);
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
			// "0", "1" and empty are shown raw. Only other values go through the Base64 and hex
			// decoding, which throws if the decoded text is not hex.
			if (tag.getTagValue().equals("0") || tag.getTagValue().equals("1") || tag.getTagValue().equals("")) {
				edit.setText(tag.getTagValue());
			}else {
				edit.setText(String.valueOf(Integer.parseInt(decodeBASE64(tag.getTagValue()), 16)));
			}
			textLayout.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edit.getText().toString().equals("")) {
						tag_tip.setText("请输入限速值");
					}else {
						tag_tip.setText("提示:设定范围40~180km/h.");
						// The entry is parsed as a decimal integer and sent as hex wrapped in
						// Base64. For example, 120 becomes "78".
						int str = Integer.parseInt(edit.getText().toString());
						String cmdParams =encryptBASE64(Integer.toHexString(str) + "");
						showProgressbar();
						MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams, 100);
						task.execute(new String[0]);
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
			// Same display rule as the speed limit branch, except that here the value is trimmed
			// before comparing.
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
						// For example, a mileage of 1000 is sent as Base64 of "3e8".
						int str = Integer.parseInt(edit.getText().toString());
						String cmdParams =encryptBASE64(Integer.toHexString(str) + "");
						showProgressbar();
						MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100);
						task.execute(new String[0]);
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
			if (str.length >= 3) {
				// Only the third part decides the format. If it is "0", all three parts are shown
				// raw. Otherwise all three are decoded from Base64 and parsed as hex.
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
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入震动传感器灵敏度");
					}else{
						// The three fields are validated in order: level 0..9, interval 3..10
						// seconds, delay 1..60 minutes. Only the first failing field gets its
						// message, and nothing is sent until all three pass.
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
											String et3 = encryptBASE64(Integer.toHexString(et) + "");
											String et4 = encryptBASE64(Integer.toHexString(et1) + "");
											String et5 = encryptBASE64(Integer.toHexString(et2) + "");
											// The result is three Base64 hex values joined by
											// commas. For example, level 5, interval 3 and delay
											// 10 give Base64 of "5", "3" and "a".
											String cmdParams =et3+ "," + et4+ "," + et5;
											showProgressbar();
											MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100);
											task.execute(new String[0]);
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
						// The accepted range is 5..600 seconds. For example, 300 becomes "12c"
						// before Base64.
						int ed = Integer.parseInt(edit.getText().toString());
						if(ed >= 5 && ed <= 600){
							tag_tip.setText("提示:范围为5~600秒.");
							String a  = Integer.toHexString(Integer.parseInt(edit.getText().toString()));//int转16进制
							String cmdParams =encryptBASE64(a);
							showProgressbar();
							MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100);
							task.execute(new String[0]);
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
				// The plain form puts the number in the third element. The encoded form holds a
				// Base64 mode digit in the first element and a Base64 number in the second.
				if(str2[0].equals("0")||str2[1].equals("1")){
					edit.setText(str2[2]);
				}else{
					String str3 =decodeBASE64(str2[0]);
					String str4 =decodeBASE64(str2[1]);
					Log.e("-----------", "" + str3);
					// The mode is parsed as a decimal integer. Only 0, 1 and 2 map to buttons, and
					// decoded text that is not numeric throws.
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
					if(edit.getText().toString().equals("")){
						tag_tip.setText("请输入手机号码");
					}else{
						// Only the length is checked. Exactly 11 characters are required, and the
						// content is not checked.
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
							// The mode and the number are each Base64 encoded on their own and
							// joined with a comma. If no button is checked, the mode part is the
							// Base64 of an empty string.
							String cmdParams =encryptBASE64(str1) +","+encryptBASE64(str2);
							showProgressbar();
							MyAsyncTask task = new MyAsyncTask(tag.getImeiNo(), tag.getTagCode(), cmdParams,100);
							task.execute(new String[0]);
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
		// tagid selects the layout and the command for tags not handled by code. An unlisted id
		// shows only the layout made visible at the top.
		switch (tagid) {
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
					if(tagInput.getText().length() == 11){
						showProgressbar();
						MyAsyncTask task = null;
						// The input is concatenated straight into a JSON string. A quote or
						// backslash in the input changes the JSON structure.
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput.getText()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AA(1"+tagInput.getText()+")#\"}";
						Log.e("设置主号", info + "");
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}else{
						Toast.makeText(context, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}
		case 1002:{//设置密码
			LinearLayout textLayout2 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout2.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout2.findViewById(R.id.tag_line4_text);
			final EditText tagInput = (EditText) textLayout2.findViewById(R.id.tag_line4_input);
			tagText.setText("设置密码：");
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tagInput.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AB(1"+tagInput.getText()+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
					if(tagInput1.getText().length()>0 && Integer.parseInt(tagInput1.getText().toString())>=40 && Integer.parseInt(tagInput1.getText().toString())<=180){
						tipText.setText("提示：设定范围40~180km/h。");
						if(tagInput1.getText().length()>0){
							showProgressbar();
							MyAsyncTask task = null;
							// Decimal input is sent as unpadded hex. For example, 120 gives
							// "*MG2011AH(678)#".
							String speedNum = Integer.toHexString(Integer.parseInt(tagInput1.getText().toString()))+"";
							String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tagInput1.getText()+"\","
									+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(6"+speedNum+")#\"}";
							Log.e("设置速度阀值", info+"");
							task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
							task.execute(new String[0]);
						}
					}else{
						tipText.setText("请输入40~180km/h。");
					}
				}
			});
			break;
		}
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
					str = "";
					if(tagInput2.getText().length()>0){
						showProgressbar();
						MyAsyncTask task = null;
						// Here the input is parsed as hex and then written out in decimal. Zeros
						// are prepended only when the result has two digits. For example, "1E"
						// becomes "0030", while "78" becomes "120" with no padding. Input that is
						// not hex throws.
						int speedNum = Integer.parseInt(tagInput2.getText()+"",16);
						str = speedNum+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(B"+str+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						int speedNum = Integer.parseInt(tagInput3.getText()+"",16);
						str = speedNum+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(C"+str+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						// Same hex to decimal rule as above. For example, "0" stays "0" and "20"
						// becomes "0032".
						int speedNum = Integer.parseInt(tagInput4.getText()+"",16);
						str = speedNum+"";
						if(str.length()==2){
							str = "00"+str;
						}
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(D"+str+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		case 1008:{//设置车辆Vin码
			LinearLayout textLayout7 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout7.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout7.findViewById(R.id.tag_line4_text);
			final EditText tagInput5 = (EditText) textLayout7.findViewById(R.id.tag_line4_input);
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
						if(tagInput5.getText().length() == 17){
							showProgressbar();
							MyAsyncTask task = null;
							// Writes through to the shared str field. The VIN must be exactly 17
							// characters, and shorter or longer input is ignored without a
							// message.
							str = tagInput5.getText()+"";
							char str1;
							String speedNum = "";
							int len = str.length();
							for (int i = 0; i < len; i++) {
								str1 = str.charAt(i);
								// Each character becomes its code point in hex, so ASCII input
								// gives 34 hex digits. For example, "A" becomes "41".
								String a  = Integer.toHexString(str1);//int转16进制
								speedNum= speedNum+a;
							}
							String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
									+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(E"+speedNum+")#\"}";
							task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
							task.execute(new String[0]);
						}
					}
				}
			});
			break;
		}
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
						// Hex input is written out in decimal and left padded to four digits. For
						// example, "10" becomes 16, which becomes "0016". Results of five or more
						// digits are sent as they are.
						int speedNum = Integer.parseInt(tagInput6.getText()+"",16);
						str = speedNum+"";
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		case 1010:{//停车未熄火阀值(秒)
			LinearLayout textLayout9 = (LinearLayout) dialog.findViewById(R.id.tag_line4_layout);
			textLayout9.setVisibility(View.VISIBLE);
			final TextView tagText = (TextView) textLayout9.findViewById(R.id.tag_line4_text);
			final EditText tagInput7 = (EditText) textLayout9.findViewById(R.id.tag_line4_input);
			if(tag.getTagValue().length()>0){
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
						// Unlike 1009, this parses decimal and outputs hex padded to four digits.
						// For example, 600 becomes "258", which becomes "0258".
						String speedNum = Integer.toHexString(Integer.parseInt(tagInput7.getText().toString()))+"";
						str = speedNum+"";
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						// Parsed as hex and sent as unpadded decimal. For example, "4B" becomes
						// 75.
						int speedNum = Integer.parseInt(faTagInput2.getText()+"",16);
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(H"+speedNum+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						int speedNum = Integer.parseInt(faTagInput1.getText()+"",16);
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(I"+speedNum+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						String speedNum = Integer.toHexString(Integer.parseInt(tagInput8.getText().toString()))+"";
						str = speedNum+"";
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
					if(tagInput9.getText().length()>0 && tagInput10.getText().length() > 0 && tagInput11.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						str = tagInput9.getText()+",";
						String str1 = tagInput10.getText() + "";
						// Assumes input shaped like yyyy-MM-dd HH:mm:ss. The dashes, space and
						// colons are removed, leaving 14 digits. Any other shape throws
						// StringIndexOutOfBounds or ArrayIndexOutOfBounds. The final string is
						// code,digits,password, and "78" is appended before the closing
						// parenthesis.
						str = str+str1.split("-")[0]+str1.split("-")[1]+str1.split("-")[2].substring(0, 2)
								+str1.split(":")[0].substring(10)+str1.split(":")[1]+str1.split(":")[2]+ ",";
						str+= tagInput11.getText();
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011AH(K"+str+"78)#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
		case 1017:{//PID数据组上传方式
			LinearLayout radioLayout = (LinearLayout) dialog.findViewById(R.id.radio_layout);
			radioLayout.setVisibility(View.VISIBLE);
			RadioGroup radioGroup = (RadioGroup) radioLayout.findViewById(R.id.radioGroup);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Stores the checked button's resource id, which the confirm handler matches
					// against the five known ids.
					PIDModel = group.getCheckedRadioButtonId();
				}
				
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressbar();
					MyAsyncTask task = null;
					str = "";
					// If no selection was made, or an id is not listed, str stays empty and "N" is
					// sent with no mode.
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
					task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
					task.execute(new String[0]);
				}
			});
			break;
		}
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						// Decimal to hex, padded to four digits, followed by the fixed suffix
						// "012C". For example, 30 becomes "001e012C".
						String speedNum = Integer.toHexString(Integer.parseInt(tagInput17.getText().toString()))+"";
						str = speedNum+"";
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						String speedNum = Integer.toHexString(Integer.parseInt(tagInput18.getText().toString()))+"";
						str = speedNum+"";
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
					if(tagInput8.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2000BQ\u201c0x31333830303133383030302C1A2C00470050005363d0793a003a60a8768472318f66542f52a8ff01#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
					// The two radio buttons share one group, so at most one of the two branches
					// runs. str is still empty on this path because the IP branch did not run.
					if(tagRadio2.isChecked() && tagInput15.getText().length() > 0 && tagInput16.getText().length() > 0 && tagInput17.getText().length() > 0){
						int i = Integer.parseInt(tagInput16.getText()+"",16);
						str = str + i;
						i = Integer.parseInt(tagInput17.getText()+"",16);
						str = str + i;
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DA(" + tagInput15.getText()+")"+str+")#\"}";
						Log.i("dev", "info = "+info);
						MyAsyncTask task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
					if(tagRadio3.isChecked() && tagInput18.getText().length() > 0 && tagInput19.getText().length() > 0 && tagInput20.getText().length() > 0){
						showProgressbar();
						MyAsyncTask task = null;
						String str0 = "IP";
						String str1 = tagInput18.getText()+"";
						String str2 = tagInput19.getText()+"";
						String str3 = tagInput20.getText()+"";
						String info = "{\"ImeiNo\":\""+tag.getImeiNo()+"\",\"TagValue\":\""+tag.getTagValue()+"\","
								+"\"TagCode\":\""+tag.getTagCode()+"\",\"CmdValue\":\"*MG2011DB("+"41,"+str0+","+str1+","+str2+","+str3+")#\"}";
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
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
						task = new MyAsyncTask(tag,info,Integer.parseInt("3"));
						task.execute(new String[0]);
					}
				}
			});
			break;
		}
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
					// The progress bar is shown only for names of two or more characters. The
					// rename task runs whatever the length, including for an empty name.
					if(ternameInput.getText().length() > 0 && ternameInput.getText().length() > 1){
						showProgressbar();
					}
					MyAsyncTask task = new MyAsyncTask(tag,0,"" + ternameInput.getText());
					task.execute(new String[0]);
				}
			});
			break;
		}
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
							MyAsyncTask task = new MyAsyncTask(tag,info, Integer.parseInt("3"));
							task.execute(new String[0]);
						}
					}
				}
			});
			break;
		}
		}
	 }
	}
}
