// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request.bilibili;

public interface BilibiliCallBackListener {
    void success(String json);

    void fail(String msg);
}
