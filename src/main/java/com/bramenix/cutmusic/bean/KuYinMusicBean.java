/*
 * Holds one page of catalogue music rows; each MusicBean carries a song's id, title, singer, cover
 * and audio URLs, and its listen count.
 */
package com.bramenix.cutmusic.bean;

import java.util.List;

/**
 * One page of a catalogue column's music list ({@code data} rows).
 * MusicBean is an inner class: callers create rows with {@code bean.new MusicBean()}.
 */
public class KuYinMusicBean {

    /**
     * Starts null, since there is no setter or initializer.
     */
    private List<MusicBean> data;

    public List<MusicBean> getData() {
        return data;
    }

    /**
     * Not static, so every MusicBean keeps a hidden reference to its enclosing KuYinMusicBean and
     * cannot be created without one.
     */
    public class MusicBean {
        /**
         * id and listencount have getters only; when unset, id reads as null and listencount as 0.
         */
        private String id;
        private String title;
        private String singer;
        private String imgurl;
        private String audiourl;
        private long listencount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public long getListencount() {
            return listencount;
        }
    }
}
