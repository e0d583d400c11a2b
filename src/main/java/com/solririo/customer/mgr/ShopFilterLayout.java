/*
 * Builds a four-tab shop filter bar (category, nearby, sort, condition) and, in expand mode, a
 * dropdown of lists under it whose selections become the values returned by the FilterParams
 * getters. Bars are paired through EventBus by normalized filter tag. A non-expand bar turns tab
 * taps into FilterClickEvent posts, and an expand-mode bar with the same tag toggles its dropdown.
 * Choices made in the dropdown pass through postChange, which records the value locally and posts
 * a FilterChangeEvent that the paired non-expand bar uses to update its button text.
 * Condition-panel edits stay provisional until OK or clear, because every hide restores the last
 * snapshot.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.a.ClassifyListAdapter;
import com.solririo.customer.b.FilterState;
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

public class ShopFilterLayout extends FrameLayout implements View.OnClickListener, ClassifyListAdapter.OnFilterItemListener, FilterParams {
    //选择界面
    public MyRadiobutton classifyButton; //分类
    public MyRadiobutton nearButton; //附近
    public MyRadiobutton sortButton; //排序
    public MyRadiobutton conditionButton; //筛选
    /**
     * Holds 0 to 3 for the open panel or -1 for none. togglePanel compares it with the tapped
     * index to choose between closing and switching, and the global-layout listener sets it back
     * to -1 whenever the dropdown becomes GONE.
     */
    private int openIndex = -1;// 当前打开的界面角标
    private View radioContainer1;
    private View radioContainer2;
    private View radioContainer3;
    private View radioContainer4;


    //展开面板
    private LinearLayout classifyPanel;
    private LinearLayout nearPanel;
    private LinearLayout sortPanel;
    private LinearLayout conditionPanel;

    //Adapters
    private ClassifyListAdapter classifyAdapter;
    private ClassifyListAdapter nearAdapter;
    private ClassifyListAdapter circleAdapter;
    private ClassifyListAdapter sortAdapter;
    private ClassifyListAdapter conditionAdapter;

    private ClassifyListAdapter subConditionAdapter;

    //Listview组件
    private ListView classifyList;
    private ListView nearList;
    private ListView circleList;
    private ListView sortList;
    private ListView conditionList;
    private ListView subConditionList;
    private LayoutInflater inflater;
    //TextView组件
    private TextView clearButton;//清除按钮
    private TextView okButton;//确定按钮

    //面板数据Bean
    private Classify classifyData;
    private List<Object> circleItems;
    private List<Object> subConditions;

    /**
     * Condition picked in the panel but not yet confirmed. Case 3 of onOptionSelected sets it, OK
     * joins it with the checked sub-condition ids, and restoreSelections overwrites it from
     * savedConditionId.
     */
    private String conditionType = "0"; //0=全部，1=优惠，2=团购，3=最新，-1=营业中，-2=可预约
    private String savedCondition = "0";

    //商家分类id（-1=全部，其他=具体分类id）
    private int shopTypeId = -1;
    //附近筛选值（-1=全部，其他=模式前缀|id）
    private String areaCode = "-1";
    //排序类型（0=智能排序）
    private int sortType = 0;
    //商家筛选条件（0=全部，1=优惠，2=团购，3=最新，-1=营业中，-2=可预约）
    private String condition = "0";

    /**
     * 当前附近模式前缀：0 附近，2 商圈
     */
    private String nearTypePrefix = "0|";
    /**
     * Snapshot of the checked condition row, taken by saveSelections and reapplied by
     * restoreSelections so a panel closed without OK falls back to the last confirmed row.
     */
    private int savedConditionId = 0;
    /**
     * Snapshot of sub-condition id to checked flag, rebuilt on every save. restoreSelections only
     * touches ids present in it.
     */
    HashMap<Integer, Boolean> savedChecks;

    /**
     * Raw tag. Callers and events use the normalized form from getFilterTag.
     */
    private String filterTag;
    private String savedLabel;
    /**
     * The value -100 means no pending category id is set.
     */
    private int pendingClassifyId = -100;

    /**
     * When true this bar owns the dropdown and reacts to click events; when false it only forwards
     * tab taps and mirrors change events.
     */
    private boolean expandMode;
    /**
     * When false, postChange drops every event, so neither the local filter values nor subscribers
     * see selections.
     */
    private boolean postEvents;
    /**
     * Changes list contents at build time: adds a promotion sort entry and removes the discount
     * condition entry.
     */
    private boolean hasPromotion;
    private View rootView;
    /**
     * Inflated lazily from a ViewStub; stays null until initExpandPanel runs in expand mode.
     */
    private View expandPanel;

    public ShopFilterLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Used for XML inflation. Like the other constructor it builds only the tab bar; the dropdown
     * waits for configure or the first togglePanel.
     */
    public ShopFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setFilterTag(String tag) {
        this.filterTag = tag;
    }

    /**
     * Returns true when no user-selected filters are active.
     */
    public boolean isDefaultFilter() {
        // Values change only through applyFilterValue and resetFilter, so this reports true until
        // a posted change has been recorded.
        return shopTypeId == -1
                && areaCode.equals("-1")
                && sortType == 0
                && condition.equals("0");
    }

    public String getFilterTag() {
        // The outgoing event tag and the subscriber comparison both use this form, so two bars
        // pair only when their normalized tags are equal.
        return FilterTagHelper.normalize(filterTag);
    }

    /**
     * hasPromotion is read only while the lists are built, and initExpandPanel builds them once,
     * so a later call with a different hasPromotion leaves existing lists unchanged. Passing
     * expandMode true builds the dropdown immediately.
     */
    public void configure(boolean expandMode, boolean postEvents, boolean hasPromotion) {
        this.expandMode = expandMode;
        this.postEvents = postEvents;
        this.hasPromotion = hasPromotion;
        initExpandPanel();
    }

    /**
     * Inflates the tab bar and routes taps on both each radio button and its surrounding container
     * to onClick, so either target opens the same panel.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.layout_shop_filter, null);
        addView(rootView);
        // In the layout editor only the inflated layout is shown; the buttons stay null, which
        // setButtonTexts tolerates through its catch.
        if (isInEditMode()) {
            return;
        }
        classifyButton = (MyRadiobutton) rootView.findViewById(R.id.rb_1);
        nearButton = (MyRadiobutton) rootView.findViewById(R.id.rb_2);
        sortButton = (MyRadiobutton) rootView.findViewById(R.id.rb_3);
        conditionButton = (MyRadiobutton) rootView.findViewById(R.id.rb_4);
        radioContainer1 = rootView.findViewById(R.id.ll_shop_select_radioContain1);
        radioContainer2 = rootView.findViewById(R.id.ll_shop_select_radioContain2);
        radioContainer3 = rootView.findViewById(R.id.ll_shop_select_radioContain3);
        radioContainer4 = rootView.findViewById(R.id.ll_shop_select_radioContain4);
        radioContainer1.setOnClickListener(this);
        radioContainer2.setOnClickListener(this);
        radioContainer3.setOnClickListener(this);
        radioContainer4.setOnClickListener(this);
        classifyButton.setOnClickListener(this);
        nearButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        conditionButton.setOnClickListener(this);
        // One drawable instance with fixed bounds serves all four buttons as the closed-state
        // arrow; styleButton later swaps in per-button instances.
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_down);
        drawable1.setBounds(0, 0, Math.round(getResources().getDimension(R.dimen.x25)), Math.round(getResources().getDimension(R.dimen.y15)));
        classifyButton.setCompoundDrawables(null, null, drawable1, null);
        nearButton.setCompoundDrawables(null, null, drawable1, null);
        sortButton.setCompoundDrawables(null, null, drawable1, null);
        conditionButton.setCompoundDrawables(null, null, drawable1, null);
    }

    /**
     * Builds the dropdown at most once. Panel lists are created in a fixed order after
     * classifyData and the shared lists exist, since each init method stores its list into
     * classifyData.
     */
    protected void initExpandPanel() {
        if (!expandMode) {
            return;
        }
        // A ViewStub can be inflated only once, so a second call must not reach findViewById and
        // inflate again.
        if (expandPanel != null) {
            return;
        }
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vs_expand);
        expandPanel = viewStub.inflate();
        expandPanel.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fuxk_settle_black_mark));
        // The cast requires the stub's parent to be a LinearLayout; the panel then fills the
        // parent so the dimmed backdrop covers the content below the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandPanel.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        expandPanel.setLayoutParams(layoutParams);
        expandPanel.setVisibility(View.GONE);

        classifyData = new Classify();
        circleItems = new ArrayList<Object>();
        subConditions = new ArrayList<Object>();
        initClassifyList();
        initNearList();
        initSortList();
        initConditionList();

        // Tapping the dimmed area outside the lists closes the dropdown and discards unconfirmed
        // condition edits through hidePanel.
        expandPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
        // Fires on every layout pass; when the dropdown has become GONE by any route it clears
        // openIndex and restores the closed arrow on all tabs, so the next tap reopens rather than
        // toggling closed.
        expandPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (expandPanel.getVisibility() == View.GONE) {
                    openIndex = -1;
                    resetButtonStyles();
                }
            }
        });
    }

    /**
     * Prepends an all-shops row whose count is the sum of the cached categories' counts, then
     * lists the cached categories. The adapter is built with type 0, which onOptionSelected treats
     * as a category pick.
     */
    protected void initClassifyList() {
        classifyPanel = (LinearLayout) expandPanel.findViewById(R.id.id_classify);
        classifyPanel.setVisibility(View.GONE);
        classifyList = (ListView) classifyPanel.findViewById(R.id.lv);

        final List<Object> listClassify = new ArrayList<Object>();
        final List<Classify> classifies = AppDataCache.getInstance().getClassifies();
        int goodCount = 0;
        if (!ListUtils.isEmpty(classifies)) {
            for (Classify classify : classifies) {
                try {
                    // Counts are strings; one that fails to parse is logged and left out of the
                    // sum, so counts "3", "x" and "4" give a total of 7.
                    goodCount += Integer.parseInt(classify.getCounts());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Classify allShopClassify = new Classify();
        allShopClassify.setTypeName("全部商家");
        // Id -1 is the all-categories value that isDefaultFilter and resetFilter use for
        // shopTypeId.
        allShopClassify.setId(-1);
        allShopClassify.setCheck(true);
        allShopClassify.setCounts(goodCount + "");
        listClassify.add(allShopClassify);

        listClassify.addAll(classifies);

        applyPendingClassify(listClassify);

        classifyData.setListClassifys(listClassify);
        classifyAdapter = new ClassifyListAdapter(getContext(), classifyData.getListClassifys(), 0, this);
        classifyList.setAdapter(classifyAdapter);

    }

    private void applyPendingClassify(List<Object> listClassify) {
        if (pendingClassifyId != -100 && listClassify != null) {
            pendingClassifyId = -100;
            for (int i = 0; i < listClassify.size(); i++) {
                try {
                    if (((Classify) listClassify.get(i)).getId() == pendingClassifyId) {
                        ((Classify) listClassify.get(i)).setCheck(true);
                    } else {
                        ((Classify) listClassify.get(i)).setCheck(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left list holds groups (a distance group plus one group per area), right list holds the
     * children of the selected group. Left picks arrive as type 1, right picks as type 4.
     */
    protected void initNearList() {
        nearPanel = (LinearLayout) expandPanel.findViewById(R.id.id_near);
        nearPanel.setVisibility(View.GONE);
        nearList = (ListView) nearPanel.findViewById(R.id.listView);
        circleList = (ListView) nearPanel.findViewById(R.id.listView2);

        final List<Object> listNear = new ArrayList<Object>();
        Classify fujinClass = new Classify();
        fujinClass.setTypeName("附近");
        fujinClass.setCheck(true);
        fujinClass.setListNear(new ArrayList<Object>());
        // Ids are distances in meters. The smart-range entry and the 5 km entry share 5000, so
        // both post the same value.
        addItem(fujinClass.getListNear(), 5000, "智能范围", true);
        addItem(fujinClass.getListNear(), 500, "500米", false);
        addItem(fujinClass.getListNear(), 1000, "1千米", false);
        addItem(fujinClass.getListNear(), 2000, "2千米", false);
        addItem(fujinClass.getListNear(), 5000, "5千米", false);
        listNear.add(fujinClass);
        List<SysArea> areaLists = AppDataCache.getInstance().getAreas();
        List<SysCircle> circleLists = AppDataCache.getInstance().getCircles();
        // Groups circles under their area by areaId. An area with id 3 and circles 10 and 11
        // becomes a group with children 10 and 11, each with parentId "3"; areas with no circles
        // get an empty child list.
        for (int i = 0; i < areaLists.size(); i++) {
            SysArea area = areaLists.get(i);
            Classify Classify = new Classify();
            Classify.setId(area.getId());
            Classify.setTypeName(area.getName());
            Classify.setListNear(new ArrayList<Object>());
            for (int j = 0; j < circleLists.size(); j++) {
                SysCircle circle = circleLists.get(j);
                if (circle.getAreaId() == area.getId()) {
                    Classify classify1 = new Classify();
                    classify1.setId(circle.getId());
                    classify1.setParentId(circle.getAreaId() + "");
                    classify1.setTypeName(circle.getCircleName());
                    Classify.getListNear().add(classify1);
                }
            }
            listNear.add(Classify);
        }

        classifyData.setListNear(listNear);
        nearAdapter = new ClassifyListAdapter(getContext(), classifyData.getListNear(), 1, this);

        // Seeds the right list with the children of the first checked group, which after this
        // build is the distance group, the only one created checked.
        for (int i = 0; i < classifyData.getListNear().size(); i++) {
            Classify classify = (Classify) classifyData.getListNear().get(i);
            if (classify.isCheck()) {
                circleItems.clear();
                circleItems.addAll(classify.getListNear());
                break;
            }
        }

        // circleItems is the list the right adapter displays; later group picks clear and refill
        // this same list object rather than replacing it, so the adapter keeps showing it.
        circleAdapter = new ClassifyListAdapter(getContext(), circleItems, 4, this);
        nearList.setAdapter(nearAdapter);
        circleList.setAdapter(circleAdapter);

    }

    /**
     * Ids are assigned sequentially, so they depend on hasPromotion. Without promotion
     * nearest-distance is 1; with promotion it is 2 because the promotion entry takes 1. The
     * chosen id becomes sortType.
     */
    protected void initSortList() {
        sortPanel = (LinearLayout) expandPanel.findViewById(R.id.id_sort);
        sortPanel.setVisibility(View.GONE);
        sortList = (ListView) sortPanel.findViewById(R.id.lv);

        final List<Object> listSort = new ArrayList<Object>();
        int index = 0;
        addItem(listSort, index++, "智能排序", true);
        if (hasPromotion) {
            addItem(listSort, index++, "最新特卖", false);
        }
        addItem(listSort, index++, "距离最近", false);
        addItem(listSort, index++, "人气最高", false);
        addItem(listSort, index++, "销量最高", false);
        addItem(listSort, index++, "折扣最低", false);

        classifyData.setListSort(listSort);
        sortAdapter = new ClassifyListAdapter(getContext(), classifyData.getListSort(), 2, this);
        sortList.setAdapter(sortAdapter);

    }

    /**
     * Condition panel: conditions on the left, sub-conditions on the right, plus clear and OK
     * buttons that commit the edits. Picks here are not posted until one of those buttons is
     * pressed.
     */
    protected void initConditionList() {
        conditionPanel = (LinearLayout) expandPanel.findViewById(R.id.id_select);
        conditionPanel.setVisibility(View.GONE);
        conditionList = (ListView) conditionPanel.findViewById(R.id.lv);
        subConditionList = (ListView) conditionPanel.findViewById(R.id.lv2);
        clearButton = (TextView) conditionPanel.findViewById(R.id.clear);
        okButton = (TextView) conditionPanel.findViewById(R.id.ok);
        clearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        final List<Object> listCondition = new ArrayList<Object>();
        addConditionItem(listCondition, "全部商家", 0, true);
        // With hasPromotion the discount condition (id 1) is omitted, so case 3 of
        // onOptionSelected never receives 1 in that mode.
        if (!hasPromotion) {
            addConditionItem(listCondition, "优惠商家", 1, false);
        }
        addConditionItem(listCondition, "团购商家", 2, false);
        addConditionItem(listCondition, "最新商家", 3, false);
        addConditionItem(listCondition, "营业中", -1, false);
        addConditionItem(listCondition, "可预约", -2, false);

        classifyData.setListComdition(listCondition);
        conditionAdapter = new ClassifyListAdapter(getContext(), classifyData.getListComdition(), 3, this);
        if (!ListUtils.isEmpty(classifyData.getListComdition())) {
            // The right list and every later read of sub-conditions use the child list of the
            // first condition row taken here; choosing another condition does not replace it.
            subConditions = ((Classify) classifyData.getListComdition().get(0)).getListComdition();
        }
        subConditionAdapter = new ClassifyListAdapter(getContext(), subConditions, 5, this);
        conditionList.setAdapter(conditionAdapter);
        subConditionList.setAdapter(subConditionAdapter);

    }

    /**
     * Creates one selectable row with the given id, label and checked state and appends it.
     */
    private void addItem(List<Object> listSort, int index2, String typeName, boolean isCheck) {
        Classify classify1 = new Classify();
        classify1.setId(index2);
        classify1.setTypeName(typeName);
        classify1.setCheck(isCheck);
        listSort.add(classify1);
    }

    /**
     * Each condition row gets its own fresh list of the three sub-condition rows with ids 5, 6 and
     * 7, all unchecked.
     */
    private void addConditionItem(List<Object> listCondition, String type, int index2, boolean isCheck) {
        Classify classify = new Classify();
        classify.setCheck(isCheck);
        classify.setTypeName(type);
        classify.setId(index2);
        classify.setListComdition(new ArrayList<Object>());
        addItem(classify.getListComdition(), 5, "满就返", false);
        addItem(classify.getListComdition(), 6, "满就减", false);
        addItem(classify.getListComdition(), 7, "满就赠", false);
        listCondition.add(classify);
    }

    @Override
    public void onClick(View v) {
        // Tab taps toggle panels; clear and OK commit the condition panel; any other view closes
        // the dropdown.
        switch (v.getId()) {
            case R.id.ll_shop_select_radioContain1:
            case R.id.rb_1:
                // The shared FilterState.suppressPost flag is raised only for the synchronous
                // duration of togglePanel and lowered right after.
                FilterState.suppressPost = true;
                togglePanel(0, null);
                FilterState.suppressPost = false;
                break;
            case R.id.ll_shop_select_radioContain2:
            case R.id.rb_2:
                FilterState.suppressPost = true;
                togglePanel(1, null);
                FilterState.suppressPost = false;
                break;
            case R.id.ll_shop_select_radioContain3:
            case R.id.rb_3:
                FilterState.suppressPost = true;
                togglePanel(2, null);
                FilterState.suppressPost = false;
                break;
            case R.id.ll_shop_select_radioContain4:
            case R.id.rb_4:
                FilterState.suppressPost = true;
                togglePanel(3, null);
                FilterState.suppressPost = false;
                break;
            case R.id.clear:
                // Resets the condition state, posts "0" as the condition, then snapshots the reset
                // state so the restore inside hidePanel keeps it rather than reviving older edits.
                resetSelections();
                postChange(new FilterChangeEvent(getFilterTag(), 5,
                        conditionButton.getText().toString(), "0"));

                saveSelections();
                hidePanel();
                return;
            case R.id.ok:
                // Collects checked sub-condition ids as a pipe-separated suffix. With condition
                // "2" and sub-conditions 5 and 7 checked, the posted value is "2|5|7"; with none
                // checked it is just "2".
                String subIds = "";
                for (int i = 0; i < subConditions.size(); i++) {
                    Classify classify = (Classify) subConditions.get(i);
                    subIds += classify.isCheck() ? ("|" + classify.getId()) : "";
                }

                // Saving before hidePanel makes its restore reapply these confirmed choices
                // instead of the previous snapshot.
                saveSelections();
                postChange(new FilterChangeEvent(getFilterTag(), 5,
                        conditionButton.getText().toString(), conditionType + subIds));
                hidePanel();

                savedCondition = conditionType + subIds;
                return;
            default:
                // Type -1 events are dropped in postChange, so this path only closes the dropdown
                // and resets the tab styles.
                postChange(new FilterChangeEvent(getFilterTag(), -1, "", ""));
                resetButtonStyles();

                hidePanel();
                return;
        }
    }

    /**
     * Checks only the first condition row (all shops), unchecks every sub-condition of every row,
     * and resets the label and pending and committed condition strings. Callers save afterwards if
     * the reset must survive the next restore.
     */
    private void resetSelections() {
        int length = classifyData.getListComdition().size();
        for (int i = 0; i < length; i++) {
            Classify classify = (Classify) classifyData.getListComdition().get(i);
            if (i == 0) {
                ((Classify) classifyData.getListComdition().get(i)).setCheck(true);
            } else {
                ((Classify) classifyData.getListComdition().get(i)).setCheck(false);
            }
            int length2 = classify.getListComdition().size();
            for (int j = 0; j < length2; j++) {
                ((Classify) classify.getListComdition().get(j)).setCheck(false);
            }
        }
        conditionAdapter.notifyDataSetChanged();
        subConditionAdapter.notifyDataSetChanged();
        conditionButton.setText("筛选");
        conditionType = "0";
        savedCondition = "0";
    }

    /**
     * Requires the dropdown to have been built; every hide also rolls the condition panel back to
     * its last snapshot.
     */
    public void hidePanel() {
        expandPanel.setVisibility(GONE);
        restoreSelections();
    }

    @Override
    public void onOptionSelected(int type, String showName, int id, Classify classify) {
        switch (type) {
            case 0:
                // 分类
                postChange(new FilterChangeEvent(getFilterTag(), type, showName, id + ""));

                classifyButton.setText(showName);
                break;
            case 1:
                // 附近变化
                if (showName.equals("附近")) {
                    nearTypePrefix = "0|";
                } else {
                    nearTypePrefix = "2|";
                }
                // Choosing a group only swaps the right list and leaves the dropdown open; nothing
                // is posted until a child is picked.
                circleItems.clear();
                circleItems.addAll(classify.getListNear());
                circleAdapter.notifyDataSetChanged();
                return;
            case 2:// 排序
                postChange(new FilterChangeEvent(getFilterTag(), type, showName, id + ""));

                sortButton.setText(showName);
                break;
            case 3:
                // Only ids -2 through 3 update the pending condition; any other id leaves the
                // previous value.
                switch (id) {
                    case -2:
                        conditionType = "-2";
                        break;
                    case -1:
                        conditionType = "-1";
                        break;
                    case 0:
                        conditionType = "0";
                        break;
                    case 1:
                        conditionType = "1";
                        break;
                    case 2:
                        conditionType = "2";
                        break;
                    case 3:
                        conditionType = "3";
                        break;
                }
                conditionButton.setText(showName);
                subConditionAdapter.notifyDataSetChanged();
                return;
            case 4:
                // Unchecks every child in every group before checking the picked one, so only one
                // child is checked across all groups. Picking 1 km under the distance group posts
                // "0|1000"; picking circle 10 under an area posts "2|10".
                nearButton.setText(showName);
                for (int i = 0; i < classifyData.getListNear().size(); i++) {
                    Classify classify1 = (Classify) classifyData.getListNear().get(i);
                    for (int j = 0; j < classify1.getListNear().size(); j++) {
                        if (((Classify) classify1.getListNear().get(j)).isCheck()) {
                            ((Classify) classify1.getListNear().get(j)).setCheck(false);
                        }
                    }
                }
                nearAdapter.notifyDataSetChanged();
                classify.setCheck(true);
                postChange(new FilterChangeEvent(getFilterTag(), type, showName, nearTypePrefix + id));
                break;
            case 5:
                // 子条件在点击确定时提交
                return;

        }
        hidePanel();
    }

    /**
     * In non-expand mode the tap is forwarded as a click event for the paired expand-mode bar. In
     * expand mode it closes all panels, then either closes the dropdown when the same tab is
     * tapped again or opens the tapped panel.
     */
    public void togglePanel(int index, String text) {
        if (!expandMode) {
            postClickRequest(new FilterClickEvent(getFilterTag(), index));
            return;
        }
        // Builds the dropdown on first use, so a bar in expand mode needs no prior configure call
        // to open.
        initExpandPanel();
        classifyPanel.setVisibility(View.GONE);
        nearPanel.setVisibility(View.GONE);
        sortPanel.setVisibility(View.GONE);
        conditionPanel.setVisibility(View.GONE);
        resetButtonStyles();
        if (expandPanel != null) {
        }
        // Leaving the condition panel without OK discards its unconfirmed edits.
        if (openIndex == 3) {
            restoreSelections();
        }
        // Tapping the open tab closes the dropdown; otherwise the new panel opens and its tab gets
        // the selected style.
        if (openIndex == index) {
            openIndex = -1;
            expandPanel.setVisibility(View.GONE);
        } else {
            expandPanel.setVisibility(View.VISIBLE);
            openIndex = index;
            showPanel(index, text);
            if (index == 3) {
                // Opening the condition panel snapshots the current state, so leaving it without
                // OK or clear returns to exactly this state.
                saveSelections();
            }
        }
    }

    public void setButtonTexts(String t0, String t1, String t2, String t3) {
        // Null or empty arguments leave that button's text as it is; exceptions, such as buttons
        // not bound in edit mode, are logged and swallowed.
        try {
            if (!TextUtils.isEmpty(t0)) {
                classifyButton.setText(t0);
            }
            if (!TextUtils.isEmpty(t1)) {
                nearButton.setText(t1);
            }
            if (!TextUtils.isEmpty(t2)) {
                sortButton.setText(t2);
            }
            if (!TextUtils.isEmpty(t3)) {
                conditionButton.setText(t3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClassifyChecked(int classifyId) {
        // Only takes effect once the expand panel has built its lists. Otherwise the call changes
        // nothing.
        if (classifyData != null) {
            List<Object> listClassify = classifyData.getListClassifys();
            for (int i = 0; i < listClassify.size(); i++) {
                Classify classify = (Classify) listClassify.get(i);
                if (classify.getId() == classifyId) {
                    classify.setCheck(true);
                } else {
                    classify.setCheck(false);
                }
            }
        }
    }

    private void showPanel(int index, String text) {
        // Indexes 4 and 5 arrive from change events (nearby child and sub-condition) and map to
        // the nearby and condition tabs. Panels are null in non-expand bars, so there only the
        // text and style change.
        switch (index) {
            case 0:
                if (text != null) {
                    classifyButton.setText(text);
                }
                styleButton(classifyButton, true);
                if (classifyPanel != null) {
                    classifyPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
            case 4:
                if (text != null) {
                    nearButton.setText(text);
                }
                styleButton(nearButton, true);
                if (nearPanel != null) {
                    nearPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (text != null) {
                    sortButton.setText(text);
                }
                styleButton(sortButton, true);
                if (sortPanel != null) {
                    sortPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 5:
                if (text != null) {
                    conditionButton.setText(text);
                }
                styleButton(conditionButton, true);
                if (conditionPanel != null) {
                    conditionPanel.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Resets the tab labels and committed values without posting. In expand mode it also checks
     * the first entry of the category, sort and condition lists and the distance group with its
     * first child, then snapshots the condition state so the next hide keeps the reset.
     */
    public void resetFilter() {
        setButtonTexts("分类", "附近", "排序", "筛选");

        shopTypeId = -1;
        areaCode = "-1";
        sortType = 0;
        condition = "0";

        if (expandMode) {
            initExpandPanel();
            List<Object> listClassify = classifyData.getListClassifys();
            for (int i = 0; i < listClassify.size(); i++) {
                ((Classify) listClassify.get(i)).setCheck(i == 0);
            }
            List<Object> listNearby = classifyData.getListNear();
            for (int i = 0; i < listNearby.size(); i++) {
                Classify classify = (Classify) listNearby.get(i);
                classify.setCheck(false);
                for (int j = 0; j < classify.getListNear().size(); j++) {
                    ((Classify) classify.getListNear().get(j)).setCheck(false);
                }
            }
            // The distance group is always first in the nearby list and its first child is the
            // smart-range entry.
            Classify groupClassify = (Classify) listNearby.get(0);
            groupClassify.setCheck(true);
            ((Classify) groupClassify.getListNear().get(0)).setCheck(true);
            List<Object> listSort = classifyData.getListSort();
            for (int i = 0; i < listSort.size(); i++) {
                ((Classify) listSort.get(i)).setCheck(i == 0);
            }
            resetSelections();
            saveSelections();
        }
    }

    /**
     * Selected tabs use the theme color with the up arrow; unselected ones use the dark color with
     * the down arrow. Both use the same bounds as initViews.
     */
    public void styleButton(RadioButton button, boolean selected) {
        Drawable drawable;
        if (selected) {
            button.setTextColor(getContext().getResources().getColor(R.color.app_theme));
            drawable = getContext().getResources().getDrawable(R.drawable.icon_up);
        } else {
            button.setTextColor(getContext().getResources().getColor(R.color.black_222222));
            drawable = getContext().getResources().getDrawable(R.drawable.icon_down);
        }
        drawable.setBounds(0, 0, Math.round(getResources().getDimension(R.dimen.x25)), Math.round(getResources().getDimension(R.dimen.y15)));
        button.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Also called from the global-layout listener, so every dropdown close restores the closed
     * look on all four tabs.
     */
    public void resetButtonStyles() {
        styleButton(classifyButton, false);
        styleButton(nearButton, false);
        styleButton(sortButton, false);
        styleButton(conditionButton, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a detached bar neither forwards clicks to
        // nor receives events from its partner.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Group picks (1), pending condition picks (3) and close-only events (-1) are neither recorded
     * nor posted. The rest update the local value first, so getters reflect a choice before
     * subscribers see the event.
     */
    protected void postChange(FilterChangeEvent event) {
        if (!postEvents) {
            return;
        }
        if (event.getType() == 1 || event.getType() == 3 || event.getType() == -1) {
            return;
        }
        applyFilterValue(event.getType(), event.getName(), event.getValue());
        EventBus.getDefault().post(event);
    }

    protected void postClickRequest(FilterClickEvent event) {
        // Only non-expand bars forward taps; an expand-mode bar toggles its own dropdown instead.
        if (expandMode) {
            return;
        }
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterClick(FilterClickEvent event) {
        if (!expandMode) {
            return;
        }
        if (!getFilterTag().equals(event.getTag())) {
            return;
        }
        togglePanel(event.getIndex(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterChanged(FilterChangeEvent event) {
        if (expandMode) {
            return;
        }
        if (!getFilterTag().equals(event.getTag())) {
            return;
        }
        showPanel(event.getType(), event.getName());
        resetButtonStyles();
    }

    /**
     * Stores a posted value by type. Category and sort values are parsed as integers, so a
     * non-numeric value throws NumberFormatException; nearby and condition values are kept as
     * composite strings such as "0|1000" or "2|5|7".
     */
    public void applyFilterValue(int type, String key, String value) {
        switch (type) {
            case -1:
            case 1:
            case 3:
                return;
            case 0:
                shopTypeId = Integer.parseInt(value);
                return;
            case 2:
                sortType = Integer.parseInt(value);
                return;
            case 4:
                areaCode = value;
                return;
            case 5:
                condition = value;
                return;
        }
    }

    @Override
    public int getShopTypeId() {
        return shopTypeId;
    }


    @Override
    public String getAreaCode() {
        return areaCode;
    }



    @Override
    public int getSort() {
        return sortType;
    }




    @Override
    public String getCondition() {
        return condition;
    }

    /**
     * Records the condition label, the first checked condition id, and every sub-condition's
     * checked flag. Does nothing before the dropdown is built; any exception is logged and the
     * partial snapshot kept.
     */
    private void saveSelections() {
        try {
            if (classifyData == null) {
                return;
            }
            savedLabel = conditionButton.getText().toString();
            if (!ListUtils.isEmpty(classifyData.getListComdition())) {
                for (int i = 0; i < classifyData.getListComdition().size(); i++) {
                    Classify classify = (Classify) classifyData.getListComdition().get(i);
                    if (classify.isCheck()) {
                        savedConditionId = classify.getId();
                        break;
                    }
                }
            }
            // A fresh map on every save, so ids missing from the current sub-condition list never
            // carry over.
            savedChecks = new HashMap<>();
            if (!ListUtils.isEmpty(subConditions)) {
                for (int i = 0; i < subConditions.size(); i++) {
                    Classify classify = (Classify) subConditions.get(i);
                    savedChecks.put(classify.getId(), classify.isCheck());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the saved condition: the pending type, the label if one was saved, the single
     * checked condition row, and the saved sub-condition flags, then refreshes both adapters.
     */
    private void restoreSelections() {
        try {
            if (classifyData == null) {
                return;
            }
            // The id becomes the pending type as text, so a saved -2 restores conditionType "-2".
            conditionType = String.valueOf(savedConditionId);
            if (!TextUtils.isEmpty(savedLabel)) {
                conditionButton.setText(savedLabel);
            }
            if (!ListUtils.isEmpty(classifyData.getListComdition())) {
                for (int i = 0; i < classifyData.getListComdition().size(); i++) {
                    Classify classify = (Classify) classifyData.getListComdition().get(i);
                    if (classify.getId() == savedConditionId) {
                        classify.setCheck(true);
                    } else {
                        classify.setCheck(false);
                    }
                }
                if (conditionAdapter != null) {
                    conditionAdapter.notifyDataSetChanged();
                }
            }
            if (!ListUtils.isEmpty(subConditions) && savedChecks != null) {
                for (int i = 0; i < subConditions.size(); i++) {
                    Classify classify = (Classify) subConditions.get(i);
                    if (savedChecks.containsKey(classify.getId())) {
                        classify.setCheck(savedChecks.get(classify.getId()));
                    }
                }
                if (subConditionAdapter != null) {
                    subConditionAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
