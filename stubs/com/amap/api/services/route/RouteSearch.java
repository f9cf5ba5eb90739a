// Stand-in for the AMap (Gaode) search SDK. Route planning needs AMap's servers, which are not
// reachable here: a driving route is answered on the main thread, without a network, as the
// straight line from start to destination.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode, passed-by points, avoid polygons and avoid road are ignored in this stub,
         * whereas the AMap SDK plans the route by that strategy, those waypoints and those areas
         * and road to avoid.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query.fromAndTo;
        DrivePath path = new DrivePath(Arrays.asList(fromAndTo.from, fromAndTo.to));
        final DriveRouteResult result = new DriveRouteResult(fromAndTo.from, fromAndTo.to, Collections.singletonList(path));
        final OnRouteSearchListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }
    }
}
