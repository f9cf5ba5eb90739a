/*
 * Binds the rows of an order confirmation list, where each ItemDateMapInfo row is one seller's
 * group of products. Each row shows an item count, coupon, freight and discount labels, a total, a
 * message field and an invoice section. Model changes go back into the row's sellerMap and are
 * posted on EventBus as MyCollectionEvent values tagged with the row position. Coupon-row and
 * freight clicks go to the listeners given to the constructor. The view fields are overwritten on
 * each convert call, so they and hideKeyboard refer to the most recently bound row.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.ItemDataInfo;
import com.belromex.data.ItemDateMapInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.fragment.CouponsFragment;
import com.belromex.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;
import org.kymjs.kjframe.widget.switchbutton.SwitchButton;

/**
 * Adapter over ItemDateMapInfo rows; convert fills one row and builds a nested KJAdapter for that
 * row's products.
 */
public class OrderCoinfirmAdapter extends KJAdapter<ItemDateMapInfo> {

    /**
     * Set to the current row's itemData at the start of each convert; calcSumMoney and coupon
     * iterate over it.
     */
    private ArrayList<ItemDataInfo> productInfos;
    private ArrayList<ItemDateMapInfo> datas;
    private Context context;
    private int sumMoney;
    private int maxHeight;
    private int middleHeight;
    /**
     * Starts true and is cleared the first time the binding path posts "ed_company_1", so that
     * post happens at most once for each adapter instance.
     */
    private boolean isEdit = true;
    private TextView sumTv, tv_freight_free, tv_freight;
    private TextView tv_personal,tv_seller,tv_select;
    private  EditText tv_company;
    private RadioButton bottom_body, bottom_company;
    private SwitchButton bottom_invoice;
    private LinearLayout ll_type, ll_input, ll_freight;
    private KJAdapter<ItemDataInfo> productKJAdapter;
    private SecondActivity activity;
    /**
     * Row total; reset and rebuilt in every convert from totalAmount plus the chosen freight fee.
     */
    private double sumMoneys;
    public OnCouponListener onCouponListener;
    public OnFreightListener onFreightListener;
    private int mHeight;
    private CharSequence temp;//监听前的文本
    public int selectionStart;
    private int selectionEnd;
    /**
     * Holds the message field of the last bound row; hideKeyboard clears focus from this field
     * only.
     */
    private EditText ed_buyDirectly;

    /**
     * The list view's context is cast to SecondActivity, so this adapter only works inside that
     * activity; any other context throws ClassCastException.
     */
    public OrderCoinfirmAdapter(AbsListView view, ArrayList<ItemDateMapInfo> mDatas, int itemLayoutId, OnCouponListener onCouponListener, OnFreightListener onFreightListener) {
        super(view, mDatas, itemLayoutId);
        this.datas = mDatas;
        context = view.getContext();
        activity = (SecondActivity) context;
        this.onCouponListener = onCouponListener;
        this.onFreightListener = onFreightListener;
    }


    @Override
    public void convert(AdapterHolder helper, final ItemDateMapInfo item, boolean isScrolling, final int position) {
        productInfos = item.itemData;

        // One listener serves every clickable view in the row; item and position are captured as
        // finals, so each click acts on the row it was bound with.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondActivity aty = (SecondActivity) context;
                switch (v.getId()) {
                    case R.id.ll_fill:
                        hideKeyboard();
                        break;
                    // Flips isItem and syncs the switch. If invoicing is on, posts "ed_company_1"
                    // for personal or "ed_company_2" with the company message; if off, posts
                    // "ed_company" with false. notifyDataSetChanged then rebinds so the invoice
                    // section's visibility follows the new flag.
                    case R.id.ll_invoice:
                        if (item.sellerMap.isItem) {
                            item.sellerMap.isItem = false;
                            bottom_invoice.setChecked(false);
                        } else {
                            item.sellerMap.isItem = true;
                            bottom_invoice.setChecked(true);
                        }

                        if (item.sellerMap.isItem) {
                            if (item.sellerMap.isPerson) {
                                EventBus.getDefault().post(new MyCollectionEvent("ed_company_1", position));

                            } else {
                                EventBus.getDefault().post(new MyCollectionEvent("ed_company_2", position, item.sellerMap.message));
                            }
                        } else {
                            EventBus.getDefault().post(new MyCollectionEvent("ed_company", position, item.sellerMap.isItem));
                        }
                        item.sellerMap.isFocus = false;
                        notifyDataSetChanged();
                        break;
                    // Radio choice updates isPerson and posts the matching event; the rebind then
                    // sets both radio buttons from the model.
                    case R.id.bottom_body:
                        item.sellerMap.isPerson = true;
                        EventBus.getDefault().post(new MyCollectionEvent("ed_company_1", position));
                        notifyDataSetChanged();
                        break;
                    case R.id.bottom_company:
                        item.sellerMap.isPerson = false;
                        EventBus.getDefault().post(new MyCollectionEvent("ed_company_2", position, item.sellerMap.message));
                        notifyDataSetChanged();
                        break;
                    case R.id.ll_coupon:
                        // The CouponsFragment is switched in through the hosting activity.
                        aty.changeFragment(new CouponsFragment(), true);
                        break;
                    // This row is visible only when coupons exist (see the visibility check
                    // below); the click is handed to the caller along with the row position.
                    case R.id.ll_main:
                        onCouponListener.onClick(position, v);
                        hideKeyboard();
                        break;
                    case R.id.ll_freight:
                        onFreightListener.onFreightListener(position, v);
                        break;
                }
            }
        };
        // Copies the message text into buyDirectlyMessage, storing "" for empty input, and posts
        // it as "buyDirectly" with the row position.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.sellerMap.buyDirectlyMessage = "";
                } else {
                    item.sellerMap.buyDirectlyMessage = String.valueOf(s);

                }

                EventBus.getDefault().post(new MyCollectionEvent("buyDirectly", position, item.sellerMap.buyDirectlyMessage));
            }
        };

        // Copies the company-name text into sellerMap.message, storing "" when empty, and posts
        // "ed_company_2" on every edit.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.sellerMap.message = "";
                } else {
                    item.sellerMap.message = String.valueOf(s);

                }
                EventBus.getDefault().post(new MyCollectionEvent("ed_company_2", position, item.sellerMap.message));

            }
        };

        LinearLayout ll_fill = helper.getView(R.id.ll_fill);
        ll_fill.setOnClickListener(listener);
        sumTv = helper.getView(R.id.tv_total_price);

        tv_freight = helper.getView(R.id.tv_freight);
        tv_select = helper.getView(R.id.tv_select);

        tv_freight_free = helper.getView(R.id.tv_freight_free);

        ImageView iv_line_1 = helper.getView(R.id.iv_line_1);
        ImageView iv_line_3 = helper.getView(R.id.iv_line_3);
        ImageView iv_line_4 = helper.getView(R.id.iv_line_4);
        ImageView iv_line_5 = helper.getView(R.id.iv_line_5);

        LinearLayout ll_freight = helper.getView(R.id.ll_freight);


        TextView tv_coupon = helper.getView(R.id.tv_coupon);
        // Counts units, not lines: quantities 2 and 3 give "共5件商品".
        int allProducts = 0;
        sumMoneys = 0;
        for (int i = 0; i < item.itemData.size(); i++) {
            allProducts += item.itemData.get(i).number;
        }

        sumMoneys = item.totalAmount;

        // Picks the label of the coupon whose id equals couponId. A matching coupon with a null
        // denomination shows "不使用优惠劵". If no coupon matches, tv_select keeps whatever text the
        // recycled view already had.
        if (item.couponVOS != null&&item.couponVOS.size()>0) {
            for (int i = 0; i < item.couponVOS.size(); i++) {
                if (item.couponId.longValue()==item.couponVOS.get(i).id) {
                    if (item.couponVOS.get(i).denomination!=null){
                        tv_select.setText("-¥" + item.couponVOS.get(i).denomination);
                    }else{
                        tv_select.setText("不使用优惠劵");
                    }
                }
            }
        }else{
            tv_select.setText("不使用优惠劵");
        }

        // With a delivery type list, the entry at the adapter position (not index 0) picks the
        // matching delivery option, so the list must be longer than position. The fee added to the
        // total comes from deliveryFeeList at that position, not from the option's displayed
        // value. Without the list, the first option is shown and its value is added.
        if(item.deliveryTypeList.size()>0) {
            for (int k = 0; k < item.deliveryMapInfos.size(); k++) {
                if (item.deliveryTypeList.get(position) != null && (item.deliveryTypeList.get(position).intValue() == item.deliveryMapInfos.get(k).deliveryType)) {
                    tv_freight.setText(item.deliveryMapInfos.get(k).delivery);
                    // Rounds to cents before formatting: 12.345 becomes 1234.5, rounds to 1235 and
                    // prints "12.35"; 8 prints "8.00".
                    tv_freight_free.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.deliveryMapInfos.get(k).value * 100) / 100.0));
                    sumMoneys += item.deliveryFeeList.get(position);
                }
            }
        }else if(item.deliveryMapInfos.size()>0){
            tv_freight.setText(item.deliveryMapInfos.get(0).delivery);
            tv_freight_free.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.deliveryMapInfos.get(0).value * 100) / 100.0));
            sumMoneys += item.deliveryMapInfos.get(0).value;
        }



        helper.setText(R.id.tv_total, "共" + allProducts + "件商品");
        // Example: totalAmount 100.0 plus a freight fee of 12.0 gives "¥112.00".
        sumTv.setText("¥" + new DecimalFormat("#0.00").format(Math.round(sumMoneys * 100) / 100.0));


        // The freight row and its divider are hidden when the seller has no delivery options.
        if (item.deliveryMapInfos.size()>0) {
            ll_freight.setVisibility(View.VISIBLE);
            iv_line_3.setVisibility(View.VISIBLE);
        } else {
            ll_freight.setVisibility(View.GONE);
            iv_line_3.setVisibility(View.GONE);
        }

        LinearLayout ll_main = helper.getView(R.id.ll_main);
        ImageView iv_line = helper.getView(R.id.iv_line);
        // The coupon picker row shows if the coupon list is non-empty or a default coupon exists.
        if ((item.couponVOS != null&&item.couponVOS.size()>0)||item.defaultCouponVo != null) {
            ll_main.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
        } else {
            ll_main.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }

        ll_main.setOnClickListener(listener);
        ll_freight.setOnClickListener(listener);

        LinearLayout ll_invoice = helper.getView(R.id.ll_invoice);
        ll_invoice.setOnClickListener(listener);

        ll_type = helper.getView(R.id.ll_type);

        LinearLayout ll_coupon = helper.getView(R.id.ll_coupon);
        bottom_body = helper.getView(R.id.bottom_body);
        bottom_company = helper.getView(R.id.bottom_company);
        ll_input=helper.getView(R.id.ll_input);
        bottom_invoice = helper.getView(R.id.bottom_invoice);
        // The switch toggles itself visually on click. This handler mirrors that in isItem, posts
        // the same events as the ll_invoice branch and rebinds so the checked state is then set
        // from the model.
        bottom_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.sellerMap.isItem) {
                    item.sellerMap.isItem = true;
                } else {
                    item.sellerMap.isItem = false;
                }


                if (item.sellerMap.isItem) {
                    if (item.sellerMap.isPerson) {
                        EventBus.getDefault().post(new MyCollectionEvent("ed_company_1", position));
                    } else {
                        EventBus.getDefault().post(new MyCollectionEvent("ed_company_2", position, item.sellerMap.message));
                    }
                } else {
                    EventBus.getDefault().post(new MyCollectionEvent("ed_company", position, item.sellerMap.isItem));
                }
                item.sellerMap.isFocus = false;
                notifyDataSetChanged();
            }
        });

        // Invoice type, input area and their dividers are shown only while invoicing is on.
        if (item.sellerMap.isItem) {
            bottom_invoice.setChecked(true);
            ll_type.setVisibility(View.VISIBLE);
            ll_input.setVisibility(View.VISIBLE);
            iv_line_1.setVisibility(View.VISIBLE);
            iv_line_5.setVisibility(View.VISIBLE);
        } else {
            bottom_invoice.setChecked(false);
            ll_type.setVisibility(View.GONE);
            ll_input.setVisibility(View.GONE);
            iv_line_1.setVisibility(View.GONE);
            iv_line_5.setVisibility(View.GONE);

        }

        tv_personal = helper.getView(R.id.tv_personal);
        tv_company=helper.getView(R.id.tv_company);

        MyListView myListViewProduct = (MyListView) helper.getConvertView().findViewById(R.id.myListViewProduct);

        // Shows the personal or company label to match isPerson, sets both radio buttons
        // explicitly because views are recycled, and records the choice in isPersonalVisibal.
        if (item.sellerMap.isPerson) {
            tv_personal.setVisibility(View.VISIBLE);
            tv_company.setVisibility(View.GONE);
            bottom_company.setChecked(false);
            bottom_body.setChecked(true);
            item.sellerMap.isPersonalVisibal = true;
            if (isEdit&&item.sellerMap.isItem) {
                EventBus.getDefault().post(new MyCollectionEvent("ed_company_1", position));
                isEdit = false;
            }
        } else {
            tv_personal.setVisibility(View.GONE);
            tv_company.setVisibility(View.VISIBLE);
            bottom_company.setChecked(true);
            bottom_body.setChecked(false);
            item.sellerMap.isPersonalVisibal = false;
        }


        bottom_company.setOnClickListener(listener);
        bottom_body.setOnClickListener(listener);
        ed_buyDirectly = helper.getView(R.id.ed_buyDirectly);
        ed_buyDirectly.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyboard();
                }
                return false;
            }
        });

        tv_seller=helper.getView(R.id.tv_seller);
        tv_seller.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyboard();
                }
                return false;
            }
        });

        // Seller type 1 hides the message field; every other type shows it. The shop name is set
        // the same way in both branches.
        if (item.sellerMap.sellerType==1){
            tv_seller.setText("示例自营");
            ed_buyDirectly.setVisibility(View.GONE);
            helper.setText(R.id.tv_shopname,item.sellerMap.sellerNickName);
        }else{
            tv_seller.setText("商城");
            ed_buyDirectly.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_shopname,item.sellerMap.sellerNickName);
        }

        // The previous watcher, kept in the view tag, is removed before setText. Otherwise
        // restoring this row's text into a recycled view would fire another row's watcher and
        // write into that row's model. New watchers are added only after the text is set.
        if (ed_buyDirectly.getTag() instanceof TextWatcher) {
            ed_buyDirectly.removeTextChangedListener((TextWatcher) ed_buyDirectly.getTag());
        }

        if (TextUtils.isEmpty(item.sellerMap.buyDirectlyMessage)) {
            ed_buyDirectly.setText("");
        } else {
            ed_buyDirectly.setText(item.sellerMap.buyDirectlyMessage);
        }

        if (tv_company.getTag() instanceof TextWatcher) {
            tv_company.removeTextChangedListener((TextWatcher) tv_company.getTag());
        }

        // The field is focused while its text is set and unfocused afterwards; a stored "个人发票"
        // message is shown as an empty field.
        if (item.sellerMap.isInvoice) {
            if (!tv_company.isFocused()){
                tv_company.requestFocus();
            }
            CharSequence text=item.sellerMap.message;
            if ("个人发票".equals(text)) {
                tv_company.setText("");
            } else {
                tv_company.setText(text);

            }

            if (tv_company.isFocused()){
                tv_company.clearFocus();
            }
        }else{
            if (tv_company.isFocused()){
                tv_company.clearFocus();}
            }


        // On finger-up the field is made focusable and focused and isFocus is set. Returning false
        // lets the EditText still handle the touch, such as placing the cursor.
        ed_buyDirectly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //获取焦点
                    if (!ed_buyDirectly.isFocused()) {
                        ed_buyDirectly.requestFocus();
                        ed_buyDirectly.onWindowFocusChanged(true);
                        ed_buyDirectly.setFocusableInTouchMode(true);
                        ed_buyDirectly.setFocusable(true);
                        item.sellerMap.isFocus = true;

                    }
                }
                return false;
            }
        });


        tv_company.setInputType(InputType.TYPE_CLASS_TEXT);
        tv_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //获取焦点
                    if (!tv_company.isFocused()) {
                        tv_company.setFocusable(true);
                        tv_company.setFocusableInTouchMode(true);
                        tv_company.requestFocus();
                        tv_company.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });


        // Each watcher is stored in its view's tag so the next bind of a recycled view can find
        // and remove it.
        ed_buyDirectly.addTextChangedListener(watcher);
        ed_buyDirectly.setTag(watcher);
        tv_company.addTextChangedListener(textWatcher);
        tv_company.setTag(textWatcher);

        // A new product adapter is built on every bind of this row and given the row's own item
        // list.
        productKJAdapter = new KJAdapter<ItemDataInfo>(myListViewProduct, item.itemData, R.layout.item_order_body) {
            @Override
            public void convert(AdapterHolder helper, ItemDataInfo cartLineListInfo, boolean isScrolling, int position) {
                helper.setText(R.id.item_left_txt, cartLineListInfo.itemName);
                helper.setText(R.id.tv_color, cartLineListInfo.propertyNames);
                helper.setText(R.id.tv_num, "x " + cartLineListInfo.number);
                // Runs once per product row drawn and recomputes sumMoney over productInfos.
                calcSumMoney();
                TextView tv = helper.getView(R.id.tv_price_origin);

                // The original price is struck through and shown only when the sale price is
                // lower, e.g. price 80 against marketPrice 100.
                tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (cartLineListInfo.price<cartLineListInfo.marketPrice) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(cartLineListInfo.marketPrice * 100) / 100.0));
                    helper.setText(R.id.tv_price, "¥ " + new DecimalFormat("#0.00").format(Math.round(cartLineListInfo.price * 100) / 100.0));
                } else {
                    helper.setText(R.id.tv_price, "¥ " + new DecimalFormat("#0.00").format(Math.round(cartLineListInfo.price * 100) / 100.0));
                    tv.setVisibility(View.GONE);
                }

                ImageView iv_product = helper.getView(R.id.iv_product);
                // Uses imgUrl unless it is null, empty or the literal text "null"; otherwise falls
                // back to itemImangeKey.
                if (cartLineListInfo.imgUrl != null && cartLineListInfo.imgUrl.length() > 0 && !cartLineListInfo.imgUrl.equals("null"))
                    ToolImage.getImageLoader().displayImage("http://img.shop.example/" + cartLineListInfo.imgUrl, iv_product);
                else
                    ToolImage.getImageLoader().displayImage("http://img.shop.example/" + cartLineListInfo.itemImangeKey, iv_product);
            }
        };
        // Tapping a product only dismisses the keyboard.
        myListViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });
        myListViewProduct.setAdapter(productKJAdapter);

        // Only the first discount entry is used. Free shipping with amount 5 shows "-¥ 5.00, 包邮";
        // free shipping with 0 shows "包邮". Without free shipping, a positive amount shows "-¥
        // x.xx" and a zero amount hides the row, leaving s_coupon null.
        if (item.discountMapInfos.size()>0) {
            ll_coupon.setVisibility(View.VISIBLE);
            iv_line_4.setVisibility(View.VISIBLE);
            String s_coupon=null;
            if (item.discountMapInfos.get(0).isDeliveryFreeFee) {
                if (item.discountMapInfos.get(0).discountAmount > 0) {
                    s_coupon="-¥ "+new DecimalFormat("#0.00").format(Math.round(item.discountMapInfos.get(0).discountAmount * 100) / 100.0)+", 包邮";
                }else {
                    s_coupon="包邮";
                }
            } else {
                if (item.discountMapInfos.get(0).discountAmount > 0) {
                    s_coupon="-¥ "+new DecimalFormat("#0.00").format(Math.round(item.discountMapInfos.get(0).discountAmount * 100) / 100.0);
                }else{
                    ll_coupon.setVisibility(View.GONE);
                    iv_line_4.setVisibility(View.GONE);
                }


            }

            tv_coupon.setText(s_coupon);
        }else{
            ll_coupon.setVisibility(View.GONE);
            iv_line_4.setVisibility(View.GONE);

        }
    }

    /**
     * Sums price times number over the current row's products into the int field sumMoney,
     * starting from 0 each call.
     */
    private void calcSumMoney() {
        sumMoney = 0;
        for (int i = 0; i < productInfos.size(); i++) {
            ItemDataInfo item = productInfos.get(i);
            sumMoney += item.price * item.number;
        }
    }

    /**
     * Returns how much the market prices exceed the sale prices for the current row, with each
     * line rounded to cents first. Market 50×2 against price 40×2 gives 20.0; if sale prices are
     * higher the result stays 0.
     */
    private double coupon() {
        double priceDiffer = 0;
        double mPrice = 0;
        double price = 0;
        for (int i = 0; i < productInfos.size(); i++) {
            ItemDataInfo item = productInfos.get(i);
            mPrice += Math.round(item.marketPrice * item.number * 100) / 100.0;
            price += Math.round(item.price * item.number * 100) / 100.0;
        }
        if (mPrice - price > 0) {
            priceDiffer = mPrice - price;
        }
        return priceDiffer;

    }


    /**
     * Passes straight through to KJAdapter.refresh.
     */
    @Override
    public void refresh(Collection<ItemDateMapInfo> datas) {
        super.refresh(datas);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Counts rows from mDatas, the list held by KJAdapter.
     */
    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * peekDecorView returns null until the window decor exists, and then the soft keyboard is not
     * touched. The message field is made unfocusable so it cannot immediately take focus back; its
     * touch listener makes it focusable again.
     */
    private void hideKeyboard() {
        View mv = activity.getWindow().peekDecorView();
        if (mv != null) {
            InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(mv.getWindowToken(), 0);
        }
        if (ed_buyDirectly.isFocused()) {
            ed_buyDirectly.setFocusable(false);
            ed_buyDirectly.clearFocus();
        }
    }

    /**
     * Lets the caller handle coupon-row clicks, receiving the adapter position and the clicked
     * view.
     */
    public interface OnCouponListener {
        void onClick(int position, View view);
    }

    /**
     * Lets the caller handle freight-row clicks, receiving the adapter position and the clicked
     * view.
     */
    public interface OnFreightListener {
        void onFreightListener(int position, View view);
    }

}
