/*
 * Maps UserInfo to USER_INFO for greenDAO. Properties fixes the column order 0 to 5. bindValues
 * writes fields to statement slots 1 to 6 in that order, and readEntity reads them back from a
 * cursor at offset. updateKeyAfterInsert copies the new row id into the entity. Only key is left
 * out, so it is never persisted.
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
 * DAO for table "USER_INFO", in the form greenDAO generates.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        /**
         * The id maps to _id, the column name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginStatus = new Property(1, Boolean.class, "loginStatus", false, "LOGIN_STATUS");
        public final static Property IdCardName = new Property(2, String.class, "idCardName", false, "ID_CARD_NAME");
        public final static Property IdCardNum = new Property(3, String.class, "idCardNum", false, "ID_CARD_NUM");
        public final static Property PhoneNum = new Property(4, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Grade = new Property(5, int.class, "grade", false, "GRADE");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An _id declared INTEGER PRIMARY KEY becomes SQLite's rowid, so an unbound id lets SQLite
        // assign the next value. ID_CARD_NUM and PHONE_NUM are UNIQUE, so a second row with the
        // same non-null value fails, while several NULLs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"LOGIN_STATUS\" INTEGER,"
                + "\"ID_CARD_NAME\" TEXT,\"ID_CARD_NUM\" TEXT UNIQUE ,\"PHONE_NUM\" TEXT UNIQUE ,\"GRADE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        // A null id leaves slot 1 NULL after clearBindings, which is how a new row gets its id
        // assigned.
        if (entity.id != null) stmt.bindLong(1, entity.id);
        // The Boolean is stored as 1 or 0, and a null loginStatus stays NULL.
        if (entity.loginStatus != null) stmt.bindLong(2, entity.loginStatus ? 1L : 0L);
        if (entity.idCardName != null) stmt.bindString(3, entity.idCardName);
        if (entity.idCardNum != null) stmt.bindString(4, entity.idCardNum);
        if (entity.phoneNum != null) stmt.bindString(5, entity.phoneNum);
        // grade is always bound, matching GRADE NOT NULL, so a fresh UserInfo writes 0.
        stmt.bindLong(6, entity.grade);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.loginStatus != null) stmt.bindLong(2, entity.loginStatus ? 1L : 0L);
        if (entity.idCardName != null) stmt.bindString(3, entity.idCardName);
        if (entity.idCardNum != null) stmt.bindString(4, entity.idCardNum);
        if (entity.phoneNum != null) stmt.bindString(5, entity.phoneNum);
        stmt.bindLong(6, entity.grade);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        // Three states: NULL reads as null, 0 reads as false, and any other value reads as true.
        entity.loginStatus = cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0;
        entity.idCardName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.idCardNum = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phoneNum = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Read with no null check because GRADE is declared NOT NULL.
        entity.grade = cursor.getInt(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Example: inserting with a null id when SQLite assigns rowid 7 sets entity.id to 7 and
        // returns 7, so later updates and deletes find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
