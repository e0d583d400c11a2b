// Stand-in (plain) for the XG push SDK: the device token is a stable string derived from the package name.
package com.tencent.android.tpush;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class XGPushConfig {
	public static String getToken(Context context) {
		return UUID.nameUUIDFromBytes(("xg-token:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", "");
	}
}
