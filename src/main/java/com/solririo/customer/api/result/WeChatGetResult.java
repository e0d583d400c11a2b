/*
 * Reply type that inherits WeChatGetBean unchanged and adds no members.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.WeChatGetBean;

public class WeChatGetResult extends WeChatGetBean {

}
