/*
 * Builds the app's music requests. Most go through post(), which serialises a bean with Gson and
 * sends it as a JSON string body to BASE_URL plus a path, then passes the raw reply to the
 * callback. The ringtone search is a GET through RequestArticleHtml. Song recognition uploads a
 * file as multipart, and getData hands off to RequestGetVideo.
 */
package com.bramenix.cutmusic.request;

import android.net.Uri;

import com.google.gson.Gson;
import com.bramenix.cutmusic.bean.MusicListBean;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.io.File;

import okhttp3.MediaType;

/**
 * 音乐相关请求。应用服务端的请求以 JSON POST，回包原样交给回调；铃声搜索走酷音的 GET 接口。
 */
public class RequestGetMusic {

    private static final String BASE_URL = "https://app.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 铃声搜索，每页 20 条，page 从 0 开始
     */
    public static void getRingtoneQuery(String text, int page, StringCallback callback) {
        // The search text is URL-encoded. With 20 rows a page and pages counted from 0, page 2
        // asks for rows 40 to 59.
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/search?w=" + Uri.encode(text) + "&px=" + page + "&ps=20", callback);
    }

    /**
     * 按歌名查歌曲（searchVal、pageIndex、pageSize）
     */
    public static void getSongData(ReqVideoBean bean, StringCallback callback) {
        // Each call makes a new Gson. By Gson's default, null fields of bean are left out of the
        // JSON.
        post("/api/music/song", new Gson().toJson(bean), callback);
    }

    /**
     * 榜单的歌曲（topId）
     */
    public static void getHotList(MusicListBean bean, StringCallback callback) {
        post("/api/music/hot", new Gson().toJson(bean), callback);
    }

    /**
     * 榜单列表（keyword）
     */
    public static void getPlayList(MusicListBean bean, StringCallback callback) {
        post("/api/music/playlist", new Gson().toJson(bean), callback);
    }

    /**
     * 按关键字查歌（keyword、filter）
     */
    public static void getQuery(MusicListBean bean, StringCallback callback) {
        post("/api/music/query", new Gson().toJson(bean), callback);
    }

    /**
     * 上传录音识别歌曲
     */
    public static void getSongAnlysis(File file, StringCallback callback) {
        // A multipart POST that sends the file under the form field "file", with its own name as
        // the filename.
        OkHttpUtils
                .post()
                .url(BASE_URL + "/api/music/recognize")
                .addFile("file", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 视频/歌曲列表（categoryId 等）
     */
    public static void getData(ReqVideoBean bean, StringCallback callback) {
        RequestGetVideo.getData(bean, callback);
    }

    /**
     * Package-private so RequestGetReward reuses the same base URL and JSON media type. It takes
     * any Callback, so a caller can parse the reply into a bean instead of a String.
     */
    static void post(String path, String json, Callback<?> callback) {
        OkHttpUtils
                .postString()
                .url(BASE_URL + path)
                .content(json)
                .mediaType(JSON)
                .build()
                .execute(callback);
    }
}
