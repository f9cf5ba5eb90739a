/*
 * Shows a full-screen popup where the user picks a quantity for each SKU of one product, sees
 * tiered or ranged prices and a running total, and passes the picks to a ProdictSelectSkuListener
 * to add them to the cart or buy now. The constructor reads the ProductDetail, restores earlier
 * picks from SelectProductCacheUtils under the item id, inflates the views and calls initData.
 * initData fills the price rows, builds skuList through setSkuChoose or setCarDefault, and
 * attaches the SingleSpecificationAdapter. Each plus or minus tap runs addSkuProduct or
 * subSkuProduct. These update selectProducSkuInfoMap, unitNum, skuNum and each Sku's productNum,
 * then refresh the list, the totals, the buttons and the cache, in that order. selectIndex decides
 * which buttons show and what the confirm button sends, and dismiss closes the window only after
 * the exit animation ends.
 */
package com.belromex.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.product.SingleSpecificationAdapter;
import com.belromex.app.UrlConstants;
import com.belromex.data.ProductDetail;
import com.belromex.data.ProductDetailItem;
import com.belromex.data.SelectProducSkuInfo;
import com.belromex.data.Sku;
import com.belromex.data.SkuMetaPropertyInfo;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.data.model.ProductDetail.ItemPricesInfo;
import com.belromex.listener.ProdictSelectSkuListener;
import com.belromex.tools.SelectProductCacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 *
 *  套餐商品规格选项
 */
public class ProductSinglePopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout ll_single_price;// 单阶价
    private LinearLayout ll_multiple_price;// 多阶价
    private LinearLayout ll_confirm; // 确认
    private LinearLayout llAddOrBuy; // 详情页：加入购物车 或立即购买
    private LinearLayout ll_price1;// 每个阶梯价格布局
    private LinearLayout ll_price2;
    private LinearLayout ll_price3;
    private LinearLayout l1, l2, l3;
    private ListView lv_size_select;// sku选择 section adapter
    private TextView tv_price;// 每个阶梯价格的阶层
    private TextView tv_price1_icon;
    private TextView tv_price2;
    private TextView tv_price2_icon;
    private TextView tv_price3;
    private TextView tv_price3_icon;
    private TextView tv_piece;// 件起批
    private TextView tv_add_cart;// 详情页：加入购物车
    private TextView tv_buy;// 详情页：立即购买
    private TextView tv_product_piece_num;// xx 件 亮色
    private TextView tv_product_unit;// 件，灰色
    private TextView tv_product_amount;// ¥ 普通价格（两位小数）
    private TextView tv_piece_num;// 阶层的件数
    private TextView tv_piece_num2;// 阶层的件数
    private TextView tv_piece_num3;// 阶层的件数
    private TextView tvAction;
    private LinearLayout pup_window, popup_root;
    private ImageView iv_close;// 弹框关闭按钮
    private Activity activity;
    /**
     * Keyed by the SKU combination key from the adapter (the same string as Sku.propertyMapKey).
     * Each value holds the picked count and unit price. It starts as the map cached for this item
     * when one exists, and saveSelected writes it back under the item id.
     */
    private Map<String, SelectProducSkuInfo> selectProducSkuInfoMap = new HashMap<>(); // 选中的商品

    private TextView price, price_org;// 售价
    /**
     * Only stored here and exposed through getLeaderId and setLeaderId.
     */
    private String leaderId = "";

    private View contentView;
    // 定时器计时动画
    private Timer timer;
    private static final long time = 200; // 长按加减多长时间改变;
    // 长按加减商品数量 1 增加  2减少
    private static final int ADD = 1, MIN = 2;
    private final int ADD_INDEX = 1;
    private final int MIN_INDEX = 2;
    private ProductDetail productDetail;
    /**
     * skuImageUrl is the image read base URL followed by the item's icon key. title is reset to
     * empty on each initSizeColor call.
     */
    private String skuImageUrl = "", title = ""; // 后台传的图片， title
    /**
     * Total pieces picked across all SKUs. It is rebuilt from the cached counts in initData, then
     * moved by one on each plus or minus tap that changes a count.
     */
    private int unitNum = 0; // 商品数量,默认0
    /**
     * Number of distinct SKU entries in selectProducSkuInfoMap. Buy-now and group-buy need exactly
     * one.
     */
    private int skuNum = 0; // 选中sku组数，默认0
    /**
     * One slot per spec group, in skuMetaPropertyList order. A slot holds "metaId:propertyId;"
     * once a value is picked, otherwise "". Joined together, the slots form a key that is matched
     * against SKU map keys with isContains.
     */
    private ArrayList<String> skukeyList = new ArrayList<>(); // sku规格点击的规格组合,初始都是""
    private ArrayList<SkuMetaPropertyInfo> skuMetaPropertyList; // 所有sku规格mata以及规格
    private HashMap<String, Sku> skuPropertyMaps; // 所有sku规格属性 以及库存Map集合
    private int longClickIndex = 0; // 长按加减商品下标
    /**
     * Taken from productDetail.sku when the product has no spec groups or no SKU map.
     * setMultiHouseSku can replace it.
     */
    private Sku sku; // 多仓面膜加入购物车sku
    public int multiHouseStock;
    /**
     * Cart spec text of the form "name:value;name:value". When it is non-empty, the spec picks are
     * restored from it instead of starting blank.
     */
    private String carSkuCode = "";
    /**
     * Item type from the product. With 0, the total is the sum of count times stored price. With
     * 1, the total uses the tier price that matches the piece count. Other values store a price of
     * 0 and show ¥0.00.
     */
    private int type;

    /**
     * Button mode. 0 shows both add-to-cart and buy-now. 1 shows a buy-now confirm bar. 2 shows an
     * add-to-cart confirm bar. 3 shows a group-buy confirm bar.
     */
    private int selectIndex = 0;
    private ProdictSelectSkuListener listener;
    /**
     * Only stored through setSpecCallback.
     */
    private SpecCallback specCallback;
    /**
     * One [name, value] list per spec group, parsed from the cart spec text by setCarDefault. Each
     * call appends to it.
     */
    private ArrayList<ArrayList<String>> carSkuData = new ArrayList<>();//接收 购物车和订单确认页的规格数据

    /**
     * The order of steps matters. Picks and collections are prepared first, the views are bound
     * next, and initData runs last because it writes into those views and reads the prepared
     * state. index sets the button mode, and isPinGroup switches type-0 prices to the group
     * activity price.
     */
    @SuppressWarnings("deprecation")
    public ProductSinglePopupWindow(final Activity activity, int index, boolean isPinGroup, final ProdictSelectSkuListener listener, ProductDetail productDetail) {
        this.activity = activity;
        this.selectIndex = index;
        this.listener = listener;
        this.productDetail = productDetail;
        this.isPinGroup = isPinGroup;
        // Restores the earlier picks for this item so that reopening the popup shows the same
        // counts. Without a cached map, a new empty map is used.
        if (SelectProductCacheUtils.getInstance().getSelectProduct().get(this.productDetail.item.id) != null) {
            selectProducSkuInfoMap = SelectProductCacheUtils.getInstance().getSelectProduct().get(this.productDetail.item.id);
        }
        if (productDetail != null) {
            if (productDetail.item != null) {
                skuImageUrl = UrlConstants.getImageUrlRead() + productDetail.item.iconImageKey;
            }
        }

        // Missing spec lists or SKU maps become empty collections, so the size checks and loops
        // below run without null checks.
        skuMetaPropertyList = productDetail.skuMetaPropertyList;
        if (skuMetaPropertyList == null) {
            skuMetaPropertyList = new ArrayList<>();
        }
        skuPropertyMaps = productDetail.skuMap;
        if (skuPropertyMaps == null) {
            skuPropertyMaps = new HashMap<>();
        }

        // 选中sku规格组合
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
            // For example, a product with color and size groups gets ["", ""], which means nothing
            // is picked yet.
            skukeyList.add(""); // 初始sku规格组合都为""空，两组sku，则初始——" ; "
        }

        // A product with no spec groups or no SKU map is sold as one plain SKU.
        if (skuMetaPropertyList.size() == 0 || skuPropertyMaps.size() == 0) { // 单个无规格商品
            sku = productDetail.sku;
        }

        type = productDetail.item.itemType; // 普通，集采，分仓，裸价

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_product_single, null);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        ll_single_price = (LinearLayout) contentView.findViewById(R.id.ll_single_price);
        ll_multiple_price = (LinearLayout) contentView.findViewById(R.id.ll_multiple_price);
        ll_confirm = (LinearLayout) contentView.findViewById(R.id.ll_confirm);
        llAddOrBuy = (LinearLayout) contentView.findViewById(R.id.llAddOrBuy);
        ll_price1 = (LinearLayout) contentView.findViewById(R.id.ll_price1);
        ll_price2 = (LinearLayout) contentView.findViewById(R.id.ll_price2);
        ll_price3 = (LinearLayout) contentView.findViewById(R.id.ll_price3);
        lv_size_select = (ListView) contentView.findViewById(R.id.lv_size_select);
        tv_product_piece_num = (TextView) contentView.findViewById(R.id.tv_product_piece_num);
        tv_product_unit = (TextView) contentView.findViewById(R.id.tv_product_unit);
        tv_product_amount = (TextView) contentView.findViewById(R.id.tv_product_amount);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        tv_price1_icon = (TextView) contentView.findViewById(R.id.tv_price1_icon);
        tv_piece_num = (TextView) contentView.findViewById(R.id.tv_piece_num);
        tv_price2 = (TextView) contentView.findViewById(R.id.tv_price2);
        tv_price2_icon = (TextView) contentView.findViewById(R.id.tv_price2_icon);
        tv_piece_num2 = (TextView) contentView.findViewById(R.id.tv_piece_num2);
        tv_price3 = (TextView) contentView.findViewById(R.id.tv_price3);
        tv_price3_icon = (TextView) contentView.findViewById(R.id.tv_price3_icon);
        tv_piece_num3 = (TextView) contentView.findViewById(R.id.tv_piece_num3);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        price = (TextView) contentView.findViewById(R.id.price);
        price_org = (TextView) contentView.findViewById(R.id.price_org);
        tv_piece = (TextView) contentView.findViewById(R.id.tv_piece);
        tvAction = (TextView) contentView.findViewById(R.id.tvAction);
        tv_add_cart = (TextView) contentView.findViewById(R.id.tv_add_cart);
        tv_buy = (TextView) contentView.findViewById(R.id.tv_buy);
        setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        this.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 触摸模态
        this.setFocusable(true);
        // 进入动画--------
        Animation a = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        // The same entry animations are replayed by startAnim. The exit ones are played by
        // dismiss.
        popup_root.startAnimation(a);
        a = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(a);
        // 触摸隐藏
        popup_root.setOnClickListener(new OnClickListener() {
            // An empty listener still makes popup_root clickable, so taps on it are consumed
            // there.
            @Override
            public void onClick(View v) {
            }
        });
        pup_window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When SystemTool.aboutOnclick reports true for the current time, the tap is
                // ignored. The same guard opens the buy and add-to-cart handlers.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                dismiss();
            }
        });

        // The count and amount start at zero. initData replaces them right after with the restored
        // totals.
        tv_product_piece_num.setText(String.valueOf(0));
        tv_product_unit.setText("个,");
        tv_product_amount.setText("¥" + String.format("%.2f", 0.00));
        iv_close.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        tv_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                // Buy-now needs exactly one SKU entry. For example, two SKUs picked at one piece
                // each gives a size of 2, so the tap does nothing even though the button is
                // visible.
                if (selectProducSkuInfoMap.size() != 1) { // 选中规格个数不是一个，不能立即购买
                    return;
                }
                if (listener != null) {
                    SelectProducSkuInfo selectProducSkuInfo = null;
                    // The map has one entry here, so the loop leaves that single entry in
                    // selectProducSkuInfo.
                    Iterator itr1 = selectProducSkuInfoMap.entrySet().iterator();
                    while (itr1.hasNext()) {
                        Map.Entry entry = (Map.Entry) itr1.next();
                        selectProducSkuInfo = (SelectProducSkuInfo) entry.getValue();
                    }
                    listener.fastBuy(selectProducSkuInfo);
                    dismiss();
                }
            }
        });
        tv_add_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                // Add-to-cart passes the whole map and needs at least one entry. Without a
                // listener the popup stays open.
                if (listener != null && selectProducSkuInfoMap.size() > 0) {
                    listener.addShopCar(selectProducSkuInfoMap);
                    dismiss();
                }
            }
        });
        // Runs after every view is bound, because initData writes into them and creates the
        // adapter.
        initData(); // 根据后台数据设置弹框
    }

    /**
     * When true, new type-0 entries take the group activity price, and the header shows that
     * price.
     */
    private boolean isPinGroup;

    /**
     * 加减商品=== imageView 添加点击事件 sku组合key 对应的skuID  T属性第一行下标   T属性第二行下标
     *
     * @param skuKey      sku组合key
     * @param skuId       对应的skuID
     * @param firstSkuId  T属性第一行下标
     * @param secondSkuId T属性第二行下标
     */
    private void addSkuProduct(String skuKey, String skuId, long firstSkuId, long secondSkuId, int index) {
        // A non-empty map means this SKU is either new or already counted. An empty map means this
        // is the first pick. Both paths add one piece, but only the first-pick path chooses
        // between member price and sale price.
        if (selectProducSkuInfoMap.size() > 0) {
            // A new SKU starts at one piece. It stores its database id, the key, the two row
            // indexes from the adapter, and the name passed in as skuId.
            if (selectProducSkuInfoMap.get(skuKey) == null) { // 新加
                SelectProducSkuInfo selectProducSkuInfo = new SelectProducSkuInfo();
                selectProducSkuInfo.id = this.productDetail.skuMap.get(skuKey).id; // 数据库id
                selectProducSkuInfo.skuId = skuKey; // sku组合id
                selectProducSkuInfo.num = 1; // 累加
                selectProducSkuInfo.firstSkuId = firstSkuId; // T属性第一行下标
                selectProducSkuInfo.lastSkuId = secondSkuId; // T属性第二行下标
                selectProducSkuInfo.skuName = skuId; // sku组合名称
                // 集采：需要区分活动价格
                if (type == 0) {
                    if (isPinGroup) {  // 集采非活动走活动价格
                        selectProducSkuInfo.price = this.productDetail.collectiveItem.activityPrice;
                    } else {
                        selectProducSkuInfo.price = this.productDetail.skuMap.get(skuKey).salePrice;
                    }
                } else {
                    // Items of any type other than 0 keep a unit price of 0. totalPrice works out
                    // the amount of type-1 items from the price tiers instead.
                    selectProducSkuInfo.price = 0;
                }
                unitNum += 1; // 数量加1
                selectProducSkuInfoMap.put(skuKey, selectProducSkuInfo);

            } else {
                // An existing entry grows only while the list count is below stock. Otherwise its
                // count is pinned to stock and unitNum does not change. For example, stock 3 with
                // productNum 3 sets num to 3 and leaves the total as it was.
                if (skuList.get(index).productNum < skuList.get(index).stockNum) { // 库存足够
                    unitNum += 1; // 数量加1
                    selectProducSkuInfoMap.get(skuKey).num += 1;
                } else {
                    selectProducSkuInfoMap.get(skuKey).num = skuList.get(index).stockNum;
                }
            }
        } else { // 就一个商品sku
            SelectProducSkuInfo selectProducSkuInfo = new SelectProducSkuInfo();
            selectProducSkuInfo.skuId = skuKey;
            selectProducSkuInfo.id = this.productDetail.skuMap.get(skuKey).id;
            selectProducSkuInfo.num = 1;
            selectProducSkuInfo.firstSkuId = firstSkuId;
            selectProducSkuInfo.lastSkuId = secondSkuId;
            selectProducSkuInfo.skuName = skuId;
            // 集采：需要区分活动价格
            if (type == 0) {
                if (isPinGroup) { // 集采非活动走活动价格
                    selectProducSkuInfo.price = this.productDetail.collectiveItem.activityPrice;
                } else {
                    // A lessPriceFlag of "member" selects memberPrice. A null flag or any other
                    // value selects salePrice.
                    String priceFlag = this.productDetail.lessPriceFlag;
                    if (priceFlag == null || ! priceFlag.equals("member")) { // 普通价格
                        selectProducSkuInfo.price = this.productDetail.skuMap.get(skuKey).salePrice;
                    } else { // 会员价格
                        selectProducSkuInfo.price = this.productDetail.skuMap.get(skuKey).memberPrice;
                    }
                }
            } else {
                selectProducSkuInfo.price = 0;
            }
            selectProducSkuInfoMap.put(skuKey, selectProducSkuInfo);
            unitNum += 1;
        }
        // The entry count is recounted after every add, because a tap may have created a new
        // entry.
        skuNum = selectProducSkuInfoMap.size(); // 当前选中的SKU组数
        // Keeps the adapter's per-row count within stock. For example, with stockNum 2 a third tap
        // leaves productNum at 2.
        if (skuList.get(index).productNum < skuList.get(index).stockNum) {
            skuList.get(index).productNum += 1;
        } else {
            skuList.get(index).productNum = skuList.get(index).stockNum;
        }
        // Redraws the rows, then the count and amount, then the button states, then stores the map
        // in the cache. The buttons depend on the unitNum and skuNum set above.
        adapter.notifyDataSetChanged();
        totalAmount(unitNum);
        setBtn();
        saveSelected();
    }

    /**
     * 根据数据设置弹框
     */
    private void initData() {
        // This returns early only for a null product. Past this point, itemPrices and item are
        // read without null checks.
        if (productDetail == null) {
            return;
        }

        if (productDetail.itemPrices.size() > 0) { // 阶梯价格不为空
            final ArrayList<ItemPricesInfo> priceList = productDetail.itemPrices;
            // The type of the first tier decides the layout. A single type-0 tier shows only a
            // minimum-order line, for example "10件起批". Any other case shows up to three tier rows,
            // and tiers past the third are not drawn.
            int itemType = priceList.get(0).type; // 0 普通阶梯价 ； 1 分仓阶梯价
            if (priceList.size() == 1 && itemType == 0) {
                ll_single_price.setVisibility(View.VISIBLE);
                ll_multiple_price.setVisibility(View.GONE);
                tv_piece.setText(priceList.get(0).number + "件起批");
            } else {
                ll_single_price.setVisibility(View.GONE);
                ll_multiple_price.setVisibility(View.VISIBLE);
                for (int i = 0; i < priceList.size(); i++) {
                    if (i == 0) {
                        ll_price1.setVisibility(View.VISIBLE);
                        tv_price.setText(String.valueOf(priceList.get(i).price));
                        // preview is the quantity range shown under each price. totalPrice parses
                        // the same text as "a~b" or "≥n".
                        tv_piece_num.setText(String.valueOf(priceList.get(i).preview));
                    }
                    if (i == 1) {
                        ll_price2.setVisibility(View.VISIBLE);
                        tv_price2.setText(String.valueOf(priceList.get(i).price));
                        tv_piece_num2.setText(String.valueOf(priceList.get(i).preview));
                    }
                    if (i == 2) {
                        ll_price3.setVisibility(View.VISIBLE);
                        tv_price3.setText(String.valueOf(priceList.get(i).price));
                        tv_piece_num3.setText(String.valueOf(priceList.get(i).preview));
                    }
                }
            }
        }

        ProductDetailItem item = productDetail.item;
        // With saleType 1, one item-level price is shown, and the market price is used when the
        // sale price is 0 or less. Otherwise the header shows the group activity price, or a
        // min–max range picked by lessPriceFlag: null gives the sale range, "member" the member
        // range and "discount" the discount range. For example, a min of 5 and max of 8 show a
        // range, while equal ends show one price.
        if (item.saleType == 1) { // item未绑定sku
            double salePrice = item.salePrice;
            if (salePrice <= 0) {
                price.setText(StringUtils.formatSmallPrice(item.marketPrice));
            } else {
                price.setText(StringUtils.formatSmallPrice(salePrice));
            }
        } else {
            Log.e("isPinGroup1", "" + isPinGroup);
            if (isPinGroup) {
                price.setText(StringUtils.formatSmallPrice(productDetail.collectiveItem.getActivityPrice()));
            } else {
                if (productDetail.lessPriceFlag == null) {
                    double maxPrice = productDetail.saleMaxPrice;
                    double minPrice = productDetail.saleMinPrice;
                    if (minPrice == maxPrice) {
                        price.setText(StringUtils.formatSmallPrice(minPrice));
                    } else {
                        price.setText(StringUtils.formatSmallPrice(minPrice, maxPrice));
                    }
                } else if (productDetail.lessPriceFlag.equals("member")) {
                    double maxMemPrice = productDetail.maxMemberPrice;
                    double minMemPrice = productDetail.minMemberPrice;
                    if (minMemPrice == maxMemPrice) {
                        price.setText(StringUtils.formatSmallPrice(minMemPrice));
                    } else {
                        price.setText(StringUtils.formatSmallPrice(minMemPrice, maxMemPrice));
                    }
                } else if (productDetail.lessPriceFlag.equals("discount")) {
                    double minDiscountPrice = productDetail.minDiscountPrice;
                    double maxDiscountPrice = productDetail.maxDiscountPrice;
                    if (minDiscountPrice == maxDiscountPrice) {
                        price.setText(StringUtils.formatSmallPrice(minDiscountPrice));
                    } else {
                        price.setText(StringUtils.formatSmallPrice(minDiscountPrice, maxDiscountPrice));
                    }
                }
            }
        }

        String typeName = "";
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
            typeName = typeName + " " + (skuMetaPropertyList.get(i).name);
        }

        // The cart path calls setCarDefault, which ends in setSkuChoose. Any exception thrown
        // there is caught here so the popup still opens. During construction carSkuCode is still
        // "", so the setSkuChoose branch is taken.
        if (!TextUtils.isEmpty(carSkuCode)) { // 购物车编辑sku规格默认是否有选中
            try {
                setCarDefault(carSkuCode);
            }catch (Exception e){}
        } else {
            setSkuChoose(); // 主要设置sku 是否禁用
        }

        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(i);
        }

        // 默认选中sku并对应库存样式变化
        if(selectProducSkuInfoMap.size() > 0) {
            // Copies each cached count onto its Sku row and adds it to unitNum. For example,
            // cached picks {A:2, B:3} give unitNum 5 and skuNum 2, and every other row gets 0.
            skuNum = selectProducSkuInfoMap.size();
            for (Sku sku : skuList) {
                String key = sku.propertyMapKey;
                if (selectProducSkuInfoMap.get(key) != null) {
                    sku.productNum = selectProducSkuInfoMap.get(key).num;
                    unitNum += selectProducSkuInfoMap.get(key).num;
                } else {
                    sku.productNum = 0;
                }
            }

        }else{
            // With no cached picks, every row shows zero.
            for (Sku sku : skuList) {
                sku.productNum = 0;
            }
        }

        // The totals and button states are set before the adapter exists, because they depend only
        // on the map and the counters.
        totalAmount(unitNum);
        setBtn();

        // The adapter is given the same skuList instance, so productNum changes made in
        // addSkuProduct and subSkuProduct show after notifyDataSetChanged.
        adapter = new SingleSpecificationAdapter(activity, skuList, unitNum);
        adapter.setOnClickItemListener(new SingleSpecificationAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, String skuKey, String skuId, long firstSkuId, long secondSkuId, int index) {
                // The view id tells plus from minus. Minus is forwarded only while the row count
                // is above 0, so subSkuProduct never sees a row that is already at zero.
                int i = view.getId();
                if (i == R.id.tv_add) {
                    addSkuProduct(skuKey, skuId, firstSkuId, secondSkuId, index);


                } else if (i == R.id.tv_minus) {
                    if (skuList.get(index).productNum > 0) { // 已选数量大于0
                        subSkuProduct(skuKey, skuId, firstSkuId, secondSkuId, index);
                    }
                }
            }
        });

        lv_size_select.setAdapter(adapter);
    }

    /**
     * Joins the picked spec slots into one key and gathers every SKU whose map key contains all of
     * its parts. It then sorts the market, member and sale prices of those SKUs in ascending
     * order. The original-price view gets a strike-through and is hidden.
     */
    private void initSizeColor() {
        // For example, slots ["1:10;", "2:20;"] join to "1:10;2:20;". When nothing is picked the
        // key is empty, and every SKU matches.
        String key = "";
        title = "";
        for (int i = 0; i < skukeyList.size(); i++) {
            key += skukeyList.get(i);
        }
        Set set = productDetail.skuMap.entrySet();
        Iterator itr = set.iterator();
        ArrayList<Sku> list = new ArrayList<>();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            String keys = (String) entry.getKey(); // 规格id组合的key
            Sku value = (Sku) entry.getValue(); // sku对象

            if (isContains(keys, key)) {
                list.add(value);
            }
        }

        ArrayList<Double> marketPriceList = new ArrayList<>();
        ArrayList<Double> salePriceList = new ArrayList<>();
        ArrayList<Double> memberPriceList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            marketPriceList.add(list.get(i).marketPrice);
            memberPriceList.add(list.get(i).memberPrice);
            salePriceList.add(list.get(i).salePrice);
        }
        Collections.sort(marketPriceList);//原价从小到大排序
        Collections.sort(memberPriceList);//会员价从小到大排序
        Collections.sort(salePriceList);//售价从小到大排序

        //设置中划线
        price_org.getPaint().setFlags(price_org.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The original-price view is always hidden here, whatever the prices gathered above.
        price_org.setVisibility(View.GONE);
    }

    /**
     * @param src    sku规格组合的key
     * @param substr 以";"分隔的选中规格组合
     */
    private boolean isContains(String src, String substr) {
        // Splits substr on ";" and needs every part to appear somewhere in src. For example, src
        // "1:10;2:20;" with substr "2:20;" gives the part "2:20", which is found, so the result is
        // true. substr "1:11;" gives false on its first part.
        boolean result = false;
        String[] array = substr.split(";");

        for (int index = 0; index < array.length; index++) {
            if (!src.contains(array[index])) {//判断包含，全部包含结果为true  否则为false
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Writes the map only when it has entries. Emptying the picks does not store a new value in
     * the cache.
     */
    private void saveSelected() {
        if (selectProducSkuInfoMap.size() > 0) {
            SelectProductCacheUtils.getInstance().getSelectProduct().put(productDetail.item.id, selectProducSkuInfoMap);
        }
    }

    /**
     * 设置按钮状态 void
     */
    private void setBtn() {
        // Sets button looks from selectIndex, unitNum and skuNum. Only the background and
        // focusability change. The click handlers check the map size again on their own.
        Log.e("skuNum----->>>>", "" + skuNum);
        if (selectIndex == 0) {
            llAddOrBuy.setVisibility(View.VISIBLE);
            ll_confirm.setVisibility(View.GONE);

            // In mode 0, add-to-cart turns on once any piece is picked. Buy-now turns on only when
            // exactly one SKU entry exists.
            if (unitNum > 0) {
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius));
                tv_add_cart.setFocusable(true);
                if (skuNum == 1) { // 选中一个sku组合
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius));
                    tv_buy.setFocusable(true);
                } else {
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                    tv_buy.setFocusable(false);
                }
            } else {
                tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius_off));
                tv_buy.setFocusable(false);
                tv_add_cart.setFocusable(false);
            }
        } else if (selectIndex == 1) {
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tvAction.setTextColor(activity.getResources().getColor(R.color.wheat));
            tvAction.setText("立即购买");
            // In mode 1, the buy-now bar is active only for a single SKU entry with at least one
            // piece.
            if (unitNum > 0 && skuNum == 1) {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red));
                ll_confirm.setFocusable(true);
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
                ll_confirm.setFocusable(false);
            }
        } else if (selectIndex == 2) {
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tvAction.setTextColor(activity.getResources().getColor(R.color.black));
            tvAction.setText("加入购物车");
            // In mode 2, the add-to-cart bar is active once any piece is picked, however many SKUs
            // are involved.
            if (unitNum > 0) {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow));
                ll_confirm.setFocusable(true);
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow_off));
                ll_confirm.setFocusable(false);
            }
        } else if (selectIndex == 3) { // 集采
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tvAction.setTextColor(activity.getResources().getColor(R.color.wheat));
            String orderCount = "发起拼团";
            // A positive purchase limit is added to the label, for example "发起拼团(限购2件）" for a
            // limit of 2.
            if (productDetail.collectiveItem.limitPurchase > 0) {
                orderCount = "发起拼团(限购" + productDetail.collectiveItem.limitPurchase + "件）";
            }
            tvAction.setText(orderCount);

            // In mode 3, the bar needs one SKU entry and unitNum within the limit. For example,
            // with a limit of 2 and 3 pieces, a toast appears and the bar turns off. The toast
            // shows again on each refresh while the count stays over the limit.
            if (skuNum == 1) {
                if (unitNum > productDetail.collectiveItem.limitPurchase) {
                    ToastUtils.showMessage("超出了拼团限购数量");
                    ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
                    ll_confirm.setFocusable(false);
                } else {
                    ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red));
                    ll_confirm.setFocusable(true);
                }
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
                ll_confirm.setFocusable(false);
            }
        }
    }

    /**
     * Created in initData. It is notified after every count change.
     */
    private SingleSpecificationAdapter adapter;

    /**
     * Every Sku from the product's SKU map, filled by setSkuChoose. The adapter passes back row
     * indexes into this list, and productNum on each entry is the count shown for that row.
     */
    private ArrayList<Sku> skuList = new ArrayList<>();

    // 根据命中的阶梯下标设置阶梯价颜色
    private void setPriceColor(int prices) {
        // Highlights the tier whose index is passed in with text_ff3 and greys the others with
        // text_666. With more than two tiers, indexes 0 to 2 are handled. Any other index
        // (totalPrice passes -1 when no tier matches) highlights only the first tier when pieces
        // are picked, or greys every tier when none are. For example, three tiers and index 1
        // highlight only the middle row.
        if (productDetail.itemPrices.size() > 2) {
            ll_price3.setVisibility(View.VISIBLE);
            if (prices == 0) {
                tv_price.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_price2.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price3.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price3_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
            } else if (prices == 1) {
                tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price2.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_price3.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price3_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
            } else if (prices == 2) {
                tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price2.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_price3.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_price3_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
            } else {
                if (unitNum > 0) {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                } else {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price2.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price3.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price3_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                }
            }
        } else {
            // With one tier, only the first row changes colour. With two tiers, or none, indexes 0
            // and 1 are handled, and the same -1 fallback applies.
            if (productDetail.itemPrices.size() == 1) {
                if (prices == 0) {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                } else {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                }
            } else {
                if (prices == 0) {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_price2.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                } else if (prices == 1) {
                    tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_price2.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                } else {
                    if (unitNum > 0) {
                        tv_price.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                        tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    } else {
                        tv_price.setTextColor(activity.getResources().getColor(R.color.text_666));
                        tv_price1_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                        tv_price2.setTextColor(activity.getResources().getColor(R.color.text_666));
                        tv_price2_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                    }
                }
            }

        }
    }

    /**
     * Parses cart text such as "Color:Red;Size:L" into [[Color, Red], [Size, L]]. The groups are
     * matched by position, so the cart text must list them in the same order as
     * skuMetaPropertyList, and with no more entries than it has.
     */
    private void setCarDefault(String carSkuCode) {
        String[] carSkuDataArr = carSkuCode.split(";");
        for (int i = 0; i < carSkuDataArr.length; i++) {
            String[] arrDetail = carSkuDataArr[i].split(":");
            ArrayList<String> carSkuDetail = new ArrayList<>();
            for (int j = 0; j < arrDetail.length; j++) {
                carSkuDetail.add(arrDetail[j]);
            }
            carSkuData.add(carSkuDetail);
        }

        for (int i = 0; i < carSkuData.size(); i++) {
            if (skuMetaPropertyList.size() > 0) {
                Log.e("skuMetaPropertyList", skuMetaPropertyList.get(i).name);
                // When the group name at this position matches, the group is marked clicked. The
                // property whose description equals the cart value is then marked clicked, and its
                // "metaId:propertyId;" is written into the matching slot.
                if (carSkuData.get(i).get(0).equals(skuMetaPropertyList.get(i).name)) { // sku名称相等
                    skuMetaPropertyList.get(i).isClick = true; // sku key
                    for (int j = 0; j < skuMetaPropertyList.get(i).skuPropertyList.size(); j++) {
                        SkuPropertyInfo ski = skuMetaPropertyList.get(i).skuPropertyList.get(j);
                        //规格值相等
                        if (ski.description.equals(carSkuData.get(i).get(1))) {
                            skuMetaPropertyList.get(i).skuPropertyList.get(j).click = true;
                            skukeyList.set(i, ski.skuMetaPropertyId + ":" + ski.id + ";");
                        }
                    }
                }
            }
        }
        // Recomputes the prices of the matching SKUs, then rebuilds skuList and the stock-based
        // choosable flags from the restored slots.
        initSizeColor();
        setSkuChoose();

    }
    /**
     * 设置sku切换选中和未选中状态 void
     */

    private void setSkuChoose() {
        // 设置是否选中
        if (productDetail.skuMap.size() > 0) {
            // Adds every SKU from the map to skuList. It appends and does not clear, so each call
            // adds the full set again.
            Set set = productDetail.skuMap.entrySet();
            Iterator itr = set.iterator();
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                String keys = (String) entry.getKey(); // 规格id组合的key
                Sku value = (Sku) entry.getValue(); // sku对象
                skuList.add(value);
            }
        }
        // For each property of each group, builds a key with this property in its own group's slot
        // and the current picks in the other slots. For example, slots ["", "2:20;"] with property
        // meta 1, id 10 in group 0 give "1:10;2:20;".
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
            ArrayList<SkuPropertyInfo> skuPropertyInfos = skuMetaPropertyList.get(i).skuPropertyList;
            for (int j = 0; j < skuPropertyInfos.size(); j++) {
                SkuPropertyInfo ski = skuPropertyInfos.get(j);
                Set set = skuPropertyMaps.entrySet();
                Iterator iterator = set.iterator();
                String mapKey = "";
                for (int k = 0; k < skukeyList.size(); k++) {
                    String key = skukeyList.get(k);
                    if (k == i) { // 从头开始遍历，属于当前key，给mapKey值
                        mapKey = mapKey + (ski.skuMetaPropertyId + ":" + ski.id + ";"); //sku属性id:sku即id值
                    } else {
                        mapKey = mapKey + key;
                    }
                }
                Log.e("mapKey--->", mapKey);
                // Copies an image property's value onto each matching SKU that has no image yet.
                // Because isImage is then set, the first image property that matches a SKU is the
                // one it keeps.
                for (int k = 0; k < skuList.size(); k++) {
                    if (isContains(skuList.get(k).propertyMapKey, mapKey) && !skuList.get(k).isImage && ski.isImage) {
                        skuList.get(k).isImage = true;
                        skuList.get(k).value = ski.value;
                    }
                }

                // A property is choosable only if at least one SKU matching its key has stock
                // above 0. The scan stops at the first such SKU.
                ski.isChoose = false;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String keys = (String) entry.getKey(); // 规格id组合的key
                    Sku value = (Sku) entry.getValue(); // sku对象
                    if (isContains(keys, mapKey) && value.stockNum > 0) { // 有库存则可选
                        Log.e("val.stockNum", "" + value.stockNum);
                        ski.isChoose = true;
                        break;
                    }
                }
            }
        }
    }

    private void subSkuProduct(String skuKey, String skuId, long firstSkuId, long secondSkuId, int index) {
        // Acts only on a SKU that is already in the map. It takes one piece off the total (never
        // below 0) and off the entry. When the entry count reaches 0 the entry is removed, so a
        // SKU at one piece drops out and skuNum falls by one.
        if (selectProducSkuInfoMap.size() > 0) {
            if (selectProducSkuInfoMap.get(skuKey) != null) {
                if (unitNum > 0) {
                    unitNum -= 1;
                }
                selectProducSkuInfoMap.get(skuKey).num -= 1;
                if (selectProducSkuInfoMap.get(skuKey).num == 0) {
                    selectProducSkuInfoMap.remove(skuKey);
                }
                skuNum = selectProducSkuInfoMap.size();

                // The row count is floored at 0 to stay in step with the entry count. The refresh
                // order then matches addSkuProduct.
                if (skuList.get(index).productNum > 0) {
                    skuList.get(index).productNum -= 1;
                } else {
                    skuList.get(index).productNum = 0;
                }

                adapter.notifyDataSetChanged();
                totalAmount(unitNum);
                setBtn();
                saveSelected();
            }
        }
    }

    /**
     * 选中商品总数和总金额设置
     *
     * @param unit void
     */
    private void totalAmount(int unit) {
        // Shows the piece count, then recomputes and shows the amount.
        tv_product_piece_num.setText(String.valueOf(unit));
        tv_product_unit.setText("个,");
        totalPrice();
    }

    /**
     * Holds the last amount worked out by totalPrice.
     */
    private double totalAmount = 0;

    /**
     * For type 0, the total is the sum of count times stored price. For type 1, the total piece
     * count is matched against the tiers in order. The first tier whose preview range holds it
     * sets the total to tier price times pieces and gets highlighted. For example, tiers "1~9" at
     * 10.0 and "≥10" at 8.0 with 12 pieces give 96.0 and highlight index 1. The numbers in preview
     * must parse as int, or Integer.parseInt throws NumberFormatException.
     */
    private void totalPrice() {
        totalAmount = 0;
        int selectNum = 0;
        Iterator iterator = selectProducSkuInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (type == 0) {
                totalAmount += ( (SelectProducSkuInfo) entry.getValue()).num * ( (SelectProducSkuInfo) entry.getValue()).price;
            } else {
                selectNum += ( (SelectProducSkuInfo) entry.getValue()).num;
            }

        }
        boolean isSelector = false;
        if (type == 1) {
            for (int i = 0; i < productDetail.itemPrices.size(); i++) {
                ItemPricesInfo priceInfo = productDetail.itemPrices.get(i);
                String item = priceInfo.preview;
                String[] priceRange;
                int startNum = 0;
                int endNum = 0;
                // A "~" range is inclusive at both ends, so with "1~9" both 1 and 9 match.
                if (item.contains("~")) {
                    priceRange = item.split("~");
                    startNum = Integer.parseInt(priceRange[0]);
                    endNum = Integer.parseInt(priceRange[1]);
                    if (selectNum >= startNum && selectNum <= endNum) {
                        totalAmount = priceInfo.price * selectNum;
                        // 实现阶梯价点击逻辑设置颜色
                        setPriceColor(i);
                        isSelector = true;
                        break;
                    }
                } else if (item.contains("≥")) {
                    startNum = Integer.parseInt(item.substring(1));
                    if (selectNum >= startNum) {
                        totalAmount = priceInfo.price * selectNum;
                        // 实现阶梯价点击逻辑设置颜色
                        setPriceColor(i);
                        isSelector = true;
                        break;
                    }
                }
            }
            // When no tier matches, for example with 0 pieces, no tier is highlighted and the
            // first row follows the -1 rule of setPriceColor.
            if (!isSelector) {
                setPriceColor(-1);
            }

            // When no tier gives a total, the first tier price is used, or the item sale price if
            // there are no tiers. For example, with a first tier of "5~9" at 10.0 and 3 pieces,
            // the total is 30.0. With 0 pieces it stays 0.
            if (totalAmount == 0) {
                double price = 0;
                if (productDetail.itemPrices.size() > 0) {
                    price = productDetail.itemPrices.get(0).price;
                } else {
                    price = productDetail.item.salePrice;
                }
                totalAmount = price * selectNum;
            }
        }
        // A total of exactly 0 shows "¥0.00". Any other total is formatted to two decimals.
        if (totalAmount == 0) {
            tv_product_amount.setText("¥0.00");
        } else {
            tv_product_amount.setText("¥" + String.format("%.2f", totalAmount));
        }
    }

    /**
     * The close icon just dismisses. The confirm bar acts by mode, then dismisses. In mode 1 with
     * other than one entry it returns early and the popup stays open. Mode 0 hides this bar, so
     * only modes 1 to 3 reach it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_confirm:
                if (selectIndex == 1) {
                    if (selectProducSkuInfoMap.size() != 1) { // 选中规格个数不是一个，不能立即购买
                        return;
                    }
                    if (listener != null) {
                        SelectProducSkuInfo selectProducSkuInfo = null;
                        Iterator itr1 = selectProducSkuInfoMap.entrySet().iterator();
                        while (itr1.hasNext()) {
                            Map.Entry entry = (Map.Entry) itr1.next();
                            selectProducSkuInfo = (SelectProducSkuInfo) entry.getValue();
                        }
                        listener.fastBuy(selectProducSkuInfo);
                    }
                } else if (selectIndex == 2) {
                    if (listener != null && selectProducSkuInfoMap.size() > 0) {
                        listener.addShopCar(selectProducSkuInfoMap);
                    }
                } else if (selectIndex == 3) { // 集采
                    // Group-buy needs at least one entry here. It sends the entry that the
                    // iterator reaches last, which is the only one when setBtn has enabled the
                    // bar.
                    if (listener != null && selectProducSkuInfoMap.size() > 0) {
                        SelectProducSkuInfo selectProducSkuInfo = null;
                        Iterator itr1 = selectProducSkuInfoMap.entrySet().iterator();
                        while (itr1.hasNext()) {
                            Map.Entry entry = (Map.Entry) itr1.next();
                            selectProducSkuInfo = (SelectProducSkuInfo) entry.getValue();
                        }
                        listener.fastBuy(selectProducSkuInfo);
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Applies cart spec text after construction. A non-empty code restores the spec picks, then
     * unitNum is overwritten with the given count. An empty code rebuilds skuList through
     * setSkuChoose.
     */
    public void setCarSkuCode(String carSkuCode, int num) {
        this.carSkuCode = carSkuCode;
        if (!TextUtils.isEmpty(carSkuCode)) {
            setCarDefault(carSkuCode);
            this.unitNum = num;
        } else {
            setSkuChoose();
        }
    }

    /**
     * 弹出动画
     */
    public void startAnim() {
        // Replays the same entry animations as the constructor. This is useful when the popup is
        // shown again.
        Animation a = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_root.startAnimation(a);
        a = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(a);
    }

    /**
     * 移除动画
     */
    @Override
    public void dismiss() {
        // Plays the exit animations instead of closing at once. Because this method is overridden,
        // every dismiss call in the class waits for them.
        if (timer != null) {
            timer.cancel();
        }
        Animation a = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_root.startAnimation(a);
        a = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(a);
        // The listener sits on the overlay's exit animation. When it ends, the real close is
        // posted to a Handler and runs as a new message. The window disappears only after the
        // animation has played.
        a.setAnimationListener(new AnimationListener() {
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
                        ProductSinglePopupWindow.super.dismiss();
                    }
                });
            }
        });
    }

    //阶梯价回调
    public interface PopupClick {
        /**
         * Passes a map of picked SKUs with an int value.
         */
        void clikResult(Map<String, SelectProducSkuInfo> map, int totalTemp);
    }

    /**
     * 多仓面膜加入购物车
     */
    public interface SingleBuyClick {
        /**
         * Receives a map of picked SKUs for buy-now.
         */
        void fastBuy(Map<String, SelectProducSkuInfo> map);     //多仓加购的sku

        /**
         * Receives a map of picked SKUs for add-to-cart.
         */
        void addShopCar(Map<String, SelectProducSkuInfo> map);  //多仓加购的sku
    }

    public interface SpecCallback {
        /**
         * Receives a SKU key, a position and a choosable flag.
         */
        void result(String skuKey, int position, boolean isChoose);
    }

    /**
     * Returns the value last given to setLeaderId. It is "" by default.
     */
    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    /**
     * Replaces the plain SKU and reruns initData, which rebuilds the price rows, skuList, the
     * totals and the adapter.
     */
    public void setMultiHouseSku(Sku sku) {
        this.sku = sku;
        initData();
    }

    /**
     * Stores the stock value and reruns initData in the same way.
     */
    public void setMultiHouseStock(int stock) {
        this.multiHouseStock = stock;
        initData();
    }

    /**
     * Gives callers the header price view, so they can read or change the price text shown.
     */
    public TextView getPrice() {
        return price;
    }

    /**
     * Stores the callback.
     */
    public void setSpecCallback(SpecCallback specCallback) {
        this.specCallback = specCallback;
    }

    /**
     * Shows the popup at the bottom of the window that holds the given view. windowPos is the
     * vertical offset, and the horizontal offset is 0.
     */
    public void show(View view, int windowPos, int popupWidth) {
        showAtLocation(view, Gravity.BOTTOM, 0, windowPos);
    }
}
