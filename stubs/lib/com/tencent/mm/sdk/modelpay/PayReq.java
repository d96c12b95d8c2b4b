// Stand-in for the WeChat SDK PayReq: a payment request (the stand-in never pays).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
