package com.bramenix.cutmusic;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.bramenix.cutmusic.entity.DaoMaster;
import com.bramenix.cutmusic.entity.DaoSession;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: holds the context and the greenDAO session of the local database.
 */
public class App extends Application {

    private static Context context;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "cutmusic.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * What starts only after the privacy consent.
     */
    public static void initConfig() {
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * Leaves the app: closes every screen.
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
    }
}
