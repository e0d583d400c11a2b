// Stand-in (plain) for the XG push SDK: a pass-through (not shown) message; nothing here sends one.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private String content;

	public String getContent() {
		return content;
	}
}
