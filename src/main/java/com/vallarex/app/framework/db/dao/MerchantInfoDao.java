/*
 * Maps MerchantInfo beans to the MERCHANT_INFO table for greenDAO. Static methods create and drop
 * the table, and the overrides bind a bean to statement parameters and read it back from a cursor.
 * One fixed column order ties these together: Properties ordinal n is column n in CREATE,
 * parameter n+1 in bindValues, and cursor column offset+n when reading. A new field must go at the
 * same position in all four places.
 */
package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.app.framework.db.bean.MerchantInfo;

/** 
 * DAO for table "MERCHANT_INFO".
 * Written by hand in the form of greenDAO's generated DAOs.
 */
public class MerchantInfoDao extends AbstractDao<MerchantInfo, Long> {

    public static final String TABLENAME = "MERCHANT_INFO";

    /**
     * Properties of entity MerchantInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, whether it is the key, and the
         * column name. Queries use them, as in a where clause on Properties.UserId.eq(userId).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MerchantId = new Property(1, Integer.class, "merchantId", false, "MERCHANT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
    }


    public MerchantInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MerchantInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MERCHANT_ID\" INTEGER," + // 1: merchantId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"JSON\" TEXT);"); // 3: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MerchantInfo entity) {
        // Clearing first is required because a null field leaves its parameter unbound. After
        // clearing, that parameter reads as NULL instead of a value left from an earlier bind of
        // the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite assigns the key. For example,
            // inserting merchantId 7 and userId 3 into an empty table gets _id 1.
            stmt.bindLong(1, id);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(2, merchantId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MerchantInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(2, merchantId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which is 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MerchantInfo readEntity(Cursor cursor, int offset) {
        MerchantInfo entity = new MerchantInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // merchantId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // json
        );
        return entity;
    }
     
    /**
     * Refills an existing bean in place, so objects already held, such as those in the identity
     * scope, see the row's current values.
     */
    @Override
    public void readEntity(Cursor cursor, MerchantInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMerchantId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MerchantInfo entity, long rowId) {
        // Writes the new row id back. In the example above the bean then has id 1, which later
        // update or delete calls use to find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MerchantInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MerchantInfo entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
