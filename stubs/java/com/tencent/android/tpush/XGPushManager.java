// Stand-in (plain) for the XG push SDK: registration is local; deliverNotification/deliverClick hand what the server or a test sends to the app's manifest-registered receiver as a broadcast.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
	private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_KIND = "xgstub.kind";
	static final String EXTRA_TITLE = "xgstub.title";
	static final String EXTRA_CONTENT = "xgstub.content";
	static final String EXTRA_CUSTOM = "xgstub.custom_content";
	static final String KIND_SHOWED = "showed";
	static final String KIND_CLICKED = "clicked";

	private static boolean serviceEnabled = true;

	public static void enableService(Context context, boolean enable) {
		serviceEnabled = enable;
	}

	public static void registerPush(Context context) {
	}

	/** Null: no activity here is opened from a notification (clicks go to the receiver). */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}

	/** A notification {title, content, customContent} shown to the user. */
	public static void deliverNotification(Context context, String title, String content, String customContent) {
		send(context, ACTION_FEEDBACK, KIND_SHOWED, title, content, customContent);
	}

	/** The user opened a notification {title, content, customContent}. */
	public static void deliverClick(Context context, String title, String content, String customContent) {
		send(context, ACTION_FEEDBACK, KIND_CLICKED, title, content, customContent);
	}

	private static void send(Context context, String action, String kind, String title, String content,
			String customContent) {
		if (!serviceEnabled) {
			return;
		}
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_KIND, kind);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM, customContent);
		context.sendBroadcast(intent);
	}
}
