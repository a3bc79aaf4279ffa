/*
 * Keeps one process-wide greenDAO DaoSession over the database file, opened either by init with
 * the Application or lazily on the first getDBEncryption call. Both methods lock on the class, so
 * a lazy open and an init racing on two threads still produce one session. init only reopens when
 * it is handed a different application context.
 */
package com.vallarex.app.framework.db;

import android.content.Context;

import com.vallarex.app.framework.db.dao.DaoMaster;
import com.vallarex.app.framework.db.dao.DaoSession;
import com.vallarex.app.framework.net.OkApplication;

/**
 * 数据库管理, 持有 greenDAO 的 DaoSession, 供 db/service 下各 Service 使用.
 * The name getDBEncryption is kept, but the database is plain SQLite: an encrypted one needs
 * SQLCipher, which the app does not ship.
 */
public class DBMaster {

    private static final String DB_NAME = "vallarex_merchant.db";

    /**
     * Context the current session was opened with. init compares it by identity to tell a new
     * Application apart from a repeated call with the same one.
     */
    private static Context dbContext;

    private static DaoSession daoSession;

    /**
     * Opens the database for this application. Called from the Application's onCreate; a new
     * Application (a new process, or a new test) opens it again.
     */
    public static synchronized void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null, so a bare
        // context can still open the database.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (daoSession == null || dbContext != appContext) {
            dbContext = appContext;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /**
     * Returns the DaoSession, opening the database with the current Application on first use.
     */
    public static synchronized DaoSession getDBEncryption() {
        if (daoSession == null) {
            init(OkApplication.get());
        }
        return daoSession;
    }

}
