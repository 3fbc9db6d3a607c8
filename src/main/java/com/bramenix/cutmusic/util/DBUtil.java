/*
 * Stores and reads the app's music records and search history through a DaoSession. Liked and
 * downloaded tracks share the RecordBean table and are told apart by its Type column, so every
 * RecordBean query filters on one type, and the add, check and delete methods also match the URL;
 * one URL can thus hold a liked row and a downloaded row at once. The add methods query for an
 * existing row before inserting, which makes repeated adds no-ops. Each method catches its own
 * exceptions: list getters then return null, counters 0, the check false, and writers log and
 * return.
 */
package com.bramenix.cutmusic.util;

import android.util.Log;

import com.bramenix.cutmusic.bean.KuYinMusicBean;
import com.bramenix.cutmusic.entity.DaoSession;
import com.bramenix.cutmusic.entity.RecordBean;
import com.bramenix.cutmusic.entity.RecordBeanDao;
import com.bramenix.cutmusic.entity.SearchRecordBean;
import com.bramenix.cutmusic.entity.SearchRecordBeanDao;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.Date;
import java.util.List;

public class DBUtil {
    private final static String TAG = "DBUtil";

    /**
     * Liked records, newest first by Date; a failed query returns null rather than an empty list,
     * so callers must check for null before iterating.
     */
    public static List<RecordBean> getAllCollect(DaoSession daoSession) {
        try {
            return daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .orderDesc(RecordBeanDao.Properties.Date)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getAllCollect but for download records: an empty table gives an empty list, a failed
     * query gives null.
     */
    public static List<RecordBean> getAllDownLoad(DaoSession daoSession) {
        try {
            return daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_DOWN))
                    .orderDesc(RecordBeanDao.Properties.Date)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts download rows without loading them; a failed query also yields 0, so an error cannot
     * be told apart from an empty history.
     */
    public static Long countDownLoad(DaoSession daoSession) {
        try {
            return daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_DOWN))
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Liked-row counterpart of countDownLoad, with the same 0 on failure.
     */
    public static Long countCollect(DaoSession daoSession) {
        try {
            return daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Saves a liked video, taking its source link as the URL and its keywords as the singer, while
     * the keyword argument goes to Keywork; a null bean or session returns without touching the
     * database.
     */
    public static void addCollect(DaoSession daoSession, VideoInfoBean bean, String keyword) {
        try {
            if (bean == null || daoSession == null) {
                return;
            }
            RecordBean dataBean = new RecordBean();
            dataBean.setMusicurl(bean.getSourceLink());
            dataBean.setMusicname(bean.getTitle());
            dataBean.setImageurl(bean.getCoverImage());
            dataBean.setSinger(bean.getKeywords());
            // Date is the insertion time and drives the newest-first order of getAllCollect.
            dataBean.setDate(new Date());
            dataBean.setKeywork(keyword);
            dataBean.setType(RecordBean.DATA_TYPE_LIKE);

            // A liked row with the same URL makes this call a no-op, so liking one link twice
            // stores it once and the first row keeps its original Date.
            List<RecordBean> select = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(bean.getSourceLink())
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .list();
            if (select.size() > 0) {
                Log.d(TAG, "addCollect: 收藏数据已存在");
                return;
            }
            // insert returns the new row id, so a value above 0 means the row was written.
            if (daoSession.insert(dataBean) > 0) {
                Log.d(TAG, "addCollect: 收藏数据插入成功");
            } else {
                Log.d(TAG, "addCollect: 收藏数据插入失败");
            }
        } catch (Exception e) {
            // Failures are only logged; with no return value the caller cannot learn that the save
            // did not happen.
            Log.e(TAG, "addCollect: " + e);
        }
    }

    /**
     * 添加音乐下载记录
     */
    public static void addDownLoadMusic(DaoSession daoSession, KuYinMusicBean.MusicBean bean) {
        try {
            if (bean == null || daoSession == null) {
                return;
            }
            // Builds a download row from the track, with the audio URL as the match key and the
            // title doubling as Keywork since no search term is passed in.
            RecordBean dataBean = new RecordBean();
            dataBean.setMusicurl(bean.getAudiourl());
            dataBean.setMusicname(bean.getTitle());
            dataBean.setImageurl(bean.getImgurl());
            dataBean.setSinger(bean.getSinger());
            dataBean.setDate(new Date());
            dataBean.setKeywork(bean.getTitle());
            dataBean.setType(RecordBean.DATA_TYPE_DOWN);

            // Counting is enough to test for an existing download of this URL; at count 1 the
            // method stops, so downloading a track again keeps its first row and date.
            Long count = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(bean.getAudiourl())
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_DOWN))
                    .count();
            if (count > 0) {
                Log.d(TAG, "addCollect: 下载数据已存在");
                return;
            }
            if (daoSession.insert(dataBean) > 0) {
                Log.d(TAG, "addDownLoad: 下载数据插入成功");
            } else {
                Log.d(TAG, "addDownLoad: 下载数据插入失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "addDownLoad: " + e);
        }
    }

    /**
     * 添加音乐收藏记录
     */
    public static void addCollectMusic(DaoSession daoSession, KuYinMusicBean.MusicBean bean) {
        try {
            if (bean == null || daoSession == null) {
                return;
            }
            RecordBean dataBean = new RecordBean();
            dataBean.setMusicurl(bean.getAudiourl());
            dataBean.setMusicname(bean.getTitle());
            dataBean.setImageurl(bean.getImgurl());
            dataBean.setSinger(bean.getSinger());
            dataBean.setDate(new Date());
            dataBean.setKeywork(bean.getTitle());
            // DATA_TYPE_LIKE makes this row show up in getAllCollect, countCollect and isCollect,
            // and never in the download list.
            dataBean.setType(RecordBean.DATA_TYPE_LIKE);

            // Same URL-plus-type check as addCollect, so a downloaded track can still be liked.
            Long count = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(bean.getAudiourl())
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .count();
            if (count > 0) {
                Log.d(TAG, "addCollect: 收藏数据已存在");
                return;
            }
            if (daoSession.insert(dataBean) > 0) {
                Log.d(TAG, "addCollect: 收藏数据插入成功");
            } else {
                Log.d(TAG, "addCollect: 收藏数据插入失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "addCollect: " + e);
        }
    }

    /**
     * True only when a liked row with this exact URL exists; a null URL or session, or a failed
     * query, gives false rather than throwing.
     */
    public static Boolean isCollect(DaoSession daoSession, String musicUrl) {
        try {
            if (musicUrl == null || daoSession == null) {
                return false;
            }
            Long count = daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(musicUrl)
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .count();
            return count > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
            return false;
        }
    }

    public static void deleteCollect(DaoSession daoSession, String musicUrl) {
        try {
            if (musicUrl == null || daoSession == null) {
                return;
            }
            // Removes all liked rows matching the URL in one SQL delete without loading them;
            // entities already loaded in the session are not detached, so objects fetched earlier
            // stay in memory after their rows are gone.
            daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(musicUrl)
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_LIKE))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }

    public static void deleteDownLoad(DaoSession daoSession, String musicUrl) {
        try {
            if (musicUrl == null || daoSession == null) {
                return;
            }
            // Download counterpart of deleteCollect; liked rows for the same URL stay because the
            // type is part of the match.
            daoSession.queryBuilder(RecordBean.class)
                    .where(RecordBeanDao.Properties.Musicurl.eq(musicUrl)
                            , RecordBeanDao.Properties.Type.eq(RecordBean.DATA_TYPE_DOWN))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }

    /**
     * Whole search history, newest first, with no filter or limit; null on failure.
     */
    public static List<SearchRecordBean> getAllSearch(DaoSession daoSession) {
        try {
            return daoSession.queryBuilder(SearchRecordBean.class)
                    .orderDesc(SearchRecordBeanDao.Properties.Date)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Records a search term once; a null title or session is ignored.
     */
    public static void addSearch(DaoSession daoSession, String title) {
        try {
            if (title == null || daoSession == null) {
                return;
            }
            SearchRecordBean bean = new SearchRecordBean();
            bean.setTitle(title);
            bean.setDate(new Date());
            // Every history row is loaded only to learn whether the table is empty; when it is,
            // the title check is skipped and the term is inserted directly.
            List<SearchRecordBean> list = daoSession.queryBuilder(SearchRecordBean.class)
                    .list();
            if (list.size() > 0) {
                // Exact title match: searching the same term twice keeps one row with its first
                // date, so a repeat search does not move the term to the top of getAllSearch.
                List<SearchRecordBean> select = daoSession.queryBuilder(SearchRecordBean.class)
                        .where(SearchRecordBeanDao.Properties.Title.eq(title))
                        .list();
                if (select.size() > 0) {
                    Log.d(TAG, "addSearch: 数据已存在");
                    return;
                }
            }
            if (daoSession.insert(bean) > 0) {
                Log.d(TAG, "addSearch: 数据插入成功");
            } else {
                Log.d(TAG, "addSearch: 数据插入失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "addSearch: " + e);
        }
    }

    /**
     * Clears the whole search history; a null session throws inside the try and is only logged.
     */
    public static void deleteAllSearch(DaoSession daoSession) {
        try {
            daoSession.getSearchRecordBeanDao().deleteAll();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }
}
