/*
 * Runs a one-minute resend countdown on an SMS-code button, keeping its state in static fields so
 * a new screen can resume it. setTimerDown compares the passed time with the last start and either
 * resumes from the time left or starts a full minute. Each tick stores the time left and shows the
 * seconds on the button, and the finish re-enables it. onFinsh cancels the timer and resets all
 * state.
 */
package com.solririo.customer.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimerDown {
	public static CountDownTimer timer;
	public static  long currentTime;
	public static long mTime=60000;
	public static boolean isClick=true;
	public static long saveTime=60000;
	private  static int button=-1;
	
	public static void setTimerDown(final Button smscode, long time){
		LogUtils.renk("time"+time);

		  smscode.setClickable(false);
		  smscode.setEnabled(false);
			  // Example: start at 100000, call again at 120000; l = 20000 lies in (0, 60000], so
			  // the countdown resumes from saveTime, about 40000 left.
			  long l = time - currentTime; 
			  LogUtils.renk("currentTime:"+currentTime);
			  LogUtils.renk("l:time-currenttime:"+l);
			  if((l<=60000)&&(l>0)){
				  mTime=saveTime;
				  isClick=false;
				  LogUtils.renk("l<60&&>0");  
			  }
			  else if(l>60000){
				  LogUtils.renk("l>60");  
				currentTime=time;  
				mTime=60000;
				isClick=true;
			  }else{
				  LogUtils.renk("l<<<0");        
				  mTime=60000;
				   currentTime=time;
			  }
		
		LogUtils.renk(mTime);
		  timer = new CountDownTimer(mTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Stored so a later call inside the minute can resume from here.
				saveTime=millisUntilFinished;
				smscode.setEnabled(false);
				smscode.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
			}
			@Override
            public void onFinish() {
				smscode.setText("发送验证码");
				smscode.setEnabled(true);
				  smscode.setClickable(true);
				isClick=true;
            }
        }.start();
	}
	
	
	public static void  onFinsh(){
		
		  if (timer!= null) {
			  timer.cancel();  
			} 
		currentTime=0;
		  saveTime=60000;
		mTime=60000;
		isClick=true;
	}
	

}
