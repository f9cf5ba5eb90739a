/*
 * Builds the home screen: an auto-playing promotion banner, an optional H5 activity image, and a
 * tab strip over a ViewPager of category pages, all filled from network responses. Loading runs
 * through pull-to-refresh: setupPullToRefresh starts an automatic refresh, whose handler calls the
 * no-argument initWidget for the navigation bar and getPromotionList for the carousel and category
 * sort. The navigation response fills titles, sortIdList, sortInfos and the H5 fields; on first
 * load it calls initView to build the pages, while on later refreshes the isRefresh flag keeps the
 * existing pages. Clicks on the banner, collection button and activity image open other screens,
 * with a login round trip through onActivityResult when needed.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.belromex.R;
import com.belromex.activity.ActivityWebActivity;
import com.belromex.activity.BrandSaleActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.MySingleMainActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.YftActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.adapter.MainPagerAdapter;
import com.belromex.bean.MainSortInfo;
import com.belromex.bean.PromotionResult;
import com.belromex.data.SortInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.HeaderViewPagerFragment;
import com.belromex.widget.ScrollableLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class NewMainFragment extends SupportFragment implements ViewPager.OnPageChangeListener {

	@BindView(id = R.id.main_pager_tab)
	public PagerSlidingTabStrip main_pager_tab;
	@BindView(id = R.id.my_collection_pager)
	public ViewPager my_collection_pager;
	/**
	 * The first page, a NewMainItemFragment, stored by initView; the other pages are held only in
	 * mListViews.
	 */
	private NewMainItemFragment fragment;

	@BindView(id = R.id.banner)
	public Banner banner;
	/**
	 * Picture URLs for the banner, one per carousel entry and in the same order as
	 * mLBTData.promotionCarouselInfos, so a banner position maps back to its entry.
	 */
	private ArrayList<String> urls = new ArrayList<>();
	// 拿到数据之后要刷新布局--
	private PromotionResult mLBTData = new PromotionResult();

	// 接口请求到的数据
	private ArrayList<MainSortInfo> sortInfos = new ArrayList<>();
	// 标签栏
	private ArrayList<String> titles = new ArrayList<>();

	// id---
	private ArrayList<String> sortIdList = new ArrayList<>();
	private HomeActivity activity;
	private View view;

	// 主页活动
	@BindView(id = R.id.main_activity, click = true)
	private ImageView main_activity;
	@BindView(id = R.id.ll_main_activity, click = true)
	private LinearLayout ll_activity;

	/**
	 * Image address of the H5 activity entry, set with webUrl and h5Name from each successful
	 * navigation response and read by the visibility checks and both activity click handlers.
	 */
	private String url;
	private String webUrl;
	private String h5Name;
	// 适配器
	private MainPagerAdapter adapter;
	private PtrClassicFrameLayout ptrFrame;

	// 按钮
	@BindView(id = R.id.iv_sc, click = true)
	private ImageView iv_sc;

	@BindView(id = R.id.iv_left, click = true)
	private ImageView iv_left;

	// 分类数据
	private ArrayList<SortInfo> sortItemList = new ArrayList<>();

	@BindView(id = R.id.myscrollView)
	private ScrollableLayout scrollableLayout;

	/**
	 * One page per title, with page i matching titles index i; null until initView first runs.
	 */
	private ArrayList<HeaderViewPagerFragment> mListViews;

	/**
	 * Set just before each navigation request: true when pages already exist for the current
	 * titles, so the response refreshes the data without rebuilding the pager.
	 */
	private boolean isRefresh;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The host must be a HomeActivity, since its showActivity is used for several navigations
		// below.
		activity = (HomeActivity) getActivity();
		view = View.inflate(activity, R.layout.fragment_new_main, null);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// 图片轮播 START---
		banner.setBannerStyle(1);
		banner.setIndicatorGravity(6);
		// Auto-plays with a 4000 ms delay between images.
		banner.setDelayTime(4000);
		// The list is still empty here; the carousel response fills it and passes it to the banner
		// again.
		banner.setImages(urls);

		banner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position) {
				if (!FastClickUtils.isFastDoubleClick()) {
					if (mLBTData == null) {
						return;
					}
					// Each branch reads the entry at position - 1, so listener position 1 is the
					// first carousel entry. The type picks the target: "url" opens the web page
					// with itemId as its address, "fen" and "shan" open fixed screens, "pin" opens
					// a single list without itemId or the brand sale with it, and any other type
					// opens a product page only when itemId is set.
					if (mLBTData.promotionCarouselInfos.get(position - 1).type
							.equals("url")) {
						Intent intent = new Intent(NewMainFragment.this.activity,
								ActivityWebActivity.class);
						intent.putExtra("webUrl", mLBTData.promotionCarouselInfos
								.get(position - 1).itemId);
						intent.putExtra("h5Name", mLBTData.promotionCarouselInfos
								.get(position - 1).title);
						NewMainFragment.this.activity.startActivity(intent);
					} else if (mLBTData.promotionCarouselInfos.get(position - 1).type
							.equals("fen")) {
						Intent intent = new Intent(NewMainFragment.this.activity, YftActivity.class);
						NewMainFragment.this.activity.startActivity(intent);
					} else if (mLBTData.promotionCarouselInfos.get(position - 1).type
							.equals("shan")) {
						Intent intent = new Intent(NewMainFragment.this.activity, YingPanicBuyingActivity.class);
						NewMainFragment.this.activity.startActivity(intent);
					} else if (mLBTData.promotionCarouselInfos.get(position - 1).type
							.equals("pin")) {
						if (mLBTData.promotionCarouselInfos.get(position - 1).itemId == null) {
							Intent intent = new Intent(NewMainFragment.this.activity, MySingleMainActivity.class);
							NewMainFragment.this.activity.startActivity(intent);
						} else {
							Intent intent = new Intent(NewMainFragment.this.activity, BrandSaleActivity.class);
							intent.putExtra("itemId", mLBTData.promotionCarouselInfos.get(position - 1).itemId);
							NewMainFragment.this.activity.startActivity(intent);
						}
					} else {
						if (mLBTData.promotionCarouselInfos.get(position - 1).itemId != null) {
							Bundle bundle = new Bundle();
							bundle.putString("productId", mLBTData.promotionCarouselInfos
									.get(position - 1).itemId + "");
							bundle.putInt("type", 10);
							NewMainFragment.this.activity.showActivity(
									NewMainFragment.this.activity, SecondActivity.class, bundle);
						}
					}
				}
			}
		});
		// 图片轮播 END---

		setupPullToRefresh(view);
		// Page changes on the tab strip reach onPageSelected, which keeps the scroll container in
		// step with the visible page.
		main_pager_tab.addOnPageChangeListener(this);
	}

	/**
	 * 刷新请求---
	 * <p/>
	 * 分类--
	 */
	private void getPromotionList() {
		// On status 200 with at least one carousel entry, urls and mLBTData are both replaced,
		// keeping their orders aligned for the click handler.
		ShopManager.getInstance().getPromotionCarouselList(
				new HttpPostListener<PromotionResult>() {
					@Override
					public void onResult(int statusCode,
							HttpResult<PromotionResult> result) {
						if (statusCode == 200
								&& result.getData().promotionCarouselInfos.size() > 0) {
							if (urls.size() > 0) {
								urls.clear();
							}
							mLBTData = result.getData();
							for (int i = 0; i < result.getData().promotionCarouselInfos
									.size(); i++) {
								urls.add(result.getData().promotionCarouselInfos.get(i).picUrl);
							}
						}
						// With no picture URLs, setImages is skipped and the banner is left as it
						// was. On a non-200 status or an empty carousel the old list and data are kept.
						if (urls.size() == 0) {
							return;
						}
						banner.setImages(urls);
					}

				});

		// 主页分类 ---
		ShopManager.getInstance().getMainItemSort(new HttpPostListener() {

			@Override
			public void onResult(int statusCode, HttpResult result) {
				// A non-200 response leaves sortItemList unchanged; on 200 the list is rebuilt
				// from the "sortList" array, one SortInfo per element.
				if (statusCode == 200) {
					if (sortItemList != null)
						sortItemList.clear();
					JSONArray array = result.getJsonData().optJSONArray(
							"sortList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						sortItemList.add(new SortInfo().create(object));
					}
					// 把数据存储起来--
					if (sortItemList.size() > 0) {
						DataUtil.setSortInfo(
								activity.getApplicationContext(), "sortList",
								sortItemList);
					}
				}
			}
		});

		// Reads the url and webUrl left by the last navigation response handled before this call;
		// on the first refresh, before any response, url is null and the entry is hidden.
		if (url != null && url.length() > 0 && webUrl != null) {
			ll_activity.setVisibility(View.VISIBLE);
			ToolImage.getImageLoader().displayImage(url, main_activity);
		} else {
			ll_activity.setVisibility(View.GONE);
		}
		// 通知界面更新---
		EventBus.getDefault().post(new MyCollectionEvent("refreshMain"));
	}

	/**
	 * Fetches the navigation bar; separate from the lifecycle initWidget(View) above, and called
	 * on every refresh.
	 */
	private void initWidget() {
		Log.e("log", "+++++++++++++");
		ShopManager.getInstance().getMainDH(new HttpPostListener() {

			@Override
			public void onResult(int statusCode, HttpResult result) {
				if (statusCode == 200) {
					if (titles != null) {
						titles.clear();
					}
					if (sortIdList != null) {
						sortIdList.clear();
					}
					if (sortInfos != null) {
						sortInfos.clear();
					}
					JSONObject jsonObject = result.getJsonData();
					JSONObject obj = jsonObject.optJSONObject("navigationBarH5");
					// optString yields an empty string for an absent key, so a missing picture
					// fails the length check below and hides the entry.
					url = obj.optString("pic");
					webUrl = obj.optString("h5Url");
					h5Name = obj.optString("h5Name");
					if (url != null && url.length() > 0 && webUrl != null) {
						ll_activity.setVisibility(View.VISIBLE);
						ToolImage.getImageLoader().displayImage(url,
								main_activity);
					} else {
						ll_activity.setVisibility(View.GONE);
					}

					JSONArray array = jsonObject
							.optJSONArray("navigationBarList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						sortInfos.add(new MainSortInfo().create(object));
					}

					// 抽取部分数据给标签栏--
					for (int i = 0; i < sortInfos.size(); i++) {
						titles.add(sortInfos.get(i).title);
						sortIdList.add(sortInfos.get(i).categoryId);
					}

					// Only the first load builds pages; after a refresh the lists hold the new
					// data while the existing pages and adapter stay in place.
					if (!isRefresh) {
						initView();
					}
				}
			}
		});
	}

	private void initView() {

		mListViews = new ArrayList<HeaderViewPagerFragment>();

		for (int i = 0; i < titles.size(); i++) {
			// Page 0 is always the main item page; every other index gets a category page for the
			// matching sortInfos entry.
			if (i == 0) {
				fragment = new NewMainItemFragment();
				mListViews.add(fragment);
			} else {
				MainSortFragment fragment = new MainSortFragment();
				fragment.setCategoryId(sortInfos.get(i).categoryId);
				mListViews.add(fragment);
			}
		}

		adapter = new MainPagerAdapter(getChildFragmentManager(), titles,
				mListViews);
		my_collection_pager.setAdapter(adapter);
		// Page 0 starts as the scroll container, matching setCurrentItem(0) below.
		scrollableLayout.getHelper().setCurrentScrollableContainer(
				mListViews.get(0));

		// 4 dp converted to pixels for the display density, e.g. 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				activity.getResources().getDisplayMetrics());
		// Keeps every page alive: with 5 tabs the limit is 4, so switching tabs never recreates a
		// page.
		my_collection_pager.setOffscreenPageLimit(titles.size() - 1);
		my_collection_pager.setPageMargin(pageMargin);

		main_pager_tab.setShouldExpand(false);
		main_pager_tab.setIndicatorPaddingLeft(30);
		main_pager_tab.setIndicatorPaddingRight(30);
		// Tab spacing by count: 7 tabs get padding 30, 5 tabs get 50, and 3 tabs stretch to fill
		// the strip width instead.
		if (titles.size() > 6) {
			main_pager_tab.setTabPaddingLeftRight(30);
		} else if (titles.size() <= 6 && titles.size() >= 4) {
			main_pager_tab.setTabPaddingLeftRight(50);
		} else {
			main_pager_tab.setShouldExpand(true);
		}
		main_pager_tab.setIndicatorHeight(4);
		main_pager_tab.setDividerColor(Color.TRANSPARENT);
		// 设置彩色指示条
		main_pager_tab.setIndicatorColor(Color.WHITE);
		main_pager_tab.setSelectedTextColor(Color.BLACK);
		main_pager_tab.setIndicatorColor(0xffff0000);

		main_pager_tab.setViewPager(my_collection_pager);

		my_collection_pager.setCurrentItem(0);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_sc:
				// Logged in means a non-null cookie and login status 1; otherwise the login screen
				// opens with request code 6, and onActivityResult then opens the same type 18
				// page.
				if (!FastClickUtils.isFastDoubleClick()) {
					if (DataUtil.getCookie() != null
							&& DataUtil.getLoginStatus() == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 18);
						activity.showActivity(activity, SecondActivity.class,
								bundle);
					} else {
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("form", 6);
						startActivityForResult(intent, 6);
					}
				}
				break;

			// The row and the image inside it open the same H5 page with the stored webUrl and
			// h5Name.
			case R.id.ll_main_activity:
				if (!FastClickUtils.isFastDoubleClick()) {
					// 活动
					Intent intent = new Intent(activity, ActivityWebActivity.class);
					intent.putExtra("webUrl", webUrl);
					intent.putExtra("h5Name", h5Name);
					activity.startActivity(intent);
				}
				break;

			case R.id.main_activity:
				if (!FastClickUtils.isFastDoubleClick()) {
					// 活动
					Intent intent = new Intent(activity, ActivityWebActivity.class);
					intent.putExtra("webUrl", webUrl);
					intent.putExtra("h5Name", h5Name);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 从登录界面回来
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result continues, so leaving the login screen without signing in keeps
		// the user here.
		if (activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 6:// 登录成功后
					Bundle bundle = new Bundle();
					bundle.putInt("type", 18);
					this.activity.showActivity(this.activity,
							SecondActivity.class, bundle);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// The pager index matches mListViews, since the adapter was built from that list in order.
		scrollableLayout.getHelper().setCurrentScrollableContainer(
				mListViews.get(index));
	}

	private void setupPullToRefresh(View view) {

		ptrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_frame);
		ptrFrame.setLastUpdateTimeRelateObject(NewMainFragment.this);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return scrollableLayout.canPtr();
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The requests start 2000 ms after the pull begins.
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {

						// For example, after a first load of 5 tabs both sizes are 5, so isRefresh
						// is true; if no pages exist yet it is false and the response will build
						// them.
						if (mListViews != null) {
							if (mListViews.size() != 0
									&& mListViews.size() == titles.size()) {
								isRefresh = true;
							} else {
								isRefresh = false;
							}
						} else {
							isRefresh = false;
						}
						initWidget();
						// 请求一次数据

						getPromotionList();

						// Runs right after the requests are started, not when their responses
						// arrive, so the header closes independently of the network.
						ptrFrame.refreshComplete();
					}
				}, 2000);

			}
		});
		// now update begin
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Triggers the first load through onRefreshBegin, so initial data also waits for
				// its 2000 ms delay.
				ptrFrame.autoRefresh();
			}
		}, 100);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events reach this fragment for its
		// whole lifetime.
		EventBus.getDefault().register(this);
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onMainEventBus(MyCollectionEvent event) {

	}
}
