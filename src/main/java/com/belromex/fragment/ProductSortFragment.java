/*
 * Shows one category's products in a paged RecyclerView grid, with sort buttons (default, sold
 * count, price up or down), a switch between two columns and one, and a right-side drawer for
 * choosing a subcategory and a price range. initData takes the category code and title from the
 * activity's intent. initWidget wires the adapters and listeners and sends the first request
 * through showSortData, which maps a position code to an id before getSortDatas calls ShopManager.
 * Each click handler rewrites the shared state (mData, pageNumber, sort, sortType, the price
 * bounds, itemPosition, isloading) and requests page 1 again, while onLoadMore raises pageNumber
 * and appends the next page. Closing the drawer runs doConfirmClick, which reloads only when the
 * category or the price text has changed.
 */
package com.belromex.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.ProductSortGridAdapter;
import com.belromex.bean.CategortListInfo;
import com.belromex.bean.CategoryInfo;
import com.belromex.bean.ItemCategoryInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.BrandSortPopupWindow;
import com.belromex.widget.CustomDrawerLayout;
import com.belromex.widget.MyGridView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ProductSortFragment extends SupportFragment implements TextWatcher {

	/**
	 * Top title bar. Its left and right clicks go to widgetClick, where the right text opens the
	 * filter drawer.
	 */
	@BindView(id = R.id.brand_title)
	private TitleView brand_title;

	@BindView(id = R.id.gridView_select)
	private MyGridView gridView_select;

	/**
	 * Product list. footerView is added as its footer, and its load-more callback drives paging
	 * through pageNumber.
	 */
	@BindView(id = R.id.recycler_view_test_rv)
	private XRecyclerView recyclerViewl;
	/**
	 * Span count is 2 or 1, set by setChangeview to match togle.
	 */
	private GridLayoutManager mGridLayoutManager;

	/**
	 * No listener is bound through the annotation; initWidget attaches this fragment as the click
	 * listener.
	 */
	@BindView(id = R.id.tv_sort_cancel, click = false)
	private TextView btn_cancel;

	@BindView(id = R.id.tv_sort_check)
	private TextView btn_check;

	@BindView(id = R.id.tv_sel_gride)
	private TextView tv_sel_gride;

	@BindView(id = R.id.tv_0)
	private TextView tv_0;

	@BindView(id = R.id.tv_1)
	private TextView tv_1;

	@BindView(id = R.id.tv_2)
	private TextView tv_2;

	/**
	 * Each arrow's Integer tag (0, 1 or 2) holds the state that changeSort reads to choose the
	 * next icon and, for the price arrow, the next sort direction.
	 */
	@BindView(id = R.id.iv_arrow_0)
	private ImageView iv_arrow_0;

	@BindView(id = R.id.iv_arrow_1)
	private ImageView iv_arrow_1;

	@BindView(id = R.id.iv_arrow_2)
	private ImageView iv_arrow_2;

	@BindView(id = R.id.edit_lowprice)
	private EditText edit_lowprice;

	@BindView(id = R.id.edit_hightprice)
	private EditText edit_hightprice;

	/**
	 * Locked closed in initData, so the user cannot swipe it open; only openDrawer in widgetClick
	 * opens it.
	 */
	@BindView(id = R.id.dl_root)
	private CustomDrawerLayout dl_root;

	@BindView(id = R.id.title_sort_select)
	private TitleView sort_title;

	@BindView(id = R.id.message2)
	private TextView message2;

	@BindView(id = R.id.progressbar2)
	private ProgressBar progressbar2;

	@BindView(id = R.id.changeview, click = true)
	private RelativeLayout changeview;

	@BindView(id = R.id.changeview_icon)
	private ImageView changeview_icon;

	@BindView(id = R.id.empty_title)
	private TitleView empty_title;

	/**
	 * Error page with a retry button. It is hidden when the network is available at start and
	 * after every list response, failed or not.
	 */
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;

	@BindView(id = R.id.iv_prompt)
	private ImageView iv_prompt;

	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;

	@BindView(id = R.id.tv_refresh, click = true)
	private TextView tv_refresh;

	@BindView(id = R.id.rl_sort_0, click = true)
	private RelativeLayout rl_sort_0;

	@BindView(id = R.id.rl_sort_1, click = true)
	private RelativeLayout rl_sort_1;

	@BindView(id = R.id.rl_sort_2, click = true)
	private RelativeLayout rl_sort_2;

	/**
	 * Host activity, cast in inflaterView. It supplies the dialogs, the intent extras and the
	 * screen used to open a product.
	 */
	private SecondActivity activity;

	/**
	 * Drawer grid of subcategory names. It shows whichever list mGrideItemAll points to.
	 */
	private KJAdapter<String> mSelectGrideAdapter;

	private View gray_view;

	private String idsStr;

	private String imageUrl;

	private BrandSortPopupWindow brandSortPopupWindow;

	private TextView message; // 加载状态文字

	private ProgressBar progressBar; // 加载更多圆圈

	private ProductSortGridAdapter productSortGridAdapter;

	private View footerView; // 上拉加载

	/**
	 * Layout mode: 1 is two columns, 2 is one column. It is given to the adapter at construction
	 * and flipped by the changeview click.
	 */
	private int togle = 1;

	/**
	 * Index of the last tapped drawer cell. doConfirmClick uses it as an index into mselGrideId.
	 */
	private int selPosition = 0;

	private ImageView sort_category_arrow1, sort_category_arrow2;

	private LinearLayout ll_inprice2;

	/**
	 * toggle1 is true while the short nine-cell list is shown and the expand arrow is unrotated.
	 */
	private boolean toggle1 = true, toggle2 = true;

	private String sel_list_position = "0";

	/**
	 * Normalized lower bound written by comPare. An empty string means no price filter.
	 */
	private String mLowPrice = "";

	/**
	 * Normalized upper bound. 9999999 marks an open upper end and is blanked again when the drawer
	 * reopens.
	 */
	private String mHightPrice = "";

	/**
	 * 1-based number of the page last requested. onLoadMore raises it before a request, and
	 * undoPageLoad lowers it when that page brings nothing.
	 */
	private int pageNumber = 1;

	/**
	 * Holds the raw position code from the intent until getRealPosition or doConfirmClick replaces
	 * it with the mapped id.
	 */
	private String itemPosition = "";

	/**
	 * Price range labels, copied into mListItem by initData.
	 */
	private String[] listItem = { "全部", "0-99元", "99-199元", "199-299元",
			"299-599元", "599-1999元", "1999元以上" };

	/**
	 * Last sort key and direction. onLoadMore resends them so later pages follow the same order.
	 */
	private String sort = "default", sortType = "desc"; // 标识按什么排序

	private boolean visibal = true;

	/**
	 * Lets the grid adapter highlight cell 0 on its first bind only.
	 */
	private boolean isfirst = true;

	/**
	 * Set to false just before the cancel or confirm button closes the drawer, so onDrawerClosed
	 * runs doConfirmClick only for closes made any other way. It is reset to true after every
	 * close.
	 */
	private boolean isOutSideClick = true;

	/**
	 * Total page count from the last response. onLoadMore stops asking once pageNumber reaches it.
	 */
	private int urlCategroyPage = 0;

	private boolean isFirst = true;

	/**
	 * Mirrors togle (0 for two columns, 1 for one column) and chooses the toggle value stamped on
	 * items after each response.
	 */
	private int loadType = 0;

	private String sortPosition = "";
	private String mainPosition = "";

	private boolean isCategoryDone = false;
	
	/**
	 * True while a load-more request is pending. It suppresses the loading dialog and keeps mData,
	 * so the new page is appended. Every fresh sort resets it to false.
	 */
	private boolean isloading = false;

	/**
	 * Counts list requests; a response whose number is no longer the latest is ignored.
	 */
	private int requestSeq = 0;

	/**
	 * Both popup buttons only dismiss the popup.
	 */
	private View.OnClickListener popupwindowListener = new View.OnClickListener() {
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
	 * Backing list that productSortGridAdapter holds by reference. It is cleared for fresh loads
	 * and appended to for later pages.
	 */
	private ArrayList<CategortListInfo> mData = new ArrayList<>();
	/**
	 * mGrideItemAll points to the list the drawer grid shows. mGrideItem holds the "全部" entry plus
	 * every child name, mGrideItem9 holds "全部" plus the first eight, and mselGrideId holds the ids
	 * parallel to mGrideItem.
	 */
	private ArrayList<String> mGrideItemAll = new ArrayList<>();
	private ArrayList<String> mGrideItem = new ArrayList<>();
	private ArrayList<String> mGrideItem9 = new ArrayList<>();
	private ArrayList<String> mselGrideId = new ArrayList<>();
	private ArrayList<String> mListItem = new ArrayList<>();
	private KJAdapter<String> mSelListAdapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Set before anything else, because every later network, toast and dialog call goes
		// through this activity.
		activity = (SecondActivity) getActivity();
		View view = View.inflate(getActivity(), R.layout.fragment_sort_product,
				null);

		// The footer is built apart from the main layout and stays hidden until a page after the
		// first is requested.
		footerView = View.inflate(getActivity(),
				R.layout.loading_page_layout, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
		message = (TextView) footerView.findViewById(R.id.message);
		footerView.setVisibility(View.GONE);

		sort_category_arrow1 = (ImageView) view.findViewById(R.id.sort_category_arrow1);
		sort_category_arrow2 = (ImageView) view.findViewById(R.id.sort_category_arrow2);

		ll_inprice2 = (LinearLayout) view.findViewById(R.id.ll_inprice2);

		// Passing this routes both arrow clicks into widgetClick, which has cases for their ids.
		sort_category_arrow2.setOnClickListener(this);
		sort_category_arrow1.setOnClickListener(this);

		return view;
	}

	/**
	 * 获取搜索品
	 * 
	 * @param itemPosition
	 * @param sort
	 * @param sortType
	 * @param lowprice
	 * @param hightprice
	 * @param pageNum
	 */
	protected void getSortDatas(String itemPosition, String sort,
			String sortType, String lowprice, String hightprice, String pageNum) {

		// Without a network no request is made and pageNumber is left as it is; only a toast is
		// shown.
		if (NetWorkUtils.isNetworkAvailable(activity)) {
			// The blocking dialog appears only for fresh loads. Load-more shows the footer spinner
			// instead.
			if (!isloading) {
				activity.showCustomDialog(activity.getResources().getString(
						R.string.loading));
			}
			// Each call takes a new sequence number. If a later request starts before this one
			// answers, the older answer is dropped at the check below.
			final int seq = ++requestSeq;
			ShopManager.getInstance().getSortDetail(null, itemPosition, sort,
					sortType, lowprice, hightprice, pageNum,
					new HttpPostListener<CategoryInfo>() {

						@Override
						public void onResult(int statusCode,
								HttpResult<CategoryInfo> result) {
							if (seq != requestSeq) {
								return;
							}
							if (!isloading) {
								activity.dismissCustomDialog();
							}

							if (statusCode == 200) {
								// Clearing only on fresh loads lets load-more pages append to the
								// rows already shown.
								if (!isloading) {
									mData.clear();
								}
								
								CategoryInfo categoryInfo = result.getData();
								urlCategroyPage = categoryInfo.itemListPageInfo.pages;

								// The requested page exists only if the total page count reaches
								// it. For example, with 3 pages, a request for page 4 goes to
								// undoPageLoad, which puts pageNumber back to 3.
								if (categoryInfo.itemListPageInfo.pages >= pageNumber) {
									mData.addAll(result.getData().itemListPageInfo.categortListInfos);
									if (loadType == 0) {
										// Every item in mData is restamped, including earlier
										// pages, so all rows share the layout chosen by loadType.
										for (int i = 0; i < mData.size(); i++) {
											mData.get(i).toggle = 1;
										}
									} else {
										for (int i = 0; i < mData.size(); i++) {
											mData.get(i).toggle = 2;
										}
									}

									// The recycled view pool is emptied so no holder built for the
									// other layout is reused after the change.
									recyclerViewl.getRecycledViewPool().clear();
									productSortGridAdapter
											.notifyDataSetChanged();
									recyclerViewl.loadMoreComplete();
								} else {
									undoPageLoad();
								}

								// An empty list resets the footer text to its loading state and
								// tells the user nothing matched.
								if (mData.size() == 0) {
									reSetfootview();
									ToastUtils.showMessage(activity, "没有找到相关商品");
								}
							} else {
								undoPageLoad();
							}
							layout_empty.setVisibility(View.GONE);
						}
					});
		} else {
			ToastUtils.showMessage(activity,
					"网络好像有点问题\n    请检查后重试");
		}
	}

	/**
	 * 获取分类列表
	 * 
	 * @param idsStr
	 * @param itemPosition
	 */
	protected void getCategoryDatas(String idsStr, String itemPosition) {

		// Page 1 keeps the footer hidden; any later page shows it.
		if (pageNumber == 1) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}

		if (NetWorkUtils.isNetworkAvailable(activity)) {
			ShopManager.getInstance().getCategoryList("", itemPosition,
					new HttpPostListener<ItemCategoryInfo>() {

						@Override
						public void onResult(int statusCode,
								HttpResult<ItemCategoryInfo> result) {

							if (statusCode == 200) {
								// Index 0 of each list is the "全部" entry, and its id is the
								// current category id, so picking it keeps the parent category.
								mGrideItem9.add("全部");
								mGrideItem.add("全部");

								mselGrideId.add(itemPosition);

								ItemCategoryInfo categoryInfo = result.getData();
								for (int i = 0; i < categoryInfo.itemCategoryListInfos
										.size(); i++) {
									// These lists are appended to here, not cleared, and
									// mselGrideId stays index-aligned with mGrideItem.
									mGrideItem.add(categoryInfo.itemCategoryListInfos
											.get(i).name);
									mselGrideId.add(categoryInfo.itemCategoryListInfos
											.get(i).id);
								}

								// With eight or more children the grid starts with nine cells
								// ("全部" plus the first eight) and the expand arrow stays visible.
								// With fewer, for example five, the arrow is hidden and all six
								// cells show.
								if (categoryInfo.itemCategoryListInfos.size() >= 8) {
									for (int i = 0; i <= 7; i++) {
										mGrideItem9.add(categoryInfo.itemCategoryListInfos
												.get(i).name);
									}
									mGrideItemAll = mGrideItem9;
								} else {
									sort_category_arrow1.setVisibility(View.GONE);
									mGrideItemAll = mGrideItem;
								}
								isCategoryDone = true;
							}

							// The last refresh, with mGrideItemAll, decides what is shown. It runs
							// even when the request failed.
							mSelectGrideAdapter.refresh(mGrideItem);
							mSelectGrideAdapter.refresh(mGrideItem9);
							mSelectGrideAdapter.refresh(mGrideItemAll);

						}
					});
		} else {
			ToastUtils.showMessage(activity,
					"网络好像有点问题\n    请检查后重试");
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		if (NetWorkUtils.isNetworkAvailable(activity)) {
			layout_empty.setVisibility(View.GONE);
		}

		// The error page is filled in here but only becomes visible through layout_empty.
		tv_prompt.setText("加载失败, 请点击重新加载");
		iv_prompt.setImageResource(R.mipmap.empty_order_icon);
		empty_title.setVisibility(View.VISIBLE);
		empty_title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.clear();
				fragmentBack(activity);
			}
		});
		tv_refresh.setVisibility(View.VISIBLE);
		tv_refresh.setOnClickListener(this);

		sort_category_arrow2.setVisibility(View.GONE);
		brandSortPopupWindow = new BrandSortPopupWindow(activity,
				popupwindowListener);

		btn_check.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Starting arrow_0 at tag 2 means the first default tap shows the up icon. Starting the
		// price arrow at tag 0 makes the first price sort ascending.
		iv_arrow_0.setTag(2);
		iv_arrow_1.setTag(0);
		iv_arrow_2.setTag(0);

		mSelectGrideAdapter = new KJAdapter<String>(gridView_select,
				mGrideItemAll, R.layout.item_sort_select_grideview) {

			@Override
			public void convert(AdapterHolder helper, String item,
					boolean isScrolling, int position) {
				TextView tv_item = (TextView) helper.getView(R.id.tv_item);
				tv_item.setText(item);

				LinearLayout root = (LinearLayout) helper.getView(R.id.select_root);

				// Cell 0 is highlighted once, on the first bind; isfirst then stays false for the
				// rest of the fragment's life.
				if (isfirst) {

					if (helper.getPosition() == 0) {
						tv_item.setTextColor(activity.getResources().getColor(
								R.color.white));
						root.setBackground(activity.getResources().getDrawable(
								R.drawable.shap_corners_red));
					}

					isfirst = false;
				}

			}

			@Override
			public void refresh(Collection<String> datas) {
				super.refresh(datas);
			}
		};

		gridView_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// Every child is recolored: the tapped cell turns white on red and the others turn
				// grey on the plain background.
				for (int i = 0; i < parent.getCount(); i++) {

					View view = parent.getChildAt(i);
					TextView textView = (TextView) view
							.findViewById(R.id.tv_item);

					TextView textView2 = (TextView) arg1
							.findViewById(R.id.tv_item);

					if (i == position) {
						textView2.setTextColor(activity.getResources().getColor(
								R.color.white));

					} else {
						textView.setTextColor(activity.getResources().getColor(
								R.color.text_999));
					}
				}

				for (int i = 0; i < parent.getCount(); i++) {
					View v = parent.getChildAt(i);

					if (position == i) {
						arg1.setBackground(activity.getResources().getDrawable(
								R.drawable.shap_corners_red));
					} else {
						v.setBackground(activity.getResources().getDrawable(
								R.drawable.shap_corners));
					}
				}
				// The chosen name and index are only stored here. The request waits until the
				// drawer is confirmed or closed.
				tv_sel_gride.setVisibility(View.VISIBLE);
				tv_sel_gride.setText(mGrideItemAll.get(position));
				selPosition = position;

			}
		});
		// The first load passes an empty sort rather than "default", on page 1 with no price
		// bounds.
		showSortData(itemPosition, "", sortType, "", "", "1");

		setDrawLayoutListener();

		// The adapter keeps the mData reference, so later changes to mData show after
		// notifyDataSetChanged.
		productSortGridAdapter = new ProductSortGridAdapter(activity, mData, togle);
		mGridLayoutManager = new GridLayoutManager(activity, 2);

		recyclerViewl.setLayoutManager(mGridLayoutManager);
		recyclerViewl.getRecycledViewPool().clear();
		productSortGridAdapter.notifyDataSetChanged();

		recyclerViewl.setAdapter(productSortGridAdapter);

		recyclerViewl.removeAllViews();
		// Pull-to-refresh is off, so only the footer's load-more triggers paging.
		recyclerViewl.setPullRefreshEnabled(false);
		recyclerViewl.addFootView(footerView);
		this.getResources().getDimensionPixelSize(R.dimen.dimen_10);
		recyclerViewl.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {


			}

			@Override
			public void onLoadMore() {
				if (NetWorkUtils.isNetworkAvailable(activity)) {
					isloading = true;
					// 防止加载多数据
					if (urlCategroyPage == pageNumber) {
						progressBar.setVisibility(View.GONE);
						message.setText("没有更多了");
					} else {

						reSetfootview();
						// The page number is raised before the request. If the page comes back
						// empty or fails, undoPageLoad lowers it again.
						pageNumber++;
						int pageNum = pageNumber;
						// Each branch resends the current sort, sortType and price bounds. A
						// "default" sort is sent as an empty string, as on the first load.
						if (sort.equals("default")) {
							showSortData(itemPosition, "", sortType,
									mLowPrice, mHightPrice, "" + pageNum);
						} else if (sort.equals("default")) {

							showSortData(itemPosition, "default", sortType,
									mLowPrice, mHightPrice, "" + pageNum);
						} else if (sort.equals("soldNum")) {

							showSortData(itemPosition, "soldNum", sortType,
									mLowPrice, mHightPrice, "" + pageNum);
						} else if (sort.equals("price")
								&& sortType.equals("asc")) {

							showSortData(itemPosition, "price", sortType,
									mLowPrice, mHightPrice, "" + pageNum);
						} else if (sort.equals("price")
								&& sortType.equals("desc")) {

							showSortData(itemPosition, "price", sortType,
									mLowPrice, mHightPrice, "" + pageNum);
						}

					}
				} else {
					ToastUtils.showMessage(activity,
							"网络好像有点问题\n    请检查后重试");
					// Ending the load-more state lets the user try again once the network returns.
					recyclerViewl.loadMoreComplete();
				}
			}
		});

		productSortGridAdapter.setOnItemClickLitener(new ProductSortGridAdapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {

				if (!FastClickUtils.isFastDoubleClick()) {
					// Subtracting one maps the clicked position to its mData index, so position 1
					// opens mData[0]. The double-click guard stops two detail screens from
					// opening.
					String mProductId = mData.get(position - 1).itemId + "";
					Bundle bundle = new Bundle();
					bundle.putInt("type", 10);
					bundle.putString("productId", mProductId);
					activity.showActivity(activity, SecondActivity.class, bundle);
				}
			}
		});

		gridView_select.setAdapter(mSelectGrideAdapter);
	}

	/**
	 * Reads the two price fields and writes normalized bounds into mLowPrice and mHightPrice. Both
	 * filled fields must hold int text, because Integer.parseInt throws otherwise.
	 */
	private void comPare() {

		String strLowprice = edit_lowprice.getText().toString();
		String strHightPrice = edit_hightprice.getText().toString();
		if (strLowprice.equals("") || strHightPrice.equals("")) {
			// One field empty: only high "500" gives 0 to 500, and only low "100" gives 100 to the
			// 9999999 marker. Both empty clears the filter.
			if (strLowprice.equals("") && !strHightPrice.equals("")) {
				mLowPrice = "0";

				mHightPrice = strHightPrice;

			} else if (!strLowprice.equals("") && strHightPrice.equals("")) {
				mLowPrice = strLowprice;
				mHightPrice = "9999999";
			} else {

				mLowPrice = "";
				mHightPrice = "";
			}

		} else {
			int inputLowPrice = Integer.parseInt(strLowprice);
			int inputHightPrice = Integer.parseInt(strHightPrice);

			if (inputLowPrice == 0 || inputHightPrice == 0) {
				mLowPrice = "";
				mHightPrice = "";
			} else {
				// Reversed bounds are swapped, so low "300" and high "100" become 100 to 300.
				if (inputLowPrice > inputHightPrice) {
					mLowPrice = strHightPrice;
					mHightPrice = strLowprice;
				} else {
					mLowPrice = strLowprice;
					mHightPrice = strHightPrice;
				}
			}

			// These checks run after the block above and override its clearing: "0" and "200"
			// become 0 to 200, and "150" and "0" become 0 to 150. Both zero still clears the
			// filter.
			if (inputLowPrice == 0 && inputHightPrice != 0) {
				mLowPrice = "0";
				mHightPrice = strHightPrice;
			}
			if (inputLowPrice != 0 && inputHightPrice == 0) {
				mLowPrice = "0";
				mHightPrice = strLowprice;
			}

		}

	}

	/**
	 * Maps the position codes "1" to "7" to fixed id strings. Any other value falls back to the
	 * itemPosition field, not to the positon argument.
	 */
	protected void showSortData(String positon, String sort, String sortType,
			String lowprice, String hightprice, String pagenum) {
		if (positon.equals("1")) {
			getSortDatas("37", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("2")) {

			getSortDatas("36", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("3")) {

			getSortDatas("42", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("4")) {

			getSortDatas("41", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("5")) {

			getSortDatas("48", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("6")) {

			getSortDatas("38", sort, sortType, lowprice, hightprice, pagenum);
		} else if (positon.equals("7")) {

			getSortDatas("17", sort, sortType, lowprice, hightprice, pagenum);
		} else {
			getSortDatas(itemPosition, sort, sortType, lowprice, hightprice,
					pagenum);
		}
	}

	/**
	 * Same code-to-id mapping as showSortData, but for the category list.
	 */
	protected void showCategory(String idsStr, String positon) {
		if (positon.equals("1")) {
			getCategoryDatas(idsStr, "37");
		} else if (positon.equals("2")) {

			getCategoryDatas(idsStr, "36");
		} else if (positon.equals("3")) {

			getCategoryDatas(idsStr, "42");
		} else if (positon.equals("4")) {

			getCategoryDatas(idsStr, "41");
		} else if (positon.equals("5")) {

			getCategoryDatas(idsStr, "48");
		} else if (positon.equals("6")) {

			getCategoryDatas(idsStr, "38");
		} else if (positon.equals("7")) {

			getCategoryDatas(idsStr, "17");
		} else {
			getCategoryDatas(idsStr, itemPosition);
		}
	}

	/**
	 * Rewrites itemPosition from a code to an id in place, for example "3" to "42". Other values
	 * are left alone, so a second call on "42" changes nothing.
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
	 * Sets the title for codes "1" to "7" only. Other values leave the title as it is.
	 */
	protected void showTitleText(String position) {
		if (position.equals("1")) {
			brand_title.setTitleText("潮流女装");
		} else if (position.equals("2")) {
			brand_title.setTitleText("品质男装");
		} else if (position.equals("3")) {
			brand_title.setTitleText("流行女鞋");
		} else if (position.equals("4")) {
			brand_title.setTitleText("时尚男鞋");
		} else if (position.equals("5")) {
			brand_title.setTitleText("潮童服饰");
		} else if (position.equals("6")) {
			brand_title.setTitleText("内衣诱惑");
		} else if (position.equals("7")) {
			brand_title.setTitleText("户外运动");
		}
	}

	private void doConfirmClick() {
		hideKeyboard();

		String selgrideitem = "";
		// mselGrideId stays empty until the category list has loaded, and in that case
		// the current category is kept.
		if (mselGrideId.size() > 0) {
			selgrideitem = mselGrideId.get(selPosition);
		} else {
			getRealPosition(itemPosition);
			selgrideitem = itemPosition;
		}
		// After this call itemPosition is an id, so the comparison below matches it against the id
		// taken from mselGrideId.
		getRealPosition(itemPosition);
		// The list reloads only when the category id differs or either price field differs from
		// the stored bounds.
		if (!itemPosition.equals(selgrideitem)
				|| !mLowPrice.equals(edit_lowprice.getText().toString())
				|| !mHightPrice.equals(edit_hightprice.getText().toString())) {
			footerView.setVisibility(View.GONE);
			mData.clear();
			// comPare runs after the change test, so the stored bounds compared above are still
			// the earlier ones.
			comPare();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			// The chosen id becomes the category used by later pages and sorts.
			itemPosition = selgrideitem;
			if (mLowPrice.equals("") && mHightPrice.equals("")) {
				getSortDatas(selgrideitem, sort, sortType, "", "", "1");
			} else {
				getSortDatas(selgrideitem, sort, sortType, "" + mLowPrice, ""
						+ mHightPrice, "");
			}
		}
	}

	private void hideKeyboard() {
		// Only a focused view gives a window token to hide the keyboard from. With no focus
		// nothing happens.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	protected void setDrawLayoutListener() {
		dl_root.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Making the drawer clickable stops taps from falling through to the list
				// underneath.
				drawerView.setClickable(true);// 拦截点击，避免穿透到下面的布局
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Closes made by the cancel or confirm button skip this, because those buttons set
				// isOutSideClick to false first.
				if (isOutSideClick) {
					if (NetWorkUtils.isNetworkAvailable(activity)) {
						doConfirmClick();
					} else {
						ToastUtils.showMessage(activity,
								"网络好像有点问题\n     请检查后重试");
					}
				}
				isOutSideClick = true;
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
	}

	/**
	 * Type 1 gives two columns and the sort_hz icon; any other value gives one column and sort_vt.
	 */
	protected void setChangeview(int type) {
		if (type == 1) {

			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			mGridLayoutManager.setSpanCount(2);
			changeview_icon.setImageResource(R.mipmap.sort_hz);
		} else {

			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();
			mGridLayoutManager.setSpanCount(1);
			changeview_icon.setImageResource(R.mipmap.sort_vt);
		}

	}

	@Override
	protected void initData() {
		super.initData();
		// Drawer gestures are locked off, so the drawer can only open in code.
		dl_root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		sortPosition = activity.getIntent().getStringExtra("position");
		mainPosition = activity.getIntent().getStringExtra("categoryId");
		// The "position" extra wins over "categoryId". With neither, itemPosition keeps its empty
		// default.
		if (sortPosition != null) {
			itemPosition = sortPosition;
		} else if (mainPosition != null) {
			itemPosition = mainPosition;
		}

		String mainTitle = activity.getIntent().getStringExtra("MainTitle");

		// A MainTitle extra overrides the title mapped from the position code.
		if (mainTitle != null) {
			brand_title.setTitleText(mainTitle);
		} else {
			showTitleText(itemPosition);
		}

		brand_title.setBackgroundColor(activity.getResources().getColor(
				R.color.white));
		brand_title.setTitleTextColor(activity.getResources().getColor(
				R.color.text_333));
		brand_title.setLeftClick(this);
		brand_title.setRightText("筛选");
		brand_title.setRightTitleTextColor(activity.getResources().getColor(
				R.color.text_999));

		sort_title.setTitleText("筛选");
		sort_title.setInvisibleLeftImage();
		sort_title.setTitleTextColor(activity.getResources().getColor(
				R.color.text_333));
		sort_title.setBackgroundColor(activity.getResources().getColor(
				R.color.white));

		brand_title.setRightTextClick(this);

		for (int i = 0; i < listItem.length; i++) {
			mListItem.add(listItem[i]);
		}
	}

	/**
	 * Puts the footer back into its loading state after it showed the "nothing more" text.
	 */
	protected void reSetfootview() {

		progressBar.setVisibility(View.VISIBLE);
		message.setText("加载中");
	}

	/**
	 * A next page that brought nothing steps the page number back and ends the loading state.
	 */
	private void undoPageLoad() {
		if (isloading && pageNumber > 1) {
			pageNumber--;
		}
		recyclerViewl.loadMoreComplete();
	}

	@Override
	protected void widgetClick(View v) {

		switch (v.getId()) {

		case R.id.titlebar_img_back:
			mData.clear();
			fragmentBack(activity);
			break;

		// Retry reloads page 1 with the current category but without sort or price arguments.
		case R.id.tv_refresh:
			showSortData(itemPosition, "", sortType, "", "", "1");
			isCategoryDone = false;
			break;
		// Default sort: clears the list, goes back to page 1 and resets the price arrow's tag, so
		// the next price tap starts ascending. The sort field is updated after the request so
		// later pages follow it.
		case R.id.rl_sort_0:

			isloading = false;
			footerView.setVisibility(View.GONE);
			// 默认参数
			iv_arrow_2.setTag(0);
			mData.clear();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();

			showSortData(itemPosition, "default", sortType, mLowPrice,
					mHightPrice, "1");
			sort = "default";
			changeSort(0);
			break;
		case R.id.rl_sort_1:
			isloading = false;
			footerView.setVisibility(View.GONE);
			// 默认参数
			iv_arrow_2.setTag(0);
			mData.clear();
			pageNumber = 1;
			recyclerViewl.getRecycledViewPool().clear();
			productSortGridAdapter.notifyDataSetChanged();

			showSortData(itemPosition, "soldNum", sortType, mLowPrice,
					mHightPrice, "1");
			sort = "soldNum";
			changeSort(1);
			break;
		// Price sorting does all its state changes and the request inside changeSort.
		case R.id.rl_sort_2:
			changeSort(2);

			break;

		case R.id.changeview:

			// Switching layout restamps the items already loaded and sets loadType, so pages
			// loaded later get the same layout.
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

		case R.id.titlebar_right_txt:

			// Fills the drawer's price fields from the stored bounds, blanking the 9999999 marker,
			// then opens the drawer.
			edit_hightprice.setText(mHightPrice);
			edit_lowprice.setText(mLowPrice);
			if (mHightPrice.equals("9999999")) {
				edit_hightprice.setText("");
			} else {
				edit_hightprice.setText(mHightPrice);
			}
			dl_root.openDrawer(Gravity.RIGHT);
			break;
		case R.id.sort_category_arrow1:
			// 筛选分类箭头
			if (toggle1) {
				RotateAnimation rotateAnimation = new RotateAnimation(0f,
						180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(100);
				rotateAnimation.setFillAfter(true);
				sort_category_arrow1.startAnimation(rotateAnimation);

				mGrideItemAll = mGrideItem;
				mSelectGrideAdapter.refresh(mGrideItemAll);

				toggle1 = false;
			} else {
				RotateAnimation rotateAnimation = new RotateAnimation(180.0f,
						360f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(100);
				rotateAnimation.setFillAfter(true);
				sort_category_arrow1.startAnimation(rotateAnimation);

				mGrideItemAll = mGrideItem9;
				mSelectGrideAdapter.refresh(mGrideItemAll);

				toggle1 = true;
			}

			break;

		// Clearing isOutSideClick first stops onDrawerClosed from applying the filter on cancel.
		case R.id.tv_sort_cancel:
			isOutSideClick = false;
			dl_root.closeDrawer(Gravity.RIGHT);
			break;
		case R.id.tv_sort_check:

			// 筛选完成

			if (NetWorkUtils.isNetworkAvailable(activity)) {
				doConfirmClick();
			} else {
				ToastUtils.showMessage(activity,
						"网络好像有点问题\n    请检查后重试");
			}

			dl_root.closeDrawer(Gravity.RIGHT);

			isOutSideClick = false;

			break;
		default:
			break;
		}
	}

	/**
	 * Makes the image a square half the screen width less 35dp. On a 1080px screen at density 3,
	 * 35dp is 105px and (1080 - 105) / 2 is 487. The image's layout params must be LinearLayout
	 * params.
	 */
	private void initWHImage(ImageView iv) {

		LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		int w = (DensityUtils.getScreenW(activity) - DensityUtils
				.dip2px(activity, 35)) / 2;
		pra.width = w;
		pra.height = w;
		iv.setLayoutParams(pra);
	}

	/**
	 * Highlights the tapped sort and resets the other two. For index 0 and 1 only the icon
	 * alternates: tag 0 or 1 shows the down icon and becomes 2, and tag 2 shows the up icon and
	 * becomes 1. No request is sent for those two here.
	 */
	private void changeSort(int index) {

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
			default:
				break;
			}
			revertSort(1);
			revertSort(2);
			break;
		case 1:

			tv_1.setTextColor(activity.getResources().getColor(R.color.sortColor));
			Integer id2 = (Integer) iv_arrow_1.getTag();
			switch (id2) {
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
			default:
				break;
			}
			revertSort(0);
			revertSort(2);
			break;
		case 2:
			tv_2.setTextColor(activity.getResources().getColor(R.color.sortColor));
			Integer tag = (Integer) iv_arrow_2.getTag();
			// Price taps alternate direction: tag 0 or 1 sorts ascending and sets tag 2, and tag 2
			// sorts descending and sets tag 1. So the first tap is ascending, the second
			// descending, and the third ascending again.
			switch (tag) {
			case 0:

				isloading = false;
				footerView.setVisibility(View.GONE);
				// 第一次点击
				mData.clear();
				pageNumber = 1;
				recyclerViewl.getRecycledViewPool().clear();
				productSortGridAdapter.notifyDataSetChanged();
				sortType = "asc";
				showSortData(itemPosition, "price", sortType, mLowPrice,
						mHightPrice, "1");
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
				showSortData(itemPosition, "price", sortType, mLowPrice,
						mHightPrice, "1");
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
				showSortData(itemPosition, "price", sortType, mLowPrice,
						mHightPrice, "1");
				iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu);
				iv_arrow_2.setTag(1);

				break;
			default:

				break;
			}
			revertSort(0);
			revertSort(1);
			break;
		}

	}

	/**
	 * Resets only the color and icon. The tag is kept, so the icon cycle resumes where it stopped
	 * when that sort is tapped again.
	 */
	private void revertSort(int index) {
		switch (index) {
		case 0:
			tv_0.setTextColor(activity.getResources().getColor(R.color.text_333));
			iv_arrow_0.setImageResource(R.mipmap.icon_brand_org);
			break;

		case 1:
			tv_1.setTextColor(activity.getResources().getColor(R.color.text_333));
			iv_arrow_1.setImageResource(R.mipmap.icon_brand_org);
			break;

		case 2:
			tv_2.setTextColor(activity.getResources().getColor(R.color.text_333));
			iv_arrow_2.setImageResource(R.mipmap.icon_brand_default);
			break;
		default:
			break;
		}

	}

	/**
	 * The three TextWatcher callbacks have empty bodies. The price text is read only by comPare
	 * and doConfirmClick.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
