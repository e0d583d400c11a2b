// Stand-in (plain) for the WeChat opensdk: a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
