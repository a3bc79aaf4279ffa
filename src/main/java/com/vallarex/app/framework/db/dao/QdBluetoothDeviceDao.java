/*
 * Maps QdBluetoothDevice beans to the QD_BLUETOOTH_DEVICE table for greenDAO: five columns, id,
 * name, address, printType and updateTime, always in that order. createTable and dropTable manage
 * the table. bindValues turns a bean into parameters 1 to 5, and the readEntity and readKey
 * overloads turn cursor columns offset+0 to offset+4 back into a bean. After an insert,
 * updateKeyAfterInsert copies the new row id into the bean, which getKey and hasKey then report.
 */
package com.vallarex.app.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.app.framework.db.bean.QdBluetoothDevice;

/** 
 * DAO for table "QD_BLUETOOTH_DEVICE".
 * Written by hand in the form of greenDAO's generated DAOs.
 */
public class QdBluetoothDeviceDao extends AbstractDao<QdBluetoothDevice, Long> {

    public static final String TABLENAME = "QD_BLUETOOTH_DEVICE";

    /**
     * Properties of entity QdBluetoothDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals here must match the column order in createTable and the parameter indexes
         * in bindValues, which are each ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property PrintType = new Property(3, Integer.class, "printType", false, "PRINT_TYPE");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public QdBluetoothDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public QdBluetoothDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and ADDRESS are TEXT; PRINT_TYPE and UPDATE_TIME are INTEGER, which in SQLite holds
        // any value up to 64 bits, so a Long time fits.
        db.execSQL("CREATE TABLE " + constraint + "\"QD_BLUETOOTH_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ADDRESS\" TEXT," + // 2: address
                "\"PRINT_TYPE\" INTEGER," + // 3: printType
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QD_BLUETOOTH_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QdBluetoothDevice entity) {
        // Resets every parameter, so a field that is null on this bean binds as NULL rather than
        // keeping a value from the previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id on insert lets SQLite pick the next key.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        Integer printType = entity.getPrintType();
        if (printType != null) {
            // The Integer is widened to long for binding and narrowed back by getInt when read,
            // which is lossless because it started as an int.
            stmt.bindLong(4, printType);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    /**
     * Mirror of the overload above for a raw SQLiteStatement; any change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QdBluetoothDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        Integer printType = entity.getPrintType();
        if (printType != null) {
            stmt.bindLong(4, printType);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, matching ordinal 0 of Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QdBluetoothDevice readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, because getInt or getLong on NULL
        // yields 0. For example, a row with PRINT_TYPE NULL gives printType null, not 0.
        QdBluetoothDevice entity = new QdBluetoothDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // printType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QdBluetoothDevice entity, int offset) {
        // In-place variant used when refreshing a bean that is already held, so every reference to
        // it sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrintType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QdBluetoothDevice entity, long rowId) {
        // rowId is the id SQLite assigned; storing it on the bean means a later update targets
        // this row instead of inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QdBluetoothDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QdBluetoothDevice entity) {
        // Throws on a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
