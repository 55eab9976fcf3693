/*
 * Shares a title, description, link and image to Weibo through the Weibo share SDK. onCreate reads
 * those values from the launching intent and starts a background download of the image. The thread
 * posts the result to the handler as what 100, and the handler stores it and calls shareWeiBo.
 * After the request is sent, isgo makes the next onResume close the activity; a response from
 * Weibo instead shows a toast and finishes.
 */
package com.caldenex.oauth.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.caldenex.network.HostConfig;
import com.caldenex.oauth.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WBAuthActivity extends Activity implements IWeiboHandler.Response {

    AuthInfo mAuthInfo;

    /**
     * 用于微博授权的API
     */
    SsoHandler mSsoHandler;
    /**
     * 微博分享的接口实例
     */
    IWeiboShareAPI mWeiboShareAPI;
    /**
     * Set once the share request has been sent; the next onResume then finishes the activity.
     */
    boolean isgo = false;
    private String title;
    private String imageurl;
    private Bitmap bitmap;
    private String tagurl;
    private String description;
    private Thread thread;
    /**
     * Created with the activity, so it runs on the main thread. Message 100 carries the downloaded
     * bitmap, or null when the download failed.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    bitmap = (Bitmap) msg.obj;
                    shareWeiBo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(WBAuthActivity.this,
                "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        title = getIntent().getStringExtra("title");
        imageurl = getIntent().getStringExtra("imageurl");
        tagurl = getIntent().getStringExtra("tagurl");
        description = getIntent().getStringExtra("description");
        // On recreation, the launching intent is handed to the SDK, which reports any result
        // through onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), WBAuthActivity.this);
        }
        // The share starts only after the download thread reports back, whether or not it got an
        // image.
        downImgage(imageurl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isgo) {
            finish();
        }
    }

    /**
     * @Description 拿取分享图片
     */
    public void downImgage(final String imageurl) {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(HostConfig.resolve(imageurl));
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null reaches
                    // the handler the same way a failure does.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    Message msg = new Message();
                    msg.obj = bitmap;
                    msg.what = 100;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure still sends message 100 with a null bitmap, so the share goes
                    // ahead with the fallback icon instead of waiting forever.
                    Message msg = new Message();
                    msg.obj = null;
                    msg.what = 100;
                    handler.sendMessage(msg);
                } finally {
                    // disconnect also releases the stream when the download or decoding failed
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * @Description 分享到微博
     */
    private void shareWeiBo() {
        // Without the Weibo app nothing is sent: a toast asks the user to install it and the
        // activity closes.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Toast.makeText(WBAuthActivity.this, "请先安装新浪微博", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Example: title A, description B and link C become the text A, B and C on three lines.
        textObject.text = title + "\n" + description + "\n" + tagurl;
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        // With no downloaded image, the launcher icon is scaled to 150 by 150 pixels, and the
        // full-size original is recycled once the copy exists.
        if (bitmap == null) {
            Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            Bitmap scaledIcon = Bitmap.createScaledBitmap(launcherIcon, 150, 150, true);
            launcherIcon.recycle();
            imageObject.setImageObject(scaledIcon);
        } else {
            imageObject.setImageObject(bitmap);
        }
        weiboMessage.imageObject = imageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(WBAuthActivity.this, request);
        // Control now passes to the Weibo app; when the user comes back, onResume sees isgo and
        // finishes.
        isgo = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns to this activity with a new intent, which the SDK reads before it calls
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        String message = "";
        // Codes 0, 1 and 2 map to success, cancel and failure messages. Any other code leaves the
        // message empty, and the activity finishes either way.
        switch (response.errCode) {
            case 0:
                message = "分享成功";
                break;
            case 1:
                message = "取消分享";
                break;
            case 2:
                message = "分享失败";
                break;
        }
        Toast.makeText(WBAuthActivity.this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
