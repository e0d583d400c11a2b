/*
 * Builds the account tab. On each resume it fills the header with the user's name, masked phone,
 * avatar, level badge and coupon, points and transaction counts. When logged in and online it
 * fetches these from UserApi; offline it uses UserMgr's cached data; logged out it shows
 * placeholder text and zeros. Clicks arrive two ways: xUtils @OnClick bindings into myclick, which
 * require network and login, and listeners registered in init into onClick, which require only
 * network. Both open other screens, the app store page, web pages or the dialer.
 */
package com.solririo.customer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.activity.ColletActivity;
import com.solririo.customer.activity.EvaluateActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MyInformationActivity;
import com.solririo.customer.activity.MyIntegralActivity;
import com.solririo.customer.activity.MyNoticeActivity;
import com.solririo.customer.activity.MyVoucherActivity;
import com.solririo.customer.activity.RecentlyBrowseActivity;
import com.solririo.customer.activity.StatementActivity;
import com.solririo.customer.activity.SystemSettingActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.api.result.UserInfoResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.LoginData;
import com.solririo.customer.pojo.Member;
import com.solririo.customer.ui.CircleImageView;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.Utils;

public class MineFragment extends BasicFragment implements View.OnClickListener {

	@ViewInject(R.id.title_textview)
	private TextView title;
	@ViewInject(R.id.title_layout)
	private RelativeLayout ll_h;
	@ViewInject(R.id.ll_coupons)
	private LinearLayout ll_coupons;
	@ViewInject(R.id.fg_mine_info_statement_ll)
	private LinearLayout myStatement;
	@ViewInject(R.id.fg_mine_scroe_ll)
	private LinearLayout myScroe;
	@ViewInject(R.id.fg_mine_mycollect_ll)
	private LinearLayout MyCollection;
	@ViewInject(R.id.fg_mine_evalute_ll)
	private LinearLayout MyEvaluate;
	@ViewInject(R.id.fg_mine_recently_browse_ll)
	private LinearLayout RecentlyBrowse;
	@ViewInject(R.id.fg_mine_service_center_ll)
	private LinearLayout serviceCenter;
	@ViewInject(R.id.fg_mine_layout_user_grade)
	private TextView userGrade;
	@ViewInject(R.id.score)
	private TextView score;
	@ViewInject(R.id.fragment_mine_user_phone_ll)
	private LinearLayout user_phone_ll;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.frag_user_head)
	private CircleImageView userHeadImg;
	@ViewInject(R.id.tologin)
	private TextView tologin;  // 登录
	@ViewInject(R.id.toinformation)
	private ImageView toinformation;
	@ViewInject(R.id.fragment_mine_go_telephone)
	private LinearLayout telephon_ll;

	@ViewInject(R.id.frag_mine_voucher_tv)
	private TextView voucherTv;
	@ViewInject(R.id.frag_mine_intergal_tv)
	private TextView intergalTv;
	@ViewInject(R.id.frag_mine_satement_tv)
	private TextView statementTv;


    @ViewInject(R.id.tv_share)
    private TextView tv_share;
    @ViewInject(R.id.tv_tojoin)
    private TextView tv_tojoin;   //  我要加盟
    @ViewInject(R.id.include_title_turn_rl)
    private RelativeLayout turnRl;
    @ViewInject(R.id.title_turn_imageview)
    private ImageView turn;

	@ViewInject(R.id.title_right_imageview)
	private ImageView more;
	@ViewInject(R.id.include_title_right_rl)
	private RelativeLayout moreRl;


	@ViewInject(R.id.head_v)
	private View head_v;
	@ViewInject(R.id.fragment_mine_head_rl)
	RelativeLayout headsettings;
	@ViewInject(R.id.fragment_mine_layout_head_rl_ll)
	private LinearLayout mine_head_rl_ll;



	/**
	 * Runs every time the tab returns to the foreground, so a login or logout done in another
	 * screen shows up here without a manual refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resized on every resume, not only in init; setHeadParams itself decides whether anything
		// changes.
		setHeadParams(ll_h);
		LogUtils.renk("登录状态："+mApplication.mIsLogin);


		if (mApplication.mIsLogin) {
			if (isNetworkAvailable()) {
					getUserInfo();
			}else{
				// Offline, only name, avatar and masked phone are redrawn from the UserMgr cache;
				// the badge and the three counters keep whatever they showed last.
				tologin.setText(UserMgr.getInstance().getName());
				CommonUtils.setHeadBitmap(context, userHeadImg, UserMgr.getInstance().getHeadPic());
				phone.setText(StringUtils.replacephoneString(UserMgr.getInstance().getMobile()));
			}
		} else {
			// Logging out resets every header field and hides the badge, so the previous user's
			// name, avatar and counts are not left on screen.
			tologin.setText("立即登录");
			phone.setText("登录后可享受更多特权");
			userGrade.setVisibility(View.GONE);
			CommonUtils.setHeadBitmap(context, userHeadImg, "");
			voucherTv.setText("0");
			intergalTv.setText("0");
			statementTv.setText("0");
		}

   	}

	//设置登陆用户信息
	private void setUserInfo(Member member){
		// A null member means the server call failed (see getUserInfo), so this branch falls back
		// to the UserMgr cache instead of the response.
		if(member != null){
			//设置用户昵称
			if (!TextUtils.isEmpty(member.getUserName())) {
				tologin.setText(member.getUserName());
				LogUtils.renk(member.getUserName());
			} else {
				tologin.setText("默认昵称");
			}
			//设置会员等级
			userGrade.setVisibility(View.VISIBLE);
			if (member.getLevelName() != null) {
				// Level 0 shows copper, 1 silver and 2 gold; any other value keeps whatever
				// background the badge already had.
				switch (member.getLevelName()) {
				case 0:
					userGrade.setBackgroundResource(R.drawable.vip_point_icon_copper);
					break;
				case 1:
					userGrade.setBackgroundResource(R.drawable.vip_point_icon_silver);
					break;
				case 2:
					userGrade.setBackgroundResource(R.drawable.vip_point_icon_gold);
					break;
				}
			}

			if (!TextUtils.isEmpty(member.getMobile())) {
				user_phone_ll.setVisibility(View.VISIBLE);
				// The row is made visible for any non-empty number, but the masked text is only
				// written for exactly 11 characters; otherwise the previous phone text stays.
				if (member.getMobile().length() == 11) {
					phone.setText(StringUtils.replacephoneString(member.getMobile()));
				}
			}
			if (!TextUtils.isEmpty(member.getHeadPic())) {
				CommonUtils.setHeadBitmap(context, userHeadImg, member.getHeadPic());
				LogUtils.renk(member.getHeadPic());
			}else{
				CommonUtils.setHeadBitmap(context, userHeadImg, "");
			}
			// Each counter is written only when non-null, so a null keeps the earlier value, for
			// example the "0" set while logged out.
			if(member.getCouponsCounts() != null ) {
				voucherTv.setText("" + member.getCouponsCounts());
			}
			if(member.getPoints() != null ) {
				intergalTv.setText("" + member.getPoints());
			}
			if(member.getTransCounts() !=  null ) {
				statementTv.setText("" + member.getTransCounts());
			}
		}else {
			//设置用户昵称
			String name = UserMgr.getInstance().getName();
			if (!TextUtils.isEmpty(name)) {
				tologin.setText(name);
			} else {
				tologin.setText("默认昵称");
			}

			//设置会员等级
			userGrade.setVisibility(View.VISIBLE);


            /* 手机号码 */
			String ph = UserMgr.getInstance().getMobile();
			// On the cached path the phone row is shown only for an 11-character number, unlike
			// the member path, which shows it for any non-empty number.
			if (ph.length() == 11) {
				user_phone_ll.setVisibility(View.VISIBLE);
				phone.setText(StringUtils.replacephoneString(ph));
			}
			CommonUtils.setHeadBitmap(context, userHeadImg, UserMgr.getInstance().getHeadPic());
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_mine_layout;
	}

	@Override
	protected void init() {
        ll_h.setBackgroundResource(R.color.app_theme);
		title.setText("我的");
		turn.setVisibility(View.VISIBLE);
		head_v.setBackgroundResource(R.color.app_theme);
		turn.setImageResource(R.drawable.vip_head_icon_notice);
		more.setImageResource(R.drawable.vip_head_icon_setup);
		more.setOnClickListener(this);
		tv_tojoin.setOnClickListener(this);
		score.setOnClickListener(this);
		telephon_ll.setOnClickListener(this);
		serviceCenter.setOnClickListener(this);
		moreRl.setOnClickListener(this);
	}

	private void getUserInfo(){
		// The progress bar is shown before the request is made.
		GetProgressBar.getProgressBar(getContext());
		UserApi.userInfo(getContext(),new HttpCallBack<UserInfoResult>() {
			@Override
			public void callback(UserInfoResult response, int typeId) {
				if(response.isOK()){
					LoginData data = response.getData();
					// The fresh login data is stored before drawing, so the offline branch of
					// onResume later reads these values from UserMgr.
					UserMgr.getInstance().login(data);
					setUserInfo(data.getMember());
				}else{
					// On failure the header is drawn from cached data and the server message is
					// shown as a toast.
					setUserInfo(null);
					toast(response.getMsg());
				}
			}
		});
	}

	private void setHeadParams(View v){
		// Only on API 19 and above, and only when the device has no navigation bar. It tints the
		// status bar with the theme colour and gives the title bar full screen width, height y230
		// and top padding y70, pushing its content down.
		if (Build.VERSION.SDK_INT >= 19) {
			//获取系统是否有导航栏
			if (mActivity.checkDeviceHasNavigationBar(mActivity) == false) {
				((BasicActivity)context).mSystemBarTintManager.setStatusBarTintResource(R.color.app_theme);
				int hei = getResources().getDimensionPixelOffset(R.dimen.y230);
				int padTop = getResources().getDimensionPixelOffset(R.dimen.y70);
				int padLeftRight = getResources().getDimensionPixelOffset(R.dimen.x30);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mApplication.getScreenWidth(), hei);
				v.setLayoutParams(params);
				v.setPadding(padLeftRight, padTop, padLeftRight, 0);
			}
		}
	}

	/**
	 * The xUtils binding routes these views here. The network is checked first, then login, so a
	 * logged-out user tapping any of them is sent to LoginActivity.
	 */
	@OnClick({R.id.toinformation, R.id.head, R.id.ll_coupons, R.id.fg_mine_scroe_ll, R.id.fg_mine_info_statement_ll,
			R.id.fg_mine_mycollect_ll, R.id.fg_mine_evalute_ll, R.id.fg_mine_recently_browse_ll, R.id.fragment_mine_head_rl, R.id.tologin,
			R.id.fragment_mine_layout_head_rl_ll, R.id.include_title_turn_rl, R.id.title_turn_imageview})
	public void myclick(View v){
		if (!mApplication.isNetworkConnected()) {
			toast(R.string.connection_error);
			return;
		}

		if (!mApplication.mIsLogin) {
			toast("请登录");
			gotoActivity(LoginActivity.class, null);
			return;
		}

		switch (v.getId()) {
		// The header area, its inner layout, the name text and the head view all open the profile
		// via tologin.
		case R.id.fragment_mine_head_rl:
		case R.id.fragment_mine_layout_head_rl_ll:
		case R.id.tologin:
			tologin();
			break;
		case R.id.head:
			tologin();
			break;
		case R.id.ll_coupons:
			// 跳转优惠券页面
			gotoActivity(MyVoucherActivity.class, null);
			break;
		case R.id.fg_mine_scroe_ll:
			//跳转积分页面
			gotoActivity(MyIntegralActivity.class, null);
			break;
		case R.id.fg_mine_info_statement_ll:
			// 跳转资金明细页面
			 gotoActivity(StatementActivity.class, null);
			break;
		case R.id.fg_mine_mycollect_ll:
			// 跳转我的收藏
			gotoActivity(ColletActivity.class, null);
			break;
		case R.id.fg_mine_evalute_ll:
			// 跳转我的评价
			gotoActivity(EvaluateActivity.class, null);
			break;
		case R.id.fg_mine_recently_browse_ll:
			// 跳转历史浏览页面
			gotoActivity(RecentlyBrowseActivity.class, null);
			break;

			// The notice icon and its surrounding layout both open the notice list.
			case R.id.include_title_turn_rl:
			case R.id.title_turn_imageview:
				gotoActivity(MyNoticeActivity.class, null);
				break;
		}
	}
	private void tologin(){
		if (mApplication.mIsLogin == true) {
			gotoActivity(MyInformationActivity.class, null);
		} else {
			gotoActivity(LoginActivity.class, null);
		}
	}

	@Override
	public void onClick(View v) {
		// Only connectivity is checked here, so settings, store rating, service centre, franchise
		// page and dialer also work while logged out.
		if (!mApplication.isNetworkConnected()) {
			toast(R.string.connection_error);
			return;
		}
		switch (v.getId()) {
		case R.id.include_title_right_rl:
		case R.id.title_right_imageview:
				gotoActivity(SystemSettingActivity.class, null);
			break;
		case R.id.score:
			try {
				// Opens this app's store listing through the market scheme. The empty catch
				// swallows the failure when no app can handle the intent, so the tap then does
				// nothing.
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the store open as its own task rather than on top of this
				// activity's back stack.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (Exception e) {
			}
			break;

		case R.id.fg_mine_service_center_ll:
			// 跳转客服中心页面
			WebViewActivity.show(getActivity(), WebViewActivity.WEB_T_SERVICES_CENTER);
			break;
		case R.id.tv_tojoin:
			// 跳转加盟页面
			WebViewActivity.show(getActivity(), WebViewActivity.WEB_T_SELLER_ENTER);
			break;
		case R.id.fragment_mine_go_telephone:
			//跳转拨号页面
			Utils.callPhone(context, getResources().getString(R.string.customer_phone));
			break;
		}
	}

	@Override
	public void onNetworkBrokenRetry() {

	}
}
