// Stand-in for the AMap (Gaode) location SDK: receives location fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
