/*
 * Reads and writes PicRecord objects, each a timestamp and a nullable key, as rows of
 * PIC_RECORD_BEAN through greenDAO's AbstractDao. Properties, the table columns, the bind slots
 * and the cursor offsets share the order id, timestamp, key. KEY has no UNIQUE constraint, so the
 * table itself allows several rows with the same key.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.greendao.entity.PicRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for PicRecord rows: the pictures looked up, one row per key, newest timestamp first in lists.
 */
public class PicRecordBeanDao extends AbstractDao<PicRecord, Long> {

    public static final String TABLENAME = "PIC_RECORD_BEAN";

    /**
     * Properties of entity PicRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Timestamp is a primitive long, hence its NOT NULL column and the unconditional bind and
         * read below.
         */
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
    }

    public PicRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public PicRecordBeanDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, the CREATE fails if the table already exists; true makes
        // repeating it harmless.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"KEY\" TEXT);"); // 2: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicRecord entity) {
        // Example: id null, timestamp 42, key "p1" binds slot 2 = 42 and slot 3 = "p1". Slot 1
        // stays NULL after the clear, so SQLite picks the id. Without clearBindings, a reused
        // statement would keep the previous record's key whenever this key is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PicRecord readEntity(Cursor cursor, int offset) {
        PicRecord entity = new PicRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PicRecord entity, int offset) {
        // Offsets 0, 1 and 2 match the ordinals of Id, Timestamp and Key. With offset 4 from a
        // join, they would read columns 4, 5 and 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PicRecord entity, long rowId) {
        // Storing the rowid gives the record its id, so hasKey turns true and a later
        // insert-or-replace of the same object binds that id and hits the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PicRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PicRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
