// Stand-in for the AMap (Gaode) 2D map SDK: geometry helpers.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS_METRES = 6371009;

    /** Great-circle distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h)));
    }
}
