/*
 * Wheel adapter over an int array of periods, treating a null array as empty.
 */
package com.solririo.customer.ui.customview;

import com.solririo.customer.util.LogUtils;

//时间列表适配器
public class PeriodWheelAdapter implements WheelAdapter {

	private int[] mHourPeriod;

	public PeriodWheelAdapter(int[] tims) {
		mHourPeriod = tims;
	}

	@Override
	public int getItemsCount() {
		return mHourPeriod == null ? 0 : mHourPeriod.length;
	}

	@Override
	public Object getItem(int index) {
		if (mHourPeriod != null && index >= 0 && index < mHourPeriod.length) {
			return mHourPeriod[index];
		}
		// Out-of-range indexes and a null array yield 0 instead of throwing.
		return 0;
	}

	@Override
	public int indexOf(Object um) {
		int index = 0;
		if(mHourPeriod != null && mHourPeriod.length!=0){
			for(int i=0;i<mHourPeriod.length;i++){
				if((Integer) um == mHourPeriod[i]){
					LogUtils.e("i"+i);
					return i;
				}
			}
		}
		LogUtils.e("index"+index);
		// No match, a null array and an empty array all return 0, the same as a match at the first
		// position.
		return index;

	}
}
