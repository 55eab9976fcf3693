/*
 * Static helpers: downscaled image decoding from a path or content URI, reading an asset as text,
 * a SIM-ready check, compact formatting of counts and lenient string-to-int parsing.
 */
package com.caldenex.oauth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.caldenex.oauth.OauthApplication;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public final class CommonUtils {

	private CommonUtils() {
	}

	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		// Only the bounds were decoded above, so outWidth and outHeight hold the image size
		// without allocating pixels.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: 1920x1080 is wide, and 1920/480 gives sample size 4; 1000x3000 is tall, and
		// 3000/800 = 3.75 truncates to 3.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * 从assets中读取raw responds,转化成字符串
	 */
	public static String getFromAssets(String fileName, Context context) {
		String result = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);// 根据路径找到文件并转化成流对象
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed open leaves the result null after logging.
		if (in == null) {
			Log.e("fileName err", "fileName 路径有问题");
		} else {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				// readLine drops line breaks, so lines are joined with nothing between them: two
				// lines a and b read as ab.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 判断是否插入SIM卡
	 */
	public static boolean readSIMCard() {
		TelephonyManager manager = (TelephonyManager) OauthApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		boolean isPluged = true;
		int state = manager.getSimState();
		// Any state other than ready, such as absent or PIN required, counts as no card.
		if (TelephonyManager.SIM_STATE_READY != state) {
			isPluged = false;
		}
		return isPluged;
	}

	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static String convertInteger(String num) {
		String stringInfo = "";
		if (TextUtils.isEmpty(num)) {
			stringInfo = "0";
		} else {
			// Null or empty input has already returned 0; non-numeric text throws
			// NumberFormatException here.
			Integer integerNum = Integer.valueOf(num);
			if (integerNum >= 10000) {
				// Example: 15678 becomes 1.5678, rounded half up to 1.6w; 12500 gives 1.3w, 10000
				// gives 1.0w and 9999 stays 9999.
				double tenThousands = integerNum / 10000.00;
				BigDecimal bigDecimal = new BigDecimal(tenThousands);
				BigDecimal rounded = bigDecimal.setScale(1,
						BigDecimal.ROUND_HALF_UP);
				stringInfo = rounded.toString() + "w";
			} else {
				stringInfo = integerNum.toString();
			}
		}
		return stringInfo;
	}
	
	
	public static String convertInteger(Integer num) {
		String stringInfo = "";
		// Same rule as the String form, without the empty check.
		if (num >= 10000) {
			double tenThousands = num / 10000.00;
			BigDecimal bigDecimal = new BigDecimal(tenThousands);
			BigDecimal rounded = bigDecimal.setScale(1,
					BigDecimal.ROUND_HALF_UP);
			stringInfo = rounded.toString() + "w";
		} else {
			stringInfo = num.toString();
		}
		return stringInfo;
	}

	/**
	 * string转换int，如果转换不成功，返回defalut
	 */
	public static int StringToInt(String value, int defaultValue) {
		// Any exception, including null input, text like abc or a value outside int range, returns
		// defaultValue.
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
