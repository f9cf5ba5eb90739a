/*
 * Binds each AddressInfo row of an address list: the name, a masked mobile number, the joined
 * address, and edit, delete and row-tap handlers that each pass the row position and the tapped
 * view to one OnClickListener. needHide picks one of two modes. When it is 1, the radio button is
 * live and picks the default address by id. Otherwise the radio only displays state, and a select
 * icon marks the row tapped last. defaultId comes from the constructor or setDefaultId and is also
 * overwritten by radio clicks.
 */
package com.belromex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.AddressInfo;
import com.belromex.listener.OnClickListener;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class AddressAdapter extends KJAdapter<AddressInfo> {
	private Context context;
	private OnClickListener listener;
	/**
	 * Static, so the id of the last tapped address is shared by every AddressAdapter instance and
	 * is kept when the adapter is rebuilt.
	 */
	private static long clickPostionID;
	/**
	 * Value 1 turns on default-picking mode in convert; any other value uses selection mode.
	 */
	private int needHide;
	private long  defaultId;
	public void setDefaultId(long defaultId) {
		this.defaultId = defaultId;
	}

	public AddressAdapter(AbsListView view, Collection mDatas, int itemLayoutId,OnClickListener listener,int needHide,long defaultId) {
		super(view, mDatas, itemLayoutId);
		this.context=view.getContext();
		this.listener=listener;
		this.needHide=needHide;
		this.defaultId=defaultId;
		
	}

	@Override
	public void convert(AdapterHolder helper, final AddressInfo item, boolean isScrolling, int position) {
		helper.setText(R.id.tv_name, item.consignee);
		ImageView iv_select=helper.getView(R.id.iv_select);
		RadioButton rb=helper.getView(R.id.rb_check);
		TextView tv_default_address=helper.getView(R.id.tv_default_address);
		
		Log.e("Tag",""+position+item.isChecked);
		
		
		// item.id is boxed and may be null, so it is checked first; comparing it with the long
		// defaultId then unboxes and compares values. A match only sets isChecked to true.
		if (item.id!=null&&item.id==defaultId){
			item.isChecked=true;
		}
		if(needHide==1){
			tv_default_address.setText("默认地址");
			rb.setVisibility(View.VISIBLE);
			rb.setClickable(true);
			tv_default_address.setVisibility(View.VISIBLE);
			rb.setChecked(item.isChecked);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The new default is stored before the listener is told, so the next bind
					// marks this row checked.
					defaultId= item.id;
					
					listener.onClick(position, rb);
				}
			});
			
		}else{
			// Only the row whose id equals the last tapped id shows the select icon; every other
			// row hides it, which also clears the icon on recycled views.
			if (item.id!=null&&item.id==clickPostionID){
				iv_select.setVisibility(View.VISIBLE);
			}else {
				iv_select.setVisibility(View.GONE);
			}
			rb.setChecked(item.isChecked);
			rb.setClickable(false);
			
			tv_default_address.setText("默认地址");
		}
		
		
		helper.setText(R.id.mobile, encodeMobile(item.mobile));
		// The address parts are joined with no separator.
		helper.setText(R.id.tv_address, item.province + item.city + item.area +item.town+ item.address);

		final TextView btn_edit = helper.getView(R.id.btn_edit);
		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClick(position, btn_edit);
					
				}
			}
		});

		final TextView btn_del = helper.getView(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClick(position, btn_del);
				}
			}
		});

		final LinearLayout layout = helper.getView(R.id.layout_item_address);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// The id is stored only when a listener exists, so with no listener the select
					// icon never moves.
					clickPostionID=item.id;
					listener.onClick(position, layout);
				}
			}
		});

	}

	/**
	 * Masks the four characters at indexes 3 to 6 of an 11-character number, e.g. "12345678901"
	 * becomes "123****8901"; numbers of other lengths are returned unchanged.
	 */
	private String encodeMobile(String mobile) {
		if (!mobile.isEmpty() && mobile.length() == 11) {
			mobile = new StringBuilder(mobile).replace(3, 7, "****").toString();
		}
		return mobile;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void refresh(Collection<AddressInfo> datas) {

		
		super.refresh(datas);

	}

	

}
