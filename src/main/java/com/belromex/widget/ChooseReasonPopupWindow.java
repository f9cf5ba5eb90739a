/*
 * Loads the reasons for one order item and lets the user pick one from a full-screen popup. The
 * constructor finds the views, starts an asynchronous request through UserManager, and plays the
 * entry animation. When the response arrives, a RefundReasonAdapter is built with defaultClickId
 * as the preselection. So setDefaultClickId takes effect if it is called before the response comes
 * back. Picking a row hands that RefundReason to the ReasonCallBack and closes the popup at once.
 */
package com.belromex.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belromex.R;
import com.belromex.adapter.RefundReasonAdapter;
import com.belromex.data.RefundReason;
import com.belromex.data.RefundReasonInfo;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.UserManager;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

public class ChooseReasonPopupWindow extends PopupWindow implements View.OnClickListener{

	private KJActivity context;

	private LinearLayout windowLayout;
	private RelativeLayout backGroundLayout;
	private View mRootView = null;
	private ListView list;
	private RefundReasonAdapter adapter;

	private ArrayList<RefundReason> mDatas = new ArrayList<RefundReason>();


	private ReasonCallBack listener;
	/**
	 * Position of the last chosen reason, written on each selection.
	 */
	private int clickPosition = -1;

	/**
	 * Given to the adapter as the preselected reason id; it is read when the response arrives, not
	 * at construction.
	 */
	private Long defaultClickId = -1l;
	
	private String orderItemId;
	
	private int type;

	public void setDefaultClickId(Long defaultClickId) {
		this.defaultClickId = defaultClickId;
	}

	/**
	 * popupView must contain the backdrop, window and list ids used in findView. The super call
	 * makes the popup full-screen and focusable.
	 */
	public ChooseReasonPopupWindow(KJActivity context, View popupView,String orderItemId,int type,ReasonCallBack listener) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.orderItemId = orderItemId;
		this.type = type;
		this.listener = listener;
		this.mRootView = popupView;
		this.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		
		// findView must come first: initData and initAnim use list and windowLayout.
		findView();
		initData();
		initAnim();

	}

	/**
	 * 功能描述：开始动画
	 */
	public void startAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
	}


	/**
	 * 功能描述：布局文件初始化
	 */
	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
		// A tap on the dimmed backdrop closes the popup.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});


		list = (ListView) mRootView.findViewById(R.id.list);

	}

	/**
	 * 功能描述：动画初始化
	 */
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
	}

	/**
	 * If the status is not 200, or the reason list is null, no adapter is set and the list stays
	 * empty; the loading dialog closes either way.
	 */
	private void initData() {
		context.showCustomDialog(context.getResources().getString(R.string.loading));
		UserManager.getInstance().getDisputeReasonList(orderItemId, type, new HttpPostListener<RefundReasonInfo>() {

			@Override
			public void onResult(int statusCode, HttpResult<RefundReasonInfo> result) {
				context.dismissCustomDialog();
				if (statusCode == 200) {
					// mDatas is replaced with the same list given to the adapter, so a click
					// position indexes the matching reason.
					mDatas = result.getData().reasonList;
					if (result.getData().reasonList != null) {
						adapter = new RefundReasonAdapter(defaultClickId,list, result.getData().reasonList, R.layout.item_reason_list, new OnClickListener() {

							@Override
							public void onClick(int position, View view) {
								clickPosition = position;
								// The listener is read at click time, so a callback set later
								// through setReasonCallBack replaces the one given to the
								// constructor.
								listener.result(mDatas.get(position));
								adapter.notifyDataSetChanged();
								dismiss();
							}
						});
						list.setAdapter(adapter);
					}
				}

			}
		});

	}

	/**
	 * Closes the popup for a view with id choose_head_return that uses this listener; other ids
	 * are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_head_return:
			dismiss();
			break;
		default:
			break;
		}

	}

	public static interface ReasonCallBack {
		public void result(RefundReason reason);
	}


	public void setReasonCallBack(ReasonCallBack callBack) {
		this.listener = callBack;
	}
	
	/**
	 * Closes at once, with no exit animation.
	 */
	@Override
	public void dismiss() {
		
		super.dismiss();
	}

}
