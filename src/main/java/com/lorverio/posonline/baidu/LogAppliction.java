/*
 * Runs at app start to set up logging, one reusable toast and a SQLite table of received pushes.
 * The inner PushThread keeps a TCP connection open: it logs in, polls the input stream, sends a
 * heartbeat every ten minutes and reconnects after any failure. Each incoming chunk is split into
 * records and decoded from hex into text fields. Records are checked for repeats against an
 * in-memory id list and the database, then stored, acknowledged to the server and added to
 * noticeList. A five-second Timer, restarted for every new record, then shows one notification,
 * broadcasts the count and asks the main-thread handler for a toast.
 */
package com.lorverio.posonline.baidu;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.lorverio.posonline.baidu.application.AppLogHandler;
import com.lorverio.posonline.baidu.application.MyDialog;
import com.lorverio.posonline.baidu.application.NoticeType;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.list.SocketId;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.sqlSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogAppliction extends Application {

	public MyDialog mydialog = null;

	public PushThread pushThread = null;

	/**
	 * Debounce timer for showNotification: each accepted record cancels the previous timer and
	 * schedules a new one, so a burst of records gives one notification five seconds after the
	 * last.
	 */
	public Timer timer;

	public String notificationText = "";

	public List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Ids accepted in this process; a repeat found here is skipped silently, before the database
	 * check that shows a toast.
	 */
	public List<String> pushId = new ArrayList<String>();

	public boolean noticesPending = false;

	/**
	 * Count of records accepted since the process started.
	 */
	public int number = 0;

	/**
	 * Gate for the toast: showNotification passes its current value to the handler, then sets it
	 * false, so only the first notification shows a toast unless something else sets it true
	 * again.
	 */
	public boolean isNotice = true;

	/**
	 * One entry per accepted record; its size is what the textChange broadcast carries.
	 */
	public List<NoticeType> noticeList = new ArrayList<NoticeType>();

	public int listSize = 0;

	public SqliteUtils sqlUtil;
	public sqlSocket socketSql;

	/**
	 * Reloaded for every accepted record so the stored push gets the currently saved userId.
	 */
	public SharedPreferences loginInfoConfig;
 
	@Override
	public void onCreate() {
		Log.e("公共父类", "公共父类");
		super.onCreate();
		AppLogHandler.getInstance().init(getApplicationContext());
		new Toast(getApplicationContext());
		// A single Toast is kept so that the handler updates and reshows this one instance with
		// setText.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

		sqlUtil = new SqliteUtils(LogAppliction.this);
		sqlUtil.createDB();// 创建数据库
		// If createDB leaves db null, socketSql stays null and no table is created.
		if (sqlUtil.db != null) {
			socketSql = new sqlSocket(sqlUtil.db);
			socketSql.onCreate();// 创建相应的表
			// At 10000 rows or more the table is dropped and recreated, so all stored pushes are
			// discarded at once rather than trimmed.
			if (socketSql.selectSocketNum() >= 10000) {
				socketSql.onDelete();
				socketSql.onCreate();
			}
			Log.e("数据库总条数", ".." + socketSql.selectSocketNum());
		}
	}

	/**
	 * Called from the Timer's background thread, which is why UI work is handed to the handler
	 * further down.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "监控系统";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The pattern is wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
		long[] vibrate = new long[4];
		vibrate[1] = 100;
		vibrate[2] = 200;
		vibrate[3] = 300;
		notification.vibrate = vibrate;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		CharSequence contentTitle = "通知";

		CharSequence contentText = "你有新的消息";

		noticesPending = true;

		Intent notificationIntent = new Intent(getApplicationContext(), DeviceListActivity3.class);

		PendingIntent contentIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// recoverBuilder turns the legacy Notification into a Builder so the title, text and tap
		// intent can be set; notify id 0 makes each call replace the previous notification.
		notification = Notification.Builder.recoverBuilder(LogAppliction.this, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		notificationManager.notify(0, notification);

		Intent intent = new Intent();
		intent.setAction("textChange");
		intent.putExtra("text", noticeList.size() + "");
		sendBroadcast(intent);
		
		// The current isNotice value travels in the message before it is cleared below, so the
		// handler decides on the value as it was at this call.
		Message message = new Message();
		message.what = 0;
		message.obj = isNotice;
		handler.sendMessage(message);
		
		isNotice = false;

		AcquireWakeLock();
	}

	/**
	 * Removes every notification this app has posted, including the id-0 one above.
	 */
	public void clearNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

	}

	@SuppressWarnings("deprecation")
	private void AcquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// These flags make the screen turn on at full brightness; ON_AFTER_RELEASE keeps it lit
		// for a short time after release. The acquire has a 2000 ms timeout.
		PowerManager.WakeLock m_wakeObj = pm.newWakeLock(
				(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
				"");
		m_wakeObj.acquire(2000L);
		m_wakeObj.release();
	}

	// 手机客户端与服务单向连接类
	public class PushThread extends Thread {

		Socket socket = null;
		BufferedReader reader = null;
		OutputStream out;
		InputStream in;
		PrintWriter writer;
		/**
		 * Frame sequence number, sent as four digits via bao(); it is reset to 1 before every
		 * reconnect, so each login frame goes out as 0001.
		 */
		int bao = 1;
		public String serverIp;
		public int port;
		public String IMEI;
		/**
		 * Time of the last heartbeat, starting at construction, so the first heartbeat is due ten
		 * minutes after the thread is created.
		 */
		long mTime = System.currentTimeMillis();
		long mTime1;

		/**
		 * Loop flag for run and receiveMsg; connectSocket also checks it to send the cancel frame
		 * and close.
		 */
		public boolean isrun = true;

		public String userId;
		public String userPwd;

		public PushThread(String Imei, String id, String passWord, String serverIp, int port, MyDialog mydialog) {
			this.IMEI = Imei;
			this.userPwd = passWord;
			this.userId = id;
			this.serverIp = serverIp;
			this.port = port;
		}

		@Override
		public void run() {
			super.run();
			try {
				connectSocket();
				while (isrun) {

					receiveMsg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.e("my_log", "关闭socket");
			}
		}

		/**
		 * Logout frame. The userId is left-padded with zeros to nine digits, e.g. "123" gives
		 * "168680000000123".
		 */
		public byte[] cancelSocket() {
			String fasImei = "168680";
			String tempu = "";

			int length = userId.length();
			for (int i = 0; i < 9 - length; i++) {
				tempu += "0";
			}
			String ImeiNo = fasImei + tempu + userId;
			StringBuilder msg = new StringBuilder();
			msg.append("*MG201");
			msg.append(ImeiNo);
			msg.append(",EC&AYOUR_APP_ID&T" + bao() + "#");
			return msg.toString().getBytes();
		}

		/**
		 * Busy polling with available(), without a blocking read. When nothing is waiting,
		 * solveData gets an empty array.
		 */
		public void receiveMsg() {
			Log.e("my_log", "msg---------------");
			try {
				while (isrun) {

					// 600000 ms is ten minutes.
					if (System.currentTimeMillis() - mTime > 600000) { // 发送心跳包
						out.write(xinTiaoBao());
						mTime = System.currentTimeMillis();
					}

					if (socket != null && socket.isConnected() && !socket.isInputShutdown() && in != null) {

						int size = in.available();
						byte[] bytt = new byte[size];
						if (size > 0) {
							bytt = receiveBytes(in, size);
						}
						solveData(bytt, size);
					} else {
						Log.e("my_log", "连接不成功");
						bao = 1;
						connectSocket();
					}
				}
			} catch (SocketException e1) {
				e1.printStackTrace();
				Log.e("my_log", "SocketException");
				bao = 1;
				connectSocket();
			} catch (Exception e1) {
				Log.e("my_log", "连接不成功");
				e1.printStackTrace();
				bao = 1;
				connectSocket();
			} finally {
				Log.e("my_log", "接收信息结束");
			}
		}

		// 接收命令
		private byte[] receiveBytes(InputStream in, int size) {
			byte[] bytes = new byte[size];
			try {
				in.read(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bytes;
		}

		// 处理接收到的接触获得的byte数组
		private String date;

		/**
		 * The leading space in temp1 means the text before the first marker is never a record;
		 * each later split piece is one record, in hex.
		 */
		private void solveData(byte[] bytes, int size) {

			try {
				for (int i = 0; i < bytes.length; i++) {
					int temp = (int) bytes[i];
					bytes[i] = (byte) (bytes[i] < 0 ? temp + 256 : temp);
				}
				String temp1 = " " + toHexString(bytes);
				String[] content = temp1.split("2a4d47");
				if (content.length > 1) {
					Log.e("my_log", "temp1==" + temp1 + "  content==" + content.length);

					List<String> list = new ArrayList<String>();

					for (int i = 1; i < content.length; i++) {
						list.add(content[i]);

					}

					batch: for (int i = 0; i < list.size(); i++) {
						
						String[] list2 = list.get(i).toString().split("2c");
						String Num = "";
						String str5 = "";
						for (int k = 2; k < list2.length; k++) {
							if (k > 2) {
								str5 = str5 + "2c" + list2[k].toString();
							} else {
								str5 = list2[k].toString();
							}
						}
						for (int j = 0; j < str5.length() / 4; j++) {
							Num = Num + "\\u" + str5.substring(j * 4, j * 4 + 4);
						}

						String tps = unicodeToString(Num.toString()).toString() + "";
						// Both "$$" and "@" separate fields, ordered id, type, title, content.
						// With limit -1, trailing empty fields are kept, and a record with four or
						// fewer fields is skipped.
						tps = tps.replace("$$", "@");
						String[] tpd = tps.split("@", -1);

						Log.e("my_log", "tps==>" + tps.toString());
						if (tpd.length <= 3) {
							continue;
						}

						for (int j = 0; j < pushId.size(); j++) {
							if (pushId.get(j).equals(tpd[0])) {
								Log.e("my_log", "====  return  ====");
								continue batch;
							}
						}
                        for(int l = 0;  l<tpd.length; l++){
                        	Log.e("tpd["+l+"]","="+tpd[l]);
                        }
						Log.e("当前到达的ID", "--" + tpd[0]);
						 
						// A repeat found in the database is also skipped, with a toast posted to
						// the main thread because this runs on the socket thread.
						if (socketSql.checkSocketIdExist(tpd[0])) {
							Log.e("推送重复", "推送重复");
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "推送重复", Toast.LENGTH_SHORT).show();
								}
							});
							continue;
						}

						NoticeType noticeType = new NoticeType();

						pushId.add(tpd[0]);

						SocketId soc = new SocketId();
						loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);

						soc.set_id(tpd[0]);
						soc.setType(tpd[1]);
						soc.setTitle(tpd[2]);
						soc.setContent(tpd[3]);

						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
						String date = sDateFormat.format(System.currentTimeMillis());

						soc.setTime(date);
						soc.setUserid(loginInfoConfig.getString("userId", ""));

						socketSql.insertSocketTable(soc);

						Log.e("my_log", "pushId==>" + pushId.toString());

						String stb = "";
						if (tpd[2].equals("") || tpd[2] == null) {
							stb = "通知\n";
						} else {
							stb = tpd[2] + "\n";
						}

						stb += tpd[2];
						noticeType.setTitle(tpd[2]);
						noticeType.setContent(tpd[3]);

						noticeList.add(noticeType);

						++number;
						Log.e("my_log", "number==>" + number);
						// Restarting the timer here is what merges consecutive records into one
						// notification.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer(true);
						TimerTask task = new TimerTask() {
							public void run() {
								showNotification();
							}
						};
						timer.schedule(task, 5000);

						// Each stored record is acknowledged to the server by its id.
						out.write(dataBack(tpd[0]));

						noticesPending = true;
					}

				} else {
					// A chunk with no record marker is treated as the auth reply. The hex text
					// between index 9 and two characters before the end is compared with the MD5
					// of userId, the login date and the salt, and a match is only logged.
					if (temp1.length()>10) {
						Log.e("temp1", temp1 + "");
						String str = temp1.substring(9, temp1.length() - 2);
						String str1 = userId + date + "YOUR_AUTH_SALT";
						Log.e("MD5", "" + MD5(str1));
						if (MD5(str1).equals(str)) {
							Log.e("鉴权码验证通过", "鉴权码验证通过");
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Acknowledgement frame: padded device number, the push id, the MD5 of the salt, then the
		 * next sequence number.
		 */
		public byte[] dataBack(String push_id) {
			String fasImei = "168680";
			String tempu = "";

			int length = userId.length();
			for (int i = 0; i < 9 - length; i++) {
				tempu += "0";
			}

			String ImeiNo = fasImei + tempu + userId;

			StringBuilder msg = new StringBuilder();
			msg.append("*MG200");
			msg.append(ImeiNo);
			msg.append(",ED,");
			msg.append(push_id + ",");
			msg.append(MD5("YOUR_AUTH_SALT") + "&T" + bao() + "#");

			return msg.toString().getBytes();
		}

		/**
		 * 把Unicode转化成汉字
		 */
		public String unicodeToString(String str) {

			Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
			Matcher matcher = pattern.matcher(str);
			char ch;
			while (matcher.find()) {
				ch = (char) Integer.parseInt(matcher.group(2), 16);
				str = str.replace(matcher.group(1), ch + "");
			}
			return str;
		}

		/**
		 * 把字节数组转化成16进制字符串
		 */
		public String toHexString(byte[] b) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				sb.append(toHexString(b[i]));
			}
			return sb.toString();
		}

		/**
		 * Masking with 0xFF makes negative bytes print as 80–ff. One-digit results are padded,
		 * e.g. 10 gives "0a".
		 */
		public String toHexString(byte b) {
			String s = Integer.toHexString(b & 0xFF);
			if (s.length() == 1) {
				return "0" + s;
			} else {
				return s;
			}
		}

		@SuppressWarnings("resource")
		public void connectSocket() {
			try {
				if (reader != null) {
					reader.close();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (socket != null) {
					socket.close();
				}
				socket = new Socket(serverIp, port);
				out = socket.getOutputStream();
				in = socket.getInputStream();
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				out.write(sendMessage(IMEI, userId, userPwd));
				if (!isrun) {
					out.write(cancelSocket());
					out.flush();
					reader.close();
					in.close();
					out.close();
					socket.close();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.e("my_log", "连接socket------------------------------------------------------------");
			}
		}

		/**
		 * Login frame. It carries the userId, the MD5 of the password, a 14-digit timestamp (also
		 * saved in date) and the MD5 of userId plus timestamp plus salt, then the sequence number.
		 */
		public byte[] sendMessage(String Imei, String userId, String passWord) {
			String fasImei = "168680";
			String tempu = "";

			int length = userId.length();
			for (int i = 0; i < 9 - length; i++) {
				tempu += "0";
			}
			String ImeiNo = fasImei + tempu + userId;
			date = getDate();
			String end = "&AYOUR_APP_ID&T" + bao() + "#";
			String token = userId + date + "YOUR_TOKEN_SALT";

			StringBuilder msg = new StringBuilder();
			msg.append("*MG201");
			msg.append(ImeiNo);
			msg.append(",EA(");
			msg.append(userId + ",");
			msg.append(MD5(passWord) + ",");
			msg.append(date + ",");
			msg.append(MD5(token) + ")" + end);

			return msg.toString().getBytes();
		}

		/**
		 * Heartbeat frame: padded device number and the next sequence number only.
		 */
		public byte[] xinTiaoBao() {
			String fasImei = "168680";
			String tempu = "";

			int length = userId.length();
			for (int i = 0; i < 9 - length; i++) {
				tempu += "0";
			}
			String ImeiNo = fasImei + tempu + userId;
			StringBuilder msg = new StringBuilder();
			msg.append("*MG201");
			msg.append(ImeiNo);
			msg.append(",AH&T");
			msg.append(bao() + "#");
			Log.e("心跳--", msg.toString());
			return msg.toString().getBytes();
		}

		/**
		 * Returns the current number zero-padded to four digits and then increments it, e.g. 7
		 * gives "0007" and leaves 8. From 10000 on, the value is sent with no padding.
		 */
		public String bao() {
			String tempbao = "";
			for (int i = 0; i < 4 - (bao + "").length(); i++) {
				tempbao = tempbao + "0";
			}
			String sendmsg = tempbao + bao;
			bao++;
			return sendmsg;
		}

		@SuppressLint("SimpleDateFormat")
		public String getDate() {
			Date date = new Date(System.currentTimeMillis()); // 生成Date对象用来格式化.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			return dateFormat.format(date);
		}

		/**
		 * 把传来的值MD5后转化为16进制的大写.
		 * 
		 * @param s
		 * @return String
		 */
		public String MD5(String s) {
			if (s != null) {
				MessageDigest md5 = null;
				try {
					md5 = MessageDigest.getInstance("MD5");
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
				char[] cs = s.toCharArray();
				byte[] bs = new byte[cs.length];
				for (int i = 0; i < cs.length; i++) {
					bs[i] = (byte) cs[i];
				}
				byte[] digest_md5 = md5.digest(bs);
				StringBuffer sb2 = new StringBuffer();
				for (int i = 0; i < digest_md5.length; i++) {
					int phk = digest_md5[i] & 0xFF;
					if (phk < 16) {
						sb2.append("0");
					}
					sb2.append(Integer.toHexString(phk));
				}
				return sb2.toString().toUpperCase();
			} else {
				return "";
			}
		}

		public boolean isIsrun() {
			return isrun;
		}

		/**
		 * Clearing the flag ends both loops after their current pass; the cancel frame is sent
		 * only if connectSocket runs afterwards.
		 */
		public void setIsrun(boolean isrun) {
			this.isrun = isrun;
		}

	}

	/**
	 * Created with no Looper argument while the Application is being built, so its messages are
	 * handled on that thread's looper, where the toast can be shown.
	 */
	Handler handler = new Handler() {

		@SuppressLint("ShowToast")
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			boolean temp;

			switch (msg.what) {
			case 0:
				// A what of 0 comes from showNotification; the toast shows only when the isNotice
				// value it carried was true.
				temp = (Boolean) msg.obj;

				if(temp==true){
					
					toast.setText("您有新的消息！");
					toast.show();
				}
				break;
			default:
				break;
			}

		}

	};
	
	/**
	 * Created in onCreate and reused by the handler.
	 */
	Toast toast;
}
