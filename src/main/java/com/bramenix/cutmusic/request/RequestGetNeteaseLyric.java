/*
 * Fetches a song's lyric by id with a GET and turns it into plain text for a ValueCallback. A
 * request error, a non-JSON body or a body without an "lrc" object yields "". Otherwise the lyric
 * text is passed on with its bracket tags removed.
 */
package com.bramenix.cutmusic.request;

import android.webkit.ValueCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 网易云歌词
 */
public class RequestGetNeteaseLyric {

    /**
     * 取歌曲 id 的歌词，去掉时间标签后在主线程交给 callback；请求失败、返回的不是 JSON 或没有歌词时交给它 ""。
     */
    public static void getLyric(String id, ValueCallback<String> callback) {
        RequestArticleHtml.getData("https://music.163.com/api/song/lyric?id=" + id + "&lv=1&kv=1&tv=-1",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        callback.onReceiveValue("");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        JsonObject lrc = null;
                        try {
                            // parseString throws on a non-JSON body, and getAsJsonObject throws
                            // when the root or "lrc" is not an object. Both cases are caught and
                            // leave lrc null.
                            JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                            lrc = root.getAsJsonObject("lrc");
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (lrc == null) {
                            // 纯音乐或暂无歌词 {"nolyric":true}，或返回的不是 JSON
                            callback.onReceiveValue("");
                            return;
                        }
                        // 去掉首个标签及所有时间标签
                        String lyric = lrc.get("lyric").getAsString()
                                .replaceFirst("\\[.*]", "")
                                .replaceAll("\\[[0-9:.]+]", "");
                        // The greedy replaceFirst removes from the first '[' to the last ']' on
                        // that line only, because '.' does not match a newline. Then replaceAll
                        // strips the time stamps. Example: "[ti:a]\n[00:01.00]la" becomes "\nla".
                        callback.onReceiveValue(lyric);
                    }
                });
    }
}
