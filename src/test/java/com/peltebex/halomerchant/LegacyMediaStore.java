package com.peltebex.halomerchant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store as an app of this target SDK (28) sees it: rows carry the file path
 * the app gives in _data, and a row's file is that path. Robolectric's own media store follows
 * scoped storage and refuses _data, so tests that save pictures to the gallery install this.
 */
public class LegacyMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /** Serves "media" and gives external storage its DCIM folder, as a device has. */
    public static void install() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, description TEXT, _display_name TEXT,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER)");
        return true;
    }

    /** An item's uri selects its row; otherwise the caller's selection stands. */
    private static String select(Uri uri, String selection) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment()) ? "_id = " + ContentUris.parseId(uri) : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment()) ? null : args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, select(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, select(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", select(uri, selection), args(uri, args));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
