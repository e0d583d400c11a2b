/*
 * Shows a full-screen panel of a shop's details: name, rating, discount, starting price, monthly
 * orders, a background picture and grouped promotion rows. getActivities reads a MerchantShopDTO
 * and formats its values. It passes the headline fields to setTitle and adds one row per promotion
 * group through addShopActivitys. Views are looked up once in the constructor, so the data can be
 * filled before or after show. Only the back icon has a click listener, and tapping it dismisses
 * the dialog.
 */
package com.solririo.customer.ui.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.dto.AttachmentDTO;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;

import java.util.List;

public class ShopBackDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ImageView mImageViewBackgroud;
	private SolririoRatingBar mRatingbar;

	public ShopBackDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		setContentView(R.layout.shopbackgroud);
		mContext = context;
		ImageView iv = (ImageView) findViewById(R.id.iv_back);
		mImageViewBackgroud = (ImageView) findViewById(R.id.iv_backgroud);
		mRatingbar = (SolririoRatingBar) findViewById(R.id.ratingbar);
		mRatingbar.setStepSize(0.1f);
		iv.setOnClickListener(this);
		mTitle_merchant_nameTextview=(TextView) findViewById(R.id.title_merchant_name_textview);
		mShop_discountTextview=(TextView) findViewById(R.id.shop_discount_textview);
		mShopPrictstartTextview=(TextView) findViewById(R.id.shop_prictstart_textview);
		mShop_orderform_numberTextview=(TextView) findViewById(R.id.shop_orderform_number_textview);
		mLinearLayoutActivities=(LinearLayout) findViewById(R.id.ll_activities);
		setCancelable(true);

	}

	@Override
	public void show() {
		super.show();
		// Fills the whole screen and animates the panel in from the top, unlike the bottom-up
		// pickers.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = AppConst.mScreenWidth;
		lp.height = BasicApplication.getScreenHeight();
		getWindow().setWindowAnimations(R.style.from_the_up_bottom);
		getWindow().setAttributes(lp);
	}
	private TextView mTitle_merchant_nameTextview;//店名
	private TextView mShop_discountTextview;//折扣
	private TextView   mShopPrictstartTextview;//起步费
	private TextView   mShop_orderform_numberTextview;//月销量
	private LinearLayout   mLinearLayoutActivities;
	/**
	 * Fills the header views; a null title is shown as empty text and a null discount leaves the
	 * discount line blank.
	 */
	private void setTitle(String title,float shopScore,String discount,String circle,int number,String imgurl){

		if(title==null){
			title="";
		}
		mTitle_merchant_nameTextview.setText(title);
		mRatingbar.setRating(shopScore);
		String strdiscount="";
		if(discount==null){
			strdiscount="";
		}else{
			strdiscount="全场"+NumFormat.moveEndZero(discount)+"折起";
		}
		mShop_discountTextview.setText(strdiscount);
		mShopPrictstartTextview.setText(StringUtils.isNull(circle));
		String s = "月售0单";
		if(number==0){
			s = "月售"+number+"单";
		}else{
			s = "月售"+number+"单";
		}
		mShop_orderform_numberTextview.setText(s);
		// The background loads only for a URL longer than ten characters, and loading it also
		// hides the promotion list.
		if(imgurl!=null && imgurl.length()>10){
			CommonUtils.setBitmapNODefaultLoadingImage(mContext,mImageViewBackgroud, ImageViewUtils.getImageURL(imgurl, R.dimen.x900, R.dimen.y1200));
			mLinearLayoutActivities.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Does nothing when map is null. The background comes from the album named "-2": its first
	 * attachment's remote path is used, and the search stops at that album even when it has no
	 * attachments.
	 */
	public void getActivities(MerchantShopDTO map) {
		if(map!=null){
			
			map.setShopName(StringUtils.isNull(map.getShopName()));
			String str = "";
			if(map.getShopName().length()>0){
				str = "（"+map.getShopName()+"）";
			}
			List<AttachmentDTO> list = map.getAlbums();
			String imgurl = null;
			for (int i = 0; i < list.size(); i++) {
				AttachmentDTO attachent=list.get(i);
				if(attachent.getAlbumName().equals("-2")){
					if(attachent.getAttachments().size()>0){
						imgurl=attachent.getAttachments().get(0).getFileRemotePath();
						break;
					}
					break;
				}
			}
			// Without a minimum discount the value stays "10"; otherwise an integer such as 85
			// becomes 85/10.0 = 8.5 and is passed as "8.5".
			String str1 = "10";
			if(map.getMinDiscount()!=null){
				str1 = ((float)map.getMinDiscount().intValue()/10.0)+"";
			}
			// A non-empty shop name is appended to the merchant name in full-width brackets. The
			// discount argument is never null here, so the discount line is always filled.
			setTitle(map.getMerchantName()+str,map.getGeneralScore(),""+str1,StringUtils.isNull("起点￥"+map.getLowMoney()),map.getOrderCounts(),imgurl);
			// Each promotion group keeps a count and a joined text, and addShopActivitys adds a
			// row for a group only when its count is above zero.
			int fan = 0;
			int quan = 0;
			int jian = 0;
			int tui = 0;
			int zeng = 0;
			int xin = 0;
			String sfan = "";
			String squan = "";
			String sjian ="";
			String stui = "";
			String szeng = "";
			String sxin = "";

			// Coupon texts are concatenated with no separator, unlike activities, which
			// setActivityContent joins with a full-width comma.
			if(map.getCoupons()!=null && map.getCoupons().size()>0){
				for(int q=0;q<map.getCoupons().size();q++){
					Coupons coupons = map.getCoupons().get(q);
					if(quan == 0){
						squan = coupons.getCouponsContent();
					}else{
						squan = squan+coupons.getCouponsContent();
					}

					quan++;
				}
			}

			// A refund flag of 1 adds a fixed refund-policy line as the only entry in its group.
			if(map.getRefund() == 1){
				Activity activity = new Activity();
				activity.setActivityContent("商家支持未消费前无条件退款");
				stui = setActivityContent(tui, stui, activity);
				tui++;
			}

			if(map.getActivities()!=null && map.getActivities().size()>0){
				for(int q=0;q<map.getActivities().size();q++){
					// Activity types 101, 100, 102 and 104 feed four separate groups; any other
					// type is skipped.
					Activity activity = map.getActivities().get(q);
					//返利 101
					if(activity.getActivityType().equals("101")){
						sfan = setActivityContent(fan, sfan, activity);

						fan++;
					}
					//满减 100
					else if(activity.getActivityType().equals("100")){
						sjian = setActivityContent(jian, sjian, activity);
						jian ++ ;
					}
					//赠送 102
					else if(activity.getActivityType().equals("102")){
						szeng = setActivityContent(zeng, szeng, activity);
						zeng ++ ;
					}
					else if(activity.getActivityType().equals("104")){
						sxin = setActivityContent(xin, sxin, activity);
						xin ++ ;
					}

				}
			}
			// Rows are appended in a fixed order: refund, type 101, coupons, type 100, type 102,
			// type 104.
			addShopActivitys(mLinearLayoutActivities, tui, stui, R.drawable.icon_tui2);  
			addShopActivitys(mLinearLayoutActivities, fan, sfan, R.drawable.icon_fan);
			addShopActivitys(mLinearLayoutActivities, quan, squan, R.drawable.icon_quan);
			addShopActivitys(mLinearLayoutActivities, jian, sjian, R.drawable.icon_man);
			addShopActivitys(mLinearLayoutActivities, zeng, szeng, R.drawable.icon_zeng);
			addShopActivitys(mLinearLayoutActivities, xin, sxin, R.drawable.icon_new);

		}
	}
	/**
	 * 添加商家活动
	 */
	@SuppressLint("ResourceAsColor")
	private void addShopActivitys(LinearLayout ll_a,int quan,String s,int rid){
		// quan is the group's count; zero or a negative value adds nothing.
		if(quan>0){
			View ll_item = View.inflate(mContext, R.layout.item_activity, null);
			ImageView tv1 = (ImageView) ll_item.findViewById(R.id.activity_icon);
			TextView tv11 = (TextView)ll_item.findViewById(R.id.activity_content);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The left margin is 30 raw pixels, while the text and icon sizes come from dimension
			// resources.
			params.leftMargin = 30;
			tv11.setLayoutParams(params);
	    	//本项内容文字大小
	    	tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.y32));
	        //本项图标样式
	        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.x48), mContext.getResources().getDimensionPixelOffset(R.dimen.y48));
	        tv1Params.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.y15),0,mContext.getResources().getDimensionPixelOffset(R.dimen.y15));

	        tv11.setTextColor(mContext.getResources().getColor(R.color.white));
	        tv1.setLayoutParams(tv1Params);
			tv1.setBackgroundResource(rid);
			tv11.setText(""+s);
			LogUtils.d(""+s);
			tv11.setVisibility(View.VISIBLE);


			// Rows are only ever added and never cleared, so calling getActivities twice shows
			// each group twice.
			ll_a.addView(ll_item);
		}
	}
	
	/**
	 * Adds one activity to a group's text: with count 0 the content replaces the text, otherwise
	 * it is appended after a full-width comma, so "A" followed by "B" gives "A，B".
	 */
	private String setActivityContent(int fan,String sfan,Activity activity){
		if(fan == 0){
			sfan = activity.getActivityContent();
		}else{
			sfan = sfan+"，"+activity.getActivityContent();
		}
		return sfan;
		
	}
}
