// Stand-in for the AMap (Gaode) location SDK: a location fix with its address (city, province,
// district, street, POI) as StandInFix gives it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private final String city;
    private final String cityCode;

    AMapLocation(double latitude, double longitude, String city, String cityCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return StandInFix.PROVINCE;
    }

    public String getDistrict() {
        return StandInFix.DISTRICT;
    }

    public String getStreet() {
        return StandInFix.STREET;
    }

    public String getStreetNum() {
        return StandInFix.STREET_NUM;
    }

    public String getPoiName() {
        return StandInFix.POI_NAME;
    }
}
