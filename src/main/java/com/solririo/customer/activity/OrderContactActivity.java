/*
 * Edits the contact name and mobile number for an order, prefilled from the "name" and "mobile"
 * extras. On confirm both fields are checked. If UserMgr holds no real name yet, the name is first
 * saved through UserApi and UserMgr before goBack(); otherwise goBack() runs at once. goBack()
 * checks the fields again and returns them in a RESULT_OK intent under the same extra keys.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.InputUtils;
import com.solririo.customer.util.StringUtils;

/**
 * 订单联系方式
 */
public class OrderContactActivity extends SimpleActivity {

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_contact);
        setTitle("订单联系方式");
    }


    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        initData();
    }

    protected void initData() {

        String nameString = getIntent().getStringExtra("name");
        String mobileString = getIntent().getStringExtra("mobile");

        if (!TextUtils.isEmpty(nameString)) {
            et_name.setText(nameString);
        }

        if (!TextUtils.isEmpty(mobileString)) {
            et_phone.setText(mobileString);
        }

        // Opens the keyboard on the name field so typing can start at once.
        InputUtils.KeyBoard(et_name, "open");
        et_name.requestFocus();
    }

    @OnClick({R.id.btn_ok, R.id.title_turn_imageview})
    public void myclick(View v) {
        // The keyboard is closed before either branch, so it is down before the screen finishes or
        // a toast appears.
        InputUtils.closeKeybord(this);
        switch (v.getId()) {
            case R.id.title_turn_imageview:
                finish();
                break;
            case R.id.btn_ok:
                String nameString = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(nameString)) {
                    toast("姓名不能为空");
                    return;
                }
                String mobileString = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobileString) || !StringUtils.isMobile(mobileString)) {
                    toast("请输入有效的手机号码");
                    return;
                }
                // Only a user with no stored real name has the entered name saved to the account;
                // a user who already has one keeps it, and the name is just returned to the
                // caller.
                if (TextUtils.isEmpty(UserMgr.getInstance().getRealName())) {
                    changeRealName(nameString);
                } else {
                    goBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates again because it is also reached from the changeRealName callback after the server
     * round trip. The result uses the same "name" and "mobile" keys the screen was opened with.
     */
    protected void goBack() {
        String nameString = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(nameString)) {
            toast("姓名不能为空");
            return;
        }
        String mobileString = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobileString) || !StringUtils.isMobile(mobileString)) {
            toast("请输入有效的手机号码");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", nameString);
        intent.putExtra("mobile", mobileString);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    /**
     * Shows a progress bar, then saves the name on the server. Only on success is the local
     * UserMgr copy updated and the result returned; on failure the server message is shown and the
     * screen stays open.
     */
    protected void changeRealName(final String name) {
        GetProgressBar.getProgressBar(this);
        UserApi.changeRealName(this, name, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    UserMgr.getInstance().changeRealName(name);
                    goBack();
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onTitleLeftClicked() {
        super.onTitleLeftClicked();
    }
}
