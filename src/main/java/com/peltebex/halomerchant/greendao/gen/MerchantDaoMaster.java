/*
 * Sets up the app's greenDAO SQLite schema of seven tables and hands out sessions over it. The
 * constructor registers each DAO class, and the base class builds one DaoConfig per class in
 * daoConfigMap. newSession passes that map to MerchantDaoSession, which looks up every class it
 * needs. openSession chains these steps: an UpgradeOpenHelper opens a writable database, creating
 * the tables on first open through createAllTables, or dropping and recreating them when the
 * stored version differs from SCHEMA_VERSION. Tables are created and dropped in one fixed order
 * through each DAO's static helpers.
 */
package com.peltebex.halomerchant.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class MerchantDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes a helper built by this class see an upgrade on the next open; with
     * UpgradeOpenHelper that drops every table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; with ifNotExists false, execSQL fails on a table
        // that is already present.
        ProposalRecordBeanDao.createTable(db, ifNotExists);
        VideoSeeHistoryBeanDao.createTable(db, ifNotExists);
        ArticleRecordBeanDao.createTable(db, ifNotExists);
        PicRecordBeanDao.createTable(db, ifNotExists);
        HotPosterBeanDao.createTable(db, ifNotExists);
        VideoRecordBeanDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProposalRecordBeanDao.dropTable(db, ifExists);
        VideoSeeHistoryBeanDao.dropTable(db, ifExists);
        ArticleRecordBeanDao.dropTable(db, ifExists);
        PicRecordBeanDao.dropTable(db, ifExists);
        HotPosterBeanDao.dropTable(db, ifExists);
        VideoRecordBeanDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
    }

    /**
     * Opens a session using an {@link UpgradeOpenHelper}, which drops all tables on upgrade.
     */
    public static MerchantDaoSession openSession(Context context, String name) {
        // The helper runs onCreate or onUpgrade inside getWritableDb, so the tables exist before
        // the master wraps the database.
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context, name);
        Database db = helper.getWritableDb();
        MerchantDaoMaster daoMaster = new MerchantDaoMaster(db);
        return daoMaster.newSession();
    }

    public MerchantDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public MerchantDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO the session reads from daoConfigMap must be registered here; without that key
        // the session constructor calls clone on a null config and fails.
        registerDaoClass(ProposalRecordBeanDao.class);
        registerDaoClass(VideoSeeHistoryBeanDao.class);
        registerDaoClass(ArticleRecordBeanDao.class);
        registerDaoClass(PicRecordBeanDao.class);
        registerDaoClass(HotPosterBeanDao.class);
        registerDaoClass(VideoRecordBeanDao.class);
        registerDaoClass(MusicDao.class);
    }

    public MerchantDaoSession newSession() {
        // Session scope caches loaded entities by key inside the session, so repeated loads of the
        // same row return the same object.
        return new MerchantDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public MerchantDaoSession newSession(IdentityScopeType type) {
        return new MerchantDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link DatabaseOpenHelper#onCreate(Database)}
     */
    public static abstract class MerchantOpenHelper extends DatabaseOpenHelper {
        public MerchantOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public MerchantOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False fits because onCreate runs only for a database with no schema version yet,
            // where none of these tables should exist.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class UpgradeOpenHelper extends MerchantOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // True lets the drop succeed even when an older schema lacked some of these tables;
            // onCreate then rebuilds the current set, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
