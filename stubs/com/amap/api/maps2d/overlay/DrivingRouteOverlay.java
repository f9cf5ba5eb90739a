// Stand-in for the AMap (Gaode) 2D map SDK: draws a driving route on the map, as a start marker, an
// end marker and the line between them. The icons and colour come from the hooks h() (start), j()
// (end) and g() (line colour), which the app overrides under these names.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        points.add(toLatLng(start));
        for (LatLonPoint point : path.getPolyline()) {
            points.add(toLatLng(point));
        }
        points.add(toLatLng(end));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** The stand-in route has no nodes between start and end, so there are no node icons to show. */
    public void setNodeIconVisibility(boolean visible) {
    }

    public void addToMap() {
        map.addMarker(new MarkerOptions().position(points.get(0)).icon(h()));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).icon(j()));
        map.addPolyline(new PolylineOptions().addAll(points).color(g()));
    }

    public void zoomToSpan() {
        double south = 90;
        double west = 180;
        double north = -90;
        double east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 50));
    }

    /** The start icon. */
    protected BitmapDescriptor h() {
        return BitmapDescriptorFactory.defaultMarker(120f);
    }

    /** The end icon. */
    protected BitmapDescriptor j() {
        return BitmapDescriptorFactory.defaultMarker(0f);
    }

    /** The line's colour. */
    protected int g() {
        return Color.BLUE;
    }
}
