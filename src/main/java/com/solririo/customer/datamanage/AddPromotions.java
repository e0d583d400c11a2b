/*
 * Fills a LinearLayout with promotion rows and label icons inflated from layouts. The two
 * addpromtion variants share one body. Each builds up to six rows from a placeholder Promotion
 * whose type runs from "100" to "105", picks an icon by type and appends every row to ll_a,
 * whether or not the row is hidden. The variants differ only in which input must be non-empty
 * before any row is built. addpromtion1 trims ll_a back to its first three children and then
 * appends four fixed label icons through addLabel.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Promotion;
import com.solririo.customer.pojo.Shop;

import java.util.HashSet;
import java.util.List;

public class AddPromotions {

    /**
     * Rows are built only when shop and its promotionList are non-null, and the list's contents
     * are not read. With showall false the loop stops after its first pass, so only the type "100"
     * row is added.
     */
    public static void addpromtion(Context context, Shop shop, LinearLayout ll_a, boolean showall, boolean showling) {
        if (shop != null && shop.promotionList != null) {
            for (int i = 0; i < 6; i++) {
                Promotion p = new Promotion();
                p.promotiontitle = "这里展示着各种你想要的活动";
                p.promotiontype = "10" + i;

                View ll_item = View.inflate(context, R.layout.item_activity, null);
                ImageView tv1 = (ImageView) ll_item.findViewById(R.id.activity_icon);
                TextView tv11 = (TextView) ll_item.findViewById(R.id.activity_content);

                // -2 is LayoutParams.WRAP_CONTENT for both width and height, and the 30 px left
                // margin separates the text from the icon.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.leftMargin = 30;
                tv11.setLayoutParams(params);
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.y32));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x48), context
                        .getResources().getDimensionPixelOffset(R.dimen.y48));
                params1.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.y15), 0, context.getResources().getDimensionPixelOffset(R.dimen.y15));
                tv1.setLayoutParams(params1);

                // Of the six types only "100", "102" and "104" get an icon. "102" and "104" rows
                // stay visible only when showling is true, and any other type is added but GONE.
                // So with showall and showling both true, three of the six rows show.
                if (p.promotiontype.equals("100")) {
                    tv1.setBackgroundResource(R.drawable.icon_man);
                } else if (p.promotiontype.equals("102")) {
                    tv1.setBackgroundResource(R.drawable.icon_zeng);
                    if (!showling) {
                        ll_item.setVisibility(View.GONE);
                    }

                } else if (p.promotiontype.equals("104")) {
                    tv1.setBackgroundResource(R.drawable.icon_new);
                    if (!showling) {
                        ll_item.setVisibility(View.GONE);
                    }
                } else {
                    ll_item.setVisibility(View.GONE);
                }
                // Appending "" turns a null title into the text "null" rather than passing null to
                // setText.
                tv11.setText(p.promotiontitle + "");
                ll_a.addView(ll_item);
                if (!showall) {
                    break;
                }
            }
        }
    }

    /**
     * Same row building as addpromtion, but gated on lisp being non-null and non-empty. The
     * Activity entries themselves are not read.
     */
    public static void addpromtion2(Context context, List<Activity> lisp, LinearLayout ll_a, boolean showall, boolean showling) {
        if (lisp != null && lisp.size() != 0) {
            for (int i = 0; i < 6; i++) {
                Promotion p = new Promotion();
                p.promotiontitle = "这里展示着各种你想要的活动";
                p.promotiontype = "10" + i;
                View ll_item = View.inflate(context, R.layout.item_activity, null);
                ImageView tv1 = (ImageView) ll_item.findViewById(R.id.activity_icon);
                TextView tv11 = (TextView) ll_item.findViewById(R.id.activity_content);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.leftMargin = 30;
                tv11.setLayoutParams(params);
                tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.y32));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x48), context
                        .getResources().getDimensionPixelOffset(R.dimen.y48));
                params1.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.y15), 0, context.getResources().getDimensionPixelOffset(R.dimen.y15));
                tv1.setLayoutParams(params1);

                if (p.promotiontype.equals("100")) {
                    tv1.setBackgroundResource(R.drawable.icon_man);
                } else if (p.promotiontype.equals("102")) {
                    tv1.setBackgroundResource(R.drawable.icon_zeng);
                    if (!showling) {
                        ll_item.setVisibility(View.GONE);
                    }
                } else if (p.promotiontype.equals("104")) {
                    tv1.setBackgroundResource(R.drawable.icon_new);
                    if (!showling) {
                        ll_item.setVisibility(View.GONE);
                    }
                } else {
                    ll_item.setVisibility(View.GONE);
                }
                tv11.setText(p.promotiontitle + "");
                ll_a.addView(ll_item);
                if (!showall) {
                    break;
                }
            }
        }
    }

    /**
     * lisp must be non-null, since size() is called on it directly. The first three children of
     * ll_a are kept and everything after them is dropped before the four labels go on. With seven
     * children, indices 6, 5, 4 and 3 are removed, so when ll_a starts with three fixed children,
     * repeated calls leave it at seven.
     */
    public static void addpromtion1(Context context, List<String> lisp, LinearLayout ll_a, boolean showall) {
        if (lisp.size() >= 1) {
            if (ll_a.getChildCount() > 2) {
                // Remove from the end so the indices of the remaining children don't shift
                for (int i = ll_a.getChildCount() - 1; i >= 3; i--) {
                    ll_a.removeViewAt(i);
                }
            }
            HashSet<String> set = new HashSet<String>(lisp);
            set.iterator();
            addLabel(context, ll_a, R.drawable.icon_xin);
            addLabel(context, ll_a, R.drawable.icon_tuan);
            addLabel(context, ll_a, R.drawable.icon_hui);
            addLabel(context, ll_a, R.drawable.icon_fu);
        }
    }

    /**
     * Each label is a freshly inflated view with no parent, so it can be added directly; the
     * drawable passed as id becomes its background.
     */
    private static void addLabel(Context context, LinearLayout ll_a, int id) {
        View v = View.inflate(context, R.layout.item_label, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        tv1.setBackgroundResource(id);
        ll_a.addView(v);
    }
}
