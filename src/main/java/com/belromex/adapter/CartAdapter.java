/*
 * Binds each seller group of the shopping cart to a row with the seller name, a seller-level check
 * box and a nested RecyclerView of that seller's lines, filled by a CartItemAdapter from
 * allCartListInfo. convert first recomputes the seller box from the lines' isChecked, invalid and
 * editable flags, then wires the clicks. Tapping the row opens the seller page in SecondActivity.
 * Toggling the seller box copies its state to every line in cartLineListInfos and rebinds. Item
 * deletes, product taps and check changes are forwarded to the listeners given to the constructor,
 * so the hosting screen can recompute totals.
 */
package com.belromex.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.ShoppingCartInfo;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.listener.NumberClickListener;
import com.belromex.listener.PopupClickListener;
import com.belromex.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

@SuppressWarnings({ "hiding", "unchecked" })
public class CartAdapter extends KJAdapter<ShoppingCartInfo> {
	private RecyclerView mListView;
	private AfterSelectedListener listener;
	private BOnItemRightClickListener rightClickListener;
	private OnItemCheckBoxListener onItemCheckBoxListener;
	private CartItemAdapter adapter;
	private Context context;
	private PopupClickListener popupClickListener;
	public NumberClickListener numberClickListener;
	private CheckBox cbx_all;
	private TextView txt_price;
	private CheckBox checkBox;
	// count and total are scratch tallies used only inside convert, for checked lines and invalid
	// lines; both are zeroed at its end so the next bind starts from nothing.
	private int count = 0;
	private int total = 0;
	double brand_total = 0;
	private double all_total;
	private ArrayList<ShoppingCartInfo> shoppingCartInfos;

	// all_total is the value written to txt_price when a seller box is unchecked, and cbx_all is
	// the screen-wide select-all box that is cleared at the same moment.
	public CartAdapter(AbsListView view, Collection mDatas, int itemLayoutId,
			AfterSelectedListener listener, CheckBox cbx_all, double all_total,
			TextView txt_price,
			BOnItemRightClickListener rightClickListener,
			OnItemCheckBoxListener onItemCheckBoxListener) {
		super(view, mDatas, itemLayoutId);
		this.context = view.getContext();
		this.listener = listener;
		this.cbx_all = cbx_all;
		this.all_total = all_total;
		this.txt_price = txt_price;
		this.rightClickListener = rightClickListener;
		this.onItemCheckBoxListener = onItemCheckBoxListener;
	}

	@Override
	public void convert(AdapterHolder helper, final ShoppingCartInfo item,
			boolean isScrolling, final int position) {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_main:
					// Opens the seller page only outside edit mode, judged by the first line's
					// editable flag; a null line list does nothing, and so does a context that is
					// neither HomeActivity nor SecondActivity.
					if (shoppingCartInfos.get(position).cartLineListInfos != null) {
						if (!shoppingCartInfos.get(position).cartLineListInfos.get(0).editable) {
							Bundle bundle = new Bundle();
							bundle.putString("brandId", shoppingCartInfos.get(position).sellerListInfo.sellerId);
							bundle.putString("brandName", shoppingCartInfos.get(position).sellerListInfo.sellerName);
							bundle.putInt("type", 11);
							if (CartAdapter.this.context instanceof HomeActivity) {
								HomeActivity mContext = (HomeActivity) CartAdapter.this.context;
								mContext.showActivity(mContext, SecondActivity.class,bundle);
							} else if (CartAdapter.this.context instanceof SecondActivity) {
								SecondActivity mContext = (SecondActivity) CartAdapter.this.context;
								mContext.showActivity(mContext, SecondActivity.class,bundle);
							}
						}
					}
					break;
				case R.id.cbx_brand:
					// The seller box state is copied into every line so that the nested lists show
					// it once notifyDataSetChanged rebinds them.
					for (int i = 0; i < shoppingCartInfos.get(position).cartLineListInfos.size(); i++) {
						shoppingCartInfos.get(position).cartLineListInfos.get(i).isChecked = (((CheckBox) v).isChecked());
					}
					double brand_total = CartAdapter.this.brand_total;
					// Unchecking any seller also clears select-all and resets the shown price to
					// all_total; checking leaves both for onItemListener to update.
					if (!((CheckBox) v).isChecked()) {
						cbx_all.setChecked(false);
						txt_price.setText(all_total + "");
					}
					CartAdapter.this.brand_total = 0;
					notifyDataSetChanged();
					onItemCheckBoxListener.onItemListener(v,position);
					break;
				}
			}
		};

		helper.setText(R.id.tv_shopname, item.sellerListInfo.sellerName);
		checkBox = (CheckBox) helper.getConvertView().findViewById(R.id.cbx_brand);

		// 根据子listview的是否被选中来设置checkbox
		shoppingCartInfos = (ArrayList<ShoppingCartInfo>) mDatas;
		// In edit mode any checked line adds to count; otherwise only checked valid lines do, and
		// invalid lines add to total only when the seller has two or more lines. Example: three
		// non-edit lines, two checked and valid and one invalid, give count 2 and total 1; the sum
		// 3 covers all lines and total is not 3, so the box is checked. A seller with a single
		// invalid line gets count 0 and total 0, so its box stays unchecked.
		for (int j = 0; j < shoppingCartInfos.get(position).allCartListInfo.size(); j++) {
			if (!shoppingCartInfos.get(position).allCartListInfo.get(j).editable) {
				if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked
						&& !shoppingCartInfos.get(position).allCartListInfo.get(j).invalid) {
					count++;
				} else if (shoppingCartInfos.get(position).allCartListInfo.get(j).invalid) {
					if (shoppingCartInfos.get(position).allCartListInfo.size() >= 2) {
						total++;
					}
				}
			} else {
				if (shoppingCartInfos.get(position).allCartListInfo.size() >= 2) {
					if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked) {
						count++;
					} else if (shoppingCartInfos.get(position).allCartListInfo.get(j).invalid) {
						total++;
					}
				} else {
					if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked) {
						count++;
					}
				}
			}
			// The box is set on every pass of the loop, so the state computed after the last line
			// is the one left showing.
			if ((count + total) == shoppingCartInfos.get(position).allCartListInfo.size()) {
				if (total == shoppingCartInfos.get(position).allCartListInfo.size()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			} else {
				checkBox.setChecked(false);
			}
		}
		count = 0;
		total = 0;
		LinearLayout ll_main = helper.getView(R.id.ll_main);
		ll_main.setOnClickListener(onClickListener);
		checkBox.setOnClickListener(onClickListener);
		// The nested list gets a new FullyLinearLayoutManager and CartItemAdapter on each bind.
		// The adapter receives this seller's allCartListInfo and the seller check box, so item
		// clicks can update that box.
		mListView = (RecyclerView) helper.getConvertView().findViewById(R.id.listview);
		mListView.setHasFixedSize(true);

		final FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		linearLayoutManager.setSmoothScrollbarEnabled(true);

		mListView.setLayoutManager(linearLayoutManager);
		adapter = new CartItemAdapter(context, new CartItemAdapter.IOnItemRightClickListener() {
			@Override
			public void onRightClick(View v, long skuId) {
				rightClickListener.OnItemRightClick(v,skuId);
			}
		}, new CartItemAdapter.IOnItemLeftClickListener() {
			@Override
			public void onLeftClick(View v, int pos) {
				Bundle bundle = new Bundle();
				// Product taps send itemId as a string with type 10, and from SecondActivity an
				// extra form value of 2 is added.
				bundle.putString("productId", item.allCartListInfo.get(pos).itemId + "");
				bundle.putInt("type", 10);
				if (CartAdapter.this.context instanceof HomeActivity) {
					HomeActivity mContext = (HomeActivity) CartAdapter.this.context;
					mContext.showActivity(mContext,SecondActivity.class, bundle);
				} else if (CartAdapter.this.context instanceof SecondActivity) {
					SecondActivity mContext = (SecondActivity) CartAdapter.this.context;
					bundle.putInt("form", 2);
					mContext.showActivity(mContext,SecondActivity.class, bundle);
				}
			}
		}, item.allCartListInfo, listener, checkBox, new CartItemAdapter.OnItemCheckBoxListener() {
			@Override
			public void onCheckBoxListener(View v, int positionSum) {
				// The item's positionSum is dropped; the host is told the seller position.
				onItemCheckBoxListener.onItemListener(v,position);
			}
		});
		mListView.setAdapter(adapter);
		// The number listener reaches only adapters created after it was set, since it is handed
		// over here during each bind.
		if (numberClickListener != null) {
			adapter.setNumberClickListener(numberClickListener);
		}
	}

	public void setPopupClickListener(PopupClickListener popupClickListener) {
		this.popupClickListener = popupClickListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void refresh(Collection<ShoppingCartInfo> datas) {
		super.refresh(datas);
	}

	public void setNumberClickListener(NumberClickListener numberClickListener) {
		this.numberClickListener = numberClickListener;
	}

	// Receives the view and SKU id of the line whose delete control was tapped.
	public interface BOnItemRightClickListener {
		void OnItemRightClick(View v, long skuId);
	}

	// Receives the seller or item check box view together with the seller's position in this
	// adapter.
	public interface OnItemCheckBoxListener {
		void onItemListener(View v, int position);
	}
}
