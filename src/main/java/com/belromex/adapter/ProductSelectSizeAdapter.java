/*
 * Binds a list of SKU property groups; each row shows the group name and rebuilds a strip of
 * option views, one per entry in its skuPropertyList. Each option is styled as picked, selectable
 * or unavailable from its isChoose and click flags. Tapping a selectable option reports the row
 * and option indexes through SelectSizeCallBack; the adapter never changes those flags, so a new
 * look appears only after the data changes and is rebound.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.SkuMetaPropertyInfo;
import com.belromex.data.SkuPropertyInfo;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ProductSelectSizeAdapter extends KJAdapter<SkuMetaPropertyInfo>{
	private Context context;
	private int clickPosition = -1;
	private SelectSizeCallBack callBack;

	public ProductSelectSizeAdapter(AbsListView view,
									 Collection<SkuMetaPropertyInfo> mDatas, int itemLayoutId,SelectSizeCallBack callBack) {
		super(view, mDatas, itemLayoutId);
		context = view.getContext();
		this.callBack = callBack;
	}
	/**
	 * position is the index of the group row and postChild the index of the tapped option inside
	 * that group's skuPropertyList.
	 */
	public interface SelectSizeCallBack{
		public void result(int position, int postChild);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void convert(AdapterHolder helper, final SkuMetaPropertyInfo item, boolean isScrolling, final int position) {
		TextView tv_title = (TextView) helper.getView(R.id.tv_title);
		tv_title.setText(item.name);
		ViewGroup vg_size = (ViewGroup) helper.getView(R.id.vg_size);
		// Rows are recycled, so the options added by an earlier bind are removed first; otherwise
		// options of several groups would pile up in one strip.
		vg_size.removeAllViews();
		for(int i=0;i<item.skuPropertyList.size();i++){
			// Final copy of the loop index so the listener below can report it as the option
			// index.
			final int j=i;
			View cusLayout = mInflater.inflate(R.layout.popup_text, null);
			final TextView txt = (TextView)cusLayout.findViewById(R.id.txt);
			final ImageView iv_tick = (ImageView)cusLayout.findViewById(R.id.iv_tick);
			SkuPropertyInfo skuPropertyInfo=item.skuPropertyList.get(i);
			txt.setText(skuPropertyInfo.description);
			// isChoose decides whether the option can be picked at all; click then marks the
			// picked one with the pressed background, red text and a visible tick.
			if(skuPropertyInfo.isChoose){
				txt.setClickable(true);
				if(skuPropertyInfo.click){
					txt.setBackgroundResource(R.drawable.product_size_press);
					txt.setTextColor(context.getResources().getColor(R.color.red));
					iv_tick.setVisibility(View.VISIBLE);
				}else{
					txt.setBackgroundResource(R.drawable.product_size_nomal);
					txt.setTextColor(context.getResources().getColor(R.color.text_3a));
					iv_tick.setVisibility(View.INVISIBLE);
				}
				txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickPosition = position;
						callBack.result(position,j);
					}
				});
			}else{
				txt.setClickable(false);
				txt.setBackgroundResource(R.drawable.product_size_connot_click);
				txt.setTextColor(context.getResources().getColor(R.color.text_c2));
				iv_tick.setVisibility(View.INVISIBLE);
			}
			vg_size.addView(cusLayout);
		}
	}
	@Override
	public void refresh(Collection<SkuMetaPropertyInfo> datas) {
		super.refresh(datas);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
