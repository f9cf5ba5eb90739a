// Stand-in for the AMap (Gaode) search SDK: an address to find.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public GeocodeQuery(String locationName, String city) {
    }
}
