/*
 * Persists WatchHistory objects in the WATCH_HISTORY table through greenDAO's AbstractDao, with an
 * autoincrement _id primary key. Static createTable and dropTable manage the schema. bindValues
 * fills insert and update statements, readEntity and readKey decode cursor rows, and
 * updateKeyAfterInsert copies the new row id back into the entity. Property ordinals, CREATE TABLE
 * column order, bind indexes and cursor offsets must all agree, so a schema change touches each of
 * them.
 */
package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.app.framework.db.bean.WatchHistory;

/** 
 * DAO for table "WATCH_HISTORY".
 * Written by hand in the form of greenDAO's generated DAOs.
 */
public class WatchHistoryDao extends AbstractDao<WatchHistory, Long> {

    public static final String TABLENAME = "WATCH_HISTORY";

    /**
     * Properties of entity WatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        /**
         * Stored as TEXT and passed through unparsed in both directions.
         */
        public final static Property SDataJson = new Property(2, String.class, "sDataJson", false, "S_DATA_JSON");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Uid = new Property(4, Long.class, "uid", false, "UID");
        /**
         * Kept as a plain Long, unlike the Date-typed time column in ShoppingInfoDao, so whatever
         * number the caller sets is stored and read back unchanged.
         */
        public final static Property WatchTime = new Property(5, Long.class, "watchTime", false, "WATCH_TIME");
    }


    public WatchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public WatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" INTEGER," + // 1: dataId
                "\"S_DATA_JSON\" TEXT," + // 2: sDataJson
                "\"TYPE\" INTEGER," + // 3: type
                "\"UID\" INTEGER," + // 4: uid
                "\"WATCH_TIME\" INTEGER);"); // 5: watchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchHistory entity) {
        // Null fields are not bound, so clearing first makes them NULL instead of reusing values
        // from the statement's previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        String sDataJson = entity.getSDataJson();
        if (sDataJson != null) {
            stmt.bindString(3, sDataJson);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is widened to long for binding and read back with getInt: type 3 is
            // stored as INTEGER 3.
            stmt.bindLong(4, type);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(5, uid);
        }

        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            // The column has no default, so a null watchTime leaves the row's WATCH_TIME NULL.
            stmt.bindLong(6, watchTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; the two overloads must match index for
     * index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        String sDataJson = entity.getSDataJson();
        if (sDataJson != null) {
            stmt.bindString(3, sDataJson);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(5, uid);
        }

        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(6, watchTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WatchHistory readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, in column order 0 to 5, and a NULL column becomes
        // null. Because dataId and uid are both Long, swapping them would still compile but mix up
        // the values.
        WatchHistory entity = new WatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sDataJson
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // watchTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WatchHistory entity, int offset) {
        // Overwrites all six fields of the passed entity, setting null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSDataJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setWatchTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WatchHistory entity, long rowId) {
        // Copies the insert's row id into the entity so later update or delete calls can find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WatchHistory entity) {
        // Returns null for a null entity, unlike hasKey, which throws on a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
