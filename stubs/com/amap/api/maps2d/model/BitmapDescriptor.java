// Stand-in for the AMap (Gaode) 2D map SDK: a marker icon (the stand-in map draws no icons).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
