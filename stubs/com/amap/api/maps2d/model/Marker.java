// Stand-in for the AMap (Gaode) 2D map SDK: a marker on the map; its info window is the view the
// map's InfoWindowAdapter makes for it.
package com.amap.api.maps2d.model;

public class Marker {
    /** How the map shows a marker's info window. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private final InfoWindowHost host;
    private final String title;

    public Marker(InfoWindowHost host, MarkerOptions options) {
        this.host = host;
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
