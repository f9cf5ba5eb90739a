// Stand-in for the AMap (Gaode) location SDK: the location options. The stand-in's fix is fixed,
// so none of them changes it; they are kept only as set.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setInterval(long intervalMillis) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeoutMillis) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }
}
