/*
 * Lazily created singleton around the AMap SDK offering one-shot high-accuracy location and
 * address-to-coordinate geocoding. getCurrentLocation stores the listener, builds the
 * AMapLocationClient on first use and starts it; the client's callback forwards to whichever
 * listener is stored at that moment, so a later call replaces an earlier listener and stopLocation
 * makes results drop. getFromLocationName runs a blocking geocode on a new thread and lets only
 * one search run at a time through the isSearching flag.
 */
package com.belromex.tools;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.belromex.compontlib.utils.ContextUtil;

import java.util.List;

import org.kymjs.kjframe.app.MyApplication;

/**
 * 获取策略.获得实时位置, 高德
 */
public class AMapLocationUtil {

    private static volatile AMapLocationUtil util;
    private AMapLocationClient mLocationClient = null;
    private GetLocationListener listener;
    private GeocodeSearch geocodeSearch;
    private boolean isSearching;

    /**
     * 获取单例
     */
    public static AMapLocationUtil getInstance() {
        if (util == null) {
            // Double-checked locking: the volatile field makes the instance built inside the lock
            // visible to the unlocked first check.
            synchronized (AMapUtil.class) {
                if (util == null) {
                    util = new AMapLocationUtil();
                }
            }
        }
        return util;
    }

    /**
     * Expects a client created by getCurrentLocation; clearing the field makes the next
     * getCurrentLocation build and configure a new one.
     */
    public void destoryLocationClient() {
        mLocationClient.onDestroy();
        mLocationClient = null;
    }

    public void getCurrentLocation(GetLocationListener listener) {
        this.listener = listener;
        // Client, options and callback are set up once; later calls only swap the listener and
        // start the client again.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(MyApplication.gainContext());
            //设置定位参数
            AMapLocationClientOption option = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per startLocation, so getCurrentLocation must be called again for each new
            // position.
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            // 设置定位间隔,单位毫秒
            option.setInterval(1000);
            option.setNeedAddress(true);            //设置返回逆地理地址信息
            option.setMockEnable(false);            //设置不使用模拟位置
            option.setHttpTimeOut(30000);           //设置网络请求超时时间
            option.setLocationCacheEnable(false);   //设置不使用缓存定位
            mLocationClient.setLocationOption(option);
            // Reads the listener field at callback time instead of capturing the argument, so the
            // latest caller gets the fix and none is delivered after stopLocation.
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    Log.i("xlc", "定位成功listener is null" + (AMapLocationUtil.this.listener == null));
                    if (AMapLocationUtil.this.listener != null) AMapLocationUtil.this.listener.onGetLocation(aMapLocation);

                }
            });
        }
        mLocationClient.startLocation();
    }

    public interface GetLocationListener {
        void onGetLocation(AMapLocation aMapLocation);
    }

    /**
     * 地理码转经纬度
     *
     * @param name    地址名。如:上海茗悦国际大厦。
     * @param city    城市.如:上海
     * @param onGetFromLocationListener 监听器
     */
    public void getFromLocationName(final String name, final String city, final OnGetFromLocationListener onGetFromLocationListener) {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(ContextUtil.getApplicationContext());
        }
        // Test-and-set under the instance lock: the first caller starts a search, and a caller
        // arriving while it runs gets null at once instead of waiting.
        boolean start;
        synchronized (this) {
            start = !isSearching;
            isSearching = true;
        }
        if (start) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking network call, hence the worker thread; only the first match is
                        // reported, and the listener runs on this thread, not the main thread.
                        List<GeocodeAddress> locationList = geocodeSearch.getFromLocationName(new GeocodeQuery(name, city));
                        if (locationList != null && locationList.size() > 0) {
                            onGetFromLocationListener.onGetFromLocationName(locationList.get(0));
                        } else
                            onGetFromLocationListener.onGetFromLocationName(null);
                    } catch (AMapException e) {
                        e.printStackTrace();
                        onGetFromLocationListener.onGetFromLocationName(null);
                    }
                    // Cleared only after the listener returns, so a new search started from inside
                    // the callback is turned away as busy.
                    synchronized (AMapLocationUtil.this) {
                        isSearching = false;
                    }
                }
            }).start();
        } else {
            // The busy case reports null, the same value as no match or an error, so callers
            // cannot tell these apart.
            onGetFromLocationListener.onGetFromLocationName(null);
            Log.i("AMapLocationUtil", "已经有一个正在查询中...");
        }


    }


    public interface OnGetFromLocationListener {
        void onGetFromLocationName(GeocodeAddress geocodeAddress);
    }

    /**
     * Clears the listener before stopping, so a fix arriving late is logged but not delivered.
     */
    public void stopLocation() {
        this.listener = null;
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }
}
