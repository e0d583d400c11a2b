/*
 * Shows a code image with a text field and a confirm button, all built in code. Confirm sends the
 * trimmed answer to one of two request calls, chosen by the type. The shared callback either
 * dismisses the dialog and tells the hosting Activity, or clears the field and shows a new image
 * when the reply carries one.
 */
package com.solririo.customer.ui.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.request.LoginRequest;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.listener.CodeSentListener;
import com.solririo.customer.util.Utils;

/**
 * 图形验证码：短信验证码发送过于频繁时服务器回传一张图片，填对后再发送一次。type 8 为绑定手机的验证码，
 * 其余为修改密码的验证码；发送成功后通知页面 (CodeSentListener)。
 */
public class ImageCodeDialog extends Dialog {

	private final Activity mActivity;
	private final int mType;
	private final String mPhone;
	private final ImageView mCodeImage;
	private final EditText mCodeEdit;

	public ImageCodeDialog(Activity activity, int type, String phone, byte[] image) {
		super(activity);
		mActivity = activity;
		mType = type;
		mPhone = phone;
		setTitle("请输入图形验证码");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = activity.getResources().getDimensionPixelOffset(R.dimen.x40);
		layout.setPadding(padding, padding, padding, padding);
		mCodeImage = new ImageView(activity);
		layout.addView(mCodeImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				activity.getResources().getDimensionPixelOffset(R.dimen.y100)));
		mCodeEdit = new EditText(activity);
		mCodeEdit.setHint("图中的字符");
		layout.addView(mCodeEdit);
		Button okButton = new Button(activity);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		layout.addView(okButton);
		setContentView(layout);
		// Shows the image bytes passed in by the caller, decoded by Utils.getPicFromBytes.
		mCodeImage.setImageBitmap(Utils.getPicFromBytes(image, null));
	}

	private void send() {
		String answer = mCodeEdit.getText().toString().trim();
		// An empty answer sends nothing.
		if (TextUtils.isEmpty(answer)) {
			toast("请输入图中的字符");
			return;
		}
		ResultCallback<ImageCodeResult> callback = new ResultCallback<ImageCodeResult>() {
			@Override
			public void onResult(ImageCodeResult result, int code) {
				// The server message is shown for success and failure alike; toast skips it when
				// it is empty.
				toast(result.getMsg());
				if (result.isOK()) {
					dismiss();
					// Only an Activity that implements CodeSentListener is told; for any other
					// Activity the dialog just closes.
					if (mActivity instanceof CodeSentListener) {
						((CodeSentListener) mActivity).onCodeSent(mPhone, mType);
					}
				} else {
					// A wrong answer clears the field. The image is replaced only when the reply
					// holds more than 10 bytes; otherwise the old image stays.
					mCodeEdit.setText("");
					if (result.getData() != null && result.getData().length > 10) {
						mCodeImage.setImageBitmap(Utils.getPicFromBytes(result.getData(), null));
					}
				}
			}
		};
		if (mType == 8) {
			LoginRequest.sendCode(mActivity, mPhone, mType, answer, callback);
		} else {
			AccountRequest.sendChangePasswordCode(mActivity, mPhone, answer, callback);
		}
	}

	private void toast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
