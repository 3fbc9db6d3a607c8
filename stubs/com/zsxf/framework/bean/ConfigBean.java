// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

import java.util.List;

public class ConfigBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String configValue;
        private String adType;
        private String payType;
        private String remark;

        public String getConfigValue() { return configValue; }
        public String getAdType() { return adType; }
        public String getPayType() { return payType; }
        public String getRemark() { return remark; }
    }
}
