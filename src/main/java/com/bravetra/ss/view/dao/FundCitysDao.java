package com.bravetra.ss.view.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravetra.ss.view.bean.FundCitys;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FundCitysDao extends AbstractDao<FundCitys, Long> {
    public static final String TABLENAME = "FUND_CITYS";

    public static class Properties {
        public final static Property CityId = new Property(0, Long.class, "cityId", true, "_id");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property IsPublish = new Property(2, String.class, "isPublish", false, "IS_PUBLISH");
        public final static Property RegisterUrl = new Property(3, String.class, "registerUrl", false, "REGISTER_URL");
        public final static Property RetrievePwdUrl = new Property(4, String.class, "retrievePwdUrl", false, "RETRIEVE_PWD_URL");
        public final static Property SearchKey = new Property(5, String.class, "searchKey", false, "SEARCH_KEY");
    }

    public FundCitysDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FUND_CITYS\" (\"_id\" INTEGER PRIMARY KEY,"
                + "\"CITY_NAME\" TEXT,\"IS_PUBLISH\" TEXT,\"REGISTER_URL\" TEXT,\"RETRIEVE_PWD_URL\" TEXT,\"SEARCH_KEY\" TEXT);");
    }

    @Override
    protected FundCitys readEntity(Cursor cursor, int offset) {
        FundCitys entity = new FundCitys();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FundCitys entity, int offset) {
        entity.setCityId(readKey(cursor, offset));
        entity.setCityName(cursor.getString(offset + 1));
        entity.setIsPublish(cursor.getString(offset + 2));
        entity.setRegisterUrl(cursor.getString(offset + 3));
        entity.setRetrievePwdUrl(cursor.getString(offset + 4));
        entity.setSearchKey(cursor.getString(offset + 5));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FundCitys entity) {
        stmt.clearBindings();
        if (entity.getCityId() != null) {
            stmt.bindLong(1, entity.getCityId());
        }
        DaoSession.bindString(stmt, 2, entity.getCityName());
        DaoSession.bindString(stmt, 3, entity.getIsPublish());
        DaoSession.bindString(stmt, 4, entity.getRegisterUrl());
        DaoSession.bindString(stmt, 5, entity.getRetrievePwdUrl());
        DaoSession.bindString(stmt, 6, entity.getSearchKey());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FundCitys entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(FundCitys entity, long rowId) {
        entity.setCityId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FundCitys entity) {
        return entity != null ? entity.getCityId() : null;
    }

    @Override
    protected boolean hasKey(FundCitys entity) {
        return entity.getCityId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
