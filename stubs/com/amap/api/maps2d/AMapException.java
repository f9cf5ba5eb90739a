// Stand-in for the AMap (Gaode) 2D map SDK: its checked exception.
package com.amap.api.maps2d;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
