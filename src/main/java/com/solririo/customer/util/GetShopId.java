/*
 * Returns the part of sub that follows the first occurrence of match, for example "42" for
 * "shop=42" and "shop=". It returns an empty string when either argument is null, sub is not
 * longer than match, or no occurrence is found.
 */
package com.solririo.customer.util;

public class GetShopId {
	public  String getShopId(String sub, String match){  
	    if (sub != null && match != null) {  
	        if (sub.length() > match.length()) {  
	            for (int i = 0; i < sub.length()-match.length(); i++) {  
	                int j = i+match.length();  
	                String s = sub.substring(i, i+match.length());  
	                if (s.equals(match)){  
	                    return sub.substring(j, sub.length());
	                }  
	            }  
	        }  
	    }  
	    return "";  
	}  

}
