// Stand-in for the maker's client library com.zsxf.framework (pay, billing): only what this app calls.
// No Alipay SDK is served: a payment never happens, so nothing here can mark an order paid.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    /** Always ends unpaid: error(...) is posted on the main thread. */
    public void startPay(RespOrderBean order, RechageBean product) {
        new Handler(Looper.getMainLooper()).post(() -> listener.error("支付宝支付不可用 (Alipay is not available)"));
    }

    /** Only follows a successful payment, which cannot happen here: nothing to report. */
    public static void notifyOrder(String prepayId) {
    }
}
