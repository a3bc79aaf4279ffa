/*
 * Maps SearchHistroy beans to the SEARCH_HISTROY table for greenDAO. createTable and dropTable
 * manage the table. bindValues and the readEntity overloads translate between a bean and columns
 * id, key and searchTime, using ordinals 0 to 2, parameters 1 to 3 and cursor columns offset+0 to
 * offset+2. updateKeyAfterInsert stores the generated id on the bean, so a bean that has been
 * inserted has a key that hasKey and getKey report.
 */
package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.app.framework.db.bean.SearchHistroy;

/** 
 * DAO for table "SEARCH_HISTROY".
 * Written by hand in the form of greenDAO's generated DAOs.
 */
public class SearchHistroyDao extends AbstractDao<SearchHistroy, Long> {

    public static final String TABLENAME = "SEARCH_HISTROY";

    /**
     * Properties of entity SearchHistroy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, type, field name, key flag and column name. A query on Properties.SearchTime
         * orders or filters by the SEARCH_TIME column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property SearchTime = new Property(2, Long.class, "searchTime", false, "SEARCH_TIME");
    }


    public SearchHistroyDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistroyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is an SQLite keyword, so the double quotes around each column name are what let this
        // column be created.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTROY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"SEARCH_TIME\" INTEGER);"); // 2: searchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTROY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistroy entity) {
        // Clears earlier bindings first, so a null key or time is stored as NULL rather than a
        // leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With id null the parameter stays NULL and SQLite assigns the key. For example,
            // inserting key "shoes" with searchTime 5 as the first row yields _id 1.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(3, searchTime);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; the two overloads must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistroy entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(3, searchTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset+0, the _id, as the key, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistroy readEntity(Cursor cursor, int offset) {
        // Builds a fresh bean from columns offset+0 to offset+2. isNull is checked before each
        // read, so a NULL SEARCH_TIME gives null instead of 0.
        SearchHistroy entity = new SearchHistroy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // searchTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistroy entity, int offset) {
        // Overwrites all three fields of an existing bean from the row, used when refreshing an
        // object that is already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistroy entity, long rowId) {
        // In the example above this sets id to 1 on the bean that was inserted, so a later update
        // or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistroy entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistroy entity) {
        // Not null-safe, unlike getKey above; a null entity throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
