package com.lorverio.posonline.baidu.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.MyDialog;

/**
 * 标签适配器
 */
@SuppressLint("NewApi")
public class TagAdapter extends BaseAdapter {
	private LinearLayout layout;
	private LinearLayout orderLayout;
	private Button confirmBtn;
	private Button cancelBtn;
	private MyDialog dialog;
	ScrollView sc_view;

	private TextView tagShowMsg;
	private LinearLayout showMSGLayout;
	private String str = "";
	private ProgressBar sendTagBar;

	private LinearLayout btnLayout;
	private LinearLayout centerBg;
	public Context context = null;

	String start_time = "";
	String end_time = "";

	/**
	 * 设备指令
	 * 
	 * @param tag
	 * @param tagid
	 * @param stagid
	 */
	public void ordersEvent(final Tag tag, final int tagid, final String stagid) {

		// The TagCode checks below run first. The tagid switch is used only when the code matches
		// none of CC, MM, CS, RS, VS, SD or FM. The tagid then selects the listener; stagid is not
		// read.
		Log.e("lgs-tagCode", tag.getTagCode() + "");

		// The 禁行报警 entry is matched by its display name, so renaming it in data changes which
		// panel is shown.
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

		orderContent.setText("   " + tag.getTagName() + "，是否发送指令？");
		// These name-based labels are set before the code-based branches, and a matching branch
		// below may overwrite them.
		if (tag.getTagName().equals("远程撤防和设防")) {
			confirmBtn.setText("设防");
			cancelBtn.setText("撤防");
		}
		if (tag.getTagName().equals("远程断、恢复油路")) {
			confirmBtn.setText("断油");
			cancelBtn.setText("恢复");
		}
		if (tag.getTagCode().equals("CC")) {// 远程设防，撤防
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			// This local layout shadows the field of the same name. It is looked up in the dialog,
			// not in orderLayout.
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			layout.setVisibility(View.VISIBLE);
			confirmBtn.setText("设防");
			cancelBtn.setText("撤防");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The switch value is sent Base64-encoded: "1" for this button and "0" for the
					// cancel button.
					String value = encryptBASE64("1");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encryptBASE64("0");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();

				}
			});
		} else if (tag.getTagCode().equals("MM")) {// 获取设备密码
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			TextView tv = (TextView) dialog.findViewById(R.id.tag_smt1_text);
			tv.setText("设备密码:" + tag.getTagValue());
			// An empty value skips the toast, but the raw, still-encoded value is still placed in
			// tv.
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
					// An empty value requests a fresh reading from the device.
					String value = "";
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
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
			String[] labels = { "主号:", "限速值:", "震动报警开关:", "震动灵敏度:", "震动检测时间间隔:",
					"震动报警延迟时间:", "XT指令上传间隔时间:", "主IP:", "副IP:", "版本号:", "围栏数量:",
					"IMEI号:", "重启时间:", "围栏信息:", "副号:", "ACC检测间隔:", "ACC检测阀值:",
					"ACC gps检测角度:", "禁行开始时间:", "禁行结束时间:", "分段限速路径数量:",
					"多边形围栏数量:", "保养开始时间:", "保养间隔时间:", "保养间隔里程:", "下次驾驶证年检时间:",
					"下次行驶证年检时间:", "保险到期时间:", "停车报警开关:", "报警状态字:", "停车报警延迟时间:" };

			StringBuilder buf = new StringBuilder();

			// A value longer than 10 characters is treated as a device reply and parsed. A shorter
			// or empty value only shows the query prompt.
			if (tag.getTagValue().length() > 10) {

				// Each comma-separated field is Base64-decoded on its own. Its position selects
				// the label at the same index. Indices 10, 13, 18, 19, 21, 28 and 30 fall through
				// to default and are not shown.
				String[] params = tag.getTagValue().split(",");// 用，分割
				for (int index = 0; index < params.length; index++) {
					String temp = String.valueOf(decodeBASE64(params[index]));
					String res = "";
					// If a field that is parsed as hex is not valid hex, or is empty,
					// Integer.parseInt throws and the whole dialog setup stops with an exception.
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
						// Any value other than exactly "0" is shown as on.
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
						// The port is appended after the trailing dot left by the loop.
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
						// Only the first two hex characters, one byte, of this field are read. The
						// rest of temp is ignored.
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
						// ywb is now exactly 8 characters with the most significant bit first, so
						// charAt(0) is bit7 and charAt(7) is bit0. A '0' bit means enabled ("开").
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
				// The smaller text size is used only when the parsed parameter list is shown.
				orderContent.setTextSize(13);
				orderContent.setText(buf.toString());
			} else {
				orderContent.setText("是否下发回传设备参数查询指令？");
			}

			Log.e("指令参数:", "指令参数:" + tag.getTagValue());
			confirmBtn.setText("再取一次");
			cancelBtn.setText("取消");
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = "";
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 101);
					myAsyncTask.execute();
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
					String value = encryptBASE64("0");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encryptBASE64("1");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
				}
			});

		} else if (tag.getTagCode().equals("VS")) {// 获取软件版本
			orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
			sc_view.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.tag_smt1_layout);
			// An empty value means no version has been received yet, so only the send buttons are
			// prepared.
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
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), "", 100);
					myAsyncTask.execute();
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
					String value = encryptBASE64("1");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = encryptBASE64("0");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), value, 100);
					myAsyncTask.execute();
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
					String value = encryptBASE64("1");
					showProgressbar();
					MyAsyncTask myAsyncTask = new MyAsyncTask(tag.getImeiNo(),
							tag.getTagCode(), "", 100);
					myAsyncTask.execute();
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
			// Only the listeners for the tagid cases below are replaced. In the other cases,
			// listeners and labels set by an earlier call stay on the shared buttons.
			switch (tagid) {
			case 8:
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						// The JSON is built by plain concatenation. Quotes or backslashes inside
						// the IMEI or the tag value are not escaped.
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + tag.getTagValue() + "\"" + ","
								+ "\"TagCode\":" + "\"" + tag.getTagCode()
								+ "\"" + "," + "\"CmdValue\"" + ":" + "\""
								+ "*MG2001BF{13512345678}#" + "\"" + "}";
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
								+ "*MG2001BF{13512345678}#" + "\"" + "}";
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
			case 1061:// 远程设防/撤防
				orderTitle.setText("指令内容:\n  " + tag.getTagName() + "，是否发送指令？");
				sc_view.setVisibility(View.GONE);
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();

						// The TagValue is fixed at 1 for this button and at 0 for the cancel
						// button, independent of the tag's current value.
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + 1 + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2001BD(4,1)#" + "\"" + "}";

						Log.e("远程设防", cmdText + "");
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						// This request passes 8 as its last argument, while most commands here
						// pass 1.
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								8);
						myAsyncTask.execute();
					}
				});
				break;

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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								2);
						myAsyncTask.execute();
					}
				});
				break;

			case 1082: // 禁行报警
				Log.e("my_log", "==tag.getTagValue()==>" + tag.getTagValue());
				final StringBuilder sb = new StringBuilder();
				final LinearLayout set_serch_layout = (LinearLayout) dialog
						.findViewById(R.id.stop_alarm);
				set_serch_layout.setVisibility(View.VISIBLE);
				final TextView myStartTim = (TextView) set_serch_layout
						.findViewById(R.id.alarm_start_time);
				final TextView myEndTim = (TextView) set_serch_layout
						.findViewById(R.id.alarm_end_time);

				// An 8-character value is read as HHMMHHMM. For example "08001800" shows 08:00 and
				// 18:00. Any other non-empty value falls back to the times last confirmed in this
				// adapter. A null or empty value leaves both views unchanged.
				if (tag.getTagValue() != null && !tag.getTagValue().equals("")) {
					if (tag.getTagValue().length() == 8) {
						String time = tag.getTagValue();
						myStartTim.setText(time.substring(0, 2) + ":"
								+ time.substring(2, 4));
						myEndTim.setText(time.substring(4, 6) + ":"
								+ time.substring(6, 8));
					} else {
						myStartTim.setText(start_time);
						myEndTim.setText(end_time);
					}
				}

				// Tapping either time view opens setTime for that view. The values are checked
				// only when confirm is pressed.
				myStartTim.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setTime(myStartTim);
					}
				});
				myEndTim.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setTime(myEndTim);
					}
				});

				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (!myStartTim.getText().toString().equals("")
								&& myStartTim.getText().toString() != null) {
							if (!myEndTim.getText().toString().equals("")
									&& myEndTim.getText().toString() != null) {

								// The confirmed times are kept in fields, so a later call with a
								// malformed value can redisplay them.
								start_time = myStartTim.getText().toString();
								end_time = myEndTim.getText().toString();

								// The colons are removed, so "08:00" and "18:00" give "08001800",
								// the same 8-character form parsed above.
								sb.append(myStartTim.getText().toString()
										.replace(":", "").trim()
										+ myEndTim.getText().toString()
												.replace(":", "").trim());

								if (!sb.toString().equals("") && sb != null) {
									// The tag is changed in place, so the new value is sent in
									// cmdText and stays on the Tag object afterwards.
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
									MyAsyncTask myAsyncTask = new MyAsyncTask(
											tag, cmdText, 1);
									myAsyncTask.execute();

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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;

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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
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
								+ "**MG2001DU,0#" + "\"" + "}";
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
			case 1032: // 查询终端
				Log.e("终端参数:tagValue", " --- " + tag.getTagValue());
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressbar();
						Log.e("终端参数111111111:tagValue", " --- " + tag.getTagValue());
						// TagValue is always sent empty here, whatever the tag holds.
						String cmdText = "{" + "\"ImeiNo\":" + "\""
								+ tag.getImeiNo() + "\"" + "," + "\"TagValue\":"
								+ "\"" + "" + "\"" + "," + "\"TagCode\":" + "\""
								+ tag.getTagCode() + "\"" + "," + "\"CmdValue\""
								+ ":" + "\"" + "*MG2000AJ#" + "\"" + "}";
						Log.e("查询终端", cmdText + "");
						// The terminal query commands in this group pass 6 as their last argument.
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
					}
				});
				break;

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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								6);
						myAsyncTask.execute();
					}
				});
				break;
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
						MyAsyncTask myAsyncTask = new MyAsyncTask(tag, cmdText,
								1);
						myAsyncTask.execute();
					}
				});
				break;
			default:
				break;
			}

		}
	}

}
