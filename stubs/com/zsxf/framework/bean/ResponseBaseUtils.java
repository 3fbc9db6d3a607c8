// Stand-in for the maker's client library com.zsxf.framework (beans): only what this app calls.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {
    /** The stand-in server answers plain JSON, so the body is already the real response. */
    public static String getRealResponse(String response) {
        return response;
    }
}
