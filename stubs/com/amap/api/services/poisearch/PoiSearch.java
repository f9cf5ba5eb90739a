// Stand-in for the AMap (Gaode) search SDK. Maven Central serves com.amap.api:search, but it asks
// AMap's servers, which are not reachable here; this search answers on the main thread, without a
// network, with one place: at the bound's centre (a search around a point) or at the stand-in
// location (StandInFix), named after the keyword or the point, in the query's city.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInFix;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        LatLonPoint point = bound != null ? bound.center : new LatLonPoint(StandInFix.LATITUDE, StandInFix.LONGITUDE);
        String title = query.keyword == null || query.keyword.isEmpty()
                ? String.format(Locale.ROOT, "%.6f,%.6f", point.getLatitude(), point.getLongitude()) : query.keyword;
        boolean inFixCity = query.city == null || query.city.isEmpty() || query.city.equals(StandInFix.CITY_CODE);
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(new PoiItem(point, title, title, inFixCity ? StandInFix.CITY : query.city,
                inFixCity ? StandInFix.CITY_CODE : query.city));
        final PoiResult result = new PoiResult(query, pois);
        final OnPoiSearchListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }
    }
}
