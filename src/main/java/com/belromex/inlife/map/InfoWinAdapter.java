/*
 * Supplies the map's marker pop-up view. Every request inflates a fresh layout from the
 * application-wide context and puts the marker's title in its title text.
 */
package com.belromex.inlife.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.belromex.R;

import org.kymjs.kjframe.app.MyApplication;

public class InfoWinAdapter implements AMap.InfoWindowAdapter,View.OnClickListener{
	
	private Context mContext;
	
	
	
	public InfoWinAdapter(){
		mContext = MyApplication.gainContext();
		
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.inlife_item_map, null);
		TextView tv_title = (TextView) infoWindow.findViewById(R.id.tv_title);
		tv_title.setText(marker.getTitle());
		tv_title.setOnClickListener(this);
		return infoWindow;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow always returns a complete view, so no separate contents view is supplied
		// here.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			
			break;
		default:
			break;
		}
		
	}
	
}
