package com.bramenix.cutmusic.bean;

import java.util.List;

/**
 * Reply of the song recognition request: the matched songs in rows.
 */
public class MusicResultBean {
    private List<MusicInfoBean> rows;

    public List<MusicInfoBean> getRows() {
        return rows;
    }
}
