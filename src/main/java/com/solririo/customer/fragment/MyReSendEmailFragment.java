/*
 * Handles the email verification step. On init it reads the address from the "email" argument,
 * shows it partly masked and immediately requests a code. The confirm button sends the address and
 * the entered code to UserApi.checkEmail. On success it asks the host activity, through
 * UserInfoAc4FgFace, to switch to view 2. The host must implement that interface and supply
 * non-null arguments.
 */
package com.solririo.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.MyTextWather;
import com.solririo.customer.interfaces.UserInfoAc4FgFace;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyReSendEmailFragment extends BasicFragment {

	@ViewInject(R.id.fragment_email_change_text)
	TextView tipTv;
	@ViewInject(R.id.fragment_email_change_email_tv) TextView mEmailTv;
	private String mEmailStr = "";
	@ViewInject(R.id.frag_user_info_email_et) EditText mCodeEdit;
	@ViewInject(R.id.frag_user_info_email_confirm_tv) TextView comitText;
	@ViewInject(R.id.frag_user_info_email_get_code_btn) Button codeButton;

	UserInfoAc4FgFace infoface;


	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_email_change;
	}

	@Override
	protected void init() {
		// Throws ClassCastException if the hosting activity does not implement UserInfoAc4FgFace.
		infoface = (UserInfoAc4FgFace) getActivity();
		setView(getArguments());
		setEmailShow();
		// A code is requested as soon as the fragment initialises, without waiting for a button
		// tap.
		getCode();
	}

	private void setView(Bundle arguments){
		// A missing "email" key yields "", and then setEmailShow leaves the text view untouched.
		mEmailStr = arguments.getString("email", "");
		mCodeEdit.addTextChangedListener(new MyTextWather(2, comitText));
		tipTv.setText(StringUtils.fillColor(context, "我们已经发送验证码到您的邮箱", "验证码", R.color.app_theme));
	}

    // 截取邮箱账号，拼接*号，显示邮箱
	private void setEmailShow(){
		if(!TextUtils.isEmpty(mEmailStr)){
			mEmailTv.setText(mEmailStr.length() >= 7 ? mEmailStr.substring(0, 3) + "****" + mEmailStr.substring(7, mEmailStr.length()) : mEmailStr);
		}
	}

	 // 用户信息的邮箱
	public void setInitView(String email){
		// Only sets the field; init later overwrites it with the "email" argument, so a value set
		// before init is lost.
		mEmailStr = email;
	}

	/* 匹配邮箱 */
	public boolean checkEmail(String string) {
	      // The local part is alphanumeric runs, each optionally followed by one '-', '|' or '.',
	      // ending on an alphanumeric. The domain is labels with at most one inner hyphen each,
	      // then a top-level part of two or more letters.
	      String check="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	      Pattern regex = Pattern.compile(check);
	      Matcher matcher = regex.matcher(string);
	      return matcher.matches();
	}

	@OnClick({R.id.frag_user_info_email_get_code_btn, R.id.frag_user_info_email_confirm_tv})
	public void OnMyClick(View v){
		switch (v.getId()) {
		case R.id.frag_user_info_email_get_code_btn:
			getCode(); //发送验证码
			break;
		case R.id.frag_user_info_email_confirm_tv:
			String mCode = mCodeEdit.getText().toString();

				 checkEmailHttp(mCode);
			break;
		}
	}

	private void checkEmailHttp(String mCode){
		UserApi.checkEmail(context, mEmailStr, mCode, new HttpCallBack<BaseResult>() {
			@Override
			public void callback(BaseResult response, int typeId) {
				// The server message is shown whether or not verification succeeded.
				toast(response.getMsg());
				if(response.isOK()){
					infoface.changeView(2);
				}
			}
		});
	}

	private void getCode(){
		// The request goes out only if the static TimerDown.isClick flag is true after the
		// countdown call, so that shared flag decides whether this tap sends a code.
		TimerDown.setTimerDown(codeButton, System.currentTimeMillis());
		if(TimerDown.isClick){
			UserApi.sendEmailCode(getContext(), mEmailStr, new HttpCallBack<BaseResult>() {
				@Override
				public void callback(BaseResult response, int typeId) {
					toast(response.getMsg());
				}
			});
		}

	}

	@Override
	public void onNetworkBrokenRetry() {

	}
}
