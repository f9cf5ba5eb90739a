/*
 * Lets the user pick a delivery address on an AMap map and returns it to the caller only when the
 * place lies inside the delivery polygon of the nearest store. The flow starts in initData: when
 * location is available, a location fix yields a city code; otherwise a city list popup lets the
 * user pick a city. getSomeoneCityStoreInfo then loads the stores for that city, picks the one
 * nearest to the located point, draws its area and runs a nearby place search around it. Moving
 * the map, typing a keyword or choosing a city each starts a new place search, and the shared
 * query field makes every callback drop results of older searches. A click on a listed place is
 * checked against the polygon field, and a match fills addAddressPramsInfo and finishes with it as
 * the result.
 */
package com.belromex.inlife.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.maps2d.model.Polygon
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.PolylineOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifePoiAroundSearchAdapter
import com.belromex.inlife.adapter.InLifePoiAroundSearchAdapter.Companion.Holder
import com.belromex.inlife.adapter.InLifeSearchKeyWordListAdapter
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo.AddressListModel
import com.belromex.inlife.model.InLifeMapNearStoreInfo
import com.belromex.inlife.model.InLifeMapNearStoreInfo.Companion.CityInfo
import com.belromex.inlife.model.InLifeMapNearStoreInfo.Companion.NearStoreInfo
import com.belromex.tools.AMapLocationUtil
import com.belromex.tools.AMapUtil
import com.belromex.tools.SoftInputUtil
import com.belromex.widget.ConfirmDialog
import com.belromex.widget.ConfirmDialog.Companion.OnConfirmListener
import com.belromex.widget.DownCityPopupWindow

import java.util.ArrayList
import java.util.Collections

import kotlin.text.Regex

import kotlinx.android.synthetic.main.activity_in_life_on_map_choose_address.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil

class InLifeOnMapChooseAddressActivity : SwipeBackActivity() {
    /**
     * Set once from mapView in initData and used by every drawing and camera call below.
     */
    var aMap: AMap? = null
    var onCameraChangeListener: AMap.OnCameraChangeListener? = null
    /**
     * True while a location request from the current-location button is pending; widgetClick
     * returns early while it is set, and the location callback clears it.
     */
    var isLocationIng = false
    var locationAnimation: Animation? = null
    var animator: ObjectAnimator? = null

    /**
     * Located position from the first location fix; getSomeoneCityStoreInfo measures each store's
     * distance from it, so ranking stores needs it set.
     */
    var currentLatLan: LatLng? = null

    var poiSearch: PoiSearch? = null
    /**
     * Query of the most recent place search of either kind. Each callback compares its result's
     * query with it, so starting a new nearby or keyword search makes results still in flight from
     * older ones be ignored.
     */
    var query: PoiSearch.Query? = null
    var poiResult1: PoiResult? = null
    var poiResult2: PoiResult? = null
    /**
     * Page numbers of the nearby and keyword searches; each new search resets its counter to 0, so
     * only the first page of up to 20 places is requested.
     */
    var currentPage1 = 0
    var currentPage2 = 0
    /**
     * Places from the latest matching nearby search, shown by poiAroundSearchAdapter and handed to
     * it again whenever a store load redraws the polygon.
     */
    var aRoundSearchPoiItems: MutableList<PoiItem>? = ArrayList()
    var keyWordPoiItems: MutableList<PoiItem>? = ArrayList()

    var poiAroundSearchAdapter: InLifePoiAroundSearchAdapter? = null
    var searchKeyWordListAdapter: InLifeSearchKeyWordListAdapter? = null

    /**
     * Store with the shortest straight-line distance to currentLatLan, taken after sorting aLists;
     * its position centres the camera, the marker and the nearby search that follows.
     */
    var nearestStoreInfo: NearStoreInfo? = null
    var nearestStoreLatLan: LatLng? = null
    private var currentCityCode: String? = null
    var currentCityName: String? = null
    //当前搜索所在城市
    var searchCityCode: String? = null

    /**
     * Cities the store service supports; names and codes are copied into two parallel lists in the
     * same order, so a popup index picks the name from cityNames and the code from cityCodes.
     */
    var supportCity: MutableList<CityInfo> = ArrayList()
    var cityNames: MutableList<String> = ArrayList()
    var cityCodes: MutableList<String> = ArrayList()

    var downCityPopupWindow: DownCityPopupWindow? = null
    /**
     * Set to true when currentCityName equals one of the supported city names; it reaches the city
     * popup only when the popup is first created.
     */
    var isEquals = false

    /**
     * Stores with delivery areas from the latest store load, ranked by distance so that index 0 is
     * the nearest.
     */
    var aLists: MutableList<NearStoreInfo> = ArrayList()

    /**
     * One model reused for every accepted pick; it is filled field by field and put in the result
     * Intent under addressObject.
     */
    val addAddressPramsInfo = AddressListModel()

    /**
     * Delivery area of the nearest store as last drawn. Both list click handlers accept a place
     * only if this polygon contains it, and it stays null until a store load finds stores.
     */
    var polygon: Polygon? = null
    private var myLocationStyle = MyLocationStyle()
    var address: String? = null

    /**
     * The options of the delivery polygon drawn last; each store load draws from fresh options.
     */
    var polygonOptions = PolygonOptions()



    /**
     * 开始进行poi搜索
     * @param city
     */
    fun doAroundSearchQuery(searchLatLan: LatLng?, city: String?) {
        // Searches places near searchLatLan and shows them in the lower list. Called after each
        // camera move and after a store load with the nearest store's position; results go to
        // poiAroundSearchAdapter together with the current polygon.
        currentPage1 = 0
        // An empty keyword and type with a city code give an unfiltered search; the bound set
        // below limits it to the area around searchLatLan.
        query = PoiSearch.Query("", "", city)
        //设置每页最多返回多少条poiitem
        query!!.pageSize = 20
        //设置查询页码
        query!!.pageNum = currentPage1
        // A new search object and listener are built only when a point is given.
        if (searchLatLan != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {
                    //暂时不写
                }

                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (result != null && result.query != null) {
                            //是否是同一条
                            if (result.query == query) {
                                // Only the result of the latest search is kept; any other result
                                // means a newer nearby or keyword search has started since.
                                poiResult1 = result
                                //取得第一页的poiitem数据,页数从数字0开始
                                aRoundSearchPoiItems = poiResult1!!.pois
                                // An empty page leaves the previous list in place instead of
                                // clearing it.
                                if (aRoundSearchPoiItems != null && aRoundSearchPoiItems!!.size > 0) {
                                    //设置适配器数据
                                    if (poiAroundSearchAdapter != null) poiAroundSearchAdapter!!.setData(aRoundSearchPoiItems!!, polygon)
                                }
                            } else {
                                // Reached when a newer search replaced query, for example after a
                                // quick second camera move or a keystroke in the keyword field.
                                ToastUtil.getInstance().showToast("没有搜索到相关的兴趣点")
                            }
                        }
                    } else {
                        ToastUtil.getInstance().showToast("没有搜索到相关的兴趣点")
                    }
                }
            })
            // Limits the search to a 5000-metre circle around searchLatLan, converted to the
            // search library's point type.
            poiSearch!!.setBound(PoiSearch.SearchBound(AMapUtil.convertToLatLonPoint(searchLatLan), 5000, true))
        }
        // Runs asynchronously; the list updates in the listener above after this method returns.
        poiSearch!!.searchPOIAsyn()
    }

    /**
     * Loads store data from the server for one city. With a city code it rebuilds the city lists,
     * picks the nearest store, draws its delivery area and marker and searches places around it;
     * when the city has no stores it offers the first supported city instead. With an empty code
     * only the city list is used and the city popup opens so the user can pick one.
     */
    private fun getSomeoneCityStoreInfo(cityCode: String) {
        if (!TextUtils.isEmpty(cityCode)) {
            InLifeAddressManager.getManager().getSallershopInfo(
                    cityCode,
                    object : HttpPostAdapterListener<InLifeMapNearStoreInfo>() {
                        override fun onResult(statusCode: Int, result: HttpResult<InLifeMapNearStoreInfo?>?) {
                            // The payload is cast without a check, so the response must carry an
                            // InLifeMapNearStoreInfo.
                            val data = result!!.jsonResult.data as InLifeMapNearStoreInfo
                            // The lists are cleared and refilled together so that supportCity,
                            // cityNames and cityCodes stay index-aligned.
                            supportCity.clear()
                            cityNames.clear()
                            cityCodes.clear()
                            aLists.clear()
                            supportCity.addAll(data.getCityListModel(data.regionList.toString()))
                            supportCity.forEach {
                                cityNames.add(it.name!!)
                                cityCodes.add(it.cityCode!!)
                            }
                            // A match anywhere in the supported city names sets isEquals.
                            if (currentCityName != null) {
                                for (i in cityNames.indices) {
                                    if (currentCityName.equals(cityNames[i], ignoreCase = false)) {
                                        isEquals = true
                                    }
                                }
                            }
                            // A missing store list is treated as empty, which leads to the
                            // no-store dialog below.
                            aLists = data.distributionScopeList ?: ArrayList()
                            if (aLists.size > 0) {
                                for (i in aLists.indices) {
                                    // Each store's distance in metres from the located point is
                                    // stored on the store itself so the sort can compare it; for
                                    // example, stores 800 m and 300 m away end up ordered 300 then
                                    // 800.
                                    aLists[i].calculateLineDistance = AMapUtils.calculateLineDistance(LatLng(
                                            aLists[i].latitude?.toDouble()!!,aLists[i].longitude?.toDouble()!!
                                    ),currentLatLan)
                                }
                                // The comparator returns -1 when the first store is closer and 1
                                // otherwise, giving ascending distance order.
                                Collections.sort(
                                        aLists
                                ) { o1, o2 -> if (o1.calculateLineDistance < o2.calculateLineDistance) -1 else 1 }
                                nearestStoreInfo = aLists[0]
                                nearestStoreLatLan = LatLng(nearestStoreInfo!!.latitude?.toDouble()!!,nearestStoreInfo!!.longitude?.toDouble()!!)
                                // Starts the nearby search around the nearest store in the current
                                // search city; its results arrive later and replace the list.
                                doAroundSearchQuery(nearestStoreLatLan!!, searchCityCode!!)
                                // Centres the map on the nearest store at zoom 17.
                                aMap!!.moveCamera(
                                        CameraUpdateFactory.newLatLngZoom(nearestStoreLatLan, 17f)
                                )
                                //创建多边形
                                var polygonArrayList: ArrayList<LatLng> = ArrayList()
                                if(null!=nearestStoreInfo!!.areas){
                                    // areas holds the boundary as comma-separated points, each
                                    // longitude and latitude separated by whitespace; for example
                                    // 116.40 39.90,116.41 39.91 becomes the points (39.90, 116.40)
                                    // and (39.91, 116.41) in latitude, longitude order.
                                    val split = nearestStoreInfo!!.areas!!.split(",")
                                    Log.e("aa",split.toString())
                                    for (s in split) {
                                        val split1 = s.split(Regex("\\s+"))
                                        // Pieces with fewer than two numbers, such as the empty
                                        // piece after a trailing comma, are skipped.
                                        if(split1.size<2){
                                            continue
                                        }
                                        // Latitude is the second number and longitude the first,
                                        // so the order is swapped for LatLng.
                                        polygonArrayList.add(LatLng(split1[1].toDouble(),split1[0].toDouble()))
                                    }
                                }
                                // Fresh options are built for each load, with a white stroke and
                                // the colorMapPaint fill.
                                polygonOptions = PolygonOptions().addAll(polygonArrayList)
                                        .strokeColor(Color.argb(255, 255, 255, 255))
                                        .fillColor(
                                                ContextCompat.getColor(this@InLifeOnMapChooseAddressActivity,
                                                        R.color.colorMapPaint))
                                // The returned Polygon replaces the field, so later containment
                                // checks use this store's area; shapes from earlier loads are not
                                // removed here.
                                polygon =  aMap!!.addPolygon(polygonOptions)

                                //添加支持配送区域
                                aMap!!.addPolyline(PolylineOptions().addAll(polygonArrayList).width(2f).color(
                                        Color.rgb(
                                                153,181,255
                                        )
                                ).setDottedLine(true))
                                // Both adapters get the same polygon so both lists judge places
                                // against the area drawn on the map.
                                searchKeyWordListAdapter!!.polygon = polygon
                                poiAroundSearchAdapter!!.polygon = polygon

                                // Refreshes the nearby list with the new polygon at once, using
                                // the places already held, before the search started above
                                // returns.
                                if (poiAroundSearchAdapter != null) poiAroundSearchAdapter!!.setData(
                                        aRoundSearchPoiItems, polygon)

                                // Collects the indexes whose city name equals currentCityCode; for
                                // each one the search city and label go back to the located city.
                                val list = (0 until cityNames.size).filter { `val` ->
                                    cityNames[`val`] == currentCityCode
                                }
                                list.forEach { currentPosition ->
                                    searchCityCode = currentCityCode
                                    tv_city.text = currentCityName
                                }
                                //添加marker
                                val markerOptions = MarkerOptions()

                                //设置Marker的图标
                                val bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.inlife_map_nearest_store_icon)
                                // Marks the nearest store with its own icon at its position.
                                markerOptions.icon(bitmap).position(nearestStoreLatLan)
                                aMap!!.addMarker(markerOptions)
                                //设置缩放等级
                                aMap!!.moveCamera(CameraUpdateFactory.zoomTo(17f))
                            } else {
                                // No store in this city: confirming opens the city popup and loads
                                // the first supported city instead.
                                ConfirmDialog(this@InLifeOnMapChooseAddressActivity,
                                        "很抱歉，您当前城市还没有门店", object : OnConfirmListener {
                                    override fun onConfirm() {
                                        // The popup opens with the city list filled by this load,
                                        // before the second request returns.
                                        showWindow()
                                        //选择第一个可支持城市查询定位最近门店
                                        InLifeAddressManager.getManager().getSallershopInfo(
                                                cityCodes[0],object :HttpPostAdapterListener<InLifeMapNearStoreInfo>(){
                                            // Repeats the store load for the first supported city
                                            // with zoom 19, a stroke width of 15 and no final zoom
                                            // step; the lists are rebuilt the same way, so indexes
                                            // stay aligned.
                                            override fun onResult(statusCode: Int, result: HttpResult<InLifeMapNearStoreInfo?>?) {
                                                val data = result!!.jsonResult.data as InLifeMapNearStoreInfo
                                                supportCity!!.clear()
                                                cityNames.clear()
                                                cityCodes.clear()
                                                aLists.clear()
                                                supportCity!!.addAll(data.getCityListModel(data.regionList.toString()))
                                                for(city in supportCity!!){
                                                    cityNames.add(city.name!!)
                                                    cityCodes.add(city.cityCode!!)
                                                }
                                                aLists = data.distributionScopeList!!
                                                if (null != aLists && aLists.size > 0 ){
                                                    for (i in aLists.indices) {
                                                        aLists!![i].calculateLineDistance = AMapUtils.calculateLineDistance(LatLng(
                                                                aLists!![i].latitude?.toDouble()!!,aLists!![i].longitude?.toDouble()!!
                                                        ),currentLatLan)
                                                    }
                                                    Collections.sort(
                                                            aLists
                                                    ) { o1, o2 -> if (o1.calculateLineDistance < o2.calculateLineDistance) -1 else 1 }
                                                    nearestStoreInfo = aLists[0]
                                                    nearestStoreLatLan = LatLng(nearestStoreInfo!!.latitude?.toDouble()!!, nearestStoreInfo!!.longitude?.toDouble()!!)
                                                    doAroundSearchQuery(nearestStoreLatLan!!, searchCityCode!!)
                                                    aMap!!.moveCamera(
                                                            CameraUpdateFactory.newLatLngZoom(nearestStoreLatLan, 19f)
                                                    )
                                                    //创建多边形
                                                    var polygonArrayList: ArrayList<LatLng> = ArrayList()
                                                    // A missing areas value becomes an empty string,
                                                    // which splits into one empty piece that is skipped,
                                                    // so the polygon has no points.
                                                    val split = nearestStoreInfo!!.areas.orEmpty().split(",")
                                                    Log.e("aa", split.toString())
                                                    for (s in split) {
                                                        val split1 = s.split(Regex("\\s+"))
                                                        if (split1.size < 2) {
                                                            continue
                                                        }
                                                        polygonArrayList.add(LatLng(split1[1].toDouble(), split1[0].toDouble()))
                                                    }
                                                    polygonOptions = PolygonOptions().addAll(polygonArrayList).strokeWidth(15f).strokeColor(Color.argb(255, 255, 255, 255))
                                                            .fillColor(
                                                                    ContextCompat.getColor(this@InLifeOnMapChooseAddressActivity,
                                                                            R.color.colorMapPaint))
                                                    polygon =  aMap!!.addPolygon(polygonOptions)

                                                    //添加支持配送区域
                                                    aMap!!.addPolyline(PolylineOptions().addAll(polygonArrayList).width(2f).color(
                                                            Color.rgb(
                                                                    153, 181, 255
                                                            )
                                                    ).setDottedLine(true))
                                                    searchKeyWordListAdapter!!.polygon = polygon
                                                    poiAroundSearchAdapter!!.polygon = polygon

                                                    if (poiAroundSearchAdapter != null) poiAroundSearchAdapter!!.setData(
                                                            aRoundSearchPoiItems, polygon)

                                                    val list = (0 until cityNames.size).filter { `val` ->
                                                        cityNames[`val`] == currentCityCode
                                                    }
                                                    list.forEach { currentPosition ->
                                                        searchCityCode = currentCityCode
                                                        tv_city.text = currentCityName
                                                    }

                                                    //添加marker
                                                    val markerOptions = MarkerOptions()

                                                    //设置Marker的图标
                                                    val bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.inlife_map_nearest_store_icon)
                                                    markerOptions.icon(bitmap).position(nearestStoreLatLan)
                                                    aMap!!.addMarker(markerOptions)
                                                }
                                            }
                                        } )

                                    }
                                }).show()

                            }
                        }
                    })
        } else {

            // Empty city code: only the city list from the response is used here, and the popup
            // lets the user pick a city.
            InLifeAddressManager.getManager().getSallershopInfo(
                    "",
                    object : HttpPostAdapterListener<InLifeMapNearStoreInfo>() {
                        override fun onResult(statusCode: Int, result: HttpResult<InLifeMapNearStoreInfo?>?) {
                            val data = result!!.jsonResult.data as InLifeMapNearStoreInfo
                            supportCity.clear()
                            cityNames.clear()
                            cityCodes.clear()
                            aLists.clear()
                            supportCity.addAll(data.getCityListModel(data.regionList.toString()))
                            for(city in supportCity){
                                cityNames.add(city.name!!)
                                cityCodes.add(city.cityCode!!)
                            }
                            // The popup opens only after the lists are filled, so its items match
                            // cityNames and cityCodes.
                            showWindow()
                        }
                    })
        }
    }


    /**
     * Shows the city popup under ll_title with the current cityNames. The popup and its click
     * listener are created on the first call only, and later calls reuse it with the current list.
     * A pick sets the label and searchCityCode by index and loads that city's stores.
     */
    fun showWindow() {
        if (downCityPopupWindow == null) {
            downCityPopupWindow = DownCityPopupWindow(this,
                    object : DownCityPopupWindow.Companion.OnAddressItemclicklistener {
                        override fun onAddressClick(position: Int) {
                            tv_city.text = cityNames[position]
                            searchCityCode = cityCodes[position]
                            if (currentCityName != null) {
                                for (i in cityNames.indices) {
                                    if (currentCityName.equals(cityNames[i], ignoreCase = false)) {
                                        isEquals = true
                                    }
                                }
                            }
                            // Loading the chosen city's stores moves the map to its nearest store
                            // and replaces the polygon.
                            getSomeoneCityStoreInfo(searchCityCode!!)
                            downCityPopupWindow!!.dismiss()
                        }
                    })
            // Copied only at creation; later changes of isEquals are not passed to an existing
            // popup.
            downCityPopupWindow!!.isEquals = isEquals
        }
        downCityPopupWindow!!.showPopupWindow(ll_title, cityNames)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_in_life_on_map_choose_address)
    }

    /**
     * Sets up the map, the two place lists and the first location step. The located city or, when
     * location is unavailable, a city picked from the popup feeds getSomeoneCityStoreInfo; the
     * keyword field runs searches as the user types.
     */
    override fun initData() {
        super.initData()
        searchKeyWordListAdapter = InLifeSearchKeyWordListAdapter(this)
        if (aMap == null) {
            // The map is taken from the layout's map view once; later calls keep it.
            aMap = mapView.map
        }
        aMap!!.uiSettings.isZoomControlsEnabled = false
        //设置定位样式（跟随模式）
        myLocationStyle.myLocationType(2)
        aMap!!.setMyLocationStyle(myLocationStyle)
        aMap!!.isMyLocationEnabled = true
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(17f))

        // The click handler checks the activity's polygon field rather than its polygon argument,
        // so a pick is accepted only after a store load has drawn an area.
        poiAroundSearchAdapter = InLifePoiAroundSearchAdapter(this,
                object : Holder.OnPoiAroundSearchItemClickLisener {
                    override fun onPoiAroundSearchItemClickLisener(
                            position: Int, poiItem: PoiItem, polygon: Polygon?) {

                        Log.i("poiItem",poiItem.adName)
                        //如果在配送范围内
                        if(this@InLifeOnMapChooseAddressActivity.polygon?.contains(LatLng(poiItem.latLonPoint.latitude,
                                        poiItem.latLonPoint.longitude)) == true){
                            // Every field of the shared model is overwritten and the town fields
                            // are cleared, so nothing from an earlier pick remains.
                            addAddressPramsInfo.address = poiItem.snippet
                            addAddressPramsInfo.city = poiItem.cityName
                            addAddressPramsInfo.cityCode = poiItem.cityCode
                            addAddressPramsInfo.country = "中国"
                            addAddressPramsInfo.countryCode = "86"
                            addAddressPramsInfo.area = poiItem.adName
                            addAddressPramsInfo.areaCode = poiItem.adCode
                            addAddressPramsInfo.latitude = poiItem.latLonPoint.latitude.toString()
                            addAddressPramsInfo.longitude = poiItem.latLonPoint.longitude.toString()
                            addAddressPramsInfo.province = poiItem.provinceName
                            addAddressPramsInfo.provinceCode = poiItem.provinceCode
                            addAddressPramsInfo.zip = poiItem.postcode
                            addAddressPramsInfo.poiName = poiItem.title
                            addAddressPramsInfo.town = null
                            addAddressPramsInfo.townCode = null
                            val in2: Intent = Intent().apply {
                                putExtra("addressObject", addAddressPramsInfo)
                            }
                            // The caller reads the model from addressObject with result code 4321.
                            setResult(4321, in2)
                            finish()
                        }else{
                            ToastUtil.getInstance().showToast("地址不在配送范围内")
                        }


                    }

                })
        xRecyclerView.layoutManager = LinearLayoutManager(this)
        xRecyclerView.adapter = poiAroundSearchAdapter
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Location is treated as unavailable only when fine location permission is missing and GPS
        // is also off; if permission is granted or GPS is on, the location request is tried.
        if (ContextCompat.checkSelfPermission(this@InLifeOnMapChooseAddressActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && !locationManager.isProviderEnabled(
                        LocationManager.GPS_PROVIDER)) {
            //隐藏当前位置按钮
            iv_current_location.visibility = View.GONE
            // Confirming loads with an empty city code, which fetches the city list and opens the
            // city popup.
            ConfirmDialog(
                    this@InLifeOnMapChooseAddressActivity,
                "定位服务关闭,请手动选择城市",
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            getSomeoneCityStoreInfo("")
                        }
                    }).show()
        } else {
            //启动定位图标动画
            startLocationAnim()
            AMapLocationUtil.getInstance().getCurrentLocation(
                    object : AMapLocationUtil.GetLocationListener {
                        override fun onGetLocation(aMapLocation: AMapLocation?) {
                            // The first fix sets the located point, city code and name, and the
                            // search city starts as the located city.
                            currentLatLan = LatLng(aMapLocation!!.latitude, aMapLocation.longitude)
                            currentCityCode = aMapLocation.cityCode
                            currentCityName = aMapLocation.city
                            searchCityCode = currentCityCode
                            tv_city.text = currentCityName
                            // Store ranking needs currentLatLan, which is set just above.
                            getSomeoneCityStoreInfo(aMapLocation.cityCode)
                            // Clears the busy flag and stops the pulsing location icon started
                            // before the request.
                            isLocationIng = false
                            //对定位动画的处理（停止放大缩小动画）
                            val imgLocation =
                                findViewById<View>(R.id.iv_current_location) as ImageView?
                            if (imgLocation != null) imgLocation.clearAnimation()
                        }
                    })
        }
        // The mask is shown while the keyword field has focus; touching it removes focus, which
        // hides the mask again.
        et_input_keyword.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        fl_mask.visibility = View.VISIBLE
                    } else {
                        fl_mask.visibility = View.GONE
                    }
                }
        et_input_keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field hides the keyword results instead of searching with an empty
                // keyword.
                if ("" == s.toString()) {
                    //关键字搜索结果
                    keyWordSearch_List.visibility = View.GONE
                } else {
                    // A search starts on every edit. Results from earlier keystrokes are discarded
                    // by the query check in the callback. Before a city is located or chosen, the
                    // empty city code searches the whole country.
                    doKeyWordSearchQuery(s.toString(),searchCityCode ?: "")
                }
            }
        })
    }

    /**
     * 需要将地图的生命周期管理交由Activity。
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The map view keeps its own state, so it is saved into the same bundle.
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view gets the same bundle so it can restore its state.
        mapView.onCreate(savedInstanceState)
        // When a camera move ends, the centre pin bounces and places around the new centre are
        // searched in the current search city.
        onCameraChangeListener = object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {}
            //地图移动结束
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                startIconAnimal(iv_center)
                //获取当前选中的中心点经纬度
                val center = cameraPosition!!.target
                val currentLatlan = LatLng(center.latitude, center.longitude)
                doAroundSearchQuery(currentLatlan,searchCityCode )
            }
        }
        // If aMap is still null here, the listener is not registered.
        aMap?.setOnCameraChangeListener(onCameraChangeListener)
        // Touching the mask hides the keyboard and moves focus to the title, which hides the mask
        // through the focus listener; returning true keeps the touch from reaching the map below.
        fl_mask.setOnTouchListener(label@ View.OnTouchListener { v, event ->
            SoftInputUtil.hideSoftInput(this@InLifeOnMapChooseAddressActivity, et_input_keyword)
            lyTitle.requestFocus()
            true
        })
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        // The map view is destroyed first; the listener reference and the location animation are
        // released after it.
        mapView.onDestroy()
        //释放
        onCameraChangeListener = null
        //对定位动画的处理（停止放大缩小动画）
        val imgLocation = findViewById<View>(R.id.iv_current_location) as ImageView?
        if (imgLocation != null) imgLocation.clearAnimation()
    }

    /**
     * Bounces a view up and down through -50, 50, -50, 50 and back to 0 pixels over 1500 ms. The
     * animator is built on the first call for the given view and reused, so later calls cancel any
     * run in progress and restart the same animation on that first view.
     */
    private fun startIconAnimal(child: View) {
        if (animator != null) animator!!.removeAllUpdateListeners()
        if (animator != null) animator!!.cancel()
        if (animator == null) animator = ObjectAnimator.ofFloat(child, "translationY",
                -50F, 50F, -50F, 50F, 0F)
        if (animator != null) animator!!.setDuration(1500)
        if (animator != null) animator!!.start()
    }

    /**
     * 定位动画
     */
    private fun startLocationAnim() {
        // The animation resource is loaded once and reused for each location request; the location
        // callbacks stop it with clearAnimation.
        if (locationAnimation == null) {
            locationAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.location_anim)
        }
        val imgLocation = findViewById<View>(R.id.iv_current_location) as ImageView?
        imgLocation?.startAnimation(locationAnimation)
    }


    /**
     * Searches places by keyword in a city, with no distance bound, and shows them in the keyword
     * list. It replaces the shared query, so a nearby search still pending is ignored when it
     * returns, and the reverse also holds.
     */
    fun doKeyWordSearchQuery(keyword: String, cityCode: String) {
        if ("" == keyword) {
            ToastUtil.getInstance().showToast("请输入搜索关键词关键")
        }
        currentPage2 = 0
        query = PoiSearch.Query(keyword, "", cityCode)
        query!!.pageSize = 20
        query!!.pageNum = currentPage2
        poiSearch = PoiSearch(this, query)
        poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {
                //暂时不写
            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.query != null) {
                        if (result.query == query) {
                            poiResult2 = result
                            keyWordPoiItems = poiResult2!!.pois
                            // An empty result leaves the keyword list as it was, shown or hidden.
                            if (keyWordPoiItems != null && keyWordPoiItems!!.size > 0) {
                                //关键字搜索结果
                                keyWordSearch_List.visibility = View.VISIBLE
                                // The adapter already holds the delivery polygon, set with each
                                // store load. Until the stores have loaded there is none: every
                                // row is grey and the click check refuses it.
                                searchKeyWordListAdapter!!.datas = keyWordPoiItems!!
                                // The adapter is reattached and its click listener replaced for
                                // each new result set.
                                searchKeyWordListAdapter!!.notifyDataSetChanged()
                                keyWordSearch_List.adapter = searchKeyWordListAdapter
                                // The click reads the row's place from the adapter, so it is the
                                // place shown even if a later keystroke found other places or none.
                                keyWordSearch_List.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> //如果在配送范围内
                                    val poiItem = parent.getItemAtPosition(position) as PoiItem
                                    // Same acceptance rule as the nearby list: the place must lie
                                    // inside the latest delivery polygon.
                                    if(polygon?.contains(LatLng(poiItem.latLonPoint.latitude,
                                                    poiItem.latLonPoint.longitude)) == true){
                                        addAddressPramsInfo.address = poiItem.snippet
                                        addAddressPramsInfo.city = poiItem.cityName
                                        addAddressPramsInfo.cityCode = poiItem.cityCode
                                        addAddressPramsInfo.country = "中国"
                                        addAddressPramsInfo.countryCode = "86"
                                        addAddressPramsInfo.area = poiItem.adName
                                        addAddressPramsInfo.areaCode = poiItem.adCode
                                        addAddressPramsInfo.latitude = poiItem.latLonPoint.latitude.toString()
                                        addAddressPramsInfo.longitude = poiItem.latLonPoint.longitude.toString()
                                        addAddressPramsInfo.province = poiItem.provinceName
                                        addAddressPramsInfo.provinceCode = poiItem.provinceCode
                                        addAddressPramsInfo.zip = poiItem.postcode
                                        addAddressPramsInfo.poiName = poiItem.title
                                        addAddressPramsInfo.town = null
                                        addAddressPramsInfo.townCode = null
                                        val in2: Intent = Intent().apply {
                                            putExtra("addressObject", addAddressPramsInfo)
                                        }
                                        setResult(4321, in2)
                                        // The list is hidden after the result is set and before
                                        // the activity finishes.
                                        keyWordSearch_List.visibility = View.GONE
                                        finish()
                                    }else{
                                        ToastUtil.getInstance().showToast("地址不在配送范围内")
                                    }
                                }
                            }
                        } else {
                            // Shown for a result from an older search that a newer nearby or
                            // keyword search has replaced.
                            ToastUtil.getInstance().showToast("没有搜索到相关的兴趣点")
                        }
                    }
                }
            }
        })
        poiSearch!!.searchPOIAsyn()
    }


    /**
     * Handles the title and map buttons by comparing the clicked view with each of them.
     */
    override fun widgetClick(v: View?) {
        when (v) {
            ll_cancle -> {
                finish()
            }
            rlCurrentLocation -> {
                //防止重复点击
                if (isLocationIng) return
                // The animation starts and the busy flag is set before the request, so taps during
                // it are ignored.
                startLocationAnim()
                isLocationIng = true
                //对当前位置按钮进行设置,处于当前位置的状态
                AMapLocationUtil.getInstance().getCurrentLocation(
                        object : AMapLocationUtil.GetLocationListener {
                            override fun onGetLocation(aMapLocation: AMapLocation?) {
                                // A null location skips the camera move but still clears the flag
                                // and stops the animation.
                                if (aMapLocation != null) aMap!!.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(
                                                LatLng(aMapLocation.latitude,
                                                        aMapLocation.longitude),
                                                17f))
                                isLocationIng = false
                                //对定位动画的处理（停止放大缩小动画）
                                val imgLocation =
                                    findViewById<View>(R.id.iv_current_location) as ImageView?
                                if (imgLocation != null) imgLocation.clearAnimation()
                            }
                        })
            }
            // Opens the city popup with the current city list.
            iv_choose_city -> {
                showWindow()
            }
        }
    }
}
