/*
 * Binds one selectable size option per row, the single-list form of the per-group strip built
 * elsewhere. Each row is styled as picked, selectable or unavailable from the item's isChoose and
 * click flags. A tap on a selectable row passes its position and the tapped view to the app's own
 * OnClickListener; the adapter changes no flags itself, so the display changes only after the data
 * is updated and rebound, for example through refresh.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.listener.OnClickListener;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ProductSizeAdapter extends KJAdapter<SkuPropertyInfo> {
	private Context context;
	private int clickPosition = -1;
	private OnClickListener listener;
	public ProductSizeAdapter(AbsListView view,
							  Collection<SkuPropertyInfo> mDatas, int itemLayoutId, OnClickListener listener) {
		super(view, mDatas, itemLayoutId);
		context = view.getContext();
		this.listener = listener;
	}

	@Override
	public void convert(AdapterHolder helper, final SkuPropertyInfo item, boolean isScrolling, final int position) {
		final TextView txt = (TextView) helper.getView(R.id.txt);
		ImageView iv_tick = (ImageView) helper.getView(R.id.iv_tick);
		txt.setText(item.description);
		// Selectable rows use the pressed background, red text and a visible tick when click is
		// set, else the normal background and text_333.
		if (item.isChoose) {
			txt.setClickable(true);
			if (item.click) {
				txt.setBackgroundResource(R.drawable.product_size_press);
				txt.setTextColor(context.getResources().getColor(R.color.red));
				iv_tick.setVisibility(View.VISIBLE);
			} else {
				txt.setBackgroundResource(R.drawable.product_size_nomal);
				txt.setTextColor(context.getResources().getColor(R.color.text_333));
				iv_tick.setVisibility(View.INVISIBLE);
			}
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickPosition = position;
					// Calls the com.belromex.listener.OnClickListener given to the constructor,
					// not the Android view listener, with the bound row position.
					listener.onClick(clickPosition,v);
				}
			});
		} else {
			// Unavailable rows get a greyed background, text_bbb and a hidden tick.
			txt.setClickable(false);
			txt.setBackgroundResource(R.drawable.product_size_connot_click);
			txt.setTextColor(context.getResources().getColor(R.color.text_bbb));
			iv_tick.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void refresh(Collection<SkuPropertyInfo> datas) {
		super.refresh(datas);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
