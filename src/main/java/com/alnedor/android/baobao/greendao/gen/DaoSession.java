/*
 * Builds one DAO per entity from the master's configs and keeps those DAOs for the session's
 * lifetime. Each config is cloned before its identity scope is set up, so sessions made from one
 * DaoMaster each get their own caches. clear empties this session's caches without touching the
 * database.
 */
package com.alnedor.android.baobao.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.alnedor.android.baobao.greendao.entity.MainTabNativeData;
import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;
import com.alnedor.android.baobao.greendao.entity.SearchShopWords;

/**
 * Holds the DAOs of this schema, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig mainTabNativeDataDaoConfig;
    private final DaoConfig searchKeyWordsDaoConfig;
    private final DaoConfig searchShopWordsDaoConfig;

    private final MainTabNativeDataDao mainTabNativeDataDao;
    private final SearchKeyWordsDao searchKeyWordsDao;
    private final SearchShopWordsDao searchShopWordsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that was never registered, and clone() on null would
        // throw, so DaoMaster's constructor must register all three.
        mainTabNativeDataDaoConfig = daoConfigMap.get(MainTabNativeDataDao.class).clone();
        // The type chosen in DaoMaster.newSession decides how this scope caches entities; for
        // example, Session keeps one object per id.
        mainTabNativeDataDaoConfig.initIdentityScope(type);

        searchKeyWordsDaoConfig = daoConfigMap.get(SearchKeyWordsDao.class).clone();
        searchKeyWordsDaoConfig.initIdentityScope(type);

        searchShopWordsDaoConfig = daoConfigMap.get(SearchShopWordsDao.class).clone();
        searchShopWordsDaoConfig.initIdentityScope(type);

        mainTabNativeDataDao = new MainTabNativeDataDao(mainTabNativeDataDaoConfig, this);
        searchKeyWordsDao = new SearchKeyWordsDao(searchKeyWordsDaoConfig, this);
        searchShopWordsDao = new SearchShopWordsDao(searchShopWordsDaoConfig, this);

        // Registering by entity class lets the base session's generic methods, such as
        // insert(entity), find the matching DAO.
        registerDao(MainTabNativeData.class, mainTabNativeDataDao);
        registerDao(SearchKeyWords.class, searchKeyWordsDao);
        registerDao(SearchShopWords.class, searchShopWordsDao);
    }

    /**
     * Forgets only the cached entities, so objects loaded earlier are no longer handed back for
     * their ids; the table rows stay.
     */
    public void clear() {
        mainTabNativeDataDaoConfig.clearIdentityScope();
        searchKeyWordsDaoConfig.clearIdentityScope();
        searchShopWordsDaoConfig.clearIdentityScope();
    }

    public MainTabNativeDataDao getMainTabNativeDataDao() {
        return mainTabNativeDataDao;
    }

    public SearchKeyWordsDao getSearchKeyWordsDao() {
        return searchKeyWordsDao;
    }

    public SearchShopWordsDao getSearchShopWordsDao() {
        return searchShopWordsDao;
    }
}
