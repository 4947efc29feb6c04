/*
 * Reads the wtw_regions table and builds Province, City and Area trees by following parent_id
 * links. getProvinces starts from rows with parent_id 0, getCities reads a province's children,
 * and getCounties reads a city's children, running one query for each parent. The level column
 * decides which rows become nodes: "2" is a province and "3" is a city. Level-3 rows 810000 and
 * 820000 are wrapped as a province holding one city of the same name. The id lookups return the
 * last matching row, and return null or "0" when nothing matches.
 */
package com.bigkoo.pickerview.districtchoose.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bigkoo.pickerview.districtchoose.model.Area;
import com.bigkoo.pickerview.districtchoose.model.City;
import com.bigkoo.pickerview.districtchoose.model.Province;

import java.util.ArrayList;
import java.util.List;

public class RegionQuery {
	private static final String TABLE_NAME = "wtw_regions";
	/**
	 * Compared as text with the level column of each row.
	 */
	private static final String LEVEL_PROVINCE = "2";
	private static final String LEVEL_CITY = "3";
	private static final String LEVEL_DISTRICT = "4";

	/**
	 * @return 省（直辖市/自治区），包括子节点
	 */
	public static List<Province> getProvinces(SQLiteDatabase database) {
		// These are the top-level rows. A row that is neither level 2 nor one of the two special
		// ids is skipped.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where parent_id=0", null);
		List<Province> provinces = new ArrayList<>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				// Each row gets a new list, so every Province owns its own cities.
				List<City> cities = new ArrayList<City>();
				//如果是省级，查找下一级子类
				if (LEVEL_PROVINCE.equals(level)) {
					cities.addAll(getCities(database, id));
					provinces.add(new Province(name, id, cities));
				} else if (LEVEL_CITY.equals(level) && (("810000".equals(id) || "820000".equals(id)))) {
					//香港和澳门没有地级，按省级和区级数据组装数据结构
					List<Area> areas = new ArrayList<Area>();
					// Passing the name lets getCounties return a single Area named after the city
					// when the city has no child rows.
					areas.addAll(getCounties(database, id, name));
					City city = new City(name, id, areas);
					cities.add(city);
					provinces.add(new Province(name, id, cities));
				}
			}
		}
		cursor.close();
		return provinces;
	}

	/**
	 * 获取指定 省份下的 城市列表
	 */
	public static List<City> getCities(SQLiteDatabase database, String provinceId) {
		// All child rows are read, but only level-3 rows become cities, so children at other
		// levels do not appear.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where parent_id=?", new String[]{provinceId});
		List<City> cities = new ArrayList<City>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				List<Area> areas = new ArrayList<>();
				if (LEVEL_CITY.equals(level)) {
					areas.addAll(getCounties(database, id, name));
					City city = new City(name, id, areas);
					cities.add(city);
				}
			}
		}
		cursor.close();
		return cities;
	}

	/**
	 * 获取指定 城市下的 区县列表
	 */
	public static List<Area> getCounties(SQLiteDatabase database, String cityId, String cityName) {
		// Child rows are taken whatever their level.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where parent_id=? ", new String[]{cityId});
		List<Area> areas = new ArrayList<Area>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				Area area = new Area(id, code, name, parent_id, level);
				areas.add(area);
			}
		} else {
			// The fallback is used only for a non-empty name. It builds an Area holding only the
			// name, with every other field null. A childless city whose name is empty gives an
			// empty list.
			if (!TextUtils.isEmpty(cityName)) {
				//香港和澳门 没有区级数据
				Area data = new Area(null, null, cityName, null, null);
				areas.add(data);
			}
		}
		cursor.close();
		return areas;
	}

	public static String getIdByName(SQLiteDatabase database, String name) {
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where name=?", new String[]{name});
		String data = null;
		if (cursor != null && cursor.getCount() > 0) {
			// Each row overwrites data, so the last row the cursor yields wins. For example, two
			// rows both named with the same name under different parents return only one id.
			while (cursor.moveToNext()) {
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				data = id;
			}
		}
		cursor.close();
		return data;
	}

	public static String getIdByNameAndParent(SQLiteDatabase database, String name, String parentId) {
		// Filtering on parent_id as well picks out one row among several that share a name.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where name=? and parent_id=? ", new String[]{name, parentId});
		if (cursor != null && cursor.getCount() > 0) {
			String data = null;
			while (cursor.moveToNext()) {
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				data = id;
			}
			cursor.close();
			return data;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// "0" is also the parent_id value that getProvinces queries for top-level rows.
			return "0";
		}
	}

	/**
	 * @return 根据id查找数据下列表
	 */
	public static List<Province> getDistrictsById(SQLiteDatabase database, String id) {
		// A level-2 row expands into its cities. A level-3 row becomes a province wrapping one
		// city. Any other level, or an unknown id, gives an empty list.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where id =?", new String[]{id});
		List<Province> provinces = new ArrayList<Province>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String idd = cursor.getString(cursor.getColumnIndex("id"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				List<City> cities = new ArrayList<City>();
				//如果是省级，查找下一级子类
				if (LEVEL_PROVINCE.equals(level)) {
					cities.addAll(getCities(database, idd));
					provinces.add(new Province(name, idd, cities));
				} else if (LEVEL_CITY.equals(level)) {
					//香港 和澳门没有地级数据，计算使用父类组装
					if (("810000".equals(idd) || "820000".equals(idd))) {
						List<Area> areas = new ArrayList<>();
						// Here the only area is the row itself, whereas getProvinces builds the
						// areas of these two ids through getCounties.
						areas.add(new Area(idd, code, name, parent_id, level));
						cities.add(new City(name, idd, areas));
						provinces.add(new Province(name, idd, cities));
					} else {
						// The province and its single city both carry this city's name and id.
						cities.add(new City(name, idd, getCounties(database, idd, name)));
						provinces.add(new Province(name, idd, cities));
					}

				}
			}
		}
		cursor.close();
		return provinces;
	}

	/**
	 * Returns the parent_id of the last matching row, or "0" when the id is absent.
	 */
	public static String getParentIdById(SQLiteDatabase database,String id){
		String sql="select * from " + TABLE_NAME + " where id =?";
		Cursor cursor = database.rawQuery(sql, new String[]{id});
		String parentId=null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				parentId = cursor.getString(cursor.getColumnIndex("parent_id"));
			}
			cursor.close();
			return parentId;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return "0";
		}
	}


}
