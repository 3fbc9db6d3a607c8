// Stand-in for the maker's client library com.zsxf.framework (component): only what this app calls.
package com.zsxf.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.request.ZsxfApi;

import java.util.List;

import okhttp3.Call;

/** Fills the flipper with one line per paid order (POST /api/order/succ); it is shown only when there are some. */
public class SuccOrderUtils {

    private static class SuccOrders {
        private String code;
        private List<Order> rows;
    }

    private static class Order {
        private String outTradeNo;
        private String createTime;
    }

    public static void getSuccOrderList(ReqOrderBean bean, Context context, ViewFlipper flipper) {
        ZsxfApi.post("order/succ", bean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                SuccOrders orders = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), SuccOrders.class);
                if (!"0".equals(orders.code) || orders.rows == null || orders.rows.isEmpty()) {
                    return;
                }
                for (Order order : orders.rows) {
                    TextView line = new TextView(context);
                    line.setText(order.createTime + " 订单" + order.outTradeNo + " 支付成功");
                    flipper.addView(line);
                }
                flipper.setVisibility(View.VISIBLE);
                flipper.startFlipping();
            }
        });
    }
}
