/*
 * Converts Music objects to and from rows of the MUSIC table for greenDAO's AbstractDao. Each row
 * holds a nullable title, artist, album and path and a required duration. The column order id,
 * title, artist, album, path, duration is shared by Properties, createTable, the bind slots and
 * the cursor offsets, so adding a field means changing all four in step. Inserting fills the
 * entity's id from the new row id.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltebex.halomerchant.college.musicplayer.model.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for Music rows: the audio the player knows, by title, artist, album, file path and length.
 */
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row read at offset 0. The last argument
         * is the SQL column name that queries built on this Property use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * Duration is a primitive long, so its column is NOT NULL and it is always bound, never
         * skipped like the text fields.
         */
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
    }

    public MusicDao(DaoConfig config) {
        super(config);
    }

    public MusicDao(DaoConfig config, MerchantDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PATH is plain TEXT with no UNIQUE constraint, so the same file can appear in more than
        // one row.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"ARTIST\" TEXT ," + // 2: artist
                "\"ALBUM\" TEXT ," + // 3: album
                "\"PATH\" TEXT ," + // 4: path
                "\"DURATION\" INTEGER NOT NULL);"); // 5: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // The clear makes every skipped null field bind as NULL instead of keeping the last
        // entity's value. Example: id null, title "A", artist and album null, path "/m.mp3",
        // duration 180000 binds slot 2 = "A", slot 5 = "/m.mp3" and slot 6 = 180000. Slots 1, 3
        // and 4 stay NULL, and SQLite assigns the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        // Twin of the DatabaseStatement overload above; both must bind the same values to the same
        // slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the column at offset is NULL, as in an outer join with no matching
        // music row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Fills a new Music through the three-argument overload, so the column mapping exists in
        // only one place.
        Music entity = new Music();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // DURATION is NOT NULL, so a plain getLong is enough here.
        entity.setDuration(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, rowId equals it. After this, updates on the same
        // object target the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Music entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Music entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
