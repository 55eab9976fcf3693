// Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask): Alipay sign-in. No Alipay here: authV2 answers
// at once as the Alipay user of this device (one stable user_id per install), with a fresh auth_code.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called off the main thread. Returns resultStatus ("9000" = done), result
     * ("success=true&result_code=200&auth_code=..&user_id=..") and memo.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        SharedPreferences sp = activity.getSharedPreferences("alipay_stand_in", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(1000000000000000L + (long) (new Random().nextDouble() * 8e15));
            sp.edit().putString("user_id", userId).apply();
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "") + "&user_id=" + userId);
        result.put("memo", "");
        return result;
    }
}
