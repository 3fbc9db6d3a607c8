// Stand-in for the maker's client library com.zsxf.framework (ads): only what this app calls.
package com.zsxf.framework.ad;

public interface AdCallBackListener {
    void success(String info);

    void fail(String info);

    void error(String info);

    void onTimeout(String info);

    void close(String info);
}
