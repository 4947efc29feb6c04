/*
 * Stores playback records, one per video id, in a local SQLite database whose single table has the
 * same name as the database. Each record keeps the playback position, the progress, and the cover,
 * title, guest and category shown in history lists. Every query goes through the static instance
 * rather than the object it is called on, so getInstance must run before any other method. Each
 * method wraps its work in a transaction, prints and swallows any exception, and then closes the
 * database, so a failure comes back as an empty list, false, null or 0.
 */
package com.peltebex.halomerchant.study.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.halomerchant.study.database.bean.VideoRecordInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据库存储工具类
 */
public class VideoPlayRecordHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the table unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Used both as the database file name and as the table name in every query.
     */
    private static final String DATABASE_NAME = "VideoRecordDb";
    private static final String COLUMN_VIDEO_ID = "mCurrentVideoId";//视频ID
    private static final String COLUMN_CURRENT_POSITION = "video_current_position";//进度条
    private static final String COLUMN_SCHEDULE = "video_schedule";//进度
    private static final String COLUMN_IMG = "video_img";//视频封面
    private static final String COLUMN_TITLE = "video_title";//视频标题
    private static final String COLUMN_NAME = "video_name";//嘉宾名字
    private static final String COLUMN_POSITION = "video_position";//嘉宾身份
    private static final String COLUMN_CATEGORY = "video_category";//对应类型
    /**
     * The autoincrement id records insertion order, which getAllRecords uses to list the newest
     * first; SQLite does not enforce the varchar lengths.
     */
    private static final String CREATE_TABLE_SQL = "" +
            "create table if not exists " +
            DATABASE_NAME +
            "(" +
            "id" +
            " integer primary key autoincrement," +
            COLUMN_VIDEO_ID +
            " " +
            "varchar(10)," +
            COLUMN_CURRENT_POSITION +
            " integer," +
            COLUMN_SCHEDULE +
            " integer," +
            COLUMN_IMG +
            " varchar(50)," +
            COLUMN_TITLE +
            " varchar(20)," +
            COLUMN_NAME +
            " varchar(10)," +
            COLUMN_POSITION +
            " varchar(20)," +
            COLUMN_CATEGORY +
            " varchar(10)" +
            ")";

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    private static VideoPlayRecordHelper instance;

    /**
     * Double-checked locking creates one helper per process; the application context keeps the
     * singleton from holding an Activity.
     */
    public static VideoPlayRecordHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayRecordHelper.class) {
                if (instance == null) {
                    instance = new VideoPlayRecordHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A helper built directly still sends its queries through the static instance.
     */
    public VideoPlayRecordHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 保存新的视频记录
     */
    public void saveRecord(VideoRecordInfoBean info, String id) {
        //存之前检查该条记录是否已经存储，然后进行删除动作
        if (hasRecord(id)) {
            // Deleting and then inserting, rather than updating, gives the record a new, higher
            // id, so it comes first in getAllRecords; hasRecord and deleteRecord each open and
            // close the database before the insert below reopens it.
            deleteRecord(id);
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // The id argument, not any id held in the bean, is stored as the record key.
            values.put(COLUMN_VIDEO_ID, id);
            values.put(COLUMN_CURRENT_POSITION, info.getVideo_current_position());
            values.put(COLUMN_SCHEDULE, info.getVideo_schedule());
            values.put(COLUMN_IMG, info.getVideo_img());
            values.put(COLUMN_TITLE, info.getVideo_title());
            values.put(COLUMN_NAME, info.getVideo_name());
            values.put(COLUMN_POSITION, info.getVideo_position());
            values.put(COLUMN_CATEGORY, info.getCategory());
            db.insert(DATABASE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 获取所有的视频记录
     */
    public List<VideoRecordInfoBean> getAllRecords() {
        Cursor cursor = null;
        List<VideoRecordInfoBean> infos = new ArrayList<VideoRecordInfoBean>();
        SQLiteDatabase db = instance.getReadableDatabase();
        try {
            db.beginTransaction();
            // Ordering by id descending lists the most recently saved record first; an empty table
            // gives an empty list.
            cursor = db.query(DATABASE_NAME, null, null, null, null, null, "id desc");
            while (cursor.moveToNext()) {
                VideoRecordInfoBean info = new VideoRecordInfoBean();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter.
                info.setVideo_id(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                info.setVideo_current_position(cursor.getInt(cursor.getColumnIndex(COLUMN_CURRENT_POSITION)));
                info.setVideo_schedule(cursor.getInt(cursor.getColumnIndex(COLUMN_SCHEDULE)));
                info.setVideo_img(cursor.getString(cursor.getColumnIndex(COLUMN_IMG)));
                info.setVideo_title(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                info.setVideo_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                info.setVideo_position(cursor.getString(cursor.getColumnIndex(COLUMN_POSITION)));
                info.setCategory(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)));
                infos.add(info);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return infos;
    }

    /**
     * 判断视频ID是否已经存在
     *
     * @param id (视频ID)
     */
    public boolean hasRecord(String id) {
        Cursor cursor = null;
        boolean temp = false;
        SQLiteDatabase db = instance.getReadableDatabase();
        try {
            db.beginTransaction();
            String where = COLUMN_VIDEO_ID + " = ? ";
            String[] contentValueArray = new String[]{id};
            // Any matching row sets the result to true; the loop only walks the matches.
            cursor = db.query(DATABASE_NAME, new String[]{COLUMN_VIDEO_ID}, where, contentValueArray, null, null, "id desc");
            while (cursor.moveToNext()) {
                temp = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return temp;
    }


    /*获取进度*/
    public String getSchedule(String mCurrentVideoId) {
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        String schedule = null;
        try {
            readableDatabase.beginTransaction();
            // A distinct query on the video id; only the first matching row is read.
            cursor = readableDatabase.query(true,
                    DATABASE_NAME,
                    new String[]{COLUMN_VIDEO_ID
                            , COLUMN_SCHEDULE
                    }
                    , COLUMN_VIDEO_ID + "=?", new String[]{mCurrentVideoId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getString on the integer column returns its text, so a stored progress of 30
                // comes back as "30"; with no matching row the result stays null.
                schedule = cursor.getString(cursor.getColumnIndex(COLUMN_SCHEDULE));
            }
            readableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.endTransaction();
                readableDatabase.close();
            }
        }
        return schedule;
    }

    /*获取播放进度条位置*/
    public long getCurrentPosition(String mCurrentVideoId) {
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        int position = 0;
        try {
            readableDatabase.beginTransaction();
            // With no matching row the position stays 0, which callers receive as 0L.
            cursor = readableDatabase.query(true, DATABASE_NAME, new String[]{COLUMN_VIDEO_ID, COLUMN_CURRENT_POSITION, COLUMN_SCHEDULE}, COLUMN_VIDEO_ID + "=?", new String[]{mCurrentVideoId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                position = cursor.getInt(cursor.getColumnIndex(COLUMN_CURRENT_POSITION));
            }
            readableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.endTransaction();
                readableDatabase.close();
            }
        }
        // The int read from the column is widened to long for the return value.
        return Long.valueOf(position);
    }

    /**
     * 根据videoId删除视频记录
     */
    public void deleteRecord(String id) {
        // Removes every row stored under this video id, so a saved duplicate goes as well.
        SQLiteDatabase db = instance.getReadableDatabase();
        try {
            db.beginTransaction();
            String where = COLUMN_VIDEO_ID + " = ? ";
            String[] contentValueArray = new String[]{id};
            db.delete(DATABASE_NAME, where, contentValueArray);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

    }

    /**
     * 删除整个数据库
     */
    public boolean removeDatabase(Context context) {
        // Deletes the database file named DATABASE_NAME, dropping all records at once; returns
        // false when no file was deleted.
        return context.deleteDatabase(DATABASE_NAME);
    }
}
