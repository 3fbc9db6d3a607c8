// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class RespCommon {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
