/*
 * Maps CacheData to the CACHE_DATA table for greenDAO. Properties fixes the column order 0 to 2,
 * and createTable and dropTable manage the schema. bindValues writes an entity into statement
 * slots 1 to 3 in that order, and readEntity reads them back from a cursor starting at offset. The
 * key is a string the caller supplies, so inserting never assigns one.
 */
package com.ixnetia.enterprise.cloud.shield.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_DATA", in the form greenDAO generates.
 */
public class CacheDataDao extends AbstractDao<CacheData, String> {

    public static final String TABLENAME = "CACHE_DATA";

    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property StrValue = new Property(1, String.class, "strValue", false, "STR_VALUE");
        public final static Property BooValue = new Property(2, boolean.class, "booValue", false, "BOO_VALUE");
    }

    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null or duplicate key
        // fails in the database. BOO_VALUE is NOT NULL and is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (\"KEY\" TEXT PRIMARY KEY NOT NULL ,\"STR_VALUE\" TEXT,"
                + "\"BOO_VALUE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheData entity) {
        // After clearBindings, any slot left unbound is NULL, so a null strValue writes NULL
        // rather than the previous statement's value.
        stmt.clearBindings();
        if (entity.key != null) stmt.bindString(1, entity.key);
        if (entity.strValue != null) stmt.bindString(2, entity.strValue);
        // The flag is stored as 1 for true and 0 for false.
        stmt.bindLong(3, entity.booValue ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheData entity) {
        stmt.clearBindings();
        if (entity.key != null) stmt.bindString(1, entity.key);
        if (entity.strValue != null) stmt.bindString(2, entity.strValue);
        stmt.bindLong(3, entity.booValue ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        CacheData entity = new CacheData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        // Columns are read at offset, offset+1 and offset+2, matching the Properties ordinals, so
        // the same code works on a cursor where these columns do not start at 0.
        entity.key = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.strValue = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Any nonzero stored value reads as true.
        entity.booValue = cursor.getShort(offset + 2) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(CacheData entity, long rowId) {
        // The rowId is ignored because the string key was already set before the insert.
        return entity.key;
    }

    @Override
    public String getKey(CacheData entity) {
        return entity != null ? entity.key : null;
    }

    @Override
    public boolean hasKey(CacheData entity) {
        return entity.key != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
