/*
 * Drives three linked wheels, for province, city and district, inside DistrictPickerView.
 * initViews finds the wheels, registers this object as their change listener and posts
 * setupAdapters 100 ms later. setupAdapters loads every province from DistrictDbHelper into name
 * arrays and lookup maps, then fills the wheels. Turning the province wheel rebuilds the city and
 * district wheels, turning the city wheel rebuilds the district wheel, and each change refreshes
 * the selected-name fields. getSelectedText and getSelectedIds turn those fields into a tab-joined
 * label and a three-item id list, looking the ids up by name in the database.
 */
package com.bigkoo.pickerview.districtchoose.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.districtchoose.DistrictConfig;
import com.bigkoo.pickerview.districtchoose.adapters.ArrayWheelViewAdapter;
import com.bigkoo.pickerview.districtchoose.database.DistrictDbHelper;
import com.bigkoo.pickerview.districtchoose.lib.WheelView;
import com.bigkoo.pickerview.districtchoose.listener.OnWheelChangedListener;
import com.bigkoo.pickerview.districtchoose.model.Area;
import com.bigkoo.pickerview.districtchoose.model.City;
import com.bigkoo.pickerview.districtchoose.model.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictWheelController implements OnWheelChangedListener{
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	/**
	 * Only recorded here; hiding wheels happens in setType.
	 */
	private DistrictPickerView.Type type;

	protected String selectedProvince;
	protected String selectedCity;
	protected String selectedProvinceId;

	private View view;
	private Context context;

	private ArrayWheelViewAdapter provinceAdapter;
	private ArrayWheelViewAdapter cityAdapter;
	private ArrayWheelViewAdapter districtAdapter;

	// Wheel items count
	protected static final int visibleItems = DistrictConfig
			.getVisibleItems();

	protected String provinces[];
	/**
	 * 所有市
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
	/**
	 * 当前省的所有市
	 */
	protected String cities[];
	/**
	 * 所有县
	 */
	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();

	/**
	 * 当前市的所有县
	 */
	protected String districts[];
	protected String selectedDistrict = "";

	protected Runnable loadRunnable;

	/**
	 * Defaults to ALL. setView takes the context used for adapters and database access from the
	 * given view.
	 */
	public DistrictWheelController(View view) {
		super();

		type = DistrictPickerView.Type.ALL;
		this.view = view;
		setView(view);
	}

	public DistrictWheelController(View view, DistrictPickerView.Type type) {
		super();

		this.view = view;
		this.type = type;

		setView(view);
	}

	public void initViews() {
		provinceWheel = (WheelView) view.findViewById(R.id.province);
		cityWheel = (WheelView) view.findViewById(R.id.city);
		districtWheel = (WheelView) view.findViewById(R.id.district);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);

		// 延迟加载数据
		loadRunnable = new Runnable() {
			@Override
			public void run() {
				setupAdapters();
			}
		};

		// new Handler() binds to the calling thread's looper, so setupAdapters runs on that
		// thread. Until it runs, provinces is null, the maps are empty and the wheels have no
		// adapters.
		new Handler().postDelayed(loadRunnable, 100);
	}

	public void setType(DistrictPickerView.Type type) {
		// ALL has no case, so it leaves visibility as it is, and no case here makes a hidden wheel
		// visible again.
		switch (type) {
			case PROVINCE_CITY:
				if (districtWheel != null) {
					districtWheel.setVisibility(View.GONE);
				}
				break;
			case CITY_DISTRICT:
				if (provinceWheel != null) {
					provinceWheel.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province or city change resets the district wheel to its first entry, so the selected
		// district becomes districts[0]. A district change indexes the current districts array
		// directly.
		if (wheel == provinceWheel) {
			updateCityWheel();
			selectedDistrict = districts[0];
		} else if (wheel == cityWheel) {
			updateDistrictWheel();
			selectedDistrict = districts[0];
		} else if (wheel == districtWheel) {
			selectedDistrict = districts[newValue];
		}
	}

	public void setItemSpacing(int first, int second) {

	}

	public void setVisibleItemCount(int count) {

	}

	public void setupAdapters() {
		loadAreaData();

		// 设置一级数据
		provinceAdapter = new ArrayWheelViewAdapter<String>(
				context, provinces);
		provinceWheel.setViewAdapter(provinceAdapter);

		// visibleItems comes from DistrictConfig and is the same for all three wheels.
		provinceWheel.setVisibleItems(visibleItems);
		cityWheel.setVisibleItems(visibleItems);
		districtWheel.setVisibleItems(visibleItems);

		// updateCityWheel reads provinceWheel's current item, so the province adapter must be set
		// first.
		updateCityWheel();
		updateDistrictWheel();
	}

	/**
	 * cityMap is keyed by province name, districtMap by province and city name joined with a tab,
	 * so a city name seen again in a later province keeps its own district list.
	 */
	protected void loadAreaData() {
		List<Province> provinceList = DistrictDbHelper
				.getInstance(context).getProvinces();
		// The first province, city and district become the initial selection, matching wheel
		// position 0 before any change event.
		if (provinceList != null && !provinceList.isEmpty()) {
			selectedProvince = provinceList.get(0).getName();
			List<City> cl = provinceList.get(0).getCities();
			if (cl != null && !cl.isEmpty()) {
				selectedCity = cl.get(0).getName();
				selectedDistrict = cl.get(0).getAreas()
						.get(0).getName();
			}
		}
		this.provinces = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			// 遍历所有省的数据
			provinces[i] = provinceList.get(i).getName();
			List<City> cityList = provinceList.get(i).getCities();
			String[] cityNames = new String[cityList.size()];

			for (int j = 0; j < cityList.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityList.get(j).getName();
				List<Area> districtList = cityList.get(j).getAreas();
				String[] districtNames = new String[districtList.size()];
				Area[] distrinctArray = new Area[districtList.size()];

				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区/县的数据
					Area area = new Area(districtList.get(k).getName(), districtList.get(k).getCode());
					distrinctArray[k] = area;
					districtNames[k] = distrinctArray[k].getName();
				}
				// 市-区/县的数据，保存到districtMap
				districtMap.put(provinces[i] + "\t" + cityNames[j], districtNames);
			}
			// 省-市的数据，保存到cityMap
			cityMap.put(provinceList.get(i).getName(), cityNames);
		}

	}

	/**
	 * Updates the city wheel
	 */
	private void updateCityWheel() {
		int pCurrent = provinceWheel.getCurrentItem();
		// The current index is used against provinces directly, so loadAreaData must already have
		// filled it.
		selectedProvince = provinces[pCurrent];
		cities = cityMap.get(selectedProvince);
		if (cities == null || cities.length == 0) {
			// A one-entry placeholder keeps the wheel and cities[0] usable when a province has no
			// cities.
			cities = new String[] { "" };
		}

		cityAdapter = new ArrayWheelViewAdapter<String>(
				context, cities);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);
		// Resetting the city wheel to 0 before updateDistrictWheel makes it read the first city of
		// the new province.
		updateDistrictWheel();
	}

	/**
	 * Updates the district wheel
	 */
	private void updateDistrictWheel() {
		int cCurrent = cityWheel.getCurrentItem();
		selectedCity = cities[cCurrent];
		// Districts are found under the province-and-city key, so selectedProvince must already be
		// set by updateCityWheel or loadAreaData.
		districts = districtMap.get(selectedProvince + "\t" + selectedCity);

		if (districts == null || districts.length == 0) {
			districts = new String[] { "" };
		}

		districtAdapter = new ArrayWheelViewAdapter<String>(
				context, districts);
		districtWheel.setViewAdapter(districtAdapter);
		districtWheel.setCurrentItem(0);
	}

	public String getSelectedText() {
		StringBuffer sb = new StringBuffer();
		// Example: province "P", city "P", district "D" gives "P\tD"; province "P", city "C",
		// district "C" gives "P\tC"; any other case joins all three names.
		if (selectedProvince.equals(selectedCity)) {
			sb.append(selectedProvince);
			sb.append("\t");
			sb.append(selectedDistrict);
		} else if (selectedCity.equals(selectedDistrict)) {
			sb.append(selectedProvince);
			sb.append("\t");
			sb.append(selectedCity);
		} else {
			sb.append(selectedProvince);
			sb.append("\t");
			sb.append(selectedCity);
			sb.append("\t");
			sb.append(selectedDistrict);
		}

		// Also stores the province id in selectedProvinceId as a side effect.
		selectedProvinceId = DistrictDbHelper.getInstance(context).getIdByName(selectedProvince);

		// 这两个省级id下直接是区/县，不显示市
		if ("810000".equals(selectedProvinceId) || "820000".equals(selectedProvinceId)) {
			// For these two ids the label is rebuilt as province and district only, whichever
			// branch above ran.
			sb.delete(0, sb.length());
			sb.append(selectedProvince + "\t" + selectedDistrict);
		}

		return sb.toString();
	}

	public List<String> getSelectedIds() {
		List<String> ids = new ArrayList<>();
		ids.clear();

		String provinceId = "";
		String cityId = "";
		String districtIdt = "";

		provinceId = DistrictDbHelper.getInstance(context).getIdByName(selectedProvince);

		// As in getSelectedText, for these two province ids the district is looked up directly
		// under the province, and the province id is repeated as the city id.
		if ("810000".equals(provinceId) || "820000".equals(provinceId)) {
			districtIdt = DistrictDbHelper.getInstance(context).getIdByNameAndParent(selectedDistrict, provinceId);
			cityId = provinceId;
		} else {

			// The city lookup uses the province id as parent, and the district lookup uses the
			// city id just found, so the order of these calls matters.
			cityId = DistrictDbHelper.getInstance(context).getIdByNameAndParent(selectedCity, provinceId);
			districtIdt = DistrictDbHelper.getInstance(context).getIdByNameAndParent(selectedDistrict, cityId);
		}

		// The list always holds three entries, in the order province, city, district.
		ids.add(provinceId);
		ids.add(cityId);
		ids.add(districtIdt);

		Log.e("ids", "provinceId:" + provinceId + "\ncityId:" + cityId + "\ncountryId:" + districtIdt);
		return ids;
	}

	public void setCyclic(boolean cyclic) {
		// initViews must have run first, since this dereferences all three wheels.
		provinceWheel.setCyclic(cyclic);
		cityWheel.setCyclic(cyclic);
		districtWheel.setCyclic(cyclic);
	}
	public void setView(View view) {
		this.view = view;
		// All adapters and database calls in this class use this context.
		context = view.getContext();
	}

}
