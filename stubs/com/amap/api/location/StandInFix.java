// Stand-in for the AMap (Gaode) location SDK (not served usably here: see AMapLocationClient): the
// fixed position every location answers with. It comes from the JVM setting
// -Damap.location=lat,lng[,city,cityCode[,province,district,street,streetNum,poiName]]; by default
// 34.2230,108.9480 in 西安市 (city code 029), 陕西省 雁塔区 小寨东路 5号 at 小寨, where the backend
// stand-in seeds its inlife store.
package com.amap.api.location;

public final class StandInFix {
    public static final double LATITUDE;
    public static final double LONGITUDE;
    public static final String CITY;
    public static final String CITY_CODE;
    public static final String PROVINCE;
    public static final String DISTRICT;
    public static final String STREET;
    public static final String STREET_NUM;
    public static final String POI_NAME;

    static {
        String[] parts = System.getProperty("amap.location", "34.2230,108.9480,西安市,029").split(",");
        LATITUDE = Double.parseDouble(parts[0].trim());
        LONGITUDE = Double.parseDouble(parts[1].trim());
        CITY = parts.length > 2 ? parts[2].trim() : "杭州市";
        CITY_CODE = parts.length > 3 ? parts[3].trim() : "0571";
        PROVINCE = parts.length > 4 ? parts[4].trim() : "陕西省";
        DISTRICT = parts.length > 5 ? parts[5].trim() : "雁塔区";
        STREET = parts.length > 6 ? (parts[6].trim().isEmpty() ? null : parts[6].trim()) : "小寨东路";
        STREET_NUM = parts.length > 7 ? parts[7].trim() : "5号";
        POI_NAME = parts.length > 8 ? parts[8].trim() : "小寨";
    }

    private StandInFix() {
    }
}
