/*
 * A string map whose with methods add entries and return the same map, so request parameters chain
 * in one expression; the preset forms add the shared source, os and pro fields, with or without
 * version and token.
 */
package com.caldenex.oauth.service.network;

import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.service.constant.Constants;

import java.util.HashMap;

public class ApiParams extends HashMap<String, String> {

	private static final long serialVersionUID = 8112047472727256876L;

	public ApiParams with(String key, String value) {
		put(key, value);
		return this;
	}

	public ApiParams with(String versionName) {
		put("version", versionName);
		put("source", Constants.source_value);
		put("os", "android");
		put("pro", Constants.pro_value);
		// The token is read from UserInfoCenter when this runs and stored as a plain string, so a
		// map built earlier keeps the token it got then.
		put("token", UserInfoCenter.getInstance().getToken());
		return this;
	}

	public ApiParams withNoVersion() {
		put("source", Constants.source_value);
		put("os", "android");
		put("pro", Constants.pro_value);
		put("token", UserInfoCenter.getInstance().getToken());
		return this;
	}

	public ApiParams withNoToken(String versionName) {
		put("version", versionName);
		put("source", Constants.source_value);
		put("os", "android");
		put("pro", Constants.pro_value);
		return this;
	}
}
