// Stand-in for the AMap (Gaode) search SDK: turning addresses into points needs AMap's servers,
// which are not reachable here, so no address is ever found.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import java.util.Collections;
import java.util.List;

public class GeocodeSearch {
    public GeocodeSearch(Context context) {
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        return Collections.emptyList();
    }
}
