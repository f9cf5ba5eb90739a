/*
 * Shows a full-screen popup where a shopper sets per-SKU quantities for a product whose SKUs
 * combine two or three spec properties, then hands the choice to a ProdictSelectSkuListener. The
 * constructor binds the views and calls initData, which seeds counts from SelectProductCacheUtils,
 * fills the first-property list and a child list, and draws prices. Each plus or minus tap runs
 * addSkuProduct or subSkuProduct. These update selectProducSkuInfoMap and the counters, refresh
 * the adapters, then call totalAmount (which also saves to the cache), totalPrice and setBtn in
 * that order. The summary row opens ProductMultiSelectedPopupWindow, whose callbacks route back
 * into the same add and sub paths.
 */
package com.belromex.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.adapter.product.MultiChildItemSpecificationAdapter;
import com.belromex.adapter.product.MultiChildSpecificationAdapter;
import com.belromex.adapter.product.MultiSpecificationAdapter;
import com.belromex.adapter.product.SingleSpecificationAdapter;
import com.belromex.app.UrlConstants;
import com.belromex.data.ProductDetail;
import com.belromex.data.SelectProducSkuInfo;
import com.belromex.data.ShowSkuPropertyInfo;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.data.model.ProductDetail.ItemPricesInfo;
import com.belromex.listener.ProdictSelectSkuListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.tools.SelectProductCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 尺寸对话框
 */
public class ProductMultiPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Anchor view passed on to the nested selected-list popup when it is shown from the summary
     * row.
     */
    private View lly_size_select;// 尺寸选择
    private ListView listview_product;
    private MultiSpecificationAdapter adapter;
    private ListView listview_specific;
    private ListView listview_specific2;
    private MultiChildSpecificationAdapter adapterChild;
    private MultiChildItemSpecificationAdapter adapterChildItem;

    private TextView tv_confirm;// 确认
    private ImageView ivProduct;
    private TextView tvPiece;
    private TextView tvPieceMax;
    private TextView tvSellerNum;
    private TextView tv_piece_low;
    private TextView tv_piece_high;
    private TextView tv_saleMinNum;
    private TextView tv_mim_section;
    private TextView tv_center_section;
    private TextView tv_center_piece;
    private TextView tv_piece_icon;
    private TextView tv_piece_center_icon;
    private TextView tv_piece_max_icon;
    /**
     * Row of the first-property list currently selected; starts at 0 and is passed to the child
     * adapter at construction and on each row tap.
     */
    private int parentPosition = 0;
    private TextView tv_add_cart;  // 加入购物车
    private TextView tv_buy;// 立即购买
    /**
     * Current selection keyed by SKU key string such as "10:1;20:5;" (meta id, colon, value id,
     * semicolon for each property), each value holding that SKU's piece count. It is replaced by
     * the cached map for this product id when one exists. An entry is removed as soon as its count
     * reaches 0, so no key with a zero count stays here.
     */
    private Map<String, SelectProducSkuInfo> selectProducSkuInfoMap = new HashMap<>();
    private LinearLayout llAddOrBuy;
    private TextView tv_selectStock;
    private TextView tv_totalAcount;
    private ImageView iv_selectedSpecification; // 已经选中的尺寸提示
    private LinearLayout layout_confirm;
    private LinearLayout ll_confirm;
    private LinearLayout ll_selectStock; // 展示已选中的尺寸和数量
    private ImageView iv_close;
    private Activity activity;
    private LinearLayout ll_piece_min;
    private LinearLayout ll_piece_center;
    private LinearLayout ll_piece_max;
    private int type;  // 0、常规商品 1、批发商品
    private int selectIndex = 0; // 点击类型 0、购物车 1、立即购买 2、加入购物车 3、拼团
    private LinearLayout pup_window;
    private LinearLayout popup_root;
    private LinearLayout ll_specification;
    private LinearLayout ll_multiple_num;
    private LinearLayout ll_productInfo; // 商品信息
    private String leaderId = "";

    /**
     * Flattened rows for three-property products, one row per pair of second and third values,
     * built in initData and shown through adapterChild.
     */
    private List<ShowSkuPropertyInfo> thirdList = new ArrayList<>();
    private ProductDetail productDetail;
    private View contentView;
    private int specificationNum;// 属性的数量 2、 3
    /**
     * Total pieces over every entry of selectProducSkuInfoMap, kept in step by initData,
     * addSkuProduct and subSkuProduct and read by setBtn and setPriceColor.
     */
    int selectedPieceCount = 0;
    /**
     * Number of distinct selected keys, re-read as selectProducSkuInfoMap.size() after each
     * change; buying is allowed only when it is exactly 1.
     */
    int selectedSkuKindCount = 0;
    /**
     * For a retail item this makes every new entry and the header use collectiveItem.activityPrice
     * instead of SKU prices.
     */
    private boolean isPinGroup;
    private ProdictSelectSkuListener selectedListener;

    /**
     * specificationNum 2 routes to adapterChildItem and the second property list; any other value
     * takes the three-property path. selectIndex picks the button mode read by setBtn and onClick,
     * and selectedListener receives the final choice.
     */
    public ProductMultiPopupWindow(View lly_size_select, Activity activity, ProductDetail productDetail, int specificationNum, int selectIndex, boolean isPinGroup, ProdictSelectSkuListener selectedListener) {
        this.activity = activity;
        this.lly_size_select = lly_size_select;
        this.productDetail = productDetail;
        this.selectedListener = selectedListener;
        this.specificationNum = specificationNum;
        this.selectIndex = selectIndex;
        this.isPinGroup = isPinGroup;
        // 读取缓存中已经选中的规格

        if (SelectProductCacheUtils.getInstance().getSelectProduct().get(productDetail.item.id) != null) {
            selectProducSkuInfoMap = (Map<String, SelectProducSkuInfo>) SelectProductCacheUtils.getInstance().getSelectProduct().get(productDetail.item.id);
        }

        // type 0 prices each entry from SKU data; type 1 prices the whole selection from the
        // itemPrices tiers in totalPrice.
        type = productDetail.item.itemType;

        // 布局
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent leaves the root's layout params unapplied; the window size
        // is set to MATCH_PARENT both ways below instead.
        contentView = inflater.inflate(R.layout.popupwindow_multi_product, null);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        ll_productInfo = (LinearLayout) contentView.findViewById(R.id.ll_productInfo);
        ll_specification = (LinearLayout) contentView.findViewById(R.id.ll_specification);
        ll_multiple_num = (LinearLayout) contentView.findViewById(R.id.ll_multiple_num);
        ll_piece_min = (LinearLayout) contentView.findViewById(R.id.ll_piece_min);
        ll_piece_center = (LinearLayout) contentView.findViewById(R.id.ll_piece_center);
        ll_piece_max = (LinearLayout) contentView.findViewById(R.id.ll_piece_max);

        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        ivProduct = (ImageView) contentView.findViewById(R.id.iv_product);
        tvPiece = (TextView) contentView.findViewById(R.id.tv_piece);
        tvPieceMax = (TextView) contentView.findViewById(R.id.tv_piece_max);
        tvSellerNum = (TextView) contentView.findViewById(R.id.tv_stock);
        tv_piece_low = (TextView) contentView.findViewById(R.id.tv_piece_low);
        tv_piece_high = (TextView) contentView.findViewById(R.id.tv_piece_high);
        tv_saleMinNum = (TextView) contentView.findViewById(R.id.tv_saleMinNum);
        tv_mim_section = (TextView) contentView.findViewById(R.id.tv_mim_section);
        tv_center_section = (TextView) contentView.findViewById(R.id.tv_center_section);
        tv_center_piece = (TextView) contentView.findViewById(R.id.tv_center_piece);
        tv_add_cart = (TextView) contentView.findViewById(R.id.tv_add_cart);
        tv_buy = (TextView) contentView.findViewById(R.id.tv_buy);
        llAddOrBuy = (LinearLayout) contentView.findViewById(R.id.llAddOrBuy);
        tv_piece_icon = (TextView) contentView.findViewById(R.id.tv_piece_icon);
        tv_piece_center_icon = (TextView) contentView.findViewById(R.id.tv_piece_center_icon);
        tv_piece_max_icon = (TextView) contentView.findViewById(R.id.tv_piece_max_icon);
        tv_selectStock = (TextView) contentView.findViewById(R.id.tv_selectStock);
        tv_selectStock = (TextView) contentView.findViewById(R.id.tv_selectStock);
        tv_totalAcount = (TextView) contentView.findViewById(R.id.tv_totalAcount);
        iv_selectedSpecification = (ImageView) contentView.findViewById(R.id.iv_selectedSpecification);
        layout_confirm = (LinearLayout) contentView.findViewById(R.id.layout_confirm);
        ll_confirm = (LinearLayout) contentView.findViewById(R.id.ll_confirm);
        ll_selectStock = (LinearLayout) contentView.findViewById(R.id.ll_selectStock);

        listview_product = (ListView) contentView.findViewById(R.id.listview);
        listview_specific = (ListView) contentView.findViewById(R.id.listview_specific);
        listview_specific2 = (ListView) contentView.findViewById(R.id.listview_specific2);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
        // 设置PopupWindow外部可点击
        this.setOutsideTouchable(true);

        // PopupWindow reacts to outside touches and the back key only when it has a background
        // drawable, which the empty BitmapDrawable supplies.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);

        // Entry animations start here, before the caller shows the window; startAnim can replay
        // them later.
        popup_root.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in));
        pup_window.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in));

        // Registering a listener makes popup_root clickable, so taps landing on it are consumed
        // there instead of passing on to an enclosing view such as pup_window and its dismiss
        // handler.
        popup_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        pup_window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A backdrop tap dismisses the popup unless SystemTool.aboutOnclick returns true
                // for the current time, in which case the tap is ignored.
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                dismiss();
            }
        });
        // The class's own onClick serves close, confirm, add-to-cart and buy taps.
        iv_close.setOnClickListener(this);

        ll_confirm.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);

        // initData reads every view bound above, so it must run last.
        initData();
    }

    // 初始化 数据
    private void initData() {
        // Returning here skips all binding, including the summary-row listener and the child
        // adapters set at the end of this method.
        if (productDetail == null)
            return;
        // This block reads skuMetaPropertyList by index: 0 is the first property, 1 the second
        // and, for three properties, 2 the third, so the list must hold that many entries.
        if (productDetail.skuMetaPropertyList != null &&productDetail.skuMetaPropertyList.size() > 0) {
            // Builds thirdList as second-by-third combinations: second values A, B and third
            // values x, y, z give six rows A-x, A-y, A-z, B-x, B-y, B-z. bShowSecond is true only
            // on A-x and B-x, so the second value is drawn once per group. secondSkuId holds the
            // key middle, e.g. "20:5;30:" for second meta 20, value 5 and third meta 30, to which
            // the third id and ";" are appended later.
            if (specificationNum == 3) {
                for (SkuPropertyInfo twoSkuProperty : productDetail.skuMetaPropertyList.get(1).skuPropertyList) {
                    boolean bFirstShow = true;
                    for (SkuPropertyInfo skuPropertyInfo : productDetail.skuMetaPropertyList.get(2).skuPropertyList) {
                        ShowSkuPropertyInfo showSkuInfo = new ShowSkuPropertyInfo();
                        showSkuInfo.secondSkuId = productDetail.skuMetaPropertyList.get(1).id + ":" + twoSkuProperty.id + ";"+ productDetail.skuMetaPropertyList.get(2).id + ":";
                        showSkuInfo.id = skuPropertyInfo.id;
                        showSkuInfo.secondId = twoSkuProperty.id;
                        showSkuInfo.description = skuPropertyInfo.description;
                        showSkuInfo.secondSkuValue = twoSkuProperty.description;
                        if (bFirstShow) {
                            showSkuInfo.bShowSecond = true;
                            bFirstShow = false;
                        } else {
                            showSkuInfo.bShowSecond = false;
                        }
                        thirdList.add(showSkuInfo);
                    }
                }
            }

            // Seeds counts from the cached selection. Every combination of a first value with the
            // other values gets an entry, the cached count or 0, and each first value's
            // selectedFirstNum is the sum for its row. With cached 2 of "10:1;20:5;" and 3 of
            // "10:2;20:5;" the piece total becomes 5 and the kind count 2.
            if (selectProducSkuInfoMap.size() > 0) {
                selectedSkuKindCount = selectProducSkuInfoMap.size();
                // 属性数量为2
                if (specificationNum == 2) {
                    // 获取第一个属性ID
                    String  skuIdFrist = productDetail.skuMetaPropertyList.get(0).id + ":";
                    for (SkuPropertyInfo firstInfo : productDetail.skuMetaPropertyList.get(0).skuPropertyList) {
                        String firstId = skuIdFrist + firstInfo.id + ";";
                        int selectedNum = 0;
                        // The full key reads first meta id:first value id;second meta id:second
                        // value id;, e.g. "10:1;20:5;", the same form as the keys of
                        // selectProducSkuInfoMap.
                        firstId += productDetail.skuMetaPropertyList.get(1).id + ":";
                        for  (SkuPropertyInfo twoSkuProperty : productDetail.skuMetaPropertyList.get(1).skuPropertyList) {
                            String str = firstId + twoSkuProperty.id + ";";
                            if (selectProducSkuInfoMap.get(str) != null) {
                                // The same second-property object is visited for every first
                                // value, so its selectedNum map ends up holding one full key per
                                // first value.
                                twoSkuProperty.selectedNum.put(str, selectProducSkuInfoMap.get(str).num);
                                selectedPieceCount += selectProducSkuInfoMap.get(str).num;
                                selectedNum += selectProducSkuInfoMap.get(str).num;
                            } else {
                                twoSkuProperty.selectedNum.put(str, 0);
                            }
                        }
                        firstInfo.selectedFirstNum = selectedNum;
                    }
                    // 属性数量为3
                } else {
                    // 获取第一个属性ID
                    String  skuIdFrist = productDetail.skuMetaPropertyList.get(0).id + ":";
                    for (SkuPropertyInfo firstInfo : productDetail.skuMetaPropertyList.get(0).skuPropertyList) {
                        String firstId = skuIdFrist + firstInfo.id + ";";
                        int selectedNum = 0;
                        for (ShowSkuPropertyInfo skuPropertyInfo : thirdList) {
                            // Three-property keys join the first part, the row's secondSkuId and
                            // the third id: "10:1;" + "20:5;30:" + "7" + ";" gives
                            // "10:1;20:5;30:7;".
                            String str = firstId + skuPropertyInfo.secondSkuId + skuPropertyInfo.id + ";";
                            if (selectProducSkuInfoMap.get(str) != null) {
                                skuPropertyInfo.selectedNum.put(str, selectProducSkuInfoMap.get(str).num);
                                selectedPieceCount += selectProducSkuInfoMap.get(str).num;
                                selectedNum += selectProducSkuInfoMap.get(str).num;
                            } else {
                                skuPropertyInfo.selectedNum.put(str, 0);
                            }
                        }
                        firstInfo.selectedFirstNum = selectedNum;
                    }
                }
            } else {
                // With nothing cached, every combination still gets a 0 entry so the child
                // adapters find a count for each key, and every selectedFirstNum is set to 0.
                if (specificationNum == 2) {
                    // 获取第一个属性ID
                    String  skuIdFrist = productDetail.skuMetaPropertyList.get(0).id + ":";
                    for (SkuPropertyInfo firstInfo : productDetail.skuMetaPropertyList.get(0).skuPropertyList) {
                        String firstId = skuIdFrist + firstInfo.id + ";";
                        firstId += productDetail.skuMetaPropertyList.get(1).id + ":";
                        for  (SkuPropertyInfo twoSkuProperty : productDetail.skuMetaPropertyList.get(1).skuPropertyList) {
                            String str = firstId + twoSkuProperty.id + ";";
                            twoSkuProperty.selectedNum.put(str, 0);
                        }
                        firstInfo.selectedFirstNum = 0;
                    }

                } else {
                    // 获取第一个属性ID
                    String  skuIdFrist = productDetail.skuMetaPropertyList.get(0).id + ":";
                    for (SkuPropertyInfo firstInfo : productDetail.skuMetaPropertyList.get(0).skuPropertyList) {
                        String firstId = skuIdFrist + firstInfo.id + ";";
                        for (ShowSkuPropertyInfo skuPropertyInfo : thirdList) {
                            String str = firstId + skuPropertyInfo.secondSkuId + skuPropertyInfo.id + ";";
                            skuPropertyInfo.selectedNum.put(str, 0);
                        }
                        firstInfo.selectedFirstNum = 0;
                    }
                }
            }

            // The first-property list is built on productDetail's own SkuPropertyInfo objects,
            // whose selectedFirstNum values were just set above.
            adapter = new MultiSpecificationAdapter(activity, productDetail.skuMetaPropertyList.get(0).skuPropertyList);

            listview_product.setAdapter(adapter);
            // A row tap marks that first value selected, passes its position to whichever child
            // adapter matches specificationNum, and loads that value's image, sized to 26dp square
            // through ALiYunUtils.saleImageUrl, into the product thumbnail.
            listview_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    parentPosition = position;
                    adapter.setSelect(parentPosition);
                    // 第一个属性 子条目 操作
                    if (specificationNum == 2) {
                        // Both child adapters are assigned at the end of initData, before any row
                        // tap can arrive.
                        adapterChildItem.setOneP(parentPosition);
                    } else {
                        adapterChild.setOneP(parentPosition);
                    }

                    Picasso.with(activity).load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(parentPosition).value, DensityUtils.dip2px(activity, 26), DensityUtils.dip2px(activity, 26)))
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.mipmap.pic_zhanwei)
                            .error(R.mipmap.pic_zhanwei)
                            .into(ivProduct);
                }
            });

            adapter.setSelect(parentPosition);
            // The opening thumbnail is always the image of the first first-property value, drawn
            // with 5dp rounded corners.
            ImageUtil.loader(UrlConstants.getImageUrlRead() + productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(0).value)
                    .imageView(ivProduct)
                    .imageRadius(DensityUtil.getInstance().dip2px(5))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .into(activity);

            // Retail items without group buy show a low-high range and minimum order count in
            // ll_multiple_num; group buy and wholesale show the tier block in ll_specification
            // instead.
            if (type == 0) {
                // 常规商品
                if (isPinGroup) {
                    ll_multiple_num.setVisibility(View.GONE);
                    ll_specification.setVisibility(View.VISIBLE);
                    ll_piece_max.setVisibility(View.GONE);
                    ll_piece_center.setVisibility(View.GONE);
                    // Group buy shows the single activity price in the low tier slot, with the
                    // center and max slots hidden.
                    tvPiece.setText(String.valueOf(productDetail.collectiveItem.activityPrice));
                } else {
                    ll_multiple_num.setVisibility(View.VISIBLE);
                    ll_specification.setVisibility(View.GONE);
                    // The member flag shows the member price range, discount shows the discount
                    // range, and any other flag or null shows the item's sale range.
                    if (productDetail.lessPriceFlag != null && "member".equals(productDetail.lessPriceFlag)) {
                        tv_piece_low.setText(String.valueOf(productDetail.minMemberPrice));
                        tv_piece_high.setText(String.valueOf(productDetail.maxMemberPrice));
                    } else if ("discount".equals(productDetail.lessPriceFlag)) {
                        tv_piece_low.setText(String.valueOf(productDetail.minDiscountPrice));
                        tv_piece_high.setText(String.valueOf(productDetail.maxDiscountPrice));
                    } else {
                        tv_piece_low.setText(String.valueOf(productDetail.item.saleLowPrice));
                        tv_piece_high.setText(String.valueOf(productDetail.item.saleHighPrice));
                    }

                    tv_saleMinNum.setText(productDetail.item.saleMinNum + "件起售");
                }
            } else {
                // 批发商品
                ItemPricesInfo itemPricesInfo1 = productDetail.itemPrices.get(0);
                ll_multiple_num.setVisibility(View.GONE);
                ll_specification.setVisibility(View.VISIBLE);
                if (productDetail.itemPrices.size() > 2) {
                    ItemPricesInfo itemPricesInfo2 = productDetail.itemPrices.get(1);
                    ll_piece_center.setVisibility(View.VISIBLE);
                    tvPiece.setText(String.valueOf(itemPricesInfo1.price));
                    tv_center_piece.setText(String.valueOf(itemPricesInfo2.price));
                    tvPieceMax.setText(String.valueOf(productDetail.itemPrices.get(2).price));

                    tv_mim_section.setText(String.valueOf(itemPricesInfo1.preview));
                    tv_center_section.setText(String.valueOf(itemPricesInfo2.preview));
                    tvSellerNum.setText(String.valueOf(productDetail.itemPrices.get(2).preview));
                } else {
                    ll_piece_center.setVisibility(View.GONE);
                    if (productDetail.itemPrices.size() == 1) {
                        ll_piece_max.setVisibility(View.GONE);
                        tvPiece.setText(String.valueOf(itemPricesInfo1.price));
                        tv_mim_section.setText(String.valueOf(itemPricesInfo1.preview));
                    } else {
                        ItemPricesInfo itemPricesInfo3 = productDetail.itemPrices.get(1);
                        ll_piece_max.setVisibility(View.VISIBLE);
                        tvPiece.setText(String.valueOf(itemPricesInfo1.price));
                        tvPieceMax.setText(String.valueOf(itemPricesInfo3.price));

                        tv_mim_section.setText(String.valueOf(itemPricesInfo1.preview));
                        tvSellerNum.setText(String.valueOf(itemPricesInfo3.preview));

                    }
                }
            }
        }

        // The labels start at zero and are then overwritten from the seeded counts; totalAmount
        // also writes the seeded map back to the cache.
        tv_selectStock.setText("已选0种0件");
        tv_totalAcount.setText("¥0.00");
        totalAmount(selectedPieceCount, selectedSkuKindCount);
        totalPrice();
        setBtn();

        // The summary row opens a second popup over copies of the selected entries, so that list's
        // objects are separate from this map's values; the copies do not carry the id field.
        ll_selectStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectProducSkuInfo> mSelectProducSkuInfoList = new ArrayList<>();

                for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                    SelectProducSkuInfo selectProducSkuInfo = new SelectProducSkuInfo();
                    selectProducSkuInfo.skuId = stringSkuPropertyInfoEntry.getValue().skuId;
                    selectProducSkuInfo.skuName = stringSkuPropertyInfoEntry.getValue().skuName;
                    selectProducSkuInfo.firstSkuId = stringSkuPropertyInfoEntry.getValue().firstSkuId;
                    selectProducSkuInfo.lastSkuId = stringSkuPropertyInfoEntry.getValue().lastSkuId;
                    selectProducSkuInfo.num = stringSkuPropertyInfoEntry.getValue().num;
                    selectProducSkuInfo.price = stringSkuPropertyInfoEntry.getValue().price;
                    mSelectProducSkuInfoList.add(selectProducSkuInfo);
                }
                // The summary popup's item callback reuses this popup's add and sub paths with
                // bSelectArventory true, an empty skuName and position -1. Its addShopCar and
                // fastBuy apply the same size checks as the buttons here and close this popup on
                // success.
                new ProductMultiSelectedPopupWindow(activity, selectIndex, productDetail, mSelectProducSkuInfoList, type, selectedSkuKindCount, new OnClickSelectedItemListener() {
                    @Override
                    public void onClickItem(boolean bAdd, String str, long firstId, long lastId) {
                        if (bAdd) {
                            addSkuProduct(true, str, "", firstId, lastId, -1);
                        } else {
                            subSkuProduct(true, str, "", firstId, lastId, -1);
                        }
                    }

                    @Override
                    public void addShopCar() {
                        if (selectProducSkuInfoMap.size() > 0) {
                            selectedListener.addShopCar(selectProducSkuInfoMap);
                            dismiss();
                        }
                    }

                    @Override
                    public void fastBuy() {
                        if (selectProducSkuInfoMap.size() == 1) {
                            SelectProducSkuInfo selectProducSkuInfo = null;
                            for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                                selectProducSkuInfo = stringSkuPropertyInfoEntry.getValue();
                            }
                            selectedListener.fastBuy(selectProducSkuInfo);
                            dismiss();
                        }
                    }
                }).show(lly_size_select, 0, activity.getWindowManager().getDefaultDisplay().getHeight());
            }
        });

        // Both branches hide listview_specific and show listview_specific2: three properties bind
        // adapterChild over thirdList, two properties bind adapterChildItem over the second
        // property list and round the product info corner.
        if (specificationNum == 3) {
            listview_specific.setVisibility(View.GONE);
            listview_specific2.setVisibility(View.VISIBLE);
            adapterChild = new MultiChildSpecificationAdapter(activity, thirdList, productDetail, parentPosition);
            listview_specific2.setAdapter(adapterChild);
            adapterChild.notifyDataSetChanged();
            adapterChild.setOnClickItemListener(new SingleSpecificationAdapter.OnClickItemListener() {
                @Override
                public void onClickItem(View view, String src, String skuName, long firstId, long lastId, int thirdPostion) {
                    switch (view.getId()) {
                        case R.id.tv_minus:
                            // Minus acts only on a key already selected, so a list tap never takes
                            // a count below zero; plus always goes through addSkuProduct.
                            if (selectProducSkuInfoMap.size() > 0 && selectProducSkuInfoMap.get(src) != null) {
                                subSkuProduct(false, src, skuName, firstId, lastId, thirdPostion);
                            }
                            break;
                        case R.id.tv_add:
                            addSkuProduct(false, src, skuName, firstId, lastId, thirdPostion);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            ll_productInfo.setBackgroundResource(R.drawable.bg_right_top_radius10_white);
            listview_specific.setVisibility(View.GONE);
            listview_specific2.setVisibility(View.VISIBLE);

            adapterChildItem = new MultiChildItemSpecificationAdapter(activity, productDetail.skuMetaPropertyList.get(1).skuPropertyList, productDetail, parentPosition);
            listview_specific2.setAdapter(adapterChildItem);
            adapterChildItem.notifyDataSetChanged();
            adapterChildItem.setOnClickItemListener(new SingleSpecificationAdapter.OnClickItemListener() {
                @Override
                public void onClickItem(View view, String src, String skuName, long firstId, long lastId, int thirdPostion) {
                    switch (view.getId()) {
                        case R.id.tv_minus:
                            // Same minus guard as the three-property listener.
                            if (selectProducSkuInfoMap.size() > 0 && selectProducSkuInfoMap.get(src) != null) {
                                subSkuProduct(false, src, skuName, firstId, lastId, thirdPostion);
                            }
                            break;
                        case R.id.tv_add:
                            addSkuProduct(false, src, skuName, firstId, lastId, thirdPostion);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    // 增加
    private void addSkuProduct(boolean bSelectArventory, String str, String skuName, long firstId, long lastId, int position) {
        // Adds one piece of key str. A new key gets an entry with count 1 whose id and price are
        // read from productDetail.skuMap, so str must be a key there; an existing key only has its
        // count raised. The price is activityPrice for group buy, memberPrice under the member
        // flag, salePrice otherwise, and 0 for wholesale, whose total comes from the tiers in
        // totalPrice.
        selectedPieceCount++;
        if (selectProducSkuInfoMap.size() > 0) {
            if (selectProducSkuInfoMap.get(str) == null) {
                SelectProducSkuInfo selectProducSkuInfo = new SelectProducSkuInfo();
                selectProducSkuInfo.id = productDetail.skuMap.get(str).id;
                selectProducSkuInfo.skuId = str;
                selectProducSkuInfo.num = 1;
                selectProducSkuInfo.firstSkuId = firstId;
                selectProducSkuInfo.lastSkuId = lastId;
                selectProducSkuInfo.skuName = skuName;

                // 常规商品
                if (type == 0) {
                    if (isPinGroup) {
                        selectProducSkuInfo.price = productDetail.collectiveItem.activityPrice;
                    } else {
                        if (productDetail.lessPriceFlag != null && "member".equals(productDetail.lessPriceFlag)) {
                            selectProducSkuInfo.price = productDetail.skuMap.get(str).memberPrice;
                        } else if ("discount".equals(productDetail.lessPriceFlag)) {
                            selectProducSkuInfo.price = productDetail.skuMap.get(str).salePrice;
                        } else {
                            selectProducSkuInfo.price = productDetail.skuMap.get(str).salePrice;
                        }
                    }
                } else {
                    selectProducSkuInfo.price = 0;
                }
                selectProducSkuInfoMap.put(str, selectProducSkuInfo);
            } else {
                selectProducSkuInfoMap.get(str).num++;
            }
        } else {
            SelectProducSkuInfo selectProducSkuInfo = new SelectProducSkuInfo();
            selectProducSkuInfo.id = productDetail.skuMap.get(str).id;
            selectProducSkuInfo.skuId = str;
            selectProducSkuInfo.num = 1;
            selectProducSkuInfo.firstSkuId = firstId;
            selectProducSkuInfo.lastSkuId = lastId;
            selectProducSkuInfo.skuName = skuName;

            // 常规商品
            if (type == 0) {
                if (isPinGroup) {
                    selectProducSkuInfo.price = productDetail.collectiveItem.activityPrice;
                } else {
                    if (productDetail.lessPriceFlag != null && "member".equals(productDetail.lessPriceFlag)) {
                        selectProducSkuInfo.price = productDetail.skuMap.get(str).memberPrice;
                    } else if ("discount".equals(productDetail.lessPriceFlag)) {
                        selectProducSkuInfo.price = productDetail.skuMap.get(str).salePrice;
                    } else {
                        selectProducSkuInfo.price = productDetail.skuMap.get(str).salePrice;
                    }
                }
            } else {
                selectProducSkuInfo.price = 0;
            }
            selectProducSkuInfoMap.put(str, selectProducSkuInfo);
        }
        // The kind count is re-read from the map, so a new key raises it by one and a repeat key
        // leaves it unchanged.
        selectedSkuKindCount = selectProducSkuInfoMap.size();
        // bSelectArventory true means the call came from the summary popup, which knows the key
        // and lastId but no row, so the adapter is updated by key; otherwise position is the
        // tapped row in listview_specific2.
        if (bSelectArventory) {
            if (specificationNum == 2) {
                adapterChildItem.setNumSelected(true, str, lastId);
            } else {
                adapterChild.setNumSelected(true, str, lastId);
            }
        } else {
            // 属性的数量
            if (specificationNum == 2) {
                adapterChildItem.setNum(position, true, str);
            } else {
                adapterChild.setNum(position, true, str);
            }
        }
        // Recomputes the pieces under firstId across all entries, e.g. two entries with that
        // firstSkuId holding 2 and 1 give 3. adapter.setNum takes the first value id, not a row
        // index.
        int selectFirstNum = 0;
        // set 第一个属性的个数
        for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
            if (stringSkuPropertyInfoEntry.getValue().firstSkuId == firstId) {
                selectFirstNum += stringSkuPropertyInfoEntry.getValue().num;
            }
        }
        adapter.setNum(firstId, selectFirstNum);
        // The label and cache save, the amount, then the buttons all read the counters just
        // updated, so they run after the map change.
        totalAmount(selectedPieceCount, selectedSkuKindCount);
        totalPrice();
        setBtn();
    }

    // 减少
    private void subSkuProduct(boolean bSelectArventory, String str, String skuName, long firstId, long lastId, int thirdPostion) {
        // Removes one piece of key str and does nothing when the key is not selected. The piece
        // total is kept at 0 or above, and the first-value tally and totals are refreshed in the
        // same order as in addSkuProduct.
        if (selectProducSkuInfoMap.size() > 0 && selectProducSkuInfoMap.get(str) != null) {
            if (selectedPieceCount > 0) {
                selectedPieceCount--;
            }
            selectProducSkuInfoMap.get(str).num--;
            // The entry is dropped once its count reaches 0, so the map and the kind count only
            // cover keys with pieces.
            if (selectProducSkuInfoMap.get(str).num == 0) {
                selectProducSkuInfoMap.remove(str);
            }
            selectedSkuKindCount = selectProducSkuInfoMap.size();
            int selectFirstNum = 0;
            // 属性的数量
            if (bSelectArventory) {
                if (specificationNum == 2) {
                    adapterChildItem.setNumSelected(false, str, lastId);
                } else {
                    adapterChild.setNumSelected(false, str, lastId);
                }
            } else {
                // 属性的数量
                if (specificationNum == 2) {
                    adapterChildItem.setNum(thirdPostion, false, str);
                } else {
                    adapterChild.setNum(thirdPostion, false, str);
                }
            }

            // set 第一个属性的个数
            for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                if (stringSkuPropertyInfoEntry.getValue().firstSkuId == firstId) {
                    selectFirstNum += stringSkuPropertyInfoEntry.getValue().num;
                }
            }
            adapter.setNum(firstId, selectFirstNum);

            totalAmount(selectedPieceCount, selectedSkuKindCount);
            totalPrice();
            setBtn();
        }
    }

    /**
     * Styles the action buttons from selectIndex and the counters; it changes only backgrounds,
     * text and focusability, while onClick makes its own checks. Mode 0 shows cart and buy, with
     * buy active only for exactly one kind; 1 enables confirm for one kind with pieces; 2 enables
     * it for any pieces; 3 is group buy, active only for one kind and at most one piece.
     */
    private void setBtn() {
        if (selectIndex == 0) {
            // 购物车
            llAddOrBuy.setVisibility(View.VISIBLE);
            ll_confirm.setVisibility(View.GONE);
            if (selectedPieceCount > 0) {
                // 加入购物车
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius));
                if (selectedSkuKindCount == 1) {
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius));
                } else {
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                }
            } else {
                tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius_off));
            }
        } else if (selectIndex == 1) {
            // 立即购买
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText("立即购买");
            tv_confirm.setTextColor(activity.getResources().getColor(R.color.wheat));
            if (selectedPieceCount > 0 && selectedSkuKindCount == 1) {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red));
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
            }
        } else if (selectIndex == 2) {
            // 加入购物车
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setTextColor(activity.getResources().getColor(R.color.black));
            tv_confirm.setText("加入购物车");

            if (selectedPieceCount > 0) {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow));
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow_off));
            }
        } else if (selectIndex == 3) {
            // 拼团
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setTextColor(activity.getResources().getColor(R.color.wheat));
            int limitCount = 0;
            if (productDetail.collectiveItem.limitPurchase > 0) {
                limitCount = productDetail.collectiveItem.limitPurchase;
            }
            tv_confirm.setText("发起拼团(限购1件)");

            // The toast appears on every refresh while one kind holds more than one piece, so each
            // extra add shows it again.
            if (selectedSkuKindCount == 1) {
                if (selectedPieceCount > 1) {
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
     * Highlights the wholesale tier at priceIndex and greys the others, using the same slot layout
     * as initData: three slots when there are more than two tiers, otherwise one or two. Any other
     * index, such as -1 from totalPrice, highlights only the low tier when pieces are selected and
     * greys every slot when none are.
     */
    private void setPriceColor(int priceIndex) {
        if (productDetail.itemPrices.size() > 2) {
            ll_piece_center.setVisibility(View.VISIBLE);
            if (priceIndex == 0) {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));

                tv_center_piece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_center_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
            } else if (priceIndex == 1) {

                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                tv_center_piece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_center_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));

                tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

            } else if (priceIndex == 2) {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                tv_center_piece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_center_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));

            } else {
                if (selectedPieceCount > 0) {
                    tvPiece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                } else {
                    tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                    tv_center_piece.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_piece_center_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                    tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                }
            }
        } else if (productDetail.itemPrices.size() == 1) {
            if (priceIndex == 0) {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
            } else {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
            }
        } else {
            if (priceIndex == 0) {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));

                tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
            } else if (priceIndex == 1) {
                tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
            } else {
                if (selectedPieceCount > 0) {
                    tvPiece.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                    tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_ff3));
                } else {
                    tvPiece.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_piece_icon.setTextColor(activity.getResources().getColor(R.color.text_666));

                    tvPieceMax.setTextColor(activity.getResources().getColor(R.color.text_666));
                    tv_piece_max_icon.setTextColor(activity.getResources().getColor(R.color.text_666));
                }
            }
        }
    }

    // 展示的 标签
    private void totalAmount(int totalCount, int selectedKindCount) {
        // Shows kinds and pieces, e.g. 2 kinds and 5 pieces give "已选2种5件", and saves the selection
        // to the cache on every call.
        tv_selectStock.setText("已选" + selectedKindCount + "种" + totalCount + "件");
        saveSelected();
    }

    // 计算金额
    private void totalPrice() {
        // Retail totals sum count times price for each entry. Wholesale sums pieces, then takes
        // the first tier whose preview holds them: "1~9" parses to 1 and 9, and "≥10" drops its
        // first character to give 10. With "1~9" at 5.0 and "≥10" at 4.0, 12 pieces match index 1,
        // cost 48.00, and that tier is highlighted.
        int totalPiece = 0;
        double totalAmount = 0;
        for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
            if (type == 0) {
                totalAmount += (stringSkuPropertyInfoEntry.getValue().num * stringSkuPropertyInfoEntry.getValue().price);
            } else {
                totalPiece += stringSkuPropertyInfoEntry.getValue().num;
            }
        }
        if (type == 1) {
            // 批发
            ItemPricesInfo itemPricesInfo;
            for (int i = 0; i < productDetail.itemPrices.size(); i++) {
                itemPricesInfo = productDetail.itemPrices.get(i);
                String str = itemPricesInfo.preview;
                // A preview must be min~max or ≥ followed by a number; other text is skipped, and
                // a part that is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                if (str.contains("~")) {
                    // 最小值~最大值 的数量区间
                    int minCount = Integer.parseInt(str.split("~")[0]);
                    int maxCount = Integer.parseInt(str.split("~")[1]);
                    if (totalPiece >= minCount && totalPiece <= maxCount) {
                        totalAmount = totalPiece * itemPricesInfo.price;
                        setPriceColor(i);
                        break;
                    }
                } else if (str.contains("≥")) {
                    int miniNumber = Integer.parseInt(str.substring(1));
                    if (totalPiece >= miniNumber) {
                        totalAmount = totalPiece * itemPricesInfo.price;
                        setPriceColor(i);
                        break;
                    }
                }
            }

            // When the pieces match no tier, such as fewer than the lowest minimum, the first
            // tier's price is used and that tier is highlighted.
            if (totalAmount == 0 && totalPiece > 0) {
                totalAmount = totalPiece * productDetail.itemPrices.get(0).price;
                setPriceColor(0);
            }
        }

        // A zero total, from no selection or a zero price, shows ¥0.00 and resets wholesale tier
        // colors. Otherwise "%.2f" formats with the device's default locale, so the decimal
        // separator follows it.
        if (totalAmount == 0) {
            if (type == 1) {
                // 没选中数量时恢复未选中颜色
                setPriceColor(-1);
            }
            tv_totalAcount.setText("¥0.00");
        } else {
            tv_totalAcount.setText("¥" + String.format("%.2f", totalAmount));
        }
    }

    @Override
    public void dismiss() {
        // Exit animations are started on both layers and the window is then dismissed straight
        // away.
        Animation RootAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_root.startAnimation(RootAnim);
        Animation bgAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(bgAnim);
        super.dismiss();
    }

    /**
     * leaderId changes only through setLeaderId; nothing else in the class reads it.
     */
    public String getLeaderId() {
        return leaderId;
    }

    /**
     * Buying in modes 1 and 3 and through tv_buy needs exactly one selected key and passes that
     * sole entry to fastBuy; cart actions pass the whole map to addShopCar. Mode 1 confirm and
     * tv_buy leave the popup open when the check fails, tv_add_cart stays open on an empty map,
     * while confirm in modes 0, 2 and 3 always dismisses.
     */
    @Override
    public void onClick(View view) {
        SelectProducSkuInfo selectProducSkuInfo = null;
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_confirm:
                if (selectIndex == 1) {
                    // 立即购买
                    if (selectProducSkuInfoMap.size() == 1) {
                        // With exactly one entry the loop leaves selectProducSkuInfo holding that
                        // entry.
                        for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                            selectProducSkuInfo = stringSkuPropertyInfoEntry.getValue();
                        }
                        selectedListener.fastBuy(selectProducSkuInfo);
                    } else {
                        return;
                    }
                } else if (selectIndex == 2) {
                    // 加入购物车
                    if (selectProducSkuInfoMap.size() > 0) {
                        selectedListener.addShopCar(selectProducSkuInfoMap);
                    }
                } else if (selectIndex == 3) {
                    // 拼团
                    if (selectProducSkuInfoMap.size() == 1 && selectedPieceCount <= 1) {
                        for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                            selectProducSkuInfo = stringSkuPropertyInfoEntry.getValue();
                        }
                        selectedListener.fastBuy(selectProducSkuInfo);
                    }
                }
                dismiss();
                break;
            case R.id.tv_add_cart:
                if (selectProducSkuInfoMap.size() > 0) {
                    selectedListener.addShopCar(selectProducSkuInfoMap);
                    dismiss();
                }
                break;
            case R.id.tv_buy:
                if (selectProducSkuInfoMap.size() == 1) {
                    for (Map.Entry<String, SelectProducSkuInfo> stringSkuPropertyInfoEntry : selectProducSkuInfoMap.entrySet()) {
                        selectProducSkuInfo = stringSkuPropertyInfoEntry.getValue();
                    }
                    selectedListener.fastBuy(selectProducSkuInfo);
                } else {
                    return;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    /**
     * Callbacks the selected-list popup uses to reach this one: onClickItem adds or removes one
     * piece of key str, while addShopCar and fastBuy run this popup's cart and buy actions.
     */
    public interface OnClickSelectedItemListener {
        void onClickItem(boolean bSelectArventory, String str, long firstId, long lastId);

        void addShopCar();// 购物车

        void fastBuy(); // 立即购买
    }

    /**
     * Replays on both layers the same entry animations the constructor starts.
     */
    public void startAnim() {
        Animation RootAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_root.startAnimation(RootAnim);
        Animation bgAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(bgAnim);
    }

    /**
     * Anchors the popup to the bottom of parentView's window, with location as the y offset from
     * that edge.
     */
    public void show(View parentView, final int location, int heightPixels) {
        this.showAtLocation(parentView, Gravity.BOTTOM, 0, location);
    }

    private void saveSelected() {
        // Only a non-empty map is stored under the product id; an empty map leaves any existing
        // cache entry as it was.
        if (selectProducSkuInfoMap.size() > 0) {
            SelectProductCacheUtils.getInstance().getSelectProduct().put(productDetail.item.id, selectProducSkuInfoMap);
        }
    }
}
