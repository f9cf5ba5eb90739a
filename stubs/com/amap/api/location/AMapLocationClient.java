// Stand-in for the AMap (Gaode) location SDK. Maven Central serves com.amap.api:location, but it
// locates through AMap's servers and the device's radios, neither of which is here; this client
// answers each startLocation() with the fixed position of StandInFix, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(StandInFix.LATITUDE, StandInFix.LONGITUDE,
                        StandInFix.CITY, StandInFix.CITY_CODE));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.post(deliver);
    }

    public void stopLocation() {
        main.removeCallbacks(deliver);
    }

    public void onDestroy() {
        main.removeCallbacks(deliver);
        listener = null;
    }
}
