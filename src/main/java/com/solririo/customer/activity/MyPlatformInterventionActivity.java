/*
 * Collects a complaint about one order: the user picks a reason tag from cached directory entries,
 * types a description, and the request is sent to the platform. initViews reads the order number
 * and id from the launching intent, builds the tag list and preselects the first tag, and
 * onItemClick keeps selectedTagName in step with the highlighted row. commitEvent and submit each
 * guard one input before the request goes out. onResult closes the screen and broadcasts an
 * InterventionEvent only when the response reports success.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.TagAdapter;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.OrderInterventionResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.event.InterventionEvent;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.util.DirectoryCache;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.pojo.SysDirectory;
import com.solririo.customer.pojo.Tag;
import com.solririo.customer.ui.listview.ListViewInScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请平台介入
 */
public class MyPlatformInterventionActivity extends BaseActivity3 implements AdapterView.OnItemClickListener, ResultCallback<OrderInterventionResult> {

    @ViewInject(R.id.ac_platform_order_num_tv)
    TextView orderNumText;


    @ViewInject(R.id.activity_platform_listview)
    ListViewInScrollView listView;

    @ViewInject(R.id.ac_platform_content_edt)
    EditText contentEdit;

    @ViewInject(R.id.ac_platform_length_tv)
    TextView lengthText;

    private String orderNum;//订单编号
    private Integer orderId;//订单id

    private List<Tag> tags;
    private TagAdapter adapter;
    private String selectedTagName;//选中的标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_platform_intervention);
    }

    @Override
    protected void initViews() {
        ViewUtils.inject(this);
        setTitleText("申请平台介入");
        //订单编号
        orderNum = getIntent().getExtras().getString("orderNum", "");
        // orderId defaults to 0 when the extra is absent, and submit later sends it as a string,
        // so "0" would be posted in that case.
        orderId = getIntent().getExtras().getInt("orderId", 0);
        orderNumText.setText(orderNum);

        tags = toTags(DirectoryCache.getDirectories(this));


        contentEdit.addTextChangedListener(new CountWatcher(lengthText));

        adapter = new TagAdapter(MyPlatformInterventionActivity.this, tags, 0);
        listView.setAdapter(adapter);
        // Preselecting row 0 gives selectedTagName a value before any click; with no directories
        // it stays null and commitEvent will not submit.
        if (!ArrayUtils.isEmpty(tags)) {
            adapter.setSelectedPosition(0);
            selectedTagName = ((Tag) adapter.getItem(0)).getName();
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * Wraps each directory's item value in a Tag, keeping the directories' order; the capacity of
     * 3 is only an initial size and the list grows for more entries.
     */
    private List<Tag> toTags(List<SysDirectory> directories) {
        List<Tag> tags = new ArrayList<Tag>(3);
        for (SysDirectory directory : directories) {
            tags.add(new Tag(directory.getItemValue()));
        }
        return tags;
    }

    public void submit() {
        String content = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            showToast("请输入描述");
            return;
        }

        // Reads the current text and selected tag at call time, so onRetry resends whatever is on
        // screen at that moment.
        InterventionRequest.submit(this, orderId.toString(), selectedTagName, content, this);
    }

    /**
     * Does nothing, with no toast, when no tag name is set, for example when the tag list was
     * empty; the description check only runs after this in submit.
     */
    public void commitEvent(View view) {
        if (!TextUtils.isEmpty(selectedTagName)) {
            submit();
        }
    }

    @Override
    public void onRetry() {
        submit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        selectedTagName = ((Tag) adapter.getItem(position)).getName();
        // Redraws the rows so the highlight moves to the newly selected position.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows how many of the 140 characters are still left.
     */
    class CountWatcher implements TextWatcher {

        TextView countView;

        public CountWatcher(TextView countView) {
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            int ENABLE_WORDS = 140;
            // Counts the trimmed text, so outer spaces are free: "  hello " gives 140 - 5 = 135,
            // shown as 还能输入135个字; nothing caps the value, so it turns negative past 140
            // characters.
            int enableCount = ENABLE_WORDS - editable.toString().trim().length();
            String count = "还能输入" + enableCount + "个字";
            countView.setText(count);

        }
    }

    @Override
    public void onResult(OrderInterventionResult result, int requestCode) {
        if (result.isOK()) {
            showToast(result.getMsg());
            // The event is posted and the screen closed only on success; a failure shows the
            // message and leaves the input in place for another try.
            EventBus.getDefault().post(new InterventionEvent(result.getData(), null));
            finish();
        } else {
            try {
                showToast(result.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
