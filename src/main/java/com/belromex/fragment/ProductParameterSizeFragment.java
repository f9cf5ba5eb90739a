/*
 * Shows a product's size table and its parameter list inside one scrolling page of a header view
 * pager. The caller must pass the product through setProductDetail before initData runs, because
 * initData reads it once to build both adapters. If no product is set, nothing is bound. Size rows
 * are flattened into one list for a grid whose column count comes from the first row. Each meta
 * property becomes one list row holding its name and its values joined by commas.
 * getScrollableView hands the root scroll view to the pager.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ProductDetail;
import com.belromex.data.ProductMetaPropertyInfo;
import com.belromex.widget.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ProductParameterSizeFragment extends HeaderViewPagerFragment {
	
	private KJActivity activity;
	private ProductDetail productDetail;
	
	@BindView(id = R.id.sc_root)
	private ScrollView sc_root;
	@BindView(id = R.id.tv_size)
	private TextView tv_size;
	@BindView(id = R.id.gv_size)
	private GridView gv_size;
	@BindView(id = R.id.lv_parmeter)
	private ListView lv_parmeter;
	@BindView(id = R.id.lly_tips)
	private LinearLayout lly_tips;
	
	private KJAdapter<String> mAdaper;
	private KJAdapter<ProductMetaPropertyInfo> mParmeterAdaper;
	/**
	 * Column count of the size grid. It stays 1 until initData reads the first size row, and the
	 * grid adapter divides positions by it to find each cell's row.
	 */
	private int numColumns = 1;
	
	public ProductParameterSizeFragment() {
		
	}
	
	/**
	 * Takes effect only if called before initData, which reads the product once. A later call does
	 * not rebuild the adapters.
	 */
	public void setProductDetail(ProductDetail productDetail) {
		this.productDetail = productDetail;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = (KJActivity) getActivity();
		View v = View.inflate(getActivity(), R.layout.fragment_parameter_size_table, null);
		return v;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	protected void initData() {
		super.initData();
		if (productDetail != null) {
			ArrayList<String> mData = new ArrayList<String>();
			if (productDetail != null && productDetail.itemSize != null) {
				@SuppressWarnings("unchecked")
				ArrayList<ArrayList<String>> value = productDetail.itemSize.valueList;
				if (value.size() > 0) {
					numColumns = value.get(0).size();//第一行的属性个数，决定grid的列
					// Cells are appended row by row, so a table of 3 rows by 4 cells gives 12
					// strings, and position 5 lands in row 1, column 1.
					for (int i = 0; i < value.size(); i++) {
						for (int j = 0; j < value.get(i).size(); j++) {
							mData.add(value.get(i).get(j));
						}
					}
				}
			}
			
			// With no size cells, the heading, grid and tips are hidden, but an empty adapter is
			// still attached below.
			if (mData.size() == 0) {
				tv_size.setVisibility(View.GONE);
				gv_size.setVisibility(View.GONE);
				lly_tips.setVisibility(View.GONE);
			}
			
			gv_size.setNumColumns(numColumns);
			mAdaper = new KJAdapter<String>(gv_size, mData, R.layout.item_product_size_table) {
				@Override
				public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
					TextView tv_value = (TextView) helper.getView(R.id.tv_value);
					// position / numColumns gives the row index. With 4 columns, positions 0 to 3
					// form row 0 and get the base background, and positions 4 to 7 form row 1 and
					// get white, so rows alternate.
					if ((position / numColumns) % 2 == 0) {//奇数行
						tv_value.setBackgroundColor(activity.getResources().getColor(R.color.base_bg));
					} else {
						tv_value.setBackgroundColor(activity.getResources().getColor(R.color.white));
					}
					tv_value.setText(item);
				}
			
				public void refresh(Collection<String> datas) {
					super.refresh(datas);
				}
			};
			gv_size.setAdapter(mAdaper);
			
			
			// Falls back to an empty list when the product has no meta properties, so the
			// parameter list still gets an adapter.
			ArrayList<ProductMetaPropertyInfo> mParameterData = new ArrayList<ProductMetaPropertyInfo>();
			if (productDetail != null && productDetail.itemMetaPropertyList != null) {
				mParameterData = productDetail.itemMetaPropertyList;
			}
			mParmeterAdaper = new KJAdapter<ProductMetaPropertyInfo>(lv_parmeter, mParameterData, R.layout.item_product_parameter) {
				@Override
				public void convert(AdapterHolder helper, ProductMetaPropertyInfo item, boolean isScrolling, int position) {
					TextView tv_title = (TextView) helper.getView(R.id.tv_title);
					TextView tv_value = (TextView) helper.getView(R.id.tv_value);
					
					tv_title.setText(item.name);
					// Values are joined with a comma and a space, so S, M and L become "S, M, L".
					// Because the check is on the text built so far, an empty first value is
					// replaced by the next value rather than leaving a leading comma.
					String value = "";
					if (item.itemPropertyList != null) {
						int size = item.itemPropertyList.size();
						for (int i = 0; i < size; i++) {
							String itemValue = item.itemPropertyList.get(i).value;
							if (value.equals("")) {
								value = itemValue;
							} else {
								value += ", " + itemValue;
							}
						}
						// The value text is set only when the property list exists. Otherwise the
						// value view is left untouched.
						tv_value.setText(value);
					}
				};
			};
			lv_parmeter.setAdapter(mParmeterAdaper);
		}
	}
	
	@Override
	public View getScrollableView() {
		return sc_root;
	}
}
