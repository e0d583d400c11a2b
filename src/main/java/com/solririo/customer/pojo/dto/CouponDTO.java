/*
 * Serializable coupon data holder with int ids, int use and refund type codes, and strings for
 * names, content and shop lists, each set and read through plain accessor pairs with no
 * validation.
 */
package com.solririo.customer.pojo.dto;

import java.io.Serializable;

/**
 * 类描述：代金券 实体
 */
public class CouponDTO implements Serializable {
    /**
     * The fixed version id lets stored or sent instances deserialize across field changes, so
     * changes must stay compatible with them.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 代金券 id
     */
    private int id;
    /**
     * 代金券 活动id
     */
    private int activityId;
    /**
     * 类型名称
     */
    private String typeName;
    /**
     * 代金券 名称
     */
    private String couponsName;
    /**
     * 代金券 内容描述
     */
    private String couponsContent;
    /**
     * 参加活动的商户名称
     */
    private String useShopNames;
    /**
     * 参加活动的商户ids
     */
    private String useShopIds;
    /**
     * 使用类型
     */
    private int useType;
    /**
     * 退款类型
     */
    private int refundType;

    /**
     * id starts at 0 until set, so a 0 here cannot be told apart from a coupon whose id was never
     * filled in.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public String getCouponsContent() {
        return couponsContent;
    }

    public void setCouponsContent(String couponsContent) {
        this.couponsContent = couponsContent;
    }

    public String getUseShopNames() {
        return useShopNames;
    }

    public void setUseShopNames(String useShopNames) {
        this.useShopNames = useShopNames;
    }

    public String getUseShopIds() {
        return useShopIds;
    }

    /**
     * The shop ids are kept as one unparsed string, and null is accepted, so any splitting into
     * single ids is left to whoever reads it.
     */
    public void setUseShopIds(String useShopIds) {
        this.useShopIds = useShopIds;
    }

    public int getUseType() {
        return useType;
    }

    /**
     * Any int is accepted, and no range of type codes is checked here or in setRefundType.
     */
    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }
}
