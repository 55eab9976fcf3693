/*
 * Lazily created singleton that signs a captcha answer: a fixed prefix, Constants.pro_value, the
 * timestamp, the random string and the input are joined in that order and MD5-hashed by Md5Utils.
 */
package com.caldenex.oauth.utils;

import com.caldenex.component.datarequest.utils.Md5Utils;
import com.caldenex.oauth.service.constant.Constants;

public class PicVerifyManager {
    private static PicVerifyManager ins;

    private PicVerifyManager() {

    }

    public static PicVerifyManager getIns() {
        if (ins == null) {
            ins = new PicVerifyManager();
        }
        return ins;
    }

    public  String getMD5(String timeStampForPicVerify, String randomStrForPicVerify, String captchaInput){
        String signature = "api_wws_" + Constants.pro_value + timeStampForPicVerify + randomStrForPicVerify + captchaInput;
        return Md5Utils.md5(signature);
    }
}
