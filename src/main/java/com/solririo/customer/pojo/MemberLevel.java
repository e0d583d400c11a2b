/*
 * Describes one membership level: an id, a name and remark, the experience range it covers, a
 * creation time, a return amount and an unconditional refund time. All of them are exposed through
 * plain accessors with no validation.
 */
package com.solririo.customer.pojo;

public class MemberLevel {
    private long createTime;
    /**
     * endExperience and startExperience are separate ints, and nothing here checks that start is
     * below end or decides whether the range bounds are inclusive.
     */
    private int endExperience;
    private int id;
    private String levelName;
    private String remark;
    /**
     * returnAmount and unconditionalRefundTime are ints with no unit stated or checked in this
     * class.
     */
    private int returnAmount;
    private int startExperience;
    private int unconditionalRefundTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEndExperience() {
        return endExperience;
    }

    public void setEndExperience(int endExperience) {
        this.endExperience = endExperience;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(int returnAmount) {
        this.returnAmount = returnAmount;
    }

    public int getStartExperience() {
        return startExperience;
    }

    public void setStartExperience(int startExperience) {
        this.startExperience = startExperience;
    }

    public int getUnconditionalRefundTime() {
        return unconditionalRefundTime;
    }

    public void setUnconditionalRefundTime(int unconditionalRefundTime) {
        this.unconditionalRefundTime = unconditionalRefundTime;
    }
}
