package com.bramenix.cutmusic.util;

import static org.junit.Assert.assertEquals;

import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.entity.SearchRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void searchHistoryIsStoredOnceAndCleared() {
        DBUtil.addSearch(App.getDaoSession(), "晴天");
        DBUtil.addSearch(App.getDaoSession(), "稻香");
        DBUtil.addSearch(App.getDaoSession(), "晴天");

        List<SearchRecordBean> all = DBUtil.getAllSearch(App.getDaoSession());
        assertEquals(2, all.size());

        DBUtil.deleteAllSearch(App.getDaoSession());
        assertEquals(0, DBUtil.getAllSearch(App.getDaoSession()).size());
    }
}
