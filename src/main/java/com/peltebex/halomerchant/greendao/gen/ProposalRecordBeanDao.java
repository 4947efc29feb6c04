/*
 * Maps ProposalRecord objects to the PROPOSAL_RECORD_BEAN table, which holds an autoincrement id,
 * a required long under SEARCH_TIME and optional text under SEARCH_CONTENT. Properties ties the
 * entity fields id, timestamp and key to those columns by ordinal. The same ordinals fix the bind
 * positions (ordinal plus one) and the cursor columns (offset plus ordinal). greenDAO calls
 * bindValues to write, readEntity or readKey to read, and updateKeyAfterInsert to copy SQLite's
 * new row id back into the object.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.greendao.entity.ProposalRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ProposalRecordBeanDao extends AbstractDao<ProposalRecord, Long> {

    public static final String TABLENAME = "PROPOSAL_RECORD_BEAN";

    /**
     * Properties of entity ProposalRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * 0 must stay the _id column because readKey and the binds assume it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "SEARCH_TIME");
        public final static Property Key = new Property(2, String.class, "key", false, "SEARCH_CONTENT");
    }

    public ProposalRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public ProposalRecordBeanDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROPOSAL_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key_id
                "\"SEARCH_TIME\" INTEGER NOT NULL ," + // 1: searchTime
                "\"SEARCH_CONTENT\" TEXT);"); // 2: searchContent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROPOSAL_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProposalRecord entity) {
        // Compiled statements are reused across entities, so without clearing, a null id or key
        // would keep the previous entity's bound value instead of being written as NULL.
        stmt.clearBindings();

        Long key_id = entity.getId();
        // A null id is left unbound, so the insert stores NULL into _id and SQLite assigns the
        // next AUTOINCREMENT row id.
        if (key_id != null) {
            stmt.bindLong(1, key_id);
        }
        // Bound unconditionally because the column is NOT NULL and the value is a primitive long.
        stmt.bindLong(2, entity.getTimestamp());

        String searchContent = entity.getKey();
        if (searchContent != null) {
            stmt.bindString(3, searchContent);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, for paths that hand over a raw Android
     * statement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProposalRecord entity) {
        stmt.clearBindings();

        Long key_id = entity.getId();
        if (key_id != null) {
            stmt.bindLong(1, key_id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String searchContent = entity.getKey();
        if (searchContent != null) {
            stmt.bindString(3, searchContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 3 the id comes
        // from column 3, SEARCH_TIME from 4 and SEARCH_CONTENT from 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalRecord readEntity(Cursor cursor, int offset) {
        ProposalRecord entity = new ProposalRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key_id
                cursor.getLong(offset + 1), // searchTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProposalRecord entity, int offset) {
        // Fills an existing object in place instead of allocating one, reading columns in the same
        // order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProposalRecord entity, long rowId) {
        // rowId is the id SQLite just assigned; writing it back lets later updates and deletes of
        // this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalRecord entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProposalRecord entity) {
        return entity.getId() != null;
    }

    /**
     * True allows update calls on ProposalRecord rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
