/*
 * Feeds a RecyclerView with product cells. Each cell shows a name, a sale price, an optional
 * struck-through list price and a square image. Items are appended through addData or replaced
 * through onRresh; both change the one ArrayList created in the constructor, so getItemCount,
 * getItemViewType and binding all read the same list. A listener registered through
 * setOnItemClickLitener is attached to a cell only when that cell is bound, so it must be set
 * before binding to reach those cells.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.bean.SearchResultInfo;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class CategoryProductGridAdapter extends RecyclerView.Adapter<CategoryProductGridAdapter.MyViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Created empty in the constructor and never reassigned; only its contents change.
	 */
	private ArrayList<SearchResultInfo.ItemList> mData;

	public CategoryProductGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mData = new ArrayList<>();
	}

	private void initLayoutMargin(LinearLayout ll, int postion) {
		LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) ll.getLayoutParams();
		if (postion == 0 || postion == 1) {
			margin.setMargins(0, (DensityUtils.getScreenW(context) / 750) * 44, 0, 0);
		} else {
			margin.setMargins(0, (DensityUtils.getScreenW(context) / 750) * 74, 0, 0);
		}
		if (postion % 2 == 0) {
			margin.setMarginStart((DensityUtils.getScreenW(context) / 750) * 44);
		} else {
			margin.setMarginStart((DensityUtils.getScreenW(context) / 750) * 22);
		}
		ll.setLayoutParams(margin);
	}

	private void initMarginTop(LinearLayout ll, int postion) {
		if (postion == 0) {
			LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) ll.getLayoutParams();
			margin.setMarginStart(100);
			ll.setLayoutParams(margin);
		}
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int pos, String id);
	}

	/**
	 * Null until setOnItemClickLitener is called; while it is null, bound cells get no click
	 * handler.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * Makes the image a square half the width of what remains after 38dp is taken off the screen
	 * width. For example, on a 1080px screen at density 3, 38dp is about 114px, so each side is
	 * about (1080 - 114) / 2 = 483px.
	 */
	private int initWHImage(ImageView iv) {
		LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) iv.getLayoutParams();
		int space = DensityUtils.dip2px(context, 38.0F);
		int with = DensityUtils.getScreenW(context) - space;
		int wh = with / 2;
		margin.width = wh;
		margin.height = wh;
		iv.setLayoutParams(margin);
		return wh;
	}

	/**
	 * Appends only a non-empty list and does not notify the RecyclerView itself, so the caller
	 * must trigger a redraw after adding.
	 */
	public void addData(ArrayList<SearchResultInfo.ItemList> datas) {
		if (datas.size() > 0) {
			mData.addAll(datas);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the item's toggle value; onCreateViewHolder ignores it and inflates the
		// same layout for every type.
		return mData.get(position).getToggle();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is read from the holder at click time, while the id comes from the
					// position captured when the cell was bound.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos, mData.get(position).getId());
				}
			});

		}
		// A sale price below the list price shows the sale price plus the list price struck
		// through after "¥ ". For example, sale 80 and list 100 shows 80 and a struck "¥ 100".
		// Otherwise the list-price text is hidden and only the sale price shows.
		if (mData.get(position).getSaleLowPrice() < mData.get(position).getLowPrice()) {
			holder.priceText.setText("" + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
			holder.originalPriceText.setVisibility(View.VISIBLE);
			// The two paint flags are distinct bits, so adding them sets both; setFlags replaces
			// whatever flags the paint had.
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG + Paint.ANTI_ALIAS_FLAG);
			holder.originalPriceText.setText("¥ " + StringUtils.formatPrice(mData.get(position).getLowPrice()));
		} else {
			holder.originalPriceText.setVisibility(View.GONE);
			holder.priceText.setText("" + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
		}

		holder.nameText.setText(mData.get(position).getName());

        // The image is resized to the square on every bind, before the image request is made.
        initWHImage(holder.imageView);

		// The URL is the read base from UrlConstants followed by the item's icon key. Corners are
		// rounded by 5dp, and the placeholder shows until the image arrives.
		ImageUtil.loader(UrlConstants.getImageUrlRead() + mData.get(position).getIconImageKey()).imageView(holder.imageView).imageRadius(DensityUtil.getInstance().dip2px(5)).placeholder(R.mipmap.pic_zhanwei).into(context);
	}

	@Override
	public CategoryProductGridAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = null;

		View view = inflater.inflate(R.layout.item_category_product, parent, false);
		holder = new MyViewHolder(view);

		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView nameText;
		TextView priceText;
		TextView originalPriceText;
		View rootView;

		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_item);
			priceText = (TextView) itemView.findViewById(R.id.tvPrice);
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			rootView = itemView.findViewById(R.id.rootview);
			originalPriceText = (TextView) itemView.findViewById(R.id.tvOriginalPrice);
		}
	}

	public void setOnItemClickLitener(CategoryProductGridAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Replaces the contents only when the new list is non-null and non-empty, then redraws every
	 * cell; a null or empty list leaves the current items on screen.
	 */
	public void onRresh(List<SearchResultInfo.ItemList> datas) {
		if (datas != null && datas.size() > 0) {
			mData.clear();
			mData.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void setOnItemClickLitener(@NotNull SuperMarketHorSlideAdapter.Companion.OnItemClickListener onItemClick) {
	}
}
