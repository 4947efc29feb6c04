/*
 * Maps HotPosterRecord objects to rows of the HOT_POSTER_BEAN SQLite table and back, for
 * greenDAO's AbstractDao, which calls these methods around its inserts, updates, loads and
 * queries. The Properties ordinals, the columns in createTable, the bind slots (ordinal plus one)
 * and the cursor offsets all follow one order: id, sourceId, createTime, updateTime, key. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity, so later updates and
 * deletes find its row.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.greendao.entity.HotPosterRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for HotPosterRecord rows: the hot posters kept, one row per key, listed by createTime.
 */
public class HotPosterBeanDao extends AbstractDao<HotPosterRecord, Long> {

    public static final String TABLENAME = "HOT_POSTER_BEAN";

    /**
     * Properties of entity HotPosterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id. A null id on insert leaves the slot
         * unbound, so SQLite assigns the next row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, Long.class, "sourceId", false, "SOURCE_ID");
        /**
         * createTime and updateTime are primitive longs, so they can't be null and their columns
         * are NOT NULL. sourceId and key are a boxed Long and a String, so they may be stored as
         * NULL.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
    }

    public HotPosterBeanDao(DaoConfig config) {
        super(config);
    }

    public HotPosterBeanDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table, so it can be run again. With false, it fails if the table exists. AUTOINCREMENT
        // stops row ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_POSTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_ID\" INTEGER ," + // 1: sourceId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"KEY\" TEXT);"); // 4: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_POSTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotPosterRecord entity) {
        // The clear matters because null fields are skipped rather than bound, and a reused
        // statement would otherwise keep the previous record's value. Example: id null, sourceId
        // 7, times 100 and 200, key null binds slot 2 = 7 and slots 3 and 4 = 100 and 200, and
        // leaves slots 1 and 5 NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(2, sourceId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotPosterRecord entity) {
        // Must bind exactly the same slots as the DatabaseStatement overload above, since either
        // one may be used for writes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(2, sourceId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query,
        // higher when its columns follow another entity's in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotPosterRecord readEntity(Cursor cursor, int offset) {
        HotPosterRecord entity = new HotPosterRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotPosterRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // The two time columns are NOT NULL in the table, so they are read without an isNull
        // check.
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(HotPosterRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid and _id are the same value. Storing it
        // here makes hasKey true for later update and delete calls on this object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HotPosterRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HotPosterRecord entity) {
        // Unlike getKey, this dereferences the entity without a null check, so it needs a non-null
        // argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
