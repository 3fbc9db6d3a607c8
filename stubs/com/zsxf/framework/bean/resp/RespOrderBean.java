// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

public class RespOrderBean {
    private OrderData data;

    public OrderData getData() { return data; }

    public static class OrderData {
        private String outTradeNo;
        private String prepayid;
        private String payDomain;
        private String mwebUrl;

        public String getOutTradeNo() { return outTradeNo; }
        public String getPrepayid() { return prepayid; }
        public String getPayDomain() { return payDomain; }
        public String getMwebUrl() { return mwebUrl; }
    }
}
