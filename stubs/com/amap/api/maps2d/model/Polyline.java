// Stand-in for the AMap (Gaode) 2D map SDK: a line on the map.
package com.amap.api.maps2d.model;

public class Polyline {
}
