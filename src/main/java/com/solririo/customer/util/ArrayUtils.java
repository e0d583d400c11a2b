package com.solririo.customer.util;

import java.util.List;

/**
 * Empty checks for lists and arrays.
 */
public class ArrayUtils {

	/** true for null or no elements */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
