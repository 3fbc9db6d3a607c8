package com.bramenix.cutmusic.entity;

import com.bramenix.cutmusic.bean.KuYinMusicBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * A liked or a downloaded song; {@link #type} tells the two apart.
 */
@Entity
public class RecordBean {
    public static final int DATA_TYPE_LIKE = 1;
    public static final int DATA_TYPE_DOWN = 2;

    @Id(autoincrement = true)
    private Long id;
    private String musicurl;
    private String musicname;
    private String imageurl;
    private String singer;
    private Date date;
    private String keywork;
    private int type;

    @Generated(hash = 1436185327)
    public RecordBean(Long id, String musicurl, String musicname, String imageurl, String singer,
            Date date, String keywork, int type) {
        this.id = id;
        this.musicurl = musicurl;
        this.musicname = musicname;
        this.imageurl = imageurl;
        this.singer = singer;
        this.date = date;
        this.keywork = keywork;
        this.type = type;
    }

    @Generated(hash = 96196931)
    public RecordBean() {
    }

    /** The row as a playable song. */
    public static KuYinMusicBean.MusicBean toMusicBean(RecordBean record) {
        KuYinMusicBean.MusicBean musicBean = new KuYinMusicBean().new MusicBean();
        musicBean.setTitle(record.getMusicname());
        musicBean.setSinger(record.getSinger());
        musicBean.setImgurl(record.getImageurl());
        musicBean.setAudiourl(record.getMusicurl());
        return musicBean;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMusicurl() {
        return this.musicurl;
    }

    public void setMusicurl(String musicurl) {
        this.musicurl = musicurl;
    }

    public String getMusicname() {
        return this.musicname;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getKeywork() {
        return this.keywork;
    }

    public void setKeywork(String keywork) {
        this.keywork = keywork;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
