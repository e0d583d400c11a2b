package com.solririo.customer.appconst;

/**
 * Values shared by the whole app: the screen size in pixels (set when the application starts)
 * and two ui flags.
 */
public class AppConst {

	public static int mScreenWidth;

	public static int mScreenHeight;

	/** true while the orders tab is the one shown. */
	public static boolean isOrderShow = false;

	/** set when the home header is pushed up under the classify bar; reported once, then cleared. */
	public static boolean ISTOUCHCLASSIFY = false;
}
