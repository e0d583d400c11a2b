/*
 * Lets the user enter an email address, request a verification code for it, and submit both to
 * bind the address. init casts the host activity to UserInfoAc4FgFace, reads mType from the
 * arguments to label the confirm control, attaches the text watchers, and then asks the server for
 * a cached email to prefill the field. The get-code button is enabled only while the field passes
 * checkEmail, and each click on it goes through the TimerDown throttle before sendEmailCode is
 * called. Confirm sends bindEmail and, on an OK result, passes the email, code and mType back to
 * the host activity.
 */
package com.solririo.customer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.EmailResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.MyTextWather;
import com.solririo.customer.interfaces.UserInfoAc4FgFace;
import com.solririo.customer.util.TimerDown;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoEmailFragment extends BasicFragment {
	
	/**
	 * Bind type, 1 or 2. Both values send the same requests and differ only in the confirm label
	 * and the value handed to the host. Any other value makes both click handlers do nothing after
	 * validation.
	 */
	private int mType;
	private String mEmailStr;
	
	@ViewInject(R.id.user_info_email_confirm_tv)
	private TextView confirm;
	@ViewInject(R.id.fg_user_info_email_et)
	private EditText emailtxt;
	@ViewInject(R.id.fg_user_info_email_get_code_btn)
    Button getCode;
	
	@ViewInject(R.id.ac_changename_verfication_code_edittext)
	private EditText verificationCode;
	
	/**
	 * Set in init by casting the activity, so a host that does not implement UserInfoAc4FgFace
	 * throws ClassCastException there.
	 */
	UserInfoAc4FgFace infoface;
	@Override
	public View getChildView() {
		return null;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_user_info_email;
	}

	@Override
	protected void init() {
		infoface=(UserInfoAc4FgFace) getActivity();
		setView(getArguments());
		setTextListener();
		// Runs after setTextListener, so an email prefilled through setText fires afterTextChanged
		// and enables the get-code button when it is valid.
		getUpTimeEmail();
	}

	
	private void setView(Bundle arguments) {
		// Needs non-null arguments; if the key is missing, the type falls back to 1.
		mType = arguments.getInt("mType", 1);
		if(mType == 1){
			confirm.setText("确定");
		}else if(mType == 2){
			confirm.setText("确认验证");
		}
	}
	
	/**
	 * 
	 * @param bindType 1为绑定
	 * 					2为换绑
	 * @param email 邮箱地址
	 */
	public void setInitView(int bindType, String email){
		// Only the type is stored here. The confirm label is set once in setView and is not
		// refreshed by this call.
		mType = bindType;
	}
	
	public void getUpTimeEmail(){
		UserApi.getUpTimeEmail(context, new HttpCallBack<EmailResult>() {
			@Override
			public void callback(EmailResult response, int typeId) {
				// A null or non-OK response leaves the field as it was.
				if(response != null && response.isOK()){
					mEmailStr = response.getData();
					setBundle();
				}
			}
		});
	}
	
	private void setTextListener(){
		emailtxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())){
				    getCode.setEnabled(checkEmail(s.toString()));
				}else{
					getCode.setEnabled(false);
			    }
			}
		});
		verificationCode.addTextChangedListener(new MyTextWather(2, confirm));
	}

	public void setBundle(){
		if(!TextUtils.isEmpty(mEmailStr)){
			emailtxt.setText(mEmailStr);
			emailtxt.setEnabled(true);
		}
	}

	@OnClick(R.id.user_info_email_confirm_tv)
	public void ConfirmChange(View v){
		final String code=verificationCode.getText().toString();
		final String str=emailtxt.getText().toString();
		// An invalid email does nothing and shows no message. The code is sent exactly as typed,
		// with no length check.
		if(checkEmail(str)){
			if(mType == 1){
				UserApi.bindEmail(getActivity(), str, code, new HttpCallBack<BaseResult>() {
					@Override
					public void callback(BaseResult response, int typeId) {
						toast(response.getMsg());
						if(response.isOK()){
							infoface.email(str, code, mType);
						}
					}
				});
			}else if(mType == 2){
				UserApi.bindEmail(getActivity(), str, code, new HttpCallBack<BaseResult>() {
					@Override
					public void callback(BaseResult response, int typeId) {
						toast(response.getMsg());
						if(response.isOK()){
							infoface.email(str, code, mType);
						}
					}
				});
			}
		}
	}
	
	/**
	 * 发送邮箱验证码
	 * @param view
	 */
	@OnClick(R.id.fg_user_info_email_get_code_btn)
	public void getCode(View view){
		if(infoface!=null && !TextUtils.isEmpty(emailtxt.getText().toString().trim())){
			final String str=emailtxt.getText().toString().trim();
			// The throttle is updated with the current time before isClick is read. saveTime is
			// shown in whole seconds by integer division, so 45500 becomes 45.
			TimerDown.setTimerDown(getCode, System.currentTimeMillis());
			if(!TimerDown.isClick){
				int time=(int) (TimerDown.saveTime / 1000 );
				toast("请" + time + "s后重试");
			}else{
				if(checkEmail(str)){
					if(mType == 1){
						UserApi.sendEmailCode(getContext(), str, new HttpCallBack<BaseResult>() {
							@Override
							public void callback(BaseResult response, int typeId) {
								toast(response.getMsg());
							}
						});
					}else if(mType == 2){
						UserApi.sendEmailCode(getContext(), str, new HttpCallBack<BaseResult>() {
							@Override
							public void callback(BaseResult response, int typeId) {
								toast(response.getMsg());
							}
						});
					}
				}else{
					toast("请输入正确邮箱！");
				}
			}
		}else{
			toast("请输入邮箱！");
		}
	}

	public boolean checkEmail(String string){
		// The local part is two or more letters or digits, optionally split by -, | or . (the pipe
		// is literal inside the brackets). The domain is labels with at most one hyphenated part
		// each, ending in two or more letters. Underscores and plus signs fail.
		String check="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
		Pattern  regex  =  Pattern.compile(check);
		Matcher   matcher  =  regex.matcher(string); 
		return matcher.matches();  
	}

	@Override
	public void onNetworkBrokenRetry() {
		
	}

}
