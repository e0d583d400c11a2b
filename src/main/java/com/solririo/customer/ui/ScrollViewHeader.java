/*
 * Header for a pull-to-refresh scroll view. It switches its hint text, arrow and loading animation
 * between three states, and records the top margin the container uses to reveal it. The container
 * calls setState as the pull progresses and updateMargin as the finger moves, then reads back
 * getScrollViewHeaderState and getTopMargin. Setup is skipped in the layout editor, leaving the
 * child views null there.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.customer.R;

public class ScrollViewHeader extends RelativeLayout {

    private final int ROTATE_ANIM_DURATION = 180;

    private TextView refreshTv;
    private TextView refreshTimeTv;
    private ProgressBar refreshProgress;
    private ImageView refreshArrow;
    private ImageView refreshIv;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * Mirrors the topMargin written by updateMargin, so it can be read without casting the layout
     * params.
     */
    private int topMargin = 0;
    private int state = STATE_NORMAL;

    AnimationDrawable anim;

    public ScrollViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public ScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public ScrollViewHeader(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    /**
     * Padding values are in pixels. The background of refreshIv must be an AnimationDrawable; it
     * starts at once and keeps looping, but is visible only while refreshing.
     */
    public void initView(Context context) {
        setPadding(10, 25, 10, 25);

        View view = LayoutInflater.from(context).inflate(R.layout.scrollview_header, this,
                true);

        refreshTv = (TextView) view.findViewById(R.id.refresh_text);
        refreshTimeTv = (TextView) view.findViewById(R.id.refresh_time);
        refreshProgress = (ProgressBar) view.findViewById(R.id.refresh_progress);
        refreshArrow = (ImageView) view.findViewById(R.id.refresh_arrow);
        refreshIv = (ImageView) view.findViewById(R.id.refreshIv);

        anim = (AnimationDrawable) refreshIv.getBackground();
        anim.start();
    }

    public void setState(int state) {
        // Repeated calls with the same state do nothing, so the container can call setState on
        // every move event cheaply.
        if (this.state == state) {
            return;
        }

        // Values outside the three constants change no views but are still stored in this.state.
        switch (state) {
            case STATE_NORMAL:
                refreshTv.setText("下拉刷新");
                refreshArrow.setVisibility(View.VISIBLE);
                refreshIv.setVisibility(View.INVISIBLE);
                if (this.state == STATE_READY) {

                } else if (this.state == STATE_REFRESHING) {
                    // Leaving the refreshing state clears any animation left on the arrow.
                    refreshArrow.clearAnimation();
                }
                break;
            case STATE_READY:
                refreshTv.setText("松开刷新");
                refreshArrow.setVisibility(View.VISIBLE);
                refreshIv.setVisibility(View.INVISIBLE);
                break;
            // While refreshing, the arrow is swapped for the looping image.
            case STATE_REFRESHING:
                refreshTv.setText("正在加载...");
                refreshArrow.clearAnimation();
                refreshArrow.setVisibility(View.INVISIBLE);
                refreshIv.setVisibility(View.VISIBLE);
                break;
            default:
        }
        this.state = state;
    }

    public int getScrollViewHeaderState() {
        return state;
    }

    /**
     * The header must sit inside a LinearLayout and already be attached, because the params are
     * cast to LinearLayout.LayoutParams. A negative margin such as -120 shifts the header up by
     * 120 pixels.
     */
    public void updateMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.topMargin = margin;
        this.topMargin = margin;

        setLayoutParams(params);
    }

    public int getTopMargin() {
        return topMargin;
    }

}
