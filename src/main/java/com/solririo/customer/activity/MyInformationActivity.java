/*
 * Shows and edits the signed-in user's account settings: avatar, nickname, real name, phone,
 * email, gender, birthday, password, member grade and the QQ and WeChat bindings. setUi reads the
 * values from the UserMgr singleton on each resume and paints them, using one colour for values
 * that are set and another for the "未设置" placeholder. Clicks in myClick open other activities,
 * show a dialog or picker whose callbacks send a UserApi request, or start a QQ or WeChat
 * authorization. Successful replies update UserMgr and then the views, so a later setUi redraws
 * the same state.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.DialogFace;
import com.solririo.customer.interfaces.Iinformation;
import com.solririo.customer.interfaces.PopupWindowClickFace;
import com.solririo.customer.interfaces.PopupWindowDatePicker;
import com.solririo.customer.interfaces.QQLoginBackCall;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.QQGetBean;
import com.solririo.customer.ui.CircleImageView;
import com.solririo.customer.ui.dailog.CustomDialog;
import com.solririo.customer.ui.dailog.SelectPictureDialog;
import com.solririo.customer.ui.popupwindow.MyDatePicker;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.ManagerImg;
import com.solririo.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * The activity implements the date-picker, popup, dialog, QQ and picture-choice callback
 * interfaces itself, so each popup it creates reports back through methods of this class.
 */
public class MyInformationActivity extends SimpleActivity implements
		PopupWindowDatePicker, PopupWindowClickFace, DialogFace,
		QQLoginBackCall, Iinformation {

	@ViewInject(R.id.ac_myinfo_user_name)
	private TextView mUserName;
	@ViewInject(R.id.ac_myinfo_telephone)
	TextView mMoblieText;
	@ViewInject(R.id.ac_myinfo_email_tv)
	TextView mEmailTxt;
	@ViewInject(R.id.ac_myinfo_gender_tv)
	TextView mGenderTxt;
	@ViewInject(R.id.ac_myinfo_birthday_tv)
	TextView mBirthTxt;
	@ViewInject(R.id.ac_myinfo_password)
	TextView mPwdText;
	@ViewInject(R.id.ac_myinfo_qq)
	TextView mQqText;
	@ViewInject(R.id.ac_myinfo_weichat)
	TextView mWeichatText;
	@ViewInject(R.id.ac_myinfo_qq_rl)
	RelativeLayout mQqLogin;
	@ViewInject(R.id.ac_myinfo_weichat_rl)
	RelativeLayout mWeichatLogin;
	@ViewInject(R.id.ac_myinfo_head_rl)
	private RelativeLayout mHeadRl;
	@ViewInject(R.id.ac_myinfo_email_rl)
	RelativeLayout mChangeEmail;
	@ViewInject(R.id.ac_myinfo_gender_rl)
	RelativeLayout mChangeGender;
	@ViewInject(R.id.ac_myinfo_birthday_rl)
	RelativeLayout mChangeBirthday;
	@ViewInject(R.id.head)
	private CircleImageView mHeadImage;
	@ViewInject(R.id.ac_my_info_grade_rl)
	RelativeLayout mGradeRelative;
	@ViewInject(R.id.ac_my_info_grade_rl_tv)
	TextView mGradeTxt;
	@ViewInject(R.id.user_real_name_rl)
	RelativeLayout mRealNameRl;
	@ViewInject(R.id.ac_myinfo_user_real_name)
	TextView realName;
	@ViewInject(R.id.username)
	RelativeLayout mUserUrl;

	@ViewInject(R.id.changep)
	private LinearLayout mChangep;
	
	private MyDatePicker mDatePicker;
	private static final int READ_IMGAE_REQUESTCODT = 529;
	private ManagerImg mManagerImageUtil;// 图片工具类
	/**
	 * Request code matched in onActivityResult to handle the camera result started by photo().
	 */
	private static final int TAKE_PICTURE = 528;// 开启相机
	/**
	 * Shared by the gender menu and the password-change menu; mUserinfoDialogType records which
	 * one is showing, and the popup callbacks act only while this reference is non-null.
	 */
	CustomDialog mGenderDialog;
	/**
	 * Colour for rows that hold a value; mColor below is used for the "not set" placeholder. Both
	 * are read from resources in initComp.
	 */
	private  int uColor;
	private  int mColor;
	private com.solririo.customer.ui.popupwindow.CustomDialog myDialog;
	/**
	 * Set when an unbind confirmation is shown; ClickOk and unbindCall read it to choose WeChat
	 * (2) or QQ (1). It keeps its last value after an unbind.
	 */
	int mUnbindType = 0; // 1 qq 2 微信
	private SelectPictureDialog mSelectPictureDialog;
	private TencentUiListener mTencentUiListener;
	/**
	 * Stays -1 until a menu is shown; 1 means the gender menu and 2 means the password menu.
	 */
	private int mUserinfoDialogType = -1;

	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		// Tencent SDK instance used for QQ login, for setting the session token and for logout on
		// unbind.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		// One listener instance serves both the login call and Tencent.onActivityResultData, so
		// both routes end in TencentUiListener.onComplete.
		mTencentUiListener = new TencentUiListener(this);
		// The WeChat API is registered here and registered again before each authorization request
		// in myClick.
		mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WECHAT_APP_ID");
		mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		myDialog = new com.solririo.customer.ui.popupwindow.CustomDialog(this);
	}

	@Override
	public void onNetworkBrokenRetry() {
	}

	@Override
	public void first() {
		photo();
	}

	@Override
	public void seconde() {
		aldum();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no logged-in user the activity asks to finish; setUi below still runs and only
		// reads from UserMgr.
		if (!BasicApplication.mIsLogin) {
			finish();
		}
		setUi();
	}

	@Override
	protected void initComp() {
		// Fills the @ViewInject fields and binds the @OnClick handler, so the view fields are
		// usable only after initComp has run.
		ViewUtils.inject(this);
		setTitle("账户设置");
		mManagerImageUtil = new ManagerImg();
		uColor = getResources().getColor(R.color.font_7c7c7c);
		mColor = getResources().getColor(R.color.user_info_no_setting_color);
	}

	/**
	 * 初始化UI
	 */
	private void setUi() {
		// Each row gets both text and colour, so a row that changes from unset to set also changes
		// colour on the next resume.
		if (UserMgr.getInstance() != null) {

			// A null or empty picture path is turned into "" before it is passed to CommonUtils.
			if (!TextUtils.isEmpty(UserMgr.getInstance().getHeadPic())) {
				CommonUtils.setHeadBitmap(mContext, mHeadImage, UserMgr
						.getInstance().getHeadPic());
			} else {
				CommonUtils.setHeadBitmap(mContext, mHeadImage, "");
			}
			LogUtils.renk(UserMgr
					.getInstance().getHeadPic());
			SetViewTXT(mUserName, UserMgr.getInstance().getName());
			if (UserMgr.getInstance().isBindQQ()) {
				mQqText.setTextColor(uColor);
				mQqText.setText("已绑定");
			} else {
				setNoSetting(mQqText);
			}
			// The WeChat row reads the raw "wechatid" key, while the QQ row uses isBindQQ;
			// unbindCall deletes this key so the row falls back to the placeholder.
			if (!TextUtils.isEmpty(UserMgr.getInstance().getStringValue(
					"wechatid"))) {
				mWeichatText.setText("已绑定");
				mWeichatText.setTextColor(uColor);
			} else {
				setNoSetting(mWeichatText);
			}
			if (UserMgr.getInstance().isBindPassword()) {
				mPwdText.setText("已设置");
				mPwdText.setTextColor(uColor);
			} else {
				setNoSetting(mPwdText);
			}
			try {
				// Grade 1 shows the silver label, 2 the gold label, and any other value, including
				// 0, the bronze label; an exception from getGrade is printed and leaves the
				// previous text.
				int grade = UserMgr.getInstance().getGrade("grade");
				if (grade == 1) {
					mGradeTxt.setText("银牌");
					mGradeTxt.setTextColor(uColor);
				} else if (grade == 2) {
					mGradeTxt.setText("金牌");
					mGradeTxt.setTextColor(uColor);
				} else {
					mGradeTxt.setText("铜牌");
					mGradeTxt.setTextColor(uColor);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String email = UserMgr.getInstance().getEmail();
			if (!TextUtils.isEmpty(email)) {
				mEmailTxt.setText(email.substring(0, 3) + "****"
						+ email.substring(email.length() - 3, email.length()));
				mEmailTxt.setTextColor(uColor);
			} else {
				setNoSetting(mEmailTxt);
			}
			String gender = UserMgr.getInstance().getStringValue("gender");
			SetViewTXT(mGenderTxt, gender);

			SetViewTXT(mBirthTxt, UserMgr
					.getInstance().getStringValue("birthday"));
			SetViewTXT(realName, UserMgr.getInstance().getRealName());
			String mobile = UserMgr.getInstance().getMobile();
			if (!TextUtils.isEmpty(mobile)) {
				// Keeps characters 0 to 2 and everything from index 7 on, e.g. "13812345678"
				// becomes "138****5678".
				mMoblieText.setText(mobile.substring(0, 3) + "****"
						+ mobile.substring(7, mobile.length()));
				mMoblieText.setTextColor(uColor);
			} else {
				setNoSetting(mMoblieText);
			}
		}
	}

	/**
	 * 未设置的字
	 * 
	 * @param tv
	 */
	private void setNoSetting(TextView tv) {
		tv.setText("未设置");
		tv.setTextColor(mColor);
	}

	/**
	 * tv 设置颜色
	 * 
	 * @param tv
	 * @param string
	 */
	private void SetViewTXT(TextView tv, String string) {
		// Central helper so that empty values always get the placeholder text and colour, and real
		// values get uColor.
		if (TextUtils.isEmpty(string)) {
			setNoSetting(tv);
		} else {
			tv.setText(string);
			tv.setTextColor(uColor);
		}
	}

	/**
	 * 选择头像、修改邮箱及QQ登录后 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request code, including the QQ login
		// result.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 11101:
			LogUtils.renk(requestCode);
			LogUtils.renk(resultCode);

			// Hands the QQ login result to the Tencent SDK, which then calls mTencentUiListener.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					mTencentUiListener);

			break;
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {

				// A camera intent without an output location returns a small thumbnail under the
				// "data" extra; it is shown and uploaded only if saving it to HEADCACHE succeeds.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				if (bm != null && ImageViewUtils.saveMyBitmap(bm,
						CommonUtils.HEADCACHE)) {
					mHeadImage.setImageBitmap(bm);
					upDateHeadImg(CommonUtils.HEADCACHE);
				} else {
					toast("图片加载失败！");
				}
			}

			break;
		// Gallery result from aldum(): the URI is resolved to a file path, decoded with an 80dp by
		// 80dp target, saved to the same cache file as the camera image, and then uploaded.
		case 20:
			if (data != null) {
				if (mManagerImageUtil == null) {
					mManagerImageUtil = new ManagerImg();
				}
				String path = ManagerImg.getPath(this, data.getData());
				LogUtils.renk("读取相册返回:" + path);
				try {
					Bitmap bmapt = ImageViewUtils.convertToBitmap(path,
							CommonUtils.dip2px(this, 80),
							CommonUtils.dip2px(this, 80));
					if (bmapt != null) {
						boolean isSaveOk = ImageViewUtils.saveMyBitmap(bmapt,
								CommonUtils.HEADCACHE);
						if (isSaveOk) {
							mHeadImage.setImageBitmap(bmapt);
							upDateHeadImg(CommonUtils.HEADCACHE);
						}

					} else {
						LogUtils.renk("读取相册返回2:" + path);
					}
				} catch (Exception e) {
					toast("你选择的图片加载失败！");
					e.printStackTrace();
				}
			}
			break;
		// Result from the email screen; the full address is shown and stored in UserMgr, and
		// onResume, which runs after this callback, masks it again through setUi.
		case 121:
			if (data != null) {
				String email = data.getExtras().getString("email", "");
				if (!TextUtils.isEmpty(email)) {
					mEmailTxt.setText(email);
					UserMgr.getInstance().changeEmail(email);
				}
			}
			break;
		}
	}

	/**
	 * 上传头像到服务器 并设置
	 * 
	 * @param path
	 */
	private void upDateHeadImg(final String path) {
		// A progress bar is shown first; the cached file at path is uploaded, and on success the
		// header image is reloaded through mManagerImageUtil. The server message is toasted in
		// both cases, and exceptions while handling the reply are printed.
		GetProgressBar.getProgressBar(this);
		UserApi.uploadUserHead(this, path, new HttpCallBack<BaseResult>() {

			@Override
			public void callback(BaseResult result, int typeId) {
				try {
					if (result.isOK()) {
						mManagerImageUtil.getHead(MyInformationActivity.this,
								mHeadImage);
					}
					toast(result.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 拍照
	 */
	public void photo() {
		// Reached from first() when the picture dialog's first option is chosen.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 开启系统相册
	 */
	public void aldum() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 20 matches the gallery case in onActivityResult.
		startActivityForResult(intent, 20);
	}

	@OnClick(value = { R.id.include_title_turn_rl, R.id.user_real_name_rl,
			R.id.ac_myinfo_birthday_rl, R.id.ac_myinfo_head_rl,
			R.id.username, R.id.title_turn_imageview,
			R.id.ac_myinfo_email_rl, R.id.change_phone,R.id.ac_myinfo_gender_rl,
			R.id.ac_myinfo_qq_rl, R.id.ac_myinfo_weichat_rl,
			R.id.ac_my_info_grade_rl, R.id.changep })
	public void myClick(View v) {
		// Every handled click, including the back arrow, is blocked with a toast when the network
		// is down.
		if (!(mAppContext.isNetworkConnected())) {
			toast(R.string.connection_error);
		} else {
			// One bundle is created per click; only the branch that runs fills it.
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.title_turn_imageview:
			case R.id.include_title_turn_rl:
				finish();
				break;
			case R.id.ac_myinfo_head_rl:
				if (mSelectPictureDialog == null) {
					mSelectPictureDialog = new SelectPictureDialog(this);
					mSelectPictureDialog.setInformation(this);
				}
				
				mSelectPictureDialog.show();
				break;
			case R.id.ac_my_info_grade_rl:
				gotoActivity(MyIntegralActivity.class, false);
				break;
			case R.id.username:
				if (BasicApplication.mIsLogin) {
					bundle.putInt("nameType", 1);
					gotoActivity(ChangeNickActivity.class, false, bundle);
				} else {
					gotoActivity(LoginActivity.class, false);
					toast("请登录");
				}

				break;
			case R.id.user_real_name_rl:
				if (BasicApplication.mIsLogin) {
					bundle.putInt("nameType", 2);
					gotoActivity(ChangeNickActivity.class, false, bundle);
				} else {
					gotoActivity(LoginActivity.class, false);
					toast("请登录");
				}

				break;
			case R.id.ac_myinfo_gender_rl:
				// Gender menu: the first option maps to sex 1 and the second to sex 2 in the popup
				// callbacks.
				mUserinfoDialogType = 1;
				String[] texts = { "我是帅哥", "我是美女", "取消" };
				mGenderDialog = new CustomDialog(this, texts);
				mGenderDialog.show();
				break;
			case R.id.ac_myinfo_birthday_rl:
				mDatePicker = new MyDatePicker(this);

				mDatePicker.showPopwindow();
				break;
			case R.id.change_phone:
				if (BasicApplication.mIsLogin) {
					bundle.putInt("phonetype", 1);
					bundle.putString("mobile", UserMgr
							.getInstance().getMobile());
					gotoActivity(PhoneActivity.class, false, bundle);
				} else {
					gotoActivity(LoginActivity.class, false);
					toast("请登录");
				}
				break;
			case R.id.ac_myinfo_weichat_rl:
				// When WeChat is bound, a confirmation dialog leads to ClickOk; otherwise a WeChat
				// authorization with the snsapi_userinfo scope is sent, and WXEntryActivity.type
				// is set before sending.
				if (UserMgr.getInstance().isBindWechat()) {
					mUnbindType = 2;
					myDialog.setContent("确定要解除账号于微信的关联吗？解除后将无法使用微信账号登录");
					myDialog.show("解除绑定", "解除绑定", "取消");
				} else {
					mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					WXEntryActivity.type = 2;
					mIWXAPI.sendReq(req);

				}
				break;
			case R.id.ac_myinfo_qq_rl:
				if (UserMgr.getInstance().isBindQQ()) {
					mUnbindType = 1;
					myDialog.setContent("确定要解除账号于QQ的关联吗？解除后将无法使用QQ账号登录");
					myDialog.show("解除绑定", "解除绑定", "取消");

				} else {
					// QQ login with the listed scopes; the result travels through
					// onActivityResult, TencentUiListener.onComplete and OnSuccess, which sends
					// the bind request.
					mTencent.login(this,
							"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends",
							mTencentUiListener);

				}
				break;
			case R.id.ac_myinfo_email_rl:
				Intent intent = new Intent(this, UserInfoActivity.class);
				// fg_type 1 is sent when no email exists yet and 2 when an existing one is being
				// changed.
				if (TextUtils.isEmpty(UserMgr.getInstance().getEmail())) {
					bundle.putInt("fg_type", 1);
				} else {
					bundle.putInt("fg_type", 2);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.changep:
				if (BasicApplication.mIsLogin) {
					// If a password exists, a menu offers change by verification code or by old
					// password; otherwise PasswordActivity opens directly with passwordtype 0 and
					// the mobile number.
					if (UserMgr.getInstance().isBindPassword()) {

						String[] text = { "验证码修改密码", "旧密码修改密码", "取消" };
						mUserinfoDialogType = 2;
						mGenderDialog = new CustomDialog(this, text);
						mGenderDialog.show();
					} else {
						bundle.putInt("passwordtype", 0);
						bundle.putString("mobile", UserMgr
								.getInstance().getMobile());
						gotoActivity(PasswordActivity.class, false, bundle);
					}

				} else {
					gotoActivity(LoginActivity.class, false);
					toast("请登录");
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 第一个回调
	 */
	@Override
	public void PopupOnFirstClick() {
		// In the gender menu the male label is shown at once and request 1 is sent; in the
		// password menu it opens PasswordActivity with passwordtype 0 and the mobile number.
		if (mGenderDialog != null) {
			if (mUserinfoDialogType == 1) {
				mGenderTxt.setText("帅哥");
				mGenderDialog = null;
				mGenderTxt.setTextColor(uColor);
				setGenderReq(1);
			} else if (mUserinfoDialogType == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("passwordtype", 0);
				bundle.putString("mobile", UserMgr
						.getInstance().getMobile());
				gotoActivity(PasswordActivity.class, false, bundle);
			}

		}
	}

	/**
	 * 第二个回调
	 */
	@Override
	public void PopupOnSecondeClick() {
		// In the gender menu the female label is shown at once and request 2 is sent; in the
		// password menu it opens PasswordActivity with passwordtype 1 and no mobile number.
		if (mGenderDialog != null) {
			if (mUserinfoDialogType == 1) {
				mGenderTxt.setText("美女");
				mGenderTxt.setTextColor(uColor);
				mGenderDialog = null;
				setGenderReq(2);
			} else if (mUserinfoDialogType == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("passwordtype", 1);
				gotoActivity(PasswordActivity.class, false, bundle);
			}

		}
	}

	@Override
	public void PopupOnThirdClick() {
		// The third option only drops the reference, so later popup callbacks do nothing until a
		// menu is shown again.
		if (mGenderDialog != null) {
			mGenderDialog = null;
		}
	}

	/**
	 * 设置性别请求
	 */
	private void setGenderReq(final int sex) {
		// The birthday is sent empty; on success sex 1 is stored as "男" and sex 2 as "女". The
		// label was already changed before the request, but UserMgr changes only on success.
		GetProgressBar.getProgressBar(mContext);
		UserApi.changeUserInfo(this, sex, "", new HttpCallBack<BaseResult>() {

			@Override
			public void callback(BaseResult result, int typeId) {
				toast(result.getMsg());
				if (result.isOK()) {
					if (sex == 1) {
						UserMgr.getInstance().changeGender("男");
					} else if (sex == 2) {
						UserMgr.getInstance().changeGender("女");

					}
				}

			}
		});

	}

	@Override
	public void getDate(String str) {
		setBirthday(str);
	}

	private void setBirthday(final String str) {
		GetProgressBar.getProgressBar(mContext);
		// The birthday request sends sex 0 together with the date string; the label and UserMgr
		// change only after the server reports success.
		UserApi.changeUserInfo(this, 0, str, new HttpCallBack<BaseResult>() {

			@Override
			public void callback(BaseResult result, int typeId) {
				toast(result.getMsg());
				if (result.isOK()) {

					setBirthdayShow(str);
				}

			}
		});
	}

	/**
	 * 保存并显示生日
	 * 
	 * @param date
	 */
	public void setBirthdayShow(String date) {
		// An empty date shows a toast asking the user to pick again and stores nothing.
		if (date != null && !TextUtils.isEmpty(date)) {
			UserMgr.getInstance().changeBirthday(date);
			mBirthTxt.setText(date);
			mBirthTxt.setTextColor(uColor);
			LogUtils.renk(date);
		} else {
			toast("请从新选择！");
		}

	}

	/**
	 * 是否解除绑定操作
	 */
	@Override
	public void ClickOk() {
		// mUnbindType, set when the confirmation dialog was shown, selects the unbind request; a
		// successful reply leads to unbindCall.
		if (mUnbindType == 2) {
			UserApi.unbindWechat(this, new HttpCallBack<BaseResult>() {

				@Override
				public void callback(BaseResult result, int typeId) {
					toast(result.getMsg());
					if (result.isOK()) {
						unbindCall();
					}
				}
			});
		} else if (mUnbindType == 1) {
			UserApi.unbindQQ(this, new HttpCallBack<BaseResult>() {

				@Override
				public void callback(BaseResult result, int typeId) {
					toast(result.getMsg());
					if (result.isOK()) {
						unbindCall();
					}
				}
			});
		}

	}

	/**
	 * 解除绑定调用
	 */
	public void unbindCall() {
		// Local cleanup after the server unbind: WeChat unregisters the API and removes
		// "wechatid", QQ logs out of the SDK and removes "qqid", then setUi repaints the rows.
		if (mUnbindType == 2) {
			mIWXAPI.unregisterApp();
			UserMgr.getInstance().deleteKey("wechatid");
		} else if (mUnbindType == 1) {
			mTencent.logout(this);
			UserMgr.getInstance().deleteKey("qqid");
		}
		setUi();
	}

	@Override
	public void ClickCancel() {
	}

	/** QQ登录回调 */
	class TencentUiListener implements IUiListener {
		/**
		 * The activity passed in from onCreate; onComplete hands the parsed login bean to it.
		 */
		QQLoginBackCall callBack;

		public TencentUiListener(QQLoginBackCall callback) {
			this.callBack = callback;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			// The login response carries openid, access_token and expires_in; they are set on
			// mTencent so the SDK session exists for later calls such as logout. The same text is
			// then parsed again into a QQGetBean.
			mQQUser = JSONObject.parseObject(response.toString());
			mOpenId = mQQUser.getString("openid");

			mTencent.setOpenId(mOpenId);
			mTencent.setAccessToken(mQQUser.getString("access_token"),
					mQQUser.getString("expires_in"));

			final QQGetBean bean = JSON.parseObject(response.toString(),
					QQGetBean.class);
			callBack.OnSuccess(bean);

		}

		@Override
		public void onError(UiError error) {
			LogUtils.e("UiError----" + error.toString());
		}
	}

	@Override
	public void OnSuccess(Object obj) {
		// Binds the QQ openid on the server; on success UserMgr stores it as the QQ id and setUi
		// repaints the QQ row.
		final QQGetBean bean = (QQGetBean) obj;
		GetProgressBar.getProgressBar(this);
		UserApi.bindQQ(this, bean.getOpenid(), new HttpCallBack<BaseResult>() {

			@Override
			public void callback(BaseResult result, int typeId) {
				toast(result.getMsg());
				if (result.isOK()) {
					UserMgr.getInstance().changeQQID(bean.getOpenid());
					setUi();
				}
			}
		});
	}

	@Override
	public void OnFailure(Object obj) {

	}

	/**
	 * The last QQ login response and its openid, both written by TencentUiListener.onComplete.
	 */
	private JSONObject mQQUser;
	private String mOpenId;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open picture dialog or menu and consumes the key; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSelectPictureDialog != null && mSelectPictureDialog.isShowing()) {
				mSelectPictureDialog.cancel();
				return true;
			} else if (mGenderDialog != null && mGenderDialog.isShowing()) {
				mGenderDialog.cancel();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
