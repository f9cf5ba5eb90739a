/*
 * Shows a list of LuckyMoneyInfo items in a cancelable, translucent dialog whose background image
 * and height depend on the item count. The header view is inflated once in the constructor and
 * added to the list when the dialog is built. HomeRbItemAdapter binds the items to rows. The close
 * icon and the confirm text both only dismiss the dialog.
 */
package com.belromex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.HomeRbItemAdapter;
import com.belromex.data.LuckyMoneyInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class CustomRedBagDialogView {

	private Context context;
	/**
	 * The constructor replaces this with its argument, which may be null; a null list skips the
	 * sizing step when the dialog is shown.
	 */
	private ArrayList<LuckyMoneyInfo> mDatas = new ArrayList<LuckyMoneyInfo>();
	private View headView;
	private ListView list;
	private HomeRbItemAdapter adapter;
	private LinearLayout lly_window;

	public CustomRedBagDialogView(Context context,
			ArrayList<LuckyMoneyInfo> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		// Inflated without a parent; it gains one when addHeaderView attaches it to the dialog's
		// list.
		headView = View.inflate(context, R.layout.home_rb_list_top, null);
	}

	public void showNoticeDialogCustom() {
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);

		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lDialog.setContentView(R.layout.dialogview_redbag);
		lDialog.setCancelable(true);

		list = (ListView) lDialog.findViewById(R.id.list);
		list.addHeaderView(headView);

		adapter = new HomeRbItemAdapter(list, mDatas, R.layout.item_home_rb);

		list.setAdapter(adapter);
		lly_window = (LinearLayout) lDialog.findViewById(R.id.lly_window);
		// Heights grow by 78 dp per step. One item gives 315 dp with the single-item background,
		// two give 393 dp, and any other count, including zero, gives 471 dp with the multi-item
		// background. A null list keeps the layout's own height and background.
		if (mDatas != null) {
			if (mDatas.size() == 1) {
				lly_window.setBackgroundResource(R.mipmap.red_bag_one_bg);
				ViewGroup.LayoutParams pra = lly_window.getLayoutParams();
				pra.height = DensityUtils.dip2px(context, 315);
				lly_window.setLayoutParams(pra);
			} else if (mDatas.size() == 2) {
				lly_window.setBackgroundResource(R.mipmap.red_bag_two_bg);
				ViewGroup.LayoutParams pra = lly_window.getLayoutParams();
				pra.height = DensityUtils.dip2px(context, 393);
				lly_window.setLayoutParams(pra);
			} else {
				lly_window.setBackgroundResource(R.mipmap.red_bag_more_bg);
				ViewGroup.LayoutParams pra = lly_window.getLayoutParams();
				pra.height = DensityUtils.dip2px(context, 471);
				lly_window.setLayoutParams(pra);
			}
		}

		((ImageView) lDialog.findViewById(R.id.iv_close))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						lDialog.dismiss();
					}
				});
		((TextView) lDialog.findViewById(R.id.bt_confirm))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						lDialog.dismiss();
					}
				});

		lDialog.show();
	}
}
