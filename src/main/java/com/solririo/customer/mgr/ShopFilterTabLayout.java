/*
 * Builds a shop-list filter bar with four tabs: classify, near, sort and filter. When filtering is
 * enabled through setupWithFlags, it builds option lists from AppDataCache and fixed entries,
 * inflates a drop-down panel from a ViewStub, and binds six ClassifyListAdapter instances whose
 * type codes 0–5 send item picks back to onFilterSelected. Picks update tab labels and the current
 * filter fields, then post a FilterChangeEvent on EventBus. When filtering is disabled, tab taps
 * instead post a FilterClickEvent, which a filter-enabled instance with the same tag answers by
 * opening that tab. The filter tab's pending choice is saved on OK or clear and restored when the
 * panel is dismissed any other way.
 */
package com.solririo.customer.mgr;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.a.ClassifyListAdapter;
import com.solririo.customer.g.FilterChangeEvent;
import com.solririo.customer.g.FilterClickEvent;
import com.solririo.customer.m.FilterTagHelper;
import com.solririo.customer.m.ListUtils;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Exposes the current sort, area, shop type and condition through the FilterParams getters. These
 * values change only when an event passes postFilterChange.
 */
public class ShopFilterTabLayout extends FrameLayout implements View.OnClickListener, ClassifyListAdapter.OnFilterItemListener, FilterParams {

    public RadioButton classifyTab;
    public RadioButton nearTab;
    public RadioButton sortTab;
    public RadioButton filterTab;

    /**
     * Measured natural height of the drop-down panel. Its negative is used as top padding to hide
     * the panel, and animateExpand moves the padding between that value and 0.
     */
    private int expandHeight;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Index 0–3 of the tab whose panel is open, or -1 when closed. Tapping the same tab again
     * compares against this value to close the panel.
     */
    private int selectedTab = -1;
    /**
     * When false, no panel is built and tab taps become FilterClickEvents.
     */
    private boolean filterEnabled;
    /**
     * When false, postFilterChange neither applies nor posts events, so the getter fields keep
     * their defaults.
     */
    private boolean eventsEnabled;
    /**
     * Adds an extra sort entry and removes the condition with id 1; it must be set before the
     * lists are built.
     */
    private boolean showSpecialSale;
    private View expandView;

    private LinearLayout classifyPanel;
    private LinearLayout nearPanel;
    private LinearLayout sortPanel;
    private LinearLayout filterPanel;

    private ListView classifyListView;
    private ListView nearListView;
    private ListView nearCircleListView;

    private ListView sortListView;
    private ListView conditionListView;
    private ListView childConditionListView;

    private TextView clearButton;
    private TextView okButton;

    private Classify filterData;
    private ClassifyListAdapter classifyAdapter;
    private ClassifyListAdapter nearAdapter;
    private ClassifyListAdapter nearCircleAdapter;
    private ClassifyListAdapter conditionAdapter;
    private ClassifyListAdapter childConditionAdapter;
    private ClassifyListAdapter sortAdapter;

    private View classifyTabContainer;
    private View nearTabContainer;
    private View sortTabContainer;
    private View filterTabContainer;
    private View bottomMask;

    private List<Object> classifyList;
    private List<Object> nearList;
    private List<Object> nearCircles;
    private List<Object> conditions;
    private List<Object> childConditions;

    /**
     * The values "-1", -1, 0 and "0" in these fields are the defaults that isDefaultFilter and
     * reset test against.
     */
    private String areaCode = "-1";
    /**
     * "0|" marks the nearby-distance group and "2|" an area group. The prefix is joined to a
     * circle id to form the area value, for example "2|17".
     */
    private String nearTypePrefix = "0|";
    private int shopTypeId = -1;
    private String filterTag;
    private int sortType = 0;
    private String condition = "0";
    /**
     * Id of the main condition chosen in the filter panel. On OK it is prepended to the child ids,
     * for example "2|5|7".
     */
    private String conditionPrefix = "0";

    /**
     * For events from this tag, choosing the smart-range option resets areaCode to "-1" instead of
     * storing its value.
     */
    private final String searchActivityTag = "SearchActivity";
    /**
     * Snapshot of the filter tab label, checked main condition id and child check states. It is
     * written by saveConditionState and read back by restoreConditionState.
     */
    private String selectedConditionText;
    private int conditionCheckedId = 0;
    HashMap<Integer, Boolean> childCheckStates;

    public ShopFilterTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopFilterTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates with a null parent and then adds the result as this frame's only child. In edit
     * mode it stops after inflating, so the tab fields stay null there.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.layout_shop_filtertab, null);
        addView(rootView);

        // 编辑模式直接返回
        if (isInEditMode()) {
            return;
        }

        classifyTab = (RadioButton) rootView.findViewById(R.id.rb_1);
        nearTab = (RadioButton) rootView.findViewById(R.id.rb_2);
        sortTab = (RadioButton) rootView.findViewById(R.id.rb_3);
        filterTab = (RadioButton) rootView.findViewById(R.id.rb_4);

        classifyTabContainer = rootView.findViewById(R.id.ll_shop_select_radioContain1);
        nearTabContainer = rootView.findViewById(R.id.ll_shop_select_radioContain2);
        sortTabContainer = rootView.findViewById(R.id.ll_shop_select_radioContain3);
        filterTabContainer = rootView.findViewById(R.id.ll_shop_select_radioContain4);
        bottomMask = rootView.findViewById(R.id.viewbottom);
        bottomMask.setOnClickListener(this);

        classifyTabContainer.setOnClickListener(this);
        nearTabContainer.setOnClickListener(this);
        sortTabContainer.setOnClickListener(this);
        filterTabContainer.setOnClickListener(this);

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set
        // explicitly. All four tabs share this one down-arrow instance until setTabChecked gives
        // each its own.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
        drawable.setBounds(0, 0, Math.round(getResources().getDimension(com.solririo.customer.R.dimen.x25)), Math.round(getResources().getDimension(com.solririo.customer.R.dimen.y15)));
        classifyTab.setCompoundDrawables(null, null, drawable, null);
        nearTab.setCompoundDrawables(null, null, drawable, null);
        sortTab.setCompoundDrawables(null, null, drawable, null);
        filterTab.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Runs its body only once, while expandView is null. It reads filterData, nearCircles,
     * conditions and childConditions, so setupWithFlags builds those lists before calling it.
     */
    private void initExpandView() {

        if (expandView == null) {
            ViewStub expandViewStub = (ViewStub) rootView.findViewById(R.id.vs_expand);
            expandView = expandViewStub.inflate();

            // A measure spec of 0 is UNSPECIFIED with size 0, so the panel reports its natural
            // height before it is laid out.
            expandView.measure(0, 0);
            expandHeight = expandView.getMeasuredHeight();

            // Starts the panel fully hidden above its top edge, matching the start value of the
            // expand animation.
            expandView.setPadding(0, -expandHeight, 0, 0);
            expandView.setVisibility(View.GONE);

            classifyPanel = (LinearLayout) expandView.findViewById(R.id.id_classify);
            classifyPanel.setVisibility(View.GONE);

            nearPanel = (LinearLayout) expandView.findViewById(R.id.id_near);
            nearPanel.setVisibility(View.GONE);

            sortPanel = (LinearLayout) expandView.findViewById(R.id.id_sort);
            sortPanel.setVisibility(View.GONE);

            filterPanel = (LinearLayout) expandView.findViewById(R.id.id_select);
            filterPanel.setVisibility(View.GONE);

            classifyListView = (ListView) classifyPanel.findViewById(R.id.lv);
            nearListView = (ListView) nearPanel.findViewById(R.id.listView);
            nearCircleListView = (ListView) nearPanel.findViewById(R.id.listView2);

            sortListView = (ListView) sortPanel.findViewById(R.id.lv);
            conditionListView = (ListView) filterPanel.findViewById(R.id.lv);
            childConditionListView = (ListView) filterPanel.findViewById(R.id.lv2);

            // A tap on the panel area outside the lists closes it and discards unconfirmed
            // filter-tab edits.
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideExpandView();
                    restoreConditionState();
                }
            });

            /**
             * 监听布局变化，收起后重置tab状态
             * */
            expandView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Runs after every layout pass. Once the collapse animation sets the panel to
                // GONE, this clears the open tab, the tab highlights and the bottom mask.
                @Override
                public void onGlobalLayout() {
                    if (expandView.getVisibility() == View.GONE) {
                        selectedTab = -1;
                        resetTabs();
                        bottomMask.setVisibility(View.GONE);
                    }
                }
            });

            // The third argument is the type code the adapter reports back: 0 classify, 1 near
            // group, 4 circle, 2 sort, 3 condition, 5 child condition. nearCircles is held by its
            // adapter, so later code refills that list in place.
            classifyAdapter = new ClassifyListAdapter(getContext(), filterData.getListClassifys(), 0, this);
            nearAdapter = new ClassifyListAdapter(getContext(), filterData.getListNear(), 1, this);
            nearCircleAdapter = new ClassifyListAdapter(getContext(), nearCircles, 4, this);
            sortAdapter = new ClassifyListAdapter(getContext(), filterData.getListSort(), 2, this);

            conditionAdapter = new ClassifyListAdapter(getContext(), conditions, 3, this);
            childConditionAdapter = new ClassifyListAdapter(getContext(), childConditions, 5, this);

            classifyListView.setAdapter(classifyAdapter);
            nearListView.setAdapter(nearAdapter);
            nearCircleListView.setAdapter(nearCircleAdapter);
            sortListView.setAdapter(sortAdapter);
            conditionListView.setAdapter(conditionAdapter);
            childConditionListView.setAdapter(childConditionAdapter);

            clearButton = (TextView) filterPanel.findViewById(R.id.clear);
            okButton = (TextView) filterPanel.findViewById(R.id.ok);

            clearButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
        }
    }

    /**
     * Same as setupWithFlags with the special-sale entry disabled.
     */
    public void setup(boolean filterEnable, boolean eventsEnable) {
        setupWithFlags(filterEnable, eventsEnable, false);
    }

    public void setupWithFlags(boolean filterEnable, boolean eventsEnable, boolean showSpecialSale) {

        this.filterEnabled = filterEnable;
        this.eventsEnabled = eventsEnable;
        this.showSpecialSale = showSpecialSale;

        // Without filtering, expandView stays null, so hideExpandView does nothing and showPanel
        // returns early.
        if (filterEnabled) {
            filterData = new Classify();
            nearCircles = new ArrayList<>();
            getClassifyData();
            getNearData();
            buildSortList();
            buildConditionLists();
            initExpandView();
        }
    }

    /**
     * 重新加载筛选数据
     * */
    public void refreshData() {
        if (!filterEnabled || filterData == null) {
            return;
        }

        getClassifyData();
        getNearData();
        classifyAdapter.notifyDataSetChanged();
        nearAdapter.notifyDataSetChanged();
        nearCircleAdapter.notifyDataSetChanged();
    }

    /**
     * Prepends a checked all-shops entry with id -1, then appends the cached classifies. The
     * entry's count is the sum of every count that parses as an integer; for example "12", "x",
     * "3" gives 15, because the failed parse is skipped.
     */
    private void getClassifyData() {

        if (classifyList == null) {
            classifyList = new ArrayList<>();
        }

        classifyList.clear();

        List<Classify> list = AppDataCache.getInstance().getClassifies();

        int count = 0;

        if (!ListUtils.isEmpty(list)) {
            for (Classify classify : list) {
                try {
                    count += Integer.parseInt(classify.getCounts());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Classify classify1 = new Classify();
        classify1.setTypeName("全部商家");
        classify1.setId(-1);
        classify1.setCheck(true);
        classify1.setCounts(count + "");

        classifyList.add(classify1);
        classifyList.addAll(list);

        filterData.setListClassifys(classifyList);
    }

    /**
     * The first group holds nearby distances whose ids are metres; smart range and 5 km both use
     * 5000. Each cached area then becomes a group whose circles are the ones with a matching
     * areaId, which takes one pass over all circles per area.
     */
    private void getNearData() {

        if (nearList == null) {
            nearList = new ArrayList<>();
        }

        nearList.clear();

        Classify nearTypeClassify = new Classify();
        nearTypeClassify.setTypeName("附近");
        nearTypeClassify.setCheck(true);
        nearTypeClassify.setListNear(new ArrayList<Object>());

        //默认展示的数据
        addNearOption(nearTypeClassify.getListNear(), 5000, "智能范围", true);
        addNearOption(nearTypeClassify.getListNear(), 500, "500米", false);
        addNearOption(nearTypeClassify.getListNear(), 1000, "1千米", false);
        addNearOption(nearTypeClassify.getListNear(), 2000, "2千米", false);
        addNearOption(nearTypeClassify.getListNear(), 5000, "5千米", false);
        nearList.add(nearTypeClassify);

        List<SysArea> sysAreas = AppDataCache.getInstance().getAreas();
        List<SysCircle> sysCircles = AppDataCache.getInstance().getCircles();
        for (int i = 0; i < sysAreas.size(); i++) {
            SysArea sysArea = sysAreas.get(i);
            Classify classify1 = new Classify();
            classify1.setId(sysArea.getId());
            classify1.setTypeName(sysArea.getName());
            classify1.setListNear(new ArrayList<Object>());
            for (int j = 0; j < sysCircles.size(); j++) {
                SysCircle sysCircle = sysCircles.get(j);
                if (sysCircle.getAreaId() == sysArea.getId()) {
                    Classify classify2 = new Classify();
                    classify2.setId(sysCircle.getId());
                    classify2.setParentId("" + sysCircle.getAreaId());
                    classify2.setTypeName(sysCircle.getCircleName());
                    classify1.getListNear().add(classify2);
                }
            }
            nearList.add(classify1);
        }

        filterData.setListNear(nearList);
        // The nearby group is built checked and sits at index 0, so this loop stops at the first
        // item and fills nearCircles with the distance options.
        for (int k = 0; k < filterData.getListNear().size(); k++) {
            Classify areaClassify = (Classify) filterData.getListNear().get(k);
            if (areaClassify.isCheck()) {
                nearCircles.clear();
                nearCircles.addAll(areaClassify.getListNear());
                break;
            }
        }
    }

    /**
     * Creates a named, checkable option with an id. buildSortList reuses it for the sort entries.
     */
    private void addNearOption(List<Object> list, int id, String name, boolean isCheck) {
        Classify classify = new Classify();
        classify.setId(id);
        classify.setTypeName(name);
        classify.setCheck(isCheck);
        list.add(classify);
    }

    /**
     * Ids are assigned in order from 0, so most ids shift with showSpecialSale. Nearest-distance
     * is 2 with the extra entry and 1 without it, and sortType stores that id.
     */
    private void buildSortList() {

        List<Object> listSort = new ArrayList<>();

        int i = 0;
        addNearOption(listSort, i++, "智能排序", true);
        if (showSpecialSale) {
            addNearOption(listSort, i++, "最新特卖", false);
        }
        addNearOption(listSort, i++, "距离最近", false);
        addNearOption(listSort, i++, "人气最高", false);
        addNearOption(listSort, i++, "销量最高", false);
        addNearOption(listSort, i++, "折扣最低", false);

        filterData.setListSort(listSort);
    }

    /**
     * Main condition ids are fixed whatever the flags are; open-now and bookable use -1 and -2.
     * The child ids 5–7 are combined with the main id only when OK is pressed.
     */
    private void buildConditionLists() {
        conditions = new ArrayList<>();
        childConditions = new ArrayList<>();

        addConditionOption(conditions, "全部商家", 0, true);
        if (!showSpecialSale) {
            addConditionOption(conditions, "优惠商家", 1, false);
        }
        addConditionOption(conditions, "团购商家", 2, false);
        addConditionOption(conditions, "最新商家", 3, false);
        addConditionOption(conditions, "营业中", -1, false);
        addConditionOption(conditions, "可预约", -2, false);
        filterData.setListComdition(conditions);

        addConditionOption(childConditions, "满就返", 5, false);
        addConditionOption(childConditions, "满就减", 6, false);
        addConditionOption(childConditions, "满就赠", 7, false);
        filterData.setListchildComdition(childConditions);
    }

    /**
     * Gives each condition an empty sub-list.
     */
    private void addConditionOption(List<Object> list, String name, int id, boolean checked) {
        Classify classify = new Classify();
        classify.setCheck(checked);
        classify.setTypeName(name);
        classify.setId(id);
        classify.setListComdition(new ArrayList<Object>());
        list.add(classify);
    }

    /**
     * Collapses only while the panel is visible, which includes before it was ever opened.
     */
    public void hideExpandView() {
        if (expandView != null) {
            if (expandView.getVisibility() == View.VISIBLE) {
                animateExpand(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening tabs 0–2 first restores the saved condition state, so unconfirmed filter-tab
            // edits are dropped. Tab 3 skips this, so toggling it closed keeps those edits on
            // screen.
            case R.id.ll_shop_select_radioContain1:
                onTabSelected(0);
                restoreConditionState();
                break;
            case R.id.ll_shop_select_radioContain2:
                onTabSelected(1);
                restoreConditionState();
                break;
            case R.id.ll_shop_select_radioContain3:
                onTabSelected(2);
                restoreConditionState();
                break;
            case R.id.ll_shop_select_radioContain4:
                onTabSelected(3);
                break;
            case R.id.viewbottom:
                hideExpandView();
                restoreConditionState();
                break;
            // Checks the first main condition again and unchecks every child. It posts a change
            // only if the applied condition was not already "0", then saves this cleared state as
            // the new snapshot.
            case R.id.clear:
                resetConditions(true);
                hideExpandView();
                saveConditionState();
                break;
            case R.id.ok:
                // Appends "|id" for each checked child in list order. For example, with main id 2
                // and children 5 and 7 checked, the value is "2|5|7"; with none checked it is just
                // "2".
                String conditionString = "";
                for (int i = 0; i < childConditions.size(); i++) {
                    Classify classify1 = (Classify) childConditions.get(i);
                    conditionString = classify1.isCheck() ? (conditionString + "|" + classify1.getId()) : conditionString;
                }
                postFilterChange(new FilterChangeEvent(getFilterTag(), 5, filterTab.getText().toString(), conditionPrefix + conditionString));
                hideExpandView();
                saveConditionState();
                break;
            default:
                break;
        }
    }

    /**
     * Tab highlights are cleared first, and showPanel re-highlights the chosen tab. If another tab
     * is already open, the expand animation restarts from the hidden padding before the new panel
     * is shown.
     */
    private void onTabSelected(int tab) {

        resetTabs();

        if (!filterEnabled) {
            postFilterClick(new FilterClickEvent(getFilterTag(), tab));
            return;
        }

        if (selectedTab == tab) {
            selectedTab = -1;
            animateExpand(false);
            return;
        }

        animateExpand(true);
        selectedTab = tab;
        showPanel(tab);
    }

    /**
     * Accepts the adapter type codes as well as tab indices: 4 opens the near panel like 1, and 5
     * opens the filter panel like 3.
     */
    private void showPanel(int tab) {

        if (classifyPanel == null || nearPanel == null || sortPanel == null || filterPanel == null)
            return;

        switch (tab) {
            case 0:
                classifyPanel.setVisibility(View.VISIBLE);
                nearPanel.setVisibility(View.GONE);
                sortPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                setTabChecked(classifyTab, true);
                break;
            case 1:
            case 4:
                classifyPanel.setVisibility(View.GONE);
                nearPanel.setVisibility(View.VISIBLE);
                sortPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                setTabChecked(nearTab, true);
                break;
            case 2:
                classifyPanel.setVisibility(View.GONE);
                nearPanel.setVisibility(View.GONE);
                sortPanel.setVisibility(View.VISIBLE);
                filterPanel.setVisibility(View.GONE);
                setTabChecked(sortTab, true);
                break;
            case 3:
            case 5:
                classifyPanel.setVisibility(View.GONE);
                nearPanel.setVisibility(View.GONE);
                sortPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
                setTabChecked(filterTab, true);
                break;
        }

    }

    /**
     * Only classify (0), sort (2) and circle (4) picks update a tab, post an event and close the
     * panel. A near-group pick (1) only switches the circle list and prefix, and a condition pick
     * (3) only records its id and label until OK.
     */
    @Override
    public void onFilterSelected(int type, String selectedText, int selectedId, Classify classify) {
        switch (type) {
            case 0:
                updateTab(classifyTab, type, selectedText, selectedId + "");
                hideExpandView();
                break;
            case 1:
                if (selectedText.equals("附近")) {
                    nearTypePrefix = "0|";
                } else {
                    nearTypePrefix = "2|";
                }
                nearCircles.clear();
                nearCircles.addAll(classify.getListNear());
                nearCircleAdapter.notifyDataSetChanged();
                break;
            case 2:
                updateTab(sortTab, type, selectedText, selectedId + "");
                hideExpandView();
                break;
            case 3:
                conditionPrefix = selectedId + "";
                filterTab.setText(selectedText);
                break;
            case 4:
                // Unchecks every circle in every group, so only one circle stays selected across
                // groups. The picked circle is then checked and sent with the current group
                // prefix, for example "0|1000" for the 1 km option.
                for (int k = 0; k < filterData.getListNear().size(); k++) {
                    Classify areaClassify = (Classify) filterData.getListNear().get(k);
                    for (int v = 0; v < areaClassify.getListNear().size(); v++) {
                        if (((Classify) areaClassify.getListNear().get(v)).isCheck()) {
                            ((Classify) areaClassify.getListNear().get(v)).setCheck(false);
                        }
                    }
                }
                nearAdapter.notifyDataSetChanged();
                classify.setCheck(true);
                updateTab(nearTab, type, selectedText, nearTypePrefix + selectedId);
                hideExpandView();
                break;
        }


    }

    /**
     * An empty label changes nothing and posts nothing, so the filter fields keep their previous
     * values.
     */
    private void updateTab(RadioButton tab, int radioType, String label, String value) {
        if (tab == null) {
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            tab.setText(label);
            postFilterChange(new FilterChangeEvent(getFilterTag(), radioType, label, value));
        }
    }

    private void resetTabs() {
        setTabChecked(classifyTab, false);
        setTabChecked(nearTab, false);
        setTabChecked(sortTab, false);
        setTabChecked(filterTab, false);
    }

    /**
     * Loads a fresh arrow drawable on each call. A checked tab uses the theme colour and the up
     * arrow; an unchecked tab uses dark text and the down arrow.
     */
    private void setTabChecked(RadioButton tab, boolean checked) {
        Drawable drawable = null;
        if (checked) {
            tab.setTextColor(getContext().getResources().getColor(R.color.app_theme));
            drawable = getContext().getResources().getDrawable(R.drawable.icon_up);
        } else {
            tab.setTextColor(getContext().getResources().getColor(R.color.black_222222));
            drawable = getContext().getResources().getDrawable(R.drawable.icon_down);
        }
        drawable.setBounds(0, 0, Math.round(getResources().getDimension(com.solririo.customer.R.dimen.x25)), Math.round(getResources().getDimension(com.solririo.customer.R.dimen.y15)));
        tab.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Types 1, 3 and -1 are dropped. Accepted events are applied to the fields before posting, so
     * subscribers can read updated getters and the default-selection flag.
     */
    private void postFilterChange(FilterChangeEvent event) {
        if (!eventsEnabled) {
            return;
        }

        if (event.getType() == 1 || event.getType() == 3 || event.getType() == -1) {// 这些类型不发送筛选事件
            return;
        }

        applyFilterChange(event);
        EventBus.getDefault().post(event);
    }

    /**
     * Types 0 and 2 parse the value as an integer, which works because updateTab builds those
     * values from numeric ids. Type 4 stores the whole prefixed string.
     */
    private void applyFilterChange(FilterChangeEvent event) {

        int filterType = event.getType();

        String value = event.getValue();

        String strName = event.getName();

        if (filterType == 1 || filterType == 3 || filterType == -1) {
            return;
        }

        switch (filterType) {
            case 0:
                shopTypeId = Integer.parseInt(value);
                break;
            case 1:
            case 3:
                return;
            case 2:
                sortType = Integer.parseInt(value);
                break;
            case 4:
                areaCode = (getFilterTag().equals(searchActivityTag) && "智能范围".equals(strName)) ? "-1" : value;
                break;
            case 5:
                condition = value;
                break;
        }

        // The flag ignores shopTypeId, so a classify change alone still counts as a default
        // selection.
        event.setDefaultSelection(isDefaultSelection());
    }

    /**
     * Delivered on the main thread. Only a filter-enabled instance whose normalized tag equals the
     * event's tag opens the requested tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterClick(FilterClickEvent event) {

        if (!filterEnabled || !getFilterTag().equals(event.getTag())) {
            return;
        }

        onTabSelected(event.getTab());
    }

    /**
     * Posts only when filtering is disabled, the same case in which onTabSelected calls it.
     */
    protected void postFilterClick(FilterClickEvent event) {
        if (!filterEnabled) {
            EventBus.getDefault().post(event);
        }
    }

    public void setFilterTag(String tag) {
        filterTag = tag;
    }

    /**
     * Every event is tagged with this normalized form, and onFilterClick compares against it.
     */
    public String getFilterTag() {
        return FilterTagHelper.normalize(filterTag);
    }

    /**
     * Tab labels reset even when filtering is disabled. With filtering, it restores the defaults,
     * checks the first entry of each list and the smart-range circle, and refills nearCircles. It
     * then always posts a condition "0" change and saves that state as the snapshot.
     */
    public void reset() {

        setTabTexts("分类", "附近", "排序", "筛选");

        if (!filterEnabled) {
            return;
        }

        shopTypeId = -1;
        areaCode = "-1";
        sortType = 0;
        condition = "0";

        if (!filterEnabled) {
            return;
        }

        List<Object> listClassifys = filterData.getListClassifys();
        for (int i = 0; i < listClassifys.size(); i++) {
            Classify classify = (Classify) listClassifys.get(i);
            classify.setCheck(i == 0);
        }

        List<Object> listNear = filterData.getListNear();
        for (int j = 0; j < listNear.size(); j++) {
            Classify classify = (Classify) listNear.get(j);
            classify.setCheck(false);
            for (int k = 0; k < classify.getListNear().size(); k++) {
                Classify circleClassify = (Classify) classify.getListNear().get(k);
                circleClassify.setCheck(false);
            }
        }
        // Index 0 is the nearby group built by getNearData, and its first option is smart range.
        Classify classify = (Classify) listNear.get(0);
        classify.setCheck(true);
        Classify circleClassify = (Classify) classify.getListNear().get(0);
        circleClassify.setCheck(true);

        List<Object> listSort = filterData.getListSort();
        for (int m = 0; m < listSort.size(); m++) {
            Classify classify2 = (Classify) listSort.get(m);
            classify2.setCheck(m == 0);
        }

        classifyAdapter.notifyDataSetChanged();

        nearAdapter.notifyDataSetChanged();
        nearCircles.clear();
        nearCircles.addAll(classify.getListNear());
        nearCircleAdapter.notifyDataSetChanged();

        sortAdapter.notifyDataSetChanged();

        resetConditions(false);

        saveConditionState();
    }

    /**
     * The first main condition is the all-shops entry with id 0, matching conditionPrefix "0".
     * With isClearSelect true, the change is posted only if a non-zero condition was applied; with
     * false, it is always posted.
     */
    private void resetConditions(Boolean isClearSelect) {

        int clen = filterData.getListComdition().size();
        for (int i = 0; i < clen; i++) {
            if (i == 0) {
                ((Classify) filterData.getListComdition().get(i)).setCheck(true);
            } else {
                ((Classify) filterData.getListComdition().get(i)).setCheck(false);
            }
        }

        int chlen = filterData.getListchildComdition().size();
        for (int j = 0; j < chlen; j++) {
            ((Classify) filterData.getListchildComdition().get(j)).setCheck(false);
        }

        conditionAdapter.notifyDataSetChanged();
        childConditionAdapter.notifyDataSetChanged();
        filterTab.setText("筛选");
        conditionPrefix = "0";

        if (isClearSelect) {
            if (!"0".equals(condition)) {
                postFilterChange(new FilterChangeEvent(getFilterTag(), 5, filterTab.getText().toString(), "0"));
            }
        } else {
            postFilterChange(new FilterChangeEvent(getFilterTag(), 5, filterTab.getText().toString(), "0"));
        }
    }

    /**
     * A null sType throws when it is unboxed into shopTypeId. Only the classify check state is
     * updated, and its adapter is not notified. Area, sort and condition keep their current
     * values.
     */
    public void restoreState(Integer sType, String sClassify, String sNear, String sSort, String sFilter) {
        setTabTexts(sClassify, sNear, sSort, sFilter);
        shopTypeId = sType;
        setClassifyChecked(sType);
    }

    /**
     * Null or empty texts leave a tab unchanged. Exceptions are caught because the tab fields stay
     * null when the view is in edit mode.
     */
    public void setTabTexts(String sClassify, String sNear, String sSort, String sFilter) {
        try {
            if (!TextUtils.isEmpty(sClassify)) {
                classifyTab.setText(sClassify);
            }
            if (!TextUtils.isEmpty(sNear)) {
                nearTab.setText(sNear);
            }
            if (!TextUtils.isEmpty(sSort)) {
                sortTab.setText(sSort);
            }
            if (!TextUtils.isEmpty(sFilter)) {
                filterTab.setText(sFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the entry whose id matches and unchecks the rest. -1 selects the all-shops entry, and
     * an unknown id leaves nothing checked.
     */
    private void setClassifyChecked(int sType) {
        try {
            if (filterData == null) {
                return;
            }

            List<Object> listClassifys = filterData.getListClassifys();
            for (int i = 0; i < listClassifys.size(); i++) {
                Classify classify = (Classify) listClassifys.get(i);
                if (classify.getId() == sType) {
                    classify.setCheck(true);
                } else {
                    classify.setCheck(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when all four fields hold their initial values.
     */
    public boolean isDefaultFilter() {
        return shopTypeId == -1 && areaCode.equals("-1") && sortType == 0 && condition.equals("0");
    }

    @Override
    public int getSort() {
        return sortType;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public int getShopTypeId() {
        return shopTypeId;
    }

    @Override
    public String getCondition() {
        return condition;
    }

    /**
     * Same as isDefaultFilter except shopTypeId, which is not compared.
     */
    private boolean isDefaultSelection() {
        return "-1".equals(areaCode) && sortType == 0 && "0".equals(condition);
    }

    /**
     * The saved main id is the first checked condition. If none is checked, the previous
     * conditionCheckedId is kept. Child states are stored by id in a cleared map.
     */
    private void saveConditionState() {
        try {
            if (filterData == null) {
                return;
            }

            selectedConditionText = filterTab.getText().toString();

            if (!ListUtils.isEmpty(filterData.getListComdition()))
                for (int i = 0; i < filterData.getListComdition().size(); i++) {
                    Classify classify = (Classify) filterData.getListComdition().get(i);
                    if (classify.isCheck()) {
                        conditionCheckedId = classify.getId();
                        break;
                    }
                }

            if (childCheckStates == null)
                childCheckStates = new HashMap<>();
            else
                childCheckStates.clear();

            if (!ListUtils.isEmpty(childConditions))
                for (int i = 0; i < childConditions.size(); i++) {
                    Classify classify1 = (Classify) childConditions.get(i);
                    childCheckStates.put(classify1.getId(), classify1.isCheck());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the default filter label when no text was saved. Children absent from the map
     * keep their state; if no snapshot exists, every child is unchecked.
     */
    private void restoreConditionState() {
        try {
            if (filterData == null) {
                return;
            }
            if (!TextUtils.isEmpty(selectedConditionText))
                filterTab.setText(selectedConditionText);
            else
                filterTab.setText("筛选");

            conditionPrefix = conditionCheckedId + "";
            if (!ListUtils.isEmpty(filterData.getListComdition())) {
                for (int i = 0; i < filterData.getListComdition().size(); i++) {
                    Classify classify = (Classify) filterData.getListComdition().get(i);
                    if (classify.getId() == conditionCheckedId)
                        classify.setCheck(true);
                    else
                        classify.setCheck(false);
                }
                if (conditionAdapter != null)
                    conditionAdapter.notifyDataSetChanged();
            }

            if (!ListUtils.isEmpty(childConditions)) {
                if (childCheckStates != null) {
                    for (int i = 0; i < childConditions.size(); i++) {
                        Classify classify1 = (Classify) childConditions.get(i);
                        if (childCheckStates.containsKey(classify1.getId())) {
                            classify1.setCheck(childCheckStates.get(classify1.getId()));
                        }
                    }
                } else {
                    for (int i = 0; i < childConditions.size(); i++) {
                        Classify classify1 = (Classify) childConditions.get(i);
                        if (classify1.isCheck()) {
                            classify1.setCheck(false);
                        }
                    }
                }
                if (childConditionAdapter != null)
                    childConditionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The EventBus subscription follows window attachment, so onFilterClick receives events only
     * while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expanding animates the top padding from -expandHeight to 0 over 300 ms, and collapsing runs
     * the reverse. For example, a 600 px panel moves from -600 to 0. The panel becomes visible at
     * the start of an expand and the mask appears at its end. A collapse hides the mask first and
     * sets the panel to GONE at the end, which triggers the layout listener that resets the tabs.
     */
    private void animateExpand(final Boolean isExpand) {

        int startValue = -expandHeight;
        int endValue = 0;

        if (!isExpand) {
            endValue = startValue;
            startValue = 0;
        }

        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                expandView.setPadding(0, value, 0, 0);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isExpand)
                    expandView.setVisibility(View.VISIBLE);
                else
                    bottomMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isExpand)
                    expandView.setVisibility(View.GONE);
                else
                    bottomMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(300);
        animator.start();
    }

}
