/*
 * Keeps one shared helper per process that, when first built, takes the region database returned
 * by DatabaseLoader for the raw region resource. Each lookup method passes that one database
 * handle to a static RegionQuery method. Callers must obtain the helper through getInstance.
 * onCreate and onUpgrade change no schema.
 */
package com.bigkoo.pickerview.districtchoose.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.districtchoose.model.Province;
import com.bigkoo.pickerview.districtchoose.util.DatabaseLoader;

import java.util.List;

public class DistrictDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "wtw_regions";
	public static final int VERSION = 2;

	private static DistrictDbHelper instance;

	/**
	 * Set once in the constructor and passed to every RegionQuery call made by this helper.
	 */
	private SQLiteDatabase database;

	/**
	 * The method itself is synchronized, so the inner double check already runs under the class
	 * lock. The first caller's context builds the instance, and contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized DistrictDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DistrictDbHelper.class) {
				if (instance == null) {
					instance = new DistrictDbHelper(context, DB_NAME);
				}
			}
		}
		return instance;
	}

	private DistrictDbHelper(Context context, String name) {
		super(context, name, null, VERSION);
		// 从 raw 资源加载预置的区域数据库
		database = DatabaseLoader.loadDatabase(context, DB_NAME, R.raw.region);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 1)
			return;
	}

	public synchronized void release() {
	}

	/**
	 * @return 所有的省
	 */
	public List<Province> getProvinces() {
		return RegionQuery.getProvinces(database);
	}

	/**
	 * @return 上海
	 */
	public List<Province> getShanghai() {
		// Returns a Province only if row 310000 has level 2 or 3; otherwise the list is empty.
		return RegionQuery.getDistrictsById(database, "310000");
	}


	/**
	 * Returns null when no row has this name.
	 */
	public String getIdByName(String name) {
		return RegionQuery.getIdByName(database, name);
	}

	/**
	 * Returns the string "0", not null, when no row matches both the name and the parent.
	 */
	public String getIdByNameAndParent(String name, String parentId) {
		return RegionQuery.getIdByNameAndParent(database, name, parentId);
	}

	public String findIdByNameAndParent(String name, String parentId) {
		return RegionQuery.getIdByNameAndParent(database, name, parentId);
	}

	/**
	 * Returns "0" when the id is not found.
	 */
	public String getParentId(String id) {
		return RegionQuery.getParentIdById(database, id);
	}

}
