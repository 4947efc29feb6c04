/*
 * Stores VideoSeeHistory watch records as rows of VIDEO_SEE_HISTORY_BEAN for greenDAO's
 * AbstractDao. Each record has a timestamp, a progress, an int type and thirteen nullable text
 * fields starting with key. Every method relies on one column order: id, timestamp, progress,
 * type, key, title, subtitle, description, imageUrl, category, tags, speaker, source, location,
 * shareUrl, remark, extra. That order is the Properties ordinal, the cursor offset from the row
 * start and, plus one, the bind slot. Writes go through bindValues and reads through readKey and
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id into the object.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for VideoSeeHistory rows: the videos watched and how far, one row per key.
 */
public class VideoSeeHistoryBeanDao extends AbstractDao<VideoSeeHistory, Long> {

    public static final String TABLENAME = "VIDEO_SEE_HISTORY_BEAN";

    /**
     * Properties of entity VideoSeeHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * There are seventeen properties, ordinals 0 to 16. Appending a field means ordinal 17, a
         * new last column in createTable, bind slot 18 and cursor offset plus 17; otherwise reads
         * and writes shift into the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Progress = new Property(2, long.class, "progress", false, "PROGRESS");
        /**
         * Type is a primitive int. Its column is INTEGER NOT NULL; it is bound with bindLong after
         * widening to long and read back with getInt.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * From Key onward every property is a String, and its column may hold NULL.
         */
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(6, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Category = new Property(9, String.class, "category", false, "CATEGORY");
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
        public final static Property Speaker = new Property(11, String.class, "speaker", false, "SPEAKER");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
        public final static Property Location = new Property(13, String.class, "location", false, "LOCATION");
        public final static Property ShareUrl = new Property(14, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Extra = new Property(16, String.class, "extra", false, "EXTRA");
    }

    public VideoSeeHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoSeeHistoryBeanDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and the three numeric columns carry constraints; every text column is plain
        // nullable TEXT. IF NOT EXISTS lets this run on a database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_SEE_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"PROGRESS\" INTEGER NOT NULL ," + // 2: progress
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"KEY\" TEXT ," + // 4: key
                "\"TITLE\" TEXT ," + // 5: title
                "\"SUBTITLE\" TEXT ," + // 6: subtitle
                "\"DESCRIPTION\" TEXT ," + // 7: description
                "\"IMAGE_URL\" TEXT ," + // 8: imageUrl
                "\"CATEGORY\" TEXT ," + // 9: category
                "\"TAGS\" TEXT ," + // 10: tags
                "\"SPEAKER\" TEXT ," + // 11: speaker
                "\"SOURCE\" TEXT ," + // 12: source
                "\"LOCATION\" TEXT ," + // 13: location
                "\"SHARE_URL\" TEXT ," + // 14: shareUrl
                "\"REMARK\" TEXT ," + // 15: remark
                "\"EXTRA\" TEXT);"); // 16: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_SEE_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSeeHistory entity) {
        // The clear turns each skipped null field into NULL rather than the value left from the
        // previous row bound on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Timestamp, progress and type are primitives, so they are always bound: a progress of 0
        // is stored as 0, not NULL.
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getProgress());
        // An int type such as 3 is bound as 3L; any int fits SQLite's 64-bit INTEGER, so nothing
        // is lost.
        stmt.bindLong(4, entity.getType());

        // Example: id null, timestamp 10, progress 5000, type 1, key "v9", title "T" and every
        // other text field null binds slots 2 to 6. Slot 1 and slots 7 to 17 stay NULL.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tags);
        }

        String speaker = entity.getSpeaker();
        if (speaker != null) {
            stmt.bindString(12, speaker);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(15, shareUrl);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(17, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSeeHistory entity) {
        // Must stay slot-for-slot identical to the DatabaseStatement overload above. A change to
        // only one makes stored rows depend on which statement type was used.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getProgress());
        stmt.bindLong(4, entity.getType());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tags);
        }

        String speaker = entity.getSpeaker();
        if (speaker != null) {
            stmt.bindString(12, speaker);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(15, shareUrl);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(17, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building an entity, and returns null when
        // it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoSeeHistory readEntity(Cursor cursor, int offset) {
        VideoSeeHistory entity = new VideoSeeHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoSeeHistory entity, int offset) {
        // The isNull checks turn NULL columns into Java null for the Long and String fields. The
        // three NOT NULL numeric columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setProgress(cursor.getLong(offset + 2));
        // getInt matches the int property, and bindValues only ever stores ints widened to long,
        // so the value fits.
        entity.setType(cursor.getInt(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTags(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSpeaker(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShareUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoSeeHistory entity, long rowId) {
        // rowId equals _id for this INTEGER PRIMARY KEY table. Once it is set, hasKey is true and
        // getKey returns it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoSeeHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoSeeHistory entity) {
        // Calls entity.getId() directly, so it needs a non-null entity, whereas getKey accepts
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
