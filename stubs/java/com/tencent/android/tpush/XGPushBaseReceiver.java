// Stand-in (plain) for the XG push SDK: the receiver base; onReceive hands the broadcasts XGPushManager sends to the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String kind = intent.getStringExtra(XGPushManager.EXTRA_KIND);
		if (kind == null) {
			return;
		}
		String title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
		String content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
		String custom = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM);
		// Only shown and clicked notifications reach a callback here; the real SDK also calls
		// onRegisterResult, onTextMessage and the tag callbacks from this receiver.
		switch (kind) {
		case XGPushManager.KIND_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
			break;
		case XGPushManager.KIND_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom,
					XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
			break;
		default:
			break;
		}
	}
}
