/*
 * Lets a logged-in user report a shop by choosing one of six fixed reasons and typing details of
 * up to 140 trimmed characters, then sends the report through ShopApi.report. onCreate sends users
 * who are not logged in to the login screen and finishes. initComp reads the "name" and "shopId"
 * extras, fills a single-choice list with the first reason preselected, then attaches the
 * listeners. mReportType is the state shared between list taps and the submit button. A layout
 * listener scrolls the form to the bottom when the keyboard shrinks the scroll view.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.SelectAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.Select;
import com.solririo.customer.util.InputUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopReportActivity extends SimpleActivity{

	@ViewInject(R.id.shop_report_scrollview)
	private ScrollView mShopRepotrScrollview;
	@ViewInject(R.id.shop_report_listview)
	private ListView mShopReportTypeListView;
	@ViewInject(R.id.shop_report_editText)
	private EditText mShopRepotrEdiText;
	@ViewInject(R.id.shop_repotr_name_textview)
	private TextView mShopNameTextView;
	@ViewInject(R.id.prompt_textview)
	private TextView mPromptTextView;
	
	/**
	 * Taken from the "shopId" extra, which defaults to 0 when it is absent, and sent as the
	 * reported shop's id.
	 */
	private Integer mShopId;
	private SelectAdapter mShopRepotrAdapter;
	/**
	 * Holds the content text of the selected reason: it is set to row 0 in initComp, replaced on
	 * each list tap, and checked and sent when the user submits.
	 */
	private String mReportType;
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mShopRepotrScrollview.smoothScrollTo(0, AppConst.mScreenHeight);
		};
	};
	/**
	 * Keyboard-detection threshold, set in initComp to one third of the screen height (for example
	 * 1920 / 3 = 640 px).
	 */
	private int mKeyHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_report);
		// Not logged in: open the login screen and close this one so no report can be made
		// anonymously.
		if(!UserMgr.getInstance().isLogin()){
        	gotoActivity(LoginActivity.class, false);
        	finish();
        }
	}

	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		String nameString = getIntent().getStringExtra("name");
		mShopId = getIntent().getIntExtra("shopId",0);
		mShopNameTextView.setText(nameString);
		mKeyHeight=AppConst.mScreenHeight/3;
		setTitle("举报商家");
		mShopRepotrAdapter = new SelectAdapter(this,test(),0);
		mShopReportTypeListView.setAdapter(mShopRepotrAdapter);
		// Preselecting row 0 and reading its text keeps mReportType and the highlighted row in
		// agreement from the start.
		mShopRepotrAdapter.setisSelect(0);
		mReportType = ((Select)mShopRepotrAdapter.getItem(0)).getContent();
		initListener();
	}
	
	@Override
	protected void onTitleLeftClicked() {
		InputUtils.HideKeyboard(mShopRepotrEdiText);
		super.onTitleLeftClicked();
	}
	
	/**
	 * Builds six Select rows in a fixed order, so list position i maps to reason i (0 is the first
	 * reason, 5 the last).
	 */
	private List<Select> test(){
    	List<Select> list=new ArrayList<Select>();
    	for (int i=0;i<6;i++) {
    		Select selects = new Select();
    		if (i==0) {
    			selects.setContent("商家刷单");
			}else if (i==1) {
				selects.setContent("商家不接单");
			}else if (i==2) {
				selects.setContent("商家私下加钱");
			}else if (i==3) {
				selects.setContent("图片与实物不符");
			}else if (i==4) {
				selects.setContent("价格高于线下门店");
			}else if (i==5) {
				selects.setContent("资质做假");
			}
    		list.add(selects);
		}
    	return list;
    }
	
	protected void initListener() {
		mShopRepotrScrollview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
	            @Override
	            public void onLayoutChange(View v, int left, int top, int right,
	                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	                // Zero checks skip the first layout pass, when there is no previous size; a
	                // shrink larger than mKeyHeight counts as the keyboard opening (bottom 1800 to
	                // 1000 is 800 > 640, so scroll).
	                if(oldBottom !=0 && bottom !=0 &&(oldBottom - bottom > mKeyHeight)){
	                    Message msg= new Message();
	                    // The 50 ms delay lets the resized layout settle before the scroll is
	                    // applied.
	                    mHandler.sendMessageDelayed(msg, 50);
	                }
	            }
	        });
		mShopReportTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Mark the tapped row and record its text, then notify so the previous highlight
				// is redrawn.
				mShopRepotrAdapter.setisSelect(position);
				mReportType = ((Select)mShopRepotrAdapter.getItem(position)).getContent();
				mShopRepotrAdapter.notifyDataSetChanged();
			}
		});
		mShopRepotrEdiText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts trimmed text, so outer spaces are not counted: 25 characters shows 140 -
				// 25 = 115 left; past 140 the prompt keeps its last value.
				String content= mShopRepotrEdiText.getText().toString().trim();
				if(content.length()>=0&&content.length()<=140){
					mPromptTextView.setText("还能输入"+(140-content.length())+"个字");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mShopRepotrEdiText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// Losing focus closes the keyboard so it does not linger over the list.
					InputUtils.KeyBoard(mShopRepotrEdiText,"close"); 
				}
			}
		});
		mShopRepotrScrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputUtils.KeyBoard(mShopRepotrEdiText,"close");
				// Returning false closes the keyboard without consuming the touch, so the scroll
				// view still scrolls.
				return false;
			}
		});
	}
	
	@OnClick({R.id.back_btn,R.id.btn_ok})
	public void myclick(View v){
		switch (v.getId()) {
		case R.id.btn_ok:
			Log.e("KRG", mReportType);
			// Checks run in order: a reason is chosen, then the details are not empty, then they
			// are at most 140 trimmed characters; each failing check uses break to leave the
			// switch without calling report().
			if (mReportType!=null&&!"".equals(mReportType)) {
				String nameString = mShopRepotrEdiText.getText().toString().trim();
				if (TextUtils.isEmpty(nameString)) {
					toast("请先输入投诉详情内容。");
					break;
				}
				if (mShopRepotrEdiText.getText().toString().trim().length()>140) {
					toast("您的投诉详情内容已超过140字。");
					break;
				}
				report();
			}else {
				toast("请先选择投诉原因。");
			}
			break;

		default:
			break;
		}
	}
	
	private void report(){
		// Sends the shop id, null as the second argument, the reason text and the trimmed details;
		// on success it toasts and closes, otherwise it shows the server's msg and stays open.
		ShopApi.report(this, mShopId,null, mReportType, mShopRepotrEdiText.getText().toString().trim(),
				new HttpCallBack<BaseResult>() {
			@Override
			public void callback(BaseResult response, int typeId) {
				if(response.isOK()){
	    			toast("举报成功。");
	    			finish();
				}else{
	    			toast(response.msg);
				}
			}
		});
	}
	
	@Override
	public void onNetworkBrokenRetry() {
		
	}
	
}
