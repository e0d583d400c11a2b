/*
 * Stores three durations as whole minutes and converts each one to milliseconds on request by
 * multiplying by 60 and then by 1000.
 */
package com.solririo.customer.pojo;

public class CouponTime {

    private long activityTime; // 活动倒计时时间
    private long continuedShowTime; // 活动持续展示时间
    /**
     * countDownTime uses the same minute unit as the other two fields, as getCountDownMSEC shows.
     */
    private long countDownTime;

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public long getContinuedShowTime() {
        return continuedShowTime;
    }

    public void setContinuedShowTime(long continuedShowTime) {
        this.continuedShowTime = continuedShowTime;
    }

    /**
     *
     * @return 活动持续展示时间 -- 毫秒
     */
    public long getContinuedShowMSEC(){
        // For example, a continuedShowTime of 5 gives 5 * 60 * 1000 = 300000 ms. The
        // multiplication is done in long arithmetic because the field is a long.
        return continuedShowTime * 60 * 1000;
    }

    /**
     *
     * @return 活动倒计时时间 -- 毫秒
     */
    public long getActivityMSEC(){
        return activityTime * 60 * 1000;
    }

    /**
     *
     * @return 倒计时时间 -- 毫秒
     */
    public long getCountDownMSEC(){
        return countDownTime * 60 * 1000;
    }

}
