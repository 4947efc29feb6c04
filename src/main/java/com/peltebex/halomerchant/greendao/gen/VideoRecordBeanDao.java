/*
 * Maps VideoRecord objects to VIDEO_RECORD_BEAN, a table with the same three columns as
 * PROPOSAL_RECORD_BEAN: an autoincrement _id, a NOT NULL long SEARCH_TIME and a nullable
 * SEARCH_CONTENT text. The entity fields id, timestamp and key line up with those columns through
 * the ordinals in Properties. Those ordinals decide both the bind position (ordinal plus one) and
 * the cursor column (offset plus ordinal). Writes go through bindValues and reads through
 * readEntity and readKey. After an insert, updateKeyAfterInsert stores the generated id on the
 * object.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.greendao.entity.VideoRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoRecordBeanDao extends AbstractDao<VideoRecord, Long> {

    public static final String TABLENAME = "VIDEO_RECORD_BEAN";

    /**
     * Properties of entity VideoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, type, field name, primary-key flag and column name; queries built
         * on Timestamp or Key filter on SEARCH_TIME or SEARCH_CONTENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "SEARCH_TIME");
        public final static Property Key = new Property(2, String.class, "key", false, "SEARCH_CONTENT");
    }

    public VideoRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoRecordBeanDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoted names keep the SQL identifiers exact; with ifNotExists false, creation fails if
        // the table is already present.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key_id
                "\"SEARCH_TIME\" INTEGER NOT NULL ," + // 1: searchTime
                "\"SEARCH_CONTENT\" TEXT);"); // 2: searchContent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecord entity) {
        // Clearing first matters because the statement is reused: a skipped null bind would
        // otherwise insert the previous video's id or text.
        stmt.clearBindings();

        Long key_id = entity.getId();
        // Leaving position 1 unbound inserts NULL, which the INTEGER PRIMARY KEY column replaces
        // with a fresh row id.
        if (key_id != null) {
            stmt.bindLong(1, key_id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String searchContent = entity.getKey();
        if (searchContent != null) {
            stmt.bindString(3, searchContent);
        }
    }

    /**
     * Mirror of the method above for a plain SQLiteStatement; a column change has to be made in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecord entity) {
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
        // Reads only the key column, so offset 0 means column 0; a NULL there yields a null Long
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoRecord readEntity(Cursor cursor, int offset) {
        // SEARCH_TIME is read without a null check since the schema forbids NULL in it; the
        // nullable columns become null objects.
        VideoRecord entity = new VideoRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key_id
                cursor.getLong(offset + 1), // searchTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoRecord entity, int offset) {
        // Overwrites every field of the given object, so it ends up matching the row with nothing
        // left from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoRecord entity, long rowId) {
        // Stores the new row id on the entity and returns it as the key greenDAO uses for this
        // object from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoRecord entity) {
        // A null id means the object has not been inserted yet or was built without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks VideoRecord as allowed to be changed through update calls.
        return true;
    }

}
