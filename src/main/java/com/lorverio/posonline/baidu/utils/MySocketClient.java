/*
 * Android Service that reads connection and login data from the starting Intent's extras and sends
 * one login line to a TCP server on a background thread. send opens the socket, writes the text
 * built by sendMessage, flushes, then closes writer, reader and socket in its finally block.
 * sendMessage joins the IMEI, user id, uppercase MD5 of the password, a timestamp from getDate and
 * an MD5 of user id plus timestamp plus a fixed token. receiveMsg reads from the shared reader in
 * a loop, taking the lock around each read.
 */
package com.lorverio.posonline.baidu.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class MySocketClient extends Service{
	
	/**
	 * Replaced by each send call, so it refers only to the latest connection thread.
	 */
	Thread thread;
	Thread thread1;
	String IMEI;
	String serverIp;
	int port;
	String userId;
	String userPwd;
	/**
	 * The socket and its streams are assigned on the send thread and also read by receiveMsg.
	 */
	Socket socket = null;
	PrintWriter writer = null;
	OutputStream out;
	BufferedReader reader = null;
	InputStream in;
	boolean isReceive = true;
	ReentrantLock lock = new ReentrantLock(); 
	boolean isSend;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("onCreate", "onCreate");
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null Intent carries no extras, so the method returns before reading any of them or
		// connecting.
		if(intent == null){
			return;
		}
		
		
		IMEI = intent.getStringExtra("Imei");
		 userPwd = intent.getStringExtra("passWord");
		 userId = intent.getStringExtra("userId");
		 serverIp = intent.getStringExtra("serverIp");
		 // Defaults to port 0 when the "port" extra is absent.
		 port = intent.getIntExtra("port", 0);
		// send only starts a thread and returns, so the log line below can run before the
		// connection is made.
		send(serverIp,port);

		Log.e("IMEI","IMEI:"+IMEI);
	}
	
	
	/*
	 * 与服务器端建立连接
	 */
	public void send(final String serverIp,final int port) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("--------lgs","lgs---------serverIp:"+serverIp+"  port:"+port);
					// Connecting and writing run on this thread because Android does not allow
					// network I/O on the main thread.
					socket = new Socket(serverIp, port);
					writer = new PrintWriter(new BufferedWriter(
							new OutputStreamWriter(socket.getOutputStream())));
					reader = new BufferedReader(new InputStreamReader(
							socket.getInputStream()));
					// println ends the command with the platform line separator after its closing
					// '#'.
					writer.println(sendMessage(IMEI, (userId), userPwd));
					writer.flush();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not the send succeeded and closes all three, so each
					// connection carries exactly one message.
					Log.e("主线程结束", "主线程结束");
					try {
						if(writer!=null){
						writer.close();
						}
						if(reader!=null){
						reader.close();
						}
						if(socket!=null){
						socket.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	/*
	 * 接收信息
	 */
	public void receiveMsg() {
		Log.e("msg", "msg");
		try {
			while(true){
				lock.lock(); 
				Log.e("msg", "msg1111");
				// Each read takes at most 128 characters.
				char[] buff = new char[128];
				int count = reader.read(buff);
				// read returns -1 at end of stream; the copy loop below then runs no times and
				// temp stays empty.
				while (count == 0) {
					Log.e("msg", "msg222");
					count = reader.read(buff);
				}
				 Log.e("msg", "msg333");
				String temp = "";
				for (int i = 0; i < count; i++) {
					temp = temp + buff[i];
				}
				Log.e("msg", "msg444");
				Log.e("temp", "-----" + temp);
				lock.unlock();  //接收到数据后，释放锁
				Log.e("msgend", "msgend---------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("副线程结束", "副线程结束");
		}
	}

	/*
	 * 拼接发送的指令
	 */
	public String sendMessage(String Imei,String userId,String passWord) {
		
		
		// Fixed suffix placed after the closing parenthesis of the EA(...) block.
		String end = "&A0732142233550011405829060520190600&T0001#";
		// The user id, the current timestamp and a fixed token are concatenated and hashed below
		// as a check value.
		String verification = userId+getDate()+"YOUR_TOKEN_SECRET";
		// Yields "*MG201" + IMEI + ",EA(" + userId + "," + MD5(password) + "," + 14-digit
		// timestamp + "," + MD5(check value) + ")".
		String beforeStr = "*MG201" + Imei + ",EA("
				+ userId + "," + MD5(passWord) + "," + getDate() + ","+ MD5(verification)+")";

		return beforeStr + end;
	}

	/*
	 * 获取当前时间
	 */
	public String getDate() {
		Date date = new Date(System.currentTimeMillis());
		// The pattern gives 14 digits, year through second, in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date);
	}

	
	
	
	/* 
	  * 功能:md5加密工具 
	  * 输入:要加密的字符串 
	  * 可转为byte的串 
	  * 输出:md5加密后的字符串 
	  * 大写的32位十六进制串 
	  */  
	public String MD5(String sourceStr) {  
	    // A null input returns "" without hashing.
	    if (sourceStr != null){  
	        MessageDigest md5 = null;  
	        try {  
	           md5 = MessageDigest.getInstance("MD5");  
	        } catch (Exception e) {  
	           e.printStackTrace();  
	            // If no MD5 implementation is available the result is "".
	            return "";  
	        }  
	        
	        char[] sourceChar = sourceStr.toCharArray();  
	        byte[] byteArray = new byte[sourceChar.length];  
	        // Casting each char to byte keeps only its low 8 bits, so text is hashed as single
	        // bytes rather than as UTF-8.
	        for (int i=0; i < sourceChar.length; i++){
	            byteArray[i] = (byte)sourceChar[i];
	        }
	        byte[] md5Bytes = md5.digest(byteArray);
	        StringBuffer hexValue = new StringBuffer();  
	        for (int i = 0; i < md5Bytes.length; i++) {  
	            // Masking turns the signed byte into 0..255; for example byte -1 becomes 255,
	            // written "ff".
	            int val = ((int) md5Bytes[i]) & 0xff;
	            // A value such as 10 would print as one digit "a"; the leading zero keeps every
	            // byte at two digits, 32 in all.
	            if (val < 16) {  
	                hexValue.append("0");  
	            }  
	            hexValue.append(Integer.toHexString(val));  
	        }  
	        return hexValue.toString().toUpperCase();
	    } else {  
	        return "";  
	    }  
	}  

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("onbind","onbind");
		// With no binder returned, the service can only be used by starting it.
		return null;
	}

}
