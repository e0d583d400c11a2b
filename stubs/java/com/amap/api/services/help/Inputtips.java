// Stand-in (plain) for the AMap search SDK: suggests (code 1000, on the main thread) five places named after the typed text and the district of the device location set through the Baidu LocationClient.setDeviceLocation hook; none when no location is set.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final Context context;
	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.context = context;
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		final List<Tip> tips = new ArrayList<Tip>();
		BDLocation device = LocationClient.getDeviceLocation();
		if (device != null && query.keyword != null && query.keyword.length() > 0) {
			for (int n = 1; n <= 5; n++) {
				tips.add(new Tip(query.keyword + "(" + device.getDistrict() + n + ")",
						new LatLonPoint(device.getLatitude() + ((n % 3) - 1) * 0.0008,
								device.getLongitude() + ((n % 4) - 1.5) * 0.0006)));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, 1000);
				}
			}
		});
	}
}
