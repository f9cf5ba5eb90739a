/*
 * Binds a list of saved shops to rows that show the shop logo, the shop name and up to three of
 * its products with prices. getView reuses rows through a ViewHolder kept in the view tag and
 * fills each row from the CollectionPageInfo at that position. A row tap goes to the
 * OnItemClickListener only when DataUtil.getIsEdit() is false. A cancel tap goes to the
 * OnCancelClickListener after a one-second repeat guard, and a product tap starts SecondActivity
 * directly. refresh refills the list held since construction and redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belromex.activity.SecondActivity;
import com.belromex.data.CollectionPageInfo;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * @Description: 收藏店铺Adapter
 * 
 */
public class MyCollectionAdapter extends BaseAdapter {

	private Context context;// 应用程序环境
	/**
	 * Read once when the adapter is built; getView uses it for a first pass on tv_collection, then
	 * a fresh read later in getView sets the final state.
	 */
	final boolean isEdit = DataUtil.getIsEdit();

	/**
	 * Shared by every row, so a cancel tap on one shop also blocks a cancel tap on any other shop
	 * within the next second.
	 */
	private long lastclickTime; // 最后一次点击取消收藏的时间

	/**
	 * Held by reference from the constructor; refresh clears and refills this same object, so the
	 * caller's list changes with it.
	 */
	private ArrayList<CollectionPageInfo> list = null;
	/**
	 * Callback for a tap on a whole shop row, given the tapped view and the row position.
	 */
	public interface OnItemClickListener {
		public void onClick(View item, int position);
	}

	public OnItemClickListener onItemClickListener = null;

	/**
	 * Callback for a tap on a row's cancel text, which is visible only in edit mode and passes
	 * through isFastDoubleClick first.
	 */
	public interface OnCancelClickListener {
		public void onCancelClick(View item, int position);
	}

	public OnCancelClickListener onCancelClickListener;

	public MyCollectionAdapter(Context context,
			OnItemClickListener onItemClickListener,
			ArrayList<CollectionPageInfo> item,
			OnCancelClickListener onCancelClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.list = item;
		this.onCancelClickListener = onCancelClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever refresh changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 声明ViewHolder
		final ViewHolder holder;

		final int thisPosition = position;

		// 判断convertView的状态
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row; the ListView attaches it itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_collection_brand, parent, false);
			holder = new ViewHolder();

			// 获取控件实例
			holder.my_collection_ll = convertView
					.findViewById(R.id.my_collection_ll);
			holder.iv_brand = (ImageView) convertView
					.findViewById(R.id.iv_brand);
			holder.tv_brand_name = (TextView) convertView
					.findViewById(R.id.tv_brand_name);
			holder.tv_collection = (TextView) convertView
					.findViewById(R.id.tv_collection);
			holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			holder.iv_two = (ImageView) convertView.findViewById(R.id.iv_two);
			holder.iv_three = (ImageView) convertView
					.findViewById(R.id.iv_three);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			holder.ll_one = (LinearLayout) convertView
					.findViewById(R.id.ll_one);
			holder.ll_three = (LinearLayout) convertView
					.findViewById(R.id.ll_three);
			holder.ll_two = (LinearLayout) convertView
					.findViewById(R.id.ll_two);

			holder.iv_shop = (ImageView) convertView
					.findViewById(R.id.iv_shop);
			// Storing the holder in the tag lets recycled rows skip every findViewById call above.
			convertView.setTag(holder);
		} else {
			// 获取Holder
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置控件的属性和监听事件
		if (isEdit) {
			holder.tv_collection.setVisibility(View.VISIBLE);
		} else {
			holder.tv_collection.setVisibility(View.GONE);
		}

		// 当前编辑状态
		boolean isEdit = DataUtil.getIsEdit();

		// 图片url处理
		int w = DensityUtils.dip2px(context, 34);
		// The logo key is appended to a fixed host prefix, then ALiYunUtils.saleImageUrl gets a
		// square size of w by w pixels, converted from 34 dp.
		String imageUrl = "http://g2.mall.example/" + list.get(position).logo;
		String newImageUrl = ALiYunUtils.saleImageUrl(imageUrl, w, w);

		// 加载图片
		Picasso.with(context).load(newImageUrl)
				.config(Bitmap.Config.RGB_565)
				.placeholder(R.mipmap.shop_empty_head)
				.error(R.mipmap.shop_empty_head).into(holder.iv_brand);

		// No products hides all three slots with GONE; one or two products make the missing slots
		// INVISIBLE so they keep their space. Example: 2 items shows slots one and two and leaves
		// slot three as a blank gap.
		if (list.get(position).items.size() > 0) {
			// 设置显示
			holder.ll_one.setVisibility(View.VISIBLE);

			// 图片url处理
			w = DensityUtils.dip2px(context, 103);
			// w now holds the 103 dp size, and all three product images use it.
			imageUrl = "http://g2.mall.example/"
					+ list.get(position).items.get(0).iconImageKey;
			newImageUrl = ALiYunUtils.saleImageUrl(imageUrl, w, w);

			// 加载图片
			Picasso.with(context).load(newImageUrl)
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.mipmap.pic_zhanwei)
					.error(R.mipmap.pic_zhanwei).into(holder.iv_one);

			// salePrice is shown when above zero, otherwise marketPrice; the value is rounded to
			// cents and formatted with two decimals, e.g. 19.9 becomes 1990 / 100.0 = 19.9, shown
			// as "¥ 19.90".
			if (list.get(position).items.get(0).salePrice > 0) {
				holder.tv_one.setText("¥ "
						+ new DecimalFormat("#0.00").format(Math
								.round(list.get(position).items.get(0).salePrice * 100.0) / 100.0));
			} else {
				holder.tv_one.setText("¥ "
						+ new DecimalFormat("#0.00").format(Math
								.round(list.get(position).items.get(0).marketPrice * 100) / 100.0));
			}

			if (list.get(position).items.size() >= 2) {
				// 设置显示
				holder.ll_two.setVisibility(View.VISIBLE);

				// 图片url处理
				imageUrl = "http://g2.mall.example/"
						+ list.get(position).items.get(1).iconImageKey;
				newImageUrl = ALiYunUtils.saleImageUrl(imageUrl, w, w);

				// 加载图片
				Picasso.with(context).load(newImageUrl)
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.mipmap.pic_zhanwei)
						.error(R.mipmap.pic_zhanwei).into(holder.iv_two);

				if (list.get(position).items.get(1).salePrice > 0) {
					holder.tv_two.setText("¥ "
							+ new DecimalFormat("#0.00").format(Math
									.round(list.get(position).items.get(1).salePrice * 100.0) / 100.0));
				} else {
					holder.tv_two.setText("¥ "
							+ new DecimalFormat("#0.00").format(Math
									.round(list.get(position).items.get(1).marketPrice * 100) / 100.0));
				}
			} else {
				holder.ll_two.setVisibility(View.INVISIBLE);
			}

			if (list.get(position).items.size() >= 3) {
				// 设置显示
				holder.ll_three.setVisibility(View.VISIBLE);

				// 图片url处理
				imageUrl = "http://g2.mall.example/"
						+ list.get(position).items.get(2).iconImageKey;
				newImageUrl = ALiYunUtils.saleImageUrl(imageUrl, w, w);

				// 加载图片
				Picasso.with(context).load(newImageUrl)
						.config(Bitmap.Config.RGB_565)
						.placeholder(R.mipmap.pic_zhanwei)
						.error(R.mipmap.pic_zhanwei).into(holder.iv_three);

				if (list.get(position).items.get(2).salePrice > 0) {
					holder.tv_three.setText("¥ "
							+ new DecimalFormat("#0.00").format(Math
									.round(list.get(position).items.get(2).salePrice * 100.0) / 100.0));
				} else {
					holder.tv_three.setText("¥ "
							+ new DecimalFormat("#0.00").format(Math
									.round(list.get(position).items.get(2).marketPrice * 100) / 100.0));
				}

			} else {
				holder.ll_three.setVisibility(View.INVISIBLE);
			}

		} else {
			// Hiding every slot with GONE collapses the product area, so the row shows only the
			// shop header.
			holder.ll_two.setVisibility(View.GONE);
			holder.ll_three.setVisibility(View.GONE);
			holder.ll_one.setVisibility(View.GONE);

		}

		// Built anew on each getView call, so a recycled row captures its current thisPosition
		// rather than the position it was first made for.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.my_collection_ll:

					// Edit mode is read at tap time, so a row tap in edit mode does nothing.
					if (!DataUtil.getIsEdit()) {
						if (onItemClickListener != null) {
							onItemClickListener.onClick(v, thisPosition);
						}
						break;

					}

				}
			}

		};

		// The local isEdit read just above decides the final visibility here: edit mode shows the
		// cancel text in place of the shop arrow, and normal mode does the reverse.
		if (isEdit) {
			holder.tv_collection.setVisibility(View.VISIBLE);
			holder.iv_shop.setVisibility(View.GONE);
		} else {
			holder.tv_collection.setVisibility(View.GONE);
			holder.iv_shop.setVisibility(View.VISIBLE);
		}
		holder.tv_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within one second of the last accepted cancel tap is dropped.
				if (!isFastDoubleClick()) {
					onCancelClickListener.onCancelClick(v, thisPosition);
				}
			}
		});

		// 设置控件的监听
		View.OnClickListener listener = new View.OnClickListener() {

			// Each product slot opens SecondActivity with type 10 and the id of item 0, 1 or 2 as
			// a string, chosen by which slot was tapped.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SecondActivity.class);
				switch (v.getId()) {
				case R.id.ll_one:
					Bundle bundle1 = new Bundle();
					bundle1.putInt("type", 10);
					bundle1.putString("productId", ""
							+ list.get(position).items.get(0).id);
					intent.putExtras(bundle1);
					context.startActivity(intent);
					break;
				case R.id.ll_two:
					Bundle bundle2 = new Bundle();
					bundle2.putInt("type", 10);
					bundle2.putString("productId", ""
							+ list.get(position).items.get(1).id);
					intent.putExtras(bundle2);
					context.startActivity(intent);
					break;
				case R.id.ll_three:
					Bundle bundle3 = new Bundle();
					bundle3.putInt("type", 10);
					bundle3.putString("productId", ""
							+ list.get(position).items.get(2).id);
					intent.putExtras(bundle3);
					context.startActivity(intent);
					break;

				}
			}
		};

		// 设置控件的监听
		holder.ll_one.setOnClickListener(listener);
		holder.ll_three.setOnClickListener(listener);
		holder.ll_two.setOnClickListener(listener);

		// 店铺条目点击
		holder.my_collection_ll.setOnClickListener(onClickListener);
		holder.tv_brand_name.setText(list.get(position).shopName);
		return convertView;
	}

	/**
	 * Caches the row's views so that rebinding a recycled row only sets values.
	 */
	private class ViewHolder {
		private TextView tv_brand_name;// 品牌名称
		private TextView tv_one;// 价格一
		private TextView tv_two;// 价格二
		private TextView tv_three;// 价格三
		private TextView tv_collection;// 取消收藏
		private ImageView iv_brand;// 品牌图
		private ImageView iv_one;// 商品图一
		private ImageView iv_two;// 商品图二
		private ImageView iv_three;// 商品图三
		private View my_collection_ll;
		private LinearLayout ll_one;// 一号商品
		private LinearLayout ll_two;// 二号商品
		private LinearLayout ll_three;// 三号商品
		private ImageView iv_shop;// 右边进入商店图标
	}

	/**
	 * Null items leaves the list as it is but still redraws it.
	 */
	public void refresh(ArrayList<CollectionPageInfo> items) {
		if (items != null) {
			list.clear();
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * 判断是否重复点击
	 * 
	 * @return 距上次点击不足一秒时返回true
	 */
	private boolean isFastDoubleClick() {
		// Example: with lastclickTime 4200, a tap at 5000 gives 800 and returns true without
		// moving the mark; a tap at 5300 gives 1100, so it returns false and the mark becomes
		// 5300. A zero or negative gap also counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastclickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastclickTime = time;
		return false;
	}
}
