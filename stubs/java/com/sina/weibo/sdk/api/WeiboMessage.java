// Stand-in (plain) for the Weibo SDK: the message to share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
