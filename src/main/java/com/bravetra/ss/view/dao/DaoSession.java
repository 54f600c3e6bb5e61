/*
 * Creates one DAO per entity over the same Database and registers each under its entity class, so
 * the session's generic calls reach the right DAO. The getters return those same instances.
 */
package com.bravetra.ss.view.dao;

import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Citys;
import com.bravetra.ss.view.bean.FundCitys;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final CitysDao citysDao;
    private final FundCitysDao fundCitysDao;
    private final BannerInfoDao bannerInfoDao;

    public DaoSession(Database db) {
        super(db);
        citysDao = new CitysDao(new DaoConfig(db, CitysDao.class), this);
        fundCitysDao = new FundCitysDao(new DaoConfig(db, FundCitysDao.class), this);
        bannerInfoDao = new BannerInfoDao(new DaoConfig(db, BannerInfoDao.class), this);
        registerDao(Citys.class, citysDao);
        registerDao(FundCitys.class, fundCitysDao);
        registerDao(BannerInfo.class, bannerInfoDao);
    }

    /**
     * Shared by the DAOs' bindValues methods. A null value is left unbound, and it is stored as
     * NULL only because the caller cleared the bindings first.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    public CitysDao getCitysDao() {
        return citysDao;
    }

    public FundCitysDao getFundCitysDao() {
        return fundCitysDao;
    }

    public BannerInfoDao getBannerInfoDao() {
        return bannerInfoDao;
    }
}
