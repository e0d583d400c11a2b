package com.solririo.customer.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Checks and clean-up of what the user types: phone numbers, passwords, amounts.
 */
public class FilterTagHelper {

	public static boolean isPhoneNumber(String phone) {
		return StringUtils.isMobileNO(phone);
	}

	/** 密码输入框：不能输入空白字符，最多20位 */
	public static void addFilter(EditText editText) {
		editText.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (!Character.isWhitespace(source.charAt(i))) {
						kept.append(source.charAt(i));
					}
				}
				return kept.length() == end - start ? null : kept;
			}
		}, new InputFilter.LengthFilter(20)});
	}

	/** the digits of a number, without sign, point or spaces */
	public static String trimNumber(String number) {
		return number == null ? "" : number.replaceAll("[^0-9]", "");
	}

	/** 0 when the text is no number */
	public static double toDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** an amount rounded to the cent */
	public static double parseAmount(String text) {
		return BigDecimal.valueOf(toDouble(text)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}
}
