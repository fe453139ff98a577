/*
 * Fixes the database file name and the fully qualified prefix to which a version number is
 * appended.
 */
package com.ixnetia.enterprise.cloud.shield.utils;

/**
 * The database's name and the class-name prefix of its migration steps (DBMigrationHelper2, 3...).
 */
public class DbConfig {

    public static final String DB_NAME = "shield.db";

    public static String prefix() {
        return "com.ixnetia.enterprise.cloud.shield.greendao.DBMigrationHelper";
    }
}
