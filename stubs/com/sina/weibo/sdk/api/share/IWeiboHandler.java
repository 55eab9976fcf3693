// Stand-in for the old Weibo SDK 3.x (com.sina.weibo.sdk.api.share): receiver of the Weibo app's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
