/*
 * Builds the half-hour booking slots a customer may pick on a given day, from a shop's per-weekday
 * opening windows and a list of closed dates. The constructor takes the weekday windows, pushes
 * the end of any window that wraps past midnight one day forward, and parses the closed dates.
 * getOrderTimeList then skips closed days, picks that weekday's window and walks from midnight, or
 * from now for today, in 30-minute steps. Window times are Date values whose epoch milliseconds
 * equal the time of day minus eight hours, so a UTC+8 wall time of 09:00 is held as 3,600,000. The
 * code adds or subtracts GMT to compare such values with offsets from local midnight.
 */
package com.solririo.customer.mgr;

import android.text.TextUtils;

import com.solririo.customer.pojo.MerchantShopTime;
import com.solririo.customer.util.ArrayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 注：处理订单提前预定时间业务逻辑
 */
public class ShopTimeMgr {
    // 毫秒
    private static final long HALF_HOUR = 1000 * 60 * 30;
    //东八区时差
    private static final long GMT = 1000 * 60 * 60 * 8;
    /**
     * One day in milliseconds (86,400,000), added to the end of windows that cross midnight and
     * used to step whole days ahead.
     */
    private static final long DAY = 3600000L * 24L;

    /**
     * Weekday windows; the list and its Date objects belong to the caller, and reflashTime and
     * test change them in place.
     */
    private List<MerchantShopTime> mTimeList;
    /**
     * Closed dates parsed from the constructor string, each at local midnight; after construction
     * it is rebuilt rather than left null.
     */
    private List<Date> mExceptList;

    public ShopTimeMgr(List<MerchantShopTime> timeList, String exceptTime) {
        mTimeList = timeList;
        // Must run before any slot lookup, because the slot loop relies on a cross-midnight end
        // already being one day later than its begin.
        reflashTime();
        parseExceptTime(exceptTime);
    }

    /**
     * Returns local midnight of the date's day by formatting to yyyy-MM-dd and parsing back, which
     * drops the time of day; if parsing fails it falls back to the date's own instant.
     */
    private long getDayBeginTime(Date date) {
        SimpleDateFormat formatNYR = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String str = formatNYR.format(date);
        long res = 0;
        try {
            res = formatNYR.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            res = date.getTime();
        }
        return res;
    }

    private void parseExceptTime(String exceptTime) {
        if (mExceptList == null) {
            mExceptList = new ArrayList<>();
        } else {
            mExceptList.clear();

        }
        // A null or empty string leaves the list empty; otherwise the input is comma-separated
        // yyyy-MM-dd values, and an entry that fails to parse is printed and skipped while the
        // rest still count.
        if (!TextUtils.isEmpty(exceptTime)) {
            String[] times = exceptTime.split("[,]");
            for (int i = 0; i < times.length; i++) {
                try {
                    SimpleDateFormat formatNYR = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    mExceptList.add(formatNYR.parse(times[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public List<Date> getExceptList() {
        return mExceptList;
    }

    /**
     * 判断指定日期是否是店铺暂停接单的日期
     *
     * @param date 指定的日期
     * @return 是返回 true，否则返回 false
     */
    public boolean isExceptDay(Date date) {
        // Matches on year, month and day in the default calendar, so any time on a closed date
        // counts; an empty or null list means no day is closed.
        if (!ArrayUtils.isEmpty(mExceptList)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar calTmp = Calendar.getInstance();

            for (int i = 0; i < mExceptList.size(); i++) {
                calTmp.setTime(mExceptList.get(i));
                if (cal.get(Calendar.MONTH) == calTmp.get(Calendar.MONTH)
                        && cal.get(Calendar.YEAR) == calTmp.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_MONTH) == calTmp.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * True when the date falls on the current calendar day, compared by year, month and day
     * against a fresh Calendar for now.
     */
    private boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        return now.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    private MerchantShopTime getShopTime(Date date) {
        if (!ArrayUtils.isEmpty(mTimeList)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar counts Sunday as 1, so after subtracting 1 Sunday becomes 0 and is mapped
            // to 7, giving 1 = Monday through 7 = Sunday to match getDayInWeeks; the first
            // matching window wins, and null means no window for that weekday.
            int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayInWeek == 0) {
                dayInWeek = 7;
            }

            for (int i = 0; i < mTimeList.size(); i++) {
                if (mTimeList.get(i).getDayInWeeks() == dayInWeek) {
                    return mTimeList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * A window crosses midnight when its begin hour is later than its end hour, or the hours match
     * and the begin minutes are at or after the end minutes; 22:00 to 02:00 gives 22 > 2, and
     * equal begin and end are treated as a full 24 hours.
     */
    private boolean isCrossDay(MerchantShopTime time) {
        SimpleDateFormat formatSF = new SimpleDateFormat("HH");
        SimpleDateFormat formatFZ = new SimpleDateFormat("mm");

        int hhs = Integer.parseInt(formatSF.format(time.getBeginTime()));
        int mms = Integer.parseInt(formatFZ.format(time.getBeginTime()));
        int hhe = Integer.parseInt(formatSF.format(time.getEndTime()));
        int mme = Integer.parseInt(formatFZ.format(time.getEndTime()));
        return (hhs > hhe
                || (hhs == hhe && mms >= mme));
    }

    /**
     * 时间分段时间重校
     */
    private void reflashTime() {
        if (!ArrayUtils.isEmpty(mTimeList)) {
            for (int i = 0; i < mTimeList.size(); i++) {
                if (isCrossDay(mTimeList.get(i))) {// 跨天
                    // Moves the end forward by DAY so it exceeds the begin, which lets
                    // getOrderTimeList keep stepping past midnight.
                    mTimeList.get(i).getEndTime().setTime(mTimeList.get(i).getEndTime().getTime() + DAY);
                }
            }

        }

    }

    /**
     * 根据传入时间，返回一天内所选时间段内的可预定时间列表
     *
     * @param date       a {@link Date} 传入的日期
     * @param selectTime 传入所选时间段，格式为 HH:mm-HH:mm
     * @return a {@link List<OrderTime>} 所选时间段内的可预定时间列表
     */
    public List<OrderTime> getOrderTimeList(Date date, String selectTime) {
        // Builds all slots for the day first, then keeps those whose instant lies inside the
        // chosen range, both ends included; an empty or null full list is returned as it is.
        List<OrderTime> list = getOrderTimeList(date);
        List<OrderTime> hopeList;
        if (ArrayUtils.isEmpty(list)) {
            hopeList = list;
        } else {
            hopeList = new ArrayList<OrderTime>();

            long now = getDayBeginTime(date);

            try {
                String[] times = selectTime.split("[-]");
                if (times.length == 2) {
                    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
                    // With a UTC+8 default zone, parsing HH:mm yields the time of day minus eight
                    // hours, so adding GMT and the day's midnight gives the absolute instant;
                    // 09:00 becomes midnight + 3,600,000 + 28,800,000.
                    final long startTime = formatTime.parse(times[0]).getTime() + now + GMT;
                    long stopTime = formatTime.parse(times[1]).getTime() + now + GMT;
                    //需要校验跨天
                    String[] beginParts = times[0].split("[:]");
                    String[] endParts = times[1].split("[:]");
                    int hhs = Integer.parseInt(beginParts[0]);
                    int mms = Integer.parseInt(beginParts[1]);
                    int hhe = Integer.parseInt(endParts[0]);
                    int mme = Integer.parseInt(endParts[1]);
                    // Same wrap rule as isCrossDay: a range such as 22:00-02:00 gets its stop
                    // pushed to 02:00 of the next day.
                    if (hhs > hhe
                            || (hhs == hhe
                            && mms >= mme)) {// 跨天
                        stopTime = stopTime + DAY;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getTime() >= startTime && list.get(i).getTime() <= stopTime) {
                            hopeList.add(list.get(i));
                        }
                    }

                }
            } catch (Exception ee) {// 解析错误
                ee.printStackTrace();
            }
        }

        return hopeList;

    }

    /**
     * 根据传入时间，返回一天内的可预定时间列表
     *
     * @param date 传入的日期
     * @return a {@link List<OrderTime>} 一天内的可预定时间列表
     */
    public List<OrderTime> getOrderTimeList(Date date) {
        List<OrderTime> timeList = new ArrayList<OrderTime>();
        // A closed date yields an empty list even when the weekday has a window; a weekday with no
        // window also yields an empty list.
        if (isExceptDay(date)) {// 不可预订的时间日
            return timeList;
        }
        MerchantShopTime shopTime = getShopTime(date);
        if (shopTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long now = getDayBeginTime(date);
            // Offset of the given instant from local midnight; it is used only for today and reset
            // to 0 for other days.
            long mTestTime = date.getTime() - getDayBeginTime(date);
            if (isToday(date)) {// 判断为当天时可以实时下单。(需要把实时时间换算成偏移今天0点的时间)
                // For today, a "现在" (now) entry comes first when the current offset, shifted by
                // GMT into window units, lies inside the window with the end excluded.
                long curTime = mTestTime - GMT;// 时差修正
                if (curTime>=shopTime.getBeginTime().getTime()&&curTime < shopTime.getEndTime().getTime()) {
                    timeList.add(new OrderTime(date.getTime(), "现在"));
                }
                // Rounds a current offset that is not on a half hour up to the next one: at 09:10
                // the offset 33,000,000 becomes 34,800,000, and the floor below turns it into
                // 34,200,000, which is 09:30.
                if ((mTestTime % HALF_HOUR) > 0) {
                    mTestTime += HALF_HOUR;
                }
            } else {
                mTestTime = 0;
            }

            // Floors to a whole half hour; for other days the offset stays 0, so the scan starts
            // at midnight.
            mTestTime = (mTestTime / HALF_HOUR) * HALF_HOUR;
            if (mTestTime < shopTime.getBeginTime().getTime()) {// 需要调整下单时间
                mTestTime = mTestTime + HALF_HOUR;
            }

            // Emits every half hour whose window value lies in [begin, end], end included: a
            // 09:00-11:00 window on another day yields 09:00, 09:30, 10:00, 10:30 and 11:00. A
            // cross-midnight end lets slots run into the next day, since each slot is midnight
            // plus the offset.
            while (mTestTime - GMT <= shopTime.getEndTime().getTime()) {
                if (shopTime.getBeginTime().getTime() <= mTestTime - GMT) {
                    timeList.add(new OrderTime(now + mTestTime));
                }

                mTestTime += HALF_HOUR;
            }
        }

        return timeList;
    }

    /**
     * 根据传入日历相关偏移天，返回偏移日期
     *
     * @param nextNum 传入相关偏移天：1-明天，2-后天
     * @return 返回相关偏移天，如果为当天返回当前日期
     */
    public Date getNextDay(int nextNum) {
        // A nextNum of 0 or less returns the current instant; otherwise the result is local
        // midnight plus nextNum days, so 1 gives the start of tomorrow, which getOrderTimeList
        // scans as a whole day.
        Date date = new Date();
        if (nextNum > 0) {
            long time = date.getTime();
            time = getDayBeginTime(date) + (nextNum * DAY);
            date.setTime(time);
        }
        return date;

    }

    /**
     * 根据传入日历相关偏移天，返回可预定时间
     *
     * @param nextNum 传入相关偏移天：1-明天，2-后天
     * @return 返回偏移日期的可预定时间
     */
    public List<OrderTime> getNextDayOrderTime(int nextNum) {
        return getOrderTimeList(getNextDay(nextNum));
    }

    /**
     * 测试数据
     */
    public void test() {
        // Replaces the caller's windows with three sample windows for weekdays 1, 3 and 2, then
        // re-runs the midnight check on them.
        mTimeList.clear();
        MerchantShopTime time = new MerchantShopTime();
        time.setBeginTime(new Date(0 - 1000 * 60 * 60 * 8));
        time.setEndTime(new Date(1000 * 60 * 60 * 7));
        time.setDayInWeeks(1);
        mTimeList.add(time);
        time = new MerchantShopTime();
        time.setBeginTime(new Date(0));
        time.setEndTime(new Date(1000 * 60 * 60 * 12));
        time.setDayInWeeks(3);
        mTimeList.add(time);
        time = new MerchantShopTime();
        time.setBeginTime(new Date(1000 * 60 * 60 * 5 + 1000 * 60 * 39 + 1000 * 57));
        time.setEndTime(new Date(1000 * 60 * 60 * 14 + 1000 * 60 * 40 + 1000 * 3));
        time.setDayInWeeks(2);
        mTimeList.add(time);
        reflashTime();

    }

    /**
     * One bookable slot: an absolute instant in epoch milliseconds plus the label shown for it.
     */
    public static class OrderTime {

        private long time;

        private String timeStr;

        public OrderTime() {
            super();
        }

        public OrderTime(Date date) {
            this(date.getTime());
        }

        public OrderTime(long time) {
            super();
            this.time = time;
            SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
            // The label defaults to the slot's HH:mm in the default time zone; the two-argument
            // constructor supplies custom labels such as "现在".
            setTimeStr(formatHM.format(new Date(time)));
        }

        public OrderTime(long time, String timeStr) {
            super();
            this.time = time;
            this.timeStr = timeStr;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        /**
         * Formats the instant with date and minutes in the default time zone.
         */
        public String getFullTimeStr() {
            SimpleDateFormat formatHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return formatHM.format(new Date(time));
        }

    }
}
