/*
 * Formats numbers as strings with half-up rounding and tidies number strings for display.
 */
package com.solririo.customer.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumFormat {
	
	/**
	* 保留两位小数
	*/
	public static String format2Decimal(double v){
		// Keeps at most two decimals and drops trailing zeros, so 3.14159 gives "3.14" and 2.0
		// gives "2".
		DecimalFormat df = new   DecimalFormat("0.##");   
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(v);
	}
	
	/**
	* 保留1位小数
	*/
	public static String formatDecimal(double v){
		// 2.26 gives "2.3" and 2.0 gives "2". formatOneDecimal always keeps the digit, giving
		// "2.0".
		DecimalFormat df = new   DecimalFormat("0.#");  
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(v);
	}
	
	/**
	* 保留1位小数
	*/
	public static String formatOneDecimal(double v){
		DecimalFormat df = new DecimalFormat("0.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(v);
	}
	
	/**
	* 去掉小数点后的.0
	*/
	public static String moveEndZero(String s){
		String s1 = "0";
		// Null or empty input gives "0", and "12.0" and "12.00" both give "12".
		if(s!=null&&!s.equals("")&&s.length()>=1){
			s1 = s;
			if(s.endsWith(".0")){
				s1 = s.substring(0, s.length()-2);
			}else if(s.endsWith(".00")){
				s1 = s.substring(0, s.length()-3);
			}
		}
		return s1;
	}
	
	/**
	 * 每4位插入一个空格
	 */
	public static String replaceNum(String num){
		String num1 = num;
		if(num==null||num.equals("")){
			num1 = "";
		}else if(num.length()>=5){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < num.length(); i++) {
				sb.append(num.substring(i, i+1));
				// "123456789" gives "1234 5678 9". An 8-character input ends with a space, and
				// input under 5 characters is returned unchanged.
				if(i%4==3){
					sb.append(" ");
				}
			}
			num1=sb.toString();
		}
		return num1;
	}
	
	public static void test(){
		
	}
}
