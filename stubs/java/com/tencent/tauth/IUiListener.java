// Stand-in (plain) for the QQ connect SDK: receives the answer to a QQ request.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
