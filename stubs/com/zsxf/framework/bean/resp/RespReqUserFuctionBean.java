// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

public class RespReqUserFuctionBean {
    private FunctionData data;

    public FunctionData getData() { return data; }

    public static class FunctionData {
        private String endDate;
        private int maxNum;
        private int useNum;

        public String getEndDate() { return endDate; }
        public int getMaxNum() { return maxNum; }
        public int getUseNum() { return useNum; }
    }
}
