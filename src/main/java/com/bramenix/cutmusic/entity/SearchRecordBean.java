package com.bramenix.cutmusic.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * One search history entry.
 */
@Entity
public class SearchRecordBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private Date date;

    @Generated(hash = 1263463370)
    public SearchRecordBean(Long id, String title, Date date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }

    @Generated(hash = 1529318339)
    public SearchRecordBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
