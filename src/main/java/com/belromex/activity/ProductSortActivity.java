/*
 * Shows a paged product list for one category and an optional brand, with sort buttons, a
 * grid/list switch and a right-hand drawer for choosing a subcategory, a brand and a price range.
 * initData seeds the starting category, brand and title from intent extras, and initWidget wires
 * the views and sends the first getSortDatas request. While the drawer lists have not been built,
 * each successful product reply calls getCategoryDatas, which fills the drawer's category and
 * brand grids. Sort clicks, drawer confirmation and load-more each reset or advance pageNumber and
 * call getSortDatas, which replaces mData or appends to it depending on isloading. The fields
 * starting with first keep the starting filter so the drawer's cancel button can restore it.
 */
package com.belromex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.ProductSortGridAdapter;
import com.belromex.bean.BrandListInfo;
import com.belromex.bean.CategortListInfo;
import com.belromex.bean.CategoryInfo;
import com.belromex.bean.ItemCategoryInfo;
import com.belromex.bean.ItemCategoryListInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.BrandSortPopupWindow;
import com.belromex.widget.ChooseSortPopupWindow;
import com.belromex.widget.CustomDrawerLayout;
import com.belromex.widget.MyGridView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Implements TextWatcher with empty callbacks. Clicks on the bound views and the title bar icons
 * are handled in widgetClick.
 */
public class ProductSortActivity extends SwipeBackActivity implements TextWatcher {
	// 选择分类
	@BindView(id = R.id.title_sort_select)
	private TitleView sort_title;
	@BindView(id = R.id.tv_sel_gride)
	private TextView tv_sel_gride;
	@BindView(id = R.id.gridView_select)
	private MyGridView gridView_select;
	@BindView(id = R.id.sort_category_arrow1, click = true)
	private ImageView sort_category_arrow1;

	// 选择品牌
	@BindView(id = R.id.brand_title)
	private TitleView brand_title;
	@BindView(id = R.id.tv_brand)
	private TextView tv_brand;
	@BindView(id = R.id.gridView_select_brand)
	private MyGridView gridView_select_brand;
	@BindView(id = R.id.sort_category_arrow2, click = true)
	private ImageView sort_category_arrow2;
	@BindView(id = R.id.dl_root)
	private CustomDrawerLayout dl_root;

	// 价格
	@BindView(id = R.id.edit_lowprice)
	private EditText edit_lowprice;
	@BindView(id = R.id.edit_hightprice)
	private EditText edit_hightprice;
	@BindView(id = R.id.tv_sort_cancel)
	private TextView btn_cancel;
	@BindView(id = R.id.tv_sort_check)
	private TextView btn_check;

	private View gray_view;
	@BindView(id = R.id.sort_root, click = true)
	private RelativeLayout sort_root;
	@BindView(id = R.id.ll_sort_brand)
	private LinearLayout ll_sort_brand;
	@BindView(id = R.id.changeview, click = true)
	private RelativeLayout changeview;
	@BindView(id = R.id.changeview_icon)
	private ImageView changeview_icon;

	// 排序选项
	@BindView(id = R.id.rl_sort_0, click = true)
	private RelativeLayout rl_sort_0;
	@BindView(id = R.id.tv_0)
	private TextView tv_0;
	@BindView(id = R.id.iv_arrow_0)
	private ImageView iv_arrow_0;
	@BindView(id = R.id.rl_sort_1, click = true)
	private RelativeLayout rl_sort_1;
	@BindView(id = R.id.tv_1)
	private TextView tv_1;
	@BindView(id = R.id.iv_arrow_1)
	private ImageView iv_arrow_1;
	@BindView(id = R.id.rl_sort_2, click = true)
	private RelativeLayout rl_sort_2;
	@BindView(id = R.id.tv_2)
	private TextView tv_2;
	@BindView(id = R.id.iv_arrow_2)
	private ImageView iv_arrow_2;
	// 脚布局
	private View footerView;
	private ProgressBar progressBar;
	private TextView message;
	private ProductSortActivity activity;
	@BindView(id = R.id.recycler_view_test_rv)
	private XRecyclerView recyclerViewl;

	private LinearLayout ll_inprice2;
	// 空页面
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;
	@BindView(id = R.id.empty_title)
	private TitleView empty_title;
	@BindView(id = R.id.tv_empty_refresh, click = true)
	private TextView tv_refresh;
	@BindView(id = R.id.iv_empty)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_empty)
	private TextView tv_prompt;
	@BindView(id = R.id.ll_sort, click = true)
	private LinearLayout ll_sort;

	private ChooseSortPopupWindow chooseSortPopupWindow;
	private BrandSortPopupWindow brandSortPopupWindow;
	private GridLayoutManager mGridLayoutManager;
	private KJAdapter<ItemCategoryListInfo> mSelectGrideAdapter;
	private KJAdapter<BrandListInfo> mSelectBrandGrideAdapter;
	private KJAdapter<String> mSelListAdapter;

	/**
	 * Column mode: 1 shows two columns and any other value shows one. It is kept in step with
	 * loadType and with each item's toggle.
	 */
	private int togle = 1;
	/**
	 * Index of the highlighted row in the category grid, set by that grid's item click listener.
	 */
	private int selPosition = 0;
	/**
	 * Index of the highlighted brand row, kept as a string because the brand adapter compares it
	 * with "" + position. "0" is the 全部 entry that getCategoryDatas always adds first.
	 */
	private String selBrandPosition = "0";
	/**
	 * Brand index in effect at the last successful reply. doConfirmClick compares it with
	 * selBrandPosition to decide whether to reload.
	 */
	private String selBrandnet = "";
	private String imageUrl;
	private boolean toggle1 = true;
	private boolean toggle2 = true;
	private String sel_list_position = "0";

	private String mLowPrice = "";
	private String mHightPrice = "";
	/**
	 * Page last requested, starting at 1. onLoadMore increments it, and a failed load-more reply
	 * steps it back.
	 */
	private int pageNumber = 1;
	/**
	 * Category id sent with the product and category requests. It stays "0" until an intent extra
	 * or a category reply supplies one.
	 */
	private String itemPosition = "0";
	/**
	 * sort takes default, soldNum or price, and sortType takes asc or desc. onLoadMore reuses both
	 * so later pages keep the order of page 1.
	 */
	private String sort = "default";
	private String sortType = "desc";
	private boolean visibal = true;
	private boolean isfirst = true;
	/**
	 * When true, closing the drawer applies its filter. The confirm button and the back key clear
	 * it, so the close either does not apply the filter twice or does not apply it at all.
	 * onDrawerClosed sets it back to true.
	 */
	private boolean isOutSideClick = true;
	/**
	 * Total page count from the latest product reply. onLoadMore stops paging once pageNumber
	 * reaches it.
	 */
	private int urlCategroyPage = 0;
	private boolean isFirst = true;
	/**
	 * Either 0 or 1, matching togle 1 or 2. It decides which toggle value getSortDatas gives to
	 * newly loaded items.
	 */
	private int loadType = 0;
	private String sortPosition = "";//首次加载查询Id
	private String mainPosition = "";
	/**
	 * Set once getCategoryDatas has filled the drawer lists. While it is false, each successful
	 * product reply rebuilds them.
	 */
	private boolean isCategoryDone = false;
	/**
	 * True while paging through onLoadMore. Replies then append to mData and no loading dialog is
	 * shown. Every action that restarts from page 1 sets it back to false.
	 */
	private boolean isloading = false;
	/**
	 * Brand id sent with every product request. The 全部 brand entry carries an empty id.
	 */
	private String selBranditem = "";
	private ProductSortGridAdapter productSortGridAdapter; // 商品Gridview适配器
	/**
	 * Both lists hold the raw category and brand arrays of the latest category reply.
	 * getCategoryDatas replaces these references with the reply's own lists.
	 */
	private ArrayList<ItemCategoryListInfo> itemCategoryListInfos = new ArrayList<ItemCategoryListInfo>();
	private ArrayList<BrandListInfo> brandListInfos = new ArrayList<BrandListInfo>();
	/**
	 * firstCId, firstBId and firstCName keep the starting filter, which the drawer's cancel button
	 * restores.
	 */
	private String firstCId = "0";
	private String firstBId = "";
	private String firstCName = "";
	/**
	 * Top category id passed to ChooseSortPopupWindow. It is taken from the first category reply
	 * and reset to firstCId on cancel.
	 */
	private String rootCId = "0";
	/**
	 * Ensures that only the first category reply carrying a root category overwrites itemPosition,
	 * rootCId and firstCName.
	 */
	private boolean isFirstGet = true;
	private String mainTitle = "";
	/**
	 * Category id of the last successful product reply, which doConfirmClick compares with
	 * itemPosition.
	 */
	private String CIdBefore = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.fragment_sort_product);
		activity = this;
	}

	@Override
	public void initData() {
		super.initData();
		// Locked closed, the drawer cannot be opened by a swipe. It opens only through openDrawer
		// in the changeview click.
		dl_root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		//首页传递调用此页
		sortPosition = activity.getIntent().getStringExtra("position"); // 显示值为具体Id
		// categoryId is a fallback. Below, position wins when both extras are present, and
		// whichever is used becomes the starting category and the cancel target.
		mainPosition = activity.getIntent().getStringExtra("categoryId");
		
		// A brandId extra is also stored in firstBId, so the popup and cancel paths restore this
		// brand rather than clearing it.
		String brandId = activity.getIntent().getStringExtra("brandId");
		if (brandId != null) {
			selBranditem = brandId;
			firstBId = brandId;
		}
		//商品详情传递调用此页此处传递的是商品的类目Id
		if (sortPosition != null) {
			itemPosition = sortPosition;
			firstCId = sortPosition;
			selgrideitem = sortPosition;
		}else if(mainPosition != null){
			itemPosition = mainPosition;
			firstCId = mainPosition;
			selgrideitem = mainPosition;
		}
		//分类页传递Title
		mainTitle = activity.getIntent().getStringExtra("MainTitle");
		// Without a MainTitle extra, showTitleText sets a title only for category ids "1" to "7".
		if (mainTitle != null) {
			firstCName = mainTitle;
			tv_sel_gride.setText(mainTitle);
			brand_title.setTitleText(mainTitle);
			firstMainTitle = mainTitle;
		} else {
			showTitleText(itemPosition);
		}
		// A brand given with no category, so itemPosition is still "0", hides the brand section.
		// Every other case shows it.
		if (brandId != null) {
			if(itemPosition.equals("0")){
				DataCollectUtils.dataCollect("brand_item");// 主动触发埋点
				ll_sort_brand.setVisibility(View.GONE);
			}else{
				DataCollectUtils.dataCollect("item_list");// 主动触发埋点
				ll_sort_brand.setVisibility(View.VISIBLE);
			}
		} else {
			DataCollectUtils.dataCollect("item_list");// 主动触发埋点
			ll_sort_brand.setVisibility(View.VISIBLE);
		}

		brand_title.setBackgroundColor(activity.getResources().getColor(R.color.white));
		brand_title.setTitleTextColor(activity.getResources().getColor(R.color.text_333));
		brand_title.setLeftClick(this);
		brand_title.setRightImage(R.mipmap.sort_hz);
		brand_title.setRightImageClick(this);

		sort_title.setTitleText("筛选");
		sort_title.setInvisibleLeftImage();
		sort_title.setTitleTextColor(activity.getResources().getColor(R.color.text_333));
		sort_title.setBackgroundColor(activity.getResources().getColor(R.color.white));

	}

	@Override
	public void initWidget() {
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_sort_product, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
		message = (TextView) footerView.findViewById(R.id.message);
		footerView.setVisibility(View.GONE);
		sort_root = (RelativeLayout) findViewById(R.id.sort_root);
		sort_root.setOnClickListener(this);
		ll_inprice2 = (LinearLayout) view.findViewById(R.id.ll_inprice2);
		sort_category_arrow1.setOnClickListener(this);
		// The empty page is hidden here only when the network is available. Its text and image are
		// set to the load-failure prompt either way.
		if (NetWorkUtils.isNetworkAvailable(activity)) {
			layout_empty.setVisibility(View.GONE);
		}
		tv_prompt.setText("加载失败, 请点击重新加载");
		iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
		// 空页面回退按钮
		empty_title.setVisibility(View.VISIBLE);
		// The back button on the empty page clears the product list before finishing.
		empty_title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.clear();
				finish();
			}
		});
		tv_refresh.setVisibility(View.VISIBLE);
		tv_refresh.setOnClickListener(this);
		brandSortPopupWindow = new BrandSortPopupWindow(activity, popupwindowListener);
		btn_check.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Both price fields show their cursor on touch, and onDrawerClosed hides it again.
		// Returning false leaves the touch to the EditText's own handling.
		edit_lowprice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					edit_lowprice.setCursorVisible(true);
				}
				return false;
			}
		});

		edit_hightprice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					edit_hightprice.setCursorVisible(true);
				}
				return false;
			}
		});
		// These tags drive changeSort. Arrow 0 starts at 2 and the others at 0, which is the state
		// in which the next price tap sorts ascending.
		iv_arrow_0.setTag(2);
		iv_arrow_1.setTag(0);
		iv_arrow_2.setTag(0);
		// In the category grid, the row at selPosition is drawn red with white text and every
		// other row grey. The if/else below styles every row, including row 0.
		mSelectGrideAdapter = new KJAdapter<ItemCategoryListInfo>(gridView_select, mCategoryShow, R.layout.item_sort_select_grideview) {

			@Override
			public void convert(AdapterHolder helper, ItemCategoryListInfo item, boolean isScrolling, int position) {
				TextView tv_item = helper.getView(R.id.tv_item);
				tv_item.setText(item.name);
				LinearLayout root = helper.getView(R.id.select_root);
				if (position == 0) {
					tv_item.setTextColor(activity.getResources().getColor(R.color.white));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners_red));
				}
				if (selPosition == position) {
					tv_item.setTextColor(activity.getResources().getColor(R.color.white));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners_red));
				} else {
					tv_item.setTextColor(activity.getResources().getColor(R.color.text_999));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners));
				}
			}

			@Override
			public void refresh(Collection<ItemCategoryListInfo> datas) {
				super.refresh(datas);
			}
		};

		// Brand rows use the same styling. The match compares selBrandPosition with the row index
		// as a string, for example "3" for the fourth row.
		mSelectBrandGrideAdapter = new KJAdapter<BrandListInfo>(gridView_select_brand, mBrandShow, R.layout.item_sort_select_grideview) {

			@Override
			public void convert(AdapterHolder helper, BrandListInfo item, boolean isScrolling, int position) {
				TextView tv_item = helper.getView(R.id.tv_item);
				tv_item.setText(item.cName);
				LinearLayout root = helper.getView(R.id.select_root);
				if (position == 0) {
					tv_item.setTextColor(activity.getResources().getColor(R.color.white));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners_red));
				}
				if (selBrandPosition.equals("" + position)) {
					tv_item.setTextColor(activity.getResources().getColor(R.color.white));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners_red));
				} else {
					tv_item.setTextColor(activity.getResources().getColor(R.color.text_999));
					root.setBackground(activity.getResources().getDrawable(R.drawable.shap_corners));
				}
			}

			@Override
			public void refresh(Collection<BrandListInfo> datas) {
				super.refresh(datas);
			}
		};

		// A brand tap only records the brand id and index and shows the brand's name. The request
		// uses selBranditem once the drawer is confirmed or closed.
		gridView_select_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				selBranditem = mBrandShow.get(position).id;
				selBrandPosition = "" + position;
				mSelectBrandGrideAdapter.notifyDataSetChanged();
				tv_brand.setVisibility(View.VISIBLE);
				tv_brand.setText(mBrandShow.get(position).cName);
			}
		});

		// A category tap only moves the highlight and the label. itemPosition is changed through
		// ChooseSortPopupWindow instead.
		gridView_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				selPosition = position;
				mSelectGrideAdapter.notifyDataSetChanged();
				tv_sel_gride.setVisibility(View.VISIBLE);
				tv_sel_gride.setText(mCategoryShow.get(position).name);
			}
		});

		// 获取商品Gridview数据
		showSortData(itemPosition, "", sortType, "", "", "1");
		setDrawLayoutListener();
		// The adapter shares mData, so every clear or addAll on mData is followed by
		// notifyDataSetChanged in the callers.
		productSortGridAdapter = new ProductSortGridAdapter(activity, mData, togle);
		mGridLayoutManager = new GridLayoutManager(activity, 2);
		recyclerViewl.setLayoutManager(mGridLayoutManager);
		recyclerViewl.getRecycledViewPool().clear();
		productSortGridAdapter.notifyDataSetChanged();
		recyclerViewl.setAdapter(productSortGridAdapter);
		recyclerViewl.removeAllViews();
		recyclerViewl.setPullRefreshEnabled(false);
		// The footer shows either a spinner with 加载中 or the text 没有更多了. reSetfootview restores the
		// spinner state.
		recyclerViewl.addFootView(footerView); // 添加上拉加载布局
		getResources().getDimensionPixelSize(R.dimen.dimen_10);
		recyclerViewl.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Example: with 3 pages reported and pageNumber at 3, the footer shows 没有更多了. With
				// pageNumber at 2, it becomes 3 and page 3 is requested with the current sort,
				// order and price bounds. Setting isloading makes getSortDatas append rather than
				// replace.
				if (NetWorkUtils.isNetworkAvailable(activity)) {
					isloading = true;
					if (urlCategroyPage == pageNumber) {
						progressBar.setVisibility(View.GONE);
						message.setText("没有更多了");
					} else {
						reSetfootview();
						pageNumber = pageNumber + 1;
						int pageNum = pageNumber;
						if (sort.equals("default")) {
							showSortData(itemPosition, "", sortType, mLowPrice, mHightPrice, pageNum + "");
						} else if (sort.equals("default")) {
							showSortData(itemPosition, "default", sortType, mLowPrice, mHightPrice, pageNum + "");
						} else if (sort.equals("soldNum")) {
							showSortData(itemPosition, "soldNum", sortType, mLowPrice, mHightPrice, pageNum + "");
						} else if (sort.equals("price") && sortType.equals("asc")) {
							showSortData(itemPosition, "price", sortType, mLowPrice, mHightPrice, pageNum + "");
						} else if (sort.equals("price") && sortType.equals("desc")) {
							showSortData(itemPosition, "price", sortType, mLowPrice, mHightPrice, pageNum + "");
						}
					}
				} else {
					layout_empty.setVisibility(View.VISIBLE);
					iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
					ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
					recyclerViewl.loadMoreComplete();
				}
			}
		});

		productSortGridAdapter.setOnItemClickLitener(new ProductSortGridAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// Taps within FastClickUtils' double-click window are ignored. Otherwise the item
				// at position minus one in mData supplies the product id passed to SecondActivity.
				if (!FastClickUtils.isFastDoubleClick()) {
					String mProductId = mData.get(position - 1).itemId + "";
					Bundle bundle = new Bundle();
					bundle.putInt("type", 10);
					bundle.putString("productId", mProductId);
					activity.showActivity(activity, SecondActivity.class, bundle);
				}
			}
		});

		gridView_select.setAdapter(mSelectGrideAdapter);
		gridView_select_brand.setAdapter(mSelectBrandGrideAdapter);
	}

	/**
	 * Turns the two price fields into mLowPrice and mHightPrice, swapping them when they are
	 * reversed. 200 and 100 give 100 to 200; 0 and 50 give 0 to 50; 30 and 0 give 0 to 30; 0 and 0
	 * give no bounds. Only 30 gives 30 to 9999999, only 50 gives 0 to 50, and two empty fields
	 * give no bounds. Any non-empty text must parse as an int.
	 */
	private void comPare() {
		String strLowprice = edit_lowprice.getText().toString();
		String strHightPrice = edit_hightprice.getText().toString();
		if (!strLowprice.equals("") && !strHightPrice.equals("")) {
			final int inputLowPrice = Integer.parseInt(strLowprice);
			final int inputHightPrice = Integer.parseInt(strHightPrice);
			if (inputLowPrice != 0 && inputHightPrice != 0) {
				if (inputLowPrice > inputHightPrice) {
					mLowPrice = strHightPrice;
					mHightPrice = strLowprice;
				} else {
					mLowPrice = strLowprice;
					mHightPrice = strHightPrice;
				}
			} else {
				mLowPrice = "";
				mHightPrice = "";
			}
			// These two checks run after the block above and override its empty result when
			// exactly one side is 0.
			if (inputLowPrice == 0 && inputHightPrice != 0) {
				mLowPrice = "0";
				mHightPrice = strHightPrice;
			}
			if (inputLowPrice != 0 && inputHightPrice == 0) {
				mLowPrice = "0";
				mHightPrice = strLowprice;
			}
		} else if (strLowprice.equals("") && !strHightPrice.equals("")) {
			mLowPrice = "0";
			mHightPrice = strHightPrice;
		} else if (!strLowprice.equals("") && strHightPrice.equals("")) {
			mLowPrice = strLowprice;
			// The changeview click recognizes this upper bound and shows an empty high-price field
			// instead.
			mHightPrice = "9999999";
		} else {
			mLowPrice = "";
			mHightPrice = "";
		}
	}

	/**
	 * 获取分类筛选微件的数据
	 */
	protected void showSortData(String positon, String sort, String sortType, String lowprice, String hightprice, String pagenum) {
		// Delegates to getSortDatas, using the current itemPosition field as the category.
		getSortDatas(itemPosition, sort, sortType, lowprice, hightprice, pagenum);
	}

	/**
	 * 根据点击的分类获取默认Id
	 */
	protected void getRealPosition(String positon) {
		if (positon.equals("1")) {
			itemPosition = "37";
		} else if (positon.equals("2")) {
			itemPosition = "36";
		} else if (positon.equals("3")) {
			itemPosition = "42";
		} else if (positon.equals("4")) {
			itemPosition = "41";
		} else if (positon.equals("5")) {
			itemPosition = "48";
		} else if (positon.equals("6")) {
			itemPosition = "38";
		} else if (positon.equals("7")) {
			itemPosition = "17";
		}
	}

	/**
	 * 更改标题文字
	 * 
	 */
	protected void showTitleText(String position) {
		// Sets the title bar text for category ids "1" to "7". Any other value leaves the title
		// unchanged.
		switch (position) {
		case "1":
			brand_title.setTitleText("潮流女装");
			break;
		case "2":
			brand_title.setTitleText("品质男装");
			break;
		case "3":
			brand_title.setTitleText("流行女鞋");
			break;
		case "4":
			brand_title.setTitleText("时尚男鞋");
			break;
		case "5":
			brand_title.setTitleText("潮童服饰");
			break;
		case "6":
			brand_title.setTitleText("内衣诱惑");
			break;
		case "7":
			brand_title.setTitleText("户外运动");
			break;
		}
	}

	/**
	 * 筛选确认事件
	 * 
	 */
	private void doConfirmClick() {
		// Restores the title to mainTitle, then reloads page 1 only when something differs from
		// the last successful request: the category, the remembered grid item, the brand index or
		// the price text.
		hideKeyboard();
		brand_title.setTitleText(mainTitle);
		// At this point mLowPrice and mHightPrice still hold the previous confirmation's values,
		// so comparing them with the raw field text detects edits. For example, fields 0 and 50
		// against stored 0 and 50 count as unchanged.
		if (!CIdBefore.equals(itemPosition) || !selgrideitem.equals(itemPosition) || !selBrandnet.equals(selBrandPosition) || !mLowPrice.equals(edit_lowprice.getText().toString())
				|| !mHightPrice.equals(edit_hightprice.getText().toString())) {
			footerView.setVisibility(View.GONE);
			mData.clear();
			// comPare runs after mData is cleared and before the request, so the request carries
			// the new bounds.
			comPare();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			Log.e("gt", itemPosition + "++++++++++");
			// selgrideitem records the category being requested, so the next confirmation compares
			// against it.
			selgrideitem = itemPosition;
			Log.e("gt", itemPosition + "___________");
			if (mLowPrice.equals("") && mHightPrice.equals("")) {
				getSortDatas(selgrideitem, sort, sortType, "", "", "1");
			} else {
				getSortDatas(selgrideitem, sort, sortType, "" + mLowPrice, "" + mHightPrice, "");
			}
		}
	}

	// 隐藏键盘
	private void hideKeyboard() {
		// Acts only when a view holds focus, because hideSoftInputFromWindow needs that view's
		// window token.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 
	 * 状态检测监听
	 * 
	 * 
	 */
	protected void setDrawLayoutListener() {
		dl_root.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// A clickable drawer consumes taps, so they do not fall through to the product
				// list beneath it.
				drawerView.setClickable(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Closing the drawer by any route other than the confirm button or the back key
				// applies the filter, or shows the empty page when offline.
				if (isOutSideClick) {
					if (NetWorkUtils.isNetworkAvailable(activity)) {
						doConfirmClick();
					} else {
						layout_empty.setVisibility(View.VISIBLE);
						ToastUtils.showMessage(activity, "网络好像有点问题\n     请检查后重试");
					}
				}
				isOutSideClick = true;
				edit_lowprice.setCursorVisible(false);
				edit_hightprice.setCursorVisible(false);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	/**
	 * 重置脚布局状态
	 * 
	 */
	protected void reSetfootview() {
		progressBar.setVisibility(View.VISIBLE);
		message.setText("加载中");
	}

	/**
	 * 状态更改监听
	 * 
	 * 
	 */
	protected void setChangeview(int type) {
		// Type 1 sets two columns and the sort_hz icon; any other value sets one column and the
		// sort_vt icon. Clearing the recycled view pool discards item views built for the previous
		// column count.
		if (type == 1) {
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			mGridLayoutManager.setSpanCount(2);
			brand_title.setRightImage(R.mipmap.sort_hz);
		} else {
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			mGridLayoutManager.setSpanCount(1);
			brand_title.setRightImage(R.mipmap.sort_vt);
		}
	}

	/**
	 * 控件点击事件
	 * 
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			mData.clear();
			finish();
			break;
		case R.id.tv_empty_refresh: // 刷新空页面
			// Retries page 1 with the current filter. isCategoryDone is cleared after the call,
			// and because the reply arrives later, that reply rebuilds the drawer lists.
			isloading = false;
			pageNumber = 1;
			getSortDatas(selgrideitem, sort, sortType, "" + mLowPrice, "" + mHightPrice, "1");
			isCategoryDone = false;
			break;
		// 默认页
		case R.id.rl_sort_0:
			// The default and sales sorts restart from page 1 with an empty list and keep the
			// current sortType. They set the price arrow's tag to 0 so the next price tap starts
			// ascending.
			isloading = false;
			footerView.setVisibility(View.GONE);
			iv_arrow_2.setTag(0);
			mData.clear();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			showSortData(itemPosition, "default", sortType, mLowPrice, mHightPrice, "1");
			sort = "default";
			changeSort(0);
			break;
		case R.id.rl_sort_1:
			isloading = false;
			footerView.setVisibility(View.GONE);
			iv_arrow_2.setTag(0);
			mData.clear();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			showSortData(itemPosition, "soldNum", sortType, mLowPrice, mHightPrice, "1");
			sort = "soldNum";
			changeSort(1);
			break;
		case R.id.rl_sort_2:
			// The price sort reloads inside changeSort, because its order depends on the arrow's
			// tag.
			changeSort(2);
			break;
		case R.id.changeview:
			// Refills the price fields from the last applied bounds before opening the drawer. A
			// 9999999 upper bound is shown as empty.
			edit_hightprice.setText(mHightPrice);
			edit_lowprice.setText(mLowPrice);
			if (mHightPrice.equals("9999999")) {
				edit_hightprice.setText("");
			} else {
				edit_hightprice.setText(mHightPrice);
			}
			dl_root.openDrawer(Gravity.RIGHT);
			break;
		case R.id.titlebar_img_menu:
			// Switches togle between 1 and 2 and stamps every loaded item's toggle to match. It
			// also stores loadType so pages loaded later match, then updates the span count and
			// icon through setChangeview.
			if (togle == 1) {
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).toggle = 2;
				}
				loadType = 1;
				togle = 2;
			} else {
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).toggle = 1;
				}
				loadType = 0;
				togle = 1;
			}
			setChangeview(togle);
			break;
		case R.id.sort_root:
			hideKeyboard();
			break;
		case R.id.ll_sort:
			Log.e("ook", itemPosition+"====="+rootCId+" ======"+selBranditem);
			// The popup is built once and rebuilt after the cancel button sets isReSetSort, so it
			// starts from the restored itemPosition, rootCId and brand.
			if (chooseSortPopupWindow == null||isReSetSort) {
				chooseSortPopupWindow = new ChooseSortPopupWindow(activity, itemPosition, rootCId,selBranditem, new ChooseSortPopupWindow.PopupClick() {

					@Override
					public void clickResult(String id,String name) {
						// Choosing a category resets the brand to the starting one, reloads the
						// drawer grids for the new category and collapses the brand grid if it was
						// expanded. No products are requested until the drawer closes.
						itemPosition = id;
						selBranditem = firstBId;
						getCategoryDatas(selBranditem,itemPosition);
						mainTitle = name;
						tv_sel_gride.setText(name);
						if (!toggle2) {
							RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							rotateAnimation.setDuration(100);// 设置动画时间
							rotateAnimation.setFillAfter(true);
							sort_category_arrow2.startAnimation(rotateAnimation);
							mBrandShow = mBrand9;
							mSelectBrandGrideAdapter.refresh(mBrandShow);
							toggle2 = true;
						}
					}
				});
				isReSetSort = false;
			}
			chooseSortPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 防止虚拟软键盘被弹出菜单遮挡
			chooseSortPopupWindow.showAtLocation(v, Gravity.RIGHT,0,0);
			chooseSortPopupWindow.startAnim();
			break;
		case R.id.sort_category_arrow2:
			// Toggles between the full brand list mBrand and the short list mBrand9. The arrow
			// rotates from 0 to 180 degrees, then from 180 to 360, so it ends where it began.
			if (toggle2) {
				RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(100);// 设置动画时间
				rotateAnimation.setFillAfter(true);
				sort_category_arrow2.startAnimation(rotateAnimation);
				mBrandShow = mBrand;
				mSelectBrandGrideAdapter.refresh(mBrandShow);
				toggle2 = false;
			} else {
				RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(100);// 设置动画时间
				rotateAnimation.setFillAfter(true);
				sort_category_arrow2.startAnimation(rotateAnimation);
				mBrandShow = mBrand9;
				mSelectBrandGrideAdapter.refresh(mBrandShow);
				toggle2 = true;
			}
			break;
		case R.id.tv_sort_cancel:
			// Cancel restores the starting category, brand, title and empty price fields, and
			// reloads the drawer grids. Any product reload waits until the drawer closes.
			mainTitle = firstMainTitle;
			edit_hightprice.setText("");
			edit_lowprice.setText("");
			sort_category_arrow2.setVisibility(View.INVISIBLE);
			rootCId = firstCId;
			selgrideitem = rootCId;
			itemPosition = rootCId;
			selBranditem = firstBId;
			tv_sel_gride.setText(firstCName);
			getCategoryDatas(firstBId,firstCId);
			if (!toggle2) {
				RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(100);// 设置动画时间
				rotateAnimation.setFillAfter(true);
				sort_category_arrow2.startAnimation(rotateAnimation);
				mBrandShow = mBrand9;
				mSelectBrandGrideAdapter.refresh(mBrandShow);
				toggle2 = true;
			}
			isReSetSort = true;
			break;
		case R.id.tv_sort_check:
			// Applies the filter directly, then clears isOutSideClick. The close callback fires
			// after the close animation, so it sees the cleared flag and does not apply the filter
			// again.
			if (NetWorkUtils.isNetworkAvailable(activity)) {
				doConfirmClick();
			} else {
				layout_empty.setVisibility(View.VISIBLE);
				ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
			}
			dl_root.closeDrawer(Gravity.RIGHT);
			isOutSideClick = false;
			break;
		}

	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		// Reads the platform's status_bar_height dimension, and returns 0 when the lookup finds no
		// such resource.
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * 获取分类筛选所需的数据
	 * 
	 * @param itemPosition
	 *            查询的类目
	 * @param sort
	 *            排序
	 * @param sortType
	 *            排序(顺序/降序)
	 * @param lowPrice
	 *            最低价格
	 * @param highPrice
	 *            最高价格
	 * @param pageNum
	 *            翻页值
	 */
	protected void getSortDatas(final String itemPosition, final String sort, final String sortType, final String lowPrice, final String highPrice, final String pageNum) {
		// When offline, nothing is requested and the empty page is shown. Inside the listener,
		// itemPosition, sort and sortType are the final parameters, which hide the fields of the
		// same names.
		if (NetWorkUtils.isNetworkAvailable(activity)) {
			if (!isloading) {
				// The dialog is shown and dismissed under the same isloading check, so isloading
				// should keep its value until the reply arrives.
				activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			}
			ShopManager.getInstance().getSortDetail(selBranditem,itemPosition, sort, sortType, lowPrice, highPrice, pageNum, new HttpPostListener<CategoryInfo>() {
				// Runs when the product list request returns. Only a 200 status updates state. The
				// empty-page overlay is hidden only on success.
				@Override
				public void onResult(int statusCode, HttpResult<CategoryInfo> result) {
					if (!isloading) {
						activity.dismissCustomDialog();
					}
					if (statusCode == 200) {
						// Remembering the category and brand index of this reply lets
						// doConfirmClick skip reloads that would repeat it.
						CIdBefore = itemPosition;
						Log.e("aaa",selBranditem+"++++++++++++"+itemPosition);
						selBrandnet = selBrandPosition;
						// A first-page reply replaces the list, while a load-more reply appends to
						// it.
						if (!isloading) {
							mData.clear();
						}
						final CategoryInfo categoryInfo = result.getData();
						if (!categoryInfo.brandName.equals("")) {
							brand_title.setTitleText(categoryInfo.brandName);
						}
						// Until the drawer lists are built, every successful reply clears them and
						// asks getCategoryDatas for the requested category.
						if (!isCategoryDone) {
							String categoryStr = categoryInfo.categoryStr;
							String brandStr = categoryInfo.brandStr;
							String pageType = categoryInfo.pageType;
							if (itemCategoryListInfos != null) {
								itemCategoryListInfos.clear();
							}
							if (brandListInfos != null) {
								brandListInfos.clear();
							}
							mBrandShow.clear();
							mCategoryShow.clear();
							getCategoryDatas(selBranditem,itemPosition);
						}
						// pages is the total page count. A reply is appended only while that count
						// covers pageNumber, so pageNumber 4 with 3 pages adds nothing.
						urlCategroyPage = categoryInfo.itemListPageInfo.pages;
						if (categoryInfo.itemListPageInfo.pages >= pageNumber) {
							mData.addAll(result.getData().itemListPageInfo.categortListInfos);
							// Each item's toggle is set from loadType, so its layout matches the
							// current column mode.
							if (loadType == 0) {
								for (int i1 = 0; i1 < mData.size(); i1++) {
									mData.get(i1).toggle = 1;
								}
							} else {
								for (int i1 = 0; i1 < mData.size(); i1++) {
									mData.get(i1).toggle = 2;
								}
							}
							recyclerViewl.getRecycledViewPool().clear();
							productSortGridAdapter.notifyDataSetChanged();
							recyclerViewl.loadMoreComplete();
						}
						// An empty result shows the no-goods view; any loaded items hide it.
						if (mData.size() == 0) {
							reSetfootview();
							iv_prompt1.setImageResource(R.mipmap.newpdnone);
							ll_nogood.setVisibility(View.VISIBLE);
						} else {
							ll_nogood.setVisibility(View.GONE);
						}
						layout_empty.setVisibility(View.GONE);
					} else if (isloading) {
						// A failed load-more steps pageNumber back, so the next scroll asks for
						// the same page again.
						pageNumber = pageNumber - 1;
						recyclerViewl.loadMoreComplete();
					}
				}
			});
		} else {
				layout_empty.setVisibility(View.VISIBLE);
				ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
		}
	}

	/**
	 * 获取分类分类/品牌
	 * 
	 */
	protected void getCategoryDatas(String brandId,String position) {
		// The footer is shown only past page 1. On a 200 reply the lists are rebuilt. The grid
		// refresh calls at the end run on any reply, and the last one leaves mCategoryShow on
		// screen.
		Log.e("lll",brandId+"+++++"+itemPosition);
		if (pageNumber == 1) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
		if (NetWorkUtils.isNetworkAvailable(activity)) {
			activity.showCustomDialog(activity.getResources().getString(R.string.loading));
			ShopManager.getInstance().getCategoryList(brandId,position, new HttpPostListener<ItemCategoryInfo>() {
				@Override
				public void onResult(int statusCode, HttpResult<ItemCategoryInfo> result) {
					activity.dismissCustomDialog();
					if (statusCode == 200) {
						// After earlier replies, mBrandShow and mCategoryShow point to mBrand or
						// mBrand9 and to mCategory or mCategory9, so these clears empty the lists
						// they point to.
						mBrandShow.clear();
						mBrand.clear();
						mBrand9.clear();
						mCategory.clear();
						mCategory9.clear();
						if(result.getData().itemCategoryListInfo != null){
							// Only the first reply carrying a root category adopts its id and name
							// as both the current and the starting category.
							if(isFirstGet){
								Log.e("aaab","++++++++");
								ItemCategoryListInfo itemCategoryListInfo  = result.getData().itemCategoryListInfo;
								itemPosition = itemCategoryListInfo.id;
								rootCId = itemCategoryListInfo.id;
								 firstCName = itemCategoryListInfo.name;
								isFirstGet = false;
								tv_sel_gride.setText(itemCategoryListInfo.name);
								
							}
						}
						
						
						
						selBrandnet = selBrandPosition;
						// Each grid starts with a 全部 entry. The category entry carries the current
						// itemPosition, and the brand entry carries an empty id.
						ItemCategoryListInfo itemCategoryListInfo = new ItemCategoryListInfo();
						itemCategoryListInfo.name = "全部";
						itemCategoryListInfo.id = itemPosition;
						mCategory9.add(itemCategoryListInfo);
						mCategory.add(itemCategoryListInfo);
						BrandListInfo brandListInfo = new BrandListInfo();
						brandListInfo.cName = "全部";
						brandListInfo.id = "";
						mBrand9.add(brandListInfo);
						mBrand.add(brandListInfo);
						ArrayList<ItemCategoryListInfo> itemCategoryListInfos = result.getData().itemCategoryListInfos;
						 // The field now refers to the reply's own list, so later clear calls in
						 // getSortDatas act on that list.
						 ProductSortActivity.this.itemCategoryListInfos = itemCategoryListInfos;
						for (int i = 0; i < ProductSortActivity.this.itemCategoryListInfos.size(); i++) {
							mCategory.add(ProductSortActivity.this.itemCategoryListInfos.get(i));
						}
						ProductSortActivity.this.brandListInfos = result.getData().brandListInfos;
						for (int i = 0; i < ProductSortActivity.this.brandListInfos.size(); i++) {
							mBrand.add(ProductSortActivity.this.brandListInfos.get(i));
						}
						// With more than 8 entries, the short lists hold 全部 plus the first 8
						// entries, at indexes 0 to 7. For example, 12 brands give 13 rows in
						// mBrand and 9 in mBrand9, and the expand arrow appears. With 8 or fewer
						// entries, the full list is shown and the arrow is hidden.
						if (ProductSortActivity.this.itemCategoryListInfos.size() > 8) {
							for (int i = 0; i <= 7; i++) {
								mCategory9.add(ProductSortActivity.this.itemCategoryListInfos.get(i));
							}
							mCategoryShow = mCategory9;
						} else {
							mCategoryShow = mCategory;
						}
						if (ProductSortActivity.this.brandListInfos.size() > 8) {
							for (int i = 0; i <= 7; i++) {
								mBrand9.add(ProductSortActivity.this.brandListInfos.get(i));
							}
							mBrandShow = mBrand9;
							sort_category_arrow2.setVisibility(View.VISIBLE);
						} else {
							sort_category_arrow2.setVisibility(View.INVISIBLE);
							mBrandShow = mBrand;
						}
						// The brand highlight returns to 全部 at index 0, matching the label set
						// next.
						selBrandPosition = "0";
						tv_brand.setText("全部");
						mSelectBrandGrideAdapter.refresh(mBrandShow);
						mSelectGrideAdapter.refresh(mCategoryShow);
						isReget = false;
						isCategoryDone = true;
					}
					mSelectGrideAdapter.refresh(mCategory);
					mSelectGrideAdapter.refresh(mCategory9);
					mSelectGrideAdapter.refresh(mCategoryShow);
				}
			});
		} else {
				layout_empty.setVisibility(View.VISIBLE);
				ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
		}
	}

	/**
	 * 改变排序选项图标颜色
	 */
	private void changeSort(int index) {
		// Highlights the chosen sort option and resets the others through revertSort. For options
		// 0 and 1 the tag only alternates the icon: tag 0 or 1 shows the down icon and becomes 2,
		// and tag 2 shows the up icon and becomes 1.
		switch (index) {
		case 0:
			tv_0.setTextColor(activity.getResources().getColor(R.color.sortColor));
			Integer id = (Integer) iv_arrow_0.getTag();
			switch (id) {
			case 0:
				iv_arrow_0.setImageResource(R.mipmap.icon_brand_down);
				iv_arrow_0.setTag(2);
				break;
			case 1:
				iv_arrow_0.setImageResource(R.mipmap.icon_brand_down);
				iv_arrow_0.setTag(2);
				break;
			case 2:
				iv_arrow_0.setImageResource(R.mipmap.icon_brand_up);
				iv_arrow_0.setTag(1);
				break;
			}
			revertSort(1);
			revertSort(2);
			break;
		case 1:
			tv_1.setTextColor(activity.getResources().getColor(R.color.sortColor));
			Integer id1 = (Integer) iv_arrow_1.getTag();
			switch (id1) {
			case 0:
				iv_arrow_1.setImageResource(R.mipmap.icon_brand_down);
				iv_arrow_1.setTag(2);
				break;
			case 1:
				iv_arrow_1.setImageResource(R.mipmap.icon_brand_down);
				iv_arrow_1.setTag(2);
				break;
			case 2:
				iv_arrow_1.setImageResource(R.mipmap.icon_brand_up);
				iv_arrow_1.setTag(1);
				break;
			}
			revertSort(0);
			revertSort(2);
			break;
		case 2:
			tv_2.setTextColor(activity.getResources().getColor(R.color.sortColor));
			Integer id2 = (Integer) iv_arrow_2.getTag();
			// The price arrow's tag picks the order. Tag 0 or 1 requests ascending and sets the
			// tag to 2; tag 2 requests descending and sets it to 1. Repeated taps therefore
			// alternate asc, desc, asc, and the default and sales buttons set the tag to 0 so the
			// next tap is ascending.
			switch (id2) {
			case 0:
				isloading = false;
				footerView.setVisibility(View.GONE);
				mData.clear();
				pageNumber = 1;
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				sortType = "asc";
				showSortData(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
				sort = "price";
				iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
				iv_arrow_2.setTag(2);
				break;
			case 1:
				isloading = false;
				footerView.setVisibility(View.GONE);
				mData.clear();
				pageNumber = 1;
				sort = "price";
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				sortType = "asc";
				showSortData(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
				iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu);
				iv_arrow_2.setTag(2);
				break;
			case 2:
				isloading = false;
				footerView.setVisibility(View.GONE);
				mData.clear();
				pageNumber = 1;
				sort = "price";
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				sortType = "desc";
				showSortData(itemPosition, "price", sortType, mLowPrice, mHightPrice, "1");
				iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
				iv_arrow_2.setTag(1);
				break;
			}
			revertSort(0);
			revertSort(1);
			break;
		}
	}

	/**
	 * 恢复排序选项默认图标颜色
	 */
	private void revertSort(int index) {
		// Restores one option's grey text and neutral icon, leaving that option's arrow tag
		// unchanged.
		switch (index) {
		case 0:
			tv_0.setTextColor(activity.getResources().getColor(R.color.text_75));
			iv_arrow_0.setImageResource(R.mipmap.icon_brand_org);
			break;
		case 1:
			tv_1.setTextColor(activity.getResources().getColor(R.color.text_75));
			iv_arrow_1.setImageResource(R.mipmap.icon_brand_org);
			break;
		case 2:
			tv_2.setTextColor(activity.getResources().getColor(R.color.text_75));
			iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 半弹窗监听事件
	 * 
	 * 
	 */
	private View.OnClickListener popupwindowListener = new View.OnClickListener() {
		// Both buttons of BrandSortPopupWindow only dismiss it.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
			case R.id.btn_ok:
				brandSortPopupWindow.dismiss();
				break;
			}
		}
	};
	/**
	 * Product rows shared with productSortGridAdapter. The list is cleared on every reload from
	 * page 1 and when the screen is left through a back button.
	 */
	private ArrayList<CategortListInfo> mData = new ArrayList<CategortListInfo>();
	/**
	 * mCategoryShow and mBrandShow point to either the full lists or the short lists of 全部 plus up
	 * to 8 entries, and hold what the drawer grids display.
	 */
	private ArrayList<ItemCategoryListInfo> mCategoryShow = new ArrayList<ItemCategoryListInfo>();
	private ArrayList<ItemCategoryListInfo> mCategory = new ArrayList<ItemCategoryListInfo>();
	private ArrayList<ItemCategoryListInfo> mCategory9 = new ArrayList<ItemCategoryListInfo>();
	private ArrayList<BrandListInfo> mBrandShow = new ArrayList<BrandListInfo>();
	private ArrayList<BrandListInfo> mBrand = new ArrayList<BrandListInfo>();
	private ArrayList<BrandListInfo> mBrand9 = new ArrayList<BrandListInfo>();
	@BindView(id = R.id.ll_nogood)
	private LinearLayout ll_nogood;
	private boolean isReget = false;
	/**
	 * Set by the cancel button so the next tap on the category selector rebuilds
	 * ChooseSortPopupWindow.
	 */
	private boolean isReSetSort = false;
	/**
	 * Category id of the last confirmed request, compared with itemPosition in doConfirmClick.
	 */
	String selgrideitem = "";
	@BindView(id = R.id.iv_prompt1)
	private ImageView iv_prompt1;
	@BindView(id = R.id.progressbar2)
	private ProgressBar progressbar2;
	@BindView(id = R.id.message2)
	private TextView message2;
	/**
	 * Title from the MainTitle extra; the cancel button restores mainTitle to it.
	 */
	private String firstMainTitle = "";
	private boolean isCancel = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closing the drawer with back clears isOutSideClick first, so the drawer's pending
		// choices are not applied.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chooseSortPopupWindow != null && chooseSortPopupWindow.isShowing()) {
				chooseSortPopupWindow.dismiss();
			} else if (dl_root.isDrawerOpen(sort_root)) {
				isOutSideClick = false;
				dl_root.closeDrawer(Gravity.RIGHT);
			} else {
				finish();
			}
			return true;
		}
		// Back is reported as handled: it closes the popup first, then the drawer, and otherwise
		// finishes. Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
