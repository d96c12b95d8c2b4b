// Stand-in for the Alipay SDK PayTask: no Alipay here, every payment answers unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
