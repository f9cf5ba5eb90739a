/*
 * RecyclerView adapter for brand sale items. Each row inflates activity_item_brand and shows the
 * struck market price, the sale price, the name and an image sized to half the screen width. Row
 * taps go to an optional OnItemClickLitener, attached at bind time. When the type passed in is 1,
 * a sold-out flag appears on items with no stock.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.BrandSpecialItemListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class BrandSaleAdapter extends RecyclerView.Adapter<BrandSaleAdapter.MyViewHolder>{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<BrandSpecialItemListInfo> mData;
	private int type;

	public interface OnItemClickLitener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Read while binding, so rows bound while it is null get no click handler until they are bound
	 * again.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_product;
		TextView tv_price_org;
		TextView tv_price;
		TextView tv_name;
		TextView tv_brand_qiang,tv_brand_saleover;
		View rootview;

		public MyViewHolder(View view) {
			super(view);
			iv_product = (ImageView) view.findViewById(R.id.ivItem);
			tv_price_org = (TextView) view.findViewById(R.id.tv_saleprice);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_name= (TextView) view.findViewById(R.id.dough_title_tv);
			tv_brand_saleover= (TextView) itemView.findViewById(R.id.tv_flag);

		}
	}

	public BrandSaleAdapter(Context context, ArrayList<BrandSpecialItemListInfo> mData,int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mData = mData;
		this.type=type;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(inflater.inflate(
				R.layout.activity_item_brand, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, so the reported position follows the
					// holder's current place, not the position it was bound at.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
		}
		//划删除线 
		holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
		
		// The view held as tv_price shows the market price under the strikethrough, while
		// tv_price_org shows the sale price.
		holder.tv_price.setText("¥ " + StringUtils.formatPrice(mData.get(position).marketPrice));
		holder.tv_price_org.setText("¥ " + StringUtils.formatPrice(mData.get(position).salePrice));
		holder.tv_name.setText(mData.get(position).name);
		// Picasso is given no resize here; the URL asks the server for a w by w image, and the
		// view is set to that size.
		int w = initWHImage(holder.iv_product);
		Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://g2.cdn.example/"+mData.get(position).iconImageKey,w,w)).config(Bitmap.Config.RGB_565)
				.placeholder(R.mipmap.pic_zhanwei)
				.error(R.mipmap.pic_zhanwei)
				.into(holder.iv_product);
		
		// For other types the flag's visibility is left as the layout sets it.
		if (type==1) {
			if (mData.get(position).stockNum==0) {
				holder.tv_brand_saleover.setVisibility(View.VISIBLE);
			}else {
				holder.tv_brand_saleover.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	private int initWHImage(ImageView iv) {
		// The cast requires the image's parent to be a FrameLayout.
		FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) iv.getLayoutParams();
		int margin_right = DensityUtils.dip2px(context, 6);
		// For example, a 1080px screen at density 3 gives 6dp = 18px, so each side is (1080 - 18)
		// / 2 = 531px.
		int w = (DensityUtils.getScreenW(context) - margin_right) / 2;
		pra.width = w;
		pra.height = w;

		iv.setLayoutParams(pra);
		return w;
	}

}
