/*
 * Pull-to-refresh layout whose three constructors each install a new TZPtrHeaderView as the header
 * view and register that same view through addUiHandler, and getHeader hands it out so callers can
 * adjust it.
 */
package com.solririo.customer.ptr;

import android.content.Context;
import android.util.AttributeSet;

import vendor.pull.refresh.view.core.PullRefreshLayout;

/**
 * 类描述：定义下拉刷新View样式
 */
public class TZPtrFrameLayout extends PullRefreshLayout {

    private TZPtrHeaderView header;

    public TZPtrFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public TZPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public TZPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * 初始化相关参数
     */
    private void initHeader(){
        // getContext() is usable here because the super constructor has already run, and each
        // constructor path ends here so every instance gets exactly one header.
        header = new TZPtrHeaderView(getContext());
        setHeaderView(header);
        addUiHandler(header);
    }

    /**
     * This never returns null after construction, since each constructor calls initHeader.
     */
    public TZPtrHeaderView getHeader(){
        return header;
    }
}
