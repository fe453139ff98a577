/*
 * Holds one UserInfoDao and one CacheDataDao for a single session. Each DAO gets a clone of the
 * master's config with its own identity scope of the given type. Both DAOs are registered by
 * entity class so the session's generic calls can find them.
 */
package com.ixnetia.enterprise.cloud.shield.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over both DAOs, in the form greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserInfoDao userInfoDao;
    private final CacheDataDao cacheDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // DaoMaster.
        DaoConfig userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        DaoConfig cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CacheData.class, cacheDataDao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }
}
