package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.CartListInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.listener.NumberClickListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.StringUtils;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {

	private Context mContext = null;
	private IOnItemRightClickListener mListenerRight = null;
	private IOnItemLeftClickListener mListenerLeft = null;
	/**
	 * The caller's list is held directly, so quantity and check changes here are written into its
	 * elements.
	 */
	private ArrayList<CartListInfo> list = null;
	private AfterSelectedListener listener;
	private NumberClickListener numberClickListener;
	/**
	 * checkBox is the seller-level box from the parent row, updated from the line check box click
	 * handler.
	 */
	private CheckBox checkBox;
	private OnItemCheckBoxListener onItemCheckBoxListener;

	public CartItemAdapter(Context ctx, IOnItemRightClickListener listenerRight,
						   IOnItemLeftClickListener listenerLeft, ArrayList<CartListInfo> list,
						   AfterSelectedListener listener, CheckBox checkBox,
						   OnItemCheckBoxListener onItemCheckBoxListener) {
		this.mContext = ctx;
		this.mListenerRight = listenerRight;
		this.mListenerLeft = listenerLeft;
		this.list = list;
		this.listener = listener;
		this.checkBox = checkBox;
		this.onItemCheckBoxListener = onItemCheckBoxListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The row is inflated against the parent for layout params but not attached, since
		// RecyclerView attaches it itself.
		View v = LayoutInflater.from(mContext).inflate(
			R.layout.item_cart_swipe, viewGroup, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder item, final int position) {
		final CartListInfo product = list.get(position);

		// Each view toggled in one branch is reset in the other, because a recycled holder can
		// move between valid and invalid lines.
		if (!list.get(position).invalid){//可购买商品
			item.tv_invalid.setVisibility(View.GONE);
			item.tv_size_select.setVisibility(View.VISIBLE);
			item.tv_num_edit.setTextColor(mContext.getResources().getColor(R.color.text_333));
			item.tv_plus.setBackground(mContext.getResources().getDrawable(R.drawable.cart_btn_plus));
			item.tv_minus.setBackground(mContext.getResources().getDrawable(R.drawable.cart_btn_minus));
			item.tv_minus.setClickable(true);
			item.tv_plus.setClickable(true);
			item.cbx_item.setVisibility(View.VISIBLE);
		}else {//失效商品
			item.tv_invalid.setVisibility(View.VISIBLE);
			item.tv_size_select.setVisibility(View.GONE);
			item.tv_num_edit.setTextColor(mContext.getResources().getColor(R.color.edit_hint_color));
			item.tv_minus.setBackground(mContext.getResources().getDrawable(R.mipmap.cart_btn_invalid_g));
			item.tv_plus.setBackground(mContext.getResources().getDrawable(R.mipmap.cart_btn_invalid_h));
			item.tv_minus.setClickable(false);
			item.tv_plus.setClickable(false);
			item.cbx_item.setVisibility(View.INVISIBLE);
		}

		// An image is loaded on every bind, so a recycled holder shows the current item's image.
		// imgUrl counts as missing when null, empty or the literal "null",
		// and then itemImageKey is used instead.
		if (list.get(position).imgUrl != null && !list.get(position).imgUrl.equals("null") && list.get(position).imgUrl.length() > 0) {
			ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://images.example/" + list.get(position).imgUrl, 300, 300), item.iv_product);
		} else {
			ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://images.example/" + list.get(position).itemImageKey, 300, 300), item.iv_product);
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_plus:
						if (product.number < product.stockNum) {
							if (!product.invalid){
								product.number++;
							}
							listener.todo(position);
							EventBus.getDefault().post(new MyCollectionEvent("shop_modify", product.number, list.get(position).itemSkuId + ""));
						} else {
							ToastUtils.showMessage(mContext,"已经达到最大库存数");
						}
					break;
					case R.id.tv_minus:
						if (product.number > 1) {
							if (!product.invalid){
								if (product.number <= product.stockNum)
									product.number--;
								else
									product.number = product.stockNum;
							}
						}
						listener.todo(position);
						EventBus.getDefault().post(new MyCollectionEvent("shop_modify", product.number, list.get(position).itemSkuId + ""));
					break;
					case R.id.ll_cart_swipe:
						// Product taps are ignored in edit mode.
						if (mListenerLeft != null && !product.editable) {
							mListenerLeft.onLeftClick(v, position);
						}
					break;
					case R.id.iv_product:
						if (mListenerLeft != null && !product.editable) {
							mListenerLeft.onLeftClick(v, position);
						}
					break;
					case R.id.item_right:
						if (mListenerRight != null) {
							mListenerRight.onRightClick(v, product.itemSkuId); // 删除的时候根据SKU传参数
						}
					break;
				}
			}
		};

		// The left part is stretched to fill the row in both directions.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		item.item_left_txt.setText(AndroidUtil.toUtf8(product.itemName));

		item.item_right_txt.setText("删除");

		// The quantity appears twice: in the edit field and as an "x" count in the normal layout.
		item.tv_num_edit.setText(product.number + "");
		item.tv_num.setText("x" + product.number);

		// A NaN onSalePrice is caught through its string form; the market price is then shown
		// alone and both original-price views are hidden. Prices are rounded to cents before
		// formatting: 19.999 gives Math.round(1999.9) = 2000, then 20.0, formatted as "20.00" and
		// passed to StringUtils.addComma.
		if (!(product.onSalePrice + "").equals("NaN")) {
			item.tv_price.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.onSalePrice * 100.0)) / 100.0)));
			item.tv_price_edit.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.onSalePrice * 100.0)) / 100.0)));
			item.tv_price_origin.setVisibility(View.VISIBLE);
			item.tv_price_edit_origin.setVisibility(View.VISIBLE);
			// setFlags replaces all existing paint flags, so anti-aliasing has to be set together
			// with the strike-through.
			item.tv_price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
			item.tv_price_origin.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.marketPrice * 100.0)) / 100.0)));
			item.tv_price_edit_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			item.tv_price_edit_origin.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.marketPrice * 100.0)) / 100.0)));
		} else {
			item.tv_price.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.marketPrice * 100.0)) / 100.0)));
			item.tv_price_edit.setText("¥ " + StringUtils.addComma(new java.text.DecimalFormat("#0.00").format((Math.round(product.marketPrice * 100.0)) / 100.0)));
			item.tv_price_origin.setVisibility(View.GONE);
			item.tv_price_edit_origin.setVisibility(View.GONE);
		}

		item.item_right.setOnClickListener(onClickListener);
		item.iv_product.setOnClickListener(onClickListener);
		item.item_txt.setText(product.itemName);
		item.tv_product_intro.setText("颜色尺码:" + product.skuCode);

		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				product.isChecked = isChecked;
				onItemCheckBoxListener.onCheckBoxListener(item.cbx_item,position);
				listener.todo(position);
			}
		};

		item.cbx_item.setOnCheckedChangeListener(onCheckedChangeListener);
		// A user tap toggles the box, which fires the change listener, and then this handler runs.
		// The seller box ends checked only when every line is checked and at least one of them is
		// valid. Three lines all checked with one invalid give count 3 and sum 1, so it is
		// checked. All checked but all invalid make count equal sum, so it is unchecked.
		item.cbx_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = 0;
				int sum = 0;
				product.isChecked  = (((CheckBox) v).isChecked());
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).isChecked) {
						count++;
						if (list.get(j).invalid){
							sum++;
						}
					}
					if (count == list.size()) {
						if (count != sum) {
							checkBox.setChecked(true);
						}else {
							checkBox.setChecked(false);
						}
					} else {
						checkBox.setChecked(false);
					}
				}
				listener.todo(position);
			}
		});

		item.tv_color.setText("颜色尺码:" + product.skuCode);
		item.cbx_item.setChecked(product.isChecked);

		// In edit mode the check box is shown even for invalid lines. Outside edit mode invalid
		// lines hide it, and valid lines keep the visibility set above.
		if (product.editable) {
			item.ll_left.setVisibility(View.GONE);
			item.ll_left_edit.setVisibility(View.VISIBLE);
			item.cbx_item.setVisibility(View.VISIBLE);
		} else {
			item.ll_left.setVisibility(View.VISIBLE);
			item.ll_left_edit.setVisibility(View.GONE);
			if (list.get(position).invalid){
				item.cbx_item.setVisibility(View.INVISIBLE);
			}
		}
		// Listeners are attached again on each bind so they capture this bind's position and
		// product.
		item.ll_cart_swipe.setOnClickListener(onClickListener);
		item.ll_product_info.setOnClickListener(onClickListener);
		item.tv_minus.setOnClickListener(onClickListener);
		item.tv_plus.setOnClickListener(onClickListener);
	}


	@Override
	public int getItemCount() {
		// list must be non-null, as the size is read directly.
		return list.size();
	}

	/**
	 * Looks up every view of item_cart_swipe once per holder, so later binds reuse these
	 * references.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		View item_left;
		View item_right;
		TextView item_left_txt;
		TextView item_right_txt;
		ImageView iv_product;
		CheckBox cbx_item;
		LinearLayout ll_left;
		LinearLayout ll_left_edit;
		LinearLayout ll_product_info;
		TextView tv_price;
		TextView tv_num;
		TextView tv_color;
		TextView tv_minus;
		TextView tv_num_edit;
		TextView tv_plus;
		TextView tv_product_intro;
		TextView tv_price_edit;
		TextView tv_price_origin;
		TextView tv_invalid;
		TextView tv_size_select;
		TextView item_txt;
		TextView tv_price_edit_origin;
		LinearLayout ll_cart_swipe;

		public ViewHolder(View v) {
			super(v);

			item_left = v.findViewById(R.id.item_left);
			item_right = v.findViewById(R.id.item_right);
			item_left_txt = (TextView) v.findViewById(R.id.item_left_txt);
			item_right_txt = (TextView) v.findViewById(R.id.item_right_txt);
			iv_product = (ImageView) v.findViewById(R.id.iv_product);
			cbx_item = (CheckBox) v.findViewById(R.id.cbx_item);
			ll_left = (LinearLayout) v.findViewById(R.id.ll_left);
			ll_left_edit = (LinearLayout) v.findViewById(R.id.ll_left_edit);
			tv_price = (TextView) v.findViewById(R.id.tv_price);
			tv_num = (TextView) v.findViewById(R.id.tv_num);
			tv_color = (TextView) v.findViewById(R.id.tv_color);
			tv_minus = (TextView) v.findViewById(R.id.tv_minus);
			tv_num_edit = (TextView) v.findViewById(R.id.tv_num_edit);
			tv_plus = (TextView) v.findViewById(R.id.tv_plus);
			tv_product_intro = (TextView) v.findViewById(R.id.tv_product_intro);
			tv_price_edit = (TextView) v.findViewById(R.id.tv_price_edit);
			tv_price_origin = (TextView) v.findViewById(R.id.tv_price_origin);
			tv_invalid = (TextView) v.findViewById(R.id.tv_invalid);
			tv_size_select = (TextView) v.findViewById(R.id.tv_size_select);
			item_txt = (TextView) v.findViewById(R.id.item_txt);
			ll_cart_swipe = (LinearLayout) v.findViewById(R.id.ll_cart_swipe);
			tv_price_edit_origin = (TextView) v.findViewById(R.id.tv_price_edit_origin);
			ll_product_info = (LinearLayout) v.findViewById(R.id.ll_product_info);
		}
	}

	/** 删除按钮点击接口 */
	public interface IOnItemRightClickListener {
		void onRightClick(View v, long skuId);
	}

	/** 点击商品条目接口 */
	public interface IOnItemLeftClickListener {
		void onLeftClick(View v, int pos);
	}

	/**
	 * Reports a line check change; CartAdapter forwards it with the seller position instead of
	 * positionSum.
	 */
	public interface OnItemCheckBoxListener {
		void onCheckBoxListener(View v, int positionSum);
	}

	/**
	 * Stores the listener that CartAdapter hands over right after creating and attaching this
	 * adapter.
	 */
	public void setNumberClickListener(NumberClickListener numberClickListener){
		this.numberClickListener = numberClickListener;
	}
}
