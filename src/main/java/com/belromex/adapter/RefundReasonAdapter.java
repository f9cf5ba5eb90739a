/*
 * Lists refund reasons through KJAdapter and marks the chosen one with a check icon. Tapping a
 * reason's text stores its id and forwards the position to the listener.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.data.RefundReason;
import com.belromex.listener.OnClickListener;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class RefundReasonAdapter extends KJAdapter<RefundReason> {
	private Context context;
	/**
	 * Id of the marked reason. The value passed to the constructor preselects a row.
	 */
	private Long clickId = -1l;
	private OnClickListener listener;
	
	public RefundReasonAdapter(Long clickId, AbsListView view, Collection mDatas,
							   int itemLayoutId, OnClickListener listener) {
		super(view, mDatas, itemLayoutId);
		this.clickId = clickId;
		this.context = view.getContext();
		this.listener = listener;
	}

	@Override
	public void convert(AdapterHolder helper, final RefundReason item, boolean isScrolling, final int position) {
		helper.setText(R.id.tv_reason,item.reason);
		final ImageView iv_click = (ImageView) helper.getView(R.id.iv_click);
		
		helper.getView(R.id.tv_reason).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the callback, so a redraw triggered by the listener already sees
				// the new choice. convert updates the icon only when a row is bound again.
				clickId = item.id;
				listener.onClick(position,v);
			}
		});
		
		// The icon is set in both cases because rows are reused.
		if(clickId == item.id){
			iv_click.setVisibility(View.VISIBLE);
		}else {
			iv_click.setVisibility(View.GONE);
		}
    }

	@Override
	public void refresh(Collection<RefundReason> datas) {
		super.refresh(datas);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
