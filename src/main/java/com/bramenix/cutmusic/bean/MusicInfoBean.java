package com.bramenix.cutmusic.bean;

/**
 * One recognised song: its name.
 */
public class MusicInfoBean {
    private String song;

    public String getSong() {
        return song;
    }
}
