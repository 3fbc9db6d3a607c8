// Stand-in for the maker's client library com.zsxf.framework (pay, billing): only what this app calls.
// No WeChat SDK is served: a payment never happens.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    /** No WeChat SDK to register with. */
    public static void registerApp(Context context) {
    }

    /** Tells the user WeChat pay is unavailable; the order stays unpaid. */
    public static void startPay(RespOrderBean order, RechageBean product) {
        ToastUtils.showShort("微信支付不可用");
    }
}
