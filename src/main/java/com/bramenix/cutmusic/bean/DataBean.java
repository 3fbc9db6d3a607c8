/*
 * Holds one list or banner item (image, title, description, view type) and builds sample lists:
 * banner entries, a fixed set of search terms and random hex colors. The static builders are
 * independent of each other; getColors calls getRandColor once per requested entry.
 */
package com.bramenix.cutmusic.bean;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.config.InitAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataBean {
    public Integer imageRes;
    public String imageUrl;

    public String title;
    public String desc;

    /**
     * Selects the item layout. getTestData uses 1 and 2, and the title-only constructor leaves it
     * at 0.
     */
    public int viewType;

    public DataBean(Integer imageRes, int viewType) {
        this.imageRes = imageRes;
        this.viewType = viewType;
    }

    public DataBean(String title) {
        this.title = title;
    }

    public DataBean(Integer imageRes, String title, String desc, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.desc = desc;
        this.viewType = viewType;
    }

    public static List<DataBean> getTestData() {
        List<DataBean> list = new ArrayList<>();
        DataBean dataBean1 = new DataBean(R.mipmap.banner, 1);
        list.add(dataBean1);
        // The second banner is added only when InitAdConfig reports the pay flag open, so the list
        // has one or two entries.
        if (InitAdConfig.isOpenPayFlag()) {
            DataBean dataBean2 = new DataBean(R.mipmap.banner_pl, 2);
            list.add(dataBean2);
        }
        return list;
    }

    public static List<DataBean> getSearchHot() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean("周杰伦"));
        list.add(new DataBean("林俊杰"));
        list.add(new DataBean("美人鱼"));
        list.add(new DataBean("孤勇者"));
        list.add(new DataBean("海市蜃楼"));
        list.add(new DataBean("起风了"));
        list.add(new DataBean("时代少年团"));
        list.add(new DataBean("陈奕迅"));
        return list;
    }

    public static List<String> getColors(int count) {
        List<String> list = new ArrayList<>();

        // A count of zero or less yields an empty list.
        for (int i = 0; i < count; i++) {
            list.add(getRandColor());
        }

        return list;
    }

    public static String getRandColor() {
        String R, G, B;
        Random random = new Random();
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // toHexString drops leading zeros, so single digits are padded: 10 gives "A", which
        // becomes "0A". This keeps every result seven characters long, for example "#0AFF3C".
        R = R.length() == 1 ? "0" + R : R;

        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        return "#" + R + G + B;
    }
}
