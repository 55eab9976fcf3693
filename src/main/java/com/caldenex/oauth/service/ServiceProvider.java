/*
 * Builds and queues the account API's requests. Most calls make a query ApiParams carrying the
 * version, plus a body ApiParams of their own fields, and hand both to post. post signs them with
 * Constants.app_secret, adds the sign to the query and queues a DataRequestTool POST on
 * RequestManager, with the type the answer is parsed into and a tag. cancel(tag) drops the queued
 * requests that carry that tag. uploadImg and checkVerson sign only the query and send a multipart
 * upload and a GET. requestPicVerify does not go through DataRequestTool: it fetches the captcha
 * bitmap itself and sets it on the view from the main looper.
 */
package com.caldenex.oauth.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.network.HostConfig;
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.account.wechat.model.PayReqResultModel;
import com.caldenex.oauth.model.entity.ImageEntity;
import com.caldenex.oauth.model.entity.LoginEntity;
import com.caldenex.oauth.model.entity.RegisterEntity;
import com.caldenex.oauth.model.entity.VersionResultEntity;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.RequestURL;
import com.caldenex.oauth.service.network.ApiParams;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The account module's requests. Each adds the common params (version, source, os, pro and, when
 * signed in, token) and a sign over all params, and answers on the main thread.
 */
public final class ServiceProvider {

    /**
     * Only static methods; no instances.
     */
    private ServiceProvider() {
    }

    private static String version() {
        String name = AppUtils.getVersionName(OauthApplication.getContext());
        // A missing version name becomes "", so the query's version value is never null.
        return name == null ? "" : name;
    }

    private static void post(String path, ApiParams query, ApiParams body, DataResponseCallback callback,
                             Type type, Object tag) {
        // The sign is computed before it is added, so it does not cover itself. Any param added to
        // query or body after this line would be sent but not signed.
        query.with("sign", DataRequestTool.getSig(query, body, Constants.app_secret));
        // The answer is parsed into type, for example LoginEntity, BaseData or String, and the
        // request carries tag so that cancel can drop it.
        RequestManager.addRequest(DataRequestTool.post(RequestURL.BASE_URL, path, query, body, callback, type, tag, false));
    }

    /**
     * Use the same tag the request was sent with, usually a DatabaseRequestType value.
     */
    public static void cancel(String tag) {
        RequestManager.cancelRequests(tag);
    }

    public static void login(String user, String pwd, DataResponseCallback callback, String tag) {
        // The username and password sit in the body, so getSig covers them too.
        post(RequestURL.LOGIN, new ApiParams().withNoToken(version()),
                new ApiParams().with("username", user).with("password", pwd), callback, LoginEntity.class, tag);
    }

    public static void userCodeLogin(String phone, String code, DataResponseCallback callback, String tag) {
        post(RequestURL.CODE_LOGIN, new ApiParams().withNoToken(version()),
                new ApiParams().with("phone", phone).with("code", code), callback, LoginEntity.class, tag);
    }

    /** SMS code; captchaMd5 is PicVerifyManager.getMD5 of the captcha text, type may be null. */
    public static void getCode(String phone, String timeStamp, String captchaMd5, String randomStr,
                               DataResponseCallback callback, String tag, String type) {
        ApiParams body = new ApiParams().with("phone", phone).with("timestamp", timeStamp)
                .with("verify", captchaMd5).with("random", randomStr);
        // A null type leaves the key out entirely, so it is neither sent nor signed.
        if (type != null) {
            body.with("type", type);
        }
        post(RequestURL.SEND_CODE, new ApiParams().withNoToken(version()), body, callback, BaseData.class, tag);
    }

    /** Single sign-on check: the answer's data is a BaseData whose data is the check string. */
    public static void checkMsg(ApiParams params, DataResponseCallback callback, String tag) {
        post(RequestURL.CHECK_MSG, new ApiParams().withNoToken(version()), params, callback, BaseData.class, tag);
    }

    public static void loginThird(ApiParams params, DataResponseCallback callback, String tag) {
        // The answer comes back as a raw String; UserThird is parsed from that body.
        post(RequestURL.THIRD_LOGIN, new ApiParams().withNoToken(version()), params, callback, String.class, tag);
    }

    public static void alipayAuth(String authInfo, DataResponseCallback callback, Object tag) {
        post(RequestURL.ALIPAY_AUTH, new ApiParams().withNoToken(version()),
                new ApiParams().with("auth_info", authInfo), callback, String.class, tag);
    }

    public static void register(String phone, String code, String pwd, DataResponseCallback callback, String tag) {
        post(RequestURL.REGISTER, new ApiParams().withNoToken(version()),
                new ApiParams().with("phone", phone).with("code", code).with("password", pwd),
                callback, RegisterEntity.class, tag);
    }

    /** type "1" changes the password of the signed-in user, "2" finds (resets) it. */
    public static void changePassword(String phone, String code, String pwd, DataResponseCallback callback,
                                      String tag, String type) {
        // From here on, queries use with(version()) rather than the withNoToken used by the login,
        // code, check, third-party and register calls.
        post(RequestURL.CHANGE_PASSWORD, new ApiParams().with(version()),
                new ApiParams().with("phone", phone).with("code", code).with("password", pwd).with("type", type),
                callback, String.class, tag);
    }

    /** An empty (or null: the wizard without a new avatar) value leaves that field unchanged. */
    public static void updateUserinfo(String photo, String nickname, String sex, String birthday,
                                      DataResponseCallback callback, String tag) {
        // A null photo is sent as "" so the key is always there; nickname, sex and birthday are
        // passed as given.
        post(RequestURL.UPDATE_USERINFO, new ApiParams().with(version()),
                new ApiParams().with("photo", photo == null ? "" : photo).with("nickname", nickname).with("sex", sex)
                        .with("birthday", birthday), callback, String.class, tag);
    }

    public static void uploadImg(Map<String, File> files, DataResponseCallback callback, String tag) {
        ApiParams query = new ApiParams().with(version());
        // The two-argument getSig signs the query alone, so the uploaded files are not part of the
        // sign.
        query.with("sign", DataRequestTool.getSig(query, Constants.app_secret));
        // There is no body, only the files map; the answer is parsed into ImageEntity to get the
        // image URL.
        RequestManager.addRequest(DataRequestTool.multipart(RequestURL.BASE_URL, RequestURL.UPLOAD_AVATAR, query,
                null, files, callback, ImageEntity.class, tag, false));
    }

    public static void checkPassword(String pwd, DataResponseCallback callback, String tag) {
        post(RequestURL.CHECK_PASSWORD, new ApiParams().with(version()), new ApiParams().with("password", pwd),
                callback, BaseData.class, tag);
    }

    public static void bind(String phone, String code, DataResponseCallback callback, String tag) {
        post(RequestURL.BIND, new ApiParams().with(version()),
                new ApiParams().with("phone", phone).with("code", code), callback, BaseData.class, tag);
    }

    public static void wechatPlay(String orderNo, String body, DataResponseCallback callback, Object tag) {
        post(RequestURL.WECHAT_PAY, new ApiParams().with(version()),
                new ApiParams().with("order_no", orderNo).with("body", body), callback, PayReqResultModel.class, tag);
    }

    public static void checkVerson(DataResponseCallback callback, String versionName, String tag) {
        // The version name comes from the caller rather than from version().
        ApiParams query = new ApiParams().withNoToken(versionName);
        query.with("sign", DataRequestTool.getSig(query, Constants.app_secret));
        RequestManager.addRequest(DataRequestTool.get(RequestURL.BASE_URL, RequestURL.CHECK_VERSION, query,
                callback, VersionResultEntity.class, tag, false));
    }

    /** Loads the captcha image for this timestamp and random string into the view. */
    public static void requestPicVerify(String timeStamp, String randomStr, final ImageView imageView) {
        // The captcha query carries timestamp, random and pro only, with no version, token or
        // sign.
        ApiParams query = new ApiParams().with("timestamp", timeStamp).with("random", randomStr)
                .with("pro", Constants.pro_value);
        final String url = RequestURL.BASE_URL + RequestURL.CAPTCHA + RequestManager.query(query, "?");
        // The download and decode run in the Runnable handed to RequestManager.submit, not in the
        // calling code.
        RequestManager.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // HostConfig.resolve applies the host setting to the full captcha URL, as the
                    // other requests do.
                    HttpURLConnection conn = (HttpURLConnection) new URL(HostConfig.resolve(url)).openConnection();
                    // try-with-resources closes the stream, and finally disconnects even when the
                    // read or decode throws.
                    try (InputStream in = conn.getInputStream()) {
                        byte[] bytes = RequestManager.readBytes(in);
                        // decodeByteArray gives null for bytes that are not an image, which leaves
                        // bitmap null.
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure is printed, bitmap stays null and the view keeps its old image.
                    e.printStackTrace();
                }
                // Copied into a final local because the inner Runnable can only capture
                // effectively final variables.
                final Bitmap image = bitmap;
                // Posted to the main looper because a view may only be changed on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null) {
                            imageView.setImageBitmap(image);
                        }
                    }
                });
            }
        });
    }
}
