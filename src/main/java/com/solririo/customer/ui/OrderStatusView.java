/*
 * Renders an order's progress as a strip of three steps (left, middle and right), each with a
 * label and an icon, through a single call to setStatus. setStatus maps the order's state to the
 * three step labels and highlights one step. It then returns a separate description string, which
 * the caller must display elsewhere. The child views are looked up once in init from the inflated
 * layout and reused on every call.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.mgr.OrderState;
import com.solririo.customer.pojo.dto.OrdersDTO;

/**
 * 订单状态视图
 */
public class OrderStatusView extends LinearLayout
{
	/**
	 * Kept only to resolve the highlight text color inside setStatus.
	 */
	private Context mContext;
	private TextView mOrderStatusLeftTextView;
	private TextView mOrderStatusMidTextView;
	private TextView mOrderStatusRightTextView;
	private ImageView mOrderStatusLeftImageView;
	private ImageView mOrderStatusMidImageView;
	private ImageView mOrderStatusRightImageView;
	private View mOrderStatusDivideView;

	public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public OrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderStatusView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor calls this, so all view fields are set before setStatus can run. Because
	 * the layout is inflated with this as its root, its children attach directly to this
	 * LinearLayout.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_order_status, this);
		mOrderStatusLeftTextView = (TextView) view.findViewById(R.id.order_status_left_textview);
		mOrderStatusMidTextView = (TextView) view.findViewById(R.id.order_status_mid_textview);
		mOrderStatusRightTextView = (TextView) view.findViewById(R.id.order_status_right_textview);
		mOrderStatusLeftImageView = (ImageView) view.findViewById(R.id.order_status_left_imageview);
		mOrderStatusMidImageView = (ImageView) view.findViewById(R.id.order_status_mid_imageview);
		mOrderStatusRightImageView = (ImageView) view.findViewById(R.id.order_status_right_imageview);
		mOrderStatusDivideView = view.findViewById(R.id.order_status_divide);
	}

	/**
	 * 设置状态
	 * @return 状态描述
	 */
	public String setStatus(OrdersDTO order){
		// These defaults stay empty for any state not listed in the switch. For such a state all
		// three labels are cleared and an empty description is returned.
		String statusDescribe = "";
		String left = "";
		String middle = "";
		String right = "";

		// The same icon and text color mark the current step. Each case applies them to exactly
		// one of the three slots.
		int imageRes = R.drawable.lunch_red;
		int textColor = mContext.getResources().getColor(R.color.font_41a9f1);
		// order must be non-null. Several OrderState constants share a branch by falling through.
		switch (order.getState()) {
			case OrderState.ORDER_S_UNPAY:
				statusDescribe = "请在下单后15分钟内完成支付";
				left = "等待支付";
				middle = "等待接单";
				right = "等待消费";
				mOrderStatusLeftImageView.setImageResource(imageRes);
				mOrderStatusLeftTextView.setTextColor(textColor);
				break;
			// Both the paid state and the awaiting-acceptance state highlight the middle step.
			case OrderState.ORDER_S_PAYD:
			case OrderState.ORDER_S_UNTAKE:
				statusDescribe = "5分钟内商家未接单，将自动取消订单";
				left = "订单已支付";
				middle = "等待接单";
				right = "等待消费";
				mOrderStatusMidImageView.setImageResource(imageRes);
				mOrderStatusMidTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_TAKED:
			case OrderState.ORDER_S_UNUSE:
				statusDescribe = "请在预约用餐时间前到店消费";
				left = "订单已支付";
				middle = "商家已接单";
				right = "等待消费";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_UNCOMMENT:
			case OrderState.ORDER_S_COMPLETE:
				double actualPrice = order.getActualPrice();
				// A positive actual price adds a point count to the description. A zero or
				// negative price falls back to the text without a number.
				if(actualPrice>0){
					int number = (int)actualPrice*10;
					statusDescribe = "完成点评即可获得"+number+"积分";
				}else {
					statusDescribe = "完成点评即可获得积分";
				}
				left = "订单已支付";
				middle = "商家已接单";
				right = "已消费";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			// Cancelled orders show only two steps: the middle label stays empty, and the divider
			// and middle icon are hidden.
			case OrderState.ORDER_S_CANCELED:
				statusDescribe = "订单已取消";
				left = "订单已提交";
				right = "订单已取消";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				mOrderStatusDivideView.setVisibility(View.GONE);
				mOrderStatusMidImageView.setVisibility(View.GONE);
				break;
			case OrderState.ORDER_S_REFUND:
				statusDescribe = "付款项已原路返回您的账户";
				left = "订单已支付";
				middle = "商家已接单";
				right = "已退款";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_APPLYFORREFUND:
				statusDescribe = "24小时内商家未确认，将自动确认退款";
				left = "订单已支付";
				middle = "商家已接单";
				right = "等待确认退款";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			// These seven states all render identically, as a refund in progress.
			case OrderState.ORDER_S_MERCHANTCONFIRMATION:
			case OrderState.ORDER_S_REFUNDING:
			case OrderState.ORDER_S_REFUNDFAILED:
			case OrderState.ORDER_S_ERROR:
			case OrderState.ORDER_S_PRICEERROR:
			case OrderState.ORDER_S_MERCHANTERROR:
			case OrderState.ORDER_S_SIGNERROR:
				statusDescribe = "已付款项会在1-15个工作日内返回您的账户";
				left = "订单已支付";
				middle = "商家已接单";
				right = "退款中";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_COMMENTED:
				statusDescribe = "任何建议欢迎随时联系我们";
				left = "订单已支付";
				middle = "商家已接单";
				right = "已消费";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_MERCHANTREFUSE:
				statusDescribe = "商家未接单，订单支付金额将自动返回原路径";
				left = "订单已支付";
				middle = "商家未接单";
				right = "退款中";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			case OrderState.ORDER_S_MERCHANTREFUSEREFUND:
				// The merchant's refuse reason becomes the description verbatim. A null or empty
				// reason falls back to the fixed text.
				if(order.getRefuseReason()!=null&&!"".equals(order.getRefuseReason())) {
					statusDescribe = order.getRefuseReason();
				}else {
					statusDescribe = "商家拒绝退款";
				}
				left = "订单已支付";
				middle = "商家已接单";
				right = "商家拒绝退款";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				break;
			// Auto-cancelled orders use the same two-step layout as a manual cancel, differing
			// only in the description.
			case OrderState.ORDER_S_AUTOMATICCANCELED:
				statusDescribe = "15分钟内未完成支付，订单已自动取消";
				left = "订单已提交";
				right = "订单已取消";
				mOrderStatusRightImageView.setImageResource(imageRes);
				mOrderStatusRightTextView.setTextColor(textColor);
				mOrderStatusDivideView.setVisibility(View.GONE);
				mOrderStatusMidImageView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// The labels are written after the switch, so every branch, default included, overwrites
		// all three texts.
		mOrderStatusLeftTextView.setText(left);
		mOrderStatusMidTextView.setText(middle);
		mOrderStatusRightTextView.setText(right);
		// The description is not set on any view here; the caller decides where it is shown.
		return statusDescribe;
	}
}
