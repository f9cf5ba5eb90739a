// Stand-in for the AMap (Gaode) 2D map SDK: how the own position is shown (the stand-in map shows none).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
