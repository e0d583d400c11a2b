package com.solririo.customer.util;

import java.math.BigDecimal;

/**
 * Distances and amounts as the lists show them.
 */
public class DistanceFormatter {

	/** metres: "<100米", "850米", "1.2千米" */
	public static String format(int meters) {
		if (meters < 100) {
			return "<100米";
		} else if (meters < 1000) {
			return meters + "米";
		}
		return NumFormat.formatOneDecimal(meters / 1000f) + "千米";
	}

	/** at most two decimals: 12.50 gives "12.5" */
	public static String formatMoney(BigDecimal money) {
		return money == null ? "0" : NumFormat.format2Decimal(money.doubleValue());
	}

	/** at most one decimal: 8.5 gives "8.5", 8.0 gives "8" */
	public static String formatDecimal(BigDecimal value) {
		return value == null ? "0" : NumFormat.formatDecimal(value.doubleValue());
	}
}
