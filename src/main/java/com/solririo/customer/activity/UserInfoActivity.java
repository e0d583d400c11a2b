/*
 * Hosts the email screens: the "fg_type" extra picks either the bind-email fragment (1) or the
 * verify-email fragment (2), and fragments call back through UserInfoAc4FgFace. From the verify
 * fragment, changeView(2) swaps in the bind fragment for a new email and sets backType to 2. The
 * title's back button then returns to the verify fragment once before it closes the screen.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lidroid.xutils.ViewUtils;
import com.solririo.customer.R;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.fragment.MyReSendEmailFragment;
import com.solririo.customer.fragment.UserInfoEmailFragment;
import com.solririo.customer.interfaces.UserInfoAc4FgFace;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.TimerDown;

public class UserInfoActivity extends SimpleActivity implements
		UserInfoAc4FgFace {
	BasicFragment currentFrag;
	Bundle mBundle;
	int fgType = 1;// 绑定邮箱1 验证邮箱2
	UserInfoEmailFragment mEmail;
	MyReSendEmailFragment mReEmail;
	private FragmentTransaction mTransaction;
	/**
	 * This is 2 only after changeView(2), and going back resets it to 0.
	 */
	int backType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_change);
	}

	@Override
	protected void initComp() {
		ViewUtils.inject(this);
		// One transaction is built here and committed at the end. An fg_type other than 1 or 2,
		// including the 0 returned when the key is missing, commits it empty: no fragment is shown
		// and currentFrag stays null.
		mTransaction = getSupportFragmentManager().beginTransaction();
		mBundle = getIntent().getExtras();
		fgType = mBundle.getInt("fg_type");

		// Both fragments are created up front, so later swaps reuse these same instances.
		mEmail = new UserInfoEmailFragment();
		mReEmail = new MyReSendEmailFragment();
		Bundle bundle = new Bundle();
		switch (fgType) {

		case 1:
			setTitle("绑定邮箱");
			mTransaction.replace(R.id.ac_user_info_content_ll, mEmail);
			bundle.putInt("mType", 1);
			mEmail.setArguments(bundle);
			currentFrag = mEmail;
			break;

		case 2:
			setTitle("验证邮箱");
			mTransaction.replace(R.id.ac_user_info_content_ll, mReEmail);
			bundle.putInt("mType", 2);
			// The verify fragment gets mType 2 and the stored email address.
			bundle.putString("email", UserMgr.getInstance().getEmail());
			mReEmail.setArguments(bundle);
			currentFrag = mReEmail;
			break;
		}
		mTransaction.commit();
	}

	@Override
	public void getFragmentData(int type, String data) {
		setTitle(data);
	}

	@Override
	public void gender(boolean gender) {
	}

	@Override
	public void email(String emailstr, String codestr, int type) {
		// The countdown is stopped first. A non-empty email is stored and the screen closes; an
		// empty one leaves the screen open.
		TimerDown.onFinsh();
		if (!TextUtils.isEmpty(emailstr)) {
			UserMgr.getInstance().changeEmail(emailstr);
			finish();
		}
		LogUtils.renk(emailstr);
	}

	@Override
	protected void onTitleLeftClicked() {
		// Going back re-shows the verify fragment with fresh arguments and resets backType, so the
		// next back closes the screen.
		if (backType == 2) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.ac_user_info_content_ll, mReEmail);

			Bundle bundle = new Bundle();
			bundle.putInt("mType", 2);
			bundle.putString("email", UserMgr.getInstance().getEmail());
			mReEmail.setArguments(bundle);
			currentFrag = mReEmail;
			transaction.commit();
			backType = 0;
		} else {
			finish();
		}
	}

	@Override
	public void changeView(int type) {
		// Only type 2 swaps fragments; any other type just stops the countdown at the end.
		if (type == 2) {

			setTitle("绑定新邮箱");
			FragmentTransaction Transaction = getSupportFragmentManager()
					.beginTransaction();

			Bundle bundle = new Bundle();
			bundle.putInt("mType", 2);
			// The bind fragment is reused with mType 2 instead of the 1 used when it is opened
			// directly.
			mEmail.setArguments(bundle);
			Transaction.replace(R.id.ac_user_info_content_ll, mEmail);
			currentFrag = mEmail;
			Transaction.commit();
			backType = 2;
		}
		TimerDown.onFinsh();
	}

	@Override
	public void onNetworkBrokenRetry() {

	}
}
