// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

public class RespLoginBean {
    private String code;
    private String data;

    public String getCode() { return code; }
    public String getData() { return data; }
}
