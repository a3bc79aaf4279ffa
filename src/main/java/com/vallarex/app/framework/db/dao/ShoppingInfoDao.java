/*
 * Maps ShoppingInfo objects to rows of the SHOPPING_INFO table through greenDAO's AbstractDao,
 * keyed by the Long _id column. The static createTable and dropTable manage the schema. bindValues
 * copies an entity into an insert or update statement, and the readEntity methods rebuild entities
 * from cursor rows. Four numberings must stay in step: the Properties ordinals, the column order
 * in CREATE TABLE, the bind indexes (ordinal plus one) and the cursor offsets (offset plus
 * ordinal). Adding or reordering a column means changing all four together.
 */
package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.app.framework.db.bean.ShoppingInfo;

/** 
 * DAO for table "SHOPPING_INFO".
 * Written by hand in the form of greenDAO's generated DAOs.
 */
public class ShoppingInfoDao extends AbstractDao<ShoppingInfo, Long> {

    public static final String TABLENAME = "SHOPPING_INFO";

    /**
     * Properties of entity ShoppingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, and its Long type matches the DAO's key
         * type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property MerchantId = new Property(2, Integer.class, "merchantId", false, "MERCHANT_ID");
        public final static Property MerchantName = new Property(3, String.class, "merchantName", false, "MERCHANT_NAME");
        public final static Property GoodsJson = new Property(4, String.class, "goodsJson", false, "GOODS_JSON");
        public final static Property GoodsCount = new Property(5, Integer.class, "goodsCount", false, "GOODS_COUNT");
        /**
         * Stored as INTEGER milliseconds since the epoch: written with getTime and read back with
         * new Date.
         */
        public final static Property OperateDate = new Property(6, java.util.Date.class, "operateDate", false, "OPERATE_DATE");
    }


    public ShoppingInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ShoppingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing, so
        // it can be called again without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MERCHANT_ID\" INTEGER," + // 2: merchantId
                "\"MERCHANT_NAME\" TEXT," + // 3: merchantName
                "\"GOODS_JSON\" TEXT," + // 4: goodsJson
                "\"GOODS_COUNT\" INTEGER," + // 5: goodsCount
                "\"OPERATE_DATE\" INTEGER);"); // 6: operateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShoppingInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into SQL
        // NULL. Without it, a reused statement keeps the previous entity's value: merchantName "A"
        // from one insert would carry over to the next entity whose merchantName is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite's AUTOINCREMENT assign the
            // next _id on insert.
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(5, goodsJson);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(6, goodsCount);
        }

        java.util.Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            // A Date 1500 ms after the epoch is bound as the integer 1500, and readEntity turns it
            // back with new Date(1500).
            stmt.bindLong(7, operateDate.getTime());
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement. Both overloads must bind the same indexes, or
     * rows written through one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShoppingInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(5, goodsJson);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(6, goodsCount);
        }

        java.util.Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            stmt.bindLong(7, operateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, which is nonzero when
        // several entities share one row. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShoppingInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional, in column order 0 to 6, so they must follow the order of the
        // ShoppingInfo constructor's parameters. Each NULL column becomes a null field.
        ShoppingInfo entity = new ShoppingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // merchantId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // merchantName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsJson
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // goodsCount
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // operateDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShoppingInfo entity, int offset) {
        // Overwrites every field of the given entity, setting null where the column is NULL, so no
        // earlier value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMerchantId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMerchantName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoodsCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOperateDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShoppingInfo entity, long rowId) {
        // Stores the row id returned by the insert. Since _id is INTEGER PRIMARY KEY, the row id
        // is the _id, so later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShoppingInfo entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and throws
        // NullPointerException on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShoppingInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh these entities after loading.
        return true;
    }
    
}
