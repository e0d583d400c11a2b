// Stand-in (plain) for the zbar QR scanner screen: the device camera is not there, so it shows a plain view and scans nothing.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
