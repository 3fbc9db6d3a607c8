// Stand-in for the okhttputils library (com.zhy.http.okhttp): only what this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST with a string body: OkHttpUtils.postString().url(u).content(s).mediaType(t).build(). */
public class PostStringBuilder {
    private String url;
    private String content;
    /**
     * Left unset, this stays null; the library falls back to plain UTF-8 text.
     */
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        RequestBody body = RequestBody.create(content, mediaType);
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
