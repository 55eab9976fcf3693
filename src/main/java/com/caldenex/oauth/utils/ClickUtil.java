/*
 * Reports a click as too fast if it comes within 500 ms of the last accepted one; rejected clicks
 * keep the old timestamp, so clicks at 0, 300 and 600 ms give false, true, false.
 */
package com.caldenex.oauth.utils;

public final class ClickUtil {
	private static long mLastClickTime; 
	
	private ClickUtil() {
	}
	
	/**
	 * 防止连续点击2次
	 * @return true 连续点击了2次，否则false
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long elapsed = time - mLastClickTime;
	    if (0 < elapsed && elapsed < 500) {   
	        return true;   
	    }   
	    mLastClickTime = time;   
	    return false;   
	}
}
