/*
 * Shows one brand special sale as a two-column item grid with a banner header, a countdown and a
 * paging footer. initWidget picks the sale id from the launching intent and calls getBrandList,
 * which fetches page 0 through ShopManager, sets the title, starts a MyCount timer, loads the
 * banner and builds a new BrandSaleAdapter over the shared list. Reaching the end of the grid
 * calls getMoreNextData, which asks for the next page and appends to that same list, so the
 * adapter must already exist by then. currentIndex and islast carry paging state between the two
 * loaders, and each full load resets them.
 */
package com.belromex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.BrandSaleAdapter;
import com.belromex.bean.BrandSpecialItemListInfo;
import com.belromex.bean.BrandSpecialSaleInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.ALiYunUtils;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Date;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 品牌尖货自定义界面
 * 
 * 
 */
public class BrandSaleActivity extends SwipeBackActivity {
	@BindView(id = R.id.brand_sale_xrecyclerview)
	private XRecyclerView xRecyclerView;
	private TitleView tv_title_brand;
	private BrandSaleAdapter adapter;
	private ImageView iv_head;
	/**
	 * The day, hour, minute and second views live in the header and are written only by MyCount;
	 * foot_text and foot_progress belong to the footer row.
	 */
	private TextView foot_text, tv_time_day, tv_time_hour, tv_time_min, tv_time_sec, tv_head_left;
	private ProgressBar foot_progress;
	@BindView(id = R.id.layout_empty, click = false)
	private LinearLayout layout_empty;
	@BindView(id = R.id.iv_empty_prompt, click = false)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_empty_prompt)
	private TextView tv_prompt;
	@BindView(id = R.id.tv_reload, click = true)
	private TextView tv_refresh;
	/**
	 * The one running countdown; each full load cancels it before replacing it, and onDestroy
	 * cancels it.
	 */
	private MyCount myCount;
	/**
	 * Shared by the adapter and the item click handler, so clicks index into whatever the last
	 * load left here.
	 */
	private ArrayList<BrandSpecialItemListInfo> list;
	private String groupIdNext;
	private String groupId;
	private String mainGroupId;
	private String id;

	/**
	 * Page index sent as a string: 0 for the first load, then one higher for each load-more call.
	 */
	private long currentIndex = 0;// 加载页数
	/**
	 * Page size, sent as the string "10".
	 */
	private long curretPageSize = 10;// 加载一页的数据
	/**
	 * Set once the first load counts as the last page; getMoreNextData then sends no request.
	 */
	private boolean islast = false;

	@Override
	public void setRootView() {

		setContentView(R.layout.activity_brand_sale);
	}

	@Override
	public void initData() {
		super.initData();
		initTitle();
		// The empty layout stays hidden until a load fails, the network is down or the sale has no
		// items.
		layout_empty.setVisibility(View.GONE);
		iv_prompt.setImageResource(R.mipmap.empty_order_icon);
	}

	private void initTitle() {
		tv_title_brand = (TitleView) findViewById(R.id.titlt_brand_sale);
		tv_title_brand.setTitleTextColor(getResources().getColor(R.color.text_333));
		tv_title_brand.setTitlebarBackground(getResources().getColor(R.color.white));
		tv_title_brand.setLeftClick(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Inflated with no parent; addHeaderView adds it to the grid below.
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_brand_sale_head, null);
		iv_head = (ImageView) headView.findViewById(R.id.iv_brand_sale_head);
		tv_head_left = (TextView) headView.findViewById(R.id.tv_head_left);
		View footView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout, null);
		foot_progress = (ProgressBar) footView.findViewById(R.id.progressbar);
		foot_text = (TextView) footView.findViewById(R.id.message);
		// The footer is also inflated with no parent, so its XML layout params are dropped; it
		// needs full width set here.
		ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		footView.setLayoutParams(pra);
		tv_time_day = (TextView) headView.findViewById(R.id.tv_time_day);
		tv_time_hour = (TextView) headView.findViewById(R.id.tv_time_hour);
		tv_time_min = (TextView) headView.findViewById(R.id.tv_time_min);
		tv_time_sec = (TextView) headView.findViewById(R.id.tv_time_sec);
		list = new ArrayList<BrandSpecialItemListInfo>();
		// Pull refresh is off, which is why onRefresh below does nothing.
		xRecyclerView.setPullRefreshEnabled(false);
		xRecyclerView.addHeaderView(headView);
		xRecyclerView.addFootView(footView);
		xRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Uses the id field chosen below, not a fresh read of the intent.
				getMoreNextData(id);
			}
		});
		groupIdNext = getIntent().getStringExtra("groupIdNext");
		groupId = getIntent().getStringExtra("groupId");
		mainGroupId = getIntent().getStringExtra("itemId");
		if (NetWorkUtils.isNetworkAvailable(this)) {
			tv_refresh.setVisibility(View.GONE);
			// Priority is groupId, then groupIdNext, then the itemId extra; if none is present, id
			// stays null and is still passed to the request.
			if (groupId != null) {
				id = groupId;
			} else if (groupIdNext != null) {
				id = groupIdNext;
			}  else if (mainGroupId != null) {
				id = mainGroupId;
			}
			getBrandList(id);
		} else {
			// Offline, no request is made; the empty layout shows the network prompt with the
			// reload button.
			tv_refresh.setVisibility(View.VISIBLE);
			tv_prompt.setText(getResources().getString(R.string.network_loading_fail));
			layout_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.tv_reload:
			// 刷新重新加载数据
			if (NetWorkUtils.isNetworkAvailable(this)) {
				tv_refresh.setVisibility(View.GONE);
				// On reload, the id is chosen in the same order as on the first load.
				if (groupId != null) {
					id = groupId;
				} else if (groupIdNext != null) {
					id = groupIdNext;
				} else if (mainGroupId != null) {
					id = mainGroupId;
				}
				getBrandList(id);
			} else {
				tv_refresh.setVisibility(View.VISIBLE);
				tv_prompt.setText(getResources().getString(R.string.network_loading_fail));
				layout_empty.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its ticks no longer write to this activity's views.
		if (myCount != null) {
			myCount.cancel();
		}
	}

	/**
	 * 加载更多数据
	 * 
	 */
	private void getMoreNextData(String id) {
		// Incremented before the islast check, so the first load-more after page 0 requests page
		// 1.
		currentIndex++;
		if (!islast) {
			ShopManager.getInstance().getYphSpecialList(id, currentIndex + "", curretPageSize + "",
					new HttpPostListener<BrandSpecialSaleInfo>() {

						@Override
						public void onResult(int statusCode, HttpResult<BrandSpecialSaleInfo> result) {
							BrandSpecialSaleInfo brandSpecialSaleInfo;
							// A non-200 status or a null item list only ends the loading state;
							// items already shown stay.
							if (statusCode == 200) {
								brandSpecialSaleInfo = result.getData();
								if (brandSpecialSaleInfo.brandSpecialItemListInfos != null) {
									// On the last page the new items are appended and the footer
									// switches to the no-more text instead of calling
									// loadMoreComplete.
									if (brandSpecialSaleInfo.brandPageInfo.isLastPage) {
										if (brandSpecialSaleInfo.brandSpecialItemListInfos.size() > 0) {
											list.addAll(brandSpecialSaleInfo.brandSpecialItemListInfos);
											adapter.notifyDataSetChanged();
										}
										foot_progress.setVisibility(View.GONE);
										foot_text.setText("没有更多了");
									} else {
										list.addAll(brandSpecialSaleInfo.brandSpecialItemListInfos);
										adapter.notifyDataSetChanged();
										xRecyclerView.loadMoreComplete();
									}
								} else {
									xRecyclerView.loadMoreComplete();
								}
							} else {
								xRecyclerView.loadMoreComplete();
							}
						}
					});
		}
	}

	/**
	 * 品牌商品列表
	 * 
	 * @param id
	 */
	private void getBrandList(String id) {
		// A full load restarts paging at page 0 and clears the last-page flag.
		currentIndex = 0;
		islast = false;
		showCustomDialog(getResources().getString(R.string.loading));
		ShopManager.getInstance().getYphSpecialList(id, currentIndex + "", curretPageSize + "",
				new HttpPostListener<BrandSpecialSaleInfo>() {

					@Override
					public void onResult(int statusCode, HttpResult<BrandSpecialSaleInfo> result) {
						BrandSpecialSaleInfo brandSpecialSaleInfo;
						// The loading dialog is dismissed before the status is checked, so it
						// closes on failure too.
						dismissCustomDialog();
						if (statusCode == 200) {
							layout_empty.setVisibility(View.GONE);
							brandSpecialSaleInfo = result.getData();
							if (brandSpecialSaleInfo != null) {
								// No items: the prompt says the sale is offline when groupIdNext
								// was given, otherwise that it is sold out.
								if (brandSpecialSaleInfo.brandSpecialItemListInfos.size() == 0) {
									layout_empty.setVisibility(View.VISIBLE);
									tv_prompt.setVisibility(View.VISIBLE);
									tv_refresh.setVisibility(View.GONE);
									if (groupIdNext != null) {
										tv_prompt.setText("本专场已下线");
									} else {
										tv_prompt.setText("本专场已抢完");
									}
								}
								// Fewer than 4 items also counts as the end; for example, a first
								// page of 3 items sets islast even if isLastPage is false.
								if (brandSpecialSaleInfo.brandPageInfo.isLastPage
										|| brandSpecialSaleInfo.brandSpecialItemListInfos.size() < 4) {
									islast = true;
									foot_progress.setVisibility(View.GONE);
									foot_text.setText("没有更多了");
								}
								if (brandSpecialSaleInfo != null) {
									tv_title_brand.setTitleText(brandSpecialSaleInfo.promotionSpecialListInfo.name);
									// 时间处理开始时间>现在时间下截止日期是开始日期，否则是结束时间
									long cha = (brandSpecialSaleInfo.currStartTime - brandSpecialSaleInfo.nowTime);
									// Cancelling first keeps two timers from writing the same
									// header views after a reload.
									if (myCount != null) {
										myCount.cancel();
									}
									if (cha > 0) {
										myCount = new MyCount(cha, 1000);
										tv_head_left.setText("距离开始还有");
									} else {
										long chaEnd = (brandSpecialSaleInfo.currEndTime
												- brandSpecialSaleInfo.nowTime);
										Log.e("yyy",""+chaEnd);
										tv_head_left.setText("距离结束还剩");
										myCount = new MyCount(chaEnd, 1000);
									}
									myCount.start();
									// The banner is requested as a square of screen width, then
									// resized in onLoadingComplete.
									if (brandSpecialSaleInfo.promotionSpecialListInfo.bannerApp != null) {
										int w = DensityUtils.getScreenW(BrandSaleActivity.this);
										ToolImage.getImageLoader().loadImage(ALiYunUtils.saleImageUrl(
												brandSpecialSaleInfo.promotionSpecialListInfo.bannerApp, w, w),
												new ImageSize(DensityUtils.getScreenW(BrandSaleActivity.this),
														DensityUtils.getScreenW(BrandSaleActivity.this)),
												new ImageLoadingListener() {

													@Override
													public void onLoadingStarted(String imageUri, View view) {
													}

													@Override
													public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
													}

													@Override
													public void onLoadingComplete(String imageUri, View view,
															Bitmap loadedImage) {
														// The view takes screen width and a height matching
														// the image ratio; for example, 1080 wide with a
														// 750x375 image gives ratio 0.5 and height 540.
														int targetWidth = DensityUtils.getScreenW(BrandSaleActivity.this);
														double aspectRatio = (double) loadedImage.getHeight()
																/ loadedImage.getWidth();
														int targetHeight = (int) (targetWidth * aspectRatio);
														iv_head.setImageBitmap(loadedImage);
														LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) iv_head
																.getLayoutParams();
														pra.height = targetHeight;
														pra.width = targetWidth;
														iv_head.setLayoutParams(pra);
													}

													@Override
													public void onLoadingCancelled(String imageUri, View view) {
													}
												});
									}

									// Clearing and refilling the same list means a reload replaces
									// items instead of appending; a new adapter is built on each
									// full load, with mode 2 when groupId is null and 1 otherwise.
									list.clear();
									list.addAll(brandSpecialSaleInfo.brandSpecialItemListInfos);
									if (groupId == null) {
										adapter = new BrandSaleAdapter(BrandSaleActivity.this, list, 2);
									} else {
										adapter = new BrandSaleAdapter(BrandSaleActivity.this, list, 1);
									}
									xRecyclerView.setAdapter(adapter);
									adapter.setOnItemClickLitener(new BrandSaleAdapter.OnItemClickLitener() {

										@Override
										public void onItemClick(View view, int position) {
											// The detail screen opens only when
											// SystemTool.aboutOnclick returns false for the
											// current time.
											if (!SystemTool.aboutOnclick(new Date().getTime())) {
												Bundle bundle = new Bundle();
												// SecondActivity receives type 10 and the item's id
												// as a string.
												bundle.putInt("type", 10);
												bundle.putString("productId", list.get(position - 2).id + "");
												BrandSaleActivity.this.showActivity(BrandSaleActivity.this,
														SecondActivity.class, bundle);
											}
										}
									});
								}
							}
						} else {
							// A non-200 status shows the same offline or sold-out prompt, but
							// leaves the reload button's visibility as it was.
							layout_empty.setVisibility(View.VISIBLE);
							tv_prompt.setVisibility(View.VISIBLE);
							if (groupIdNext != null) {
								tv_prompt.setText("本专场已下线");
							} else {
								tv_prompt.setText("本专场已抢完");
							}
						}

					}
				});

	}

	/**
	 * Counts down to a sale's start or end, redrawing the header once per second.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			String day, hour, min, sec;

			// Each field is zero-padded to two digits; for example, 90061000 ms gives day 1, hour
			// 25 % 24 = 1, minute 1501 % 60 = 1, second 90061 % 60 = 1, shown as 01 01 01 01.
			day = (millisUntilFinished / (1000 * 60 * 60 * 24)) < 10
					? "0" + (millisUntilFinished / (1000 * 60 * 60 * 24)) : "" + millisUntilFinished / (1000 * 60 * 60 * 24);
			hour = (millisUntilFinished / (1000 * 60 * 60) % 24) < 10
					? "0" + (millisUntilFinished / (1000 * 60 * 60) % 24)
					: "" + (millisUntilFinished / (1000 * 60 * 60) % 24);
			min = (millisUntilFinished / (1000 * 60) % 60) < 10 ? "0" + (millisUntilFinished / (1000 * 60) % 60)
					: "" + (millisUntilFinished / (1000 * 60) % 60);
			sec = (millisUntilFinished / 1000) % 60 < 10 ? "0" + (millisUntilFinished / 1000) % 60
					: "" + (millisUntilFinished / 1000) % 60;

			tv_time_day.setText(day);
			tv_time_hour.setText(hour);
			tv_time_min.setText(min);
			tv_time_sec.setText(sec);
		}

		@Override
		public void onFinish() {
			// Cancels whichever timer the field holds, then sets all four fields to 00 so the
			// header never stops on a stale second.
			if (myCount != null) {
				myCount.cancel();
			}
			tv_time_day.setText("00");
			tv_time_hour.setText("00");
			tv_time_min.setText("00");
			tv_time_sec.setText("00");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};
}
