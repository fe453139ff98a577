/*
 * Rebuilds USER_INFO with a new LOGIN_STATUS column: it copies the rows into a new table, sets the
 * flag, drops the old table and renames the new one.
 */
package com.ixnetia.enterprise.cloud.shield.greendao

import org.greenrobot.greendao.database.Database

//从2版本升级到3：重建USER_INFO表并增加LOGIN_STATUS列
class DBMigrationHelper3 : MigratoryHelper {
    override fun onUpgrade(db: Database) {
        db.execSQL("CREATE TABLE 'USER_INFO2' ('_id' INTEGER PRIMARY KEY ,'LOGIN_STATUS' BOOLEAN ,'ID_CARD_NAME' TEXT ,'ID_CARD_NUM' TEXT UNIQUE ,'PHONE_NUM' TEXT UNIQUE ,'GRADE' INTEGER );")
        db.execSQL("INSERT INTO USER_INFO2 (_id, ID_CARD_NAME, ID_CARD_NUM, PHONE_NUM, GRADE) SELECT _id, ID_CARD_NAME, ID_CARD_NUM, PHONE_NUM, GRADE FROM USER_INFO;")
        // This reads the old USER_INFO, so it must run before the DROP. Rows with no matching _id
        // keep LOGIN_STATUS as NULL.
        db.execSQL("UPDATE USER_INFO2 SET LOGIN_STATUS = 1 WHERE _id = (SELECT _id FROM USER_INFO WHERE USER_INFO.[ID_CARD_NAME] = USER_INFO2.[ID_CARD_NAME]);")
        db.execSQL("DROP TABLE USER_INFO")
        db.execSQL("ALTER TABLE USER_INFO2 RENAME TO USER_INFO")
    }
}
