/*
 * Shows the user's invitation code as text and as a QR image. CreatQRimg draws the image into
 * iv_qzing from the share text and a bitmap decoded from the CommonUtils.HEADCACHE file.
 */
package com.solririo.customer.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.CreatQRimg;

public class ShareInviteActivity extends SimpleActivity {
	@ViewInject(R.id.iv_qzing)
	private ImageView iv_qzing;
	@ViewInject(R.id.invite)
	private TextView invite;
	@ViewInject(R.id.title_textview)
	private TextView title;
	@ViewInject(R.id.weixin)
	private ImageView weixin;
	@ViewInject(R.id.peng)
	private ImageView peng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareinvite);
	}

	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		invite.setText("邀请码：+123456");
		setTitle("分享注册");
		String shareText = "我的邀请码"+123456;
		// BitmapFactory.decodeFile returns null when the file is missing or unreadable, so
		// CreatQRimg can receive null as its bitmap.
		new CreatQRimg(ShareInviteActivity.this, iv_qzing, BitmapFactory.decodeFile(CommonUtils.HEADCACHE), shareText);
		
	}

	@OnClick({ 2131558564, 2131558815, 2131558814, 2131558816,
			2131558817, 2131558818, 2131558819 })
	public void myclick(View v) {
		// Only title_turn_imageview has a case; clicks from any other bound id reach the empty
		// default branch.
		switch (v.getId()) {
		case R.id.title_turn_imageview:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetworkBrokenRetry() {
	}
}
