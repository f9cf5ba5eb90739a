/*
 * Fills a BaseAdapter-backed view with third-level categories, each shown as a picture and a
 * title, and opens the product list for a category on tap. getView reuses recycled rows through a
 * Holder stored as the view's tag. updateData swaps in a new list and redraws. The host must be a
 * SecondActivity, whose showActivity starts the next screen.
 */
package com.belromex.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.ThirdCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class ThirdSortAdapter extends BaseAdapter{

	private SecondActivity mContext;
	private List<ThirdCategoryInfo> thirdCategoryInfoList;
	
	public ThirdSortAdapter(SecondActivity mContext) {
		super();
		this.mContext = mContext;
		thirdCategoryInfoList = new ArrayList<ThirdCategoryInfo>();
	}

	@Override
	public int getCount() {
		return thirdCategoryInfoList.size();
	}

	@Override
	public ThirdCategoryInfo getItem(int position) {
		return thirdCategoryInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id can point to a different category after
		// updateData replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated only when no recycled view is offered; storing the Holder as the tag
		// lets later calls skip the findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newsort_third,parent,false);
			holder = new Holder();
			holder.ivSortPic = convertView.findViewById(R.id.ivSortPic);
			holder.tvSortName = convertView.findViewById(R.id.tvSortName);
			holder.root = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tvSortName.setText(getItem(position).categoryTitle);
		// RGB_565 uses two bytes per pixel instead of four, and the placeholder is shown both
		// while loading and when loading fails.
		Picasso.with(mContext)
		.load(getItem(position).categoryPic)
		.config(Bitmap.Config.RGB_565)
		.placeholder(R.mipmap.pic_zhanwei)
		.error(R.mipmap.pic_zhanwei)
		.into(holder.ivSortPic);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is passed under the key "position" and its title as "MainTitle"
                // for ProductSortActivity to read.
                Bundle b = new Bundle();
                b.putString("position",getItem(position).categoryId);
                b.putString("MainTitle", getItem(position).categoryTitle);
                mContext.showActivity(mContext, ProductSortActivity.class, b);
            }
        });
		return convertView;
	}
	
	public void updateData(List<ThirdCategoryInfo> thirdCategoryInfoList){
		// The given list is kept by reference, not copied.
		this.thirdCategoryInfoList = thirdCategoryInfoList;
		notifyDataSetChanged();
	}
	
	private static class Holder{
		private ImageView ivSortPic;
		private TextView tvSortName;
		private LinearLayout root;
	}

}
