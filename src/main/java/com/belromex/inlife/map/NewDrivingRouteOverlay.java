/*
 * Draws a driving route with the library overlay. Both icon overrides return the same positioning
 * image, and the integer override returns 0.
 */
package com.belromex.inlife.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.belromex.R;

public class NewDrivingRouteOverlay extends DrivingRouteOverlay{
	
	/**
	 * Used by the overrides to reach resources. It is assigned only after the superclass
	 * constructor returns.
	 */
	Context context;

	public NewDrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint startPoint,
			LatLonPoint endPoint) {
		super(context, amap, path, startPoint, endPoint);
		this.context = context;
		
	}
	
	@Override
	protected BitmapDescriptor h() {
		// The bitmap is decoded again on every call, and j() below returns an identical image.
		return  BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.inlife_map_positioning));
	}
	
	@Override
	protected BitmapDescriptor j() {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.inlife_map_positioning));
	}
	
	@Override
	protected int g() {
		return 0;
	}

}
