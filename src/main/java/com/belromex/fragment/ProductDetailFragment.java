/*
 * Shows one product's detail page: a square image banner, prices, sale state and countdown,
 * coupons and full-cut offers, postage to a chosen city, the first review, shop info, and lazily
 * built description and parameter tabs. initData reads the product id from the hosting activity's
 * intent and calls getProducDetail; the response is stored in productDetail and drawn by
 * initHttpData. Scrolling drives the title bar's fade and builds the bottom tabs once. The buy,
 * cart, favorite and remind clicks share state in sku, productNum, favorite, remind and tv_limit's
 * visibility. When a login is needed they start LoginActivity with a request code that
 * onActivityResult uses to resume the action.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.media.UMImage;
import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.adapter.NGFragmentPagerAdapter;
import com.belromex.adapter.NgMainPagerAdapter;
import com.belromex.adapter.ProductEvaluateImageAdapter;
import com.belromex.adapter.ProductQualityAdapter;
import com.belromex.data.ProductAddressInfo;
import com.belromex.data.ProductDetail;
import com.belromex.data.ProductDetailItem;
import com.belromex.data.ProductFeesInfo;
import com.belromex.data.ProductQualityItem;
import com.belromex.data.ProductRegion;
import com.belromex.data.ProductRegionInfo;
import com.belromex.data.RegionInfo;
import com.belromex.data.RegionVO;
import com.belromex.data.ResultDate;
import com.belromex.data.Sku;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.testData.YingPanicAdapterItem;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.AddressManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.MessageCount;
import com.belromex.tools.NotificationsUtils;
import com.belromex.tools.TimeUtils;
import com.belromex.tools.YTXStorage;
import com.belromex.widget.ChooseCouponsListPopupWindow;
import com.belromex.widget.ChooseSharePopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.CustomSizeViewGroup;
import com.belromex.widget.FullCutPopupWindow;
import com.belromex.widget.HeaderViewPagerFragment;
import com.belromex.widget.ProductOtherAddressPopupWindow;
import com.belromex.widget.ProductOtherAllAddressPopupWindow;
import com.belromex.widget.ProductSelectAddressPopupWindow;
import com.belromex.widget.ScrollableLayout;
import com.belromex.widget.ShoppingSelectSizePopupWindow;
import com.belromex.widget.TitleView;
import com.belromex.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class ProductDetailFragment extends SupportFragment {

    /**
     * Values compared with form, which initData reads from the launching intent's "form" extra.
     * CART_TO makes the cart button and login request 3 go back instead of opening a new cart
     * screen. YSG_TO makes initData read ysgItem and makes collection() return the updated ysgItem
     * as the activity result.
     */
    public static final int CART_TO = 2;
    public static final int BRAND_TO = 1;
    public static final int BRAND_CATE_TO = 3;
    public static final int YSG_TO = 4;


    /**
     * Set in inflaterView by casting getActivity(), so the host must be a SecondActivity. It is
     * used for loading dialogs, toasts, intents and changeFragment.
     */
    private SecondActivity activity;
    /**
     * Parallel to urls: the ImageView at index i shows urls.get(i). ViewPagerAdapter and the dot
     * indicators index both lists with the same position, so they must keep the same size and
     * order.
     */
    private List<ImageView> listviews = new ArrayList<ImageView>();
    /**
     * Full image URLs built in initHttpData from itemImageList keys. They are also handed to
     * ImageFragment through the activity intent when a banner image is tapped.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * Last page chosen in the banner, set by onPageSelected. It is passed as "currentItem" so
     * ImageFragment can open on the same image.
     */
    private int currentItem = 0;
    /**
     * Full-cut popup, built on the first tap of lly_discount_open with productDetail.message.
     * Later taps reuse it through show() and keep the first message.
     */
    private FullCutPopupWindow pubwindow;

    /**
     * Title bar of the empty/error layout. initData makes it visible and points its back arrow at
     * fragmentBack.
     */
    @BindView(id = R.integer.empty_title)
    private TitleView empty_title;
    /**
     * Its height is set to the screen width in initWidget, so the banner is square.
     */
    @BindView(id = R.id.rly_banner, click = false)
    private RelativeLayout rly_banner;
    /**
     * The fields bound with click = true are the views whose ids widgetClick handles.
     */
    @BindView(id = R.id.iv_return, click = true)
    private ImageView iv_return;
    @BindView(id = R.id.iv_share, click = true)
    private ImageView iv_share;
    @BindView(id = R.id.iv_collection, click = true)
    private ImageView iv_collection;
    /**
     * Thin divider under the top title. setTitleTransparency shows it only once scrollY reaches
     * 765, when the title background is fully opaque.
     */
    @BindView(id = R.id.title_stroke, click = false)
    private View title_stroke;
    /**
     * 图片信息
     */
    @BindView(id = R.id.viewPager, click = false)
    private ViewPager viewPager;
    @BindView(id = R.id.viewPagerDots, click = false)
    private LinearLayout viewPagerDots;
    /**
     * 顶部标题
     */
    @BindView(id = R.id.lly_top_title, click = false)
    private LinearLayout lly_top_title;
    /**
     * 评论用户名
     */
    @BindView(id = R.id.tv_name, click = false)
    private TextView tv_name;
    /**
     * 评论时间
     */
    @BindView(id = R.id.tv_time, click = false)
    private TextView tv_time;
    /**
     * 评论描述
     */
    @BindView(id = R.id.tv_evaluate_desc, click = false)
    private TextView tv_evaluate_desc;
    /**
     * 第一条评论
     */
    @BindView(id = R.id.lly_evaluate_first, click = false)
    private LinearLayout lly_evaluate_first;
    @BindView(id = R.id.lly_evaluate_first_bottom, click = false)
    private LinearLayout lly_evaluate_first_bottom;
    @BindView(id = R.id.tv_bottom_zhanwei, click = false)
    private TextView tv_bottom_zhanwei;
    @BindView(id = R.id.rc_image, click = false)
    private RecyclerView rc_image;
    /**
     * 打开满减按钮
     */
    @BindView(id = R.id.lly_discount_open, click = true)
    private LinearLayout lly_discount_open;
    @BindView(id = R.id.tv_product_discount, click = false)
    private TextView tv_product_discount;
    /**
     * 优惠券按钮
     */
    @BindView(id = R.id.lly_coupon_batch, click = true)
    private LinearLayout lly_coupon_batch;
    @BindView(id = R.id.gv_coupon, click = false)
    private CustomSizeViewGroup gv_coupon;

    /**
     * 店铺信息
     */
    @BindView(id = R.id.tv_shop_name, click = false)
    private TextView tv_shop_name;
    @BindView(id = R.id.iv_shop_head, click = false)
    private ImageView iv_shop_head;
    @BindView(id = R.id.tv_shop_delivery, click = false)
    private TextView tv_shop_delivery;
    @BindView(id = R.id.tv_shop_match, click = false)
    private TextView tv_shop_match;
    @BindView(id = R.id.tv_shop_service, click = false)
    private TextView tv_shop_service;
    @BindView(id = R.id.iv_image, click = false)
    private ImageView iv_image;

    /**
     * 评论详情的基本信息
     */
    @BindView(id = R.id.lly_evaluate_root, click = false)
    private LinearLayout lly_evaluate_root;
    @BindView(id = R.id.title_evaluate, click = false)
    private TitleView title_evaluate;
    @BindView(id = R.id.view_pager_evaluate, click = false)
    private ViewPager view_pager_evaluate;
    @BindView(id = R.id.evaluate_pager_tab, click = false)
    private PagerSlidingTabStrip evaluate_pager_tab;


    /**
     * 商品快递信息
     */
    @BindView(id = R.id.lly_postage, click = true)
    private LinearLayout lly_postage;
    @BindView(id = R.id.tv_postage, click = false)
    private TextView tv_postage;
    @BindView(id = R.id.iv_postage_arrow, click = false)
    private ImageView iv_postage_arrow;
    @BindView(id = R.id.tv_activity, click = false)
    private TextView tv_activity;
    @BindView(id = R.id.tv_selled, click = false)
    private TextView tv_selled;
    @BindView(id = R.id.tv_item_type, click = false)
    private TextView tv_item_type;

    @BindView(id = R.id.tv_product_name, click = false)
    private TextView tv_product_name;
    @BindView(id = R.id.tv_product_desc, click = false)
    private TextView tv_product_desc;
    @BindView(id = R.id.tv_price, click = false)
    private TextView tv_price;
    @BindView(id = R.id.tv_price_org, click = false)
    private TextView tv_price_org;
    @BindView(id = R.id.lly_size_select, click = true)
    private LinearLayout lly_size_select;
    @BindView(id = R.id.tv_size_select, click = false)
    private TextView tv_size_select;
    @BindView(id = R.id.lly_shop, click = true)
    private LinearLayout lly_shop;
    @BindView(id = R.id.lly_evaluate, click = true)
    private LinearLayout lly_evaluate;
    @BindView(id = R.id.tv_evaluate_size, click = false)
    private TextView tv_evaluate_size;
    @BindView(id = R.id.lly_brand, click = true)
    private LinearLayout lly_brand;

    @BindView(id = R.id.lly_tap, click = false)
    private LinearLayout lly_tap;
    @BindView(id = R.id.lly_add_tap, click = false)
    private LinearLayout lly_add_tap;


    /**
     * Whole-country region tree for the "any address" picker. It is filled from the AddressManager
     * cache or from getAllRegion, and otherAllAddressClick uses it both to build the popup and to
     * map picked indices back to a city.
     */
    private RegionInfo otherRegionInfo;
    /**
     * Regions allowed by this product's shipping template. It is set by otherAddressClick, and
     * that popup's callback reads it to turn province and city indices into a region.
     */
    private ProductRegionInfo regionInfo;

    @BindView(id = R.id.lly_cart_buyer, click = false)
    private LinearLayout lly_cart_buyer;
    @BindView(id = R.id.fra_cart, click = true)
    private FrameLayout fra_cart;
    @BindView(id = R.id.iv_cart, click = false)
    private ImageView iv_cart;
    @BindView(id = R.id.tv_add_cart, click = true)
    private TextView tv_add_cart;
    @BindView(id = R.id.tv_buy, click = true)
    private TextView tv_buy;

    @BindView(id = R.id.lly_buy_option, click = false)
    private LinearLayout lly_buy_option;
    /**
     * Hidden until initHttpData has a usable item, then made visible while layout_empty is hidden.
     */
    @BindView(id = R.id.fra_root, click = false)
    private FrameLayout fra_root;
    /**
     * Scroll container for the whole page. Its top height comes from the layout listener in
     * initWidget, and its scroll callback drives the title fade and the lazy bottom tabs.
     */
    @BindView(id = R.id.sc_main, click = false)
    private ScrollableLayout sc_main;
    @BindView(id = R.id.pager_tab, click = false)
    private PagerSlidingTabStrip pager_tab;
    @BindView(id = R.id.pager, click = false)
    private ViewPager pager;
    /**
     * 商品详情下部的活动按钮
     */
    @BindView(id = R.id.lly_remind, click = true)
    private LinearLayout lly_remind;
    @BindView(id = R.id.tv_remind, click = false)
    private TextView tv_remind;
    @BindView(id = R.id.iv_timer, click = false)
    private ImageView iv_timer;

    @BindView(id = R.id.tv_sale_time, click = false)
    private TextView tv_sale_time;
    @BindView(id = R.id.view_bottom, click = false)
    private View view_bottom;
    /**
     * 预售
     */
    @BindView(id = R.id.lly_pre_sale, click = false)
    private LinearLayout lly_pre_sale;
    @BindView(id = R.id.tv_pre_sale_time, click = false)
    private TextView tv_pre_sale_time;
    /**
     * 限购信息
     */
    @BindView(id = R.id.tv_limit, click = false)
    private TextView tv_limit;


    @BindView(id = R.id.iv_prompt, click = false)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt, click = false)
    private TextView tv_prompt;


    @BindView(id = R.integer.layout_empty, click = false)
    private LinearLayout layout_empty;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;

    @BindView(id = R.id.anim_image, click = false)
    private ImageView anim_image;

    /**
     * 优惠券
     */
    private ChooseCouponsListPopupWindow couponsListPopupWindow;

    /**
     * Tab titles for the bottom pager, passed to NgMainPagerAdapter together with mListViews.
     */
    private String[] titles = {"商品展示", "商品参数"};

    private boolean isDisoutOpen = false;

    float animX = 0, animY = 0;
    private ProductDetail productDetail;
    private NgMainPagerAdapter adapter;

    /**
     * Fragments of the bottom pager, built once in initBottomFragment. Index i matches pager
     * position i, which lets the page listener pick the current scrollable container.
     */
    private ArrayList<HeaderViewPagerFragment> mListViews;
    /**
     * Intent extra key under which the launching screen passes the product id read by initData.
     */
    public static final String PRODUCT_KEY = "productId";
    private String productId = "";

    private boolean isTapTop = false;

    /**
     * Which screen opened this page, read from the "form" extra; 0 when absent. It is compared
     * with CART_TO and YSG_TO.
     */
    private int form = 0;
    /**
     * Image options with disc and memory caching and RGB_565 bitmaps. ViewPagerAdapter only uses
     * them when maxMemory is below 190.
     */
    private DisplayImageOptions mOptions = null;
    /**
     * Maximum heap in megabytes. For example, 268435456 bytes gives 256, which is at least 190, so
     * banner images load without mOptions.
     */
    private int maxMemory;

    /**
     * Favorite state from isProductFavorite; null until that call succeeds. Its result flag
     * selects the collection icon and decides whether collection() adds or removes.
     */
    private ResultDate favorite;


    /**
     * Schedule id from the detail response. It is sent with every remind query, set and cancel
     * call.
     */
    private String scheduleId = "";

    /**
     * Reminder state from getIsRemind; null until fetched. remindClickAbout only toggles once it
     * is non-null and otherwise fetches it first.
     */
    private ResultDate remind;
    /**
     * Countdown for a running sale. setSaleType creates it at most once, and onDestroy cancels it.
     */
    private MyCount myCount;
    /**
     * Tells MyCount what it counts toward: 1 labels the text as time to start, anything else as
     * time to end. setSaleType sets it to 2, and onFinish only reacts to 2.
     */
    private int saleIndex = 0;
    /**
     * Item handed in by the launching screen when form is YSG_TO. collection() updates its
     * favorite flag and count and returns it as the activity result.
     */
    private YingPanicAdapterItem ysgItem = new YingPanicAdapterItem();


    private ProductQualityAdapter qualityAdapter;
    private boolean isMeasured = false;

    /**
     * JSON text sent unchanged as the channels argument of setRemind.
     */
    private String channels = "{\n    \"1\": null,\n    \"2\": null,\n    \"3\": \"1\",\n    \"4\": \"null\"\n}";

    /**
     * Keeps the host activity, prepares the image options and heap size used by ViewPagerAdapter,
     * and inflates the page layout with no parent.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        mOptions = new DisplayImageOptions
                .Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
        // The int cast binds before the divisions, so the byte count is truncated to int first and
        // then divided by 1024 twice to get megabytes.
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        return View.inflate(getActivity(), R.layout.fragment_product_detail, null);
    }

    /**
     * 控件初始化工作
     *
     * @param parentView
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        initTitle();

        ViewGroup.LayoutParams pra = rly_banner.getLayoutParams();
        pra.height = DensityUtils.getScreenW(activity);
        rly_banner.setLayoutParams(pra);

        // The global layout listener stays registered, so the header height is recomputed on every
        // layout pass, for example after setSaleType or initHttpData show or hide rows.
        ViewTreeObserver observer = lly_tap.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The title height is taken once, on the first pass where it is non-zero, and then
                // reused.
                if (llyTopTitelHeight == 0) {
                    llyTopTitelHeight = lly_top_title.getHeight();
                }
                // Distance from the top of the scroll content to the tab strip, minus the title
                // bar that overlaps it. For example, a tab top of 1500 px with a 150 px title
                // gives 1350. The scroll listener in initData also compares against this value.
                searchLayoutTop = lly_tap.getTop() - llyTopTitelHeight;
                sc_main.setTopHeight(searchLayoutTop);
            }
        });
    }

    private int llyTopTitelHeight;
    private int searchLayoutTop;
    private boolean isTitleShowOver;

    /**
     * Starts with a fully transparent title background and no divider, matching scrollY 0 in
     * setTitleTransparency.
     */
    private void initTitle() {
        lly_top_title.getBackground().mutate().setAlpha(0);
        title_stroke.setVisibility(View.INVISIBLE);
    }


    /**
     * @param scrollY 根据Y轴的位置改变标题栏的透明度
     */
    private void setTitleTransparency(int scrollY) {
        if (scrollY >= 0 && scrollY <= 382) {
            iv_return.setAlpha(255 - scrollY / 3);
            iv_share.setAlpha(255 - scrollY / 3);
            iv_collection.setAlpha(255 - scrollY / 3);
            isTitleShowOver = false;
            iv_return.setImageResource(R.mipmap.product_detail_return_icon_nomal);
            iv_share.setImageResource(R.mipmap.product_share_nomal_icon);
            // The collection icon must track favorite, because this call replaces the image that
            // setCollection chose.
            if (favorite != null && favorite.result) {
                iv_collection.setImageResource(R.mipmap.product_collect_h_round);
            } else {
                iv_collection.setImageResource(R.mipmap.product_collect_n_round);
            }
        }
        if (scrollY > 382 && scrollY < 765) {
            iv_return.setAlpha(scrollY / 3);
            iv_share.setAlpha(scrollY / 3);
            iv_collection.setAlpha(scrollY / 3);
            // setCollection reads isTitleShowOver to choose the flat icons instead of the round
            // ones.
            isTitleShowOver = true;
            iv_return.setImageResource(R.mipmap.product_detail_return_icon);
            iv_share.setImageResource(R.mipmap.share_icon);
            if (favorite != null && favorite.result) {
                iv_collection.setImageResource(R.mipmap.product_collection_h);
            } else {
                iv_collection.setImageResource(R.mipmap.product_collection_n);
            }
        }
        if (scrollY >= 0 && scrollY < 765) {
            // mutate() gives this view its own drawable state, so the alpha change does not affect
            // other views that use the same background resource.
            lly_top_title.getBackground().mutate().setAlpha(scrollY / 3);
            title_stroke.setVisibility(View.INVISIBLE);
        } else if (scrollY >= 765) {
            title_stroke.setVisibility(View.VISIBLE);
            lly_top_title.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * Chooses the sale controls from the item's status and sale fields. Only the first decimal
     * digit of status is tested: "2" means off shelf, possibly with a scheduled relaunch; "0" or
     * "3" shows the not-exists screen; "1" is on sale and further split by saleType and
     * activityStatus. For example, a status of 21 is handled as "2". A null item does nothing.
     */
    private void setSaleType(ProductDetailItem item) {
        if (item != null) {
            // Time math uses the response's now value rather than the device clock.
            long currentTime = this.productDetail.now;

            // A negative status would give "-" and match no branch.
            String itemStatusFirst = (String.valueOf(item.status)).substring(0, 1);

            if (itemStatusFirst.equals("2")) {
                tv_item_type.setVisibility(View.VISIBLE);
                tv_item_type.setText("商品已下架");
                tv_add_cart.setClickable(false);
                tv_buy.setClickable(false);
                lly_size_select.setVisibility(View.GONE);
                lly_buy_option.setVisibility(View.GONE);
                lly_postage.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                // A scheduled relaunch time turns the off-shelf screen into a coming-soon screen.
                // The option rows come back and the time is shown, but the add-to-cart and buy
                // buttons stay unclickable.
                if (item.autoShelvesTime > 0) {
                    tv_item_type.setText("即将开售");
                    tv_sale_time.setVisibility(View.VISIBLE);
                    lly_discount_open.setVisibility(View.VISIBLE);
                    lly_postage.setVisibility(View.VISIBLE);
                    lly_buy_option.setVisibility(View.VISIBLE);
                    lly_size_select.setVisibility(View.VISIBLE);
                    tv_sale_time.setText(TimeUtils.transferLongToDate("MM月dd日 HH:mm", item.autoShelvesTime));
                }
            } else if (itemStatusFirst.equals("0") || itemStatusFirst.equals("3")) {
                layout_empty.setVisibility(View.VISIBLE);
                tv_refresh.setVisibility(View.GONE);
                iv_prompt.setImageResource(R.mipmap.product_deleted);
                tv_prompt.setText("很抱歉, 您查看的商品不存在");
            } else if (itemStatusFirst.equals("1")) {
                if (item.saleType == 1) {
                    // A sale that has started and still has stock starts the countdown to saleEnd.
                    // Because myCount is only created when null, calling this again does not
                    // restart the timer with a new difference.
                    if (item.activityStatus == 13) {//特卖开始
                        if (item.stockNum <= 0) {
                            setStockNumOver();
                        } else {
                            tv_sale_time.setVisibility(View.VISIBLE);
                            long cha = item.saleEnd - currentTime;
                            Log.e("yyy", cha + "");
                            saleIndex = 2;
                            if (myCount == null) {
                                myCount = new MyCount(cha, 1000);
                                myCount.start();
                            }
                        }
                    } else if (item.activityStatus == 12) {//未开始
                        Date saleDate = new Date(item.saleBegin);
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(item.saleBegin));
                        int itemmonth = 1 + cal.get(Calendar.MONTH);
                        int itemday_of_month = cal.get(Calendar.DAY_OF_MONTH);
                        lly_pre_sale.setVisibility(View.VISIBLE);
                        tv_pre_sale_time.setText(itemmonth + "月" + itemday_of_month + "日 " + formatter.format(saleDate) + "开始");
                        tv_sale_time.setVisibility(View.GONE);
                        // The bottom spacer is set to 40 dp in every on-sale branch except a
                        // running sale with stock, and except the out-of-stock cases, which go to
                        // setStockNumOver instead.
                        ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                        pra.height = DensityUtils.dip2px(activity, 40);
                        view_bottom.setLayoutParams(pra);
                        tv_item_type.setVisibility(View.VISIBLE);
                        tv_item_type.setText("即将开售");
                    } else if (item.activityStatus == 14) {
                        tv_sale_time.setVisibility(View.GONE);
                        lly_buy_option.setVisibility(View.GONE);
                        lly_size_select.setVisibility(View.GONE);
                        tv_item_type.setVisibility(View.VISIBLE);
                        tv_item_type.setText("特卖已结束");
                        ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                        pra.height = DensityUtils.dip2px(activity, 40);
                        view_bottom.setLayoutParams(pra);
                    } else if (item.activityStatus == 15) {
                        tv_sale_time.setVisibility(View.GONE);
                        lly_buy_option.setVisibility(View.GONE);
                        lly_size_select.setVisibility(View.GONE);
                        tv_item_type.setVisibility(View.VISIBLE);
                        tv_item_type.setText("特卖已结束");
                        ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                        pra.height = DensityUtils.dip2px(activity, 40);
                        view_bottom.setLayoutParams(pra);
                    } else if (item.activityStatus == 11) {
                        if (item.stockNum <= 0) {
                            setStockNumOver();
                        } else {
                            ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                            pra.height = DensityUtils.dip2px(activity, 40);
                            view_bottom.setLayoutParams(pra);
                        }
                    } else {
                        tv_item_type.setText("商品未开售");
                        tv_item_type.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                        pra.height = DensityUtils.dip2px(activity, 40);
                        view_bottom.setLayoutParams(pra);
                    }
                } else if (item.saleType == 2) {
                    if (item.stockNum <= 0) {
                        setStockNumOver();
                    } else {
                        tv_item_type.setVisibility(View.GONE);
                        ViewGroup.LayoutParams pra = view_bottom.getLayoutParams();
                        pra.height = DensityUtils.dip2px(activity, 40);
                        view_bottom.setLayoutParams(pra);
                    }
                }
            }
        }
    }


    /**
     * Hides the size picker and shows the sold-out label. The buy row is left visible.
     */
    private void setStockNumOver() {
        lly_size_select.setVisibility(View.GONE);
        tv_item_type.setText("商品已售完");
        tv_item_type.setVisibility(View.VISIBLE);
    }

    /**
     * The shop logo key is prefixed with the image host and sized by ALiYunUtils.saleImageUrl to
     * 34 dp square. The three level numbers are shown as plain text. Nothing happens when there is
     * no shop overview.
     */
    private void initShop(ProductDetail productDetail) {
        if (productDetail != null && productDetail.shopOverviewVo != null) {
            String shopHead = ALiYunUtils.saleImageUrl("http://g2.mall.example/" + productDetail.shopOverviewVo.shopLogo, DensityUtils.dip2px(activity, 34), DensityUtils.dip2px(activity, 34));
            Picasso.with(activity).load(shopHead).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.shop_empty_head).error(R.mipmap.shop_empty_head).into(iv_shop_head);

            tv_shop_name.setText(productDetail.shopOverviewVo.shopName);
            tv_shop_delivery.setText(productDetail.shopOverviewVo.deliveryLevel + "");
            tv_shop_match.setText(productDetail.shopOverviewVo.matchLevel + "");
            tv_shop_service.setText(productDetail.shopOverviewVo.serviceLevel + "");
        }
    }

    /**
     * Fills the first-review card: an optional horizontal strip of review pictures, the text, a
     * masked nickname, a time, and an avatar. The total review count goes into the evaluate row's
     * title.
     */
    private void initFirstEvaluate(ProductDetail productDetail) {
        if (productDetail != null && productDetail.comment != null) {
            if (productDetail.comment.pictures != null && productDetail.comment.pictures.size() != 0) {
                rc_image.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // The picture click callback is empty, so tapping a review picture only does what
                // the adapter itself does.
                ProductEvaluateImageAdapter adapter = new ProductEvaluateImageAdapter(productDetail.comment.pictures, activity, new OnClickListener() {
                    @Override
                    public void onClick(int position, View v) {

                    }
                });
                adapter.notifyDataSetChanged();
                rc_image.setLayoutManager(linearLayoutManager);
                rc_image.setAdapter(adapter);
            } else {
                rc_image.setVisibility(View.GONE);
            }

            tv_evaluate_desc.setText(productDetail.comment.content);
            tv_evaluate_size.setText("评价(" + productDetail.count + ")");

            tv_name.setText(StringUtils.nameMosaic(productDetail.comment.nickName));
            tv_time.setText(TimeUtils.transferLongToDate("yyyy.MM.dd HH:mm", productDetail.comment.createdAt));

            // A head image without "http" is treated as a key: it is prefixed with the image host
            // and sized to 26 dp. A full URL is used as is.
            String headUrl = productDetail.comment.headImg;
            if (!TextUtils.isEmpty(headUrl)) {
                if (!headUrl.contains("http")) {
                    headUrl = ALiYunUtils.saleImageUrl("http://g2.mall.example/" + productDetail.comment.headImg, DensityUtils.dip2px(activity, 26), DensityUtils.dip2px(activity, 26));
                }
            } else {
                // An empty head URL is replaced with a non-empty string because Picasso rejects an
                // empty path. The error drawable then shows the default avatar.
                headUrl = "http";
            }

            Picasso.with(activity).load(headUrl).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.head_empty_bg).error(R.mipmap.head_empty_bg).into(iv_image);

            // With no reviews the bottom part of the card is hidden. The card itself still shows
            // whatever comment data came back.
            if (productDetail.count == 0) {
                lly_evaluate_first_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the full review overlay with two tabs: all reviews and reviews with pictures. Each tab
     * is a ProductEvaluateFragment for productId with its own count, and only the "all" tab gets
     * matchScore. Each call builds new fragments and a new adapter. The title's back arrow and
     * onKeyDown hide the overlay again.
     */
    private void initEvaluateView() {
        if (this.productDetail != null) {
            title_evaluate.setTitleText("评价");
            title_evaluate.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lly_evaluate_root.setVisibility(View.GONE);
                }
            });

            ArrayList<String> evaluatetitles = new ArrayList<>();
            ArrayList<Fragment> evaluateViews = new ArrayList<>();

            evaluatetitles.add("全部(" + this.productDetail.count + ")");
            evaluatetitles.add("有图(" + this.productDetail.imageCount + ")");

            ProductEvaluateFragment all = new ProductEvaluateFragment();
            all.setCount(this.productDetail.count);
            all.setItemId(productId);
            all.setIsImage(0);
            all.setMatchScore(this.productDetail.matchScore);
            ProductEvaluateFragment image = new ProductEvaluateFragment();
            image.setCount(this.productDetail.imageCount);
            image.setItemId(productId);
            image.setIsImage(1);

            evaluateViews.add(all);
            evaluateViews.add(image);

            NGFragmentPagerAdapter adapter = new NGFragmentPagerAdapter(getChildFragmentManager(), evaluatetitles, evaluateViews);
            view_pager_evaluate.setAdapter(adapter);

            evaluate_pager_tab.setShouldExpand(true);
            // The indicator paddings and height are raw pixel values, unlike the text size, which
            // is converted from dp.
            evaluate_pager_tab.setIndicatorPaddingLeft(200);
            evaluate_pager_tab.setIndicatorPaddingRight(200);
            evaluate_pager_tab.setIndicatorHeight(8);
            evaluate_pager_tab.setDividerColor(0x0);
            evaluate_pager_tab.setIndicatorColor(0xffffffff);
            evaluate_pager_tab.setTextSize(DensityUtils.dip2px(activity, 15));
            evaluate_pager_tab.setSelectedTextColor(activity.getResources().getColor(R.color.text_3a));
            evaluate_pager_tab.setIndicatorColor(0xFFFF0000);
            evaluate_pager_tab.setViewPager(view_pager_evaluate);

            view_pager_evaluate.setCurrentItem(0);
            lly_evaluate_root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Countdown that rewrites tv_sale_time every tick as days, hours, minutes and seconds until
     * the sale starts or ends, depending on saleIndex.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String total = "";
            if (saleIndex == 1) {
                total = "距特卖开始";
            } else {
                total = "距特卖结束 ";
            }
            // Worked example for 90061000 ms: days = 1; hours = 25 % 24 = 1; minutes = (90061000 -
            // 25*3600000) / 60000 = 61000 / 60000 = 1; seconds = (61000 % 60000) / 1000 = 1. The
            // text then reads 1 day 01:01:01. The largest divisor, 86400000, still fits in an int.
            int tian = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            int minutes = (int) ((millisUntilFinished - (millisUntilFinished / (1000 * 60 * 60)) * (1000 * 60 * 60)) / (1000 * 60));
            int seconds = (int) (((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

            tv_sale_time.setText(total + tian + "天" + formatTime(hours) + "时" + formatTime(minutes) + "分" + formatTime(seconds) + "秒");
        }


        @Override
        public void onFinish() {
            // The timer can outlive the views, so it checks the activity and the label before
            // touching the UI.
            if (!activity.isDestroyed()) {
                if (tv_sale_time == null) return;

                // When a running sale ends, the cached item is marked as ended (14) and redrawn,
                // which hides the buy and size rows.
                if (saleIndex == 2) {
                    productDetail.item.activityStatus = 14;
                    setSaleType(productDetail.item);
                }
            }
        }
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12". A negative -3 is already two
     * characters and stays "-3".
     */
    private String formatTime(int time) {
        String formatTime = String.valueOf(time);
        if (formatTime.length() < 2) {
            formatTime = "0" + formatTime;
        }
        return formatTime;
    }

    /**
     * Draws productDetail once it has been fetched. A null response only shows a toast. An item
     * marked off shows the empty screen with a back-to-home button, which initData's tv_refresh
     * handler recognises through itemOff. A null item also only shows a toast. Otherwise the sale
     * state, first review, shop or no shop, coupons, full-cut row, postage, labels, prices and
     * image banner are filled in.
     */
    private void initHttpData() {
        if (this.productDetail == null) {
            ToastUtils.showMessage(activity, "商品参数错误");
        } else {
            if (productDetail.itemOff) {
                layout_empty.setVisibility(View.VISIBLE);
                tv_prompt.setText("很抱歉,您查看的商品不存在");
                tv_refresh.setText("返回首页");
            } else {
                if (productDetail.item == null) {
                    ToastUtils.showMessage(activity, "商品参数错误");
                } else {
                    fra_root.setVisibility(View.VISIBLE);
                    layout_empty.setVisibility(View.GONE);
                    setSaleType(productDetail.item);
                    initFirstEvaluate(this.productDetail);
                    // saleType 1 hides the shop row, saleType 2 fills it, and any other value
                    // leaves the shop row as laid out.
                    if (productDetail.item.saleType == 1) {
                        lly_shop.setVisibility(View.GONE);
                    } else if (productDetail.item.saleType == 2) {
                        initShop(this.productDetail);
                    }

                    gv_coupon.setShowRaw(1);


                    // Each coupon batch becomes one chip. With a threshold, for example 100 and
                    // 20, the text reads "100减20元"; when the threshold is empty or "0" it reads
                    // "20元无门槛".
                    if (productDetail.couponBatchList == null || productDetail.couponBatchList.size() == 0) {
                        lly_coupon_batch.setVisibility(View.GONE);
                    } else {
                        lly_coupon_batch.setVisibility(View.VISIBLE);
                        for (int i = 0; i < productDetail.couponBatchList.size(); i++) {
                            View cusLayout = LayoutInflater.from(activity).inflate(R.layout.item_coupon_gv, null);
                            TextView tv_coupon = (TextView) cusLayout.findViewById(R.id.tv_coupon);
                            if (!TextUtils.isEmpty(productDetail.couponBatchList.get(i).conditionFullAmount) && !productDetail.couponBatchList.get(i).conditionFullAmount.equals("0")) {
                                tv_coupon.setText(productDetail.couponBatchList.get(i).conditionFullAmount + "减" + productDetail.couponBatchList.get(i).denomination + "元");
                            } else {
                                tv_coupon.setText(productDetail.couponBatchList.get(i).denomination + "元无门槛");
                            }
                            // Chips are appended without clearing gv_coupon, so a second call on
                            // the same view adds another set.
                            gv_coupon.addView(cusLayout);
                        }
                    }

                    if (productDetail.fullCutActivity) {
                        lly_discount_open.setVisibility(View.VISIBLE);
                        tv_product_discount.setText(productDetail.message);
                    } else {
                        lly_discount_open.setVisibility(View.GONE);
                    }

                    // With shippingFlag 1 the postage row shows a route from the item's province
                    // and city to a destination, plus the carrier and fee. With any other flag it
                    // just shows free postage, is not clickable and hides its arrow. Nothing here
                    // changes when shippingVo is null.
                    if (productDetail.shippingVo != null) {
                        if (productDetail.shippingVo.shippingFlag == 1) {
                            // A city picked earlier is saved as JSON under PRODUCT_SELECT_ADDRESS.
                            // When none is saved, the server's default city from shippingVo is
                            // shown directly.
                            String addressS = YTXStorage.getStringValue("PRODUCT_SELECT_ADDRESS", "");
                            if (TextUtils.isEmpty(addressS)) {
                                String text = "";
                                // buy == -1 means the default city cannot be delivered to:
                                // tv_limit is shown and no fee is printed. tv_limit's visibility
                                // is what the buy and add-cart clicks test before going on.
                                if (productDetail.shippingVo.buy == -1) {
                                    tv_limit.setVisibility(View.VISIBLE);
                                    text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + productDetail.shippingVo.city;
                                } else {
                                    tv_limit.setVisibility(View.INVISIBLE);
                                    text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + productDetail.shippingVo.city + "<font color='#999999'>," + productDetail.shippingVo.vendor + " </font>" + StringUtils.formatPrice(productDetail.shippingVo.price) + " 元";
                                }
                                tv_postage.setText(Html.fromHtml(text));
                                lly_postage.setClickable(true);
                                iv_postage_arrow.setVisibility(View.VISIBLE);
                            } else {
                                // A saved address is parsed and its fee is fetched for its city
                                // code. The route text is only updated on status 200, and a parse
                                // failure is printed and leaves the postage row as laid out.
                                try {
                                    Gson gson = new Gson();
                                    final ProductAddressInfo address = gson.fromJson(addressS, ProductAddressInfo.class);

                                    ShopManager.getInstance().getFindFees("" + productDetail.item.id, address.cityCode, new HttpPostListener<ProductFeesInfo>() {
                                        @Override
                                        public void onResult(int statusCode, HttpResult<ProductFeesInfo> result) {
                                            if (statusCode == 200) {
                                                String text = "";
                                                if (!result.getData().buy) {
                                                    tv_limit.setVisibility(View.VISIBLE);
                                                    text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + address.city;
                                                } else {
                                                    text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + address.city + "<font color='#999999'>," + result.getData().name + " </font>" + StringUtils.formatPrice(result.getData().price) + " 元";
                                                    tv_limit.setVisibility(View.INVISIBLE);
                                                }
                                                tv_postage.setText(Html.fromHtml(text));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            tv_postage.setText("包邮");
                            lly_postage.setClickable(false);
                            iv_postage_arrow.setVisibility(View.GONE);
                        }
                    }

                    // The sale tag is hidden only when there is no time-limited deal; otherwise it
                    // is labelled as a flash sale.
                    if (productDetail.timeLimitDeals == null) {
                        tv_activity.setVisibility(View.INVISIBLE);
                    } else {
                        tv_activity.setText("特卖");
                    }

                    tv_selled.setText("已售" + productDetail.item.soldNum);
                    tv_product_name.setText(productDetail.item.name);

                    if (TextUtils.isEmpty(productDetail.item.brief)) {
                        tv_product_desc.setVisibility(View.GONE);
                    } else {
                        tv_product_desc.setText(productDetail.item.brief);
                    }

                    // Strike-through is added to the existing paint flags so the market price
                    // shows as crossed out.
                    tv_price_org.getPaint().setFlags(tv_price_org.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // With no positive sale price, or a sale price equal to the market price, only
                    // the market price is shown and the crossed-out label is hidden. Otherwise the
                    // sale price is shown with the crossed-out market price beside it.
                    if ((productDetail.item.salePrice <= 0.00) || productDetail.item.salePrice == productDetail.item.marketPrice) {
                        tv_price.setText(StringUtils.formatPrice(productDetail.item.marketPrice) + "");
                        tv_price_org.setText("¥ " + StringUtils.formatPrice(productDetail.item.marketPrice));
                        tv_price_org.setVisibility(View.GONE);
                    } else {
                        tv_price.setText(StringUtils.formatPrice(productDetail.item.salePrice) + "");
                        tv_price_org.setText("¥ " + StringUtils.formatPrice(productDetail.item.marketPrice));
                        tv_price_org.setVisibility(View.VISIBLE);
                    }
                    tv_price_org.setText("¥ " + StringUtils.formatPrice(productDetail.item.marketPrice));

                    if (productDetail.brand != null) {
                    }

                    ArrayList<ProductQualityItem> datas = new ArrayList<ProductQualityItem>();
                    for (int i = 0; i < 3; i++) {
                        ProductQualityItem item = new ProductQualityItem();
                        datas.add(item);
                    }

                    // Every image key gets the host prefix. urls is appended to and not cleared,
                    // while listviews is cleared and rebuilt from it.
                    for (int i = 0; i < productDetail.itemImageList.size(); i++) {
                        urls.add("http://g2.mall.example/" + productDetail.itemImageList.get(i).imageKey);
                    }
                    listviews.clear();
                    for (String url : urls) {
                        listviews.add(loadImg(url));
                    }
                    LinearLayout parent = null;
                    viewPagerDots.removeAllViews();
                    // Each dot is inflated inside a wrapper and then detached from it, because a
                    // view that still has a parent cannot be added to viewPagerDots. Only the
                    // first dot gets the highlighted shape here; the others keep the layout's
                    // default.
                    for (int i = 0; i < listviews.size(); i++) {
                        parent = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_viewpager_dot, null);
                        ImageView iv_dot = (ImageView) parent.findViewById(R.id.iv_dot);
                        parent.removeAllViews();
                        viewPagerDots.addView(iv_dot);
                        if (i == 0) {
                            iv_dot.setBackgroundResource(R.drawable.shape_dots_h);
                        }
                    }
                    // With zero or one image the dots are hidden but still take up space.
                    if (listviews.size() <= 1) {
                        viewPagerDots.setVisibility(View.INVISIBLE);
                    } else {
                        viewPagerDots.setVisibility(View.VISIBLE);
                    }

                    // onPageSelected assumes that viewPagerDots has one child for each entry in
                    // listviews, in the same order. It highlights the selected dot and resets all
                    // the others.
                    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
                    viewPager.setAdapter(viewPagerAdapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentItem = position;
                            for (int t = 0; t < listviews.size(); t++) {
                                ImageView iv_dot = (ImageView) viewPagerDots.getChildAt(t);
                                if (position == t) {
                                    iv_dot.setBackgroundResource(R.drawable.shape_dots_h);
                                } else {
                                    iv_dot.setBackgroundResource(R.drawable.shape_dots_n);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        }

    }

    /**
     * Reads the intent extras, logs a page view, prepares the failure screen, sends the first
     * detail request, checks the favorite state when logged in, and installs the scroll listener.
     * The detail and favorite requests run in parallel, so the title icons must handle favorite
     * arriving before or after the product.
     */
    @Override
    protected void initData() {
        form = getActivity().getIntent().getIntExtra("form", 0);
        productId = getActivity().getIntent().getStringExtra(PRODUCT_KEY);
        DataCollectUtils.dataCollect("/item/" + productId);
        // With a network the empty screen is hidden before loading. Without one it keeps its
        // layout visibility until a failed response shows it.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            layout_empty.setVisibility(View.GONE);
        }
        if (form == YSG_TO) {
            ysgItem = (YingPanicAdapterItem) getActivity().getIntent().getSerializableExtra("ysgItem");
        }
        tv_prompt.setText("加载失败, 请点击重新加载");
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        empty_title.setVisibility(View.VISIBLE);
        tv_refresh.setVisibility(View.VISIBLE);
        // tv_refresh has two roles. After an item-off response it returns to HomeActivity,
        // clearing the activities above it. Otherwise it repeats the detail request with the same
        // address filtering as the first load, but without the remind query.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productDetail != null && productDetail.itemOff) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("go_main", "go_main");
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    ShopManager.getInstance().getProducDetail(productId, new HttpPostListener<ProductDetail>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ProductDetail> result) {
                            if (statusCode == 200) {
                                productDetail = result.getData();
                                // Only addresses with buy == 1 are kept, so the address popup
                                // offers only deliverable cities. For example, flags 1, 0, 1 keep
                                // the first and third address.
                                if (productDetail != null && productDetail.shippingVo != null && productDetail.shippingVo.addressList != null) {
                                    ArrayList<ProductAddressInfo> addressList = new ArrayList<>();
                                    for (int i = 0; i < productDetail.shippingVo.addressList.size(); i++) {
                                        ProductAddressInfo address = productDetail.shippingVo.addressList.get(i);
                                        if (address.buy == 1) {
                                            addressList.add(address);
                                        }
                                    }
                                    productDetail.shippingVo.addressList = addressList;
                                }

                                scheduleId = productDetail.scheduleId;
                                initHttpData();
                                activity.dismissCustomDialog();
                            } else {
                                layout_empty.setVisibility(View.VISIBLE);
                                ToastUtils.showMessage(activity, result.getMsg());
                                activity.dismissCustomDialog();
                            }
                        }
                    });
                }
            }
        });
        empty_title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentBack(activity);
            }
        });
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        // The first load. The dialog is dismissed before anything else so that it closes on
        // failure too. On 200 the addresses are filtered, scheduleId is stored, the remind state
        // is fetched for logged-in users, and the page is drawn.
        ShopManager.getInstance().getProducDetail(productId, new HttpPostListener<ProductDetail>() {
            @Override
            public void onResult(int statusCode, HttpResult<ProductDetail> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    productDetail = result.getData();
                    if (productDetail != null && productDetail.shippingVo != null && productDetail.shippingVo.addressList != null) {
                        ArrayList<ProductAddressInfo> addressList = new ArrayList<>();
                        for (int i = 0; i < productDetail.shippingVo.addressList.size(); i++) {
                            ProductAddressInfo address = productDetail.shippingVo.addressList.get(i);
                            if (address.buy == 1) {
                                addressList.add(address);
                            }
                        }
                        productDetail.shippingVo.addressList = addressList;
                    }

                    scheduleId = productDetail.scheduleId;

                    // The remind query needs scheduleId from this response, so it can only start
                    // here and not in parallel with the detail call.
                    if (DataUtil.getLoginStatus() == 1) {
                        UserManager.getInstance().getIsRemind(productId, scheduleId, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    remind = result.getData();
                                    if (remind.result) {
                                        tv_remind.setText("已设置提醒");
                                        iv_timer.setVisibility(View.GONE);
                                    } else {
                                        tv_remind.setText("提醒我");
                                        iv_timer.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    initHttpData();
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });

        // Started alongside the detail request and not after it. setCollection only needs favorite
        // and isTitleShowOver.
        if (DataUtil.getLoginStatus() == 1) {
            UserManager.getInstance().isProductFavorite(productId, new HttpPostListener<ResultDate>() {
                @Override
                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                    if (statusCode == 200) {
                        favorite = result.getData();
                        setCollection();
                    }
                }
            });
        }
        // On every scroll the title fade is updated. Once the tab strip's offset (searchLayoutTop)
        // is within the visible bottom edge, height + scrollY, the bottom tabs are built. For
        // example, 1350 <= 1000 + 400 builds them. isInitBottom makes this happen once, and the
        // productDetail check delays it until data has arrived.
        sc_main.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                setTitleTransparency(currentY);
                if ((searchLayoutTop) <= (sc_main.getHeight() + sc_main.getScrollY())) {
                    if (!isInitBottom && productDetail != null) {
                        initBottomFragment();
                    }
                }
            }
        });
    }


    /**
     * Shows the current remind state. It does nothing while remind is null.
     */
    private void setRemind() {
        if (remind != null) {
            if (remind.result) {
                tv_remind.setText("已设置提醒");
                iv_timer.setVisibility(View.GONE);
            } else {
                tv_remind.setText("提醒我");
                iv_timer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks one of four collection icons from favorite.result and whether the title bar has
     * switched to flat icons. isAdded() skips the update when a network callback arrives after the
     * fragment has left its activity. favorite must not be null here.
     */
    private void setCollection() {
        if (isAdded()) {
            if (favorite.result) {
                if (isTitleShowOver) {
                    iv_collection.setImageResource(R.mipmap.product_collection_h);
                } else {
                    iv_collection.setImageResource(R.mipmap.product_collect_h_round);
                }
            } else {
                if (isTitleShowOver) {
                    iv_collection.setImageResource(R.mipmap.product_collection_n);
                } else {
                    iv_collection.setImageResource(R.mipmap.product_collect_n_round);
                }
            }
        }
    }

    private boolean isInitBottom = false;

    /**
     * Builds the bottom tabs: a description fragment when itemDesc is present, then the parameter
     * fragment in every case. The first fragment becomes sc_main's scrollable container, and the
     * page listener swaps the container as tabs change so that inner scrolling follows the visible
     * tab.
     */
    private void initBottomFragment() {
        isInitBottom = true;

        mListViews = new ArrayList<>();
        if (productDetail.itemDesc != null) {
            ProductImageTextFragment fraT = new ProductImageTextFragment();
            fraT.setDesc(productDetail.itemDesc.desc);
            mListViews.add(fraT);
        }

        ProductParameterSizeFragment sizeF = new ProductParameterSizeFragment();
        sizeF.setProductDetail(productDetail);
        mListViews.add(sizeF);

        adapter = new NgMainPagerAdapter(getChildFragmentManager(), titles, mListViews);
        pager.setAdapter(adapter);
        sc_main.getHelper().setCurrentScrollableContainer(mListViews.get(0));

        // A 4 dp gap between pages, converted to pixels for the current screen density.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager_tab.setShouldExpand(true);
        pager_tab.setIndicatorPaddingLeft(180);
        pager_tab.setIndicatorPaddingRight(180);
        pager_tab.setSelectedTextColor(activity.getResources().getColor(R.color.red));
        pager_tab.setTextColor(activity.getResources().getColor(R.color.text_3a));
        // Here the text size is converted from sp, while the review tabs convert 15 from dp.
        pager_tab.setTextSize(DensityUtils.sp2px(activity, 15));
        pager_tab.setViewPager(pager);
        pager_tab.setIndicatorHeight(8);
        pager_tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sc_main.getHelper().setCurrentScrollableContainer(mListViews.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 分享，收藏，返回，按钮点击事件
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // When opened with oderBack set to 1, returning goes to HomeActivity with
                // CLEAR_TOP instead of popping this fragment.
                if (activity.getIntent().getIntExtra("oderBack", 0) == 1) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("go_main", "go_main");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    fragmentBack(activity);
                }
                break;
            case R.id.lly_coupon_batch:   //点击该选项弹出选择优惠券的popupwindow
                // The guarded actions run only when SystemTool.aboutOnclick returns false for the
                // current time.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    // The coupon popup is built once from the current coupon list and reused
                    // afterwards. When it needs a login, it starts LoginActivity with request 11,
                    // and onActivityResult then asks it to claim the coupon at its
                    // currentPosition.
                    if (couponsListPopupWindow == null) {
                        couponsListPopupWindow = new ChooseCouponsListPopupWindow(activity, productDetail.couponBatchList, new ChooseCouponsListPopupWindow.PopupClick() {
                            @Override
                            public void clickResult(int position) {
                            }
                        }, 1);
                        couponsListPopupWindow.setLoginCallack(new ChooseCouponsListPopupWindow.LoginCallack() {
                            @Override
                            public void result() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("form", 11);
                                startActivityForResult(intent, 11);
                            }
                        });
                        couponsListPopupWindow.startAnim();
                        couponsListPopupWindow.showAtLocation(sc_main, Gravity.BOTTOM, 0, 0);
                    } else {
                        couponsListPopupWindow.startAnim();
                        couponsListPopupWindow.showAtLocation(sc_main, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.lly_remind:  //点击提醒
                // With notifications enabled the remind toggle runs. Otherwise a dialog explains
                // how to enable them; its cancel button turns MessageCount's flag off, and after
                // that only a toast is shown.
                if (NotificationsUtils.isNotificationEnabled()) {
                    remindClickAbout();
                } else {
                    if (MessageCount.getNotificationPower()) {
                        CustomDialogView customDialogView = new CustomDialogView(activity);
                        customDialogView.setTitle("消息通知未开启");
                        customDialogView.setMessgae("您可以在手机的\"设置\"-\"通知\"中开启");
                        customDialogView.setOkStr("确定");
                        customDialogView.setCancelStr("不再提醒");
                        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
                            @Override
                            public void ok(View v) {

                            }

                            @Override
                            public void cancel(View v) {
                                MessageCount.setNotificationPower(false);
                            }
                        });

                        customDialogView.showDialogCustom();
                    } else {
                        ToastUtils.showMessage(activity, "消息通知未开启");
                    }
                }
                break;
            case R.id.lly_discount_open:// 打开满减界面
                String message = "";
                if (productDetail != null) {
                    message = productDetail.message;
                }
                // The full-cut popup is built on the first tap and shown again through show() on
                // later taps.
                if (pubwindow == null) {
                    pubwindow = new FullCutPopupWindow(activity, message);
                    pubwindow.showAtLocation(lly_discount_open, Gravity.BOTTOM, 0, 0);
                } else {
                    pubwindow.show(lly_discount_open, 0);
                }
                break;
            case R.id.lly_postage://邮费
                // With no delivery-restricted addresses the template's sale regions are offered
                // instead. Otherwise a popup lists the addresses; picking one saves it as the
                // selected address and fetches its fee, and a null pick falls through to the
                // other-region picker.
                if (productDetail.shippingVo == null) {
                    break;
                }
                if (productDetail.shippingVo.addressList == null || productDetail.shippingVo.addressList.size() == 0) {
                    otherAddressClick();
                } else {
                    if (addressPopupWindow == null) {
                        addressPopupWindow = new ProductSelectAddressPopupWindow(activity, productDetail.shippingVo.addressList, new ProductSelectAddressPopupWindow.SelectAddressCallBack() {
                            @Override
                            public void result(final ProductAddressInfo addressInfo) {
                                if (addressInfo == null) {
                                    otherAddressClick();
                                } else {
                                    // The picked city code is highlighted, saved, and used for a
                                    // fee query that rewrites the postage text and tv_limit.
                                    addressPopupWindow.setSelectCityCode(addressInfo.cityCode);
                                    YTXStorage.setStringValue("PRODUCT_SELECT_ADDRESS", new Gson().toJson(addressInfo));
                                    ShopManager.getInstance().getFindFees("" + productDetail.item.id, addressInfo.cityCode, new HttpPostListener<ProductFeesInfo>() {
                                        @Override
                                        public void onResult(int statusCode, HttpResult<ProductFeesInfo> result) {
                                            if (statusCode == 200) {
                                                if (!result.getData().buy) {
                                                    String text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + addressInfo.city;
                                                    tv_postage.setText(Html.fromHtml(text));
                                                    tv_limit.setVisibility(View.VISIBLE);
                                                } else {
                                                    String text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + addressInfo.city + "<font color='#999999'>," + result.getData().name + " </font>" + StringUtils.formatPrice(result.getData().price) + " 元";
                                                    tv_postage.setText(Html.fromHtml(text));
                                                    tv_limit.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        addressPopupWindow.showAtLocation(lly_discount_open, Gravity.BOTTOM, 0, 0);
                        // Only the first time the popup is created is the saved city highlighted;
                        // later shows keep the popup's own selection.
                        String addressS = YTXStorage.getStringValue("PRODUCT_SELECT_ADDRESS", "");
                        if (!TextUtils.isEmpty(addressS)) {
                            Gson gson = new Gson();
                            ProductAddressInfo address = gson.fromJson(addressS, ProductAddressInfo.class);
                            addressPopupWindow.setSelectCityCode(address.cityCode);
                        }
                    } else {
                        addressPopupWindow.show(lly_discount_open, 0);
                    }
                }
                break;
            case R.id.lly_size_select:   //规格（选择尺寸）
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    if (productDetail == null) {
                        ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                    } else {
                        selectProductSizeColor(0);
                    }
                }
                break;
            // Rebuilds the review overlay on every tap.
            case R.id.lly_evaluate:
                initEvaluateView();
                break;
            case R.id.lly_shop://点击头像，店铺信息
                // Opens the shop screen with its id as a string. This dereferences productDetail,
                // so it assumes the detail has loaded.
                if (!SystemTool.aboutOnclick(new Date().getTime()) && productDetail.shopOverviewVo != null) {
                    Intent intentStore = new Intent(activity, StoreActivity.class);
                    intentStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentStore.putExtra("sellerShopId", productDetail.shopOverviewVo.shopId + "");
                    activity.startActivity(intentStore);
                }
                break;
            case R.id.iv_share:   //分享按钮监听
                if (productDetail == null) {
                    ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                } else {
                    // callBackIndex is set on WXEntryActivity before sharing; the value 2 is set
                    // here and not read in this class.
                    WXEntryActivity.callBackIndex = 2;
                    UMImage image = new UMImage(activity, "http://g2.mall.example/" + productDetail.item.iconImageKey);
                    View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_chooose_share, null);
                    ChooseSharePopupWindow popWindow = new ChooseSharePopupWindow(activity, popupView);
                    popWindow.setImage(image);
                    popWindow.setText(productDetail.item.name);
                    popWindow.setTitle(productDetail.item.name);
                    popWindow.setUrl(productDetail.itemUrl);
                    popWindow.showAtLocation(sc_main, Gravity.BOTTOM, 0, 0);

                    DataCollectUtils.dataCollect("invitation_app");
                }
                break;
            case R.id.iv_collection://收藏监听事件
                collectionClickAbout();
                break;
            case R.id.fra_cart://点击购物车按钮
                // Guests go to login with request 3, and onActivityResult then opens the cart.
                // Logged-in users either pop back, when the page was opened from the cart, or open
                // the cart as SecondActivity type 16.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    if (DataUtil.getLoginStatus() != 1) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("form", 3);
                        startActivityForResult(intent, 3);
                    } else {
                        if (productDetail != null) {
                            DataUtil.setCommodityId(productDetail.item.id);
                        }
                        if (form == CART_TO) {
                            fragmentBack(activity);
                        } else {
                            Intent intent = new Intent(activity, SecondActivity.class);
                            intent.putExtra("type", 16);
                            intent.putExtra("goShopping", 1);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.tv_buy://点击购买
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    if (productDetail == null) {
                        ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                    } else {
                        DataUtil.setCommodityId(productDetail.item.id);
                        // A visible tv_limit means the current city cannot be delivered to, so
                        // buying is refused.
                        if (this.tv_limit.getVisibility() == View.VISIBLE) {
                            ToastUtils.showMessage(activity, "不支持在所选区域销售");
                            break;
                        }
                        // Without a chosen sku the selector opens in buy mode, and its callback
                        // handles login. With a sku, a logged-in user still sees the selector to
                        // confirm, while a guest goes to login with request 5, which then calls
                        // buy() with the stored sku.
                        if (sku == null) {
                            selectProductSizeColor(1);
                        } else {
                            if (DataUtil.getLoginStatus() != 1) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("form", 5);
                                startActivityForResult(intent, 5);
                            } else {
                                selectProductSizeColor(1);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_add_cart:   //加入购物车
                if (productDetail == null) {
                    ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                } else {
                    // Same flow as buying, using mode 2 and login request 4, which makes
                    // onActivityResult add the stored sku to the cart.
                    if (this.tv_limit.getVisibility() == View.VISIBLE) {
                        ToastUtils.showMessage(activity, "不支持在所选区域销售");
                        break;
                    }
                    if (sku == null) {
                        selectProductSizeColor(2);
                    } else {
                        if (DataUtil.getLoginStatus() != 1) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("form", 4);
                            startActivityForResult(intent, 4);
                        } else {
                            selectProductSizeColor(2);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the order screen (SecondActivity type 3) with the product id, the chosen sku and the
     * quantity. Every caller reaches it only after the selector callback has set sku and
     * productNum.
     */
    private void buy() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        Intent intent = new Intent(activity, SecondActivity.class);
        intent.putExtra("ProductDetailId", productDetail.item.id + "");
        intent.putExtra("product_detail_from", 1);
        intent.putExtra("sku", sku);
        intent.putExtra("productNum", productNum);
        intent.putExtras(bundle);
        DataUtil.setCommodityId(this.productDetail.item.id);
        activity.startActivity(intent);
    }

    /**
     * 商品的收藏处理
     */
    private void collection() {
        if (favorite.result) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().cancelProductFavorite(productDetail.item.id + "", new HttpPostListener<ResultDate>() {
                @Override
                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        if (result.getData().result) {
                            ToastUtils.showMessage(activity, "取消收藏成功");
                            favorite.result = false;
                            if (form == YSG_TO) {
                                Intent intent = new Intent();
                                ysgItem.isCollection = false;
                                ysgItem.favoritesNum--;
                                intent.putExtra("ysgItem", ysgItem);
                                activity.setResult(Activity.RESULT_OK, intent);
                            }
                            setCollection();
                        } else {
                            ToastUtils.showMessage(activity, "取消收藏失败");
                        }
                    } else {
                        ToastUtils.showMessage(activity, "取消收藏失败");
                    }
                }
            });
        } else {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().addProductFavorite(productDetail.item.id + "", new HttpPostListener<ResultDate>() {
                @Override
                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        if (result.getData().result) {
                            if (form == YSG_TO) {
                                Intent intent = new Intent();
                                ysgItem.isCollection = true;
                                ysgItem.favoritesNum++;
                                intent.putExtra("ysgItem", ysgItem);
                                activity.setResult(Activity.RESULT_OK, intent);
                            }

                            ToastUtils.showMessage(activity, "收藏成功");
                            favorite.result = true;
                            setCollection();
                            DataCollectUtils.action_type = "2";
                            DataCollectUtils.dataCollect("item_favorite");
                        } else {
                            ToastUtils.showMessage(activity, "收藏失败");
                        }
                    } else {
                        ToastUtils.showMessage(activity, "收藏失败");
                    }
                }
            });
        }
    }

    /**
     * Resumes the action that needed a login, keyed by the request code used when LoginActivity
     * was started. Results other than RESULT_OK are ignored. Codes: 3 opens the cart, 4 adds the
     * stored sku to the cart, 5 buys, 6 reloads the favorite state, 10 reloads the remind state,
     * 11 claims the pending coupon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The local copy shadows the field, so the listener below reaches the fragment's activity
        // through ProductDetailFragment.this.
        SecondActivity activity = this.activity;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (form == CART_TO) {
                        fragmentBack(activity);
                    } else {
                        Intent intent = new Intent(activity, SecondActivity.class);
                        intent.putExtra("type", 16);
                        intent.putExtra("goShopping", 1);
                        DataUtil.setCommodityId(this.productDetail.item.id);
                        startActivity(intent);
                    }
                    break;
                case 4:
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                    } else {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        // Request 4 is only started after a sku has been chosen, either from the
                        // add-cart click with sku set or from the selector callback that stores
                        // sku first, so sku.id is available here.
                        ShopManager.getInstance().addCart(sku.id, productNum, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                ProductDetailFragment.this.activity.dismissCustomDialog();
                                if (statusCode == 200) {
                                    if (result.getData().success) {
                                        DataCollectUtils.action_type = "2";
                                        DataCollectUtils.dataCollect("item_add_cart");
                                        ToastUtils.showMessage(ProductDetailFragment.this.activity, "加入购物车成功");
                                    } else {
                                        ToastUtils.showMessage(ProductDetailFragment.this.activity, "加入购物车失败");
                                    }
                                } else {
                                    ToastUtils.showMessage(ProductDetailFragment.this.activity, "加入购物车失败");
                                }
                            }
                        });
                    }
                    break;
                case 5:
                    buy();
                    break;
                case 6:
                    UserManager.getInstance().isProductFavorite(productId, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            if (statusCode == 200) {
                                favorite = result.getData();
                                setCollection();
                            }
                        }
                    });
                    break;
                case 10:
                    UserManager.getInstance().getIsRemind(productId, scheduleId, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            if (statusCode == 200) {
                                remind = result.getData();
                                if (remind.result) {
                                    tv_remind.setText("已设置提醒");
                                    iv_timer.setVisibility(View.GONE);
                                } else {
                                    tv_remind.setText("提醒我");
                                    iv_timer.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    break;
                case 11://领取优惠券
                    if (couponsListPopupWindow != null) {
                        couponsListPopupWindow.loginReult(couponsListPopupWindow.currentPosition);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 提醒按钮的相关处理
     */
    private void remindClickAbout() {
        if (productDetail == null) {
            ToastUtils.showMessage(activity, "当前网络异常,请稍等");
        } else {
            if (DataUtil.getLoginStatus() != 1) {
                final Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("form", 10);
                startActivityForResult(intent, 10);
            } else {
                if (remind != null) {
                    if (!remind.result) {
                        UserManager.getInstance().setRemind(productId, channels, scheduleId, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    if (result.getData().result) {
                                        ToastUtils.showMessage(activity, "已设置提醒，再次点击标识取消提醒");
                                        remind.result = true;
                                        tv_remind.setText("已设置提醒");
                                        iv_timer.setVisibility(View.GONE);
                                    } else {
                                        ToastUtils.showMessage(activity, "设置提醒失败");
                                    }
                                } else {
                                    ToastUtils.showMessage(activity, "设置提醒失败");
                                }
                            }
                        });
                    } else {
                        UserManager.getInstance().cancelRemind(productId, scheduleId, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    if (result.getData().result) {
                                        ToastUtils.showMessage(activity, "取消提醒成功");
                                        remind.result = false;
                                        tv_remind.setText("提醒我");
                                        iv_timer.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtils.showMessage(activity, "取消提醒失败");
                                    }
                                } else {
                                    ToastUtils.showMessage(activity, "取消提醒失败");
                                }
                            }
                        });
                    }
                } else {
                    UserManager.getInstance().getIsRemind(productId, scheduleId, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            if (statusCode == 200) {
                                remind = result.getData();
                                setRemind();
                            } else {
                                ToastUtils.showMessage(activity, result.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Needs the product loaded, a logged-in user (guests go to login with request 6) and a
     * network. While favorite is still null the first tap only fetches it and refreshes the icon;
     * the next tap calls collection().
     */
    private void collectionClickAbout() {
        if (productDetail == null) {
            ToastUtils.showMessage(activity, "当前网络异常,请稍等");
        } else {
            if (DataUtil.getLoginStatus() != 1) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("form", 6);
                startActivityForResult(intent, 6);
            } else {
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                } else {
                    if (favorite != null) {
                        collection();
                    } else {
                        UserManager.getInstance().isProductFavorite(productId, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    favorite = result.getData();
                                    setCollection();
                                } else {
                                    ToastUtils.showMessage(activity, result.getMsg());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Mode for the selector callback: 0 only chooses, 1 buys, 2 adds to the cart. The popup and
     * its callback are built once, so the callback reads this field instead of the argument, and
     * each call updates it.
     */
    private int selectIndex = 0;
    private ShoppingSelectSizePopupWindow shoppingEditPopupWindow;
    /**
     * Last quantity and sku confirmed in the selector. They persist across openings and are read
     * by buy() and by request 4 in onActivityResult.
     */
    private int productNum;
    private Sku sku;

    /**
     * 选择商品的尺寸，颜色的处理事件
     *
     * @param index 0 仅选择规格，1 购买，2 加入购物车
     */
    private void selectProductSizeColor(int index) {
        selectIndex = index;
        if (shoppingEditPopupWindow == null) {
            shoppingEditPopupWindow = new ShoppingSelectSizePopupWindow(activity, new ShoppingSelectSizePopupWindow.PopupClick() {
                @Override
                public void clikResult(final Sku sku, final int productNum) {
                    ProductDetailFragment.this.productNum = productNum;
                    ProductDetailFragment.this.sku = sku;
                    // With no positive sale price, the main price label switches to the chosen
                    // sku's market price.
                    if (!(productDetail.item.salePrice > 0.00)) {
                        tv_price.setText(StringUtils.formatPrice(sku.marketPrice) + "");
                    }

                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity, "当前网络异常,请稍等");
                    } else {
                        switch (selectIndex) {
                            case 1:
                                if (DataUtil.getLoginStatus() != 1) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("form", 5);
                                    startActivityForResult(intent, 5);
                                } else {
                                    buy();
                                }
                                break;
                            case 2:
                                if (DataUtil.getLoginStatus() != 1) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("form", 4);
                                    startActivityForResult(intent, 4);
                                } else {
                                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                    ShopManager.getInstance().addCart(sku.id, productNum, new HttpPostListener<ResultDate>() {
                                        @Override
                                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                            activity.dismissCustomDialog();
                                            if (statusCode == 200) {
                                                if (result.getData().success) {
                                                    ToastUtils.showMessage(activity, "加入购物车成功");
                                                } else {
                                                    ToastUtils.showMessage(activity, "加入购物车失败");
                                                }
                                            } else {
                                                ToastUtils.showMessage(activity, "加入购物车失败");
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, productDetail);
            // Mirrors the current choice in the size row. For example, spec A with 2 pieces and
            // showNum true reads A "2件"; with showNum false only the spec is shown.
            shoppingEditPopupWindow.setSpecCallback(new ShoppingSelectSizePopupWindow.SpecCallback() {
                @Override
                public void result(String spec, int productNum, boolean showNum) {
                    if (showNum) {
                        tv_size_select.setText(spec + " \"" + productNum + "件\"");
                    } else {
                        tv_size_select.setText(spec);
                    }
                }
            });
            shoppingEditPopupWindow.show(lly_size_select, 0);
        } else {
            shoppingEditPopupWindow.startAnim();
            shoppingEditPopupWindow.show(lly_size_select, 0);
        }
    }

    /**
     * Asks for the postage to the picked city and shows it on lly_postage. When buy is false the
     * region cannot be delivered to: the carrier and price are left out and tv_limit is shown.
     */
    private void findFees(final String cityName, String cityCode) {
        ShopManager.getInstance().getFindFees("" + productDetail.item.id, cityCode, new HttpPostListener<ProductFeesInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<ProductFeesInfo> result) {
                if (statusCode == 200) {
                    String text = productDetail.shippingVo.itemProvince + productDetail.shippingVo.itemCity + "<font color='#999999' > 至 </font>" + cityName;
                    if (!result.getData().buy) {
                        tv_limit.setVisibility(View.VISIBLE);
                    } else {
                        text = text + "<font color='#999999'>," + result.getData().name + " </font>" + StringUtils.formatPrice(result.getData().price) + " 元";
                        tv_limit.setVisibility(View.INVISIBLE);
                    }
                    tv_postage.setText(Html.fromHtml(text));
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * 其他类型地址的选择
     */
    private void otherAllAddressClick() {
        if (otherRegionInfo != null || !TextUtils.isEmpty(AddressManager.getAllRedion())) {
            if (otherRegionInfo == null) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                Gson gson = new Gson();
                otherRegionInfo = gson.fromJson(AddressManager.getAllRedion(), RegionInfo.class);
                activity.dismissCustomDialog();
            }
            if (otherAllAddressPopupWindow == null) {
                otherAllAddressPopupWindow = new ProductOtherAllAddressPopupWindow(activity, new ProductOtherAllAddressPopupWindow.OtherAddressCallBack() {
                    @Override
                    public void clickResult(int province, int city) {
                        final RegionVO regionVO2;
                        // The popup reports positions. They index region and then regionVOList of
                        // the same tree that built the popup.
                        RegionVO regionVO1 = otherRegionInfo.region.get(province);
                        if (regionVO1 != null) {
                            regionVO2 = regionVO1.regionVOList.get(city);
                        } else {
                            regionVO2 = null;
                        }
                        if (regionVO2 != null) {
                            if (addressPopupWindow != null) {
                                addressPopupWindow.setSelectCityCode(regionVO2.code);
                            }
                            Gson gson = new Gson();
                            ProductAddressInfo productAddress = new ProductAddressInfo();
                            productAddress.city = regionVO2.name;
                            productAddress.cityCode = regionVO2.code;
                            YTXStorage.setStringValue("PRODUCT_SELECT_ADDRESS", gson.toJson(productAddress));
                            findFees(regionVO2.name, regionVO2.code);
                        }
                    }
                }, otherRegionInfo);
                otherAllAddressPopupWindow.showAtLocation(lly_postage, Gravity.BOTTOM, 0, 0);
            } else {
                otherAllAddressPopupWindow.startAnim();
                otherAllAddressPopupWindow.showAtLocation(lly_postage, Gravity.BOTTOM, 0, 0);
            }
        } else {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().getAllRegion(new HashMap<String, String>(), new HttpPostListener<RegionInfo>() {
                @Override
                public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        AddressManager.setAllRedion(result.getData());
                        otherRegionInfo = result.getData();
                        if (otherRegionInfo != null) {
                            otherAllAddressClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * 商品的地址处理事件
     */
    private void otherAddressClick() {
        if (otherAddressPopupWindow == null) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().getProductOtherAddress(productDetail.shippingVo.shippingTemplateId, new HttpPostListener<ProductRegionInfo>() {
                @Override
                public void onResult(int statusCode, HttpResult<ProductRegionInfo> result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        regionInfo = result.getData();
                        if (regionInfo.saleRegions == null || regionInfo.saleRegions.size() == 0) {
                            otherAllAddressClick();
                        } else {
                            otherAddressPopupWindow = new ProductOtherAddressPopupWindow(activity, new ProductOtherAddressPopupWindow.OtherAddressCallBack() {
                                @Override
                                public void clickResult(int province, int city) {
                                    final ProductRegion regionVO2;
                                    ProductRegion regionVO1 = regionInfo.saleRegions.get(province);
                                    if (regionVO1 != null) {
                                        regionVO2 = regionVO1.regions.get(city);
                                    } else {
                                        regionVO2 = null;
                                    }
                                    if (regionVO2 != null) {
                                        if (addressPopupWindow != null) {
                                            addressPopupWindow.setSelectCityCode(regionVO2.code);
                                        }
                                        Gson gson = new Gson();
                                        ProductAddressInfo productAddress = new ProductAddressInfo();
                                        productAddress.city = regionVO2.name;
                                        productAddress.cityCode = regionVO2.code;
                                        YTXStorage.setStringValue("PRODUCT_SELECT_ADDRESS", gson.toJson(productAddress));
                                        findFees(regionVO2.name, regionVO2.code);
                                    }
                                }
                            }, result.getData());
                            otherAddressPopupWindow.showAtLocation(lly_postage, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
            });
        } else {
            otherAddressPopupWindow.startAnim();
            otherAddressPopupWindow.showAtLocation(lly_postage, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Popups created lazily on first use and reused. addressPopupWindow is also told which city
     * code is selected whenever either region picker chooses a city.
     */
    private ProductSelectAddressPopupWindow addressPopupWindow;
    private ProductOtherAddressPopupWindow otherAddressPopupWindow;
    private ProductOtherAllAddressPopupWindow otherAllAddressPopupWindow;

    /**
     * 商品详情的图片信息
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = listviews.get(position);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            container.addView(listviews.get(i));
            int w = DensityUtils.getScreenW(activity);
            if (maxMemory < 190) {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(urls.get(i), w, w), listviews.get(i), mOptions);
            } else {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(urls.get(i), w, w), listviews.get(i));
            }
            listviews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.getIntent().putStringArrayListExtra("urls", urls);
                    activity.getIntent().putExtra("currentItem", currentItem);
                    activity.changeFragment(new ImageFragment(), true);
                }
            });
            return listviews.get(i);
        }

        @Override
        public int getCount() {
            return listviews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Cancels the countdown so that no ticks or onFinish reach the views after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inflates the image item layout, sets FIT_CENTER on its ImageView, and detaches it from its
     * wrapper so it can be added to the banner pager.
     */
    private ImageView loadImg(String url) {
        LinearLayout imageParent = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_image, null);
        ImageView imageView = (ImageView) imageParent.findViewById(R.id.iv_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageParent.removeAllViews();
        return imageView;
    }

    /**
     * Back first closes the review overlay when it is showing. Otherwise it starts HomeActivity
     * with CLEAR_TOP when oderBack is 1, and then finishes the host activity in either case.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lly_evaluate_root.getVisibility() == View.VISIBLE) {
                lly_evaluate_root.setVisibility(View.GONE);
            } else {
                if (activity.getIntent().getIntExtra("oderBack", 0) == 1) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("oderBack", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                activity.finish();
            }
        }
    }
}
