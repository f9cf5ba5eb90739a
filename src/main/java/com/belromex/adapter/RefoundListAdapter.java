/*
 * Fills a ListView of return requests, reusing row views through a holder stored in the view's
 * tag. Rows with a dispute show its number, item name, formatted total, count, image and up to two
 * SKU parts. Tapping such a row opens ReturnDetailActivity with the dispute number. Rows without a
 * dispute show only their status. notifyDataSetChanged(list) copies new data into the list held
 * since construction and then redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ReturnDetailActivity;
import com.belromex.data.RefundListItemInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 退货列表
 */
public class RefoundListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<RefundListItemInfo> list = null;

	public RefoundListAdapter(Context context,ArrayList<RefundListItemInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers can't fetch row data through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The view and its holder are created once per recycled row; later calls reuse both
		// through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_refound_list, parent, false);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
			holder.tv_sku_CM = (TextView) convertView.findViewById(R.id.tv_sku_CM);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows without a disputeItem show only their status, with no image and no click handler.
		if(list.get(position).disputeItem==null){
			// Every field is reset because a recycled view still holds the previous row's text,
			// image and listener.
			holder.tv_order.setText("");
			holder.tv_name.setText("");
			holder.tv_price.setText("");
			holder.tv_num.setText("");
			holder.tv_sku.setText("");
			holder.tv_sku_CM.setText("");
			holder.tv_status.setText(list.get(position).statusName);
			holder.iv_icon.setImageDrawable(null);
			holder.ll_root.setOnClickListener(null);
			return  convertView;
		}
		holder.tv_order.setText(list.get(position).disputeItem.disputeNo);
		holder.tv_name.setText(list.get(position).disputeItem.itemName);
		holder.tv_price.setText("¥ " + StringUtils.formatPrice(list.get(position).disputeItem.total));
		holder.tv_num.setText(list.get(position).disputeItem.number + "件");

		ToolImage.getImageLoader().displayImage(
				"http://img.shop.example/"
						+ list.get(position).disputeItem.itemImageUrl,
				holder.iv_icon);
		// The SKU string is split on semicolons. "Red;XL" puts Red in tv_sku and XL in tv_sku_CM,
		// while "Red" alone hides tv_sku_CM. Parts after the second are not shown.
		String itemSku = list.get(position).disputeItem.itemSku;
		if (itemSku!=null) {
			String[] split = itemSku.split(";");
			if (split.length > 1) {
				holder.tv_sku.setVisibility(View.VISIBLE);
				holder.tv_sku_CM.setVisibility(View.VISIBLE);
				holder.tv_sku.setText(split[0]);
				holder.tv_sku_CM.setText(split[1]);
			}else{
				holder.tv_sku.setText(split[0]);
				holder.tv_sku_CM.setVisibility(View.GONE);
			}
		}
		holder.tv_status.setText(list.get(position).statusName);
		holder.ll_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(context, ReturnDetailActivity.class);
				// The dispute is read from the list at click time, using the position captured at
				// bind time.
				intent.putExtra("disputeNo",list.get(position).disputeItem.disputeNo);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tv_order;
		TextView tv_name;
		TextView tv_sku;
		TextView tv_sku_CM;
		TextView tv_status;
		TextView tv_price;
		TextView tv_num;
		ImageView iv_icon;
		LinearLayout ll_root;

	}

	public void notifyDataSetChanged(ArrayList<RefundListItemInfo> lists) {
		// New data is copied into the existing list, so the list passed to the constructor is
		// cleared and refilled. Passing null, or that same list, only redraws.
		if (lists != null && lists != list) {
			list.clear();
			if (lists != null) {
				list.addAll(lists);
			}
		}

		this.notifyDataSetChanged();
	}
}
