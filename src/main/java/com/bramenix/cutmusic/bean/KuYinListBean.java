/*
 * Describes a ringtone list response: a top-level envelope with status text and a list of ringtone
 * items, each with nested song and video details. Only the item list and a few item fields can be
 * read through getters; the other fields have no accessors in this class. RingtoneListConsumer
 * lets a caller receive the item list once it has been obtained.
 */
package com.bramenix.cutmusic.bean;

import java.util.List;

public class KuYinListBean {

    private String retcode;
    private String retdesc;
    private String total;
    private String px;
    private String more;
    private String desc;
    private List<RingtoneItemBean> data;

    public List<RingtoneItemBean> getData() {
        return data;
    }

    public static class RingtoneItemBean {
        private String id;
        private String nm;
        private String tp;
        private String height;
        private String width;
        private String size;
        private String duration;
        private String url;
        private long urlexpiretime;
        private long vrexptime;
        private String price;
        private String charge;
        private String listenount;
        private SongInfoBean song;
        private List<VideoInfoBean> videos;
        private String pvurl;
        private String section;
        private List<String> labels;

        public String getId() {
            return id;
        }

        public SongInfoBean getSong() {
            return song;
        }

        /**
         * The name comes from the short field nm.
         */
        public String getName() {
            return nm;
        }

        /**
         * The preview address comes from pvurl. getVideoUrl returns the item's own url field, not
         * any entry in videos.
         */
        public String getPreviewUrl() {
            return pvurl;
        }

        public String getVideoUrl() {
            return url;
        }
    }

    public static class SongInfoBean {
        private String name;
        private String singer;

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }
    }

    public static class VideoInfoBean {
        private String url;
        private String height;
        private String width;
        private String size;
        private long urlexpiretime;
    }

    /**
     * Has a single method, so it can be supplied as a lambda.
     */
    public interface RingtoneListConsumer {
        void accept(List<RingtoneItemBean> data);
    }
}
