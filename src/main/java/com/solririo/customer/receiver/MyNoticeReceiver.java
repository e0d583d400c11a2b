/*
 * Handles callbacks from the push SDK's base receiver, and only three of them do any work.
 * Clicking a notification with action type 0 opens MyNoticeActivity. When a notification is shown,
 * its custom JSON content is parsed into a MemberMessageDTO and handed to the MyNotifycationBus
 * singleton; a short toast appears if the bus returns false. Text messages are only logged, and
 * the tag and registration callbacks are empty.
 */
package com.solririo.customer.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solririo.customer.activity.MyNoticeActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.interfaces.MyNotifycationBus;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.util.LogUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Date;

public class MyNoticeReceiver extends XGPushBaseReceiver {
	/**
	 * Rebuilt from the callback's context each time a notification is shown.
	 */
	DBplayer<MemberMessageDTO> dbhelper;
	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
	}

	// 通知被打开时会触发此回调
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// Both are checked before the action type is read or an activity is started from the
		// context.
		if (context == null || message == null) {
			return;
		}
		LogUtils.renk("message"+message.getActionType());
		// Only action type 0 opens the screen; type 2 has an empty branch, and any other type is
		// just logged above.
		if (message.getActionType() == 0) {
			LogUtils.renk("message"+message.getContent());
			Intent intent=new Intent(context,MyNoticeActivity.class);
			// A receiver's context is generally not an Activity, and starting an activity from a
			// non-Activity context without this flag fails.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (message.getActionType() == 2) {
			
		}
	}

	// 在应用内显示时会触发此回调
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
		result.getContent();
		LogUtils.renk(result.getCustomContent().toString());
		 MemberMessageDTO msg = null;
		try {
			// If parsing throws, the stack trace is printed and msg stays null, which is still
			// passed to the bus below.
			msg=JSON.parseObject(result.getCustomContent(),MemberMessageDTO.class);
		} catch (Exception e) {e.printStackTrace();}
		 dbhelper=new DBplayer<MemberMessageDTO>(context, MemberMessageDTO.class);
		 // A false result from the bus falls back to a short toast; true is only logged.
		 boolean test=MyNotifycationBus.getInstance().sendMsg(msg);
		 if(!test){
			 Toast.makeText(context, "你有新消息啦，请注意查收！", Toast.LENGTH_SHORT).show();
		 }else {
			LogUtils.renk("ok"); 
		}
		
	
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1,
			XGPushRegisterResult arg2) {
		
	}
	
	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage msg) {
		// Text messages are logged and nothing else.
		LogUtils.renk(msg.getContent());
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		
	}
	/**
	 * Returns the time at the moment of the call.
	 */
	public Date getTime(){
		return new Date();
	}

}
