// Stand-in for the AMap (Gaode) location SDK (not served usably here: see AMapLocationClient): the
// fixed position every location answers with. It comes from the JVM setting
// -Damap.location=lat,lng[,city,cityCode]; by default 34.2230,108.9480 in 西安市 (city code 029), where the backend stand-in seeds its inlife store.
package com.amap.api.location;

public final class StandInFix {
    public static final double LATITUDE;
    public static final double LONGITUDE;
    public static final String CITY;
    public static final String CITY_CODE;

    static {
        String[] parts = System.getProperty("amap.location", "34.2230,108.9480,西安市,029").split(",");
        LATITUDE = Double.parseDouble(parts[0].trim());
        LONGITUDE = Double.parseDouble(parts[1].trim());
        CITY = parts.length > 2 ? parts[2].trim() : "杭州市";
        CITY_CODE = parts.length > 3 ? parts[3].trim() : "0571";
    }

    private StandInFix() {
    }
}
