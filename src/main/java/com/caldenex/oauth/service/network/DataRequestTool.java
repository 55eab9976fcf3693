/*
 * Static helpers for network calls: request signing, builders for GET, POST and multipart
 * requests, and a response-code check. getSig sorts the parameters by name, joins them as
 * name=value pairs, appends a secret key and passes the text to SignHelper.sign; the two-map form
 * merges URL and body parameters first. noError decides success from the response code and may
 * show a toast or a token dialog along the way.
 */
package com.caldenex.oauth.service.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;
import com.caldenex.component.datarequest.util.SignHelper;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataRequest;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.utils.DialogManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class DataRequestTool {

	private DataRequestTool() {
	}

	/**
	 * Example: {b=2, a=1} with key K becomes a=1&b=2K before signing, and an empty map signs only
	 * the key. Keys compare by String.compareTo, so uppercase names sort before lowercase ones.
	 */
	public static String getSig(ApiParams mapParams, String app_secret_key) {

		String sig = "";
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(
				mapParams.entrySet());
		// 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
		Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		for (int i = 0; i < entries.size(); i++) {
			// The last pair gets no trailing ampersand.
			if (i == entries.size() - 1) {
				sig += entries.get(i).getKey() + "="
						+ entries.get(i).getValue();
			} else {
				sig += entries.get(i).getKey() + "="
						+ entries.get(i).getValue() + "&";
			}
		}
		L.e("TAG_SUBMIT-sign");
		sig = SignHelper.sign(sig + app_secret_key);
		return sig;
	}

	/**
	 * Body values overwrite API values that share a key because body is put second; a null body
	 * signs only the API parameters.
	 */
	public static String getSig(ApiParams api, ApiParams body,
			String app_secret_key) {
		ApiParams common = new ApiParams();
		common.putAll(api);
		if (body != null) {
			common.putAll(body);
		}
		return getSig(common, app_secret_key);
	}

	/**
	 * Each builder method only sets the HTTP method, path, parameters, result type, tag and cache
	 * flag on a DataRequest and returns it.
	 */
	public static DataRequest get(String baseUrl, String path,
			Map<String, String> params, DataResponseCallback baseDataCallback,
			Type typeToken, Object tag, boolean shouldCache) {
		return new DataRequest.Builder(DataRequest.Method.GET, baseUrl, baseDataCallback)
				.path(path).params(params).type(typeToken).tag(tag)
				.shouldCache(shouldCache).build();
	}

	public static DataRequest multipart(String baseUrl, String path,
			Map<String, String> params, Map<String, String> bodyParams,
			Map<String, File> files,
			DataResponseCallback baseDataCallback, Type typeToken, Object tag,
			boolean shouldCache) {
		return new DataRequest.Builder(DataRequest.Method.MULTIPART, baseUrl, baseDataCallback)
				.path(path).params(params).bodyParams(bodyParams).files(files)
				.type(typeToken).tag(tag).shouldCache(shouldCache).build();
	}

	public static DataRequest multipart(String baseUrl, String path,
			Map<String, String> params, Map<String, String> bodyParams,
			Map<String, File> files, Map<String, Bitmap> bitmaps,
			DataResponseCallback baseDataCallback, Type typeToken, Object tag,
			boolean shouldCache) {
		return new DataRequest.Builder(DataRequest.Method.MULTIPART, baseUrl, baseDataCallback)
				.path(path).params(params).bodyParams(bodyParams).files(files)
				.type(typeToken).tag(tag).bitmaps(bitmaps)
				.shouldCache(shouldCache).build();
	}

	public static DataRequest post(String baseUrl, String path,
			Map<String, String> params, Map<String, String> bodyParams,
			DataResponseCallback baseDataCallback, Type typeToken, Object tag,
			boolean shouldCache) {
		return new DataRequest.Builder(DataRequest.Method.POST, baseUrl, baseDataCallback)
				.path(path).params(params).bodyParams(bodyParams)
				.type(typeToken).tag(tag).shouldCache(shouldCache).build();
	}

	public static boolean noError(Context context, BaseData base,
			boolean needToast) {
		boolean isSuccess = true;
		// Success means a non-null response whose code lies in 0 to 10000 inclusive; a null
		// response returns false before any toast or dialog.
		if (base == null || base.getCode() < 0 || base.getCode() > 10000) {
			isSuccess = false;
		}
		if (base == null) {
			return isSuccess;
		}
		if (!isSuccess && needToast) {
			// Code -1 gets the localized no-network text as its message, and a message is toasted
			// only if it is non-empty.
			if (base.getCode() == -1) {
				base.setMsg(context.getString(R.string.no_network));
			}
			if (!TextUtils.isEmpty(base.getMsg())) {
				Toast.makeText(context, base.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		// These codes are handled whether or not needToast is set, and all of them exceed 10000,
		// so the result is also false. Example: code 10290 shows the re-login dialog, marks the
		// response intermediate and returns false.
		switch (base.getCode()) {
		case 10288:
			DialogManager.showSingleButtonForToken(context, "你的账号已在其他设备登录，如非本人操作，则密码可能已经泄露。");
			base.setIntermediate(true);
			break;

		case 10292:
		case 10290:
		case 10291:
		case 10293:
		case 10289:
			DialogManager.showSingleButtonForToken(context, "网络异常，请重新登录。");
			base.setIntermediate(true);
			break;
		default:
			break;
		}

		return isSuccess;
	}
}
