/*
 * Screen for editing a desk number and handing it back to the calling activity. start launches it
 * for a result, passing the current value under "data". initView pre-fills the field with that
 * value. Tapping OK trims the input, refuses an empty value with a toast, and otherwise returns
 * the value under the same "data" key with RESULT_OK before finishing.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.util.Analytics;

/**
 * 编辑桌号页面
 */
public class DeskNumActivity extends BaseActivity3{
    @ViewInject(R.id.et_nums)
    private EditText numEdit;

    /**
     * The requestCode is passed through unchanged, so the caller's onActivityResult can tell this
     * result apart from others.
     */
    public static void start(Activity context,String data,int requestCode){
        Intent intent = new Intent(context,DeskNumActivity.class);
        intent.putExtra("data",data);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk_num);
    }

    @Override
    public void onReload() {

    }

    @Override
    protected void initView() {
        super.initView();
        // numEdit is filled in by this injection, so the injection has to run before the field is
        // read below.
        ViewUtils.inject(this);
        setTitleText("桌号");
        String data = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            numEdit.setText(data);
            // Places the cursor after the pre-filled text; for "12" that is position 2, so typing
            // appends.
            numEdit.setSelection(data.length());
        }

    }

    @OnClick({R.id.btn_ok})
    public void myclick(View view){
        switch (view.getId()){
            case R.id.btn_ok:
                Analytics.onEvent((Object)this,"保存桌号");
                String deskNum = numEdit.getText().toString().trim();
                // Because the input is trimmed first, a value of only spaces also counts as empty
                // and is rejected.
                if(TextUtils.isEmpty(deskNum)){
                    showToast("桌号不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data",deskNum);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
