/*
 * Lets the user pick a place on a 2D map by typing a keyword. Each non-empty edit of the search
 * box sends an asynchronous input-tips query, and onGetInputtips filters the answers into the
 * shared tipList that backs the suggestion list. Tapping a suggestion copies its coordinates,
 * address and POI id into fields, clears the map and drops a single marker there; the confirm view
 * then returns those fields to the caller as result extras and closes. The MapView needs the
 * activity's create, resume, pause, save and destroy calls, which the lifecycle overrides forward,
 * and a separate helper opens the picked point in an external map app or in the app market when
 * that app is absent.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.invitationcard.adapter.TipSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;

/**
 * 地图选点：按关键字搜索地址并返回所选位置
 */
public class InvitationCardMapActivity extends HaloBaseHttpAppActivity implements Inputtips.InputtipsListener,PoiSearch.OnPoiSearchListener {


    private static final String EXTRA_HOTEL_NAME = "hotel_name";
    MapView mapView;

    /**
     * Starts the picker for a result under request code 0x1007, so the caller's onActivityResult
     * later sees the result code 0x2001 set in onClick; the hotel name is prefilled as search text
     * in setupContent.
     */
    public static void launch(Activity context, String hotel_name) {
        Intent intent = new Intent(context, InvitationCardMapActivity.class);
        intent.putExtra(EXTRA_HOTEL_NAME,hotel_name);
        context.startActivityForResult(intent, 0x1007);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private double longitude;//经度
    private double latitude;//纬度
    private String poiName;
    private String searchKeyword="";

    private EditText searchEditText;

    private ListView addressListView;

    private TipSearchAdapter tipAdapter;
    private String cityName;
    private String address;
    private ArrayList<Tip> tipList;
    private String poiId;

    @Override
    public void initView() {

    }

    @Override
    public void initParams(Bundle parms) {

        readIntent();
        setContentView(R.layout.activity_invitation_map);
        tipList = new ArrayList<>();

        cityName= AddressPrefs.readValue("halo_name");

        // Because both coordinates start at 0.0, confirming before any suggestion is tapped
        // returns "0.0" for lat and lng, with null address and poiid.
        longitude=0.0;
        latitude=0.0;

        findViewById(R.id.tv_road).setOnClickListener(this);

        mapView= (MapView) findViewById(R.id.map);
        searchEditText=(EditText)findViewById(R.id.et_search);
        addressListView=(ListView)findViewById(R.id.lv_address);
        // The MapView must get onCreate with the saved state before getMap is called below.
        mapView.onCreate(parms);

        final AMap aMap = mapView.getMap();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change with non-empty trimmed text starts a fresh query; earlier queries
                // are not cancelled, so their answers can still arrive and replace the list.
                final String searchContent = s.toString().trim();
                Logger.e("searchContent", searchContent);
                if (!TextUtils.isEmpty(searchContent)) {
                    InputtipsQuery inputquery = new InputtipsQuery(searchContent, "");
                    inputquery.setCityLimit(true);//限定范围搜索(只在本城)
                    Inputtips inputTips = new Inputtips(InvitationCardMapActivity.this, inputquery);
                    inputTips.setInputtipsListener(InvitationCardMapActivity.this);
                    // The call does not block; results come back on onGetInputtips through the
                    // listener set just above.
                    inputTips.requestInputtipsAsyn();

                    searchKeyword=searchContent;
                }else {
                    // Clearing the box hides the list at once, and an answer still in flight is
                    // kept hidden by the empty-text check in onGetInputtips.
                    searchKeyword="####";
                    addressListView.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tipAdapter = new TipSearchAdapter(InvitationCardMapActivity.this, tipList);
        addressListView.setAdapter(tipAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //聚焦地图
                latitude = tipList.get(position).getPoint().getLatitude();
                longitude = tipList.get(position).getPoint().getLongitude();
                // The returned address joins district and street text with no separator, e.g.
                // "DistrictX" and "Road 1" give "DistrictXRoad 1".
                address=tipList.get(position).getDistrict()+tipList.get(position).getAddress();
                poiId=tipList.get(position).getPoiID();
                poiName=tipList.get(position).getName();
                addressListView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // Hides the keyboard opened by the search box so the map is visible again.
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);


                // Clearing first keeps only the latest pick marked; the camera centres on it at
                // zoom 17 with no tilt or bearing.
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(tipList.get(position).getPoint().getLatitude(), tipList.get(position).getPoint().getLongitude()), 17f, 0, 0)));
                LatLng latLng=new LatLng(tipList.get(position).getPoint().getLatitude(), tipList.get(position).getPoint().getLongitude());
                aMap.addMarker(new MarkerOptions().position(latLng).title(tipList.get(position).getName()).snippet(tipList.get(position).getDistrict()+tipList.get(position).getAddress())
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources()
                                , R.drawable.icon_coordinate))));
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Setting the text fires the TextWatcher, so a prefilled hotel name starts a tips query
        // straight away.
        String hotel_name=getIntent().getStringExtra(EXTRA_HOTEL_NAME);

        if (!TextUtils.isEmpty(hotel_name)) {
            searchEditText.setText(hotel_name);
            searchEditText.requestFocus();
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        // Only tips with both a point and a POI id are kept, because the item click reads the
        // point's coordinates and the POI id.
        List<Tip> currentTips = new ArrayList<Tip>();
        //筛选Inputtips中数据(将有经纬度和POIID的数据提取出来)
        for (int i = 0; i < tips.size(); i++) {
            if (tips.get(i).getPoint() != null && tips.get(i).getPoiID() != null) {
                currentTips.add(tips.get(i));
            }
        }
        // tipList is the same list the adapter was built with, so it is refilled in place rather
        // than replaced; when nothing usable came back or the box was cleared meanwhile, it stays
        // empty and the list is hidden.
        tipList.clear();
        if (ListUtils.sizeOf(currentTips) <= 0 || TextUtils.isEmpty(searchEditText.getText().toString())) {
            addressListView.setVisibility(View.GONE);
        } else {
            addressListView.setVisibility(View.VISIBLE);
            tipList.addAll(currentTips);
        }
        tipAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_road:
                // Coordinates travel as strings built by concatenation, e.g. 31.23 becomes
                // "31.23".
                Intent data=new Intent();
                data.putExtra("lat",latitude+"");
                data.putExtra("lng",longitude+"");
                data.putExtra("address",address);
                data.putExtra("poiid",poiId);
                setResult(0x2001,data);
                finish();

                break;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
//在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    public void showInAMap() {

        if (isPackageInstalled(this, "com.autonavi.minimap")) {
            // The deep link carries the picked POI name and coordinates.
            StringBuffer stringBuffer = new StringBuffer("androidamap://viewMap?sourceApplication=")
                    .append(getResources().getString(R.string.app_name))

                    .append("&poiname=").append(poiName)
                    .append("&lat=").append("" + latitude)
                    .append("&lon=").append("" + longitude)
                    .append("&dev=").append(0);

            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse(stringBuffer.toString()));

            // Restricting the intent to this package means only that app can handle the VIEW
            // action.
            intent.setPackage("com.autonavi.minimap");

            startActivity(intent);
        } else {
            openAppMarket(this, "com.autonavi.minimap");
        }

    }


    /**
     * 打开应用市场
     */
    public void openAppMarket(Activity activity, String pname) {
        try {
            // startActivity throws when no app handles the market URI, which lands in the catch
            // and shows the second toast; on success the toast says the map app is missing.
            Uri uri = Uri.parse("market://details?id=" + pname);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);

            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");

        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");

        }
    }

    /**
     * Returns true only when the exact package name appears in the installed-package list.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                packageNames.add(infos.get(i).packageName);
            }
        }
        return packageNames.contains(packagename);
    }
}
