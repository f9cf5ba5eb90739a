/*
 * Shows refund photos in an adapter view. Each cell is a square sized from the screen width, and
 * Picasso fills it from a resized URL built from the image key.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.tools.ALiYunUtils;

import org.kymjs.kjframe.utils.DensityUtils;

public class RefundImgAdapter extends BaseAdapter {
	private Context context = null;
	private String[] list = null;

	public RefundImgAdapter(Context context, String[] lists) {
		this.context = context;
		this.list = lists;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.refund_item_image, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_refund);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// initWHImage runs on every bind and sets the square size before the load, so the resize
		// request matches the cell.
		int initWHImage = initWHImage(holder.image);

		// RGB_565 uses two bytes per pixel instead of four and has no alpha. The placeholder shows
		// while the image loads and when loading fails.
		Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://img2.shop.example/"+list[position],initWHImage,initWHImage))
				.config(Bitmap.Config.RGB_565)
				.placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei)
				.into(holder.image);
		return convertView;
	}

	/**
	 * The side is half of the screen width minus 35dp. For example, a 1080px screen where 35dp is
	 * 105px gives (1080 - 105) / 2 = 487px. The parent must be a LinearLayout, or the cast throws.
	 */
	private int initWHImage(ImageView imageview) {
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageview.getLayoutParams();
		int w = DensityUtils.getScreenW(context)- DensityUtils.dip2px(context,35);
		w=w/2;
		lp.width=w;
		lp.height=w;
		imageview.setLayoutParams(lp);
		return  w;
	}

	private class ViewHolder {
		ImageView image;
	}
}
