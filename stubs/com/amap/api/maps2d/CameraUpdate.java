// Stand-in for the AMap (Gaode) 2D map SDK: a camera move (null target or NaN zoom keep the current one).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
