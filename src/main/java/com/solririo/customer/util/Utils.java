package com.solririo.customer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.R;
import com.solririo.customer.ui.dailog.SelectMapDialog;

import java.io.File;

/**
 * App helpers: the empty view of lists, calls, SMS, the map apps and files.
 */
public class Utils {

	/** shows text in the middle of an empty list */
	public static void setEmptyView(Context context, PullToRefreshListView listView, String text) {
		listView.setEmptyView(createEmptyView(context, text, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void setEmptyView(Context context, ListView listView) {
		setEmptyView(context, listView, ViewGroup.LayoutParams.MATCH_PARENT,
				context.getString(R.string.no_result));
	}

	/** an empty view of the given height under the list's header */
	public static void setEmptyView(Context context, ListView listView, int height, String text) {
		TextView empty = createEmptyView(context, text, height);
		empty.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(empty);
		listView.setEmptyView(empty);
	}

	private static TextView createEmptyView(Context context, String text, int height) {
		TextView empty = new TextView(context);
		empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(context.getResources().getColor(R.color.font_a8a8a8));
		empty.setText(text);
		return empty;
	}

	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendSMS(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** lets the user choose a map app to show the place */
	public static void gotoMapApp(Context context, double lat, double lng, String name, String address) {
		new SelectMapDialog(context, lat, lng, name, address).show();
	}

	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}

	/** deletes a file, or a folder with all it holds */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
