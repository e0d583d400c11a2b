package com.solririo.customer.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: null checks, phone checks, dates and the shortening of long names and numbers.
 */
public class StringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** true for null, "" and "null" */
	public static boolean isNull(Object value) {
		return value == null || TextUtils.isEmpty(value.toString()) || "null".equals(value.toString());
	}

	/** the text, or "" when it is null */
	public static String isNull(String value) {
		return value == null ? "" : value;
	}

	public static boolean isNotNull(String value) {
		return !isNull((Object) value);
	}

	/** an 11-digit mainland mobile number */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isMobile(String mobile) {
		return isMobileNO(mobile);
	}

	/** the text with its first occurrence of part in the given colour */
	public static CharSequence fillColor(Context context, String text, String part, int colorId) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int start = text.indexOf(part);
		if (start >= 0) {
			builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start,
					start + part.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** 138****5678 */
	public static String replacephoneString(String phone) {
		if (phone == null || phone.length() < 11) {
			return isNull(phone);
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** keeps the first head and the last tail characters of a long text, with "..." between */
	public static String replacephoneString(int head, int tail, String text) {
		if (text == null || text.length() <= head + tail || tail < 0) {
			return isNull(text);
		}
		return text.substring(0, head) + "..." + text.substring(text.length() - tail);
	}

	/** a reviewer's name as shown to others: the first and last character only */
	public static String setName(String name) {
		if (TextUtils.isEmpty(name)) {
			return "匿名用户";
		}
		if (name.length() < 3) {
			return name.charAt(0) + "**";
		}
		return name.charAt(0) + "***" + name.charAt(name.length() - 1);
	}

	public static String formatDecimalForOne(float value) {
		return NumFormat.formatOneDecimal(value);
	}

	public static String getPriceFormat(String price) {
		return NumFormat.format2Decimal(Double.parseDouble(price));
	}

	public static String timeStampDate(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm */
	public static String getTimeFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String getTimeFormat(Long time) {
		return getTimeFormat(new Date(time));
	}

	/** yyyy.MM.dd */
	public static String getTimeFormat1(Long time) {
		return timeStampDate(time, "yyyy.MM.dd");
	}

	/** yyyy-MM-dd */
	public static String getTimeFormat2(Long time) {
		return timeStampDate(time, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getTimeFormat4(long time) {
		return timeStampDate(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getTimeFormat3(long time) {
		return timeStampDate(time, "yyyy-MM-dd HH:mm:ss");
	}
}
