package com.solririo.customer.ui.timepicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * 获取条目数量
     *
     * @return 条目数量
     */
    int getItemsCount();

    /**
     * 获取指定索引的条目View
     *
     * @param index       item索引
     * @param convertView 如果可以从convertView获取则重用convertView
     * @param parent      在创建View需要指定父Parent
     * @return 指定索引的条目View,或者null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空的条目View
     *
     * @param convertView 如果convertView已存在,则重用它
     * @param parent      创建View时需要指定Parent
     * @return 返回空条目的View,或者null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册DataSetObserver到底层数据
     *
     * @param observer 注册的对象
     * @see android.widget.Adapter#registerDataSetObserver(DataSetObserver)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反注册DataSetObserver
     *
     * @param observer 注销的对象
     * @see android.widget.Adapter#unregisterDataSetObserver(DataSetObserver)
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
