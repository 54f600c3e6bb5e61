/*
 * Maps BannerInfo objects to rows of the BANNER_INFO table for greenDAO. The primary key is the
 * text column IMAGE_ID, which the caller sets; SQLite does not assign it. Property ordinals, the
 * cursor offsets in readEntity and the 1-based bind indexes in bindValues all follow the same
 * column order. Adding or moving a column must therefore change all three, together with
 * createTable.
 */
package com.bravetra.ss.view.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bravetra.ss.view.bean.BannerInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BannerInfoDao extends AbstractDao<BannerInfo, String> {
    public static final String TABLENAME = "BANNER_INFO";

    public static class Properties {
        /**
         * The ordinal is the column position: ImageId (0) is read at offset and bound at index 1,
         * and Count (5) is read at offset + 5 and bound at index 6.
         */
        public final static Property ImageId = new Property(0, String.class, "imageId", true, "IMAGE_ID");
        public final static Property Link = new Property(1, String.class, "link", false, "LINK");
        public final static Property LinkType = new Property(2, String.class, "linkType", false, "LINK_TYPE");
        public final static Property Param = new Property(3, String.class, "param", false, "PARAM");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
    }

    public BannerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so an existing table is left alone instead of the
        // statement failing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BANNER_INFO\" (\"IMAGE_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"LINK\" TEXT,\"LINK_TYPE\" TEXT,\"PARAM\" TEXT,\"TYPE\" TEXT,\"COUNT\" INTEGER NOT NULL);");
    }

    @Override
    protected BannerInfo readEntity(Cursor cursor, int offset) {
        BannerInfo entity = new BannerInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BannerInfo entity, int offset) {
        entity.setImageId(cursor.getString(offset));
        entity.setLink(cursor.getString(offset + 1));
        entity.setLinkType(cursor.getString(offset + 2));
        entity.setParam(cursor.getString(offset + 3));
        entity.setType(cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BannerInfo entity) {
        // Clearing is needed because bindString skips null strings. A null link then binds as SQL
        // NULL rather than a value left on the reused statement from an earlier entity.
        stmt.clearBindings();
        DaoSession.bindString(stmt, 1, entity.getImageId());
        DaoSession.bindString(stmt, 2, entity.getLink());
        DaoSession.bindString(stmt, 3, entity.getLinkType());
        DaoSession.bindString(stmt, 4, entity.getParam());
        DaoSession.bindString(stmt, 5, entity.getType());
        // COUNT is NOT NULL and count is a primitive int, so it is always bound.
        stmt.bindLong(6, entity.getCount());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BannerInfo entity) {
        // The SQLiteStatement overload wraps the statement and reuses the Database version, so
        // both statement types share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected String updateKeyAfterInsert(BannerInfo entity, long rowId) {
        // The key is the imageId the caller set; the SQLite row id is ignored.
        return entity.getImageId();
    }

    @Override
    protected String getKey(BannerInfo entity) {
        return entity != null ? entity.getImageId() : null;
    }

    @Override
    protected boolean hasKey(BannerInfo entity) {
        // An entity whose imageId is null counts as having no key.
        return entity.getImageId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
