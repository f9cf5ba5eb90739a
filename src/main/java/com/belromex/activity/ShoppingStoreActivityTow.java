/*
 * Shows one seller's store page, keyed by the "sellerShopId" Intent extra, and sends two separate
 * requests for it that can finish in either order. The store index request fills the header (logo,
 * name, credit icons, favorite and promotion state) and builds the two-tab pager, or shows a
 * dialog that closes the page when the store is resting, blocked or failed. The seller shop info
 * request fills the contact text and the image carousel. Scrolling the app bar fades the toolbar
 * from transparent to white. The favorite state is kept in the tag of tvFavorite ("0" or "1", null
 * until the index loads), which widgetClick, addOrDelFav and onActivityResult all read.
 */
package com.belromex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.belromex.R;
import com.belromex.adapter.ShoppingStorePagerAdapter;
import com.belromex.data.ProductShopVo;
import com.belromex.data.SellerShopInfo;
import com.belromex.data.ShoppingStoreResponse;
import com.belromex.data.StoreFavoriteResponse;
import com.belromex.fragment.StoreGoodsFragment;
import com.belromex.fragment.StoreHomePageFragment;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.GsonUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.tools.StatusBarUtil;
import com.belromex.widget.StoreStatusDialog;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

/**
 * 商家店铺预览
 */

public class ShoppingStoreActivityTow extends SwipeBackActivity {

    /**
     * Stays unbound until a successful index response makes it visible and attaches it to
     * viewpager.
     */
    @BindView(id = R.id.tabLayout)
    PagerSlidingTabStrip tabStrip;
    @BindView(id = R.id.viewpager)
    private ViewPager viewpager;
    @BindView(id = R.id.ivBackFinish)
    private ImageView ivBackFinish;
    @BindView(id = R.id.lyBackFinish)
    private LinearLayout lyBackFinish;
    @BindView(id = R.id.lyFavourite)
    private LinearLayout lyFavourite;
    @BindView(id = R.id.ivFavorite)
    private ImageView ivFavorite;
    @BindView(id = R.id.tvFavorite)
    private TextView tvFavorite;
    @BindView(id = R.id.tvGoodCategory)
    private TextView tvGoodCategory;
    @BindView(id = R.id.tvStorePromotion)
    private TextView tvStorePromotion;
    @BindView(id = R.id.ivHomeBack)
    private ImageView ivHomeBack;
    @BindView(id = R.id.toolbarLayout)
    private CollapsingToolbarLayout toolbarLayout;
    @BindView(id = R.id.toolBar)
    private Toolbar toolBar;
    //店铺logo
    @BindView(id = R.id.ivStoreIcon)
    private ImageView ivStoreIcon;
    //店铺名称
    @BindView(id = R.id.tvStoreName)
    private TextView tvStoreName;
    //店铺等级
    @BindView(id = R.id.ivGrade1)
    private ImageView ivGrade1;
    @BindView(id = R.id.ivGrade2)
    private ImageView ivGrade2;
    @BindView(id = R.id.ivGrade3)
    private ImageView ivGrade3;
    //轮播
    @BindView(id = R.id.banner)
    private Banner banner;
    @BindView(id = R.id.app_bar)
    private AppBarLayout app_bar;
    @BindView(id = R.id.viewTop)
    private View viewTop;
    @BindView(id = R.id.ll_search)
    private LinearLayout ll_search;
    @BindView(id = R.id.tvName)
    private TextView tvName;
    @BindView(id = R.id.tvPhone)
    private TextView tvPhone;
    @BindView(id = R.id.tvAddress)
    private TextView tvAddress;
    /**
     * Created empty in initWidget and filled with its two fragments only after the index response
     * succeeds for an open store.
     */
    private ShoppingStorePagerAdapter pagerAdapter;
    /**
     * Read from the launching Intent; every request and every screen started from here receives
     * this same id.
     */
    private String mSellerShopId;
    /**
     * Status bar height in pixels, used both to size viewTop and as the baseline of the toolbar
     * fade in the scroll listener.
     */
    private int statusHeight = 0;
    /**
     * Request code that lets onActivityResult tell a finished login started by the favorite button
     * apart from other results.
     */
    private static final int LOGIN_RESULT_FOR_COLLECT = 1;
    /**
     * Null until the index response succeeds for an open store; taps on the logo or name do
     * nothing while it is null.
     */
    private ProductShopVo shopVo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_store_tow);
    }

    @Override
    public void initWidget() {
        setTranslucentStatus(true);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusTextColorBlack(getWindow());
        // The spacer view gets exactly the status bar height, so header content starts below the
        // translucent bar instead of under it.
        statusHeight = DensityUtils.getStatusHeight(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height=statusHeight;

        viewTop.setLayoutParams(params);

        mSellerShopId = getIntent().getStringExtra("sellerShopId");
        // Without an id the method returns here, before click listeners, the adapter and both
        // requests are set up, so the page stays blank; the activity itself is not finished.
        if (TextUtils.isEmpty(mSellerShopId)) {
            ToastUtils.showMessage(aty, "缺少店铺id信息");
            return;
        }
        tabStrip.setSelectedTextColor(ContextCompat.getColor(this,R.color.text_ff3),true);

        ivStoreIcon.setOnClickListener(this);
        tvStoreName.setOnClickListener(this);
        lyFavourite.setOnClickListener(this);
        tvGoodCategory.setOnClickListener(this);
        tvStorePromotion.setOnClickListener(this);
        lyBackFinish.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        pagerAdapter = new ShoppingStorePagerAdapter(getSupportFragmentManager());

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows more negative while collapsing;
                // scroll is the distance the collapsing layout can travel before only the toolbar
                // is left.
                int moveY = Math.abs(verticalOffset) + statusHeight;
                int scroll = toolbarLayout.getHeight()-toolBar.getHeight();
                // 完全展开时偏移为0，此时moveY等于状态栏高度
                if (moveY >= scroll) {                    //完全折叠时候状态栏变成白色
                    toolBar.setBackgroundColor(Color.WHITE);
                    ivBackFinish.setImageResource(R.mipmap.icon_black_return);
                    StatusBarUtil.setStatusBarColor(aty, R.color.white);
                    StatusBarUtil.setStatusTextColorBlack(aty.getWindow());
                } else if (moveY == statusHeight) {                //完全展开时候状态栏恢复透明
                    toolBar.setBackgroundColor(Color.TRANSPARENT);
                    ivBackFinish.setImageResource(R.mipmap.icon_white_return);
                    StatusBarUtil.transparencyBar(aty);
                    StatusBarUtil.setStatusTextColorBlack(aty.getWindow());
                }  else {
                    // moveY is cast to float before the division, because int division would give
                    // 0 for every partly scrolled position. Example: statusHeight 60, layout 600,
                    // toolbar 150, so scroll is 450; an offset of -165 gives moveY 225 and alpha
                    // 127, a half-opaque white bar, and an offset of -390 gives moveY 450 and
                    // takes the fully white branch.
                    float ff = (float) moveY / scroll * 255;
                    toolBar.setBackgroundColor(Color.argb((int) ff, 255, 255, 255));
                }
            }
        });

        // The loading dialog is closed on every path of the callback: in the resting-store branch
        // before its early return, and at the end for all other outcomes.
        showCustomDialog(R.string.loading);
        ShopManager.getInstance().getStoreIndex(mSellerShopId, new HttpPostListener() {
            @Override
            public void onResult(int httpCode, HttpResult result) {
                // A non-200 reply only shows a toast, so the tabs, header and favorite tag stay
                // unset.
                if (httpCode == 200) {
                    ShoppingStoreResponse storeResponse = GsonUtil.parseJsonWithGson(result.getJsonData().toString(), ShoppingStoreResponse.class);
                    if (storeResponse.isSuccess()) {
                        // A resting store gets a dialog whose confirm button finishes the
                        // activity; the return skips all header and tab setup, which is why the
                        // loading dialog is closed just before it.
                        if (!storeResponse.isHasOpened()) {
                            //店铺休息中
                            StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivityTow.this, new StoreStatusDialog.onConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                            // Showing a dialog on an activity that is already finishing can fail,
                            // so the tip is only shown while the activity is still alive.
                            if (!isFinishing())
                                dialog.showTip("店铺休息中……", R.mipmap.store_status_rest);
                            dismissCustomDialog();
                            return;
                        }
                        // The logo is center-cropped with 5dp rounded corners, and the store
                        // placeholder icon shows while it loads.
                        ImageUtil.loader(storeResponse.getShopOverviewVo().getShopLogo()).imageView(ivStoreIcon)
                                .isCenterCrop(true).isCrossFade(true).placeholder(R.mipmap.icon_shop_store).
                                imageRadius(DensityUtil.getInstance().dip2px(5)).into(aty);
                        // The credit level is cast to long and boxed into the Long parameter;
                        // setCreditIcon picks the badge from it.
                        setCreditIcon((long) storeResponse.getShopOverviewVo().getCreditLevel());
                        tvStoreName.setText(storeResponse.getShopOverviewVo().getShopName());
                        // Kept so the store profile screen can be opened with these overview
                        // details.
                        shopVo = storeResponse.getShopOverviewVo();
                        // The tag set here is what addOrDelFav reads to choose between adding and
                        // removing the favorite.
                        if (storeResponse.isFavorite()) {
                            ivFavorite.setImageDrawable(getDrawable(R.mipmap.icon_favorite_red));
                            tvFavorite.setText("已收藏");
                            tvFavorite.setTag("1");
                        } else {
                            ivFavorite.setImageDrawable(getDrawable(R.mipmap.icon_favorite_selector_red));
                            tvFavorite.setText("收藏");
                            tvFavorite.setTag("0");
                        }
                        //是否有促销活动
                        if (storeResponse.isHasPromotion()) {
                            // Tag "1" is set only when a promotion exists; otherwise the tag stays
                            // null and a tap opens the hot-selling list instead.
                            tvStorePromotion.setText("店铺促销");
                            tvStorePromotion.setTag("1");
                        }

                        tabStrip.setVisibility(View.VISIBLE);
                        ImageUtil.loader(storeResponse.getLogoSrc()).imageView(ivHomeBack)
                                .isCenterCrop(true).isCrossFade(true).placeholder(R.mipmap.icon_shop_background).into(aty);

                        // Tab order is fixed: the home page, built from the server's page layout
                        // list, then the store goods list.
                        pagerAdapter.addFragment(StoreHomePageFragment.Instance(storeResponse.getAppPage(),mSellerShopId),"首页");
                        pagerAdapter.addFragment(StoreGoodsFragment.Instance(mSellerShopId), "商品");

                        // The adapter is attached only after both fragments are added, and the
                        // strip is styled before it is bound to the pager.
                        viewpager.setAdapter(pagerAdapter);
                        tabStrip.setShouldExpand(true);
                        tabStrip.setIndicatorPaddingLeft(200);
                        tabStrip.setIndicatorPaddingRight(200);
                        tabStrip.setIndicatorHeight(8);
                        tabStrip.setViewPager(viewpager);
                    } else if ("E002".equals(storeResponse.getCode())) {
                        //店铺被封
                        StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivityTow.this, new StoreStatusDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        if (!isFinishing())
                            dialog.showTip("店铺不存在或被冻结", R.mipmap.store_status_error);
                    } else {
                        // Any other unsuccessful code shows the server's own message in the error
                        // dialog, and confirming it closes the page.
                        StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivityTow.this, new StoreStatusDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        if (!isFinishing())
                            dialog.showTip(storeResponse.getMsg(), R.mipmap.store_status_error);
                    }
                } else {
                    // The HTTP code is not 200, so only a toast is shown and the pager stays
                    // empty.
                    ToastUtils.showMessage(ShoppingStoreActivityTow.this, "服务器内部错误");
                }
                // Closes the loading dialog for every outcome except the resting-store branch,
                // which closes it before returning.
                dismissCustomDialog();
            }
        });
        // 查询商店信息
        getInfo(mSellerShopId);

    }
    /**
     * Returns true on the first layout entry that has content: prototype 8 with an advertisement
     * whose src is non-empty, prototype 5 with at least one coupon, or prototype 7 with at least
     * one shop goods item. Other prototype ids are skipped, and an empty page list returns false.
     * Example: entries [5 with no coupons, 7 with 3 goods] give true at the second entry.
     */
    private boolean isNeedShowIndexTab(ShoppingStoreResponse storeResponse) {
        for (int i = 0; i < storeResponse.getAppPage().size(); i++) {
            ShoppingStoreResponse.AppLayout layout = storeResponse.getAppPage().get(i);
            if (layout.getAppWidgetPrototypeId() == 8) {
                if (layout.getAdvertisement() != null && !TextUtils.isEmpty(layout.getAdvertisement().getSrc())) {
                    return true;
                }
            } else if (layout.getAppWidgetPrototypeId() == 5) {
                if (layout.getCoupons().size() > 0)
                    return true;
            } else if (layout.getAppWidgetPrototypeId() == 7) {
                if (layout.getShopGoods().getGoods().size() > 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Handles taps on every view that initWidget registered with this activity as its click
     * listener.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //店铺信息
            case R.id.ivStoreIcon:
            case R.id.tvStoreName:
              // shopVo is null until the index has loaded, so an early tap on the logo or name is
              // ignored.
              if(shopVo!=null){
                  Intent intentStore = new Intent(this, StoreProfileActivity.class);
                  intentStore.putExtra("shop_vo",shopVo);
                  startActivity(intentStore);
              }

                break;
          //搜索商品
            case R.id.ll_search:
                // Opens store search scoped to this store by passing the same seller shop id.
                Intent intent = new Intent(this, NewStoreSearchActivity.class);
                intent.putExtra("sellerShopId", mSellerShopId);
                startActivity(intent);

                break;
            case R.id.lyBackFinish:
                finish();
                break;
            case R.id.lyFavourite:
                // A null tag means the index has not loaded yet, so the favorite state is unknown
                // and the tap is ignored.
                if (tvFavorite.getTag() == null) return;
                // A login status of 0 sends the user to log in first; when the login returns
                // RESULT_OK, onActivityResult runs the same toggle.
                if (DataUtil.getLoginStatus() == 0) {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_RESULT_FOR_COLLECT);
                    overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup);
                } else
                    addOrDelFav();
                break;
            case R.id.tvGoodCategory: // 商品分类
                // Returns early when aboutOnclick reports true for the current time, so a repeated
                // tap does not open the category screen again.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) return;
                Intent intent1 = new Intent(this, NewStoreSearchActivity.class);
                intent1.putExtra("sellerShopId", mSellerShopId);
                startActivity(intent1);
                break;
            case R.id.tvStorePromotion: //店铺促销
                // The same time check as the category button keeps this button from launching
                // twice.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) return;
                Intent intentHot = new Intent(this, StoreSortActivity.class);
                intentHot.putExtra("sellerShopId", mSellerShopId);
                // An empty categoryId lists the whole store rather than one category.
                intentHot.putExtra("categoryId", "");
                // Only tag "1", set when the index reports a promotion, selects promotion type 1;
                // a null or other tag falls back to hot-selling type 0.
                if (tvStorePromotion.getTag() != null && tvStorePromotion.getTag().equals("1")) {
                    intentHot.putExtra("storePromotionType", 1);
                    intentHot.putExtra("name", "分类:店铺促销");
                } else {
                    //热销
                    intentHot.putExtra("storePromotionType", 0);
                    intentHot.putExtra("name", "分类:店铺热销");
                }
                startActivity(intentHot);
                break;
        }
    }

    /**
     * 根据商家信用分数设置icon
     */
    private void setCreditIcon(Long creditLevel) {
        // Each upper bound is inclusive: below 50 shows no icon, up to 100, 500 and 1000 show one
        // to three diamonds, up to 2000, 5000 and 10000 show one to three blue caps, up to 50000
        // and 100000 show one or two yellow caps, and anything higher shows three yellow caps.
        // Example: 3000 is above 2000 and at most 5000, so it shows two blue caps and hides the
        // third slot. Unused slots are hidden rather than cleared.
        if (creditLevel < 50) {
            //无图标
            ivGrade1.setVisibility(View.GONE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 100) {
            //一颗图标
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 500) {
            //两颗图标
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 1000) {
            //三颗图标
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        } else if (creditLevel <= 2000) {
            //一个蓝色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 5000) {
            //两个蓝色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 10000) {
            //三个蓝色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        } else if (creditLevel <= 50000) {
            //一个黄色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (creditLevel <= 100000) {
            //两个黄色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else {
            //三个黄色皇冠
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加/取消店铺收藏
     */
    private void addOrDelFav() {
        // Requires a non-null tag on tvFavorite: "0" adds the favorite, "1" removes it, and any
        // other value sends no request.
        if (tvFavorite.getTag().equals("0")) {
            ShopManager.getInstance().storeFavorite2(mSellerShopId, new HttpPostListener() {
                @Override
                public void onResult(int httpCode, HttpResult result) {
                    // A non-200 reply is ignored without a message and leaves the tag as it was,
                    // so the next tap sends the same request again.
                    if (httpCode == 200) {
                        StoreFavoriteResponse response = GsonUtil.parseJsonWithGson(result.getJsonData().toString(),StoreFavoriteResponse.class);
                        // The icon, text and tag change only when the server confirms; otherwise
                        // its error text is shown and the state stays "0".
                        if (response.isResult()) {
                            ivFavorite.setImageDrawable(getDrawable(R.mipmap.icon_favorite_red));
                            tvFavorite.setText(R.string.store_has_favorite);
                            tvFavorite.setTag("1");
                            ToastUtils.showMessage(ShoppingStoreActivityTow.this, getString(R.string.store_has_favorite));
                        }else {
                            ToastUtils.showMessage(ShoppingStoreActivityTow.this, response.getError());
                        }
                    }
                }
            });
        } else if (tvFavorite.getTag().equals("1")) {
            // Removes the favorite; on success the tag goes back to "0", so the next tap adds the
            // favorite again.
            ShopManager.getInstance().storeFavoriteCancel2(mSellerShopId, new HttpPostListener() {
                @Override
                public void onResult(int httpCode, HttpResult result) {
                    if (httpCode == 200) {
                        StoreFavoriteResponse response = GsonUtil.parseJsonWithGson(result.getJsonData().toString(),StoreFavoriteResponse.class);
                        // As in the add branch, the state changes only after the server confirms
                        // the change.
                        if (response.isResult()) {
                            ivFavorite.setImageDrawable(getDrawable(R.mipmap.icon_favorite_selector_red));
                            tvFavorite.setText("收藏");
                            tvFavorite.setTag("0");
                            ToastUtils.showMessage(ShoppingStoreActivityTow.this, getString(R.string.store_has_cancel_favorite));
                        }else {
                            ToastUtils.showMessage(ShoppingStoreActivityTow.this, response.getError());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns RESULT_OK for this request code retries the toggle; a
        // cancelled login leaves the favorite unchanged.
        if (resultCode == RESULT_OK && requestCode == LOGIN_RESULT_FOR_COLLECT) {
            addOrDelFav();
        }
    }


    /**
     * Description: 查询商店信息
     */
    private void getInfo(String sellerShopId) {
        // Runs independently of the index request and shows no loading dialog, so the contact
        // fields and carousel may fill in before or after the tabs.
        ShopManager.getInstance().getSellerShopInfo(sellerShopId, new HttpPostAdapterListener<SellerShopInfo>() {
            @Override
            public void onResult(int httpCode, HttpResult<SellerShopInfo> result) {
                // A null result or null JSON leaves the contact text and carousel empty without
                // any message.
                if(result!=null&&result.getJsonData()!=null){
                    SellerShopInfo sellerShopInfo = GsonUtil.parseJsonWithGson(result.getJsonData().toString(),SellerShopInfo.class);
                    // Without physical shop details the contact fields and carousel are left
                    // untouched.
                    if (sellerShopInfo.getSellerPhysicalShop() != null) {
                        tvName.setText(sellerShopInfo.getSellerPhysicalShop().getContactsName());
                        tvPhone.setText(sellerShopInfo.getSellerPhysicalShop().getContactsMobile());
                        tvAddress.setText(sellerShopInfo.getSellerPhysicalShop().getAddress());
                        //设置轮播图
                        if (sellerShopInfo.getSellerPhysicalShop().getImages() != null) {
                            //轮播图片
                            List<String> list = new ArrayList<>();
                            // The images value is a comma-separated list. Example: "a.jpg,b.jpg"
                            // gives two slides, while a value with no comma becomes a single
                            // slide. Java's split drops trailing empty pieces, so "a.jpg," also
                            // gives a single slide.
                            if (sellerShopInfo.getSellerPhysicalShop().getImages().contains(",")) {
                                String[] array = sellerShopInfo.getSellerPhysicalShop().getImages().split(",");
                                for (int i = 0; i < array.length; i++) {
                                    list.add(array[i]);
                                }
                            } else {
                                list.add(sellerShopInfo.getSellerPhysicalShop().getImages());
                            }

                            banner.setImages(list);
                            banner.setIndicatorGravity(6);
                            // Each slide stays for 4000 ms before the carousel moves on.
                            banner.setDelayTime(4000);

                            //设置图片加载器
                            banner.setImageLoader(new ImageLoaderInterface() {
                                @Override
                                public void displayImage(Context context, Object path, View imageView) {
                                    // Each slide path is turned into a string and loaded
                                    // center-cropped with 5dp rounded corners, the same as the
                                    // logo.
                                    ImageUtil.loader(path.toString()).imageView((ImageView) imageView)
                                            .isCenterCrop(true)
                                            .isCrossFade(true)
                                            .imageRadius(DensityUtil.getInstance().dip2px(5))
                                            .into(context);
                                }

                                @Override
                                public View createImageView(Context context) {
                                    return null;
                                }
                            });
                            //设置点击事件
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {

                                }
                            });
                            //banner设置方法全部调用完毕时最后调用
                            banner.isAutoPlay(true);
                            banner.start();
                        }

                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if the activity is destroyed while the index request is still
        // pending, so the dialog does not outlive its window.
        dismissCustomDialog();
        System.gc();
        super.onDestroy();
    }
}
