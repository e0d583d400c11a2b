/*
 * Hosts a category shop list screen: the pull-to-refresh list, its inner ListView, the id2 layout,
 * the root layout, the intent extras and a handler are all handed to ClassifyShopListDataM, which
 * fills the shared mList. The handler's message 1 ends the refresh animation, and the manager's
 * SendMsg is kept so that onResume can send it 1 each time the screen returns. A "tagKeywords"
 * extra swaps the search entry for a fixed title showing that keyword. The back icon finishes the
 * screen and the search entry opens SearchActivity.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.datamanage.ClassifyShopListDataM;
import com.solririo.customer.interfaces.SendMsg;
import com.solririo.customer.ui.listview.UserListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ClassifyShoplistActivity extends BasicActivity {

	
	   @ViewInject(R.id.classify_pulltorefreshlistview)
	    private PullToRefreshListView mClassifyPulltorefreshlistview;
	    @ViewInject(R.id.listview)
	    private UserListView mListview;
	    @ViewInject(R.id.title_textview)
	    private TextView mTitle;
	    @ViewInject(R.id.title_turn_imageview)
	    private ImageView mTurn;
	    @ViewInject(R.id.ll_root)
	    private LinearLayout mRootLiearLayout;
	    @ViewInject(R.id.ll_window)
	    private LinearLayout mLlinearLayoutWindow;

	    @ViewInject(R.id.ll_home_h)
	    private LinearLayout mHomeLinearLayoutHead;
	    
	    @ViewInject(R.id.tv_mtitle)
        private TextView mTvtitle;
	    
	    @ViewInject(R.id.goto_searchactivity)
		private LinearLayout mgotoSearchactivity;
	    
	    private SendMsg mSendMsg;
	    private List<Object> mList;
	    @ViewInject(R.id.id2)
	    private LinearLayout mRadioGroup;
	    /**
	     * Runs on the main thread. A message with what 1 stops the pull-to-refresh indicator and
	     * every other code is ignored; the handler is passed to the data manager, which is the
	     * only shown holder of it.
	     */
	    private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case 1:
	                    mClassifyPulltorefreshlistview.onRefreshComplete();
	                    break;
	                default:
	                    break;
	            }
	        }
	    };

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_classifyshoplist);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        // mSendMsg is assigned only in initComp, so this check skips the signal whenever
	        // initComp has not yet set it.
	        if(mSendMsg!=null) {
	            mSendMsg.sendInt(1);
	        }
	    }

	    @Override
	    protected void initComp() {
	        // Injection must come first, because every @ViewInject field stays null until then and
	        // the lines below dereference them.
	        ViewUtils.inject(this);
	        Bundle bundle=getIntent().getExtras();
	        if(bundle!=null){
            	// Only a non-null keyword changes the header: the keyword title becomes visible
            	// and the search entry is removed from the layout, otherwise both keep their
            	// layout defaults.
            	if(bundle.getString("tagKeywords")!=null){
            		mTvtitle.setVisibility(View.VISIBLE);
            		mTvtitle.setText(bundle.getString("tagKeywords"));
            		mgotoSearchactivity.setVisibility(View.GONE);
            	}
            }
	        mTitle.setHint("商家");
	        mTurn.setVisibility(View.VISIBLE);
	        mTurn.setImageResource(R.drawable.sp_turn);
	       
	        //标题背景
	        mHomeLinearLayoutHead.setBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
	        // mList starts empty and is shared with the data manager; bundle may be null here when
	        // the intent carried no extras.
	        mList = new ArrayList<>();
	        ClassifyShopListDataM classifyDataManager = new ClassifyShopListDataM(this, mHandler, mList, mClassifyPulltorefreshlistview.getRefreshableView(),
	                mRadioGroup, mClassifyPulltorefreshlistview, mRootLiearLayout,bundle);
	        mSendMsg = classifyDataManager.getSendMsg();

	    }

	    @Override
	    public void onNetworkBrokenRetry() {

	    }
	   

	    @OnClick({R.id.goto_searchactivity,R.id.title_turn_imageview})
	    public void myclick(View v) {
	        // Every click routed here first hides the ll_window overlay, whichever view was
	        // tapped.
	        mLlinearLayoutWindow.setVisibility(View.GONE);
	        switch (v.getId()) {
	            case R.id.title_turn_imageview:
	                finish();
	                break;
	            case R.id.goto_searchactivity://搜索
					gotoActivity(SearchActivity.class, false, null);
					
					 break;
	            default:
	                break;
	        }
	    }

	}
