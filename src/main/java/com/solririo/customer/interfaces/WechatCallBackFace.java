/*
 * Two WeChat callbacks, each of which hands over a WeChatGetBean.
 */
package com.solririo.customer.interfaces;

import com.solririo.customer.pojo.WeChatGetBean;

public interface WechatCallBackFace {
    /**
     * 用于微信登录成功后传递数据
     */
    void wechatLoginCall(WeChatGetBean weChatGetBean);

    /**
     * 用于微信绑定成功后返回的数据
     */
    void wechatBindCall(WeChatGetBean weChatGetBean);
}
