/*
 * Builds catalogue request URLs from a class id and a page number. The music list URL is returned
 * for the caller to fetch, while the video ringtone list is fetched here and parsed with Gson into
 * KuYinListBean rows before it reaches the consumer.
 */
package com.bramenix.cutmusic.constants;

import com.google.gson.Gson;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinListBean;
import com.bramenix.cutmusic.util.RequestArticleHtml;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class Constants {

    /**
     * 某个分类的音乐列表，每页 20 条，page 从 0 开始
     */
    public static String musicListUrl(KuYinClassBean.ClassItemBean clz, int page) {
        // Example: class id 123 and page 2 give the query id=123&px=2&ps=20, which is the third
        // page of twenty.
        return "https://api.kuyinyun.com/p/q_colres?id=" + clz.getId() + "&px=" + page + "&ps=20";
    }

    /**
     * 某个分类的视频铃声列表，每页 10 条，page 从 0 开始。结果在主线程交给 consumer；
     * 请求失败或没有数据时交给它一个空列表，调用方据此结束本次加载。
     */
    public static void getRingtoneList(KuYinClassBean.ClassItemBean clz, KuYinListBean.RingtoneListConsumer consumer, int page) {
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_colres_vr?id=" + clz.getId() + "&px=" + page + "&ps=10",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        consumer.accept(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A new Gson is created for each response, and the parsed list object
                        // itself is handed to the consumer.
                        KuYinListBean listBean = new Gson().fromJson(response, KuYinListBean.class);
                        if (listBean != null && listBean.getData() != null) {
                            consumer.accept(listBean.getData());
                        } else {
                            consumer.accept(new ArrayList<>());
                        }
                    }
                });
    }
}
