/*
 * Fills a product list cell with a square image, the name and a price, and opens a SecondActivity
 * screen for the product when the cell is tapped. The form value given at construction decides
 * which "form" code goes into the launch bundle. The image side is worked out from the screen
 * width on every bind. It sets both the view's layout size and the size of the requested image.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.BrandProductInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BrandProductAdapter extends KJAdapter<BrandProductInfo> {
	
	private Context context;
	/**
	 * Values 0 and 1 map to launch codes in the click handler; other values add no "form" key.
	 */
	private int form=0;

	public BrandProductAdapter(AbsListView view, Collection mDatas,
			int itemLayoutId,int form) {
		super(view, mDatas, itemLayoutId);
		this.context = view.getContext();
		this.form=form;

	}

	@Override
	public void convert(AdapterHolder helper, final BrandProductInfo item,
			boolean isScrolling, int position) {
		ImageView iv_item=helper.getView(R.id.iv_item);
		TextView tv_name=helper.getView(R.id.tv_name);
		TextView tv_price=helper.getView(R.id.tv_price);
		TextView tv_price_org=helper.getView(R.id.tv_price_org);
		initWHImage(iv_item,item);	
		LinearLayout root=helper.getView(R.id.root);
		tv_name.setText(item.name);
		// A positive salePrice is shown as the price, with the market price struck through beside
		// it; otherwise lowPrice is shown and the struck line is hidden. The else branch resets
		// the paint flags to 0 because a recycled cell may still carry the strikethrough flag;
		// this also drops the anti-alias flag.
		if (item.salePrice>0) {
			tv_price_org.setVisibility(View.VISIBLE);
			tv_price.setText("¥ " + StringUtils.formatPrice(item.salePrice));
			tv_price_org.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			tv_price_org.setText("¥ " + StringUtils.formatPrice(item.marketPrice));
			
		}else {
			tv_price_org.setVisibility(View.GONE);
			tv_price_org.getPaint().setFlags(0);
			tv_price.setText("¥ " + StringUtils.formatPrice(item.lowPrice));
		}
		
		root.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When SystemTool.aboutOnclick reports true for the current time, the tap is
				// dropped and nothing opens.
				long time = new Date().getTime();
				if (SystemTool.aboutOnclick(time)) {
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 10);
					// Form 0 sends 1 and form 1 sends 3, e.g. an adapter built with form 1
					// launches with type=10, form=3 and the product id as a string.
					switch (form) {
					case 0:
						bundle.putInt("form", 1);
						break;
					case 1:
						bundle.putInt("form", 3);
						break;

					default:
						break;
					}
					// The context is cast to SecondActivity, so the list view must be hosted by a
					// SecondActivity or the tap throws ClassCastException.
					bundle.putString("productId", "" + item.id);
					((SecondActivity) context).showActivity(
							(SecondActivity) context, SecondActivity.class,
							bundle);

				}
			}
		});
	
	}

	public void refresh(Collection<BrandProductInfo> datas) {
		super.refresh(datas);

	}
	
	/**
	 * Square cell, half of the screen width minus 35dp. For example, 1080px at density 3 gives
	 * (1080 - 105) / 2 = 487px.
	 */
	private void initWHImage(ImageView iv,BrandProductInfo item) {
		android.view.ViewGroup.LayoutParams pra = iv.getLayoutParams();
		int margin_right = DensityUtils.dip2px(context, 35);
		int w = (DensityUtils.getScreenW(context) - margin_right) / 2;
		pra.width = w;
		pra.height = w;

		iv.setLayoutParams(pra);
		
		// The URL asks for w on both sides. Picasso decodes it as RGB_565, resizes and
		// center-crops it to w by w, and shows pic_zhanwei while loading and on error.
		Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://g2.cdn.example/"+item.iconImageKey,w,w)).config(Bitmap.Config.RGB_565)
				.resize(w, w).centerCrop()
				.placeholder(R.mipmap.pic_zhanwei)
				.error(R.mipmap.pic_zhanwei)
				.into(iv);

	}

}
