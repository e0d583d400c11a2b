package com.solririo.customer.ui.timepicker.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
    protected T items[];
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        // setup items
        this.items = items;
    }

    /**
     * Passes the layout resource ids to the base adapter. The array is kept as given, not copied.
     */
    public ArrayWheelAdapter(Context context,
                             int resource, int dropDownResource, T[] objects) {
        super(context, resource, dropDownResource);
        // setup items
        this.items = objects;
    }
    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null instead of throwing. CharSequence items are returned
        // as they are, and others through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
	
	@Override
	public int getItemsCount() {
		// items must be non-null here.
		return items.length;
	}
}
