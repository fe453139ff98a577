package com.ixnetia.enterprise.cloud.shield.greendao

import org.greenrobot.greendao.database.Database

/**
 * 升级数据库
 * 升级规范：
 * * 1、继承MigratoryHelper接口
 * * 2、类名规范：DBMigrationHelper + 版本号。例如：升级到2 则为DBMigrationHelper2，1、2之间的差异迁移代码位于DBMigrationHelper2中。
 *
 */
class DBMigrationHelper2 : MigratoryHelper {
    /**
     * Version 2 has no schema change, so this step does nothing.
     */
    override fun onUpgrade(db: Database) {
        // 无需迁移
    }
}
