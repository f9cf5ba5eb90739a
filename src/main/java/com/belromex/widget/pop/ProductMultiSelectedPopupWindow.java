/*
 * Presents a bottom sheet of a product's selected SKUs, where quantities can be changed and the
 * selection added to the cart or bought. The constructor inflates the layout, starts the entry
 * animations, wires the clicks and then runs `initData`. `initData` sums the quantities, draws the
 * counters, price and buttons, and installs a `MultiSelectedSkuAdapter` over the same
 * `selectedData` list. Each plus or minus from that adapter updates `unitNum` and `skuNum`,
 * redraws through `totalAmount`, `totalPrice` and `setBtn` in that order, and forwards the change
 * to the caller's `OnClickSelectedItemListener`. `selectIndex` chooses which buttons show, and
 * `type` chooses how the total price is worked out.
 */
package com.belromex.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.product.MultiSelectedSkuAdapter;
import com.belromex.adapter.product.SingleSpecificationAdapter;
import com.belromex.data.ProductDetail;
import com.belromex.data.SelectProducSkuInfo;
import com.belromex.data.model.ProductDetail.ItemPricesInfo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.SystemTool;

public class ProductMultiSelectedPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;
    private LinearLayout popup_root;
    private LinearLayout pup_window;
    private TextView tv_totalAcount;
    private TextView tv_confirm;
    private TextView tv_selectStock;
    private ProductMultiPopupWindow.OnClickSelectedItemListener itemListener;
    /**
     * Filled by `setCarDefault`: one inner list per ";"-separated segment, holding that segment's
     * ":"-separated pieces.
     */
    private ArrayList<ArrayList<String>> carSkuData = new ArrayList<ArrayList<String>>();
    private MultiSelectedSkuAdapter adapterChild;
    private int type;//判断是按件购买还是按批发购买
    private ImageView iv_selectedSpecification;
    private LinearLayout layout_confirm;
    private LinearLayout ll_selectStock;
    /**
     * The constructor stores the caller's list itself, and `initData` hands that same object to
     * the adapter, so the popup, the adapter and the caller all see one list.
     */
    private List<SelectProducSkuInfo> selectedData = new ArrayList<>();
    /**
     * It starts at 0 and is summed in `initData`, so `initData` must run only once or the count
     * doubles.
     */
    private int unitNum;//选中商品的总数,默认是件数，批发的是总件数
    private ImageView iv_close;
    /**
     * It comes from the caller and is not recomputed from `selectedData`. After that, only the
     * plus and minus handlers change it.
     */
    private int skuNum;//选中商品的sku总数，默认是件数，批发的是sku总数
    private LinearLayout ll_confirm;
    private int selectIndex = 0;//0是加入购物车或立即购买，1是立即购买，其他是加入购物车
    private ProductDetail productDetail;
    private TextView tv_add_cart;
    private TextView tv_buy;
    private LinearLayout llAddOrBuy;
    private ListView listview_specific;

    public ProductMultiSelectedPopupWindow(Activity activity, int selectIndex, ProductDetail productDetail, List<SelectProducSkuInfo> data, int type, int skuNum, ProductMultiPopupWindow.OnClickSelectedItemListener listener) {
        this.activity = activity;
        this.selectIndex = selectIndex;
        this.productDetail = productDetail;
        this.selectedData = data;
        this.type = type;
        this.skuNum = skuNum;
        this.itemListener = listener;
        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.popupwindow_multi_product_selected,
                null);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        listview_specific = (ListView) contentView.findViewById(R.id.listview_specific);
        tv_selectStock = (TextView) contentView.findViewById(R.id.tv_selectStock);
        tv_totalAcount = (TextView) contentView.findViewById(R.id.tv_totalAcount);
        iv_selectedSpecification = contentView.findViewById(R.id.iv_selectedSpecification);
        layout_confirm = (LinearLayout) contentView.findViewById(R.id.layout_confirm);
        ll_confirm = (LinearLayout) contentView.findViewById(R.id.ll_confirm);
        ll_selectStock = (LinearLayout) contentView.findViewById(R.id.ll_selectStock);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_add_cart = contentView.findViewById(R.id.tv_add_cart);
        tv_buy = contentView.findViewById(R.id.tv_buy);
        llAddOrBuy = contentView.findViewById(R.id.llAddOrBuy);
        setContentView(contentView);
        // 设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setOutsideTouchable(false);
        update();
        // 设置弹出窗体的背景
        setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // The entry animations start here in the constructor, before the window is shown.
        // `startAnim` can replay them.
        Animation animin = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_root.startAnimation(animin);
        Animation animout = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(animout);
        // Registering a no-op listener makes `popup_root` clickable, so a tap on it is consumed
        // there and does nothing.
        popup_root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
            }
        });
        pup_window.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    return;
                }
                // A tap on `pup_window` closes the sheet, unless `aboutOnclick` returns true for
                // the current time, in which case the tap is ignored.
                dismiss();
            }
        });
        iv_close.setOnClickListener(this);
        ll_selectStock.setOnClickListener(this);
        ll_confirm.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        // This has to run after every view above has been looked up, because it writes to
        // `tv_selectStock`, `tv_totalAcount` and the buttons.
        initData();

    }

    private void initData() {
        for (SelectProducSkuInfo item : selectedData) {
            unitNum += item.num;
        }
        totalAmount(unitNum, skuNum);
        totalPrice();
        setBtn();
        adapterChild = new MultiSelectedSkuAdapter(activity, productDetail, selectedData, type);
        listview_specific.setAdapter(adapterChild);
        // When the plus branch finds the row with `skuID`, a quantity of 0 means this SKU becomes
        // newly chosen, so `skuNum` rises (for example from 2 to 3). `unitNum` is raised before
        // the search, whether or not a row matches.
        adapterChild.notifyDataSetChanged();
        adapterChild.setOnClickItemListener(new SingleSpecificationAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View v, String skuID, String color, long id2, long stock, int position) {
                SelectProducSkuInfo info = null;
                switch (v.getId()) {
                    case R.id.tv_plus:
                        unitNum++;
                        for (SelectProducSkuInfo item : selectedData) {
                            if (skuID.equals(item.skuId)) {
                                if (item.num == 0) {
                                    skuNum++;
                                }
                                adapterChild.setNum(position, true, skuID);
                                break;
                            }
                        }
                        totalAmount(unitNum, skuNum);
                        totalPrice();
                        setBtn();
                        // The caller is told only after the popup has redrawn; true means plus.
                        itemListener.onClickItem(true, skuID, id2, stock);
                        break;
                    case R.id.tv_minus:
                        for (SelectProducSkuInfo item : selectedData) {
                            if (skuID.equals(item.skuId)) {
                                info = item;
                                break;
                            }
                        }
                        // If no row matches `skuID`, nothing changes and the caller is not told.
                        if (info != null) {
                            // A quantity of 1 means this SKU falls to 0, so `skuNum` drops.
                            // `unitNum` is clamped at 0; for example 1 becomes 0 rather than going
                            // negative.
                            if (info.num == 1) {
                                skuNum--;
                                if (unitNum > 1) {
                                    unitNum--;
                                } else {
                                    unitNum = 0;
                                }
                            } else {
                                unitNum--;
                            }
                            adapterChild.setNum(position, false, skuID);
                            totalAmount(unitNum, skuNum);
                            totalPrice();
                            setBtn();
                            itemListener.onClickItem(false, skuID, id2, stock);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Splits `skuID` on ";" and returns true only if every piece occurs somewhere in `fullSkuID`.
     * The test is a substring match, so "1" also matches inside "12". The first missing piece
     * returns false at once.
     */
    private boolean isContains(String fullSkuID, String skuID) {
        boolean isContains = false;
        String[] fullSkuIDs = skuID.split(";");
        for (int i = 0; i < fullSkuIDs.length; i++) {
            if (fullSkuID.contains(fullSkuIDs[i])) {
                isContains = true;
            } else {
                return false;
            }
        }
        return isContains;
    }


    /**
     * 设置按钮的显示隐藏
     */
    private void setBtn() {
        // With `selectIndex` 0 both buttons show. Buy looks enabled only when exactly one SKU is
        // chosen, and add-to-cart whenever any unit is chosen. The look depends on `skuNum`, while
        // `onClick` checks `selectedData.size()`, so the two checks are separate.
        if (selectIndex == 0) {
            llAddOrBuy.setVisibility(View.VISIBLE);
            ll_confirm.setVisibility(View.GONE);
            if (unitNum > 0) {
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius));
                if (skuNum == 1) {
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius));
                } else {
                    tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                }
            } else {
                tv_buy.setBackground(activity.getDrawable(R.drawable.shopping_buy_radius_off));
                tv_add_cart.setBackground(activity.getDrawable(R.drawable.shopping_add_radius_off));
            }
        } else if (selectIndex == 1) {
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText("立即购买");
            tv_confirm.setTextColor(activity.getResources().getColor(R.color.wheat));
            if (unitNum > 0) {
                if (skuNum == 1) {
                    ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red));
                } else {
                    ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
                }
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_red_off));
            }
        } else {
            llAddOrBuy.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setTextColor(activity.getResources().getColor(R.color.black));
            tv_confirm.setText("加入购物车");
            if (unitNum > 0) {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow));
            } else {
                ll_confirm.setBackground(activity.getDrawable(R.drawable.bg_radius_confirm_yellow_off));
            }
        }
    }

    /**
     * Parses "a:b;c:d" into [[a, b], [c, d]] and appends the result to `carSkuData` without
     * clearing it first, then calls the two SKU hooks.
     */
    private void setCarDefault(String defaultSKU) {
        String[] a = defaultSKU.split(";");
        for (int i = 0; i < a.length; i++) {
            String[] ss = a[i].split(":");
            ArrayList<String> bb = null;
            bb = new ArrayList<String>();
            for (int j = 0; j < ss.length; j++) {
                bb.add(ss[j]);
            }
            carSkuData.add(bb);

        }
        initSizeColor();
        setSkuChoose();
    }

    /**
     * The parameters shadow the fields. For example, `skuNum` 2 and `unitNum` 5 show "已选2种5件".
     */
    private void totalAmount(int unitNum, int skuNum) {
        tv_selectStock.setText("已选" + skuNum + "种" + unitNum + "件");
    }

    /**
     * 计算总价：按件时累加单价，批发时按总件数所在的价格区间计算
     */
    private void totalPrice() {
        // When type is 0, each row adds num × price: 2 × 10.5 + 1 × 3 gives "¥24.00". When type is
        // 1, the quantities are summed and the first tier that fits sets total = tier price ×
        // count. For count 12 with tiers "1~9" at 5 and "10~49" at 4, the result is 48 and the
        // text shows "¥48.00". Any other type leaves total at 0.
        double total = 0.0;
        int count = 0;
        for (SelectProducSkuInfo item : selectedData) {
            if (type == 0) {
                total += item.num * item.price;
                continue;
            }
            count += item.num;
        }
        if (type == 1) {
            for (ItemPricesInfo priceInfo : productDetail.itemPrices) {
                String preview = priceInfo.preview;
                // A "min~max" preview is an inclusive range. Otherwise only a "≥n" preview can
                // match, with n parsed from the text after its first character. A preview that is
                // not numeric makes `parseInt` throw `NumberFormatException`.
                if (preview.contains("~")) {
                    String[] range = preview.split("~");
                    int min = Integer.parseInt(range[0]);
                    int max = Integer.parseInt(range[1]);
                    if (count < min || count > max) {
                        continue;
                    }
                } else if (!preview.contains("≥") || count < Integer.parseInt(preview.substring(1))) {
                    continue;
                }
                total = priceInfo.price * count;
                break;
            }
        }
        // If no tier matched, or nothing is selected, total stays 0.0 and the fixed "¥0.00" text
        // is shown.
        if (total == 0.0) {
            tv_totalAcount.setText("¥0.00");
        } else {
            tv_totalAcount.setText("¥" + String.format("%.2f", total));
        }
    }

    private void initSizeColor() {
    }

    private void setSkuChoose() {
    }

    @Override
    public void dismiss() {
        // The removal waits for `pup_window`'s animation only. The post below moves the real
        // `dismiss` out of the animation callback to a later message on the same looper.
        Animation animin = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_root.startAnimation(animin);
        Animation animout = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(animout);
        animout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Handler mhandler = new Handler();
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ProductMultiSelectedPopupWindow.super.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Buy needs exactly one row in `selectedData`; add-to-cart needs at least one.
                // Both tell the listener first and then close the sheet.
                if (selectedData.size() != 1) {
                    return;
                }
                itemListener.fastBuy();
                dismiss();
                break;
            case R.id.tv_add_cart:
                if (selectedData.size() > 0) {
                    itemListener.addShopCar();
                    dismiss();
                }
                break;
            case R.id.iv_close:
            case R.id.ll_selectStock:
                dismiss();
                break;
            case R.id.ll_confirm:
                // The single confirm button does whatever its label in `setBtn` says: buy when
                // `selectIndex` is 1, add to cart for any other value.
                if (selectIndex == 1) {
                    if (selectedData.size() != 1) {
                        return;
                    }
                    itemListener.fastBuy();
                    dismiss();
                } else {
                    //加入购物车
                    if (selectedData.size() > 0) {
                        itemListener.addShopCar();
                        dismiss();
                    }
                }
            default:
                break;
        }
    }

    /**
     * With `Gravity.BOTTOM`, y moves the window up from the bottom edge of the parent's window;
     * the third argument is not read.
     */
    public void show(View parent, int y, int ignored) {
        showAtLocation(parent, Gravity.BOTTOM, 0, y);
    }

    /**
     * Replays the same entry animations that the constructor already starts.
     */
    public void startAnim() {
        Animation localAnimation1 = AnimationUtils.loadAnimation(this.activity, R.anim.popup_selector_in);
        this.popup_root.startAnimation(localAnimation1);
        Animation localAnimation2 = AnimationUtils.loadAnimation(this.activity, R.anim.popup_bg_in);
        this.pup_window.startAnimation(localAnimation2);
    }


}
