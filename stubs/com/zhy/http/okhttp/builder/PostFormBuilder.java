// Stand-in for the okhttputils library (com.zhy.http.okhttp): only what this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Form POST: OkHttpUtils.post().url(u).addFile(name, filename, file).build() sends the file as multipart. */
public class PostFormBuilder {
    private String url;
    private String name;
    private String filename;
    private File file;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Only the last file is kept; the library's builder collects every addFile call and also takes
     * plain form params.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        this.name = name;
        this.filename = filename;
        this.file = file;
        return this;
    }

    public RequestCall build() {
        RequestBody fileBody = RequestBody.create(file, MediaType.get("application/octet-stream"));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, filename, fileBody)
                .build();
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
