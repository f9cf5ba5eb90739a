/*
 * Supplies rows for a RecyclerView from a caller-supplied list of objects, with three row layouts:
 * an image row, a shop-list row with a title and a nested RecyclerView, and a coupon row.
 * onCreateViewHolder inflates the layout for the type that getItemViewType reports, and
 * onBindViewHolder switches on the type stored in the holder.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class ShoppingStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final int IMAGE = 0;
	private final int SHOP_LIST = 1;
	private final int COUPON = 2;

	private Context context;

	/**
	 * Row data. The constructor replaces this empty list with the caller's list by reference, so
	 * getItemCount reflects whatever that list holds when it is asked.
	 */
	ArrayList<Object> items = new ArrayList<>();

	public ShoppingStoreAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Makes the image a square half as wide as the screen less 20dp, and returns that width. For
	 * example, a 1080px screen at density 3 gives (1080 - 60) / 2 = 510px for both sides. The
	 * view's params are cast to LinearLayout.LayoutParams, so the image must sit inside a
	 * LinearLayout.
	 */
	private int initWHImage(ImageView iv_image) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_image
				.getLayoutParams();
		lp.width = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(
				context, 20)) / 2;
		lp.height = lp.width;
		iv_image.setLayoutParams(lp);
		return lp.width;
	}


	public class ViewHolder1 extends RecyclerView.ViewHolder {

		private TextView tv_name;
		private RecyclerView item_recycler;
		public ViewHolder1(View itemView) {
			super(itemView);
			tv_name = itemView.findViewById(R.id.tv_name);
			item_recycler = itemView.findViewById(R.id.item_recycler);

		}
	}
		public class ViewHolder2 extends RecyclerView.ViewHolder {

			ImageView iv_image;

			public ViewHolder2(View itemView) {
				super(itemView);
				iv_image = itemView.findViewById(R.id.iv_image);
			}
		}

	public class ViewHolder3 extends RecyclerView.ViewHolder{

		ImageView iv_image;

		public ViewHolder3(View itemView){
			super(itemView);
			iv_image = itemView.findViewById(R.id.iv_image);
		}

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports IMAGE, so each row is built by the ViewHolder2 branch of
		// onCreateViewHolder from item_shop_image.
		return IMAGE;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		holder.setIsRecyclable(true);
		// Uses the type recorded on the holder when it was created, rather than recomputing it
		// from the position.
		int viewType = holder.getItemViewType();
		switch (viewType){
			case IMAGE:

				break;
			case SHOP_LIST:

				break;
			case COUPON:

				break;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType){
			case IMAGE:
				view  = inflater.inflate(R.layout.item_shop_image, parent, false);
				holder = new ViewHolder2(view);
				break;
			case SHOP_LIST:
				view = inflater.inflate(R.layout.item_shop_list, parent, false);
				holder = new ViewHolder1(view);
				break;
			case COUPON:
				view = inflater.inflate(R.layout.item_shop_coupon, parent, false);
				holder = new ViewHolder3(view);
				break;
		}
		return holder;
	}


}
