// Stand-in for the AMap (Gaode) search SDK: a driving route, as the points it passes.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> polyline;

    DrivePath(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
