// Stand-in for the AMap (Gaode) search SDK: a route result of a kind the app never asks for.
package com.amap.api.services.route;

public class WalkRouteResult {
    private WalkRouteResult() {
    }
}
