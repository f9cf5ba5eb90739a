/*
 * Shows the details of one refund dispute, named by the "disputeNo" intent extra. initData
 * inflates the list header and the popup view and caches their widgets, then calls
 * getReturnData(1). getReturnData fetches the dispute through ShopManager, fills the header, and
 * picks one of three title layouts. It starts a MyCount countdown when the header text holds a
 * brace-delimited part and seconds is positive, sets which popup buttons show, and attaches a
 * fresh ReturnDetailAdapter over the log entries. Pull-to-refresh, a child activity returning
 * RESULT_OK with request code 0, a successful close, and the failure dialog's OK all reload with
 * type 2. MyCount reads the shared fields titleTemp, titleTemp2 and timeType, which getReturnData
 * sets before starting it.
 */
package com.belromex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.adapter.ReturnDetailAdapter;
import com.belromex.bean.RefundLogJsonInfo;
import com.belromex.bean.RefundResultInfo;
import com.belromex.bean.ReturnCloseInfo;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.tools.ALiYunUtils;
import com.belromex.view.ReturnOpratePopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class ReturnDetailActivity extends SwipeBackActivity {

	@BindView(id = R.id.title_return_detail)
	private TitleView titleView;
	@BindView(id = R.id.return_xrecycler)
	private XRecyclerView xRecyclerView;
	/**
	 * Clicks swap these two header sections, so after any click exactly one of them is visible.
	 */
	private LinearLayout head_product, head_detail;
	private View headView, footview;
	private ImageView iv_return_head_product_image;
	private TextView tv_return_head_product_name, tv_return_head_product_name2, iv_return_head_product_color,
			iv_return_head_product_size, tv_return_head_product_num, tv_return_head_product_amount, tv_return_head_product_type, tv_return_head_product_refundStatus,
			tv_return_head_product_refundReason, tv_return_head_product_refundNo, tv_return_head_title_adress, tv_return_head_title_memo, tv_return_head_title_1,
			tv_return_head_title_2, title_right;
	private View view_return_head_title_line;
	private KJActivity activity;
	private ReturnDetailAdapter rdAdapter;
	private ArrayList<RefundLogJsonInfo> refundLogJsonInfos;
	private String disputeNo, itemSku;
	private LinearLayout return_foot;
	private ArrayList<String> deliverySupplierLists;
	private boolean canXG = false;
	private boolean canCX = false;
	/**
	 * titleTemp holds refundHeader split on newlines, or, for a one-line header, that line split
	 * on braces; titleTemp2 holds the second header line split on braces. MyCount rebuilds title
	 * text from these arrays on every tick.
	 */
	String[] titleTemp, titleTemp2;
	private LinearLayout ll_type1, ll_type2, ll_return_detail;
	private String time = "";
	private boolean isFirst = true, isFinish = false;
	/**
	 * Set only before a timer starts: 1 sends the countdown into the second title line, 2 into the
	 * first.
	 */
	private int timeType;
	private MyCount myCount;
	/**
	 * A second, separate inflation of the activity layout, used only as the anchor view for the
	 * popup.
	 */
	private View ll_parent;
	/**
	 * Built once in initData and reused by every popup; each successful load resets which of its
	 * buttons and divider are visible.
	 */
	private View popupView;
	private TextView canEdit, canCancel;
	private View popupLine;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_return_detail);
		activity = this;
	}

	/**
	 * Registering the activity for the left and right clicks routes both title actions into
	 * widgetClick.
	 */
	private void initTitle() {
		titleView.setTitleText("退款申请详情页");
		title_right = (TextView) titleView.findViewById(R.id.titlebar_right_txt);
		titleView.setRightTextClick(this);
		titleView.setLeftClick(this);
	}

	/**
	 * One-line header: only the first title line shows, and both the second block and the footer
	 * are hidden.
	 */
	private void titeShowType1() {
		tv_return_head_title_1.setVisibility(View.VISIBLE);
		view_return_head_title_line.setVisibility(View.GONE);
		tv_return_head_title_2.setVisibility(View.GONE);
		ll_type2.setVisibility(View.GONE);
		return_foot.setVisibility(View.GONE);
	}

	/**
	 * Two-line header: both lines and the divider show, while the second block and the footer stay
	 * hidden.
	 */
	private void titeShowType2() {
		tv_return_head_title_1.setVisibility(View.VISIBLE);
		view_return_head_title_line.setVisibility(View.VISIBLE);
		tv_return_head_title_2.setVisibility(View.VISIBLE);
		ll_type2.setVisibility(View.GONE);
		return_foot.setVisibility(View.GONE);
	}

	/**
	 * Used only for a two-line header with disputeStatus 2; it also shows the second block and the
	 * footer, whose click opens the logistics page.
	 */
	private void titeShowType3() {
		tv_return_head_title_1.setVisibility(View.VISIBLE);
		view_return_head_title_line.setVisibility(View.VISIBLE);
		tv_return_head_title_2.setVisibility(View.VISIBLE);
		ll_type2.setVisibility(View.VISIBLE);
		return_foot.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		disputeNo = getIntent().getStringExtra("disputeNo");
		popupView = LayoutInflater.from(this).inflate(R.layout.return_popupwindow, null);
		canEdit = (TextView)popupView.findViewById(R.id.return_popup_edit);
		canCancel = (TextView)popupView.findViewById(R.id.return_popup_cancel);
		popupLine = popupView.findViewById(R.id.return_popup_line);
		ll_parent = getLayoutInflater().inflate(R.layout.activity_return_detail,null);//加载布局文件
		headView = getLayoutInflater().inflate(R.layout.activity_return_detail_header, null);
		ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(pra);
		// return_foot comes from the activity layout itself, not from the header view.
		return_foot = (LinearLayout) findViewById(R.id.return_foot);
		head_product = (LinearLayout) headView.findViewById(R.id.return_head_product);
		head_detail = (LinearLayout) headView.findViewById(R.id.return_head_detail);
		ll_return_detail = (LinearLayout) headView.findViewById(R.id.ll_return_detail);
		ll_return_detail.setOnClickListener(this);
		head_product.setOnClickListener(this);
		return_foot.setOnClickListener(this);
		// The header widgets must be found before getReturnData runs, because its callback writes
		// into them.
		setReturnProduct(headView);
		setReturnTitle(headView);
		// Type 1 is the first load, so it has no pull-to-refresh animation to end.
		getReturnData(1);

	}

	private void setReturnProduct(View headView) {
		iv_return_head_product_image = (ImageView) headView.findViewById(R.id.iv_return_head_product_image);
		tv_return_head_product_name = (TextView) headView.findViewById(R.id.tv_return_head_product_name);
		tv_return_head_product_name2 = (TextView) headView.findViewById(R.id.tv_return_head_product_name2);

		iv_return_head_product_color = (TextView) headView.findViewById(R.id.iv_return_head_product_color);
		iv_return_head_product_size = (TextView) headView.findViewById(R.id.iv_return_head_product_size);

		tv_return_head_product_num = (TextView) headView.findViewById(R.id.tv_return_head_product_num);
		tv_return_head_product_amount = (TextView) headView.findViewById(R.id.tv_return_head_product_amount);
		tv_return_head_product_type = (TextView) headView.findViewById(R.id.tv_return_head_product_type);
		tv_return_head_product_refundStatus = (TextView) headView.findViewById(R.id.tv_return_head_product_refundStatus);
		tv_return_head_product_refundReason = (TextView) headView.findViewById(R.id.tv_return_head_product_refundReason);
		tv_return_head_product_refundNo = (TextView) headView.findViewById(R.id.tv_return_head_product_refundNo);
	}

	private void setReturnTitle(View headView) {
		tv_return_head_title_adress = (TextView) headView.findViewById(R.id.tv_return_head_title_adress);
		tv_return_head_title_memo = (TextView) headView.findViewById(R.id.tv_return_head_title_memo);

		tv_return_head_title_1 = (TextView) headView.findViewById(R.id.tv_return_head_title_1);
		tv_return_head_title_2 = (TextView) headView.findViewById(R.id.tv_return_head_title_2);
		view_return_head_title_line = headView.findViewById(R.id.view_return_head_title_line);

		ll_type1 = (LinearLayout) headView.findViewById(R.id.return_head_type1);
		ll_type2 = (LinearLayout) headView.findViewById(R.id.return_head_type2);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitle();
		xRecyclerView.addHeaderView(headView);
		// Only pull-to-refresh is used; onLoadMore is left empty.
		xRecyclerView.setLoadingMoreEnabled(false);
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isFinish = false;
				if (NetWorkUtils.isNetworkAvailable(activity)) {
					// On KitKat and older, all child views are removed before reloading.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
						xRecyclerView.removeAllViews();
					}
					getReturnData(2);
				} else {
					xRecyclerView.refreshComplete();
					ToastUtils.showMessage(activity, "请检查网络状态");
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The back arrow also finishes the still-open RefundApplicationActivity instance, if any,
		// so both pages close together.
		case R.id.titlebar_img_back:
			if (RefundApplicationActivity.refundApplicationActivity != null) {
				RefundApplicationActivity.refundApplicationActivity.finish();
			}
			finish();
			break;
		case R.id.return_foot:
			// deliverySupplierLists is set only by a successful load, so a footer click before
			// that does nothing.
			if (deliverySupplierLists != null) {
				Intent intent = new Intent(this, RefundLogisticsActivity.class);
				intent.putExtra("key", deliverySupplierLists);
				intent.putExtra("disputeNo", disputeNo);
				// Request code 0 makes onActivityResult reload the page when the child returns
				// RESULT_OK.
				startActivityForResult(intent,0);
			}
			break;
		case R.id.return_head_product:// 显示上拉箭头
			head_detail.setVisibility(View.VISIBLE);
			head_product.setVisibility(View.GONE);
			break;
		case R.id.ll_return_detail:// 显示商品信息（收货信息标题）
			head_detail.setVisibility(View.GONE);
			head_product.setVisibility(View.VISIBLE);
			break;
		case R.id.titlebar_right_txt://弹出popup
			// A new popup is built on each click, but it wraps the same popupView whose button
			// visibility the last load decided.
			ReturnOpratePopupWindow popup = new ReturnOpratePopupWindow(this, popupView, new OnClickListener() {

				@Override
				public void onClick(int position, View v) {
					switch (v.getId()) {
					case R.id.return_popup_edit:
						if (NetWorkUtils.isNetworkAvailable(activity)) {
							Intent intent2 = new Intent(ReturnDetailActivity.this, RefundApplicationActivity.class);
							intent2.putExtra("disputeNo", disputeNo);
							intent2.putExtra("form", 2);
							startActivityForResult(intent2,0);
						} else {
							ToastUtils.showMessage(activity, "网络异常,请检查网络");
						}
						break;
					case R.id.return_popup_cancel:
						showNoticeDialogCustom();
						break;
					case R.id.btn_addmsg:
						Intent intent = new Intent(ReturnDetailActivity.this, RefundAddMessageActivity.class);
						intent.putExtra("disputeNo", disputeNo);
						startActivityForResult(intent, 0);
						break;
					}
				}
			});
			popup.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three child activities started here use request code 0, so any of them returning
		// RESULT_OK triggers a type 2 reload.
		if(resultCode == RESULT_OK && requestCode ==0){
			getReturnData(2);//刷新页面
		}
	}

	/**
	 * Asks for confirmation before closing the dispute; only OK calls closeOrder, and cancel does
	 * nothing.
	 */
	private void showNoticeDialogCustom() {
		CustomDialogView customDialogView = new CustomDialogView(this);
		customDialogView.setTitle("\n您撤销后,不可再次申请退款，确认撤销吗?\n");
		customDialogView.setOkStr("确定");
		customDialogView.setCancelStr("取消");
		customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {
				closeOrder();
			}

			@Override
			public void cancel(View v) {

			}
		});
		customDialogView.show2();

	}
	/**
	 * Shown when the server refuses the close; OK reloads so the page shows the current state.
	 */
	private void showNoticeDialogCustom2() {
		CustomDialogView customDialogView = new CustomDialogView(this);
		customDialogView.setTitle("\n请求失败,退款申请状态已改变\n");
		customDialogView.setOkStr("确定");
		customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {
				getReturnData(2);
			}

			@Override
			public void cancel(View v) {

			}
		});
		customDialogView.show2();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void closeOrder() {
		ShopManager.getInstance().closeReturnDetail(disputeNo, new HttpPostListener<ReturnCloseInfo>() {

			@Override
			public void onResult(int statusCode, HttpResult<ReturnCloseInfo> result) {
				// A result of true reloads the page and false shows the failure dialog; for any
				// status other than 200 nothing happens.
				if (statusCode == 200) {
					if(result.getData().result){
						getReturnData(2);
					}else{
						showNoticeDialogCustom2();
					}

				}
			}
		});
	}

	/**
	 * type 1 is the first load from initData and type 2 is every later reload. The loading dialog
	 * is shown even when disputeNo is null, in which case no request is made.
	 */
	private void getReturnData(final int type) {
		activity.showCustomDialog(activity.getResources().getString(R.string.loading));
		if (disputeNo != null) {
			ShopManager.getInstance().getReturnDetail(disputeNo, new HttpPostListener<RefundResultInfo>() {

				@Override
				public void onResult(int statusCode, HttpResult<RefundResultInfo> result) {
					// Dismissed for every status, success or not.
					activity.dismissCustomDialog();
					if (statusCode == 200) {
						Log.e("yxxxx", result.getData().refundHeader);
						xRecyclerView.setLayoutManager(new LinearLayoutManager(ReturnDetailActivity.this));
						// The old timer is cancelled before a new one may start, so only one timer
						// ever writes into the title.
						if (myCount != null)
							myCount.cancel();
						RefundResultInfo refundResultInfo = result.getData();
						deliverySupplierLists = refundResultInfo.deliverySupplierList;

						tv_return_head_title_adress.setText("退货地址:" + refundResultInfo.deliveryArea);
						tv_return_head_title_memo.setText("退货说明:" + refundResultInfo.deliveryMemo);
						titleTemp = null;
						titleTemp2 = null;
						// Example: "A\nB {x} C" gives titleTemp ["A", "B {x} C"]. Splitting the
						// second line on braces gives ["B ", "x", " C"]; length 3 starts a
						// countdown with timeType 1. Each tick then shows "B " + " " + time + "
						// C", so the part inside the braces is never displayed.
						titleTemp = refundResultInfo.refundHeader.split("\n");
						if (titleTemp.length > 1) {
							Log.e("ycx", refundResultInfo.disputeStatus + "");
							if (refundResultInfo.disputeStatus == 2) {
								titeShowType3();
							} else {
								titeShowType2();
							}
							tv_return_head_title_1.setText(titleTemp[0]);// 第一部分text

							titleTemp2 = titleTemp[1].split("[{}]");
							// If the second line has braces but seconds is not positive, this
							// branch sets no text on the second title line.
							if (titleTemp2.length > 1) {
								if (refundResultInfo.seconds > 0) {
									timeType = 1;
									// Ticks once every 1000 ms; seconds is turned into the
									// timer's milliseconds.
									myCount = new MyCount(refundResultInfo.seconds * 1000, 1000);
									myCount.start();
								}
							} else {
								tv_return_head_title_2.setText(titleTemp2[0]);// 第二部分text
								titeShowType2();
							}

						} else {
							// Example: "Wait {x} left" splits into ["Wait ", "x", " left"], so the
							// countdown writes into the first title line (timeType 2). A header
							// without braces is shown whole. Either way the one-line layout is
							// used.
							titleTemp = titleTemp[0].split("[{}]");
							if (titleTemp.length > 1) {
								if (refundResultInfo.seconds > 0) {
									timeType = 2;
									// For example, seconds 90 gives a 90000 ms timer ticking each
									// second.
									myCount = new MyCount(refundResultInfo.seconds * 1000, 1000);
									myCount.start();
								}
							} else {
								tv_return_head_title_1.setText(titleTemp[0]);// 第一部分text

							}
							titeShowType1();

						}
						tv_return_head_product_name.setText(refundResultInfo.refundItemName);
						tv_return_head_product_name2.setText(refundResultInfo.refundItemName);
						tv_return_head_product_num.setText(refundResultInfo.refundNum + "件");
						tv_return_head_product_amount.setText(StringUtils.formatPrice(refundResultInfo.refundAmount) + "元");
						tv_return_head_product_type.setText(refundResultInfo.refundType);
						tv_return_head_product_refundStatus.setText(refundResultInfo.refundStatus);
						tv_return_head_product_refundReason.setText(refundResultInfo.refundReason);
						tv_return_head_product_refundNo.setText(refundResultInfo.refundNo);
						itemSku = refundResultInfo.itemSku;
						// Only itemSku is written into the variant field; this method sets no text
						// on the size field.
						iv_return_head_product_color.setText(itemSku);
						//显示popup中的按钮
						if(refundResultInfo.canEdit){
							canEdit.setVisibility(View.VISIBLE);
						}else{
							canEdit.setVisibility(View.GONE);
						}
						if(refundResultInfo.canCancel){
							canCancel.setVisibility(View.VISIBLE);
						}else{
							canCancel.setVisibility(View.GONE);
						}
						// The divider between the two popup buttons shows only when both buttons
						// are visible.
						if(refundResultInfo.canCancel && refundResultInfo.canEdit){
							popupLine.setVisibility(View.VISIBLE);
						}else
							popupLine.setVisibility(View.GONE);
						
						int disputeStatus = refundResultInfo.disputeStatus;
						//状态为10或11时右上角“操作”不显示，其余状态显示
						if (disputeStatus == 11 || disputeStatus == 10) {
							title_right.setVisibility(View.GONE);
						} else {
							title_right.setVisibility(View.VISIBLE);
							// The right-hand text is set again on each load in which it is
							// visible.
							titleView.setRightText("操作");
						}

						if (refundResultInfo.refundItemImageUrl != null) {
							// The image is requested at 85 dp square through ALiYunUtils. RGB_565
							// uses two bytes per pixel instead of four, and the same placeholder
							// covers both loading and error.
							Picasso.with(ReturnDetailActivity.this).load(ALiYunUtils.saleImageUrl(refundResultInfo.refundItemImageUrl, DensityUtils.dip2px(activity, 85.0F),
									DensityUtils.dip2px(activity, 85.0F))).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei)
									.into(iv_return_head_product_image);
						}

						refundLogJsonInfos = result.getData().refundLogJsonInfos;
						// Each load replaces the adapter wholesale rather than updating the old
						// list.
						rdAdapter = new ReturnDetailAdapter(ReturnDetailActivity.this, refundLogJsonInfos);
						xRecyclerView.setAdapter(rdAdapter);
						if (type == 1) {
							isFirst = false;
						}
					}
					// Called for type 2 even when the request fails, so the pull indicator always
					// stops.
					if (type == 2) {
						xRecyclerView.refreshComplete();
					}
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick writes into views after the activity is destroyed.
		if (myCount != null)
			myCount.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the title back arrow, also closing
		// RefundApplicationActivity when it is alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RefundApplicationActivity.refundApplicationActivity != null) {
				RefundApplicationActivity.refundApplicationActivity.finish();
			}
			finish();
			return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An inner class, so it reads and writes the activity's title fields directly. It is started
	 * only from getReturnData.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 90061000 ms gives day 1 (90061000 / 86400000), hour 25 % 24 = 1, min 1501 %
			// 60 = 1, and sec 90061 % 60 = 1.
			long day = millisUntilFinished / (1000 * 60 * 60 * 24);
			long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
			long min = ((millisUntilFinished / (1000 * 60)) % 60);
			long sec = ((millisUntilFinished / 1000) % 60);
			
			// The leading space stays only when day is 0; a positive day count replaces it.
			time = " ";
			if (day > 0) {
				time = day + "天";
			} 
			time = time + hour + "小时";
			time = time + min + "分";
			time = time + sec + "秒 ";
			if (timeType == 1) {
				// The text after the closing brace is appended only when the split produced a
				// third part.
				String title2 = titleTemp2[0] + " " + time + (titleTemp2.length > 2 ? titleTemp2[2] : "");
				tv_return_head_title_2.setText(title2);
			}
			if (timeType == 2) {
				String title2 = titleTemp[0] + " " + time + (titleTemp.length > 2 ? titleTemp[2] : "");
				tv_return_head_title_1.setText(title2);
			}
		}

		@Override
		public void onFinish() {
			if (myCount != null)
				myCount.cancel();
		
			// The final text shows zero hours, minutes and seconds, with no day part, in the same
			// line the ticks used.
			if (timeType == 1) {
				String title2 = titleTemp2[0] + " 0小时0分0秒 " + (titleTemp2.length > 2 ? titleTemp2[2] : "");
				tv_return_head_title_2.setText(title2);
			}
			if (timeType == 2) {
				String title2 = titleTemp[0] + " 0小时0分0秒 " + (titleTemp.length > 2 ? titleTemp[2] : "");
				tv_return_head_title_1.setText(title2);
			}

		}
	}
}
