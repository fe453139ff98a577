/*
 * One migration step, which DBOpenHelper applies to an open database.
 */
package com.ixnetia.enterprise.cloud.shield.greendao

import org.greenrobot.greendao.database.Database

/**
 * 迁移接口类
 */
interface MigratoryHelper {
    fun onUpgrade(db: Database)
}
