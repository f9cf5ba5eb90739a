/*
 * Shows a payment sheet for already-created orders and takes the user through paying with Alipay
 * or WeChat Pay. initWidget reads the order ids from the host activity's intent and asks the
 * server to prepare payment, which fills the shown amount and the server-side Ids. The pay button
 * then requests payment parameters for the chosen method, and payWidget hands them to the matching
 * SDK. Alipay reports back through its listener, and WeChat through an EventBus event handled in
 * onPayEvent. Both success paths notify the server through getCallBack, rewrite the host intent's
 * isOrderGo/shoppingGo/isShoppingGo extras, and swap in PaySuccessFragment.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.alipay.AliPay;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.CustomDialogView;
import com.belromex.wxapi.wxpay.MD5;
import com.belromex.wxapi.wxpay.WXPay;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class PayFragment extends SupportFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, Serializable {
	@BindView(id = R.id.popup_root)
	private LinearLayout popup_root;
	@BindView(id = R.id.pup_window)
	private LinearLayout pup_window;

	/**
	 * Time of the last click accepted by isFastDoubleClick. It starts at 0, so the first click is
	 * always accepted.
	 */
	private long lastclickTime;
	private Handler handler = new Handler();
	/**
	 * Filled from the payment-parameter response. It is sent as the Alipay order reference and as
	 * the WeChat body.
	 */
	private String orderNos;

	@BindView(click = true, id = R.id.btn_payment)
	private TextView btn_payment;

	@BindView(id = R.id.tv_order_money)
	private TextView order_money;

	@BindView(click = true, id = R.id.bottom_tabbar_rb_1)
	private RadioButton bottom_rb_1;
	@BindView(click = true, id = R.id.bottom_tabbar_rb_2)
	private RadioButton bottom_rb_2;

	@BindView(click = true, id = R.id.layout_tabbar_rb_1)
	private LinearLayout layout_rb_1;
	@BindView(click = true, id = R.id.layout_tabbar_rb_2)
	private LinearLayout layout_rb_2;
	/**
	 * Set true in inflaterView. While it is true, a successful payment-parameter response launches
	 * an SDK through payWidget; otherwise getPayfororder reports success and moves to the success
	 * screen directly.
	 */
	private boolean isCS;
	/**
	 * Ids returned by the prepare request in initWidget. It stays null until that response
	 * arrives, and getPayfororder sends it as is.
	 */
	private String Ids;
	private String createAt;
	private String descriptionAlipay;
	private String descriptionWepay;
	/**
	 * Order total in yuan, taken from the payment-parameter response. A value of 0 makes payWidget
	 * refuse to start either SDK.
	 */
	private double amount;
	private String orderPaymentSn;
	private SecondActivity activity;

	/**
	 * Set true just before the WeChat SDK is started, and reset when the WeChat server callback
	 * answers.
	 */
	public boolean isWXPay = false;
	/**
	 * While false, the back key asks for confirmation. It becomes true once an exit dialog is
	 * confirmed, or through setBack, after which back leaves directly.
	 */
	private boolean isBack = false;
	/**
	 * Becomes true once any payment-parameter response has arrived. payWidget uses it to choose
	 * between an order-changed dialog and a still-loading notice when parameters are missing.
	 */
	private boolean isOnLine = false;
	/**
	 * Guards getCallBack so the server is notified only for a payment this fragment started. It is
	 * set when a payment begins and cleared by the callback response.
	 */
	private boolean isPaying = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is always a SecondActivity, and every later dialog and intent
		// access goes through it.
		activity = (SecondActivity) getActivity();
		isCS = true;
		startAnim();

		return View.inflate(getActivity(), R.layout.popupwindow_pay, null);
	}

	/**
	 * Plays the entrance animations for the sheet and its background; onPause plays the matching
	 * exit animations.
	 */
	public void startAnim() {
		Animation anim1 = AnimationUtils.loadAnimation(activity,
				R.anim.popup_selector_in);
		popup_root.setAnimation(anim1);
		Animation anim2 = AnimationUtils.loadAnimation(activity,
				R.anim.popup_bg_in);
		pup_window.startAnimation(anim2);
	}

	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			// Throttled so a quick double tap cannot stack two exit dialogs.
			if (!isFastDoubleClick()) {
				dialog("退出支付", "确定要退出支付吗");
			}
			break;
		// The row layouts and the radio buttons both toggle the same pair by hand, so exactly one
		// method stays checked.
		case R.id.layout_tabbar_rb_1:
			bottom_rb_1.setChecked(true);
			bottom_rb_2.setChecked(false);
			break;
		case R.id.bottom_tabbar_rb_1:
			bottom_rb_1.setChecked(true);
			bottom_rb_2.setChecked(false);
			break;
		case R.id.layout_tabbar_rb_2:
			bottom_rb_2.setChecked(true);
			bottom_rb_1.setChecked(false);
			break;
		case R.id.bottom_tabbar_rb_2:
			bottom_rb_2.setChecked(true);
			bottom_rb_1.setChecked(false);
			break;
		case R.id.btn_payment:
			if (!bottom_rb_1.isChecked() && !bottom_rb_2.isChecked()) {
				ToastUtils.showMessage(activity, "请选择支付方式");
			} else {
				// The first radio requests type 1 and the second type 3. The two ifs cannot both
				// fire, because the toggles above keep the radios exclusive.
				if (!isFastDoubleClick()) {
					if (bottom_rb_1.isChecked()) {
						getPayfororder(1);
					}

					if (bottom_rb_2.isChecked()) {
						getPayfororder(3);
					}
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Asks the server for payment parameters for the current Ids and method type, with a loading
	 * dialog shown until the answer comes. On "true" it stores the parameters and continues. The
	 * two refresh-order error codes and any other success value end in an exit dialog, and a
	 * non-200 status only shows a failure toast.
	 */
	private void getPayfororder(int type) {
		activity.showCustomDialog(activity.getResources().getString(
				R.string.loading));
		ShopManager.getInstance().getPayfororder(Ids, type,
				new HttpPostListener() {

					@Override
					public void onResult(int statusCode, HttpResult result) {
						// Set before the status check, so even a failed request counts as having
						// answered.
						isOnLine = true;
						activity.dismissCustomDialog();
						if (statusCode == 200) {
							JSONObject object = result.getJsonData();
							if (object.optString("success").equals("true")) {
								descriptionAlipay = object
										.optString("descriptionAlipay");
								descriptionWepay = object
										.optString("descriptionWepay");
								orderNos = object.optString("orderNos");
								amount = object.optDouble("amount");
								orderPaymentSn = object
										.optString("orderPaymentSn");
								if (isCS) {
									payWidget();
								} else {
									isPaying = true;
									if (bottom_rb_1.isChecked()) {
										getCallBack("alipaySuccess");
									} else {
										getCallBack("WXpaySuccess");
									}
									// The same routing appears in the Alipay listener and in
									// onPayEvent. Coming from an order (isOrderGo 1) gives
									// shoppingGo 3; otherwise shoppingGo is 2 when
									// DataUtil.getCommodityId() is 0 and 1 for any other id.
									if (activity.getIntent().getIntExtra(
											"isOrderGo", 0) != 1) {
										if (DataUtil.getCommodityId() == 0) {
											activity.getIntent().putExtra(
													"shoppingGo", 2);
										} else {
											activity.getIntent().putExtra(
													"shoppingGo", 1);
										}
										activity.getIntent().putExtra(
												"isShoppingGo", 0);
									} else {
										activity.getIntent().putExtra(
												"shoppingGo", 3);
										activity.getIntent().putExtra(
												"isOrderGo", 0);
									}
									activity.changeFragment(
											new PaySuccessFragment(), true);
								}

							} else if (object.optString("success").equals(
									"error_refreshorder_checked")) {
								Cusdialog("订单状态", object.optString("msg")
										.toString());

							} else if (object.optString("success").equals(
									"error_refreshorder_repay")) {
								Cusdialog("订单状态", "当前支付流程失效,有新的支付流程发起,是否退出支付?");

							} else {
								Cusdialog("订单状态", "订单状态已发生改变,请至订单页查看?");
							}

						} else {
							ToastUtils.showMessage(activity, "支付失败");
						}
					}
				});

	}

	/**
	 * Starts the SDK for the checked method, but only when orderNos, amount and orderPaymentSn are
	 * all present. Alipay results come back to the inline listener, where only returnCode 1 is
	 * acted on.
	 */
	private void payWidget() {
		isPaying = true;
		if (bottom_rb_1.isChecked()) {
			if (orderNos != null && amount != 0 && orderPaymentSn != null) {
				new AliPay(activity, new AliPay.PayResultListener() {
					@Override
					public void onResult(int returnCode, String TradeNo) {
						switch (returnCode) {
						case 1:
							getCallBack("alipaySuccess");
							if (activity.getIntent().getIntExtra("isOrderGo", 0) != 1) {
								if (DataUtil.getCommodityId() == 0) {
									activity.getIntent().putExtra("shoppingGo",
											2);
								} else {
									activity.getIntent().putExtra("shoppingGo",
											1);
								}
								activity.getIntent()
										.putExtra("isShoppingGo", 0);
							} else {
								activity.getIntent().putExtra("shoppingGo", 3);
								activity.getIntent().putExtra("isOrderGo", 0);
							}
							activity.changeFragment(new PaySuccessFragment(),
									true);
							break;

						}
					}
				}).pay(orderNos, descriptionAlipay, amount + "", orderPaymentSn);
			} else {
				if (isOnLine) {
					Cusdialog("订单状态", "订单状态已发生改变,是否退出?");
				} else {
					customDialog("订单状态", "支付信息正在加载...");
				}
			}
		} else {
			if (orderNos != null && amount != 0 && orderPaymentSn != null) {
				// WeChat needs the app to be installed and new enough for payment; the network is
				// checked next. payDialog's retry calls payWidget again.
				if (!isWxAppInstalledAndSupported()) {
					ToastUtils.showMessage(activity, "您尚未安装微信");
				} else if (!NetWorkUtils.isNetworkAvailable(activity)) {
					payDialog();
				} else {
					// orderPaymentSn is stored through DataUtil before the SDK starts, so code
					// outside this fragment can read it.
					DataUtil.setCartBody(orderPaymentSn);
					DataUtil.setIsCheckAll(true);
					isWXPay = true;

					WXPay.UnifiedOrderArgs unifiedOrderArgs = new WXPay.UnifiedOrderArgs();
					unifiedOrderArgs.appid = "YOUR_WX_APP_ID";
					unifiedOrderArgs.body = orderNos;
					unifiedOrderArgs.mch_id = "YOUR_MCH_ID";
					unifiedOrderArgs.nonce_str = genNonceStr();
					unifiedOrderArgs.notify_url = "http://api.shop.example/trade/order/pay/check/";
					unifiedOrderArgs.out_trade_no = orderPaymentSn;
					unifiedOrderArgs.spbill_create_ip = "127.0.0.1";
					// amount in yuan, total_fee in fen
					unifiedOrderArgs.total_fee = (int) Math.round(amount * 100.0) + "";
					unifiedOrderArgs.trade_type = "APP";
					WXPay wxPay = new WXPay(activity, unifiedOrderArgs,
							new WXPay.OnPayFailListener() {
								@Override
								public void onPreFail(String return_msg) {
									ToastUtils.showMessage(activity, return_msg);
								}

								@Override
								public void onPayFail(String err_code,
										String err_code_des) {
									ToastUtils.showMessage(activity,
											err_code_des);
								}
							});
					wxPay.pay();

				}
			} else {
				if (isOnLine) {
					Cusdialog("订单状态", "订单状态已发生改变,是否退出?");
				} else {
					customDialog("订单状态", "支付信息正在加载...");
				}
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// ids is left null when the extra is present but empty, and the prepare request is still
		// sent.
		String ids = null;
		

		if (activity.getIntent().getStringExtra("purchaseOrderIds") != null) {
			if (activity.getIntent().getStringExtra("purchaseOrderIds")
					.length() > 0) {
				ids = activity.getIntent().getStringExtra("purchaseOrderIds");
				// The extra is blanked after it is read, so a later initWidget on the same intent
				// finds an empty string and keeps ids null.
				activity.getIntent().putExtra("purchaseOrderIds", "");
			}
		} else {
			ToastUtils.showMessage(activity, "未能取到订单号");
			fragmentBack(activity);
			return;
		}

		activity.showCustomDialog(activity.getResources().getString(
				R.string.loading));
		// A successful answer shows the amount rounded to cents and saves createAt and Ids. Error
		// codes, or any message the server returns, end in an exit dialog.
		ShopManager.getInstance().getPrepareforpay(ids, new HttpPostListener() {

			@Override
			public void onResult(int statusCode, HttpResult result) {
				activity.dismissCustomDialog();
				if (statusCode == 200) {
					JSONObject object = result.getJsonData();

					if (object.optString("success").equals("true")) {
						DecimalFormat df = new DecimalFormat("#0.00");// 保留两位小数
						// Rounds to cents and then formats with two decimals. For example, 3.456
						// gives 346 / 100.0 = 3.46, shown as "3.46", and 5 is shown as "5.00".
						order_money
								.setText(df.format(Math.round(object
										.optDouble("amount") * 100.0) / 100.0));
						createAt = object.optString("createAt");
						Ids = object.optString("ids");
					} else if (object.optString("success").equals(
							"error_refreshorder_checked")) {
						Cusdialog("订单状态", object.optString("msg").toString());

					} else if (object.optString("success").equals(
							"error_refreshorder_repay")) {
						Cusdialog("订单状态", "当前支付流程失效,有新的支付流程发起,是否退出支付?");

					} else if (!TextUtils.isEmpty(object.optString("msg"))) {
						Cusdialog("订单状态", object.optString("msg").toString());
					} else {
						Cusdialog("订单状态", "订单状态已发生改变,是否退出支付?");
					}

				}
			}
		});

		// The first method is selected by default, so the pay button always has a method until the
		// user switches.
		bottom_rb_1.setChecked(true);
		bottom_rb_2.setChecked(false);

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Builds the WeChat nonce as the MD5 digest of a random integer from 0 to 9999 written in
	 * decimal.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Back key handling. It is not an override, so it runs only when the host forwards key events.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isBack) {
				if (!isFastDoubleClick()) {
					dialog("退出支付", "确定要退出支付吗");
				}
			} else {
				fragmentBack(activity);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Information-only dialog whose buttons do nothing.
	 */
	public void customDialog(String s, String string) {
		CustomDialogView dialog = new CustomDialogView(activity);
		dialog.setTitle(s);
		dialog.setMessgae(string);
		dialog.setOkStr("确定");
		dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {

			}

			@Override
			public void cancel(View v) {

			}

		});
		dialog.showDialogCustom();
	}

	/**
	 * Network-error dialog; its retry button runs payWidget again with the stored parameters.
	 */
	public void payDialog() {
		CustomDialogView dialog = new CustomDialogView(activity);
		dialog.setTitle("网络异常");
		dialog.setMessgae("网络不给力,请稍后再试");
		dialog.setOkStr("重试");
		dialog.setCancelStr("取消");
		dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {
				payWidget();
			}

			@Override
			public void cancel(View v) {

			}
		});
		dialog.show(false);
	}

	/**
	 * Exit confirmation. On OK it puts the shoppingGo routing value into a new Bundle, clears
	 * isOrderGo and isShoppingGo on the current intent, marks isBack, and opens SecondActivity
	 * with type 6.
	 */
	public void dialog(String s, String string) {
		CustomDialogView dialog = new CustomDialogView(activity);
		dialog.setTitle(s);
		dialog.setMessgae(string);
		dialog.setOkStr("确定");
		dialog.setCancelStr("取消");
		dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {
				Bundle bundle = new Bundle();
				if (activity.getIntent().getIntExtra("isOrderGo", 0) == 1) {
					bundle.putInt("shoppingGo", 3);
					activity.getIntent().putExtra("isOrderGo", 0);
					activity.getIntent().putExtra("isShoppingGo", 0);
				} else {
					if (DataUtil.getCommodityId() == 0) {
						bundle.putInt("shoppingGo", 2);
					} else {
						bundle.putInt("shoppingGo", 1);
					}
					activity.getIntent().putExtra("isOrderGo", 0);
					activity.getIntent().putExtra("isShoppingGo", 0);
				}
				isBack = true;
				bundle.putInt("type", 6);
				activity.showActivity(activity, SecondActivity.class, bundle);

			}

			@Override
			public void cancel(View v) {

			}
		});
		dialog.show(false);
	}

	/**
	 * Same OK behaviour as dialog, but without a cancel button, so the order-state messages can
	 * only lead out of the payment sheet.
	 */
	public void Cusdialog(String s, String string) {
		CustomDialogView dialog = new CustomDialogView(activity);
		dialog.setTitle(s);
		dialog.setMessgae(string);
		dialog.setOkStr("确定");
		dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v) {
				Bundle bundle = new Bundle();
				if (activity.getIntent().getIntExtra("isOrderGo", 0) == 1) {
					bundle.putInt("shoppingGo", 3);
					activity.getIntent().putExtra("isOrderGo", 0);
					activity.getIntent().putExtra("isShoppingGo", 0);
				} else {
					if (DataUtil.getCommodityId() == 0) {
						bundle.putInt("shoppingGo", 2);
					} else {
						bundle.putInt("shoppingGo", 1);
					}
					activity.getIntent().putExtra("isOrderGo", 0);
					activity.getIntent().putExtra("isShoppingGo", 0);
				}
				isBack = true;
				bundle.putInt("type", 6);
				activity.showActivity(activity, SecondActivity.class, bundle);
			}

			@Override
			public void cancel(View v) {

			}
		});
		dialog.showDialogCustom();
	}

	/**
	 * Countdown whose finish shows an order-expired dialog; onFinish skips it once the activity is
	 * destroyed.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (!activity.isDestroyed()) {
				activity.runOnUiThread(new Runnable() {
					public void run() {

						Cusdialog("订单状态", "您的订单已过期,请重新下单");
					}
				});
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps onPayEvent receiving WeChat
		// results for the whole fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onPause() {
		super.onPause();

		Animation anim1 = AnimationUtils.loadAnimation(activity,
				R.anim.popup_selector_out);
		popup_root.startAnimation(anim1);
		Animation anim2 = AnimationUtils.loadAnimation(activity,
				R.anim.popup_bg_out);
		pup_window.startAnimation(anim2);

	}

	/**
	 * Receives the WeChat SDK result on the main thread. pages -2 shows a failure toast and 0
	 * means success; other values are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onPayEvent(MyCollectionEvent event) {
		if (event.getEventType().equals("WXPay")) {
			switch (event.getPages()) {
			case -2:
				ToastUtils.showMessage(activity, "支付失败,请重新选择其他支付方式");
				break;
			case 0:
				if (isPaying) {
					getCallBack("WXpaySuccess");
				}
				// Navigation happens whether or not isPaying is set; only the server notification
				// depends on it.
				if (activity.getIntent().getIntExtra("isOrderGo", 0) != 1) {
					if (DataUtil.getCommodityId() == 0) {
						activity.getIntent().putExtra("shoppingGo", 2);
					} else {
						activity.getIntent().putExtra("shoppingGo", 1);
					}
					activity.getIntent().putExtra("isShoppingGo", 0);
				} else {
					activity.getIntent().putExtra("shoppingGo", 3);
					activity.getIntent().putExtra("isOrderGo", 0);
				}
				activity.changeFragment(new PaySuccessFragment(), true);
				break;
			}
		}

	}

	/**
	 * Tells the server a payment succeeded, keyed by orderPaymentSn. Only the WeChat request shows
	 * a loading dialog. Both responses clear isPaying, so a second success signal after that
	 * response sends nothing. The request runs asynchronously, so callers navigate before it
	 * answers.
	 */
	private void getCallBack(String string) {
		if (string.equals("WXpaySuccess") && isPaying) {
			activity.showCustomDialog(activity.getResources().getString(
					R.string.loading));
			ShopManager.getInstance().wechatPayCallBack(orderPaymentSn,
					new HttpPostListener() {

						@Override
						public void onResult(int statusCode, HttpResult result) {
							activity.dismissCustomDialog();
							Log.e("Pay", "+++++++++++++++++++");
							isWXPay = false;
							isPaying = false;
							if (statusCode == 200) {
								JSONObject object = result.getJsonData();
								if (object.optString("success").equals("true")) {

								} else {
									if (object.optString("msg") != null) {

									}
								}

							}
						}
					});
		} else if (string.equals("alipaySuccess") && isPaying) {
			ShopManager.getInstance().payCallBack(orderPaymentSn,
					new HttpPostListener() {

						@Override
						public void onResult(int statusCode, HttpResult result) {
							isPaying = false;
							Log.e("Pay", "+++++++++++++++++++");
							if (statusCode == 200) {
								JSONObject object = result.getJsonData();
								if (object.optString("success").equals("true")) {

								} else {
									if (object.optString("msg") != null) {

									}
								}

							}
						}
					});
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Treats a click within 500 ms of the last accepted one as a double click. For example, a
	 * click at 1000 is accepted, 1300 is rejected (gap 300), and 1600 is accepted (gap 600 from
	 * 1000). A zero or negative gap is accepted and resets the time.
	 */
	private boolean isFastDoubleClick() {
		final long timediff = 500;
		long time = System.currentTimeMillis();
		long timeD = time - lastclickTime;
		if (0 < timeD && timeD < timediff) {
			return true;
		}
		lastclickTime = time;
		return false;
	}

	/**
	 * Registers the app id with a fresh WeChat API instance, then requires WeChat to be installed
	 * and to report a supported API level of at least PAY_SUPPORTED_SDK_INT.
	 */
	private boolean isWxAppInstalledAndSupported() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp("YOUR_WX_APP_ID");

		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

		return sIsWXAppInstalledAndSupported;
	}

}
