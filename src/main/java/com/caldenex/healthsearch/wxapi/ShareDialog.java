/*
 * Bottom sheet that shares one web page, described by title, description, image URL and link, to
 * WeChat chat, WeChat Moments, QQ or Weibo. The constructor builds, wires and shows the dialog, so
 * creating an instance is enough to display it. A tap goes through onClick to the matching
 * channel: WeChat and QQ are called directly from here, while Weibo is handed to WBAuthActivity
 * through intent extras. Every tap, including cancel, closes the dialog afterwards.
 */
package com.caldenex.healthsearch.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.caldenex.healthsearch.R;
import com.caldenex.oauth.sdk.share.WBAuthActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享弹框（底部）：微信好友、朋友圈、QQ、微博。构造即显示。
 * 微信结果由 WXEntryActivity 提示，微博由 WBAuthActivity 完成分享。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Host activity: the context for the toasts and both SDKs, and the starter of the Weibo
     * screen.
     */
    private Activity activity;
    private String title;
    private String desc;
    private String imgUrl;
    private String linkUrl;

    public ShareDialog(Activity activity, String title, String desc, String imgUrl, String linkUrl) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
        // Must come before setContentView, since Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        Window window = getWindow();
        // These window changes follow setContentView: they pin the sheet to the bottom edge and
        // stretch it to full width, with its height following the layout.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown from the constructor itself, so callers only need to construct the dialog.
        show();
    }

    @Override
    public void onClick(View v) {
        // The view id picks the channel; the two WeChat buttons share one method and differ only
        // in the scene constant passed on.
        int id = v.getId();
        if (id == R.id.share_wechat) {
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.share_wechat_moments) {
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.share_qq) {
            shareToQQ();
        } else if (id == R.id.share_weibo) {
            Intent intent = new Intent(activity, WBAuthActivity.class);
            // Share data travels as extras under these exact keys; renaming one changes what the
            // started activity receives.
            intent.putExtra("title", title);
            intent.putExtra("description", desc);
            intent.putExtra("imageurl", imgUrl);
            intent.putExtra("tagurl", linkUrl);
            activity.startActivity(intent);
        }
        // Reached after every branch, so the dialog closes whatever was tapped; WeChat results
        // arrive later as toasts from WXEntryActivity, QQ results from the listener below.
        dismiss();
    }

    /**
     * 网页分享到微信，scene 为好友或朋友圈。未装微信只提示。
     */
    private void shareToWechat(int scene) {
        // A fresh API object per share; the install check comes first, so without WeChat only a
        // toast appears and nothing is registered or sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.share_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = linkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag made of "webpage" plus the current milliseconds, so two shares a millisecond or more
        // apart get different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Unlike the WeChat message, the QQ share also carries the image URL. The listener reports
     * completion, error or cancel as a toast on the host activity.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", linkUrl);
        params.putString("imageUrl", imgUrl);
        // Built with the application context, while the share call itself still takes the
        // activity.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError e) {
                Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
