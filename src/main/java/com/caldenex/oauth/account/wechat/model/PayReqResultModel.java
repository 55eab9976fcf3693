package com.caldenex.oauth.account.wechat.model;

import com.caldenex.network.response.BaseResponseEntity;

/** Answer of the WeChat Pay order request. */
public class PayReqResultModel extends BaseResponseEntity<PayReqModel> {
}
