/*
 * Loads a paged list of merchant shops from the server and filters it by category, area or
 * distance, sort order and condition, then shows the results in a ListView. Four radio-button tabs
 * open a HomeClassifyPopwindow built from local database tables. The popup reports each choice
 * through content(), which stores the filter, resets paging and fetches again. getData() sends the
 * current filters and page number, and getShopData() merges each reply into the shared mList
 * without duplicate ids. There are two layout modes: with a UserScrollView, where scrolling in the
 * outer view loads more pages, and without one, where the first page loads at once and ListView
 * scroll events page further.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.R;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.adapter.ShopListAdapter;
import com.solririo.customer.api.result.HomeShopListResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.interfaces.SendMsg;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.popupwindow.HomeClassifyPopwindow;
import com.solririo.customer.ui.scrollview.UserScrollView;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.SetListHeigt;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家列表
 */
public abstract class ShopListBasicM extends BaseManage implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		HomeClassifyPopwindow.HomeClassifyPopwindowCallBack, SendMsg

{
	/**
	 * Vertical offset in pixels for the filter window. The constructor replaces the default with
	 * the y202 or y132 dimension.
	 */
	protected int mMovey = 202;
	/**
	 * Sent as the tagKeywords request parameter; it can be set from the bundle's "tagKeywords".
	 */
	protected String mTagKeywords = "";

	float myDOWN = 0.0f;
	float myUP = 0.0f;
	/**
	 * Written by the list scroll listener: 0 idle, 1 touch scroll, 2 fling. Only state 1 lets the
	 * listener load the next page.
	 */
	private int mScrollState = 0;

	/**
	 * Total page count from the last reply. It starts at 2 so the first request (mLimit 1) passes
	 * noMoreHint().
	 */
	protected int mTotalpage = 2;

	/**
	 * The four filter fields below are sent with every request and change only through the
	 * constructor bundle or content().
	 */
	private Integer mShopTypeId = -1;// 类目id 默认全部商家
	private String mAreaCode = "-1";// 行政区域编码 默认附近（智能）
	private Integer mSort = 0;// 排序规则 默认智能排序
	private String mCondition = "0";// 筛选 默认全部商家
	/**
	 * Next page to request, 1-based. After each successful reply it becomes pageNum + 1, so a
	 * value of 2 means page 1 has just been loaded.
	 */
	protected Integer mLimit = 1;// 页数
	/**
	 * Page size sent as the size parameter.
	 */
	private Integer mSize = 10;

	protected LinearLayout mHomeLinearLayoutH;
	private LinearLayout mLinarLayoutAboveListView;
	protected LinearLayout mLlinearLayoutWindow;// 筛选菜单Id

	protected LinearLayout mLinearLayoutRadioGroup1;
	private LinearLayout mLinarLayoutId2;
	protected RadioGroup mRadioGroup;
	protected ListView mListView;
	/**
	 * Null means the non-scroll-view mode, and many methods branch on this.
	 */
	protected PullToRefreshListView mClassifyPulltorefreshlistview;

	private UserScrollView mPullToRefresh;

	/**
	 * 类目
	 */
	protected RadioButton mRadioGroupClassify;
	/**
	 * 附近
	 */
	protected RadioButton mRadioGroupNear;
	/**
	 * 智能
	 */
	protected RadioButton mRadioGroupSort;
	/**
	 * 筛选
	 */
	protected RadioButton mRadioGroupSelect;
	/**
	 * 类目、区域、排序、筛选的数据
	 */
	protected Classify mParentClassify;

	/**
	 * Renders mList, the same list instance passed to the base class, so notifyDataSetChanged()
	 * must follow every change to mList.
	 */
	protected ShopListAdapter mAdapter;

	/**
	 * Created once in getlist() and shared by all four tabs; the tab is chosen by the type passed
	 * to changeLayout().
	 */
	protected HomeClassifyPopwindow mWindowClassify;

	/**
	 * Made visible by noMoreHint() once every page has been loaded, and hidden again when a
	 * request starts.
	 */
	protected TextView mMore;

	protected LinearLayout mBottomLinearLayout;

	/**
	 * context must be a BasicActivity because of the cast below. __LinarLayout must contain
	 * ll_window and the rg radio group, and the parent of ll_window must be a LinearLayout.
	 */
	public ShopListBasicM(final Context context, Handler handler,
			List<Object> list, ListView listView, LinearLayout __LinarLayout,
			UserScrollView pullToRefresh, LinearLayout ll_home_h, Bundle bundle) {
		super(context, handler, list);
		// The mIsKITKAT flag chooses the larger y202 offset; otherwise y132 is used.
		if (((BasicActivity) context).mIsKITKAT) {
			mMovey = context.getResources().getDimensionPixelSize(
					R.dimen.y202);
		} else {
			mMovey = context.getResources().getDimensionPixelSize(
					R.dimen.y132);
		}
		mHomeLinearLayoutH = ll_home_h;
		mLlinearLayoutWindow = (LinearLayout) __LinarLayout
				.findViewById(R.id.ll_window);
		mPullToRefresh = pullToRefresh;
		// The tab row and the area above the list are looked up only in scroll-view mode, and
		// moveWindowToHead() uses them only in that mode.
		if (mPullToRefresh!=null) {
			mLinearLayoutRadioGroup1 = (LinearLayout) pullToRefresh
					.findViewById(R.id.id1);
			mLinarLayoutAboveListView = (LinearLayout) pullToRefresh
					.findViewById(R.id.ll_above_listview);
			pullToRefresh.setClassifyLiearLayout(mLlinearLayoutWindow);
		}
		mLinarLayoutId2 = __LinarLayout;
		mRadioGroup = (RadioGroup) __LinarLayout.findViewById(R.id.rg);

		mListView = listView;
		mAdapter = new ShopListAdapter(context, list);
		mListView.setAdapter(mAdapter);
		int mHomeClassifyPopwindowHeight = 0;
		// Window height is the screen height minus mMovey, minus a further y145 dimension in
		// scroll-view mode. mMore and mBottomLinearLayout come from whichever container holds
		// them.
		if (pullToRefresh!=null) {
			mMore = (TextView) pullToRefresh.findViewById(R.id.tv_more);
			mBottomLinearLayout = (LinearLayout) pullToRefresh
					.findViewById(R.id.ll_bottom);
			mHomeClassifyPopwindowHeight = BasicApplication.getScreenHeight()
					- mContext.getResources().getDimensionPixelOffset(
							R.dimen.y145) - mMovey;
		}else {
			mHomeClassifyPopwindowHeight = BasicApplication.getScreenHeight()- mMovey;
			mMore = (TextView) ll_home_h.findViewById(R.id.tv_more);
			mBottomLinearLayout = (LinearLayout) ll_home_h.findViewById(R.id.ll_bottom);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlinearLayoutWindow
				.getLayoutParams();
		params.height = mHomeClassifyPopwindowHeight;
		mLlinearLayoutWindow.setLayoutParams(params);

		// Empty-state view for the list; the offset comes from the y1473 dimension.
		Utils.setEmptyView(context, mListView, context.getResources()
				.getDimensionPixelOffset(R.dimen.y1473), "");
		mListView.setOnItemClickListener(this);
		setListViewOnScrollListener(mListView);
		mTime1 = System.currentTimeMillis() / 1000;
		mTime2 = System.currentTimeMillis() / 1000;

		// A "classifyId" in the bundle preselects a category; otherwise -1 means all shops.
		if (bundle != null) {
			mShopTypeId = bundle.getInt("classifyId", -1);
			if (bundle.getString("tagKeywords")!=null) {				
				mTagKeywords=bundle.getString("tagKeywords");
			}
		}

		// The tabs must be wired before any data arrives, and getData() below needs mMore, which
		// is already assigned.
		changeClassily(bundle);
		// Only the non-scroll-view mode loads at once; scroll-view mode waits for scrolling to
		// call addMoreData().
		if (mPullToRefresh == null) {
			getData();
		}
		// Builds the filter menus from the locally stored category, area and business-circle
		// tables.
		getlist(new DBplayer<Classify>(context, Classify.class).queryAll(),
				new DBplayer<SysArea>(context, SysArea.class).queryAll(),
				new DBplayer<SysCircle>(context, SysCircle.class).queryAll());
	}

	/**
	 * Loads the next page when the user drags the list near its end. The anonymous listener keeps
	 * its own progress fields.
	 */
	private void setListViewOnScrollListener(ListView listView) {

		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				// mFirstvisibleItem and count hold the last first position and end position seen,
				// so the same scroll position does not fire twice.
				int mFirstvisibleItem;
				int count;
				int mTotalItemCount;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
						mScrollState = 0;
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
						mScrollState = 1;
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
						mScrollState = 2;
						break;
					}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// A smaller total means the list was cleared (a new first page), so the
					// duplicate guard starts over.
					if (totalItemCount < mTotalItemCount) {
						mFirstvisibleItem = 0;
						count = 0;
					}
					mTotalItemCount = totalItemCount;
					if (count != visibleItemCount + firstVisibleItem) {
						// 防止重复加载
						if (firstVisibleItem >= mFirstvisibleItem) {
							// Only forward movement records progress; scrolling back up returns
							// early and never loads.
							mFirstvisibleItem = firstVisibleItem;
							count = visibleItemCount + firstVisibleItem;
						} else {
							return;
						}

						// Fires when exactly one item lies below the visible window. For example,
						// with 10 items, first visible 5 and 4 visible, 5+4+1 = 10, so a load
						// starts if the user is dragging.
						if (((visibleItemCount + firstVisibleItem + 1) == totalItemCount)
								&& mScrollState == 1) {
							getData();
						}
					}
				}
			});
		}
	}

	public void setView(LinearLayout __LinarLayout) {

	}

	/**
	 * Binds the four tab buttons and their two side views each to onClick(), so a tap on any of
	 * the three views for a tab acts the same.
	 */
	private void changeClassily(Bundle bundle) {
		mRadioGroupClassify = (RadioButton) mRadioGroup
				.findViewById(R.id.rb_1);
		mRadioGroupNear = (RadioButton) mRadioGroup.findViewById(R.id.rb_2);
		mRadioGroupSort = (RadioButton) mRadioGroup.findViewById(R.id.rb_3);
		mRadioGroupSelect = (RadioButton) mRadioGroup.findViewById(R.id.rb_4);
		mRadioGroup.findViewById(R.id.view11).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view12).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view21).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view22).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view31).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view32).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view41).setOnClickListener(this);
		mRadioGroup.findViewById(R.id.view42).setOnClickListener(this);
		// An optional "classify" string from the bundle replaces the category tab label.
		if (bundle != null && bundle.getString("classify") != null) {
			mRadioGroupClassify.setText(bundle.getString("classify"));
		}
		mRadioGroupClassify.setOnClickListener(this);
		mRadioGroupNear.setOnClickListener(this);
		mRadioGroupSort.setOnClickListener(this);
		mRadioGroupSelect.setOnClickListener(this);
	}

	/**
	 * Rebuilds the four menu lists inside mParentClassify in place, so a popup that already holds
	 * mParentClassify sees the new entries.
	 */
	public void getlist(List<Classify> listClassifyachCount,
			List<SysArea> listSysArea, List<SysCircle> listSysCircle) {
		if (mParentClassify == null) {
			mParentClassify = new Classify();
			mParentClassify.setListClassifys(new ArrayList<Object>());
			mParentClassify.setListNear(new ArrayList<Object>());
			mParentClassify.setListSort(new ArrayList<Object>());
			mParentClassify.setListComdition(new ArrayList<Object>());
		}

		// 主类目
		List<Object> mListClassify = mParentClassify.getListClassifys();
		if (mListClassify.size() > 0) {
			mListClassify.clear();
		}
		// 合计全部商家数量
		int count = 0;
		// Adds up each category's counts string for the "all shops" entry. A count that does not
		// parse is skipped and its stack trace printed.
		for (Classify classify : listClassifyachCount) {
			try {
				count += Integer.parseInt(classify.getCounts());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The synthetic "all shops" entry has id -1, which matches the default mShopTypeId, and is
		// checked first.
		Classify classify = new Classify();
		classify.setTypeName("全部商家");
		classify.setId(-1);
		classify.setCheck(true);
		classify.setCounts("" + count);
		mListClassify.add(classify);
		mListClassify.addAll(listClassifyachCount);

		// 区域
		List<Object> mListNear = mParentClassify.getListNear();
		if (mListNear.size() > 0) {
			mListNear.clear();
		}

		// The first area entry is "nearby" with distance choices in metres; 999999 is the id of
		// the smart choice.
		Classify classifyNear = new Classify();
		classifyNear.setTypeName("附近");
		classifyNear.setCheck(true);
		classifyNear.setListNear(new ArrayList<Object>());

		addnear(classifyNear.getListNear(), 999999, "附近（智能）", true);
		addnear(classifyNear.getListNear(), 500, "500米", false);
		addnear(classifyNear.getListNear(), 1000, "1千米", false);
		addnear(classifyNear.getListNear(), 2000, "2千米", false);
		addnear(classifyNear.getListNear(), 5000, "5千米", false);
		mListNear.add(classifyNear);

		// One entry per area, each holding its business circles. The area at index 0 collects
		// every circle whatever its areaId; later areas get only circles whose areaId equals the
		// area id.
		for (int i = 0; i < listSysArea.size(); i++) {
			SysArea sysArea = listSysArea.get(i);
			Classify classifyArea = new Classify();
			classifyArea.setId(sysArea.getId());
			classifyArea.setTypeName(sysArea.getName());
			classifyArea.setListNear(new ArrayList<Object>());
			for (int j = 0; j < listSysCircle.size(); j++) {
				SysCircle sysCircle = listSysCircle.get(j);
				Classify classifyCircle = new Classify();
				classifyCircle.setId(sysCircle.getId());
				classifyCircle.setParentId(sysCircle.getAreaId() + "");
				classifyCircle.setTypeName(sysCircle.getCircleName());
				if (i == 0) {
					classifyArea.getListNear().add(classifyCircle);
				} else if (sysCircle.getAreaId() == sysArea.getId()) {
					classifyArea.getListNear().add(classifyCircle);
				}
			}
			mListNear.add(classifyArea);
		}
		List<Object> mListSort = mParentClassify.getListSort();
		if (mListSort.size() > 0) {
			mListSort.clear();
		}
		// 0:智能排序 1：距离最近 2:人气最高 3：销量最高 4：折扣最低
		addnear(mListSort, 0, "智能排序", true);
		// The sort ids match the mSort values sent to the server, as listed in the comment above.
		addnear(mListSort, 1, "距离最近", false);
		addnear(mListSort, 2, "人气最高", false);
		addnear(mListSort, 3, "销量最高", false);
		addnear(mListSort, 4, "折扣最低", false);

		List<Object> mListComdition = mParentClassify.getListComdition();
		if (mListComdition.size() > 0) {
		}
		// The condition ids are 0 to 3 for the shop kinds, -1 for open now and -2 for bookable.
		// Each entry gets the same four offer sub-options, with ids 4 to 7.
		mListComdition.clear();
		getscreens(mListComdition, "全部商家", 0, true);
		getscreens(mListComdition, "优惠商家", 1, false);
		getscreens(mListComdition, "团购商家", 2, false);
		getscreens(mListComdition, "最新商家", 3, false);
		getscreens(mListComdition, "营业中", -1, false);
		getscreens(mListComdition, "可预约", -2, false);
		// The popup is built once, on the first call; later calls only refill the shared lists.
		if (mWindowClassify == null) {

			mWindowClassify = new HomeClassifyPopwindow(mContext,
					mParentClassify, this, mLinarLayoutId2);
		}

	}

	/**
	 * Appends a Classify with the given id, label and checked state; the distance, sort and offer
	 * menus all use it.
	 */
	private void addnear(List<Object> list, int id, String content,
			boolean isChecked) {
		Classify classify = new Classify();
		classify.setId(id);
		classify.setTypeName(content);
		classify.setCheck(isChecked);
		list.add(classify);
	}

	private void getscreens(List<Object> mListComdition, String context,
			int id, boolean isChecked) {
		Classify classify = new Classify();
		classify.setCheck(isChecked);
		classify.setTypeName(context);
		classify.setId(id);
		classify.setListComdition(new ArrayList<Object>());

		addnear(classify.getListComdition(), 4, "新用户优惠", false);
		addnear(classify.getListComdition(), 5, "满就返", false);
		addnear(classify.getListComdition(), 6, "满就减", false);
		addnear(classify.getListComdition(), 7, "新就赠", false);

		mListComdition.add(classify);
	}

	/**
	 * Opens the filter panel on the tab given by type, from 0 to 3, with the current label. The
	 * parent of mLinarLayoutId2 must be a FrameLayout or the cast throws, and every caller catches
	 * Exception.
	 */
	protected void showwindow(HomeClassifyPopwindow window, int type,
			String content) throws Exception {

		// A window is built here only when the caller passes null; the constructor normally
		// creates mWindowClassify through getlist().
		if (window == null) {
			window = new HomeClassifyPopwindow(mContext, mParentClassify, this,
					mLinarLayoutId2);
			window.setHeadLinearLayout(mHomeLinearLayoutH);
		}
		window.changeLayout(type, content);
		if (mPullToRefresh != null) {
			LogUtils.e("mListView" + mListView.getTop());
			LogUtils.e("mListView" + mListView.getScrollY());
		}
		// Same height formula as the scroll-view branch of the constructor: the screen height
		// minus y145 minus mMovey.
		int mHomeClassifyPopwindowHeight = BasicApplication.getScreenHeight()
				- mContext.getResources().getDimensionPixelOffset(R.dimen.y145)
				- mMovey;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLinarLayoutId2
				.getLayoutParams();
		params.height = mHomeClassifyPopwindowHeight;
		mLinarLayoutId2.setLayoutParams(params);

		moveWindowToHead();
	}

	/**
	 * Sets the page to request and then fetches it; page 1 makes the reply replace mList.
	 */
	public void getData(int mLimit) {
		this.mLimit = mLimit;
		getData();
	}

	/**
	 * Times in seconds: mTime2 is the latest load or scroll, and mTime1 is the one before it.
	 */
	protected long mTime1;
	protected long mTime2;
	/**
	 * Bumped by content() on each filter change, so replies to requests made before the change are
	 * dropped.
	 */
	private int mFilterGeneration;


	/**
	 * Sends one page request with all current filters and the selected coordinates, unless every
	 * page is already loaded.
	 */
	protected void getData() {
		// Offline only shows a toast; the rest of the method still runs.
		if (!mAppcontext.isNetworkConnected()) {
			toast(R.string.connection_error);
		}

		if (!noMoreHint()) {
			mMore.setVisibility(View.GONE);
			mTime1 = mTime2;
			// Captures the generation when the request is made, for comparison in the callback.
			final int filterGeneration = mFilterGeneration;
			HttpTask<HomeShopListResult> task = new HttpTask<HomeShopListResult>(
					mContext, HomeShopListResult.class);
			NameValuePair url = new BasicNameValuePair("url",
					HttpServerURI.LIST);
			NameValuePair mshopTypeId = new BasicNameValuePair("shopTypeId", ""
					+ mShopTypeId);
			NameValuePair mareaCode = new BasicNameValuePair("areaCode", ""
					+ mAreaCode);
			NameValuePair msort = new BasicNameValuePair("sort", "" + mSort);
			NameValuePair mcondition = new BasicNameValuePair("condition", ""
					+ mCondition);
			NameValuePair mlng = new BasicNameValuePair("lng", ""
					+ BasicApplication.mSelectLongitude);
			NameValuePair mlat = new BasicNameValuePair("lat", ""
					+ BasicApplication.mSelectLatitude);

			NameValuePair mlimit = new BasicNameValuePair("limit", "" + mLimit);
			NameValuePair msize = new BasicNameValuePair("size", "" + mSize);
			NameValuePair mtagKeywords = new BasicNameValuePair("tagKeywords", "" + mTagKeywords);

			task.execute(url, mshopTypeId, mareaCode, msort, mcondition, mlng,
					mlat, mlimit, msize,mtagKeywords);
			task.setCallback(new HttpCallBack<HomeShopListResult>() {

				@Override
				public void callback(HomeShopListResult obj, int type) {
					// The pull-to-refresh indicator is reset even for replies that are then
					// dropped.
					if (mPullToRefresh != null) {
						mPullToRefresh.setRefreshing(false);
						mPullToRefresh.resetHeaderView();
					}
					if (filterGeneration != mFilterGeneration) {
						return;
					}
					if (obj.isOK()) {
						// mLimit still holds the page that was requested here, so page 1 replaces
						// the list and later pages append.
						if (mLimit == 1) {
							mList.clear();
						}
						List<MerchantShopDTO> merchant = obj.data.result;
						// Advancing mLimit before getShopData() is why that method tests mLimit ==
						// 2 for the first page.
						mLimit = obj.data.getPageNum() + 1;
						mTotalpage = obj.data.getPages();
						getShopData(merchant);
					} else {
						toast(obj.getMsg());
					}

				}

			}, mContext);
		}

	}

	/**
	 * Returns true and shows the "more" hint once mLimit passes mTotalpage. For example, 3 pages
	 * loaded gives mLimit 4 > 3. It also hides any progress bar.
	 */
	private boolean noMoreHint() {
		if (mLimit > mTotalpage) {
			mMore.setVisibility(View.VISIBLE);
			GetProgressBar.dismissMyProgressBar();
			return true;
		}
		return false;
	}

	/**
	 * Appends new shops whose id is not already in mList, refreshes the adapter and resets the
	 * scroll position after the first page.
	 */
	protected void getShopData(List<MerchantShopDTO> merchant) {
		if (merchant.size() > 0) {
			int mtag;
			for (int i = 0; i < merchant.size(); i++) {
				MerchantShopDTO newdto = merchant.get(i);
				mtag = 0;
				// mtag counts the entries passed before a matching id is found, so it equals
				// mList.size() only when there is no match, and only then is the shop added.
				for (int j = 0; j < mList.size(); j++) {
					MerchantShopDTO dto = (MerchantShopDTO) mList.get(j);
					if (newdto.getId().equals(dto.getId())) {
						break;
					}
					mtag++;
				}
				if (mtag == mList.size()) {
					mList.add(newdto);
				}

			}

			mTime1 = mTime2;
			mTime2 = System.currentTimeMillis() / 1000;
			mAdapter.notifyDataSetChanged();
			if (mPullToRefresh != null) {
				new SetListHeigt().setlistHeight(mListView);
			}
			// Page 1 has just loaded: scroll the list to the top. In scroll-view mode the first
			// time only nudges the outer view to y=2 and counts in index; later times pin the
			// filter bar with moveWindowToHead().
			if (mLimit == 2) {
				mListView.smoothScrollToPosition(0);
				if (mPullToRefresh != null) {
					if (index > 0) {
						moveWindowToHead();
					} else {
						index++;
						mPullToRefresh.smoothScrollTo(0, 2);
					}
				}
			}
			LogUtils.d("mListView.getTop()" + mListView.getPivotY());
			// Tells the owner's handler that new data arrived.
			mHandler.sendEmptyMessage(1);
		} else {
			// An empty first page clears the list so the empty view shows.
			if (mLimit == 2) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * How many first-page loads have run the scroll-view branch above; only the first one, at 0,
	 * does the small nudge.
	 */
	public int index;

	/**
	 * Scrolls the outer view down until the tab row reaches the top, but never scrolls back up.
	 * Measured heights are zero before the first layout.
	 */
	protected void moveWindowToHead() {
		if (mPullToRefresh != null) {
			// For example, an area of 1200 px above the list, a tab row of 100 px and mMovey of
			// 202 give 898. A scrollY of 300 scrolls to 898, and a scrollY of 1000 is left alone.
			int hei = mLinarLayoutAboveListView.getMeasuredHeight()
					- mLinearLayoutRadioGroup1.getMeasuredHeight() - mMovey;
			LogUtils.e("hei" + hei);
			LogUtils.e("getScrollY" + mPullToRefresh.getScrollY());
			if (mPullToRefresh.getScrollY() <= hei) {
				mPullToRefresh.smoothScrollTo(0, hei);
			}
			LogUtils.e("getScrollY" + mPullToRefresh.getScrollY());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Uses the row id as an index into mList, so the adapter's item ids must equal list
		// positions. The shop opens only when online.
		bundle.putInt("shopid", ((MerchantShopDTO) mList.get((int) id)).getId());
		if (mAppcontext.isNetworkConnected()) {
			gotoActivity(ShopActivity.class, bundle);
		} else {
			toast(R.string.connection_error);
		}
	}

	/**
	 * Reacts to outer scroll-view motion; positive deltaY means moving toward the bottom. Nothing
	 * happens while a progress bar shows.
	 */
	protected void addMoreData(int deltaY, int scrollY, int scrollRangeY,
			int maxOverScrollY) {
		mTime2 = System.currentTimeMillis() / 1000;
		if (GetProgressBar.isIsProgressing()) {

		} else {
			mTime1 = mTime2;
			if (mAppcontext.isNetworkConnected()) {
				// A fast push (over 20) at the exact bottom, or any downward move within 300 px of
				// it, loads the next page. For example, scrollRangeY 2000, scrollY 1800 and deltaY
				// 5 give 200 < 300, so a load starts.
				if (deltaY > 20 && scrollRangeY == scrollY
						&& maxOverScrollY == 0) {
					smoothToEnd(scrollRangeY);
				} else if (deltaY > 0 && (scrollRangeY - scrollY) < 300) {
					smoothToEnd(scrollRangeY);
				} else if (deltaY < -20 && scrollY == 0 && maxOverScrollY == 0) {
					// 滑到顶部，从第一页重新加载
					mLimit = 1;
					// A pull down at the top only resets paging; the next getData() call then
					// fetches page 1 and replaces the list.
					mTotalpage = 2;
				}
			} else {
				toast(R.string.connection_error);
			}
		}

	}

	/**
	 * Needs scroll-view mode. Shows the progress bar in the bottom layout, scrolls to the end and
	 * fetches 200 ms later.
	 */
	private void smoothToEnd(final int scrollRangeY) {
		if (!noMoreHint()) {
			GetProgressBar.getPRogressBar((BasicActivity)this.mContext,mBottomLinearLayout);
			LogUtils.e("scrollRangeY" + scrollRangeY);
			mPullToRefresh.smoothScrollTo(0, scrollRangeY);
			mPullToRefresh.postDelayed(new Runnable() {

				@Override
				public void run() {
					getData();
				}
			}, 200);
		}

	}

	/**
	 * Marks a tab as active (theme colour, up arrow) or inactive (black, down arrow). In
	 * scroll-view mode every call also runs moveWindowToHead().
	 */
	private void setRadioButtonColor(RadioButton radioButton, boolean isChecked) {
		Drawable drawable;
		if (isChecked) {
			radioButton.setTextColor(mContext.getResources().getColor(
					R.color.app_theme));
			drawable = mContext.getResources().getDrawable(R.drawable.icon_up);
		} else {
			radioButton.setTextColor(mContext.getResources().getColor(
					R.color.black_222222));
			drawable = mContext.getResources().getDrawable(R.drawable.icon_down);
		}
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// setCompoundDrawables() uses the bounds set just above, unlike the WithIntrinsicBounds
		// variant.
		radioButton
				.setCompoundDrawables(null, null, drawable,
						null);
		if (mPullToRefresh!=null) {
			moveWindowToHead();
		}
	}

	@Override
	public void onClick(View v) {
		// All tabs are reset first so only the tapped tab stays highlighted.
		setRadioButtonDefualColor();
		LogUtils.e("v.getId" + v.getId());
		switch (v.getId()) {
		case R.id.view11:
		case R.id.rb_1:
		case R.id.view12:
			setRadioButtonColor(mRadioGroupClassify, true);
			try {
				showwindow(mWindowClassify, 0, mRadioGroupClassify.getText()
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.view21:
		case R.id.rb_2:
		case R.id.view22:
			setRadioButtonColor(mRadioGroupNear, true);
			try {
				showwindow(mWindowClassify, 1, mRadioGroupNear.getText()
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.view31:
		case R.id.rb_3:
		case R.id.view32:
			setRadioButtonColor(mRadioGroupSort, true);
			try {
				showwindow(mWindowClassify, 2, mRadioGroupSort.getText()
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.view41:
		case R.id.rb_4:
		case R.id.view42:
			setRadioButtonColor(mRadioGroupSelect, true);
			try {
				showwindow(mWindowClassify, 3, mRadioGroupSelect.getText()
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The tv view runs a plain reload with the current page and filters.
		case R.id.tv:
			if (mAppcontext.isNetworkConnected()) {
				getData();
			} else {
				toast(mContext.getResources().getString(
						R.string.connection_error));
			}
			break;
		}
	}

	private void setRadioButtonDefualColor() {
		setRadioButtonColor(mRadioGroupClassify, false);
		setRadioButtonColor(mRadioGroupNear, false);
		setRadioButtonColor(mRadioGroupSort, false);
		setRadioButtonColor(mRadioGroupSelect, false);

	}

	/**
	 * Popup callback. Type -1 only resets tab colours. Types 0 (category), 2 (sort), 4 (area) and
	 * 5 (condition) store the choice and fetch page 1 again.
	 */
	@Override
	public void content(int type, String content, String id) {
		// Types 1 and 3 return here before any state changes.
		if (type == 1 || type == 3) {
			return;
		}
		if (type == -1) {
			setRadioButtonDefualColor();
		} else {
			// Resetting paging and bumping the generation together makes the next reply replace
			// the list and drops any reply still pending.
			mLimit = 1;
			mTotalpage = 2;
			mFilterGeneration++;
			switch (type) {
			case 0:
				mRadioGroupClassify.setText(content);
				// For types 0 and 2, id must be a decimal integer or parseInt throws
				// NumberFormatException.
				mShopTypeId = Integer.parseInt(id);
				mWindowClassify.dismiss();
				break;
			case 1:
				return;
			case 2:
				mRadioGroupSort.setText(content);
				mSort = Integer.parseInt(id);
				break;
			case 3:
				LogUtils.e("content" + content);
				mRadioGroupSelect.setText(content);
				return;
			case 4:
				mRadioGroupNear.setText(content);
				// The area choice is kept as a string and sent unchanged as areaCode.
				mAreaCode = id;
				break;
			case 5:
				mCondition = id;
				break;
			}
			setRadioButtonDefualColor();
			if (mWindowClassify != null) {
				mWindowClassify.dismiss();
			}
			// Shows a progress bar for the whole screen before the new first-page request.
			GetProgressBar.getProgressBar(mContext);
			getData();
		}

	}

	/**
	 * Hands out this object as the SendMsg receiver.
	 */
	public SendMsg getSendMsg() {
		return this;
	}

	@Override
	public void sendStrng(String msg) {
		if (msg != null) {
			if (msg.equals("getData")) {// 更新数据

			}
		}
		// Every call fetches with the current page and filters, whatever the message, including
		// null.
		getData();
	}

	/**
	 * Only redraws the rows from mList; no request is made.
	 */
	@Override
	public void sendInt(int msg) {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}
}
