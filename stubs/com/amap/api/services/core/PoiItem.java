// Stand-in for the AMap (Gaode) search SDK: a place found by a search.
package com.amap.api.services.core;

import com.amap.api.location.StandInFix;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String cityCode;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String cityName, String cityCode) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The stand-in knows the province of its location's city only. */
    public String getProvinceName() {
        return StandInFix.CITY_CODE.equals(cityCode) ? StandInFix.PROVINCE : "";
    }

    public String getProvinceCode() {
        return "";
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** The district of the stand-in location's city; elsewhere the stand-in knows none: the district is the city. */
    public String getAdName() {
        return StandInFix.CITY_CODE.equals(cityCode) ? StandInFix.DISTRICT : cityName;
    }

    public String getAdCode() {
        return "";
    }

    public String getPostcode() {
        return "";
    }
}
