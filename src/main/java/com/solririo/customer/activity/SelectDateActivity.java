/*
 * Shows the date-and-time selection screen: onCreate sets the layout, initComp injects views and
 * reads the launching intent, and the title's back arrow closes the screen.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.SimpleActivity;

import java.util.Date;

/**
* 选择日期和时间
*/
public class SelectDateActivity extends SimpleActivity {
	private Intent it;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdate);
	}
	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		it = this.getIntent();
		// The "l" extra is read as epoch milliseconds, falling back to the current time when the
		// caller supplies none.
		long l = it.getLongExtra("l", System.currentTimeMillis());
		new Date(l);
	}
	
	/**
	* 点击事件
	*/
	@OnClick({R.id.title_turn_imageview})
	public void myclick(View v){
		switch(v.getId()){
		case R.id.title_turn_imageview:
			finish();
			break;
		}
	}




	@Override
	public void onNetworkBrokenRetry() {
		
	}
}
