/*
 * Tracks a delivery on a 2D AMap map. onViewCreated passes onCreate to the MapView, reads
 * order_no, loads the distribution detail and starts MyCount, which calls initHttp on each
 * 10-second tick for up to an hour. Every load goes to setMap. When the courier coordinates are
 * present, setMap starts an async driving route search from courier to destination and redraws the
 * courier marker with a distance label. The route arrives later in onDriveRouteSearched, which
 * draws the first path and frames both points. The lifecycle overrides pass through to the
 * MapView, and onDestroyView stops the timer.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapException
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.belromex.R
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.map.InfoWinAdapter
import com.belromex.inlife.map.NewDrivingRouteOverlay
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.tools.AMapUtil
import java.lang.ref.SoftReference
import kotlinx.android.synthetic.main.inlife_map.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment

/**
 * Only driving routes are used; the bus, ride and walk callbacks are empty.
 */
class InlifeMapFragment : SupportFragment(), RouteSearch.OnRouteSearchListener {
    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {}

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {}

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {}
    lateinit var mRouteSearch: RouteSearch

    private var distribution_no: String? = null
    lateinit var aMap: AMap
    private var markerOption: MarkerOptions? = null
    private var marker: Marker? = null
    private var mData = InLifeOrderDetailInfo()
    /**
     * mStarPoint and mEndPoint are assigned only in setMap, before the route search and
     * addMarkersToMap read them; reading them earlier throws.
     */
    lateinit var mStarPoint: LatLonPoint
    lateinit var mEndPoint: LatLonPoint
    var countDownTimer: MyCount? = null

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(getContext(), R.layout.inlife_map, null)
    }


    companion object {
        // Periodically reloads the delivery data while the fragment is still reachable
        class MyCount(millisInFuture: Long, countDownInterval: Long, val context: SoftReference<InlifeMapFragment>): CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (context.get() != null) {
                    context.get()!!.initHttp()
                }
            }
            override fun onFinish() {
            }

        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map.onCreate(savedInstanceState)

        distribution_no = activity!!.intent.extras!!.getString("order_no")

        aMap = map.map
        initHttp()
        iv_back.setOnClickListener { fragmentBack(getActivity())  }
        // 60000 * 60 = 3,600,000 ms, which is one hour, and 10000 ms is ten seconds, so there are
        // at most about 360 ticks.
        countDownTimer = InlifeMapFragment.Companion.MyCount(60000 * 60, 10000, SoftReference(this))
        countDownTimer!!.start()

    }

    fun addMarkersToMap() {
        // clear removes the previous marker and any route overlay before each redraw. The new
        // route is drawn later, when the async search returns.
        aMap.let {
            it.clear()
        }


        var distance = ""
        // For distributionWay 2 the straight-line distance is computed in metres and truncated,
        // for example 850.7 gives "850米" and 2500 gives "2千米". Otherwise the server's
        // distributionDistance is used untruncated, so 1500.0 gives "1.5千米".
        if (mData.distributionOrderDetail.distributionWay == 2) {
            var result = AMapUtils.calculateLineDistance(
                    AMapUtil.convertToLatLng(mStarPoint),
                    AMapUtil.convertToLatLng(mEndPoint)
            ); //单位米
            distance = if (result < 1000){
                "距离您${result.toInt()}米"
            }else {
                "距离您${(result / 1000.0).toInt()}千米"
            }

        } else {
            val result = mData.distributionOrderDetail.distributionDistance
            distance = if (result < 1000.0){
                "距离您${result}米"
            }else {
                "距离您${result / 1000.0 }千米"
            }
        }



        // icon is set twice, and the later fromResource icon replaces the default marker.
        markerOption = MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210.0f))
                .position(LatLng(mData.distributionOrderDetail.deliverymanLat!!.toDouble(), mData.distributionOrderDetail.deliverymanLng!!.toDouble()))
                .title(distance)
                .snippet("详细信息")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.inlife_moto))
                .draggable(true)
        marker = aMap.addMarker(markerOption)
        // The info window opens at once and is rendered by the InfoWinAdapter that setMap installs
        // just before this call.
        marker!!.showInfoWindow()


    }
    fun initHttp(){
        // distribution_no!! throws if the intent had no order_no.
        InLifeShopManager.INSTANCE.getDistribution(distribution_no!!, object: HttpPostAdapterListener<InLifeOrderDetailInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<InLifeOrderDetailInfo>?) {
                // Timer ticks and responses can arrive after the view is gone, so the handler
                // exits if the view or context is null.
                if (view == null || context == null) return
                mData = result!!.jsonResult.data as InLifeOrderDetailInfo
                setMap()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // countDownTimer is set in onViewCreated, so it exists here; cancelling it stops further
        // reloads.
        countDownTimer!!.cancel()
        map.onDestroy()
    }
    @Throws(AMapException::class)
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
        // Failed codes, a null result and an empty path list all leave the map unchanged.
        if (rCode != com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS || driveRouteResult == null
                || driveRouteResult.paths.isNullOrEmpty()) {
            return
        }

        // Only the first returned path is drawn.
        val drivePath = driveRouteResult.paths[0] as DrivePath
        val drivingRouteOverlay = NewDrivingRouteOverlay(
                context, aMap, drivePath,
                driveRouteResult.startPos,
                driveRouteResult.targetPos)
        drivingRouteOverlay.setNodeIconVisibility(false)
        drivingRouteOverlay.addToMap()
        drivingRouteOverlay.zoomToSpan()
        // This camera move runs after zoomToSpan, so the final framing is the bounds of the
        // courier and destination points with 10 px padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(LatLng(mStarPoint.latitude, mStarPoint.longitude)).include(LatLng(mEndPoint.latitude, mEndPoint.longitude)).build(),  10));
    }

    override fun onPause() {
        super.onPause()

        map.onPause()
    }

    override fun onResume() {
        super.onResume()

        map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        map.onSaveInstanceState(outState)
    }

    fun setMap() {
        // Exits when the courier longitude is blank or either coordinate is the exact string
        // "0.0". In that case no marker or route is redrawn and the map keeps its earlier content.
        if (mData.distributionOrderDetail.deliverymanLng.isNullOrBlank() || mData.distributionOrderDetail.deliverymanLng == "0.0" || mData.distributionOrderDetail.deliverymanLat == "0.0") {

            return
        }
        // A new RouteSearch is created on every load, with this fragment as its listener.
        mRouteSearch = RouteSearch(context)
        mRouteSearch.setRouteSearchListener(this);

        mEndPoint = LatLonPoint(mData.distributionOrderDetail.destinationLat!!.toDouble(), mData.distributionOrderDetail.destinationLng!!.toDouble())
        mStarPoint = LatLonPoint(mData.distributionOrderDetail.deliverymanLat!!.toDouble(), mData.distributionOrderDetail.deliverymanLng!!.toDouble())
        val fromAndTo = RouteSearch.FromAndTo(mStarPoint, mEndPoint);
// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式,第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query)


        // The adapter is set before addMarkersToMap, so the info window shown there uses it.
        aMap.setInfoWindowAdapter(InfoWinAdapter())
        addMarkersToMap()
    }
}
