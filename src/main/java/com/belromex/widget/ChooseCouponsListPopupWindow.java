/*
 * Shows coupons in a full-screen popup and lets the user claim them or pick one. The constructor's
 * type argument chooses the list adapter. With type 1, an inline adapter draws each coupon with a
 * claim button. Pressing it runs initCoupon, which checks login and network, then asks ShopManager
 * to claim the coupon by its batchCode. On success it sets the item's whetherReceive and redraws.
 * Any other type uses CouponsListAdapter, whose callback reports the position and closes the
 * popup. Row clicks and claim presses both go to PopupClick. dismiss plays exit animations first
 * and closes the window only when the backdrop animation ends.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.CouponsListAdapter;
import com.belromex.data.CouponsListInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.TimeUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ChooseCouponsListPopupWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private LinearLayout ll_select, ll_parent;
	private KJActivity activity;
	private ListView list;
	private PopupClick popupClick;
	private KJAdapter<CouponsListInfo> adapter;
	/**
	 * Holds the list passed to the constructor. Setting whetherReceive on its items changes the
	 * caller's own CouponsListInfo objects.
	 */
	private ArrayList<CouponsListInfo> couponCons = new ArrayList<CouponsListInfo>();
	private LinearLayout popup_root;
	private CouponsListAdapter couponsListAdapter;
	private LinearLayout pup_window;
	/**
	 * Optional; when it is set and the user is logged out, a claim is handed to it and no request
	 * is sent.
	 */
	private LoginCallack loginCallack;
	/**
	 * Set to the position of every claim attempt, including attempts diverted to the login
	 * callback, so the caller can read which coupon was pressed.
	 */
	public int currentPosition;


	/**
	 * type 1 gives the claimable coupon list; any other value gives the CouponsListAdapter list,
	 * which closes after a choice.
	 */
	public ChooseCouponsListPopupWindow(KJActivity context, ArrayList<CouponsListInfo> couponCons, PopupClick popupClick, int type) {
		this.activity = context;
		this.couponCons = couponCons;
		this.popupClick = popupClick;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(R.layout.popup_choose_couponslist, null);
		ll_parent = (LinearLayout)contentView.findViewById(R.id.ll_parent);
		ll_parent.setOnClickListener(this);
		popup_root = (LinearLayout)contentView.findViewById(R.id.popup_root);
		pup_window = (LinearLayout)contentView.findViewById(R.id.pup_window);
		list = (ListView) this.contentView.findViewById(R.id.list_l);
		this.setContentView(this.contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		// Outside touches are switched on only after update(); together with the background
		// drawable set next, this lets an outside tap or Back close the popup.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		if (type == 1) {
			adapter = new KJAdapter<CouponsListInfo>(list, couponCons, R.layout.item_coupons_list) {

				@Override
				public void convert(AdapterHolder helper, CouponsListInfo item, boolean isScrolling, final int position) {
					super.convert(helper, item, isScrolling, position);
					helper.setText(R.id.tv_condition, item.name);
					helper.setText(R.id.tv_price, "¥" + item.denomination);

					TextView tv_time = helper.getView(R.id.tv_time);
					TextView tv_receive = helper.getView(R.id.tv_receive);
					TextView tv_condition = helper.getView(R.id.tv_condition);
					// Both epoch values are formatted with the same pattern and joined as "start ~
					// end".
					String start = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.startTime);
					String end = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.endTime);
					tv_time.setText(start + " ~ " + end);

					// An empty value, the literal text "null" or "0" all count as having no
					// minimum spend; for example, "100" shows the minimum-spend label with 100 in
					// it.
					if (TextUtils.isEmpty(item.conditionFullAmount) || item.conditionFullAmount.equals("null")
							|| item.conditionFullAmount.equals("0"))
						tv_condition.setText("无门槛使用");
					else
						tv_condition.setText("满" + item.conditionFullAmount + "可用");
					// The button is enabled and styled red only while the coupon is unclaimed;
					// once claimed it is disabled and greyed.
					if (!item.whetherReceive) {
						tv_receive.setText("领取");
						tv_receive.setEnabled(true);
						tv_receive.setBackground(activity.getResources().getDrawable(R.drawable.shape_red_n));
						tv_receive.setTextColor(activity.getResources().getColor(R.color.red));
					} else {
						tv_receive.setText("已领取");
						tv_receive.setEnabled(false);
						tv_receive.setTextColor(activity.getResources().getColor(R.color.text_9e));
						tv_receive.setBackground(activity.getResources().getDrawable(R.drawable.coupon_shape_degry));
					}
					tv_receive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The claim request is asynchronous, so popupClick is told about the
							// position before the server answers.
							initCoupon(position);
							popupClick.clickResult(position);
						}
					});
				}
			};
			list.setAdapter(adapter);
		} else {
			// Choosing a coupon here reports its position and then runs the animated dismiss.
			couponsListAdapter = new CouponsListAdapter(activity, couponCons, new CouponsListAdapter.OnCouponListener() {
				
				@Override
				public void onClick(int position) {
					popupClick.clickResult(position);
					ChooseCouponsListPopupWindow.this.dismiss();
				}
			});
			list.setAdapter(couponsListAdapter);
		}
		// A row tap reports the position for both adapter types but does not close the popup.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupClick.clickResult(position);
			}
		});
	}

	/**
	 * popup_root only gets the animation attached, so it runs on the next draw, while pup_window
	 * starts at once. Call this after the popup is shown.
	 */
	public void startAnim() {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
		popup_root.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(animation);
	}

	/**
	 * Only the backdrop animation has a listener, so the window closes when that one ends. Posting
	 * through a Handler moves the real dismissal out of the animation callback. Calling dismiss
	 * again restarts both animations.
	 */
	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
		popup_root.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
		pup_window.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						ChooseCouponsListPopupWindow.super.dismiss();

					}
				});
			}

		});
	}

	/**
	 * r is the list position that was clicked or claimed.
	 */
	public interface PopupClick {
		public void clickResult(int r);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the outer layer closes the popup with the exit animation.
		case R.id.ll_parent:
            this.dismiss();
			break;
		default:
			break;
		}
	}

	public interface LoginCallack {
		public void result();
	}

	public void setLoginCallack(LoginCallack loginCallack) {
		this.loginCallack = loginCallack;
	}

	/**
	 * Claims the coupon at position. The list must still hold that index when the response
	 * arrives, because the callback reads it again.
	 */
	private void initCoupon(final int position) {
		this.currentPosition = position;
		// Not logged in: hand over to the login callback when one is set
		if (DataUtil.getLoginStatus() != 1 && loginCallack != null) {
			loginCallack.result();
			return;
		}
		// Reached when logged in, or when logged out with no login callback set.
		if (!NetWorkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showMessage(activity, "网络出错");
			return;
		} else {
			activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			ShopManager.getInstance().shopCoupon(couponCons.get(position).batchCode, new HttpPostListener() {

				@Override
				public void onResult(int statusCode, HttpResult result) {
					// The loading dialog closes before the status is checked, so it closes on
					// every outcome.
					activity.dismissCustomDialog();
					if (statusCode == 200) {
						JSONObject jsonObject = result.getJsonData();
						if (jsonObject.optBoolean("success")) {
							// When "place" is true, the item stays unclaimed but the server's
							// message is still shown.
							if (!jsonObject.optBoolean("place")) {
								couponCons.get(position).whetherReceive = true;
								if (adapter != null)
									adapter.notifyDataSetChanged();
							}
							ToastUtils.showMessage(activity, jsonObject.optString("msg"));
						} else {
							int code = jsonObject.optInt("errorCode");
							// errorCode 100504 is handled like a success: the item is marked
							// claimed and the list redrawn.
							if (code == 100504) {
								couponCons.get(position).whetherReceive = true;
								if (adapter != null)
									adapter.notifyDataSetChanged();
								ToastUtils.showMessage(activity, jsonObject.optString("msg"));
							} else if (code == 100503 || code == 100501) {
								ToastUtils.showMessage(activity, jsonObject.optString("msg"));
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showMessage(activity, "领取失败");
							}

						}
					} else {
						ToastUtils.showMessage(activity, "领取失败");
					}

				}
			});
		}
	}

	/**
	 * Sends the same claim request with the same response handling as initCoupon, but skips the
	 * login check and leaves currentPosition unchanged.
	 */
	public void loginReult(final int position) {
		if (!NetWorkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showMessage(activity, "网络出错");
			return;
		} else {
			activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			ShopManager.getInstance().shopCoupon(couponCons.get(position).batchCode, new HttpPostListener() {

				@Override
				public void onResult(int statusCode, HttpResult result) {
					activity.dismissCustomDialog();
					if (statusCode == 200) {
						JSONObject jsonObject = result.getJsonData();
						if (jsonObject.optBoolean("success")) {
							if (!jsonObject.optBoolean("place")) {
								couponCons.get(position).whetherReceive = true;
								if (adapter != null)
									adapter.notifyDataSetChanged();
							}
							ToastUtils.showMessage(activity, jsonObject.optString("msg"));
						} else {
							int code = jsonObject.optInt("errorCode");
							if (code == 100504) {
								couponCons.get(position).whetherReceive = true;
								if (adapter != null)
									adapter.notifyDataSetChanged();
								ToastUtils.showMessage(activity, jsonObject.optString("msg"));
							} else if (code == 100503 || code == 100501) {
								ToastUtils.showMessage(activity, jsonObject.optString("msg"));

								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showMessage(activity, "领取失败");
							}

						}
					} else {
						ToastUtils.showMessage(activity, "领取失败");
					}

				}
			});
		}
	}

}
