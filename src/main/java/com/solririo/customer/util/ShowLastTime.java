/*
 * Counts down a number of seconds on a background Timer and splits the remainder into days, hours,
 * minutes and seconds. After each split the task posts an empty message with what = 4 to the
 * handler, and showlastTime then writes the stored parts into a TextView as a zero-padded string.
 * The timer stops once the count drops below zero, or when cancel is called.
 */
package com.solririo.customer.util;

import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ShowLastTime {
	private Timer timer = new Timer();
	private long recLen;
	private Handler handler;

	/**
	 * Ticking starts from the constructor; the first split runs one second later, then once a
	 * second.
	 */
	public ShowLastTime(long recLen, Handler handler) {
		this.recLen = recLen;
		this.handler = handler;
		time();
	}

	
	public  void  showlastTime(TextView timeshow){
		if(timeshow==null){
			return;
		}
		String sday=""+day;
		String shours=""+hours;
	    String sminues=""+minues;
	   String ssecound=""+second;
		if (day<10) {
			sday="0"+sday;
		}
		if (hours<10) {
			shours="0"+shours;
		}
		if (minues<10) {
			sminues="0"+sminues;
		}
		if (second<10) {
			ssecound="0"+ssecound;
		}
		
		timeshow.setText("距结束时间："+sday+"天"+shours+":"+sminues+":"+ssecound);
		
	}
	
	/** Stops the countdown; its screen calls this when it closes. */
	public void cancel() {
		timer.cancel();
	}

	private void time() {
		timer.schedule(timerTast, 1000, 1000);
	}

	int day, hours, minues, second;
	TimerTask timerTast = new TimerTask() {
		@Override
		public void run() {
			// Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
			day = (int) (recLen / (60 * 60 * 24));
			hours=(int) ((recLen/3600)%24);
			minues = (int) ((recLen/60)%60);
			second = (int) (recLen%60);
			if (handler != null) {
				handler.sendEmptyMessage(4);
			}
			// The zero value is still shown before the timer stops.
			recLen--;
			if (recLen < 0) {
				timer.cancel();
			}
		}
	};

}
