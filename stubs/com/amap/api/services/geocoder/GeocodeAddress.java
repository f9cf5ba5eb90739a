// Stand-in for the AMap (Gaode) search SDK: a found address (the stand-in finds none).
package com.amap.api.services.geocoder;

public class GeocodeAddress {
    private GeocodeAddress() {
    }
}
