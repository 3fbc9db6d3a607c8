// Stand-in for the maker's client library com.zsxf.framework (pay): only what this app calls.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object result);

    void error(Object result);
}
