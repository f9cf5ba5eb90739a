/*
 * Shows one seller's store page, chosen by the sellerShopId intent extra. initWidget sizes the
 * status-bar spacer, registers click listeners and the header collapse effect, then sends two
 * independent requests. The store-index request fills the logos, names, favorite state and
 * promotion tag and builds the pager's fragments, or shows a dialog that closes the page. The
 * seller-info request fills the contact block and a photo banner. The favorite label's tag ("0" or
 * "1") is the state that widgetClick, addOrDelFav and onActivityResult read to choose between
 * adding and cancelling a favorite, and selectIndex keeps the custom Home/Goods tabs in step with
 * the pager.
 */
package com.belromex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * The activity is passed as the click listener for every tappable view, and widgetClick dispatches
 * those taps by view id.
 */
public class ShoppingStoreActivity extends SwipeBackActivity {

    @BindView(id = R.id.viewTop)
    private View viewTop;
    @BindView(id = R.id.lyFavourite)
    private LinearLayout lyFavourite;
    @BindView(id = R.id.tvFavorite)
    private TextView tvFavorite;
    @BindView(id = R.id.ivFavorite)
    private ImageView ivFavorite;
    @BindView(id = R.id.ivStoreIcon)
    private ImageView ivStoreIcon;
    @BindView(id = R.id.tvStoreName)
    private TextView tvStoreName;
    @BindView(id = R.id.ivStoreIcon1)
    private ImageView ivStoreIcon1;
    @BindView(id = R.id.tvStoreName1)
    private TextView tvStoreName1;
    @BindView(id = R.id.lyFavourite1)
    private LinearLayout lyFavourite1;
    @BindView(id = R.id.tvFavorite1)
    private TextView tvFavorite1;
    @BindView(id = R.id.ivFavorite1)
    private ImageView ivFavorite1;
    @BindView(id = R.id.ivCall)
    private ImageView ivCall;
    @BindView(id = R.id.lyBackFinish)
    private LinearLayout lyBackFinish;
    @BindView(id = R.id.ivHomeBack)
    private ImageView ivHomeBack;
    @BindView(id = R.id.ll_search)
    private LinearLayout ll_search;
    @BindView(id = R.id.llHome)
    private LinearLayout llHome;
    @BindView(id = R.id.tvHome)
    private TextView tvHome;
    @BindView(id = R.id.vIndicatorHome)
    private View vIndicatorHome;
    @BindView(id = R.id.llGoods)
    private LinearLayout llGoods;
    @BindView(id = R.id.tvGoods)
    private TextView tvGoods;
    @BindView(id = R.id.vIndicatorGoods)
    private View vIndicatorGoods;
    @BindView(id = R.id.ivStoreCollect)
    private ImageView ivStoreCollect;
    @BindView(id = R.id.ivCollPhone)
    private ImageView ivCollPhone;
    @BindView(id = R.id.viewpager)
    private ViewPager viewpager;
    @BindView(id = R.id.tabLayout)
    PagerSlidingTabStrip tabStrip;
    @BindView(id = R.id.toolBar)
    private Toolbar toolBar;
    @BindView(id = R.id.llHaveBanner)
    private LinearLayout llHaveBanner;
    @BindView(id = R.id.rlNoBgPic)
    private RelativeLayout rlNoBgPic;
    @BindView(id = R.id.rlBgPic)
    private RelativeLayout rlBgPic;
    @BindView(id = R.id.banner)
    private Banner banner;
    @BindView(id = R.id.tvName)
    private TextView tvName;
    @BindView(id = R.id.tvPhone)
    private TextView tvPhone;
    @BindView(id = R.id.tvAddress)
    private TextView tvAddress;
    @BindView(id = R.id.vZhanWei)
    private View vZhanWei;
    @BindView(id = R.id.ivGrade1)
    private ImageView ivGrade1;
    @BindView(id = R.id.ivGrade2)
    private ImageView ivGrade2;
    @BindView(id = R.id.ivGrade3)
    private ImageView ivGrade3;
    @BindView(id = R.id.lySearch)
    private LinearLayout lySearch;
    @BindView(id = R.id.ivBackFinish)
    private ImageView ivBackFinish;
    @BindView(id = R.id.app_bar)
    private AppBarLayout app_bar;
    @BindView(id = R.id.toolbarLayout)
    private CollapsingToolbarLayout toolbarLayout;
    @BindView(id = R.id.ivLeft)
    private ImageView ivLeft;
    @BindView(id = R.id.llGoodCategory)
    private LinearLayout llGoodCategory;
    @BindView(id = R.id.tvGoodCategory)
    private TextView tvGoodCategory;
    @BindView(id = R.id.llStorePromotion)
    private LinearLayout llStorePromotion;
    @BindView(id = R.id.tvStorePromotion)
    private TextView tvStorePromotion;

    /**
     * Gets either two pages (home, then goods) or only the goods page once the store index
     * arrives, and is attached to the pager only at that point.
     */
    private ShoppingStorePagerAdapter pagerAdapter;

    /**
     * Stays null until an open store's index loads, and widgetClick skips opening the profile
     * while it is null.
     */
    private ProductShopVo shopVo;
    /**
     * Read once from the intent and passed to both requests, the favorite calls and every child
     * screen started from here.
     */
    private String mSellerShopId;
    /**
     * Also added to the collapse offset in the header fade calculation, so the spacer above the
     * toolbar counts as already scrolled.
     */
    private int statusHeight = 0;//status bar height
    /**
     * Updated by onPageSelected and by the Home/Goods taps, and read by setTableView and by the
     * tap guards in widgetClick.
     */
    private int selectIndex = 0;//index of the selected tab


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_store);
    }

    @Override
    public void initWidget() {
        // A white status bar needs dark text and icons to stay visible.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setStatusTextColorBlack(getWindow());
        //size the top spacer to the status bar height
        statusHeight = DensityUtils.getStatusHeight(this);
        // The WRAP_CONTENT height only satisfies the constructor; it is replaced with the measured
        // status-bar height right after.
        LinearLayout.LayoutParams viewTopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewTopParams.height = statusHeight;
        viewTop.setLayoutParams(viewTopParams);

        mSellerShopId = getIntent().getStringExtra("sellerShopId");

        // Without an id the method stops here, so no listeners, adapter or requests are set up and
        // the page shows only the toast.
        if (TextUtils.isEmpty(mSellerShopId)) {
            ToastUtils.showMessage(aty, "\u7f3a\u5c11\u5e97\u94faid\u4fe1\u606f");
            return;
        }
        tabStrip.setSelectedTextColor(ContextCompat.getColor(this, R.color.text_ff3), true);

        // Every view below ends in widgetClick, where several ids share one action (two logos, two
        // names, three favorite controls).
        ivStoreIcon.setOnClickListener(this);
        tvStoreName.setOnClickListener(this);
        ivStoreIcon1.setOnClickListener(this);
        tvStoreName1.setOnClickListener(this);
        lyFavourite.setOnClickListener(this);
        lyFavourite1.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        lyBackFinish.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        ivStoreCollect.setOnClickListener(this);
        ivCollPhone.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        lySearch.setOnClickListener(this);
        llGoodCategory.setOnClickListener(this);
        llStorePromotion.setOnClickListener(this);

        // onPageSelected fires both on swipes and on setCurrentItem, so selectIndex and the tab
        // styling follow the pager whichever way the page changes.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectIndex = position;
                setTableView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created empty here; fragments are added inside the store-index callback, once it is
        // known whether the home page has content.
        pagerAdapter = new ShoppingStorePagerAdapter(getSupportFragmentManager());

        //fade the toolbar to opaque white as the header collapses over it
        app_bar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The distance the collapsing layout can move before only the toolbar remains on
            // screen.
            int maxScrollSize = toolbarLayout.getHeight() - toolBar.getHeight();
            // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
            // abs() gives pixels scrolled and statusHeight is added on top.
            int lowerSize = Math.abs(verticalOffset) + statusHeight;

            // Example with collapsing layout 600, toolbar 150 and status bar 60: maxScrollSize is
            // 450. An offset of -390 gives 450, which is opaque white with a black back arrow. An
            // offset of 0 gives 60, which equals statusHeight, so the toolbar is transparent with
            // a white arrow.
            if (lowerSize >= maxScrollSize) {
                toolBar.setBackgroundColor(0xFFFFFFFF);
                ivBackFinish.setImageResource(R.mipmap.icon_black_return);
                ll_search.setBackgroundResource(R.drawable.bg_radius20_white_20);
            } else if (lowerSize == statusHeight) {
                toolBar.setBackgroundColor(0);
                ivBackFinish.setImageResource(R.mipmap.icon_white_return);
                ll_search.setBackgroundResource(R.drawable.bg_radius20_white_20);
            } else if (lowerSize < maxScrollSize && lowerSize > statusHeight) {
                int percent =  (int) (((float) lowerSize / maxScrollSize) * 255);
                toolBar.setBackgroundColor(Color.argb(percent, 255, 255, 255));
            }
        });

        // Each path through the callback dismisses this dialog, either at its end or just before
        // the early return for a closed store.
        showCustomDialog(R.string.loading);
        ShopManager.getInstance().getStoreIndex(mSellerShopId, new HttpPostListener() {
            @Override
            public void onResult(int flag, HttpResult result) {

                // Any other flag only shows a toast, and the pager never gets an adapter.
                if (flag == 200) {

                    ShoppingStoreResponse response = GsonUtil.parseJsonWithGson
                            (result.getJsonData().toString(), ShoppingStoreResponse.class);

                    // Parsing assumes the result carries JSON whenever the flag is 200.
                    if (response.isSuccess()) {
                        if ((response.isHasOpened())) {
                            // Both logo views get the same image rounded by 5dp. Only the second
                            // one is center-cropped.
                            ImageUtil.loader(response.getShopOverviewVo().getShopLogo()).imageView(ivStoreIcon).isCrossFade(true)
                                    .placeholder(R.mipmap.icon_shop_store).imageRadius(DensityUtil.getInstance().dip2px(5)).into(aty);
                            ImageUtil.loader(response.getShopOverviewVo().getShopLogo()).imageView(ivStoreIcon1).isCenterCrop(true).isCrossFade(true)
                                    .placeholder(R.mipmap.icon_shop_store).imageRadius(DensityUtil.getInstance().dip2px(5)).into(aty);
                            tvStoreName.setText(response.getShopOverviewVo().getShopName());
                            tvStoreName1.setText(response.getShopOverviewVo().getShopName());

                            // Storing the overview here is what enables the logo and name taps to
                            // open the profile screen.
                            shopVo = response.getShopOverviewVo();

                            // Both favorite labels get matching tags. addOrDelFav reads only
                            // tvFavorite's tag, and a null tag (no successful load) makes
                            // widgetClick ignore favorite taps.
                            if (response.isFavorite()) {
                                ivFavorite.setVisibility(View.GONE);
                                tvFavorite.setText("\u5df2\u6536\u85cf");
                                tvFavorite.setTag("1");
                                ivFavorite1.setImageDrawable(getDrawable(R.mipmap.icon_favorite_red));
                                tvFavorite1.setText("\u5df2\u6536\u85cf");
                                tvFavorite1.setTag("1");
                                ivStoreCollect.setImageDrawable(getDrawable(R.mipmap.ic_store_collect));
                            } else {
                                ivFavorite.setVisibility(View.VISIBLE);
                                tvFavorite.setText("\u6536\u85cf");
                                tvFavorite.setTag("0");
                                ivFavorite1.setImageDrawable(getDrawable(R.mipmap.icon_favorite_selector_red));
                                tvFavorite1.setText("\u6536\u85cf");
                                tvFavorite1.setTag("0");
                                ivStoreCollect.setImageDrawable(getDrawable(R.mipmap.ic_store_collect_un));
                            }

                            // The tag is set only when the store has a promotion. With a null tag
                            // the promotion tap sends storePromotionType 0.
                            if (response.isHasPromotion()) {
                                tvStorePromotion.setText("\u5e97\u94fa\u4fc3\u9500");
                                tvStorePromotion.setTag("1");
                            }


                            // With index content the home page sits at position 0 and goods at
                            // position 1, matching the indexes llHome and llGoods pass to
                            // setCurrentItem. Otherwise the single goods page sits at position 0
                            // and all tab controls are hidden.
                            if (isNeedShowIndexTab(response)) {
                                llHome.setVisibility(View.VISIBLE);
                                llGoods.setVisibility(View.VISIBLE);
                                ImageUtil.loader(response.getLogoSrc()).imageView(ivHomeBack)
                                        .isCenterCrop(true).placeholder(R.mipmap.icon_shop_background).into(aty);
                                // The home fragment is built from the same app page list that
                                // isNeedShowIndexTab just inspected.
                                pagerAdapter.addFragment(StoreHomePageFragment.Instance(response.getAppPage(), mSellerShopId), "\u9996\u9875");
                                pagerAdapter.addFragment(StoreGoodsFragment.Instance(mSellerShopId), "\u5546\u54c1");
                                viewpager.setAdapter(pagerAdapter);
                            } else {
                                ImageUtil.loader(response.getLogoSrc()).imageView(ivHomeBack)
                                        .isCenterCrop(true).placeholder(R.mipmap.icon_shop_background).into(aty);
                                // With one page there is nothing to switch to, so the tab strip
                                // and both custom tabs are hidden.
                                tabStrip.setVisibility(View.GONE);
                                llHome.setVisibility(View.GONE);
                                llGoods.setVisibility(View.GONE);
                                pagerAdapter.addFragment(StoreGoodsFragment.Instance(mSellerShopId), "\u5546\u54c1");
                                viewpager.setAdapter(pagerAdapter);
                            }


                        } else {
                            //store is closed: show the notice and leave once confirmed
                            StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivity.this, new StoreStatusDialog.onConfirmListener() {
                                // Confirming the dialog closes the store page.
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                            // Showing a dialog on an activity that is already finishing can fail
                            // because its window is going away, so the check guards the show.
                            if (!isFinishing()) {
                                dialog.showTip("\u5e97\u94fa\u4f11\u606f\u4e2d\u2026\u2026", R.mipmap.store_status_rest);
                            }
                            // Dismissed here because the return skips the shared dismiss at the
                            // end of the callback.
                            dismissCustomDialog();
                            return;
                        }
                    } else {
                        // The response code E002 gets a fixed message and any other failed
                        // response shows the server's own message. Both dialogs finish the
                        // activity on confirm.
                        if ("E002".equals(response.getCode())) {
                            StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivity.this, new StoreStatusDialog.onConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                            if (!isFinishing()) {
                                dialog.showTip("\u5e97\u94fa\u4e0d\u5b58\u5728\u6216\u88ab\u51bb\u7ed3", R.mipmap.store_status_error);
                            }
                        } else {
                            StoreStatusDialog dialog = new StoreStatusDialog(ShoppingStoreActivity.this, new StoreStatusDialog.onConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                            if (!isFinishing()) {
                                dialog.showTip(response.getMsg(), R.mipmap.store_status_error);
                            }
                        }
                    }
                } else {
                    // Network or server failure leaves the page in its layout defaults, with no
                    // pager content and a null favorite tag.
                    ToastUtils.showMessage(ShoppingStoreActivity.this, "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
                }
                dismissCustomDialog();
            }
        });
        // Runs at the same time as the store-index request. The two callbacks write to separate
        // views, so the page does not depend on which response arrives first.
        getInfo(mSellerShopId);

    }

    /**
     * Fills the contact name, phone and address, and either a photo banner or the no-picture
     * layout, from the seller shop info. A null result or empty JSON leaves those views as the
     * layout defines them.
     */
    private void getInfo(String sellerShopId) {
        ShopManager.getInstance().getSellerShopInfo(sellerShopId, new HttpPostAdapterListener<SellerShopInfo>() {
            @Override
            public void onResult(int flag, HttpResult<SellerShopInfo> result) {
                if (result == null) {
                    return;
                }
                if (result.getJsonData() != null) {
                    SellerShopInfo sellerShopInfo = GsonUtil.parseJsonWithGson(result.getJsonData().toString(), SellerShopInfo.class);
                    // Without physical-shop data the placeholder layout is shown and the contact
                    // fields keep their defaults.
                    if (null != sellerShopInfo.getSellerPhysicalShop()) {
                        tvName.setText(sellerShopInfo.getSellerPhysicalShop().getContactsName());
                        // widgetClick's dial action reads the phone from this view, so before this
                        // runs it dials whatever text the layout holds.
                        tvPhone.setText(sellerShopInfo.getSellerPhysicalShop().getContactsMobile());
                        tvAddress.setText(sellerShopInfo.getSellerPhysicalShop().getAddress());

                        // The banner block is used whenever the images field is non-null. The
                        // no-picture header and the spacer are hidden in that case.
                        if (sellerShopInfo.getSellerPhysicalShop().getImages() != null) {
                            rlNoBgPic.setVisibility(View.GONE);
                            llHaveBanner.setVisibility(View.VISIBLE);
                            rlBgPic.setVisibility(View.VISIBLE);
                            vZhanWei.setVisibility(View.GONE);

                            //images come as one comma-separated string
                            List<String> list = new ArrayList<>();
                            // Example: "a.jpg,b.jpg" gives two entries and "a.jpg" gives one.
                            // String.split drops trailing empty strings, so "a.jpg," also gives
                            // one entry.
                            if (sellerShopInfo.getSellerPhysicalShop().getImages().contains(",")) {
                                String[] split = sellerShopInfo.getSellerPhysicalShop().getImages().split(",");
                                for (int i = 0; i < split.length; i++) {
                                    list.add(split[i]);
                                }
                            } else {
                                list.add(sellerShopInfo.getSellerPhysicalShop().getImages());
                            }

                            banner.setImages(list);
                            banner.setIndicatorGravity(6);
                            // Sets the pause between automatic page turns, which takes effect
                            // through isAutoPlay(true) below.
                            banner.setDelayTime(4000);
                            // Each banner page is drawn by passing the path's text to ImageUtil,
                            // center-cropped with a cross-fade.
                            banner.setImageLoader(new ImageLoaderInterface() {
                                @Override
                                public void displayImage(Context context, Object path, View imageView) {
                                    ImageUtil.loader(path.toString()).imageView((ImageView) imageView).isCenterCrop(true).isCrossFade(true).into(context);
                                }

                                @Override
                                public View createImageView(Context context) {
                                    return null;
                                }
                            });
                            // Taps on banner pages do nothing.
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                }
                            });

                            banner.isAutoPlay(true);
                            // Called last so the banner builds its pages from the images, loader
                            // and options set above.
                            banner.start();
                        } else {
                            // Shows the same no-picture layout as the no-physical-shop case:
                            // banner hidden and spacer shown.
                            rlNoBgPic.setVisibility(View.VISIBLE);
                            llHaveBanner.setVisibility(View.GONE);
                            rlBgPic.setVisibility(View.GONE);
                            vZhanWei.setVisibility(View.VISIBLE);
                        }

                    } else {//no physical shop info
                        rlNoBgPic.setVisibility(View.VISIBLE);
                        rlBgPic.setVisibility(View.GONE);
                        llHaveBanner.setVisibility(View.GONE);
                        vZhanWei.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns true as soon as one layout entry of prototype 8, 5 or 7 has content; other prototype
     * ids are skipped. An empty list returns false, so the store shows only the goods page.
     * Example: entries [id 5 with 0 coupons, id 7 with 3 goods] skip the first and return true on
     * the second.
     */
    private boolean isNeedShowIndexTab(ShoppingStoreResponse shoppingStoreResponse) {

        for (int i = 0; i < shoppingStoreResponse.getAppPage().size(); i++) {
            ShoppingStoreResponse.AppLayout appLayout = shoppingStoreResponse.getAppPage().get(i);
            // An advertisement counts only when it exists and has a non-empty image source.
            if (appLayout.getAppWidgetPrototypeId() == 8) {
                //advertisement
                if (appLayout.getAdvertisement() != null
                        && !TextUtils.isEmpty(appLayout.getAdvertisement().getSrc())
                ) {
                    return true;
                }

            } else if (appLayout.getAppWidgetPrototypeId() == 5) {
                //coupons
                if (appLayout.getCoupons().size() > 0) {
                    return true;
                }
            } else if (appLayout.getAppWidgetPrototypeId() == 7) {
                //goods list
                if (appLayout.getShopGoods().getGoods().size() > 0) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Shows the store grade icons for the given credit.
     *
     * @param credit
     */
    private void setCreditIcon(Long credit) {
        // Tiers have inclusive upper bounds: below 50 shows nothing. Up to 100, 500 and 1000 shows
        // 1, 2 or 3 diamonds; up to 2000, 5000 and 10000 shows 1, 2 or 3 blue caps; up to 50000
        // and 100000 shows 1 or 2 yellow caps, and above that 3 yellow caps. Example: 100 shows
        // one diamond, 101 shows two. credit must be non-null because each comparison unboxes it.
        if (credit < 50L) {
            ivGrade1.setVisibility(View.GONE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 100L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 500L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 1000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_diamond));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        } else if (credit <= 2000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 5000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 10000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_blue_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        } else if (credit <= 50000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.GONE);
            ivGrade3.setVisibility(View.GONE);
        } else if (credit <= 100000L) {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.GONE);
        } else {
            ivGrade1.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade2.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade3.setImageDrawable(getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            ivGrade1.setVisibility(View.VISIBLE);
            ivGrade2.setVisibility(View.VISIBLE);
            ivGrade3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code that links the login screen started for a favorite tap to its handling in
     * onActivityResult.
     */
    private static final int LOGIN_RESULT_FOR_COLLECT = 1;

    /**
     * Handles every registered view. Some cases return early instead of breaking, which is the
     * same since nothing follows the switch.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ivStoreIcon:
            case R.id.tvStoreName:
            case R.id.ivStoreIcon1:
            case R.id.tvStoreName1:
                // The profile opens only after an open store's index has loaded; before that the
                // tap is ignored.
                if (shopVo != null) {
                    Intent intent = new Intent(this, StoreProfileActivity.class);
                    intent.putExtra("shop_vo", shopVo);
                    startActivity(intent);
                }
                break;
            case R.id.lyFavourite:
            case R.id.ivStoreCollect:
            case R.id.lyFavourite1:
                // A null tag means the favorite state was never loaded (request pending, failed or
                // store closed), so the tap is ignored.
                if (tvFavorite.getTag() == null) {
                    return;
                }
                //log in first; the favorite is toggled when login returns
                if (DataUtil.getLoginStatus() == 0) {
                    Intent intent = new Intent(ShoppingStoreActivity.this, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_RESULT_FOR_COLLECT);
                    overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup);
                } else {
                    addOrDelFav();
                }
                break;
            case R.id.ivCall:
            case R.id.ivCollPhone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString()));
                startActivity(intent);
                break;
            case R.id.lyBackFinish:
            case R.id.ivLeft:
                finish();
                break;
            case R.id.ll_search:
            case R.id.lySearch:
                Intent intent2 = new Intent(ShoppingStoreActivity.this, NewStoreSearchActivity.class);
                intent2.putExtra("sellerShopId", mSellerShopId);
                startActivity(intent2);
                break;
            case R.id.llHome:
                // setCurrentItem also triggers onPageSelected, which sets selectIndex again and
                // restyles the tabs. The guard skips a tap on the tab that is already selected.
                if (selectIndex != 0) {
                    selectIndex = 0;
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.llGoods:
                if (selectIndex != 1) {
                    selectIndex = 1;
                    viewpager.setCurrentItem(1);
                }
                break;
            case R.id.llGoodCategory:
                // A tap is dropped when aboutOnclick returns true for the current time, before any
                // screen starts.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                Intent intent1 = new Intent(this, StoreCategoryActivity.class);
                intent1.putExtra("sellerShopId", mSellerShopId);
                startActivity(intent1);
                break;
            case R.id.llStorePromotion:
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                Intent intent3 = new Intent(ShoppingStoreActivity.this, StoreSortActivity.class);
                intent3.putExtra("sellerShopId", mSellerShopId);
                intent3.putExtra("categoryId", "");
                // Tag "1" (set only when the store has a promotion) sends storePromotionType 1
                // with its label, and anything else sends 0 with the other label. categoryId is an
                // empty string in both cases.
                if (tvStorePromotion.getTag() != null && tvStorePromotion.getTag().equals("1")) {
                    intent3.putExtra("storePromotionType", 1);
                    intent3.putExtra("name", "\u5206\u7c7b:\u5e97\u94fa\u4fc3\u9500");
                } else {
                    intent3.putExtra("storePromotionType", 0);
                    intent3.putExtra("name", "\u5206\u7c7b:\u5e97\u94fa\u70ed\u9500");
                }
                startActivity(intent3);
                break;

        }
    }

    /**
     * Styles the selected tab red and bold with its indicator visible. The other tab gets dark
     * text, normal weight and an INVISIBLE indicator, which keeps its space so the tab row does
     * not shift.
     */
    private void setTableView() {
        if (selectIndex == 0) {
            tvHome.setTextColor(getResources().getColor(R.color.color_fe3b30));
            tvGoods.setTextColor(getResources().getColor(R.color.text_222));
            tvHome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vIndicatorHome.setVisibility(View.VISIBLE);
            vIndicatorGoods.setVisibility(View.INVISIBLE);
        } else {
            tvHome.setTextColor(getResources().getColor(R.color.text_222));
            tvGoods.setTextColor(getResources().getColor(R.color.color_fe3b30));
            tvHome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            vIndicatorHome.setVisibility(View.INVISIBLE);
            vIndicatorGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tag "0" sends an add request, tag "1" sends a cancel, and any other tag does nothing. The
     * tag must be non-null, which widgetClick checks before calling here. The UI and tags change
     * only when the server returns result true; a false result toasts the server error, and a
     * non-200 flag changes nothing.
     */
    private void addOrDelFav() {
        if (tvFavorite.getTag().equals("0")) {
            ShopManager.getInstance().storeFavorite2(mSellerShopId, new HttpPostListener() {
                @Override
                public void onResult(int flag, HttpResult result) {
                    if (flag == 200) {
                        StoreFavoriteResponse response = GsonUtil.parseJsonWithGson
                                (result.getJsonData().toString(), StoreFavoriteResponse.class);
                        if (response.isResult()) {
                            // The add branch hides the small heart and switches both labels, both
                            // tags and the collect icon to the favorited state, so the next tap
                            // cancels.
                            ivFavorite.setImageDrawable(getDrawable(R.mipmap.icon_favorite_red));
                            ivFavorite.setVisibility(View.GONE);
                            tvFavorite.setText(R.string.store_has_favorite);
                            tvFavorite.setTag("1");
                            ivFavorite1.setImageDrawable(getDrawable(R.mipmap.icon_favorite_red));
                            tvFavorite1.setText(R.string.store_has_favorite);
                            tvFavorite1.setTag("1");
                            ivStoreCollect.setImageDrawable(getDrawable(R.mipmap.ic_store_collect));
                            ToastUtils.showMessage(ShoppingStoreActivity.this, getString(R.string.store_has_favorite));
                        } else {
                            ToastUtils.showMessage(ShoppingStoreActivity.this, response.getError());
                        }
                    }
                }
            });
        } else if (tvFavorite.getTag().equals("1")) {
            ShopManager.getInstance().storeFavoriteCancel2(mSellerShopId, new HttpPostListener() {
                @Override
                public void onResult(int flag, HttpResult result) {
                    if (flag == 200) {
                        StoreFavoriteResponse response = GsonUtil.parseJsonWithGson
                                (result.getJsonData().toString(), StoreFavoriteResponse.class);
                        // The cancel branch also leaves the small heart hidden and switches both
                        // labels, both tags and the collect icon back, so the next tap adds again.
                        if (response.isResult()) {
                            ivFavorite.setVisibility(View.GONE);
                            tvFavorite.setText("\u6536\u85cf");
                            tvFavorite.setTag("0");
                            ivFavorite1.setImageDrawable(getDrawable(R.mipmap.icon_favorite_selector_red));
                            tvFavorite1.setText("\u6536\u85cf");
                            tvFavorite1.setTag("0");
                            ivStoreCollect.setImageDrawable(getDrawable(R.mipmap.ic_store_collect_un));
                            ToastUtils.showMessage(ShoppingStoreActivity.this, getString(R.string.store_has_cancel_favorite));
                        } else {
                            ToastUtils.showMessage(ShoppingStoreActivity.this, response.getError());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login from the favorite tap toggles the favorite. A cancelled login or
        // another request code does nothing.
        if (resultCode == RESULT_OK && requestCode == LOGIN_RESULT_FOR_COLLECT) {
            addOrDelFav();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops the loading dialog from outliving the window
        // when the page closes while a request is still running. System.gc is only a request to
        // the runtime.
        dismissCustomDialog();
        System.gc();
        super.onDestroy();
    }
}
