/*
 * Supplies AdverNotice items to JDAdverView, which calls getView to inflate an item view and
 * setItem to fill it. Type 0 uses R.layout.item with the title and url texts and a click that
 * opens a web page or a shop. Type 1 uses R.layout.item_activity with an icon and the title. The
 * list is fixed in the constructor, which rejects null or empty data.
 */
package com.solririo.customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.pojo.AdverNotice;

import java.util.List;

public class JDViewAdapter  {

	private BasicActivity context;
	private List<AdverNotice> mDatas;
	private int type;

	public JDViewAdapter(BasicActivity context,List<AdverNotice> mDatas,int type) {
		this.context = context;
		this.mDatas = mDatas;
		this.type = type;
		// Callers must pass a non-empty list or catch this RuntimeException.
		if (mDatas == null || mDatas.isEmpty()) {
			throw new RuntimeException("nothing to show");
		}
	}

	
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public AdverNotice getItem(int position) {
		return mDatas.get(position);
	}

	@SuppressLint("InflateParams") 
	public View getView(JDAdverView parent) {
		if (type==0) {
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.item, null);
		}else{
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, null);
		}
	}

	public void setItem(View view, final AdverNotice data) {
		if (type==0) {
			TextView tv = (TextView) view.findViewById(R.id.title);
			tv.setText(data.getTitle());
			TextView tag = (TextView) view.findViewById(R.id.tag);
			tag.setText(data.getUrl());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击跳转web或者首页商家信息
					if (data.getUrl()!=null) {
						Intent it = new Intent(context, WebViewActivity.class);
						it.putExtra("title", data.getTitle());
						it.putExtra("url", data.getUrl());
						context.startActivity(it);
					}else if(data.getShopId()!=null&&data.getShopId()>0){
						Intent it = new Intent(context, ShopActivity.class);
						it.putExtra("shopid", data.getShopId());
						context.startActivity(it);
					}
				}
			});
		}else if (type==1) {
			ImageView mIcon=(ImageView)view.findViewById(R.id.activity_icon);
			TextView mContent=(TextView)view.findViewById(R.id.activity_content);
			// The icon's size is set from the x46 and y46 dimensions, replacing whatever the
			// layout gave it.
			LinearLayout.LayoutParams mIconParams=new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x46),
					context.getResources().getDimensionPixelOffset(R.dimen.y46));
			mIcon.setLayoutParams(mIconParams);
			mIcon.setImageResource(data.getIcon());
			mContent.setText(data.getTitle());
		}
	}
}
