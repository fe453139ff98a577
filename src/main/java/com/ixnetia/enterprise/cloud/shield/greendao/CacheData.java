/*
 * Row object for the key-value CACHE_DATA table, read and written by CacheDataDao. key is the
 * primary key, and booValue stays false when the two-argument constructor is used.
 */
package com.ixnetia.enterprise.cloud.shield.greendao;

/**
 * One key-value setting (table CACHE_DATA): a string value and a flag.
 */
public class CacheData {
    public String key;
    public String strValue;
    public boolean booValue;

    public CacheData() {
    }

    public CacheData(String key, String strValue) {
        this.key = key;
        this.strValue = strValue;
    }

    public CacheData(String key, String strValue, boolean booValue) {
        this.key = key;
        this.strValue = strValue;
        this.booValue = booValue;
    }
}
