/*
 * Describes a search response: a status envelope plus a list of matching results, each with a
 * title, singer, and audio and image addresses. Getters expose only the list and six result
 * fields.
 */
package com.bramenix.cutmusic.bean;

import java.util.List;

public class KuYinSearchBean {

    private String retcode;
    private String retdesc;
    private String px;
    private String more;
    private String desc;
    private List<SearchResultBean> data;

    public List<SearchResultBean> getData() {
        return data;
    }

    public static class SearchResultBean {
        private String id;
        private String title;
        private String imgurl;
        private String audiourl;
        private String charge;
        private String duration;
        private String listencount;
        private String icon;
        private String mp3sz;
        private String rtst;
        private String singer;
        private String tfnz;
        private String aword;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSinger() {
            return singer;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public String getImgurl() {
            return imgurl;
        }

        /**
         * The description text is read from the aword field.
         */
        public String getDescription() {
            return aword;
        }
    }
}
