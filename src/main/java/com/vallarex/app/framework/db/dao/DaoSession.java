/*
 * Holds the six DAOs for one session. The constructor copies each DAO's config from DaoMaster's
 * map and gives each copy its own identity scope of the requested type. It then builds the DAO on
 * that copy and registers it under its entity class, so AbstractDaoSession's generic insert, load
 * and query calls reach the right DAO. All DAOs share the one Database passed in; clear empties
 * their identity caches but keeps the DAOs.
 */
package com.vallarex.app.framework.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vallarex.app.framework.db.bean.MerchantInfo;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.db.bean.SearchHistroy;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.bean.UserInfo;
import com.vallarex.app.framework.db.bean.WatchHistory;

import com.vallarex.app.framework.db.dao.MerchantInfoDao;
import com.vallarex.app.framework.db.dao.QdBluetoothDeviceDao;
import com.vallarex.app.framework.db.dao.SearchHistroyDao;
import com.vallarex.app.framework.db.dao.ShoppingInfoDao;
import com.vallarex.app.framework.db.dao.UserInfoDao;
import com.vallarex.app.framework.db.dao.WatchHistoryDao;

/**
 * {@inheritDoc}
 * Written by hand in the form of greenDAO's generated DaoSession.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Configs owned by this session. Each one carries this session's identity scope, which clear
     * empties.
     */
    private final DaoConfig merchantInfoDaoConfig;
    private final DaoConfig qdBluetoothDeviceDaoConfig;
    private final DaoConfig searchHistroyDaoConfig;
    private final DaoConfig shoppingInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig watchHistoryDaoConfig;

    private final MerchantInfoDao merchantInfoDao;
    private final QdBluetoothDeviceDao qdBluetoothDeviceDao;
    private final SearchHistroyDao searchHistroyDao;
    private final ShoppingInfoDao shoppingInfoDao;
    private final UserInfoDao userInfoDao;
    private final WatchHistoryDao watchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the shared database to the base session for its generic entity methods.
        super(db);

        // Cloning keeps the scope set next local to this session rather than on the template in
        // DaoMaster's map. If the DAO class was never registered with DaoMaster, get returns null
        // and this line throws.
        merchantInfoDaoConfig = daoConfigMap.get(MerchantInfoDao.class).clone();
        // With IdentityScopeType.Session, loading the same id twice returns one cached object;
        // with None, every load builds a new one.
        merchantInfoDaoConfig.initIdentityScope(type);

        qdBluetoothDeviceDaoConfig = daoConfigMap.get(QdBluetoothDeviceDao.class).clone();
        qdBluetoothDeviceDaoConfig.initIdentityScope(type);

        searchHistroyDaoConfig = daoConfigMap.get(SearchHistroyDao.class).clone();
        searchHistroyDaoConfig.initIdentityScope(type);

        shoppingInfoDaoConfig = daoConfigMap.get(ShoppingInfoDao.class).clone();
        shoppingInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        watchHistoryDaoConfig = daoConfigMap.get(WatchHistoryDao.class).clone();
        watchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its cache
        // from the config it is given.
        merchantInfoDao = new MerchantInfoDao(merchantInfoDaoConfig, this);
        qdBluetoothDeviceDao = new QdBluetoothDeviceDao(qdBluetoothDeviceDaoConfig, this);
        searchHistroyDao = new SearchHistroyDao(searchHistroyDaoConfig, this);
        shoppingInfoDao = new ShoppingInfoDao(shoppingInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        watchHistoryDao = new WatchHistoryDao(watchHistoryDaoConfig, this);

        // Maps the entity class to its DAO, so a call such as insert(entity) on the session can
        // pick the DAO from the object's class.
        registerDao(MerchantInfo.class, merchantInfoDao);
        registerDao(QdBluetoothDevice.class, qdBluetoothDeviceDao);
        registerDao(SearchHistroy.class, searchHistroyDao);
        registerDao(ShoppingInfo.class, shoppingInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WatchHistory.class, watchHistoryDao);
    }
    
    /**
     * Needed after rows change outside these DAOs, for example through raw SQL. Otherwise cached
     * objects would be returned without the new values. The cached objects themselves are left
     * unchanged, only dropped from the caches.
     */
    public void clear() {
        merchantInfoDaoConfig.clearIdentityScope();
        qdBluetoothDeviceDaoConfig.clearIdentityScope();
        searchHistroyDaoConfig.clearIdentityScope();
        shoppingInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        watchHistoryDaoConfig.clearIdentityScope();
    }

    public MerchantInfoDao getMerchantInfoDao() {
        return merchantInfoDao;
    }

    public QdBluetoothDeviceDao getQdBluetoothDeviceDao() {
        return qdBluetoothDeviceDao;
    }

    public SearchHistroyDao getSearchHistroyDao() {
        return searchHistroyDao;
    }

    public ShoppingInfoDao getShoppingInfoDao() {
        return shoppingInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WatchHistoryDao getWatchHistoryDao() {
        return watchHistoryDao;
    }

}
