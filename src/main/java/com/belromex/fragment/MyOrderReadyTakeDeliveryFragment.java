/*
 * Shows a pull-to-refresh list of orders that the server returns for order_status "3", with a
 * footer that pages in more as the user scrolls. The first page is always asked for with an empty
 * order_id, and its list replaces mData. Each next page passes the orderId of the last row in
 * mData as order_id, and the new rows are appended. The first page is reloaded from several
 * places: initWidget, setRefresh, pull-down, onResume after a receipt confirmation, the adapter's
 * refresh callback, and the confirm dialog. All of these share mData, isLoading and the footer
 * views. listView is assigned in initData, and initWidget and every reload use it.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ConfirmOrderActivity;
import com.belromex.activity.PackageLogisticsDetailActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyOrderAdapter;
import com.belromex.data.ResultDate;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.testData.MyOrderItem;
import com.belromex.testData.MyOrderListInfo;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.PayPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 我的订单-待收货订单
 */
public class MyOrderReadyTakeDeliveryFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, Serializable {
	/**
	 * Root layout is set INVISIBLE in initWidget and made VISIBLE only when the first refreshHttp
	 * response arrives, so the list does not show until the first response comes back.
	 */
	@BindView(id = R.id.lly_root)
	private LinearLayout lly_root;

	/**
	 * Assigned in inflaterView by casting getActivity(), so the fragment only works inside a
	 * SecondActivity. It is used for dialogs, strings and starting activities.
	 */
	private SecondActivity activity;

	@BindView(id = R.id.list, click = false)
	private PullToRefreshListView pullToRefreshListView;
	private MyOrderAdapter myOrderAdapter;
	/**
	 * Holds the current rows. initHttpData replaces it with the server's list object, and
	 * load-more appends to it. Its last element's orderId is the paging cursor.
	 */
	private ArrayList<MyOrderItem> mData = new ArrayList<MyOrderItem>();

	/**
	 * Set in initData from pullToRefreshListView.getRefreshableView(). initWidget, initFooview and
	 * the scroll listener dereference it.
	 */
	private ListView listView;
	private MyOrderListInfo myOrderListInfo;

	/**
	 * Lets only one next-page request run at a time. It is cleared when that request answers, and
	 * also by initFooview whenever the first page is reloaded.
	 */
	private boolean isLoading = false;

	/**
	 * setRefresh sets this to true only when the views are ready. initWidget clears it just before
	 * its own check, so that check always loads.
	 */
	private boolean isRefreshCompelect = false;


	/**
	 * Callable from outside before the views exist. In that case nothing is fetched, because
	 * initWidget loads the first page itself once it finishes.
	 */
	public void setRefresh() {
		isRefreshCompelect = false;
		if (initViewFinish) {
			isRefreshCompelect = true;
			refreshHttp();
		}
	}

	private boolean initViewFinish = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only after a "confirm receipt" tap has opened ConfirmOrderActivity. The flag is
		// cleared so that ordinary resumes do not fetch again.
		if (isConfirmResult)
			refreshHttp();
		isConfirmResult = false;
	}

	/**
	 * Loads the first page: the footer is reset to loading, a blocking dialog is shown, and the
	 * result replaces mData.
	 */
	private void refreshHttp() {
		initFooview();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", "");
		map.put("order_status", "3");
		activity.showCustomDialog(activity.getResources().getString(R.string.loading));
		ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {

			@Override
			public void onResult(int statusCode, HttpResult<MyOrderListInfo> httpResult) {
				// Called whether or not a pull gesture started this load, so a pull-down indicator
				// never stays stuck.
				pullToRefreshListView.onRefreshComplete();
				activity.dismissCustomDialog();

				lly_root.setVisibility(View.VISIBLE);

				if (statusCode == 200 && httpResult.getData().success) {
					myOrderListInfo = httpResult.getData();
					// A returned list shorter than pageSize switches the footer to "all loaded"
					// and hides the spinner.
					if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
						message.setText(activity.getResources().getText(R.string.loading_all));
						progressbar.setVisibility(View.GONE);
					}
					// Runs after the footer check above, so a short first page both replaces the
					// rows and leaves the footer in the "all loaded" state.
					initHttpData(httpResult.getData());
				} else {
					ToastUtils.showMessage(activity, httpResult.getMsg());
				}
			}
		});
	}

	@BindView(id = R.id.iv_prompt)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = (SecondActivity) getActivity();
		return View.inflate(getActivity(), R.layout.fragment_my_order_all, null);
	}


	/**
	 * Footer views are created in initWidget. The text switches between foot_loading with the
	 * spinner, loading_all without it, and loading_fail without it.
	 */
	private TextView message;
	private ProgressBar progressbar;
	private View loading_foot;

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		lly_root.setVisibility(View.INVISIBLE);

		pullToRefreshListView.setOnRefreshListener(this);
		// Only pull-from-start is enabled. Paging is done by the scroll listener below, not by
		// pull-up, so onPullUpToRefresh stays empty.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		loading_foot = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
		message = (TextView) loading_foot.findViewById(R.id.message);
		progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);

		// The bottom test below compares against getCount() - 1, which counts footer rows.
		// Reaching the bottom therefore means the footer row is on screen.
		listView.addFooterView(loading_foot);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

						// Stops repeated idle events at the bottom from starting several page
						// requests for the same cursor.
						if (!isLoading) {
							isLoading = true;
							progressbar.setVisibility(View.VISIBLE);
							message.setText(activity.getResources().getText(R.string.foot_loading));

							HashMap<String, String> params = new HashMap<String, String>();
							// With no rows, order_id is left out instead of being sent empty. This
							// is how it differs from the first-page requests.
							if (mData != null && mData.size() > 0) {
								params.put("order_id", mData.get(mData.size() - 1).orderId + "");
							}
							params.put("order_status", "3");
							ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
								@Override
								public void onResult(int statusCode, HttpResult<MyOrderListInfo> httpResult) {
									// Cleared before the result is checked, so after a failure the
									// next idle stop at the bottom tries the same cursor again.
									isLoading = false;
									if (statusCode == 200 && httpResult.getData().success) {
										myOrderListInfo = httpResult.getData();
										// Here the end is found only by an empty page, not by
										// pageSize. For example, with pageSize 10, pages of 10 and
										// then 3 rows are appended and the spinner stays; the next
										// scroll asks again, gets 0 rows, and shows loading_all.
										if (httpResult.getData().orderList.size() == 0) {
											message.setText(activity.getResources().getText(R.string.loading_all));
											progressbar.setVisibility(View.GONE);
										} else {
											mData.addAll(httpResult.getData().orderList);
											myOrderAdapter.refresh(mData);
										}
									} else {
										// Failure shows loading_fail. Because isLoading is already
										// false, scrolling to the bottom again retries.
										progressbar.setVisibility(View.GONE);
										message.setText(activity.getResources().getText(R.string.loading_fail));
									}
								}

							});
						}
					}
					if (listView.getFirstVisiblePosition() == 0) {

					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		isRefreshCompelect = false;
		// From here on, setRefresh reloads immediately instead of doing nothing.
		initViewFinish = true;
		// These views are new and not loaded yet, so the flag is cleared above and the list loads here.
		if (!isRefreshCompelect)
			refreshHttp();
	}

	/**
	 * Removing before adding keeps exactly one copy of the footer and puts it back if it had been
	 * removed. Clearing isLoading lets paging start again even if an older page request has not
	 * answered yet.
	 */
	private void initFooview() {
		isLoading = false;
		listView.removeFooterView(loading_foot);
		listView.addFooterView(loading_foot);
		progressbar.setVisibility(View.VISIBLE);
		message.setText(activity.getResources().getText(R.string.foot_loading));
	}

	/**
	 * mData now points to the server's list, so later appends from load-more go into that object.
	 * The list is scrolled back to the top only when there is at least one row.
	 */
	private void initHttpData(MyOrderListInfo myOrderListInfo) {
		mData = myOrderListInfo.orderList;
		myOrderAdapter.refresh(mData);
		if (mData != null && mData.size() > 0)
			listView.setSelection(0);
	}

	/**
	 * 确认订单返回后， 需要刷新数据
	 */
	private boolean isConfirmResult = false;

	@Override
	protected void initData() {
		super.initData();
		tv_prompt.setText("您还没有待收货订单");
		iv_prompt.setImageResource(R.mipmap.empty_my_order);

		// Shows the "no orders" prompt set above whenever the adapter has no rows.
		pullToRefreshListView.setEmptyView(layout_empty);

		// Must run before initWidget and every request callback, since they all use listView.
		listView = pullToRefreshListView.getRefreshableView();
		// Row buttons report the row position and the clicked view. The position indexes mData, so
		// it must match the adapter's current data.
		myOrderAdapter = new MyOrderAdapter(listView, mData, R.layout.item_my_order, activity, new OnClickListener() {

			@Override
			public void onClick(int position, View v) {
				switch (v.getId()) {
				// Needs setPayPopupWindow to have been called first. It marks the host's intent
				// with isOrderGo = 1 and passes the row's orderId to the popup.
				case R.id.tv_pay_money:/** 去付款 **/
					new PayFragment();
					activity.getIntent().putExtra("isOrderGo", 1);
					payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					payPopupWindow.getPurchaseOrderIds(mData.get(position).orderId + "");
					payPopupWindow.startAnim();
					break;
				case R.id.tv_see_logistics:/** 查看物流 **/
					Intent intent = new Intent(activity,PackageLogisticsDetailActivity.class);
					intent.putExtra("serialNumber",mData.get(position).serialNumber);
					activity.startActivity(intent);
					break;
				case R.id.tv_confirm_receipt:/** 确认收货 **/
					// Set before starting ConfirmOrderActivity so that onResume reloads the list
					// when the user comes back.
					isConfirmResult = true;
					Intent intentC = new Intent(activity,ConfirmOrderActivity.class);
					intentC.putExtra("serialNumber",mData.get(position).serialNumber);
					activity.startActivity(intentC);
					break;
				}
			}
		});
		// Lets the adapter ask for a full first-page reload through refreshHttp.
		myOrderAdapter.setRefreshCallBack(new MyOrderAdapter.RefreshCallBack() {
			@Override
			public void result() {
				refreshHttp();
			}
		});
		pullToRefreshListView.setAdapter(myOrderAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initFooview();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", "");
		map.put("order_status", "3");

		activity.showCustomDialog(activity.getResources().getString(R.string.loading));

		ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
			@Override
			public void onResult(int statusCode, HttpResult<MyOrderListInfo> httpResult) {

				activity.dismissCustomDialog();
				pullToRefreshListView.onRefreshComplete();
				if (statusCode == 200 && httpResult.getData().success) {
					myOrderListInfo = httpResult.getData();
					if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
						message.setText(activity.getResources().getText(R.string.loading_all));
						progressbar.setVisibility(View.GONE);
					}
					initHttpData(httpResult.getData());
				} else {
					ToastUtils.showMessage(activity, httpResult.getMsg());
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Asks the user to confirm receipt of orderId. When the user taps OK, the order is confirmed
	 * with the server and the first page is reloaded.
	 */
	private void showNoticeDialogCustom(final String orderId, String message) {

		CustomDialogView customDialogView = new CustomDialogView(activity);
		customDialogView.setTitle("确认收货");
		customDialogView.setMessgae(message);
		customDialogView.setOkStr("确定");
		customDialogView.setCancelStr("取消");

		customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View btnOk) {
				activity.showCustomDialog(activity.getResources().getString(R.string.loading));
				UserManager.getInstance().confirmOrder(orderId + "", new HttpPostListener<ResultDate>() {
					@Override
					public void onResult(int statusCode, HttpResult<ResultDate> httpResult) {
						activity.dismissCustomDialog();
						// On success, shows a toast and reloads. If the server refuses and sends a
						// message, that message is shown and the list is reloaded. If it refuses
						// with an empty message, nothing else happens.
						if (statusCode == 200) {
							if (httpResult.getData().success) {
								ToastUtils.showMessage(activity, "确认收货成功");
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("order_id", "");
								map.put("order_status", "3");
								activity.showCustomDialog(activity.getResources().getString(R.string.loading));
								// This reload does not reset the footer or check pageSize the way
								// refreshHttp does. It only replaces the rows.
								ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
									@Override
									public void onResult(int statusCode, HttpResult<MyOrderListInfo> httpResult) {
										activity.dismissCustomDialog();
										pullToRefreshListView.onRefreshComplete();
										if (statusCode == 200 && httpResult.getData().success) {
											myOrderListInfo = httpResult.getData();
											initHttpData(httpResult.getData());
										} else {
											ToastUtils.showMessage(activity, httpResult.getMsg());
										}
									}
								});
							} else {
								if (!TextUtils.isEmpty(httpResult.getData().msg)) {
									ToastUtils.showMessage(activity, httpResult.getData().msg + "");
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("order_id", "");
									map.put("order_status", "3");
									activity.showCustomDialog(activity.getResources().getString(R.string.loading));
									ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
										@Override
										public void onResult(int statusCode, HttpResult<MyOrderListInfo> httpResult) {
											activity.dismissCustomDialog();
											pullToRefreshListView.onRefreshComplete();
											if (statusCode == 200 && httpResult.getData().success) {
												myOrderListInfo = httpResult.getData();
												initHttpData(httpResult.getData());
											} else {
												ToastUtils.showMessage(activity, httpResult.getMsg());
											}
										}
									});
								}
							}
						} else {
							ToastUtils.showMessage(activity, httpResult.getMsg());
						}
					}
				});
			}

			@Override
			public void cancel(View btnCancel) {

			}
		});
		customDialogView.show(false);
	}




	/**
	 * Provided from outside by setPayPopupWindow and used only by the pay button on each row.
	 */
	private PayPopupWindow payPopupWindow;

	public void setPayPopupWindow(PayPopupWindow popupWindow) {
		payPopupWindow = popupWindow;
	}
}
