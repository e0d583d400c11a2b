/*
 * Base of the data managers: it holds the screen's context, the application instance, the handler
 * that results go back to and the list that loaded items go into, and gives subclasses toast and
 * screen-start helpers.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.solririo.customer.application.BasicApplication;

import java.util.List;

/**
 * Base of the data managers: they load a part of a page and report to its handler.
 */
public class BaseManage {

	protected Context mContext;

	protected BasicApplication mAppcontext;

	protected Handler mHandler;

	protected List<Object> mList;

	/**
	 * The list is kept as given, not copied, so items a subclass adds show up in the caller's
	 * list.
	 */
	public BaseManage(Context context, Handler handler, List<Object> list) {
		mContext = context;
		mAppcontext = BasicApplication.getInstance();
		mHandler = handler;
		mList = list;
	}

	public void toast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int msgId) {
		Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null bundle starts the screen with no extras.
	 */
	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}
}
