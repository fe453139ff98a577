/*
 * Runs schema upgrades one version at a time. For each target version it loads a MigratoryHelper
 * class by name and calls it on the database.
 */
package com.ixnetia.enterprise.cloud.shield.greendao

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import auth.biometric.Logger
import com.ixnetia.enterprise.cloud.shield.utils.DbConfig

import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase

class DBOpenHelper : DaoMaster.OpenHelper {

    constructor(context: Context?, name: String?) : super(context, name) {}
    constructor(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?) : super(context, name, factory) {}

    /**
     * Wraps the platform database so that both upgrade entry points use the versioned loop below.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.log("SQLiteDatabase 升级")
        onUpgrade(StandardDatabase(db), oldVersion, newVersion)
    }

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        Logger.log("Database 升级")
        Logger.log("oldVersion = $oldVersion")
        Logger.log("newVersion = $newVersion")
        // Going from version 1 to 3, i is 1 and then 2, so the classes named prefix + 2 and prefix
        // + 3 run in that order. When the two versions are equal, nothing runs.
        for (i in oldVersion until newVersion) {
            // Each of the three caught reflection failures is only logged, and the loop goes on to
            // the next version.
            try {
                // 按类名加载目标版本的迁移类
                val migrationHelper = Class.forName(DbConfig.prefix() + (i+1)).newInstance()
                (migrationHelper as MigratoryHelper).onUpgrade(db)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                Logger.log("IllegalAccessException ${e.message}")
            } catch (e: InstantiationException) {
                e.printStackTrace()
                Logger.log("InstantiationException ${e.message}")
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                Logger.log("ClassNotFoundException ${e.message}")
            }
        }
    }
}
