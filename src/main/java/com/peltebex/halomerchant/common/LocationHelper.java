/*
 * Runs repeating AMap location updates and, on the first good fix, saves it through AddressPrefs,
 * notifies an optional callback, stops updates and refreshes push. init must first be called with
 * a context, because both start methods rebuild a missing client from appContext. The callback
 * field is shared: startLocation keeps whatever startLocationWithCallback last stored. destroy
 * drops the client and options but leaves the callback in place.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltebex.halomerchant.basebean.AddressBean;
import com.common.log.Logger;

public class LocationHelper {

    /**
     * Set only by startLocationWithCallback. Failed fixes keep updates running, so onFailure can
     * fire once per failed fix, roughly every 2 seconds, until updates stop.
     */
    private LocationCallback callback;

    public interface LocationCallback{
        void  onSuccess();
        void onFailure();
    }

    private static volatile LocationHelper INSTANCE;

    /**
     * Options are built once here. destroy sets them to null, and the start methods rebuild them
     * when needed.
     */
    private LocationHelper(){
        initOption();
    }

    public Context appContext;

    public static synchronized LocationHelper getInstance(){
        if(INSTANCE == null){
            synchronized (LocationHelper.class){
                if(INSTANCE == null){
                    INSTANCE = new LocationHelper();
                }
            }
        }
        return INSTANCE;
    }

    private AMapLocationClientOption clientOption = null;
    private AMapLocationClient locationClient = null; //声明AMapLocationClient类对象

    /**
     * Builds repeating high-accuracy requests with address lookup and mock locations refused. With
     * setInterval(2000), a failing run reaches the listener about every 2 seconds.
     */
    private void initOption() {
        //初始化AMapLocationClientOption对象
        clientOption = new AMapLocationClientOption();
        //设置为高精度定位模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        clientOption.setNeedAddress(true);
        //设置不只定位一次
        clientOption.setOnceLocation(false);
        //已开启时，获取最近精度最高的一次定位结果
        if (clientOption.isOnceLocationLatest()) {
            clientOption.setOnceLocationLatest(true);
        }
        //不允许模拟位置
        clientOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        clientOption.setInterval(2000);
    }

    /**
     * Replaces any existing client without destroying it. appContext is kept so the start methods
     * can recreate the client after destroy.
     */
    public void init(Context context){
        appContext = context;
        locationClient = new AMapLocationClient(context);
    }

    /**
     * Attaches the listener without changing the callback, so fixes are saved and pushed.
     */
    public void startLocation() {
        // The client is null after destroy, so this rebuilds it from the context given to the last
        // init.
        if (locationClient == null) {
            init(appContext);
        }
        locationClient.setLocationListener(locationListener);
        if (clientOption == null) {
            initOption();
        }
        locationClient.setLocationOption(clientOption);
        //启动定位
        locationClient.startLocation();
    }

    public void startLocationWithCallback(LocationCallback callback) {
        this.callback = callback;
        if (locationClient == null) {
            init(appContext);
        }
        locationClient.setLocationListener(locationListener);
        if (clientOption == null) {
            initOption();
        }
        locationClient.setLocationOption(clientOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Pauses updates but keeps the client and options, so a later start call reuses them.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Releases the client, after which the next start call depends on appContext to recreate it.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();//可选，退出app的时候进行注销在调用
            locationClient = null;
            clientOption = null;
        }
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        // A success stops updates at once, while a failure leaves them running. Either way, each
        // call also schedules one more stop 60 seconds later, posted through a Handler on the
        // calling thread's looper.
        @Override
        public void onLocationChanged(AMapLocation mapLocation) {
            if (null != mapLocation && mapLocation.getErrorCode() == 0) {
                //保存定位信息
                AddressBean addr = new AddressBean();
                addr.lng = mapLocation.getLongitude();
                addr.lat = mapLocation.getLatitude();
                addr.province_name = mapLocation.getProvince();  //获取省
                addr.city_name = mapLocation.getCity();  //获取市
                addr.district_name = mapLocation.getDistrict();  //获取区
                addr.adCode = mapLocation.getAdCode();  //获取地区编码
                addr.address = mapLocation.getAddress();  //获取详细地址
                addr.country = mapLocation.getCountry();  //获取国家

                // The address is saved before the callback runs, so onSuccess can read it from
                // AddressPrefs.
                AddressPrefs.saveAddress(addr);

                if (callback != null) {
                    callback.onSuccess();
                }

                // Updates stop before the push refresh, so later fixes do not repeat the save and
                // refresh.
                stopLocation();
                //刷新Push
                PushManager.refreshPush(appContext);
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
                //定位失败
                if (null != mapLocation) Logger.e("定位", mapLocation.getErrorInfo());
            }
            //60秒后无论有没有定位成功都停止定位
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a fix fails at 0 s and more fail every 2 s. The stop posted at 0 s
                    // runs at 60 s and ends the run, whatever the later fixes did.
                    stopLocation();
                }
            },60000);
        }
    };
}
