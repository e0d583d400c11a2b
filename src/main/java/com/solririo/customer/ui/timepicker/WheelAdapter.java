package com.solririo.customer.ui.timepicker;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {

    /**
     * 获取总条目
     *
     * @return 条目数量
     */
    public int getItemsCount();

    /**
     * Gets a WheelView item text
     *
     * @param index The item index
     * @return the item's text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum item length
     */
    public int getMaximumLength();
}
