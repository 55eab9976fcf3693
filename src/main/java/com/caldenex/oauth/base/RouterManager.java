package com.caldenex.oauth.base;

import android.content.Context;
import android.content.Intent;

import com.caldenex.a.Router;
import com.caldenex.oauth.receiver.LoginReceiver;

public class RouterManager {

    /**
     * The private constructor blocks instantiation, so callers reach these helpers only through
     * the class.
     */
    private RouterManager()  {

    }

    //发送广播通知MainActivity改变状态
    public static void sendBroadcastToMain(Context context,int loginTag) {
        // Sent with LoginReceiver's own action and extra key, so that receiver hears it.
        // Logout sends tag 2.
        Intent intent=new Intent(LoginReceiver.ACTION);
        intent.putExtra(LoginReceiver.TAG,loginTag);
        context.sendBroadcast(intent);
    }

    //启动主页面
    public static void startMainActivity(Context context) {
        Router.open(context,"xywyapp://xywymain?init_fragment=0");
    }

    //启动用药页面
    public static void startDrugAdmin(Context context) {
        Router.open(context, "xywyapp://xywydrug");
    }

    //启动家庭医生卡页面
    public static void startFamilyDocCard(Context context) {
        Router.open(context, "xywyapp://xywycard");
    }

    //启动web页面
    public static void startWebActivity(Context context,String url) {
        // The url is joined to the route as given, with no encoding, and becomes the activity_url
        // query value.
        Router.open(context,"xywyapp://xywyweb?activity_url="+url);
    }

    //清除web cookies
    public static void clearCookies(Context context) {
        Router.open(context, "xywyapp://xywy_web_clear");
    }
}
