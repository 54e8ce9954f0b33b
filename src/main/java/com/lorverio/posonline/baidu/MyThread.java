/*
 * Runs a countdown on its own thread and reports it to a Handler once per second. Each tick posts
 * what=1 with the current count in arg1. When the count reaches zero, it resets to timing and
 * posts what=0. setRunning rewrites the flag and count that the loop reads.
 */
package com.lorverio.posonline.baidu;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.ReentrantLock;

public class MyThread extends Thread {
	boolean running;
	Handler handler;
	int i,timing;
	boolean isWait = false;
	ReentrantLock lock = new ReentrantLock();

	public MyThread(boolean running, Handler handler, int i,int timing) {
		this.running = running;
		this.handler = handler;
		this.i = i;
		this.timing = timing;
	}

	public void setRunning(boolean running,int i) {
		this.running = running;
		this.i = i;
	}

	public void run() {
		super.run();
		// running is checked only here, so setRunning(false, ...) ends the loop after the current tick
		// finishes.
		while (running) {
			lock.lock();
			/**
			 * 发送消息
			 */
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = i;
			handler.sendMessage(msg);

			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// i and timing must start positive for the reset to happen. With i at 3, the ticks
			// send 3, 2 and 1, then what=0, and counting restarts from timing.
			i--;
			if(i==0){
				Message msg1 = handler.obtainMessage();
				i=timing;
				msg1.what=0;
				handler.sendMessage(msg1);
			}

			lock.unlock();
		}
	}
}
