/*
 * A brand filter dialog built in one pass by the constructor and later shown or closed through
 * showDialog and dismiss. Its layout holds two grids of checkboxes. The upper grid has two fixed
 * category labels, and the lower grid lists hard-coded brand names. Cancel and OK both go to the
 * caller's single listener. Nothing here reads which checkboxes are ticked, and the dialog does
 * not close itself on those taps.
 */
package com.belromex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.belromex.R;

import java.util.ArrayList;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 品牌分类选择弹出框
 */
public class BrandSortPopupWindow {

	/**
	 * Created once in the constructor and reused by every showDialog and dismiss call.
	 */
	private Dialog dialog;

	/**
	 * 初始化
	 * @param context
	 * @param listener 按钮点击事件（取消、确定）
	 */
	@SuppressWarnings("unchecked")
	public BrandSortPopupWindow(Context context, View.OnClickListener listener) {
		dialog = new Dialog(context, R.style.custom_dialog);// 创建Dialog并设置样式主题
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		// Used only to carry the size into win.setLayout: wrap-content width and full height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;	
		// The content view must be set before the window lookups below, or findViewById returns
		// null.
		dialog.setContentView(R.layout.popupwindow_brand_select);
		win.setLayout(params.width, params.height);
				
		TextView btn_cancel = (TextView) win.findViewById(R.id.btn_cancel);
		// Both buttons share one listener, so it must switch on the view id and call dismiss
		// itself.
		btn_cancel.setOnClickListener(listener);
		TextView btn_ok = (TextView) win.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(listener);

		// Two placeholder items whose content is never read; they only make the grid draw two
		// cells.
		final ArrayList<Object> options = new ArrayList<Object>();
		options.add(new Object());
		options.add(new Object());

		GridView gridView_up = (GridView) win.findViewById(R.id.gridView_up);
		gridView_up.setAdapter(new KJAdapter<Object>(gridView_up, options,
				R.layout.item_popupwindow_brand) {

			@Override
			public void convert(AdapterHolder helper, Object item,
					boolean isScrolling, int position) {
				CheckBox cbx = helper.getView(R.id.cbx_item);
				// Position 0 gets the first label and every other position gets the second, so
				// adding a third item would repeat the second label.
				if (position == 0) {
					cbx.setText("上衣");
				}
				else {
					cbx.setText("下装");
				}
			}
		});
		
		// 36 entries: a block of 12 is added three times, and names also repeat within a block.
		// Each duplicate becomes its own checkbox.
		final ArrayList<String> mData = new ArrayList<String>();
		mData.add("Genanx");
		mData.add("THETHING");
		mData.add("izzue");
		mData.add("DC");
		mData.add("CHOCOOLATE");
		mData.add("MIRACLE KILL");
		mData.add("HARDLYEVERS");
		mData.add("STAYREAL");
		mData.add("Aapa");
		mData.add("THETHING");
		mData.add("5CM");
		mData.add("THETHING");
		mData.add("Genanx");
		mData.add("THETHING");
		mData.add("izzue");
		mData.add("DC");
		mData.add("CHOCOOLATE");
		mData.add("MIRACLE KILL");
		mData.add("HARDLYEVERS");
		mData.add("STAYREAL");
		mData.add("Aapa");
		mData.add("THETHING");
		mData.add("5CM");
		mData.add("THETHING");
		mData.add("Genanx");
		mData.add("THETHING");
		mData.add("izzue");
		mData.add("DC");
		mData.add("CHOCOOLATE");
		mData.add("MIRACLE KILL");
		mData.add("HARDLYEVERS");
		mData.add("STAYREAL");
		mData.add("Aapa");
		mData.add("THETHING");
		mData.add("5CM");
		mData.add("THETHING");

		GridView gridView_down = (GridView) win.findViewById(R.id.gridView_down);
		gridView_down.setAdapter(new KJAdapter<String>(gridView_down, mData,
				R.layout.item_popupwindow_brand) {

			@Override
			public void convert(AdapterHolder helper, String item,
					boolean isScrolling, int position) {
				CheckBox cbx = helper.getView(R.id.cbx_item);
				cbx.setText(item);
			}
		});
	}
	
	/**
	 * 关闭dialog
	 */
	public void dismiss() {
		// The guard makes dismiss a no-op when the dialog is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}
	

}
