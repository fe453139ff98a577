/*
 * Entry point for the database. The constructor registers both DAO classes under the schema
 * version. createAllTables creates USER_INFO, then CACHE_DATA. newSession builds a DaoSession from
 * the registered configs. OpenHelper opens the file at SCHEMA_VERSION and creates every table when
 * the database is first made.
 */
package com.ixnetia.enterprise.cloud.shield.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the database schema (version 3), in the form greenDAO generates.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * This number is handed to the open helper. Raising it makes the helper's upgrade path run on
     * databases that already exist.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        CacheDataDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(CacheDataDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first use; upgrades are the subclass's.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is passed because onCreate runs only for a brand-new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
}
