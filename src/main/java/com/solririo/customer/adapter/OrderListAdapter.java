/*
 * Binds each OrdersDTO to an order-list row. Each row shows the shop logo and name, the creation
 * time, a de-duplicated dish summary with the actual price, a status label, up to three action
 * buttons and a delete button. convert fills the row, then calls setOrderFood and initOrderState.
 * initOrderState picks button labels and colors from the order state, and its click handlers
 * switch on that same state to pay through the injected face, open refund, detail, statement,
 * comment or shop screens, or refill the cart through ShopCartMgr. Cancel and delete go to
 * OrderApi after a confirm dialog: a cancel success posts an OrderListEvent, while a delete
 * success removes the order from mDatas locally.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.activity.CommentActivity;
import com.solririo.customer.activity.OrderDetailActivity;
import com.solririo.customer.activity.RefundActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.StatementDetailActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.OrderListPay2FragFace;
import com.solririo.customer.mgr.OrderState;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.MerchantShop;
import com.solririo.customer.pojo.dto.OrderGoodsDTO;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.CheckOverSizeTextView;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.dailog.PhoneDalog;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: OrderListAdapter
 * @Description: 订单列表适配器
 */
public class OrderListAdapter extends ExBasicAdapter<OrdersDTO> {

    /**
     * Stores the receiver of pay clicks; until one is set, the pay button of an unpaid order does
     * nothing.
     */
    public void setFace(OrderListPay2FragFace face){
        this.face = face;
    }

    private OrderListPay2FragFace face;


    /**
     * Every row is inflated from item_orderlist and filled in convert.
     */
    public OrderListAdapter(Context context) {
        super(context, R.layout.item_orderlist);
    }


    /**
     * Fills the dish summary and the price. With no goods the summary is cleared and only the
     * price is set.
     */
    @SuppressLint("InflateParams")
    private void setOrderFood(ViewHolder holder, final OrdersDTO order) {
        final CheckOverSizeTextView foodsName=(CheckOverSizeTextView) holder.getView(R.id.order_list_foods);
        TextView foodsPrice=(TextView) holder.getView(R.id.order_list_food_price);;
        List<OrderGoodsDTO> list = order.getOrderGoodsDTO();
        if (null == list || list.size() == 0) {
            // Row views are reused, so an overflow listener left by an earlier order is cleared
            // here; otherwise it could rewrite this row's emptied summary.
            foodsName.setOnOverLineChangedListener(null);
            foodsName.setText("");
            foodsPrice.setText("¥ " + NumFormat.moveEndZero(String.valueOf(order
                    .getActualPrice())));
            return;
        }
        // Names are joined with '+', skipping any name already added: goods A,
        // B, A give "A+B+", and the trailing '+' is cut below.
        String foods="";
        Set<String> addedNames = new HashSet<String>();
        for(int i=0;i<list.size();i++){
            if(addedNames.add(list.get(i).getGoodsName())){
                foods += list.get(i).getGoodsName()+"+";
            }
        }
        // foods is never empty here, because the first item's name is always new to the set; the
        // substring drops the trailing '+'.
        if(!TextUtils.isEmpty(foods)){
            foodsName.setText(foods.substring(0, foods.length() - 1));
            // 菜品名超出显示范围时截断，并追加菜品总数
            foodsName.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                @Override
                public void onChanged(boolean textNumberOverHeight) {

                    String foodsNumber=null;
                    // The count suffix is built only when the order counts more than one item; a
                    // count of 3 gives "...等3件菜品", 8 characters, and a count of 1 leaves
                    // foodsNumber null so nothing is appended.
                    if(order.getOrderGoodsCount()>1){
                        foodsNumber = "..."+"等"+order.getOrderGoodsCount()+"件菜品";
                    }

                    Log.e("KRG","textNumber:"+textNumberOverHeight+foodsName.isTextNumber());
                    // isTextNumber() is used as the number of characters that fit, with -1
                    // skipping the rewrite. On overflow the text is cut so that text plus suffix
                    // fills that limit: with a limit of 20 and the 8-character suffix, the first
                    // 12 characters are kept.
                    if (textNumberOverHeight) {
                        if(foodsName.isTextNumber()!=-1&&!TextUtils.isEmpty(foodsNumber)){
                            String info=foodsName.getText().toString().trim().substring(0, foodsName.isTextNumber()-foodsNumber.length())+foodsNumber;
                            foodsName.setText(info);
                        }
                        // Detaching the listener means the suffix is added at most once; on
                        // overflow this happens even when nothing was rewritten.
                        foodsName.setOnOverLineChangedListener(null);
                    } else {
                        // Without overflow the whole suffix is appended if text plus suffix fits
                        // the limit, otherwise the text is cut as above; while the limit is -1 the
                        // listener stays attached for a later change.
                        if(foodsName.isTextNumber()!=-1){
                            if(!TextUtils.isEmpty(foodsNumber)){
                                if(foodsName.getText().toString().trim().length()+foodsNumber.length()>foodsName.isTextNumber()){
                                    String info=foodsName.getText().toString().trim().substring(0, foodsName.isTextNumber()-foodsNumber.length())+foodsNumber;
                                    foodsName.setText(info);
                                }else{
                                    foodsName.setText(foodsName.getText().toString().trim() + foodsNumber);
                                }
                            }
                            foodsName.setOnOverLineChangedListener(null);
                        }
                    }
                }
            });
        }

        foodsPrice.setText("¥ " + NumFormat.moveEndZero(String.valueOf(order
                .getActualPrice())));
    }

    @Override
    public void convert(ViewHolder holder, final OrdersDTO order, int position) {
        // These placeholders are overwritten: the time a few lines below, and the status by
        // initOrderState through setOrderState.
        holder.setText(R.id.order_list_status, "订单状态");
        holder.setText(R.id.order_list_time, "订单时间");
        ImageView iv= (ImageView) holder.getView(R.id.order_list_shop_icon);
        // The logo URL is requested at the x160/y160 dimension sizes, with shop_img_logo passed
        // for both fallback drawables.
        CommonUtils.setBitmap(mContext,iv,ImageViewUtils.getImageURL(order.getMerchantShop().getLogo(),
                R.dimen.x160, R.dimen.y160),
                R.drawable.shop_img_logo,R.drawable.shop_img_logo);

        holder.setText(R.id.order_list_shop_name, order.getMerchantShop()
                .getShopFullName());

        holder.setText(R.id.order_list_time,
                StringUtils.getTimeFormat(order.getCreateTime()));
        setOrderFood(holder, order);


        initOrderState(holder, order);

        // Listeners are set again on every bind because row views are reused; each closure
        // captures this row's order, so a click acts on the order now shown.
        holder.getView(R.id.order_list_shop_icon).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mBundle.putInt("shopid",order.getMerchantShop().getId());
                        gotoActivity(ShopActivity.class, false, mBundle);
                    }
                });
        holder.getView(R.id.order_list_shop_name).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mBundle.putInt("shopid",order.getMerchantShop().getId());
                        gotoActivity(ShopActivity.class, false, mBundle);
                    }
                });
        // The delete button shows for unpaid, uncommented, complete, commented, canceled,
        // auto-canceled and refunded orders; both branches set visibility because a reused row may
        // carry the other value.
        if(order.getState()==OrderState.ORDER_S_UNPAY
                ||order.getState()==OrderState.ORDER_S_UNCOMMENT
                ||order.getState()==OrderState.ORDER_S_COMPLETE
                ||order.getState()==OrderState.ORDER_S_COMMENTED
                ||order.getState()==OrderState.ORDER_S_CANCELED
                ||order.getState()==OrderState.ORDER_S_AUTOMATICCANCELED
                ||order.getState()==OrderState.ORDER_S_REFUND){
            holder.getView(R.id.order_list_del).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.order_list_del).setVisibility(View.GONE);
        }
        holder.getView(R.id.order_list_del).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Deletion runs only after the user confirms; delete(order) then removes the row
                // once the server agrees.
                HintDialog.showCancelConfirmDlg(mContext,
                        "确认要删除该订单吗？", "", "确认", new HintDialog.HintClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, View v) {
                                delete(order);
                                dialog.dismiss();
                            }
                        }, null);
            }
        });

    }

    /**
     * 设置订单提示状态
     */
    protected void setOrderState(ViewHolder holder, int orderState) {
        TextView orderStatus = (TextView) holder
                .getView(R.id.order_list_status);
        OrderState.setOrderState(orderStatus, orderState);
    }

    /**
     * 设置左边按钮
     */
    protected void setLeftButtonState(ViewHolder holder, String text,
                                      int textColor) {
        Button btn = (Button) holder.getView(R.id.order_list_btn_left);
        // An empty label hides the button; textColor is a color resource id, resolved through the
        // context's resources.
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
            btn.setTextColor(mContext.getResources().getColor(textColor));

        }
    }

    /**
     * 设置右边按钮
     */
    protected void setRightButtonState(ViewHolder holder, String text,
                                       int textColor) {
        Button btn = (Button) holder.getView(R.id.order_list_btn_right);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
            btn.setTextColor(mContext.getResources().getColor(textColor));
        }
    }

    /**
     * 设置中间按钮
     */
    protected void setMidleButtonState(ViewHolder holder, String text) {
        Button btn = (Button) holder.getView(R.id.order_list_btn_mid);
        // Unlike the side buttons, the middle one keeps the layout's text color; only its label
        // and visibility change.
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
        }
    }

    /**
     * Labels default to hidden (empty) left and right buttons and a visible '联系商家' middle button.
     * Each state group below overrides them, and a state not listed keeps these defaults with only
     * the contact button shown.
     */
    protected void initOrderState(ViewHolder holder, final OrdersDTO order) {
        String payText = "";// 左侧按钮
        String payMid = "联系商家";// 中间按钮
        String payText2 = "";// 右侧按钮
        int payTextColor = R.color.font_7c7c7c;// 左侧按钮颜色
        int payTextColor2 = R.color.font_7c7c7c;// 右侧按钮颜色

        switch (order.getState()) {
            case OrderState.ORDER_S_UNPAY:
                // Unpaid: pay on the left in the theme color, cancel on the right.
                payTextColor = R.color.app_theme;
                payText = "支付";
                payText2 = "取消订单";
                break;
            // Paid or awaiting pickup: refund on the left only, contact button kept.
            case OrderState.ORDER_S_PAYD:
            case OrderState.ORDER_S_UNTAKE:
                payText = "退款";
                break;
            // Taken, unused, or merchant refused refund: refund on the left and the voucher-code
            // view on the right.
            case OrderState.ORDER_S_TAKED:
            case OrderState.ORDER_S_UNUSE:
            case OrderState.ORDER_S_MERCHANTREFUSEREFUND:
                payText = "退款";
                payText2 = "查看券码";
                break;
            case OrderState.ORDER_S_UNCOMMENT:
                payTextColor2 = R.color.font_f19c22;
                // Points are the actual price times 10, truncated by the int cast: 12.5 gives 125
                // and 3.99 gives 39; a price of zero or less shows 0.
                if (order.getActualPrice() > 0) {
                    int zero = (int) (order.getActualPrice() * 10);
                    payText2 = "评价得" + zero + "积分";
                } else {
                    payText2 = "评价得0积分";
                }
                payText = "再来一单";
                payMid = "";
                break;
            // Closed orders keep only the reorder button on the right and drop the contact button.
            case OrderState.ORDER_S_CANCELED:
            case OrderState.ORDER_S_REFUND:
            case OrderState.ORDER_S_COMPLETE:
            case OrderState.ORDER_S_COMMENTED:
            case OrderState.ORDER_S_AUTOMATICCANCELED:
                payText2 = "再来一单";
                payMid = "";
                break;
            // Refund applied for or merchant refused: reorder on the right, contact button kept.
            case OrderState.ORDER_S_APPLYFORREFUND:
            case OrderState.ORDER_S_MERCHANTREFUSE:
                payText2 = "再来一单";
                break;
            // Refund pending, running or failed, and the error states: refund progress on the
            // left, reorder on the right, no contact button.
            case OrderState.ORDER_S_MERCHANTCONFIRMATION:
            case OrderState.ORDER_S_REFUNDING:
            case OrderState.ORDER_S_REFUNDFAILED:
            case OrderState.ORDER_S_ERROR:
            case OrderState.ORDER_S_PRICEERROR:
            case OrderState.ORDER_S_MERCHANTERROR:
            case OrderState.ORDER_S_SIGNERROR:
                payText = "退款进度";
                payMid = "";
                payText2 = "再来一单";
                break;
            default:
                break;
        }
        setOrderState(holder, order.getState());
        setLeftButtonState(holder, payText, payTextColor);
        setRightButtonState(holder, payText2, payTextColor2);
        setMidleButtonState(holder, payMid);
        // The click switch covers the same states that got a left label above, so each visible
        // label maps to its action; any other state only toasts.
        holder.getView(R.id.order_list_btn_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The order goes into mBundle under "order" before the switch, so it is in
                        // the bundle whichever branch calls gotoActivity; some branches add
                        // "shopid" or "orderId" as well.
                        mBundle.putSerializable("order", order);
                        switch (order.getState()) {
                            // 支付
                            case OrderState.ORDER_S_UNPAY:

                                // With no face set, the pay click is ignored.
                                if (face != null)
                                    face.ClickPay(order);

                                break;

                            // 退款
                            case OrderState.ORDER_S_PAYD:
                            case OrderState.ORDER_S_UNTAKE:
                            case OrderState.ORDER_S_TAKED:
                            case OrderState.ORDER_S_UNUSE:
                            case OrderState.ORDER_S_MERCHANTREFUSEREFUND:

                                gotoActivity(RefundActivity.class, false, mBundle);
                                break;
                            // 再来一单
                            case OrderState.ORDER_S_UNCOMMENT:
                                // Refills the cart from this order before opening its shop.
                                ShopCartMgr.getInstance().againOrder(order);
                                mBundle.putInt("shopid",
                                        order.getMerchantShop().getId());
                                gotoActivity(ShopActivity.class, false, mBundle);

                                break;
                            // 退款进度
                            case OrderState.ORDER_S_MERCHANTCONFIRMATION:
                            case OrderState.ORDER_S_REFUNDING:
                            case OrderState.ORDER_S_REFUNDFAILED:
                            case OrderState.ORDER_S_ERROR:
                            case OrderState.ORDER_S_PRICEERROR:
                            case OrderState.ORDER_S_MERCHANTERROR:
                            case OrderState.ORDER_S_SIGNERROR:
                                mBundle.putInt("orderId", order.getId());
                                gotoActivity(StatementDetailActivity.class, false, mBundle);
                                break;
                            default:
                                toast("订单状态异常");
                                break;
                        }
                    }
                });

        holder.getView(R.id.order_list_btn_mid).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    // getPhones returns null when the shop or both of its numbers are missing.
                    PhoneDalog.show(mContext, getPhones(order));
                    }
                });

        holder.getView(R.id.order_list_btn_right).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mBundle.putSerializable("order", order);
                        switch (order.getState()) {
                            // 取消订单
                            case OrderState.ORDER_S_UNPAY:

                                // Cancel also goes through a confirm dialog; concel(order) runs
                                // only on confirm.
                                HintDialog.showCancelConfirmDlg(mContext,
                                        "订单取消该订单吗？", "",
                                        new HintDialog.HintClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, View v) {
                                                concel(order);
                                                dialog.dismiss();
                                            }
                                        }, null);

                                break;

                            // 查看券码
                            case OrderState.ORDER_S_TAKED:
                            case OrderState.ORDER_S_UNUSE:
                            case OrderState.ORDER_S_MERCHANTREFUSEREFUND:
                                mBundle.putInt("orderId", order.getId());
                                gotoActivity(OrderDetailActivity.class, false, mBundle);
                                break;
                            // 评价
                            case OrderState.ORDER_S_UNCOMMENT:
                                gotoActivity(CommentActivity.class, false, mBundle);
                                break;
                            // 再来一单
                            case OrderState.ORDER_S_CANCELED:
                            case OrderState.ORDER_S_REFUND:
                            case OrderState.ORDER_S_COMPLETE:
                            case OrderState.ORDER_S_APPLYFORREFUND:
                            case OrderState.ORDER_S_MERCHANTCONFIRMATION:
                            case OrderState.ORDER_S_REFUNDING:
                            case OrderState.ORDER_S_COMMENTED:
                            case OrderState.ORDER_S_REFUNDFAILED:
                            case OrderState.ORDER_S_MERCHANTREFUSE:
                            case OrderState.ORDER_S_ERROR:
                            case OrderState.ORDER_S_PRICEERROR:
                            case OrderState.ORDER_S_MERCHANTERROR:
                            case OrderState.ORDER_S_SIGNERROR:
                            case OrderState.ORDER_S_AUTOMATICCANCELED:
                                ShopCartMgr.getInstance().againOrder(order);

                                mBundle.putInt("shopid",
                                        order.getMerchantShop().getId());
                                gotoActivity(ShopActivity.class, false, mBundle);
                                break;

                            default:
                                toast("订单状态异常");
                                break;
                        }
                    }
                });
    }

    /**
     * Asks OrderApi to cancel by order id. On success it toasts and posts OrderListEvent(true)
     * without editing mDatas, so any list refresh is left to the event's subscribers; on failure
     * it shows the server's msg.
     */
    private void concel(final OrdersDTO order) {
        OrderApi.concelOrder(mContext, order.getId(), new HttpCallBack<BaseResult>() {

            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    toast("订单取消成功");
                    EventBus.getDefault().post(new OrderListEvent(true));
                } else {
                    toast(response.msg);
                }
            }
        });
    }

    /**
     * Deletes by order id. On success the order is removed from mDatas and the list is redrawn
     * here; on failure the server's msg is shown.
     */
    private void delete(final OrdersDTO order) {
        OrderApi.deleteOrder(mContext, order.getId(), new HttpCallBack<BaseResult>() {

            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    toast("订单删除成功");

                    mDatas.remove(order);
                    notifyDataSetChanged();
                } else {
                    toast(response.msg);
                }
            }
        });
    }



    /**
     * Builds the lines for the contact dialog, mobile first and then landline, each with its
     * label. It returns null when the shop is null or both numbers are null or empty; a shop with
     * only a landline gets a one-element array holding the 商家座机 line.
     */
    private String[] getPhones(OrdersDTO order) {

        MerchantShop mMerchantShop= order.getMerchantShop();


        String[] phones=null;
        int number=0;
        String mobile=null;
        String telePhone=null;
        if(mMerchantShop!=null){

            if(mMerchantShop.getMobile()!=null&&mMerchantShop.getMobile().length()>=1){
                number+=1;
                mobile="商家电话："+mMerchantShop.getMobile();
            }
            if(mMerchantShop.getTelephone()!=null&&mMerchantShop.getTelephone().length()>=1){
                number+=1;
                telePhone="商家座机："+mMerchantShop.getTelephone();
            }
            if(number>0){
                phones=new String[number];
                // number is 1 or 2 here; in the one-number case whichever string was set fills
                // slot 0.
                switch (number){
                    case   1:
                        if(mobile!=null)
                            phones[0]=mobile;
                        else
                            phones[0]=telePhone;
                        break;
                    case 2:
                        phones[0]=mobile;
                        phones[1]=telePhone;
                        break;
                }

            }

        }



        return phones;

    }

}
