/*
 * Binds each merchant shop row: full name, address, a distance shown in 米 below 1000 and in 千米
 * (formatted by StringUtils.getPriceFormat) from 1000 up, and a call icon. Tapping the icon builds
 * labeled phone entries from whichever of the shop's mobile and landline numbers are non-empty and
 * shows them in a PhoneDalog so the user can pick one.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solririo.customer.R;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.dailog.PhoneDalog;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.ViewHolder;

import java.util.List;

public class CouponShopListAdapter extends ExBasicAdapter<MerchantShopDTO> {
	
	public CouponShopListAdapter(Context context, List<MerchantShopDTO> datas) {
        super(context, datas, R.layout.item_coupon_shop_list);
    }

    @Override
    public void convert(ViewHolder holder, final MerchantShopDTO shop, int position) {
    	//店铺名称
        holder.setText(R.id.tv_name, shop.getShopFullName());
        
        //店铺地址
        if (TextUtils.isEmpty(shop.getAddress())) {
        	holder.setText(R.id.tv_addr, "");
        	
        } else {
        	holder.setText(R.id.tv_addr, shop.getAddress());
        }
        holder.setText(R.id.tv_addr, shop.getAddress());
        
        //店铺距离
        if (shop.getDistance() != null) {
        	if (shop.getDistance() < 1000) {
        		holder.setText(R.id.tv_distance, shop.getDistance() + "米");
        	} else {
        		float result = (float) (shop.getDistance() / 1000);
        		holder.setText(R.id.tv_distance, StringUtils.getPriceFormat(result + "") + "千米");
        	}
        	
        } else {
        	holder.setText(R.id.tv_distance, "");
        }
        
        //拨打电话
        holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is reassigned on every bind and captures this row's shop, so a
                // recycled view dials the shop it currently shows.
                call(shop);
            }
        });
    }

    //弹出商家手机、座机供选择拨打
    private void call(MerchantShopDTO shop) {
    	// num counts the non-empty numbers and sizes the array; with only a landline set, num is 1
    	// and phones[0] becomes the landline label followed by the number.
    	int num = 0;
    	String mobile = "商家手机：";
    	String telePhone = "商家座机：";
        if (!TextUtils.isEmpty(shop.getMobile())) {
        	//手机
        	num += 1;
        	mobile += shop.getMobile();
        }
        if (!TextUtils.isEmpty(shop.getTelephone())) {
        	//座机
        	num += 1;
        	telePhone += shop.getTelephone();
        }
        
        String [] phones = new String [num];
        switch (num) {
		case 1:
			if (!TextUtils.isEmpty(shop.getMobile())) {
				phones[0] = mobile;
			} else {
				phones[0] = telePhone;
			}
			break;
		// Both entries are filled only when both numbers are non-empty, and the mobile always
		// comes first.
		case 2:
			phones[0] = mobile;
			phones[1] = telePhone;
			break;
		case 0:
			break;
		}
        // With neither number present the array has length 0 and no dialog is shown.
        if (!ArrayUtils.isEmpty(phones)) {
            PhoneDalog dlgDalog = new PhoneDalog(mContext,phones);
            dlgDalog.show();
        }
    }
}
