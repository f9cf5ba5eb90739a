/*
 * Shows one brand's product grid with sort tabs, a right-side category drawer and a favorite
 * button. initWidget sends the first page request and the favorite check; each successful reply is
 * stored in brandInfoList, and initHttpDate or the paging callbacks put its product list into
 * mData and refresh the grid adapter. pageNum, sort and the shared map together describe the next
 * request: every request clears map and refills brand, sort and page, and pageNum moves up by one
 * after each accepted page. Scrolling the outer view both loads further pages at the bottom and
 * moves the sort tab bar between its in-content slot and a pinned overlay. Sort clicks restart
 * paging at page 1 through refreshHttp, which advances loadGeneration so that bottom-scroll
 * replies for the old sort are dropped.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.BrandProductAdapter;
import com.belromex.data.BrandCategory;
import com.belromex.data.BrandProductInfo;
import com.belromex.data.BrandProductInfoList;
import com.belromex.data.ResultDate;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshTopTapScrollView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.CustomTopTapScrollView;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 品牌特卖 - 商品列表
 */
public class BrandFragment extends SupportFragment {
	/**
	 * Set in inflaterView by casting the host activity, so this fragment assumes it runs inside
	 * SecondActivity; dialogs, resources, intents and navigation all go through it.
	 */
	private SecondActivity activity;
	
	@BindView(id = R.id.dl_root, click = false)
	private DrawerLayout dl_root;
	
	@BindView(id = R.id.fra_root, click = false)
	private FrameLayout fra_root;

	@BindView(id = R.id.brand_title, click = false)
	private TitleView brand_title;
	@BindView(id = R.id.sc_main, click = false)
	private PullToRefreshTopTapScrollView sc_main;

	@BindView(id = R.id.gridView, click = false)
	private GridView gridView;
	/**
	 * 顶部导航
	 */
	@BindView(id = R.id.pager_tab, click = false)
	private LinearLayout pager_tab;
	@BindView(id = R.id.lly_tap, click = false)
	private LinearLayout lly_tap;
	@BindView(id = R.id.fly_add_tap, click = false)
	private FrameLayout fly_add_tap;

	@BindView(id = R.id.rl_sort_0, click = true)
	private RelativeLayout rl_sort_0;
	@BindView(id = R.id.tv_0, click = false)
	private TextView tv_0;
	@BindView(id = R.id.iv_arrow_0, click = false)
	private ImageView iv_arrow_0;

	@BindView(id = R.id.rl_sort_1, click = true)
	private RelativeLayout rl_sort_1;
	@BindView(id = R.id.tv_1, click = false)
	private TextView tv_1;
	@BindView(id = R.id.iv_arrow_1, click = false)
	private ImageView iv_arrow_1;

	@BindView(id = R.id.rl_sort_2, click = true)
	private RelativeLayout rl_sort_2;
	@BindView(id = R.id.tv_2, click = false)
	private TextView tv_2;
	@BindView(id = R.id.iv_arrow_2, click = false)
	private ImageView iv_arrow_2;

	@BindView(id = R.id.rl_sort_3, click = true)
	private RelativeLayout rl_sort_3;
	@BindView(id = R.id.tv_3, click = false)
	private TextView tv_3;
	@BindView(id = R.id.iv_arrow_3, click = false)
	private ImageView iv_arrow_3;

	@BindView(id = R.id.iv_head, click = false)
	private ImageView iv_head;

	/**
	 * Page number the next request asks for; it starts at 1 and each accepted page moves it up by
	 * one, so after the first load it is 2.
	 */
	private int pageNum = 1;
	/**
	 * Sort key sent with every list request; widgetClick sets it per tab, and refreshHttp and the
	 * paging callbacks read it.
	 */
	private String sort = "";
	/**
	 * 综合 上架时间降序 "updatedAtDesc"
	 */
	private static final String comprehensiveNumDesc = "updatedAtDesc";
	/**
	 * 上架时间降序
	 */
	private static final String updatedAtDesc = "updatedAtDesc";
	/**
	 * 销量降序
	 */
	private static final String soldNumDesc = "soldNumDesc";
	/**
	 * 价格升序
	 */
	private static final String marketPriceAsc = "marketPriceAsc";
	/**
	 * 价格降序
	 */
	private static final String marketPriceDesc = "marketPriceDesc";
	/**
	 * Replaced by the first page's list on each fresh load (initHttpDate, refreshHttp) and
	 * extended in place by later pages; the grid adapter is refreshed with it after every change.
	 */
	private ArrayList<BrandProductInfo> mData = new ArrayList<BrandProductInfo>();									// 品牌特卖-商品列表-其他-ALL
	/**
	 * Drawer rows: an "all" entry first, then the brand's item categories from the latest reply.
	 */
	private ArrayList<BrandCategory> mClassifyData = new ArrayList<BrandCategory>();
	private KJAdapter<BrandProductInfo> mAdapter;
	private KJAdapter<BrandCategory> mClassifyAdapter;
	/**
	 * One request map reused by every list call; each caller clears it before filling brandId,
	 * sort and pageNum, so no key from an earlier request remains.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	// 品牌id
	private String brandId = "";
	// 品牌名
	private String brandName = "";
	/**
	 * Latest successful list reply; its pageInfo.isLastPage gates further paging, and its brand id
	 * is passed on when a category row is clicked.
	 */
	private BrandProductInfoList brandInfoList;
	
	@BindView(id = R.id.brand_title_classify, click = false)
	private TitleView brand_title_classify;
	@BindView(id = R.id.brand_classify_list, click = false)
	private ListView brand_classify_list;

	/**
	 * 是否是置顶的tap
	 */
	private boolean isTapTop = false;

	/**
	 * The scrollable view inside sc_main; its scroll callback drives bottom paging and the pinning
	 * of the tab bar.
	 */
	private CustomTopTapScrollView topTapScrollView;
	/**
	 * tap距离顶部的距离
	 */
	private int searchLayoutTop;
	/**
	 * 是否进行二次layout
	 */
	private boolean isMeasured = false;

	/**
	 * 底部加载布局
	 */
	@BindView(id = R.id.loading_foot, click = false)
	private LinearLayout loading_foot;
	@BindView(id = R.id.progressbar, click = false)
	private ProgressBar progressbar;
	@BindView(id = R.id.message, click = false)
	private TextView message;
	@BindView(id = R.id.brand_collection, click = true)
	private TextView brand_collection;

	/**
	 * Static, so every instance of this fragment shares it; it holds the id of the last clicked
	 * category row, which the drawer adapter draws highlighted, and onDestroy puts it back to -1.
	 */
	public static long mClassifyClickId = -1;
	/**
	 * True while a bottom-scroll page request is outstanding, which stops a second one from
	 * starting; that request's callback or initFooview clears it.
	 */
	private boolean isLoading = false;
	/**
	 * Advanced whenever paging restarts for a new sort, so earlier page responses are ignored.
	 */
	private int loadGeneration = 0;

	/**
	 * Time of the previous aboutOnclick call in milliseconds; 0 means no call yet.
	 */
	private long firstmillisecond = 0;
	/**
	 * This brand's favorite state from the server; null until the first successful check, and
	 * widgetClick treats null as "ask the server first".
	 */
	private ResultDate favorite;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before the layout is inflated so that later widget and data setup can use the
		// activity.
		activity = (SecondActivity) getActivity();
		return View.inflate(getActivity(), R.layout.fragment_brand, null);
	}

	/**
	 * Resets the footer to its loading state and clears isLoading, so a new sort can page again
	 * after an earlier sort reached its last page.
	 */
	private void initFooview() {
		isLoading = false;
		progressbar.setVisibility(View.VISIBLE);
		message.setText(activity.getResources().getText(R.string.foot_loading));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared highlight so a later instance starts with no category selected.
		mClassifyClickId = -1;
	}
	
	@Override
	public void onResume() {
		// Only when the shared id holds -2 does resume reload. It resets the tabs to the first
		// one, requests page 1 with the default sort and, if logged in, rechecks the favorite
		// state, repeating the steps initWidget runs.
		if(mClassifyClickId == -2){
			iv_arrow_0.setTag(2);
			iv_arrow_1.setTag(0);
			iv_arrow_2.setTag(0);
			iv_arrow_3.setTag(0);
			revertSort();
			changeSort(0);
			sort = comprehensiveNumDesc;
			// Sets pageNum back to 1 so that the callback's increment leaves it at 2.
			pageNum = 1;
			map.clear();
			map.put("brandId", brandId);
			map.put("pageNum", "" + pageNum);
			map.put("sort", sort);
			activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			ShopManager.getInstance().getBrandItemListInfo(map,
					new HttpPostListener<BrandProductInfoList>() {
						@Override
						public void onResult(int statusCode,
								HttpResult<BrandProductInfoList> result) {
							activity.dismissCustomDialog();
							if (statusCode == 200) {
								brandInfoList = result.getData();
								initHttpDate();
								// Advanced only after initHttpDate, so the next page request asks
								// for the page after the one just shown.
								pageNum++;
							} else {
								// On a failed first load, the footer and the favorite button are
								// hidden.
								loading_foot.setVisibility(View.GONE);
								brand_collection
										.setVisibility(View.GONE);
							}
						}
					});
			// 查看品牌是否被收藏
			if (DataUtil.getLoginStatus() == 1) {
				activity.showCustomDialog(activity.getResources().getString(R.string.loading));
				ShopManager.getInstance().isBrandFavorite(brandId,
						new HttpPostListener<ResultDate>() {
							@Override
							public void onResult(int statusCode,
									HttpResult<ResultDate> result) {
								activity.dismissCustomDialog();
								if (statusCode == 200) {
									favorite = result.getData();
									setCollection();
								}
							}
						});
			}
		}
		super.onResume();
	}
	

	@Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Locks the drawer closed so swiping cannot open it; it opens only through openDrawer,
        // from the title bar's right text.
        dl_root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        
        // mutate() gives this view its own copy of the background, so setting alpha to 125 (about
        // half of 255) does not change other views that share the drawable.
        brand_collection.getBackground().mutate().setAlpha(125);
        iv_arrow_0.setTag(2);
		iv_arrow_1.setTag(0);
		iv_arrow_2.setTag(0);
		iv_arrow_3.setTag(0);
		// revertSort runs after the tags are set, so all four arrow tags end at 0; changeSort(0)
		// then colors only the first tab.
		revertSort();
		changeSort(0);
        mAdapter = new BrandProductAdapter(gridView, mData,
                R.layout.item_brand_product, 0);
        gridView.setAdapter(mAdapter);
        mClassifyAdapter = new KJAdapter<BrandCategory>(brand_classify_list, mClassifyData, R.layout.item_brand_classify){
			@Override
			public void convert(AdapterHolder helper, BrandCategory item, boolean isScrolling, final int position) {
				TextView classify_name = helper.getView(R.id.classify_name);
				LinearLayout lly_classify = helper.getView(R.id.lly_classify);
				ImageView iv_arrow_right = helper.getView(R.id.iv_arrow_right);
				
				classify_name.setText(item.name);
				// A row is highlighted when its category id equals the shared mClassifyClickId;
				// every other row gets the normal colors.
				if(mClassifyClickId == mClassifyData.get(position).id){
					classify_name.setTextColor(activity.getResources().getColor(R.color.red));
					lly_classify.setBackgroundColor(activity.getResources().getColor(R.color.layout_click_press));
					iv_arrow_right.setImageResource(R.mipmap.arrow_right_red);
				}else{
					classify_name.setTextColor(activity.getResources().getColor(R.color.text_333));
					lly_classify.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					iv_arrow_right.setImageResource(R.mipmap.arrow_right_black);
				}
			}

			@Override
			public void refresh(Collection<BrandCategory> datas) {
				super.refresh(datas);
			}
		};
		brand_classify_list.setAdapter(mClassifyAdapter);
		brand_classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Closes the drawer and stores the row's id so the list redraws it highlighted. It
				// then opens a new SecondActivity with type 22, carrying the brand, the category
				// and the whole last reply.
				dl_root.closeDrawer(Gravity.RIGHT);
				
				mClassifyClickId = mClassifyData.get(position).id;
				mClassifyAdapter.notifyDataSetChanged();
				
				Bundle bundle = new Bundle();
				// Reads brandInfoList, so a successful first load must come before a row click;
				// the drawer only gets rows once initHttpDate fills them.
				bundle.putString("brandId", ""+ brandInfoList.brand.id);
				bundle.putString("categoryId", "" + mClassifyData.get(position).id);
				bundle.putString("categoryName", mClassifyData.get(position).name);
				bundle.putSerializable("brandCategoryList", brandInfoList);
				bundle.putInt("type", 22);
				activity.showActivity(activity, SecondActivity.class, bundle);
			}
		});
        
        // First load: page 1 with the default sort. On success it stores the reply, fills the grid
        // and drawer through initHttpDate and moves pageNum to 2.
        sort = comprehensiveNumDesc;
		map.clear();
		map.put("brandId", brandId);
		map.put("pageNum", "" + pageNum);
		map.put("sort", sort);
		activity.showCustomDialog(activity.getResources().getString(R.string.loading));
		ShopManager.getInstance().getBrandItemListInfo(map,
				new HttpPostListener<BrandProductInfoList>() {
					@Override
					public void onResult(int statusCode,
							HttpResult<BrandProductInfoList> result) {
						activity.dismissCustomDialog();
						if (statusCode == 200) {
							brandInfoList = result.getData();
							initHttpDate();
							pageNum++;
						} else {
							loading_foot.setVisibility(View.GONE);
							brand_collection
									.setVisibility(View.GONE);
						}
					}
				});
		// 查看品牌是否被收藏
		if (DataUtil.getLoginStatus() == 1) {
			// The favorite check runs only for a logged-in user (login status 1); otherwise
			// favorite stays null.
			activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			ShopManager.getInstance().isBrandFavorite(brandId,
					new HttpPostListener<ResultDate>() {
						@Override
						public void onResult(int statusCode,
								HttpResult<ResultDate> result) {
							activity.dismissCustomDialog();
							if (statusCode == 200) {
								favorite = result.getData();
								setCollection();
							}
						}
					});
		}
    }

	/**
	 * Fills the screen from brandInfoList: it loads the brand logo into the header, rebuilds the
	 * drawer rows and replaces the grid list with the reply's first page.
	 */
	private void initHttpDate() {
		// 品牌logo图片
		if (brandInfoList.brand != null) {
			// The logo is requested at screen-width size; the listener then sizes iv_head itself.
			ToolImage.getImageLoader().loadImage(
					"http://img.shop.example/" + brandInfoList.brand.logo,
					new ImageSize(DensityUtils.getScreenW(activity),
							DensityUtils.getScreenW(activity)),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Keeps the bitmap's aspect ratio at full screen width: a 750×300
							// bitmap on a 1080 px wide screen gives a ratio of 0.4 and a height of
							// 432 px.
							int imgW = DensityUtils.getScreenW(activity);
							double ratio_h_w = ((double) loadedImage
									.getHeight() / (double) loadedImage
									.getWidth());
							int imgH = (int) (imgW * ratio_h_w);
							iv_head.setImageBitmap(loadedImage);
							FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) iv_head
									.getLayoutParams();
							pra.height = imgH;
							pra.width = imgW;
							iv_head.setLayoutParams(pra);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
		}

		// 品牌特卖-商品列表-其他-ALL
		mData = brandInfoList.pageInfo.list;
		// The drawer list is cleared and restarted with an "all" entry whose only set field is its
		// name. The item categories are appended after it, so index 0 is always that entry.
		if (brandInfoList != null) {
			BrandCategory all = new BrandCategory();
			all.name = "全部";

			mClassifyData.clear();

			mClassifyData.add(all);
			// If the first page is also the last, the footer shows the loading-complete text and
			// hides its spinner.
			if (brandInfoList.pageInfo.isLastPage) {
				message.setText(activity.getResources().getText(
						R.string.loading_all));
				progressbar.setVisibility(View.GONE);
			}
		}
		mClassifyData.addAll(brandInfoList.itemCategoryList);
		mClassifyAdapter.refresh(mClassifyData);
		mAdapter.refresh(mData);
	}

	@Override
	protected void initData() {
		super.initData();
		// Pull-to-refresh is set to DISABLED; paging instead comes from the scroll listener below.
		sc_main.setMode(PullToRefreshBase.Mode.DISABLED);

		brandId = activity.getIntent().getStringExtra("brandId");
		brandName = activity.getIntent().getStringExtra("brandName");
		brand_title.setTitleText(brandName);
		// The global layout listener records lly_tap's top on every layout pass. That offset is
		// the scroll threshold for pinning the tab bar and the scroll target after a sort change.
		ViewTreeObserver observer = lly_tap.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 获取 组件距离 顶部的距离
				searchLayoutTop = lly_tap.getTop();
			}
		});

		topTapScrollView = sc_main.getRefreshableView();
		sc_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomTopTapScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<CustomTopTapScrollView> refreshView) {
						// 刷新数据
						pageNum = 1;
						// Pull-down restarts at page 1 with the current sort, and the callback
						// ends the refresh indicator whether or not the request succeeded.
						map.clear();
						map.put("brandId", brandId);
						map.put("sort", sort);
						map.put("pageNum", "" + pageNum);
						activity.showCustomDialog(activity.getResources().getString(R.string.loading));
						ShopManager.getInstance().getBrandItemListInfo(map,
								new HttpPostListener<BrandProductInfoList>() {
									@Override
									public void onResult(int statusCode,
											HttpResult<BrandProductInfoList> result) {
										activity.dismissCustomDialog();
										sc_main.onRefreshComplete();
										if (statusCode == 200) {
											brandInfoList = result.getData();
											initHttpDate();
											pageNum++;
										}
									}
								});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<CustomTopTapScrollView> refreshView) {
						// 加载更多数据
						if (brandInfoList.pageInfo.isLastPage) {
							// When the last reply was the final page, no request is sent, and
							// onRefreshComplete is posted to the view's queue rather than called
							// directly inside the listener.
							ToastUtils.showMessage(activity, "已无更多数据");
							sc_main.post(new Runnable() {
								@Override
								public void run() {
									sc_main.onRefreshComplete();
								}
							});
						} else {
							map.clear();
							map.put("brandId", brandId);
							map.put("sort", sort);
							map.put("pageNum", "" + pageNum);
							activity.showCustomDialog(activity.getResources().getString(R.string.loading));
							ShopManager.getInstance().getBrandItemListInfo(
											map,
											new HttpPostListener<BrandProductInfoList>() {
												@Override
												public void onResult(
														int statusCode,
														HttpResult<BrandProductInfoList> result) {
													activity.dismissCustomDialog();
													// The refresh indicator ends before the status is
													// checked, so it stops on success and failure alike.
													sc_main.onRefreshComplete();
													if (statusCode == 200) {
														brandInfoList = result
																.getData();
														// An empty page leaves mData and pageNum unchanged
														// and only shows a toast.
														if (result.getData().pageInfo.list
																.size() == 0) {
															ToastUtils
																	.showMessage(
																			activity,
																			"已无更多数据");
														} else {
															mData.addAll(result
																	.getData().pageInfo.list);
															mAdapter.refresh(mData);
															pageNum++;
														}
													} else {
														ToastUtils.showMessage(
																activity,
																"网络异常");
													}
												}
											});
						}
					}
				});

		// onScroll是滚动布局的回调，它不能很好的区分布局内部GridView的滚动，刷新，加载等等。
		topTapScrollView.setOnScrollListener(new CustomTopTapScrollView.OnScrollListener() {
			// Each scroll event checks for the bottom, for paging: content height at most visible
			// height plus scrollY, e.g. content 3000, height 1200 and scrollY 1800 gives 3000 ≤
			// 3000. It then checks whether scrollY has passed the tab bar, for pinning.
			@Override
			public void onScroll(int scrollY) {
				//判断滚动到底部
				if (topTapScrollView.getChildAt(0).getMeasuredHeight() <= topTapScrollView
						.getHeight() + topTapScrollView.getScrollY()) {
					// No paging happens before the first load has stored a reply.
					if(brandInfoList == null){
						return;
					}
					// A page is requested only if the previous bottom hit was at least one second
					// ago and no paging request is outstanding. isLoading is set before sending,
					// so further scroll events skip this block.
					if (!aboutOnclick(new Date().getTime()) && !isLoading) {
						isLoading = true;
						// On the last page isLoading stays set, so later bottom hits skip the
						// whole block until initFooview clears it.
						if (brandInfoList.pageInfo.isLastPage) {
							message.setText(activity.getResources().getText(R.string.loading_all));
							progressbar.setVisibility(View.GONE);
						} else {
							map.clear();
							map.put("brandId", brandId);
							map.put("sort", sort);
							map.put("pageNum", "" + pageNum);
							// Captures the generation at send time. If refreshHttp starts a new
							// sort before the reply arrives, the numbers differ and the reply is
							// dropped without touching mData, pageNum or isLoading.
							final int requestGeneration = loadGeneration;
							ShopManager.getInstance().getBrandItemListInfo(map,
									new HttpPostListener<BrandProductInfoList>() {
										@Override
										public void onResult(int statusCode,
												HttpResult<BrandProductInfoList> result) {
											if (requestGeneration != loadGeneration) {
												return;
											}
											isLoading = false;
											if (statusCode == 200) {
												brandInfoList = result.getData();
												// An empty page adds nothing and leaves pageNum as
												// is, but the last-page check below still runs.
												if (result.getData().pageInfo.list.size() != 0) {
													mData.addAll(result.getData().pageInfo.list);
													mAdapter.refresh(mData);
													pageNum++;
												}
												if (brandInfoList.pageInfo.isLastPage) {
													message.setText(activity.getResources().getText(R.string.loading_all));
													progressbar.setVisibility(View.GONE);
												}
											} else {
												// A failed page hides the spinner and shows the
												// failure text; isLoading was already cleared above,
												// so a later bottom hit asks for the same pageNum
												// again.
												progressbar.setVisibility(View.GONE);
												message.setText(activity.getResources().getText(R.string.loading_fail));
											}
										}
									});
						}
					}
				}
				// At or past the tab's layout offset, the bar moves into fra_root and is pinned
				// over the content; above it, the bar moves back into fly_add_tap. The parent
				// checks make each move happen once per crossing, and the bar is removed before
				// being added because Android rejects adding a view that still has a parent.
				if (scrollY >= searchLayoutTop) {
					if (pager_tab.getParent() != fra_root) {
						fly_add_tap.removeView(pager_tab);
						fra_root.addView(pager_tab);

						isTapTop = true;
					}
				} else {
					if (pager_tab.getParent() != fly_add_tap) {
						fra_root.removeView(pager_tab);
						fly_add_tap.removeAllViews();
						fly_add_tap.addView(pager_tab);
						sc_main.setRefreshing();
						sc_main.onRefreshComplete();

						isTapTop = false;
					}
				}
			}
		});

		// The title bar's back button and right text both reach widgetClick through this fragment.
		brand_title.setLeftClick(this);
		brand_title.setRightText("分类");
		brand_title.setRightTextClick(this);
		brand_title_classify.setTitleText("分类");
	}
	/**
	 * 是否在1s内重复触发
	 */
	public boolean aboutOnclick(long millisecond) {
		// Returns true when this call comes less than 1000 ms after the previous one; every call
		// records its own time. Calls at 5000, 5600 and 6700 ms return false, true and false, the
		// last because 6700 − 5600 = 1100. The first call ever returns false.
		boolean isRepeat = false;
		if (firstmillisecond == 0) {
			firstmillisecond = millisecond;
		} else {
			if ((millisecond - firstmillisecond) < 1000) {
				isRepeat = true;
				firstmillisecond = millisecond;
			} else {
				isRepeat = false;
				firstmillisecond = millisecond;
			}
		}
		return isRepeat;
	}
	
	/**
	 * Restarts paging for the given sort: page 1, a new loadGeneration so older bottom-scroll
	 * replies are ignored, then the grid list replaced by the new first page.
	 */
	private void refreshHttp(String sort) {
		map.clear();
		pageNum = 1;
		loadGeneration++;
		map.put("pageNum", "" + pageNum);
		map.put("brandId", brandId);
		map.put("sort", sort);
		activity.showCustomDialog(activity.getResources().getString(R.string.loading));
		ShopManager.getInstance().getBrandItemListInfo(map,
				new HttpPostListener<BrandProductInfoList>() {
					@Override
					public void onResult(int statusCode,
							HttpResult<BrandProductInfoList> result) {
						activity.dismissCustomDialog();
						if (statusCode == 200) { 
							// pageNum becomes 2 once page 1 arrives.
							pageNum++;
							brandInfoList = result.getData();
							mData = brandInfoList.pageInfo.list;
							mAdapter.refresh(mData);

							// If the tab bar was pinned, the view scrolls back to the tab's offset
							// so the new list starts just below it; the scroll is posted to the
							// view's message queue.
							if (isTapTop) {
								topTapScrollView.post(new Runnable() {
									@Override
									public void run() {
										topTapScrollView.smoothScrollTo(0,
												searchLayoutTop);
									}
								});
							}
							if (brandInfoList.pageInfo.isLastPage) {
								message.setText(activity.getResources()
										.getText(R.string.loading_all));
								progressbar.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		// Sort tabs reset the footer, recolor the chosen tab, set sort and restart paging. The
		// order matters for tab 3, whose arrow tag changeSort updates before it is read here.
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			fragmentBack(activity);
			break;
		case R.id.rl_sort_0:
			initFooview();
			changeSort(0);
			sort = comprehensiveNumDesc;
			refreshHttp(sort);
			break;
		case R.id.rl_sort_1:
			initFooview();
			changeSort(1);
			sort = updatedAtDesc;
			refreshHttp(sort);
			break;
		case R.id.rl_sort_2:
			initFooview();
			changeSort(2);
			sort = soldNumDesc;
			refreshHttp(sort);
			break;
		case R.id.rl_sort_3:
			initFooview();
			changeSort(3);
			// After changeSort, tag 1 means ascending and anything else means descending. The
			// first price click after another tab gives ascending, the next descending, then
			// ascending again.
			Integer flag = (Integer) iv_arrow_3.getTag();
			if(flag==1){
				sort = marketPriceAsc;
			}else{
				sort = marketPriceDesc;
			}
			refreshHttp(sort);
			break;
		case R.id.brand_collection:
			// Without login, the login screen opens with request code 7, and onActivityResult
			// reloads the favorite state on success.
			if (DataUtil.getLoginStatus() != 1) {
				Intent intent = new Intent(activity,
						LoginActivity.class);
				intent.putExtra("form", 7);
				startActivityForResult(intent, 7);
			} else {
				// With no known state yet, the click only fetches it; toggling needs a later
				// click.
				if (favorite == null) {
					activity.showCustomDialog(activity.getResources().getString(R.string.loading));
					ShopManager.getInstance().isBrandFavorite(brandId,
							new HttpPostListener<ResultDate>() {
								@Override
								public void onResult(int statusCode,
										HttpResult<ResultDate> result) {
									activity.dismissCustomDialog();
									if (statusCode == 200) {
										favorite = result.getData();
										setCollection();
									} else {
										ToastUtils.showMessage(activity,
												result.getMsg());
									}
								}
							});
				} else {
					// The local flag is flipped only when the server answers 200 with a true
					// result; otherwise the button keeps its old state and a failure toast shows.
					if (favorite.result) {
						activity.showCustomDialog(activity.getResources().getString(R.string.loading));
						ShopManager.getInstance().cancelBrandFavorite(
										"" + brandId,
										new HttpPostListener<ResultDate>() {
											@Override
											public void onResult(
													int statusCode,
													HttpResult<ResultDate> result) {
												activity.dismissCustomDialog();
												if (statusCode == 200) {
													if (result.getData().result) {
														ToastUtils.showMessage(
																activity,
																"取消收藏成功");
														favorite.result = false;
														setCollection();
													} else {
														ToastUtils.showMessage(
																activity,
																"取消收藏失败");
													}
												} else {
													ToastUtils
															.showMessage(
																	activity,
																	"取消收藏失败");
												}
											}
										});
					} else {
						activity.showCustomDialog(activity.getResources().getString(R.string.loading));
						ShopManager.getInstance().addBrandFavorite(
										"" + brandId,
										new HttpPostListener<ResultDate>() {
											@Override
											public void onResult(
													int statusCode,
													HttpResult<ResultDate> result) {
												activity.dismissCustomDialog();
												if (statusCode == 200) {
													if (result.getData().result) {
														ToastUtils.showMessage(
																activity,
																"收藏成功");
														favorite.result = true;
														setCollection();
													} else {
														ToastUtils.showMessage(
																activity,
																"收藏失败");
													}
												} else {
													ToastUtils
															.showMessage(
																	activity,
																	"收藏失败");
												}
											}
										});
					}
				}
			}
			break;
		case R.id.titlebar_right_txt:
			dl_root.openDrawer(Gravity.RIGHT);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return with request code 7, the code the favorite button uses for the
		// login screen, triggers a new favorite check.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case 7:// 在品牌特卖
				activity.showCustomDialog(activity.getResources().getString(R.string.loading));
				ShopManager.getInstance().isBrandFavorite(brandId,
						new HttpPostListener<ResultDate>() {
							@Override
							public void onResult(int statusCode,
									HttpResult<ResultDate> result) {
								activity.dismissCustomDialog();
								if (statusCode == 200) {
									favorite = result.getData();
									setCollection();
								} else {
									ToastUtils.showMessage(activity,
											result.getMsg());
								}
							}
						});
				break;
			}
		}
	}

	/**
	 * Draws the favorite button from favorite.result: the filled icon with the collected text when
	 * true, the plain icon otherwise. setBounds uses each drawable's minimum size because
	 * setCompoundDrawables draws a drawable only within the bounds it was given.
	 */
	private void setCollection() {
		if (favorite.result) {
			brand_collection.setText("已收藏");
			Drawable topDrawable = activity.getResources().getDrawable(R.mipmap.product_detail_collection_h);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight()); 
			brand_collection.setCompoundDrawables(null, topDrawable, null, null);
		} else {
			brand_collection.setText("收藏");
			Drawable topDrawable = activity.getResources().getDrawable(R.mipmap.product_detail_collection); 
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight()); 
			brand_collection.setCompoundDrawables(null, topDrawable, null, null);
		}
	}

	/**
	 * @param type
	 *            code:0和1和2和3
	 */
	private void changeSort(final int type) {
		// Each tab clears all tabs with revertSort and colors its own text; only tab 3 also cycles
		// its arrow. Its tag is read before revertSort resets it to 0, so 0 or 2 lead to the
		// ascending icon with tag 1, and 1 leads to the descending icon with tag 2.
		switch (type) {
		case 0:
			Integer flag_0 = (Integer) iv_arrow_0.getTag();
			revertSort();
			tv_0.setTextColor(activity.getResources().getColor(
					R.color.sortColor));
			break;
		case 1:
			Integer flag_1 = (Integer) iv_arrow_1.getTag();
			revertSort();
			tv_1.setTextColor(activity.getResources().getColor(
					R.color.sortColor));
			break;
		case 2:
			Integer flag_2 = (Integer) iv_arrow_2.getTag();
			revertSort();
			tv_2.setTextColor(activity.getResources().getColor(
					R.color.sortColor));
			break;
		case 3:
			Integer flag_3 = (Integer) iv_arrow_3.getTag();
			revertSort();
			tv_3.setTextColor(activity.getResources().getColor(
					R.color.sortColor));
			switch (flag_3) {
			case 0:
				iv_arrow_3.setVisibility(View.VISIBLE);
				iv_arrow_3.setImageResource(R.mipmap.icon_brand_shengxu);
				iv_arrow_3.setTag(1);
				break;
			case 1:
				iv_arrow_3.setVisibility(View.VISIBLE);
				iv_arrow_3.setImageResource(R.mipmap.icon_brand_daoxu);
				iv_arrow_3.setTag(2);
				break;
			case 2:
				iv_arrow_3.setVisibility(View.VISIBLE);
				iv_arrow_3.setImageResource(R.mipmap.icon_brand_shengxu);
				iv_arrow_3.setTag(1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts every tab back to the normal text color and tag 0, and the price arrow back to its
	 * neutral icon, so any later price click starts with ascending.
	 */
	private void revertSort() {
		tv_0.setTextColor(activity.getResources().getColor(R.color.text_333));
		iv_arrow_0.setTag(0);
		tv_1.setTextColor(activity.getResources().getColor(R.color.text_333));
		iv_arrow_1.setTag(0);

		tv_2.setTextColor(activity.getResources().getColor(R.color.text_333));
		iv_arrow_2.setTag(0);
		tv_3.setTextColor(activity.getResources().getColor(R.color.text_333));
		iv_arrow_3.setTag(0);
		iv_arrow_3.setImageResource(R.mipmap.icon_brand_default);
	}

}
