/*
 * Bottom sheet listing phone numbers to dial. It has one row per entry in the given array,
 * followed by a support row. That row's number comes from the stored support_tel setting or, when
 * none is stored, from string resources. Each row dials its number through Utils.callPhone, and
 * tapping any listened view cancels the sheet.
 */
package com.solririo.customer.ui.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.pojo.SysSettings;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.Utils;

public class PhoneDalog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private String[] mPhones;
    public PhoneDalog(Context context,String[] phones) {
        super(context,R.style.Dialog_Fullscreen);
        this.mContext = context;
        mPhones = phones;
        init();
    }

    @SuppressLint("NewApi")
	private void init() {
        setContentView(R.layout.dialog_phone);
        // A null or empty array adds no rows, but the support row is still added.
        if(null != mPhones && mPhones.length>0){
        	for (int i = 0; i < mPhones.length; i++) {
        		addItem(mPhones[i],mPhones[i]);
        	}
        }
        DBplayer<SysSettings> mDBplayer = new DBplayer<>(mContext,
                SysSettings.class);
        SysSettings sys = mDBplayer.querySysSetting( "support_tel");
        if(sys!=null){
        	addItem(sys.getSettingValue(),"客服热线："+sys.getSettingValue());
        }else{
        	addItem( mContext.getResources().getString(R.string.customer_phone), mContext.getResources().getString(R.string.customer_phone_title) );
        }
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.phone_view).setOnClickListener(this);
    }
    /**
     * The number is what gets dialed while text is only displayed; for array entries both are the
     * same string.
     */
    protected void addItem(String mobile,String text) {
    	// A number starting with 商家 has its first five characters removed before dialing; the
    	// shown text keeps them.
    	if(mobile.startsWith("商家")){
    		mobile = mobile.substring(5);
    	}
    	final String mobil = mobile;
    	LogUtils.renk(mobile);
        TextView phone = new TextView(mContext);
        phone.setTextAppearance(mContext, R.style.phones_textview_style);
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.y50);
        phone.setPadding(0, padding, 0, padding);
        phone.setText(text);
        phone.setGravity(Gravity.CENTER);
        phone.setTextColor(mContext.getResources().getColor(R.color.font_222222));
        phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.y48));
        phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.callPhone( mContext, mobil);
				
			}
		});
        ((LinearLayout) findViewById(R.id.phones_layout)).addView(phone);
        // Read after addView because the LinearLayout supplies the params there; the width is then
        // widened so the whole row is tappable.
        ViewGroup.LayoutParams params = phone.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        phone.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        // Every id, including the listened phone_view and cancle, falls through to cancel.
        switch (v.getId()) {
            case R.id.phone_view:
            case R.id.cancle:
            default:
                cancel();
                break;
        }
    }
	public static void show(Context context,String[] phones) {
		PhoneDalog dalog = new PhoneDalog(context,phones);
		WindowManager.LayoutParams lp = dalog.getWindow().getAttributes();
		dalog.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
		// Width is taken from AppConst.mScreenWidth and applied before show, so the sheet opens at
		// full width.
		lp.width = AppConst.mScreenWidth;
		dalog.getWindow().setAttributes(lp);        
		dalog.show();
	}
}
