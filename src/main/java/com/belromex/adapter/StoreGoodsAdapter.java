/*
 * Fills a grid of store goods, one row per good showing its image, name, lowest sale price and
 * sold count, and reports taps through StoreGoodClickListener. updateData either replaces the list
 * or appends to it, then redraws all rows. Each bind sets a fresh click listener for the good at
 * that position.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.StoreGoodsResponse;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.StringUtils;

public class StoreGoodsAdapter extends
		RecyclerView.Adapter<StoreGoodsAdapter.GridGoodsHolder> {

	private Context mContext;
	private List<StoreGoodsResponse.ItemGood> goods;
	private StoreGoodClickListener listener;

	public interface StoreGoodClickListener {
		void onClickGoods(StoreGoodsResponse.ItemGood good);
	}

	public StoreGoodsAdapter(Context context, StoreGoodClickListener listener) {
		mContext = context;
		this.listener = listener;
		goods = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return goods.size();
	}

	/**
	 * With up true, a null list empties the current list and a non-null one replaces it by
	 * reference. With up false, newGoods is appended to whatever list is current. After a replace,
	 * later appends therefore go into the caller's list object.
	 */
	public void updateData(List<StoreGoodsResponse.ItemGood> newGoods, boolean up) {
		if (up) {
			if (newGoods == null)
				goods.clear();
			else
				goods = newGoods;
		} else {
			goods.addAll(newGoods);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(GridGoodsHolder holder,
			final int position) {
		final StoreGoodsResponse.ItemGood good = goods.get(position);
		holder.tvGoodTitle.setText(good.getName());
		// The image URL is the read base URL followed by the good's icon key. It is passed to
		// ALiYunUtils.saleImageUrl with a 300x300 size scaled by getRateWidth, and loaded with
		// rounded options built from pic_zhanwei.
		ToolImage
				.getImageLoader()
				.displayImage(
						ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead(
								)+good.getIconImageKey(),
								DensityUtil.getInstance().getRateWidth(300),
								DensityUtil.getInstance().getRateWidth(300)),
						holder.ivGood,
						ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0));
		 // The price is shown with two decimals after ¥, so 12.5 becomes ¥12.50.
		 holder.tvGoodPrice.setText(String.format("¥%.2f", good.getSaleLowPrice()));

		// The positional %1$s slot receives the sold count as formatted by
		// StringUtils.formatSoldNum.
		String formatStr = "已售%1$s件";

		String strSales = StringUtils.formatSoldNum(good.getSoldNum());
		formatStr = String.format(formatStr, strSales);
		holder.tv_sales_volume.setText(formatStr);
		// Replaced on every bind, so a recycled row reports the good it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClickGoods(good);
			}
		});
	}

	@Override
	public GridGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_store_goods_good,
				parent, false);
		GridGoodsHolder holder = new GridGoodsHolder(view);
		return holder;
	}

	/**
	 * Static, and caches the four child views so binding skips findViewById.
	 */
	static class GridGoodsHolder extends RecyclerView.ViewHolder {
		private ImageView ivGood;
		private TextView tvGoodTitle;
		private TextView tvGoodPrice;
		private TextView tv_sales_volume;

		GridGoodsHolder(View view) {
			super(view);
			ivGood = (ImageView) view.findViewById(R.id.ivGood);
			tvGoodTitle = (TextView) view.findViewById(R.id.tvGoodTitle);
			tvGoodPrice = (TextView) view.findViewById(R.id.tvGoodPrice);
			tv_sales_volume = view.findViewById(R.id.tv_sales_volume);
		}
	}
}
