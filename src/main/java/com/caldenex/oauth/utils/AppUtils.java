/*
 * Reads the application label and version name from the package manager entry for the context's
 * own package.
 */
package com.caldenex.oauth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

	/**
	 * Throwing here stops instantiation even through reflection.
	 */
	private AppUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static String getAppName(Context context) {
		// Stays null and is returned as such if the package lookup throws.
		String appName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			int labelRes = pi.applicationInfo.labelRes;
			appName = context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	public static String getVersionName(Context context) {
		// Null is returned if the lookup fails.
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
