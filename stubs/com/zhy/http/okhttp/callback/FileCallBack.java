// Stand-in for the okhttputils library (com.zhy.http.okhttp): only what this app calls.
package com.zhy.http.okhttp.callback;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

/** Writes the response body to destFileDir/destFileName (creating the folder) and delivers the File. */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File file = new File(destFileDir, destFileName);
        if (!FileIOUtils.writeFileFromIS(file, response.body().byteStream())) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }
}
