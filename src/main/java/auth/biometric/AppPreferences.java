/*
 * Wraps the greenDAO session of App for two tables. CACHE_DATA is a key-value store where each
 * CacheData row is found by its key. USER_INFO holds at most one row marked logged in. Every call
 * fetches its DAO from App.getInstance(), so nothing here works before App.onCreate has built the
 * session.
 */
package auth.biometric;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheDataDao;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfoDao;

import java.util.List;

/**
 * The app's one key-value store (keys such as gesturePwd, useFingerprint, pushIdTencent), kept in the CACHE_DATA
 * table, and the store of the logged-in user (USER_INFO). Older code calls it CacheDataManager or CacheDataHelper.
 */
public class AppPreferences {

    public static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public CacheDataDao cacheDao() {
        return App.getInstance().getDaoSession().getCacheDataDao();
    }

    public UserInfoDao userDao() {
        return App.getInstance().getDaoSession().getUserInfoDao();
    }

    public CacheData getCacheData(String key) {
        return cacheDao().load(key);
    }

    public CacheData query(String key) {
        return getCacheData(key);
    }

    /** "" when the key is not stored. */
    public String getString(String key) {
        CacheData data = getCacheData(key);
        // A missing row and a row with no string both read as "", so callers cannot tell them
        // apart.
        return data == null || data.strValue == null ? "" : data.strValue;
    }

    public boolean getBoolean(String key) {
        CacheData data = getCacheData(key);
        // A missing key reads as false, so a setting such as useFingerprint is off until it is
        // saved.
        return data != null && data.booValue;
    }

    public void save(CacheData data) {
        // Because of insertOrReplace, saving a key that already exists overwrites its row instead
        // of failing.
        cacheDao().insertOrReplace(data);
    }

    public void delete(CacheData data) {
        cacheDao().delete(data);
    }

    /** The logged-in user, or null. */
    public UserInfo getUserInfo() {
        List<UserInfo> users = userDao().queryBuilder().where(UserInfoDao.Properties.LoginStatus.eq(true)).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Stores the user as the one logged-in user. */
    public void saveUserInfo(UserInfo userInfo) {
        userDao().deleteAll();
        // Clearing the id before insert lets the new row get a fresh key after deleteAll. The
        // passed object is changed in place.
        userInfo.id = null;
        userInfo.loginStatus = true;
        userDao().insert(userInfo);
    }

    public void clearUserInfo() {
        userDao().deleteAll();
    }

    /** Clears every setting and the user. */
    public void clear() {
        cacheDao().deleteAll();
        clearUserInfo();
    }
}
