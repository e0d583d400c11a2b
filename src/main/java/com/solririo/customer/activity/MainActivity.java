/*
 * Hosts the home, order and mine tabs as fragments in R.id.fl, switched by the radio group.
 * initComp adds the home fragment and marks its icon; each later check change hides the created
 * fragments, creates the chosen one on first use or shows it, and swaps the tab icons. onNewIntent
 * lets other screens pick a tab through the "page" extra. A second back press within two seconds
 * ends the process. The layout stored by the setLiearnLayout callback is hidden whenever the tab
 * is switched.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.datamanage.Synchro;
import com.solririo.customer.fragment.HomeFragment;
import com.solririo.customer.fragment.MineFragment;
import com.solririo.customer.fragment.OrderFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.AppVersionMgr;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.SetHeadTransparent;

/**
 * MainActivity主页面
 */
public class MainActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {
	// 三个主页面
	private HomeFragment mHomeFragment;
	private OrderFragment mOrderFragment;
	private MineFragment mMineFragment;
	private FragmentTransaction mFragmentTransaction;
	@ViewInject(R.id.rg)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.rb_home)
	private RadioButton mHomeRadioButton;
	@ViewInject(R.id.rb_list)
	private RadioButton mListRadioButton;
	private LinearLayout mId2LinearLayout;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	// 上次按下手机返回键的时间
	private long mPressedTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// Synchro is started only when the network is connected.
		if (mAppContext.isNetworkConnected()) {
			new Synchro(this);
		}
		// Tab children 1 and 3 get their unselected icons here; child 0 gets its selected icon in
		// initComp.
		setRadioButton(1,R.drawable.foot_2);
		setRadioButton(3,R.drawable.foot_3);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// SetHeadTransparent is applied only on devices without a navigation bar.
		if (!checkDeviceHasNavigationBar(this)) {
			new SetHeadTransparent(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent; a missing "page" extra gives
		// -1, which selectTabPage ignores.
		setIntent(intent);
		if (intent != null) {
			int page = intent.getIntExtra("page", -1);
			selectTabPage(page);
		}
	}

	private void selectTabPage(int page) {
		int checkedId = 0;
		int previousCheckedId = mRadioGroup.getCheckedRadioButtonId();
		switch (page) {
			case 0:
				checkedId = R.id.rb_home;
				// Each case checks its tab's radio button, so the tab bar follows the page shown.
				mHomeRadioButton.setChecked(true);
				break;
			case 1:
				checkedId = R.id.rb_list;
				mListRadioButton.setChecked(true);
				break;
			case 2:
				checkedId = R.id.rb_my;
				mRadioGroup.check(checkedId);
				break;
			default:
				return;
		}
		// Checking a button that is already checked fires no change event, so onCheckedChanged
		// would not run; in that case the fragment switch is done here directly.
		if (previousCheckedId == checkedId) {
			mId2LinearLayout.setVisibility(View.GONE);
			setFragmentItem(checkedId);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (BasicApplication.mLocationClient != null) {
			BasicApplication.mLocationClient.stop();
		}
		// The status bar height is taken as the top of the window's visible frame.
		BasicApplication.mStatusBarHeight = getStatusBarHeight();
	}

	@Override
	protected void initComp() {
		super.initComp();
		mNavigationBar.hidden();
		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mHomeFragment = new HomeFragment();
		mFragmentTransaction.add(R.id.fl, mHomeFragment);
		mFragmentTransaction.commit();
		mRadioGroup.setOnCheckedChangeListener(this);
		setRadioButton(0, R.drawable.foot_1on);
		// 检查新版本
		AppVersionMgr.getInstance().checkVer(this);
	}

	/**
	 * Returns a callback that stores the LinearLayout it receives; onCheckedChanged and
	 * selectTabPage hide that layout when switching tabs.
	 */
	public HttpCallBack<LinearLayout> setLiearnLayout() {
		return new HttpCallBack<LinearLayout>() {
			@Override
			public void callback(LinearLayout response,int typeId) {
				mId2LinearLayout = response;
				LogUtils.d("response" + response);
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Example: presses 1500 ms apart end the process; presses 2500 ms apart only show the
			// toast again and restart the two-second window.
			if ((currentTime - mPressedTime) > 2000) {
				toast("再按一次退出程序");
				mPressedTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取状态栏的高度
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * Each call opens a new transaction, hides every fragment created so far, resets the three
	 * icons to their unselected drawables, then shows or lazily adds the chosen fragment and
	 * commits.
	 */
	private void setFragmentItem(int checkedId) {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		hideAll(mFragmentTransaction);
		if (Build.VERSION.SDK_INT >= 19) {
			if (!mContext.checkDeviceHasNavigationBar(this)) {
				if (checkedId == R.id.rb_home) {
					mSystemBarTintManager.setStatusBarTintResource(R.color.transparent);
				}
			}
		}
		setRadioButton(0, R.drawable.foot_1);
		setRadioButton(1, R.drawable.foot_2);
		setRadioButton(3, R.drawable.foot_3);

		switch (checkedId) {
			case R.id.rb_home:
				setRadioButton(0, R.drawable.foot_1on);
				if (mHomeFragment == null) {
					mHomeFragment = new HomeFragment();
					mFragmentTransaction.add(R.id.fl, mHomeFragment);
				} else {
					mFragmentTransaction.show(mHomeFragment);
					// AppConst.isOrderShow is set only in the show branches: true for the order
					// tab, false for the other two.
					AppConst.isOrderShow = false;
				}
				break;
			// Selecting the order tab also runs UserMgr's login check, on every selection.
			case R.id.rb_list:
				setRadioButton(1, R.drawable.foot_2on);
				if (mOrderFragment == null) {
					mOrderFragment = new OrderFragment();
					mFragmentTransaction.add(R.id.fl, mOrderFragment);
				} else {
					mFragmentTransaction.show(mOrderFragment);
					AppConst.isOrderShow = true;
				}
				// 检查登录状态
				UserMgr.getInstance().checkAndLogin(this);
				break;
			case R.id.rb_my:
				setRadioButton(3, R.drawable.foot_3on);
				if (mMineFragment == null) {
					mMineFragment = new MineFragment();
					mFragmentTransaction.add(R.id.fl, mMineFragment);
				} else {
					mFragmentTransaction.show(mMineFragment);
					AppConst.isOrderShow = false;
				}
				break;
		}
		mFragmentTransaction.commit();
	}

	/**
	 * 根据按钮未选、已选、设置按钮图片位置的下标、样式
	 * 
	 * @param ico_index
	 *            按钮坐标
	 * @param id_res
	 *            要设置的资源
	 */
	private void setRadioButton(int ico_index, int id_res) {
		// The drawable is sized to a square of the x70 dimension and set as the top compound
		// drawable of the group child at ico_index.
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(ico_index);
		int width = getResources().getDimensionPixelSize(R.dimen.x70);
		Drawable d = getResources().getDrawable(id_res);
		d.setBounds(0, 0, width, width);
		rb.setCompoundDrawables(null, d, null, null);
	}

	/**
	 * 隐藏各个fragment
	 * 
	 * @param ft
	 */
	private void hideAll(FragmentTransaction ft) {
		if (mHomeFragment != null)
			ft.hide(mHomeFragment);
		if (mOrderFragment != null)
			ft.hide(mOrderFragment);
		if (mMineFragment != null)
			ft.hide(mMineFragment);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mId2LinearLayout.setVisibility(View.GONE);
		setFragmentItem(checkedId);
	}

	@Override
	public void onNetworkBrokenRetry() {}
}
