/*
 * Opens the app's local database through one DaoSession that every caller shares. The first
 * getInstance call opens a writable "ss_view.db" at schema version 1. When the file is new,
 * creation makes the city, fund city and banner tables. DAO access then goes through
 * getDaoSession. App.getContext must already return a usable context before the first call.
 */
package com.bravetra.ss.view.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.dao.BannerInfoDao;
import com.bravetra.ss.view.dao.CitysDao;
import com.bravetra.ss.view.dao.DaoSession;
import com.bravetra.ss.view.dao.FundCitysDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 本地数据库: 城市、公积金城市、广告展示记录
 */
public class GreenDaoUtils {
    /**
     * Built once under the lock in getInstance, so every caller shares the same database
     * connection.
     */
    private static GreenDaoUtils instance;
    private DaoSession daoSession;

    private GreenDaoUtils() {
        // onCreate runs only when the database file does not exist yet. An existing file at
        // version 1 skips it entirely.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(App.getContext(), "ss_view.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                Database db = new StandardDatabase(sqLiteDatabase);
                // Passing true creates each table only if it is absent, so running the creation
                // twice does no harm.
                CitysDao.createTable(db, true);
                FundCitysDao.createTable(db, true);
                BannerInfoDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens the file, creating it when needed, on whichever thread first
        // calls getInstance. That open is disk I/O.
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    /**
     * Synchronized so that two threads racing on the first call cannot open two helpers and two
     * sessions.
     */
    public static synchronized GreenDaoUtils getInstance() {
        if (instance == null) {
            instance = new GreenDaoUtils();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
