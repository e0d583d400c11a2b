/*
 * Drives the search screen: typing asks the presenter for keyword suggestions, while the search
 * button, a hot tag, a suggestion row or a history row asks it for merchant and dish results. Both
 * kinds share one pull-to-refresh list whose adapter is swapped, and mLenovoListviewType records
 * which adapter is attached so that clicks and pull-up know what the rows hold. isLenovo is
 * cleared before the code writes the search box itself, so that write starts no suggestion
 * request, and each response callback sets it back. History is kept newest first, capped at eight,
 * and rewritten to the database on each saved search.
 */
package com.solririo.customer.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyLenovoSearchAdapter;
import com.solririo.customer.adapter.SearchHistoryAdapter;
import com.solririo.customer.adapter.ShopListAdapter;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.http.SearchHttpRequestPresenter;
import com.solririo.customer.interfaces.DialogFace;
import com.solririo.customer.interfaces.SearchHttpRequestListener;
import com.solririo.customer.pojo.SearchHistoryInfo;
import com.solririo.customer.pojo.SearchLenoveInfo;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.customview.Tag;
import com.solririo.customer.ui.customview.TagListView;
import com.solririo.customer.ui.customview.TagView;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.InputUtils;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索页面
 */
public class SearchActivity extends BasicActivity implements
        SearchHttpRequestListener, TagListView.OnTagClickListener, TextWatcher,
        AdapterView.OnItemClickListener, DialogFace, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.title_edittext)
    private EditText mSearchEdit;
    @ViewInject(R.id.title_right_imageview)
    private ImageView mMore;
    @ViewInject(R.id.title_turn_imageview)
    private ImageView mTurn;
    @ViewInject(R.id.ac_search_tv)
    private ImageView mSearch;
    @ViewInject(R.id.search_tag_listview)
    private TagListView mTagListView;
    /**
     * Hot keywords shown in the tag view; each hot-keyword response replaces the whole list.
     */
    private List<Tag> mTags = new ArrayList<Tag>();
    @ViewInject(R.id.history_gv)
    private ListView mHistoryListview;
    private SearchHistoryAdapter mSearchHistoryAdapter;// 搜索记录的适配器
    @ViewInject(R.id.search_ll_clear)
    // 清空按钮
    private LinearLayout mClearLinear;
    @ViewInject(R.id.activity_search_emputy_tv)
    private TextView mEmputy;
    DBplayer<SearchHistoryInfo> mDbHelper; // 数据库操作类
    private List<SearchHistoryInfo> mListHistoryInfo;// 存放搜索记录的集合
    @ViewInject(R.id.ac_search_merchant_or_shop_linearlayout)
    private LinearLayout mListLinear;// 联想也显示商家菜品列表是父容器，通过判断控制与历史记录的显示于隐藏
    @ViewInject(R.id.ac_search_merchant_or_shop_listview)
    private PullToRefreshListView mLenovoListView;// 联想，商家菜品的ListView
    @ViewInject(R.id.activity_search_rootview_ll)
    private LinearLayout mRootView;
    @ViewInject(R.id.hot_ll)
    private View mLlHotContainer;
    @ViewInject(R.id.history_ll)
    private LinearLayout mHistoryLinear;
    boolean isLenovo = true; // 为false时输入框变化不触发联想搜索

    ArrayList<SearchLenoveInfo> mLenovoArray; // 联想搜索的数据
    /**
     * Holds MerchantShopDTO rows. Success callbacks append to it, so a fresh search clears it
     * first and pull-up pages accumulate.
     */
    ArrayList<Object> mShopLists; // 商家和菜品
    MyLenovoSearchAdapter mLenovoAdapter; // 联想适配器
    ShopListAdapter mShopAdapter; // 商家菜品适配器
    SearchHttpRequestPresenter myHttpHelper;
    boolean mLenovoListviewType = true; // 表示当前Listview是否是联想
    private String mKeyWords = ""; // 搜索关键字
    boolean isPullUp = false; // 是否正在上拉加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Older platforms keep the default status bar; tinting is applied only from API 19.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }

    @Override
    protected void initComp() {
        // Views must be injected before any ViewInject field below is touched.
        ViewUtils.inject(this);

        mSearchEdit.addTextChangedListener(this);
        mListHistoryInfo = new ArrayList<SearchHistoryInfo>();
        mLenovoArray = new ArrayList<SearchLenoveInfo>();
        mShopLists = new ArrayList<Object>();
        myHttpHelper = new SearchHttpRequestPresenter(this, this);
        mDbHelper = new DBplayer<>(this, SearchHistoryInfo.class);
        // The answer to the hot-keyword request arrives through the getHotSearchKeyWords
        // callbacks.
        myHttpHelper.getHotKeyWord();
        getHistorySearchWords();
        // Opens the keyboard once, 500 ms after setup; the task cancels its own timer, so the
        // timer thread ends after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showSoftInput(mSearchEdit);
                timer.cancel();
            }
        }, 500);
        mShopAdapter = new ShopListAdapter(this, mShopLists);
        mLenovoAdapter = new MyLenovoSearchAdapter(this, mLenovoArray);
        mTagListView.setOnTagClickListener(this);
    }

    /**
     * Loads every saved history row, builds the history adapter over that list and hides the
     * history section when it is empty. It also wires the click and refresh listeners for both
     * lists and sets pull-from-end, so the result list can load more.
     */
    @SuppressWarnings("static-access")
    private void getHistorySearchWords() {
        mListHistoryInfo = mDbHelper.queryAll();
        mSearchHistoryAdapter = new SearchHistoryAdapter(this,
                mListHistoryInfo);
        if (mListHistoryInfo.isEmpty()) {
            mHistoryLinear.setVisibility(View.GONE);
        } else {
            mHistoryLinear.setVisibility(View.VISIBLE);
        }
        mHistoryListview.setAdapter(mSearchHistoryAdapter);
        mHistoryListview.setOnItemClickListener(this);
        mLenovoListView.setOnItemClickListener(this);
        mLenovoListView.setOnRefreshListener(this);
        mLenovoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * 点击
     *
     * @param v
     */
    @OnClick({R.id.title_turn_imageview, R.id.barcode, R.id.ac_search_tv,
            R.id.search_ll_clear, R.id.title_right_imageview, R.id.mic})
    public void myclick(View v) {
        // The keyboard is closed before any branch. Bound ids with no case here, such as the
        // barcode and mic views, only close the keyboard.
        InputUtils.KeyBoard(mSearchEdit, "close");
        switch (v.getId()) {
            case R.id.title_turn_imageview:
                finish();
                break;
            case R.id.ac_search_tv: { // 点击搜索
                String txt = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(txt)) {
                    // isLenovo is cleared first because searchKeyWords writes the query back into
                    // the box, which would otherwise start a suggestion request.
                    isLenovo = false;
                    isPullUp = false;
                    searchKeyWords(txt);
                    // Old rows are dropped because the success callbacks append to mShopLists.
                    mShopLists.clear();
                    mLenovoArray.clear();
                    myHttpHelper.clickSearchReq(txt);
                    GetProgressBar.getProgressBar(this);
                } else {
                    toast("请输入搜索内容");
                }
                closeSoftInput();
            }
            break;
            case R.id.search_ll_clear:
                // On confirmation, the database rows and the memory list are emptied. Setting the
                // box to empty text also runs onTextChanged, which hides the results container.
                HintDialog.showCancelConfirmDlg(this,
                        "你确定清空历史记录吗?清除后就没有了哦！", null, new HintDialog.HintClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                mDbHelper.deleteAll();
                                mListHistoryInfo.clear();
                                mHistoryLinear.setVisibility(View.GONE);
                                mSearchEdit.setText("");
                                mSearchHistoryAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }, null);
                break;
        }
    }

    @Override
    public void ClickOk() {

    }

    @Override
    public void ClickCancel() {

    }

	/*
     * 点击搜索时保存搜索记录
	 */

    public void searchKeyWords(String msg) {
        // The table is emptied here and refilled from mListHistoryInfo at the end, so after this
        // method the database holds exactly the in-memory list in its order.
        mDbHelper.deleteAll(); // 删除所有搜索记录
        // 如果不在已保存的搜索记录中，就加入记录
        if (!SearchWord(msg)) {
            SearchHistoryInfo info = new SearchHistoryInfo();
            ArrayList<SearchHistoryInfo> testList = new ArrayList<SearchHistoryInfo>();
            info.setContent(msg);
            mListHistoryInfo.add(0, info); // 如果不在就保存进集合
            // 判断mListHistoryInfo的大小是不是大于8
            testList.addAll(mListHistoryInfo);
            // Example: with eight saved words, a new word is inserted at index 0, giving nine, and
            // the list is rebuilt from the first eight, dropping the oldest. A word already
            // present is not moved to the front.
            if (testList.size() > 8) {
                mListHistoryInfo.clear(); // 如果大于8就清空
                for (int i = 0; i < 8; i++) { // 截取这8种
                    mListHistoryInfo.add(testList.get(i));
                }
            }
            mSearchHistoryAdapter.notifyDataSetChanged(); // 刷新列表
            mHistoryLinear.setVisibility(View.VISIBLE); // 设置显示
        }
        mDbHelper.insertAll(mListHistoryInfo); // 将搜索记录保存进数据库
        // Callers clear isLenovo beforehand, so this write triggers no suggestion search.
        mSearchEdit.setText(msg); // 设置改变输入框内容
        mListLinear.setVisibility(View.VISIBLE); // 显示Title下的Listview
    }

	/*
     * 检查搜索关键字是否已在保存的记录中，空关键字视为已存在
	 */

    public boolean SearchWord(String msg) {
        if (TextUtils.isEmpty(msg.trim())) {
            return true;
        }
        // Matching is exact and case-sensitive, and msg is compared untrimmed, so " pizza" and
        // "pizza" count as different words.
        for (SearchHistoryInfo info : mListHistoryInfo) {
            if (msg.equals(info.getContent())) { // 如果存在就返回True
                return true;
            }
        }
        return false;
    }

    // 搜索框文字改变时,触发联想搜索
    @Override
    public void afterTextChanged(Editable s) {
        // Suggestions are requested only when isLenovo is set and the trimmed text is not blank.
        // Shop rows and the pull-up state are reset so that the suggestion response starts fresh.
        if (isLenovo) {
            String key = s.toString().trim();
            if (!TextUtils.isEmpty(key)) {
                mShopLists.clear();
                isPullUp = false;
                myHttpHelper.lenovoSearchReq(key);
            }
        }
    }

    /**
     * 文字改变前
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * 文字改变时
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank input empties both data lists and hides the results container. The
        // setEmputyTxt("") call changes nothing, because that method ignores empty text.
        if (TextUtils.isEmpty(s.toString().trim()) || s.length() <= 0 || " ".equals(s)) {
            mLenovoArray.clear();
            mShopLists.clear();
            mLenovoAdapter.notifyDataSetChanged();
            mListLinear.setVisibility(View.GONE);
            setEmputyTxt("");
        } else {
            mListLinear.setVisibility(View.VISIBLE);
        }
    }

    // 热门搜索关键字点击事件
    @Override
    public void onTagClick(TagView tagView, Tag tag) {
        // mShopLists is not cleared on this path, so the hotSearchReq response is appended to its
        // current contents.
        mKeyWords = tag.getTitle();
        isLenovo = false;
        isPullUp = false;
        searchKeyWords(tag.getTitle()); //保存进数据库
        closeSoftInput(); //关闭键盘
        myHttpHelper.hotSearchReq(tag.getTitle());
        GetProgressBar.getProgressBar(this);
    }

    /**
     * ListView子布局点击事件
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        closeSoftInput(); //关闭键盘
        // While the results container is visible, a click is treated as coming from the result
        // list whatever its parent; the history list is checked only otherwise.
        if (mListLinear.isShown()) { //当listview显示时候
            if (mLenovoListviewType) { //如果listView是联想，点击保存数据
                LogUtils.renk("位置：p:" + position + "arg3:" + id);
                if (null != mLenovoArray) {
                    // The row id, not the position, indexes mLenovoArray, so the suggestion
                    // adapter's item ids must equal data indices.
                    SearchLenoveInfo info = mLenovoArray
                            .get((int) id);
                    LogUtils.renk(info);
                    // A suggestion with no keywords is ignored.
                    if (null == info || TextUtils.isEmpty(info.getKeywords())) {
                        return;
                    } else {
                        mShopLists.clear();
                        mKeyWords = info.getKeywords();
                        isLenovo = false;
                        isPullUp = false;
                        mSearchEdit.setText(info.getKeywords());
                        searchKeyWords(info.getKeywords());
                        myHttpHelper.clickSearchReq(info.getKeywords());
                        GetProgressBar.getProgressBar(this);
                    }

                }
            } else { //如果listView是商户和菜品
                // In results mode each row is a MerchantShopDTO, again indexed by id. Its id is
                // passed to ShopActivity under the "shopid" key.
                MerchantShopDTO dto = (MerchantShopDTO) mShopLists.get((int) id);
                LogUtils.renk(id + ":" + position);
                Bundle bundle = new Bundle();
                bundle.putInt("shopid", dto.getId());
                gotoActivity(ShopActivity.class, false, bundle);
            }
        } else if (parent == mHistoryListview) { //如果点击事件是搜索历史时
            // A history row is searched without calling searchKeyWords, so the history order and
            // the database stay unchanged.
            SearchHistoryInfo info = (SearchHistoryInfo) mHistoryListview
                    .getItemAtPosition(position);
            isLenovo = false;
            isPullUp = false;
            mSearchEdit.setText(info.getContent());
            mListLinear.setVisibility(View.VISIBLE);
            myHttpHelper.historySearchReq(info.getContent());
            GetProgressBar.getProgressBar(this);
        }
    }

    /*
     * 获取热搜关键字成功
     */
    @Override
    public void getHotSearchKeyWordsSuccess(List<Tag> result) {
        // The tags are replaced, not merged, and the hot section is hidden when the response has
        // no tags.
        mTags.clear();
        mTags.addAll(result);
        mTagListView.setTags(mTags);
        LogUtils.renk(mTags);
        if (ArrayUtils.isEmpty(result)) {
            mLlHotContainer.setVisibility(View.GONE);
        } else {
            mLlHotContainer.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 获取热搜关键字失败
     */
    @Override
    public void getHotSearchKeyWordsFailure(String result) {
        toast(result);
    }

    /*
     * 普通商品搜索成功
     */
    @Override
    public void HotSearchRespSuccess(List<MerchantShopDTO> result) {
        // Results are appended, the shop adapter is attached and the mode flag is switched so that
        // clicks read MerchantShopDTO rows. Pull-from-end is restored because getResultData
        // disables it.
        try {
            mEmputy.setVisibility(View.GONE);
            mLenovoListView.setVisibility(View.VISIBLE);
            mShopLists.addAll(result);
            mLenovoListviewType = false;
            mLenovoListView.setAdapter(mShopAdapter);
            mShopAdapter.notifyDataSetChanged();
            mLenovoListView.onRefreshComplete();
            // Each response callback sets isLenovo back, so later typing triggers suggestions
            // again.
            isLenovo = true;
            mLenovoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 普通搜索失败
     */
    @Override
    public void HotSearchRespFailure(String result) {
        // Failure hides the list, shows the empty view and ends any pull-up indicator.
        mLenovoListView.setVisibility(View.GONE);
        mEmputy.setVisibility(View.VISIBLE);
        mLenovoListView.onRefreshComplete();
        isLenovo = true;
    }

    /**
     * 历史搜索成功
     */
    @Override
    public void HistorySearchRespSuccess(List<MerchantShopDTO> shops) {

        // Same steps as HotSearchRespSuccess, for a search started from a history row.
        try {
            mLenovoListView.setVisibility(View.VISIBLE);
            mEmputy.setVisibility(View.GONE);
            mShopLists.addAll(shops);
            mLenovoListviewType = false;
            mLenovoListView.setAdapter(mShopAdapter);
            mShopAdapter.notifyDataSetChanged();
            mLenovoListView.onRefreshComplete();
            isLenovo = true;
            mLenovoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史搜索失败
     */
    @Override
    public void HistorySearchRespFailure(String result) {
        mLenovoListView.onRefreshComplete();
        isLenovo = true;
        mLenovoListView.setVisibility(View.GONE);// 历史搜索失败隐藏数据
        mEmputy.setVisibility(View.VISIBLE);// 显示提示
    }

    /*
     * 联想搜索成功
     */
    @Override
    public void LenovoSearchRespSuccess(List<SearchLenoveInfo> result) {
        try {
            mLenovoListView.setVisibility(View.VISIBLE);
            mEmputy.setVisibility(View.GONE);
            getResultData(result);
            // getResultData has already attached the suggestion adapter and disabled pull-up.
            isLenovo = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联想搜索和菜品商户的区别
     */
    public void getResultData(List<SearchLenoveInfo> result) {
        {
            mLenovoListView.setVisibility(View.VISIBLE);
            mEmputy.setVisibility(View.GONE);
            // Suggestions replace the previous set rather than append, and mLenovoListviewType is
            // set so that clicks read SearchLenoveInfo rows.
            mLenovoArray.clear();
            mLenovoArray.addAll(result);
            mLenovoListView.setAdapter(mLenovoAdapter);
            mLenovoListviewType = true;
            mLenovoAdapter.notifyDataSetChanged();
        }
        // Pull is disabled while suggestions show, so load-more applies only to shop results.
        mLenovoListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /*
     * 联想搜索失败
     */
    @Override
    public void LenovoSearchRespFailure(String result) {
        // The stale suggestions are cleared and the empty view is shown, but the list itself stays
        // visible.
        mLenovoListView.onRefreshComplete();
        isLenovo = true;
        mLenovoArray.clear();
        mLenovoAdapter.notifyDataSetChanged();
        mEmputy.setVisibility(View.VISIBLE);
    }

    /**
     * 点击搜索成功
     */
    @Override
    public void ClickSearchRespSuccess(List<MerchantShopDTO> shops) {
        // Same steps as HotSearchRespSuccess, for the search button and suggestion clicks.
        mLenovoListView.setVisibility(View.VISIBLE);
        mEmputy.setVisibility(View.GONE);
        mShopLists.addAll(shops);
        mLenovoListviewType = false;
        mLenovoListView.setAdapter(mShopAdapter);
        mShopAdapter.notifyDataSetChanged();
        mLenovoListView.onRefreshComplete();
        isLenovo = true;
        mLenovoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * 点击搜索失败
     */
    @Override
    public void ClickSearchRespFailure(String result) {
        mLenovoListView.setVisibility(View.GONE);
        mEmputy.setVisibility(View.VISIBLE);
        mLenovoListView.onRefreshComplete();
        isLenovo = true;
    }

    /**
     * 刷新结束
     */
    @Override
    public void UpToRefreshList(String result) {
        // Only stops the refresh indicator; no rows change here.
        mLenovoListView.onRefreshComplete();
    }

    /**
     * 公共回调
     */
    @Override
    public void commonReturn(Object obj, int type) {
        // During a pull-up, this callback means there is no further page, so the existing rows
        // stay and the user is told. Otherwise the search is reset: both lists are cleared and the
        // result list is hidden.
        if (isPullUp) {
            isPullUp = false;
            toast("没有更多了...");
        } else {
            isLenovo = true;
            mLenovoArray.clear();
            mShopLists.clear();
            mLenovoListView.setVisibility(View.GONE);
            // Type 3 leaves the empty view's text and visibility as they were, since setEmputyTxt
            // ignores empty text. Any other type shows the no-results message.
            if (type == 3) {
                setEmputyTxt("");
            } else {
                setEmputyTxt("抱歉，没有找到合适的商家或菜品");
            }
        }
        // Both adapters are refreshed because either may be attached to the list.
        mLenovoAdapter.notifyDataSetChanged();
        mShopAdapter.notifyDataSetChanged();
        mLenovoListView.onRefreshComplete();
    }

    /**
     * 设置空提示文字，为空时不做处理
     */
    public void setEmputyTxt(String txt) {
        // Empty text is ignored rather than hiding the view, so callers passing "" leave the
        // current hint in place.
        if (!TextUtils.isEmpty(txt)) {
            mEmputy.setVisibility(View.VISIBLE);
            mEmputy.setText(txt);
        }
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down has no action, so the indicator is ended at once.
        mLenovoListView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.renk(mLenovoListviewType);
        // isPullUp is set even in suggestion mode, where pull is disabled. In results mode the
        // trimmed box text is sent for the next page, and commonReturn uses the flag to tell an
        // empty page from an empty search.
        isPullUp = true;
        if (!mLenovoListviewType) {
            String key = mSearchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                myHttpHelper.UpToRefresh(key);
            }
            isLenovo = true;
        }
    }
}
