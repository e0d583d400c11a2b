/*
 * Drives an in-layout filter panel under four tab buttons (category, nearby, sort and filter)
 * rather than a real PopupWindow. Tab clicks go through changeLayout, which shows one section or
 * hides the panel when the open tab is tapped again, with mTag tracking which tab is open. Each
 * section's list uses a HomeClassifyWindowAdapter built in addData, and the adapters report picks
 * back through content(). That method updates the tab labels and the child lists and forwards the
 * chosen ids to the HomeClassifyPopwindowCallBack. The constructor must find every view before
 * addData binds adapters, and the view passed in must hold all the ids it looks up.
 */
package com.solririo.customer.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.adapter.HomeClassifyWindowAdapter;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeClassifyPopwindow implements HomeClassifyWindowAdapter.IHomeClassifyWindowAdapterCallBack, View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;
    public HomeClassifyPopwindowCallBack callBack;
    private View mView;
    public LinearLayout mHomeLinearLayoutH;
    private RadioButton mRadioGroupClassify;
    private RadioButton mRadioGroupNear;
    private RadioButton mRadioGroupSort;
    private RadioButton mRadioGroupSelect;
    /**
     * -1 means no section is open, and 0 to 3 name the open tab. changeLayout compares the
     * requested type with this value to decide whether to show or hide, and the layout listener
     * and dismiss() reset it to -1.
     */
    public int mTag=-1;//控制弹出那个布局
    private LinearLayout mLlinearLayoutWindow;
    private LinearLayout id_classify,id_near,id_sort,id_select;
    private ListView lv1,lv2,lv22,lv3,lv4,lv42;
    private Classify parentClassify;
    private List<Object> childListNear;
    private List<Object> childComdition;
    private HomeClassifyWindowAdapter adapter1;
    private HomeClassifyWindowAdapter adapter2;
    private HomeClassifyWindowAdapter adapter22;
    private HomeClassifyWindowAdapter adapter3;
    private HomeClassifyWindowAdapter adapter4;
    private HomeClassifyWindowAdapter adapter42;
    private TextView clear,ok;
    /**
     * Prefix for a nearby child pick, sent as prefix plus child id with type 4; for example a
     * group other than the one named by the literal and child id 15 give "2|15".
     */
    private String near = "0|";
    /**
     * First segment of the filter string sent on ok. It is set from the picked condition group's
     * id when that id is 0 to 3.
     */
    private String selcect = "0";
    public HomeClassifyPopwindow(Context context,Classify lis,HomeClassifyPopwindowCallBack callBack,View mView){
        this.parentClassify = lis;
        this.context = context;
        this.callBack = callBack;
        this.mView = mView;
        mLlinearLayoutWindow = (LinearLayout) mView.findViewById(R.id.ll_window);
        mLlinearLayoutWindow.setOnClickListener(this);

        //添加window隐藏监听
        mLlinearLayoutWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLlinearLayoutWindow.getVisibility() == View.GONE) {
                    mTag =  -1;
                    // This runs on a later layout pass, after changeClassily has assigned the
                    // radio buttons.
                    setRadioButtonDefualColor();
                }

            }
        });
        // Must run before any call to changeLayout or setRadioButtonDefualColor, since both use
        // the radio button fields assigned here.
        changeClassily();

        id_classify = (LinearLayout) mView.findViewById(R.id.id_classify);
        id_near = (LinearLayout) mView.findViewById(R.id.id_near);
        id_sort = (LinearLayout) mView.findViewById(R.id.id_sort);
        id_select= (LinearLayout) mView.findViewById(R.id.id_select);
        lv1 = (ListView) id_classify.findViewById(R.id.lv);
        lv2 = (ListView) id_near.findViewById(R.id.listView);
        lv22 = (ListView) id_near.findViewById(R.id.listView2);
        lv3 = (ListView) id_sort.findViewById(R.id.lv);
        lv4 = (ListView) id_select.findViewById(R.id.lv);
        lv42 = (ListView) id_select.findViewById(R.id.lv2);
        clear = (TextView) id_select.findViewById(R.id.clear);
        ok = (TextView) id_select.findViewById(R.id.ok);
        clear.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Runs last because it binds adapters to the list views found just above.
        addData();
    }

    //初始化数据
    private void addData() {
        childListNear = new ArrayList<Object>();
        childComdition = new ArrayList<Object>();
        // The third argument is the adapter's type code, which content() receives back: 0
        // category, 1 nearby groups, 4 nearby children, 2 sort, 3 condition groups, 5 condition
        // children.
        adapter1 = new HomeClassifyWindowAdapter(context,parentClassify.getListClassifys(),0,this);
        adapter2 = new HomeClassifyWindowAdapter(context,parentClassify.getListNear(),1,this);
        // Seeds the nearby child list from the first checked group; if none is checked, the child
        // list stays empty and the prefix keeps "0|".
        for (int i = 0;i < parentClassify.getListNear().size();i++){
            Classify classify = (Classify) parentClassify.getListNear().get(i);
            if (classify.isCheck()){
                // The prefix follows the checked group, as when the group is picked in content().
                near = "附近".equals(classify.getTypeName()) ? "0|" : "2|";
                childListNear.clear();
                childListNear.addAll(classify.getListNear());
                break;
            }
        }
        adapter22 = new HomeClassifyWindowAdapter(context,childListNear,4,this);
        adapter3 = new HomeClassifyWindowAdapter(context,parentClassify.getListSort(),2,this);
        adapter4 = new HomeClassifyWindowAdapter(context,parentClassify.getListComdition(),3,this);
        // Seeds the condition child list from the first checked group in the same way; the
        // elements must be Classify or the cast throws.
        for (int i = 0;i < parentClassify.getListComdition().size();i++){
            Classify classify = (Classify) parentClassify.getListComdition().get(i);
            if (classify.isCheck()){
                childComdition.clear();
                childComdition.addAll(classify.getListComdition());
                break;
            }
        }
        adapter42 = new HomeClassifyWindowAdapter(context,childComdition,5,this);

        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);
        lv22.setAdapter(adapter22);
        lv3.setAdapter(adapter3);
        lv4.setAdapter(adapter4);
        lv42.setAdapter(adapter42);
    }

    //操作具体的点击事件
    private void changeClassily(){
        mRadioGroupClassify = (RadioButton) mView.findViewById(R.id.rb_1);
        mRadioGroupNear = (RadioButton) mView.findViewById(R.id.rb_2);
        mRadioGroupSort = (RadioButton) mView.findViewById(R.id.rb_3);
        mRadioGroupSelect = (RadioButton) mView.findViewById(R.id.rb_4);
        mView.findViewById(R.id.view11).setOnClickListener(this);
        mView.findViewById(R.id.view12).setOnClickListener(this);
        mView.findViewById(R.id.view21).setOnClickListener(this);
        mView.findViewById(R.id.view22).setOnClickListener(this);
        mView.findViewById(R.id.view31).setOnClickListener(this);
        mView.findViewById(R.id.view32).setOnClickListener(this);
        mView.findViewById(R.id.view41).setOnClickListener(this);
        mView.findViewById(R.id.view42).setOnClickListener(this);
        mRadioGroupClassify.setOnClickListener(this);
        mRadioGroupNear.setOnClickListener(this);
        mRadioGroupSort.setOnClickListener(this);
        mRadioGroupSelect.setOnClickListener(this);
    }

    //设置头部点击之后要隐藏的布局
    public void setHeadLinearLayout(LinearLayout mHomeLinearLayoutH) {
        this.mHomeLinearLayoutH = mHomeLinearLayoutH;
    }

    //操作展开布局的具体逻辑
    public void changeLayout(int type,String content) {
        // Every section is hidden and every tab reset first, so at most one section and one
        // highlighted tab remain after this call.
        id_classify.setVisibility(View.GONE);
        id_near.setVisibility(View.GONE);
        id_sort.setVisibility(View.GONE);
        id_select.setVisibility(View.GONE);
        setRadioButtonDefualColor();
        if (mHomeLinearLayoutH != null) {
            // Any header layout set through setHeadLinearLayout is recoloured on every call,
            // whether the panel opens or closes.
            mHomeLinearLayoutH.setBackgroundColor(Color.parseColor("#ffff6600"));
        }
        // Tapping the tab that is already open closes the panel instead of reopening it.
        if (mTag == type) {
            //点击之后隐藏
            mTag =  -1;
            mLlinearLayoutWindow.setVisibility(View.GONE);
            LogUtils.e("mTag" + mTag);
            LogUtils.e("mLlinearLayoutWindow.getVisibility()" + mLlinearLayoutWindow.getVisibility());
        }else {
            //显示初始状态布局
            mLlinearLayoutWindow.setVisibility(View.VISIBLE);
            mTag = type;
            LogUtils.e("mTag" + mTag);
            LogUtils.e("mLlinearLayoutWindow.getVisibility()" + mLlinearLayoutWindow.getVisibility());
            switch (type) {
                case 0:
                    // A null content keeps the tab's current label, which is how tab clicks call
                    // this.
                    if (content != null){
                        mRadioGroupClassify.setText(content);
                    }
                    setRadioButtonColor(mRadioGroupClassify,true);
                    id_classify.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (content != null){
                        mRadioGroupNear.setText(content);
                    }
                    setRadioButtonColor(mRadioGroupNear,true);
                    id_near.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (content != null){
                        mRadioGroupSort.setText(content);
                    }
                    setRadioButtonColor(mRadioGroupSort,true);
                    id_sort.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (content != null){
                        mRadioGroupSelect.setText(content);
                    }
                    setRadioButtonColor(mRadioGroupSelect,true);
                    id_select.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    public Classify getParentClassify() {
        return parentClassify;
    }

    public void setParentClassify(Classify parentClassify) {
        this.parentClassify = parentClassify;
    }

    //回调事件
    @Override
    public void content(int type, String content,int id,Classify classify) {
        // With no callback, picks change nothing here, not even the local labels or child lists.
        if (null != callBack){
            switch (type){
                case 0:
                    callBack.content(type,content,id+"");
                    mRadioGroupClassify.setText(content);
                    break;
                case 1:
                    // Picking a nearby group only sets the prefix and swaps the child list;
                    // nothing is sent until a child is picked (type 4).
                    if (content.equals("附近")){
                        near = "0|";
                    }else {
                        near = "2|";
                    }
                    childListNear.clear();
                    childListNear.addAll(classify.getListNear());
                    adapter22.notifyDataSetChanged();
                    break;
                case 2:
                    callBack.content(type,content,id+"");
                    mRadioGroupSort.setText(content);
                    break;
                case 3:
                    // Ids outside 0 to 3 leave the previous value in place.
                    switch (id){
                        case 0:
                            selcect = "0";
                            break;
                        case 1:
                            selcect = "1";
                            break;
                        case 2:
                            selcect = "2";
                            break;
                        case 3:
                            selcect = "3";
                            break;
                    }
                    mRadioGroupSelect.setText(content);
                    // The child list is refilled in place rather than replaced, then its adapter
                    // is told to redraw.
                    childComdition.clear();
                    childComdition.addAll(classify.getListComdition());
                    adapter42.notifyDataSetChanged();
                    break;
                case 4:
                    mRadioGroupNear.setText(content);
                    // Unchecks every child in every nearby group so that only the child checked
                    // just below stays selected.
                    for (int i=0;i<parentClassify.getListNear().size();i++){
                        Classify classify1 = (Classify) parentClassify.getListNear().get(i);
                        for (int j=0;j<classify1.getListNear().size();j++){
                            if (((Classify)classify1.getListNear().get(j)).isCheck()){
                                ((Classify)classify1.getListNear().get(j)).setCheck(false);
                            }
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    classify.setCheck(true);
                    // The id sent is the prefix plus the child id, for example "0|" with id 3
                    // gives "0|3".
                    callBack.content(type,content,near + id);
                    break;
            }
        }
    }

    //设置顶部RadioButton字体颜色以及右侧的图标
    public void setRadioButtonColor(RadioButton radioButton, boolean isChecked) {
        Drawable drawable;
        // 被选中
        if (isChecked) {
            radioButton.setTextColor(context.getResources().getColor(R.color.app_theme));
            drawable = context.getResources().getDrawable(R.drawable.icon_up);
        } else {
            radioButton.setTextColor(context.getResources().getColor(R.color.black_222222));
            drawable = context.getResources().getDrawable(R.drawable.icon_down);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, drawable, null);
    }

    //设置颜色的抽取方法
    public void setRadioButtonDefualColor() {
        setRadioButtonColor(mRadioGroupClassify, false);
        setRadioButtonColor(mRadioGroupNear, false);
        setRadioButtonColor(mRadioGroupSort, false);
        setRadioButtonColor(mRadioGroupSelect, false);
    }

    @Override
    public void onClick(View v) {
        // The two views and the radio button of each tab share one branch, so a tap on any of them
        // toggles that tab's section.
        switch (v.getId()){
            case R.id.view11:
            case R.id.rb_1:
            case R.id.view12:
                AppConst.ISTOUCHCLASSIFY = true;
                if (callBack != null){
                    callBack.moveClassifyToHead();
                }
                setRadioButtonDefualColor();
                changeLayout(0,null);
                break;
            case R.id.view21:
            case R.id.rb_2:
            case R.id.view22:
                AppConst.ISTOUCHCLASSIFY = true;
                if (callBack != null){
                    callBack.moveClassifyToHead();
                }
                setRadioButtonDefualColor();
                changeLayout(1,null);
                break;
            case R.id.view31:
            case R.id.rb_3:
            case R.id.view32:
                AppConst.ISTOUCHCLASSIFY = true;
                if (callBack != null){
                    callBack.moveClassifyToHead();
                }
                setRadioButtonDefualColor();
                changeLayout(2,null);
                break;
            case R.id.view41:
            case R.id.rb_4:
            case R.id.view42:
                AppConst.ISTOUCHCLASSIFY = true;
                if (callBack != null){
                    callBack.moveClassifyToHead();
                }
                setRadioButtonDefualColor();
                changeLayout(3,null);
                break;
            // Only unchecks the condition children and redraws; nothing is sent and the panel
            // stays open.
            case R.id.clear:
                for (int i = 0;i < childComdition.size();i ++){
                    Classify classify = (Classify) childComdition.get(i);
                    if (classify.isCheck()){
                        classify.setCheck(false);
                        adapter42.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ok:
                // Builds the filter string from the group segment plus each checked child id; for
                // example selcect "1" with checked ids 4 and 7 gives "1|4|7".
                String str = "";
                for (int i = 0;i < childComdition.size();i ++){
                    Classify classify = (Classify) childComdition.get(i);
                    if (classify.isCheck()){
                        str += "|"+classify.getId();
                    }
                }
                callBack.content(5,"筛选",selcect+str);
                dismiss();
                break;
            // Any other registered view, such as the panel container set up in the constructor,
            // closes the panel and reports type -1 with empty strings.
            default:
                callBack.content(-1,"","");
                setRadioButtonDefualColor();
                dismiss();
                break;
        }
    }

    /**
     * Hiding the panel also makes the layout listener reset the tab colours on the next layout
     * pass.
     */
    public void dismiss(){
        mLlinearLayoutWindow.setVisibility(View.GONE);
        mTag = -1;
    }

    /**
     * Type codes that reach content: 0 and 2 with the picked id, 4 with prefix and id, 5 with the
     * filter string, and -1 on close.
     */
    public interface HomeClassifyPopwindowCallBack{
        void content(int type, String content,String id);
        void moveClassifyToHead();
    }

    @Override
    public void onDismiss() {
        if (null != callBack){
            callBack.content(-1,"","");
            setRadioButtonDefualColor();
        }
    }
}
