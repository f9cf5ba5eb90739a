/*
 * Drives the order confirmation screen: it loads a purchase preview, shows the delivery address in
 * a list header, one block per seller in the list, and invalid items, red packet and points in the
 * footer, then submits the order and starts payment. initHttp fills mData and itemDateMapInfos.
 * Each later change of address, coupon or delivery goes through initCouponSubmit, whose response
 * couponsRefresh merges back in. Every "orderConfirm_updata" event recomputes the payable total
 * through onOrderEvent, getPoint and setTotal_price. The per-seller choices live in maps and
 * SparseArrays keyed by the block's list position.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.OrderCoinfirmAdapter;
import com.belromex.bean.SellerListInfo;
import com.belromex.data.AddressInfo;
import com.belromex.data.CouponsListInfo;
import com.belromex.data.CouponsSubmitInfo;
import com.belromex.data.InvoiceInfo;
import com.belromex.data.ItemDataInfo;
import com.belromex.data.ItemDateMapInfo;
import com.belromex.data.LuckyMoneyInfo;
import com.belromex.data.OrderSellerItemInfo;
import com.belromex.data.OrderShowInfo;
import com.belromex.data.OrderSubmitInfo;
import com.belromex.data.OrderSumitItemInfo;
import com.belromex.data.PointVoInfo;
import com.belromex.data.Sku;
import com.belromex.data.SubmitSellerInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.listener.FragmentCallBack;
import com.belromex.manager.ShopManager;
import com.belromex.tools.AndroidUtil;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FastClickUtils;
import com.belromex.tools.YTXStorage;
import com.belromex.widget.ChooseCouponsListPopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.MyListView;
import com.belromex.widget.OrderConfirmPopupWindow;
import com.belromex.widget.PayPopupWindow;
import com.belromex.widget.TitleView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;
import org.kymjs.kjframe.widget.switchbutton.SwitchButton;

/**
 * 提交订单
 */
public class OrderConfirmFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Serializable {
    /**
     * Holds the order ids returned by a successful postOrder. getPrepareforpay and the pay popup
     * read them.
     */
    public String purchaseOrderIds = null;//订单
    /**
     * Holds the buyer's remark for each seller block, keyed by block position and filled by
     * "buyDirectly" events. producetionOrder sends an empty string for positions that have no
     * entry.
     */
    public SparseArray<String> map = new SparseArray<>();
    private TextView tv_name, tv_phone, tv_address, tv_jifen, tv_invalid, tv_luckmoney, tv_select, tv_head_no;
    private ImageView iv_line, tv_default;
    private LinearLayout order_head_people, order_head_address, order_head_no, ll_jifen, ll_main;
    private RelativeLayout rl_head_layout;
    private View line_view;
    @BindView(id = R.id.list)
    private ListView pullToRefreshListView;
    @BindView(id = R.id.tv_bottom_total_price)
    private TextView total_price;
    @BindView(click = true, id = R.id.tv_operate)
    private TextView tv_operate;
    @BindView(id = R.id.rl_order_confirm)
    private RelativeLayout rl_order_confirm;
    @BindView(id = R.id.rl_bottom)
    private RelativeLayout rl_bottom;
    private OrderCoinfirmAdapter orderCoinfirmAdapter;
    private KJAdapter<ItemDataInfo> footAdapter;
    /**
     * Holds the seller blocks the main adapter shows. couponsRefresh replaces it with the
     * response's own list, which is why that method hands the new list to the adapter.
     */
    private ArrayList<ItemDateMapInfo> itemDateMapInfos = new ArrayList<>();
    /**
     * Caches seller objects by sellerId. couponsSubmitInfo fills it before each revalidation, and
     * couponsRefresh puts the cached object back onto the fresh response.
     */
    private HashMap<String, SellerListInfo> sellerListInfos = new HashMap<>();
    private SwitchButton sb_jifen;
    /**
     * Separately inflated header and footer, added to the ListView in initWidget.
     */
    private View order_head, order_foot;
    //积分
    private int credit;
    /**
     * Default coupon face value per seller position, or an empty string when the block has no
     * default coupon.
     */
    private SparseArray<String> denominations = new SparseArray<>();//优惠劵面值
    private OrderConfirmPopupWindow popupWindow;
    @BindView(id = R.id.order_confirm_title)
    private TitleView order_confirm_title;
    /**
     * Invoice choice per seller position, where a null value means no invoice. Each successful
     * initHttp response recreates it, and invoice events update it. Type "1" marks a personal
     * invoice and "2" a company one.
     */
    public HashMap<Integer, InvoiceInfo> invoiceMap;//发票标题
    /**
     * isCheck mirrors the points switch. is_add tells getPoint whether to deduct the points value
     * from the total.
     */
    private boolean isCheck, is_add;//积分开关
    private PayPopupWindow payPopupWindow;
    /**
     * Quantity string set only on the buy-now path. While it is non-null, the footer shows it as
     * the quantity of every invalid item.
     */
    private String number;
    /**
     * Id of the address shown in the header. It is sent as the address for both validation and
     * submission.
     */
    private Long id;//地址id
    private OrderSubmitInfo submitInfol;//提交的订单
    private ChooseCouponsListPopupWindow couponsListPopupWindow;
    /**
     * Running payable amount. onOrderEvent starts it, getPoint adjusts it, and setTotal_price adds
     * shipping and displays it.
     */
    private double sumMoney;

    private SecondActivity activity;
    /**
     * Item total per seller position, recorded only on the cart path of initHttp.
     */
    private SparseArray<Double> orderSumMap = new SparseArray<>();
    /**
     * Seller position whose delivery popup is open; the popup's click callback reads it.
     */
    private int typeposition;
    /**
     * Index of the last delivery option picked; each couponsRefresh resets it to 0.
     */
    private int typeCheck;
    ArrayList<ItemDataInfo> invalidateItemData = new ArrayList<>();
    /**
     * Set by dialog action 5 so that the next couponsRefresh re-reads the address list into the
     * header; that refresh then clears it.
     */
    private boolean isEnable;//无收货地址或地址不可用
    /**
     * Current preview. initHttp replaces it whole. couponsRefresh copies only the server fields
     * into it, so the chosen coupons (couponsMap), redbagId and radbagFree survive a revalidation.
     */
    private OrderShowInfo mData = new OrderShowInfo();//全局对象
    /**
     * Rebuilt from scratch by couponsSubmitInfo before every validation request.
     */
    private CouponsSubmitInfo couponsSubmitInfo;//验证提交参数

    private boolean isDefault = false;
    /**
     * While true, tapping the address opens the address editor instead of the address list screen.
     */
    private boolean isAddressEmpty = false;//为true时跳转到新建收货地址

    /**
     * onStart can run many times over the fragment's life, so the isRegistered check keeps the
     * fragment registered on EventBus only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Resets the static selection ids of the red packet and address screens to -1 and clears the
     * stored "isUsing" value, so a later confirmation page starts with no remembered choices.
     */
    @Override
    public void onDestroy() {
        LuckyMoneyUseFragment.clickPostionID = -1L;
        AddressSelectReturnFragment.clickId = -1L;
        YTXStorage.setObjectValue(activity.getApplicationContext(), "isUsing", null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        order_head = LayoutInflater.from(activity).inflate(R.layout.fragment_order_head, null);
        order_foot = LayoutInflater.from(activity).inflate(R.layout.fragment_order_foot, null);
        order_head.setOnClickListener(this);
        tv_name = (TextView) order_head.findViewById(R.id.tv_name);
        tv_phone = (TextView) order_head.findViewById(R.id.tv_phone);
        tv_address = (TextView) order_head.findViewById(R.id.tv_address);
        order_head_address = (LinearLayout) order_head.findViewById(R.id.order_head_address);
        order_head_no = (LinearLayout) order_head.findViewById(R.id.order_head_no);
        order_head_people = (LinearLayout) order_head.findViewById(R.id.order_head_people);
        rl_head_layout = (RelativeLayout) order_head.findViewById(R.id.rl_head_layout);
        tv_default = (ImageView) order_head.findViewById(R.id.tv_default);

        ll_jifen = (LinearLayout) order_foot.findViewById(R.id.ll_jifen);
        tv_jifen = (TextView) order_foot.findViewById(R.id.tv_jifen);
        sb_jifen = (SwitchButton) order_foot.findViewById(R.id.sb_jifen);

        ll_main = (LinearLayout) order_foot.findViewById(R.id.ll_main);
        iv_line = (ImageView) order_foot.findViewById(R.id.iv_line);
        tv_luckmoney = (TextView) order_foot.findViewById(R.id.tv_luckmoney);
        tv_select = (TextView) order_foot.findViewById(R.id.tv_select);
        tv_head_no = (TextView) order_head.findViewById(R.id.tv_head_no);
        return View.inflate(activity, R.layout.fragment_order_confirm, null);
    }

    /**
     * 设置默认地址
     *
     * @param addressList 地址集合
     */
    private void getAddress(ArrayList<AddressInfo> addressList) {
        // Reset first so a default found in an earlier response does not carry over.
        isDefault = false;
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).isDefault) {
                isDefault = addressList.get(i).isDefault;
                id = addressList.get(i).id;
                tv_name.setText(addressList.get(i).userName);
                tv_phone.setText(addressList.get(i).telPhone);
                tv_address.setText(addressList.get(i).address);
                tv_default.setVisibility(View.VISIBLE);
                order_head_no.setVisibility(View.GONE);
            }
        }
        // This check relies on the flag being set inside the loop. Note that the found branch
        // itself does not make the address and name rows visible.
        if (!isDefault) {
            if (!addressList.isEmpty()) {
                order_head_no.setVisibility(View.VISIBLE);
                order_head_address.setVisibility(View.GONE);
                order_head_people.setVisibility(View.GONE);
                order_head_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAddressCallBack();
                    }
                });
            } else {
                order_head_no.setVisibility(View.VISIBLE);
                tv_head_no.setText("请添加收货地址");
                order_head_address.setVisibility(View.GONE);
                order_head_people.setVisibility(View.GONE);
                order_head_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAddressCallBack();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {//处理了地址 显示
            switch (requestCode) {
                case 1://处理地址
                    AddressInfo info = (AddressInfo) data.getSerializableExtra("address");
                    isAddressEmpty = data.getBooleanExtra("isAddressEmpty", false);
                    addressResult(info);
                    initCouponSubmit();
                    break;
            }
        }
    }

    /**
     * 接收数据和刷新数据
     *
     * @param info
     */
    private void addressResult(AddressInfo info) {
        if (info != null) {//如果地址不为空
            order_head_address.setVisibility(View.VISIBLE);
            order_head_people.setVisibility(View.VISIBLE);
            order_head_no.setVisibility(View.GONE);
            tv_name.setText(info.consignee);
            tv_phone.setText(info.mobile);
            if (info.isDefault) {
                tv_default.setVisibility(View.VISIBLE);
            } else {
                tv_default.setVisibility(View.GONE);
            }
            tv_address.setText(AndroidUtil.toStringBuilder(info.province, " ", info.city, " ", info.area, " ", info.town, info.address));
            id = info.id;//获取地址id
        } else {//如果地址返回为空
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
            order_head_no.setVisibility(View.VISIBLE);
            tv_head_no.setText("请添加收货地址");
            order_head_address.setVisibility(View.GONE);
            order_head_people.setVisibility(View.GONE);
        }
    }

    /**
     * 公用跳转方式
     */
    private void selectAddressCallBack() {
        if (isAddressEmpty) {
            AddressEditorFragment addressEditorFragment = new AddressEditorFragment();
            addressEditorFragment.setFragmentCallBack(new FragmentCallBack() {
                @Override
                public void onFragmentBack(Object backData) {
                    AddressInfo address = (AddressInfo) backData;
                    if (address != null) {//如果地址不为空
                        isAddressEmpty = false;
                    } else {//如果地址返回为空
                        isAddressEmpty = true;
                    }
                    addressResult(address);
                    initCouponSubmit();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt("add", 1);
            addressEditorFragment.setArguments(bundle);
            activity.changeFragment(addressEditorFragment, true);
        } else {
            Intent intent = new Intent(activity, SecondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 23);
            bundle.putInt("from_my", 1);
            if (!TextUtils.isEmpty(tv_address.getText().toString())) {
                intent.putExtra("isChooseAddress", true);
            } else {
                intent.putExtra("isChooseAddress", false);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_operate://提交订单
                // Submitting requires network, at least one seller block, and no second tap within
                // the double-click window.
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showMessage(activity, "网络异常,请在网络情况良好的时候购买");
                    return;
                } else {
                    if (itemDateMapInfos.size() > 0) {
                        if (!FastClickUtils.isFastDoubleClick()) {//防止重复点击
                            producetionOrder(v);
                        }
                    }
                }
                break;
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.ll_main://跳转到我的红包界面
                // The red packet screen gets the sum of the block totals as its use condition. For
                // example, blocks of 120.00 and 35.50 give 155.50. The values go on the host
                // activity's intent rather than into fragment arguments.
                double sum = 0;
                for (int i = 0; i < mData.itemDateMap.size(); i++) {
                    sum += mData.itemDateMap.get(i).totalAmount;
                }
                activity.getIntent().putExtra("redBagType", 1);
                activity.getIntent().putExtra("useCondition", sum);
                activity.getIntent().putExtra("redbagList", mData);
                LuckyMoneyFragment luckyMoneyFragment = new LuckyMoneyFragment();
                // Added over this page, hidden, rather than replacing it: the page keeps its view and
                // choices (a replaced page is re-created and reloads the purchase with its defaults).
                activity.getSupportFragmentManager().beginTransaction().hide(this)
                        .add(R.id.second_content, luckyMoneyFragment).addToBackStack(null).commit();
                activity.getFrags().add(luckyMoneyFragment);
                // When the red packet screen returns a choice, its denomination and id become the
                // order's red packet. A null return clears both to 0. The footer row is then
                // redrawn and the total recomputed.
                luckyMoneyFragment.setFragmentCallBack(new FragmentCallBack() {
                    @Override
                    public void onFragmentBack(Object backData) {
                        if (backData != null) {
                            LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo) backData;
                            mData.radbagFree = luckyMoneyInfo.denomination;
                            mData.redbagId = luckyMoneyInfo.id;
                        } else {
                            mData.radbagFree = 0;
                            mData.redbagId = 0L;
                        }
                        setRedbag();
                        EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
                    }
                });
            default:
                break;
        }
        // The header has no case in the switch, so it is matched by reference; it was given this
        // fragment as its click listener in inflaterView.
        if (v == order_head) {
            selectAddressCallBack();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ll_main.setOnClickListener(this);
        // Flips the switch by hand and keeps isCheck and is_add in step. The posted event reruns
        // the total, so getPoint applies or drops the points deduction.
        sb_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    sb_jifen.setChecked(false);
                    is_add = false;
                    isCheck = false;
                } else {
                    sb_jifen.setChecked(true);
                    is_add = true;
                    isCheck = true;
                }
                EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
            }
        });
        pullToRefreshListView.addHeaderView(order_head);
        pullToRefreshListView.addFooterView(order_foot);
        MyListView myListView = (MyListView) order_foot.findViewById(R.id.myListView_invalid);
        tv_invalid = (TextView) order_foot.findViewById(R.id.tv_invalid);
        line_view = order_foot.findViewById(R.id.line_view);
        // Draws each invalid item: its name, its properties, the quantity, and the market price in
        // place of the sale price. When errorCode is set, the item also shows its invalid reason.
        footAdapter = new KJAdapter<ItemDataInfo>(myListView, invalidateItemData, R.layout.item_order_invalid) {
            @Override
            public void convert(AdapterHolder helper, ItemDataInfo item, boolean isScrolling, int position) {
                super.convert(helper, item, isScrolling, position);
                helper.setText(R.id.item_left_txt, item.itemName);
                TextView tv_price = (TextView) helper.getView(R.id.tv_price);
                helper.setText(R.id.tv_color, "颜色:" + item.propertyNames);
                TextView tv_num = (TextView) helper.getView(R.id.tv_num);
                if (number != null) {
                    tv_num.setText(AndroidUtil.toStringBuilder("x ", number));
                } else {
                    tv_num.setText(AndroidUtil.toStringBuilder("x ", Integer.toString(item.number)));
                }
                LinearLayout ll_invalid = (LinearLayout) helper.getView(R.id.ll_invalid);
                TextView tv_price_origin = (TextView) helper.getView(R.id.tv_price_origin);

                tv_price.setVisibility(View.GONE);
                // Rounds to cents before formatting. For example, 12.345 becomes
                // round(1234.5)=1235, then 12.35, shown as "¥12.35".
                tv_price_origin.setText(AndroidUtil.toStringBuilder("¥", String.valueOf(new DecimalFormat("#0.00").format(Math.round(item.marketPrice * 100) / 100.0))));
                if (item.errorCode != null) {
                    ll_invalid.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_invalid, item.invalidMsg);
                } else {
                    ll_invalid.setVisibility(View.GONE);
                }
                ImageView iv_product = (ImageView) helper.getView(R.id.iv_product);
                // Falls back to itemImangeKey when imgUrl is null, empty or the literal text
                // "null".
                if (item.imgUrl != null && item.imgUrl.length() > 0 && !item.imgUrl.equals("null")) {
                    ToolImage.getImageLoader().displayImage("http://img.shop.example/" + item.imgUrl, iv_product);
                } else {
                    ToolImage.getImageLoader().displayImage("http://img.shop.example/" + item.itemImangeKey, iv_product);
                }
                Log.e("footAdapter", "======");
            }

        };

        myListView.setAdapter(footAdapter);
        // Opens the coupon popup for the tapped seller block with that block's coupon list,
        // including the blank entry appended after loading. When the picked entry is checked, its
        // id becomes the block's coupon in couponsMap and the order is revalidated; otherwise
        // nothing changes.
        orderCoinfirmAdapter = new OrderCoinfirmAdapter(pullToRefreshListView,
                itemDateMapInfos, R.layout.fragment_order_body,
                new OrderCoinfirmAdapter.OnCouponListener() {
                    @Override
                    public void onClick(final int postion, View v) {
                        mData.curentPosition = postion;
                        couponsListPopupWindow = new ChooseCouponsListPopupWindow(activity, itemDateMapInfos.get(postion).couponVOS, new ChooseCouponsListPopupWindow.PopupClick() {
                            @Override
                            public void clickResult(int pos) {
                                if (mData.itemDateMap.get(postion).couponVOS.get(pos).isChecked) {
                                    mData.couponsMap.put(postion, mData.itemDateMap.get(postion).couponVOS.get(pos).id);
                                    initCouponSubmit();
                                }
                            }
                        }, 0);
                        couponsListPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        couponsListPopupWindow.startAnim();

                    }
                }, new OrderCoinfirmAdapter.OnFreightListener() {
            // selectCompany must run before the show call, because it builds popupWindow for the
            // position stored just above.
            @Override
            public void onFreightListener(int position, View v) {
                typeposition = position;
                selectCompany();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popupWindow.startAnim();
            }
        });
        pullToRefreshListView.setAdapter(orderCoinfirmAdapter);
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络出错");
        } else {
            initHttp("");
        }
    }

    /**
     * 接收大订单数据
     *
     * @param allinfo
     */
    private void couponsRefresh(OrderShowInfo allinfo) {
        // Replaces each block's seller object with the cached one for the same sellerId, when such
        // a cached object exists.
        for (int i = 0; i < allinfo.itemDateMap.size(); i++) {
            if (sellerListInfos != null && sellerListInfos.size() > 0 && sellerListInfos.get(allinfo.itemDateMap.get(i).sellerMap.sellerId) != null) {
                allinfo.itemDateMap.get(i).sellerMap = sellerListInfos.get(allinfo.itemDateMap.get(i).sellerMap.sellerId);
            }
        }
        //刷新订单的数据
        if (itemDateMapInfos != null) itemDateMapInfos.clear();
        itemDateMapInfos = allinfo.itemDateMap;
        mData.itemDateMap = allinfo.itemDateMap;
        mData.defalutRedBag = allinfo.defalutRedBag;
        mData.pointVoInfo = allinfo.pointVoInfo;
        mData.redbagList = allinfo.redbagList;
        mData.delivery = allinfo.delivery;
        mData.invoiceTitle = allinfo.invoiceTitle;
        mData.disabledRedBagVOList = allinfo.disabledRedBagVOList;
        // userAddressMap is replaced along with the other server fields. It is only read back into
        // the header when isEnable asks for it below.
        if (mData.userAddressMap != null) mData.userAddressMap.clear();
        mData.userAddressMap = allinfo.userAddressMap;
        if (invalidateItemData != null) invalidateItemData.clear();
        // Runs only after dialog action 5: a null address list switches to the "add address" flow,
        // otherwise the default address is shown again. isEnable is then cleared so that later
        // refreshes leave the header alone.
        if (isEnable) {
                if(mData.userAddressMap==null){
                    isAddressEmpty = true;
                    order_head_no.setVisibility(View.VISIBLE);
                    tv_head_no.setText("请添加收货地址");
                    order_head_address.setVisibility(View.GONE);
                    order_head_people.setVisibility(View.GONE);
                    order_head_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectAddressCallBack();
                        }
                    });
                }else {
                    getAddress(mData.userAddressMap);
                }
            isEnable = false;
        }
        if (allinfo.invalidateItemDataMapList != null && allinfo.invalidateItemDataMapList.size() > 0) {
            for (int i = 0; i < allinfo.invalidateItemDataMapList.size(); i++) {
                invalidateItemData.addAll(allinfo.invalidateItemDataMapList.get(i).itemData);//无效商品
            }
        }
        //如果有默认的红包
        if (allinfo.defalutRedBag != null && allinfo.defalutRedBag.id > 0 && allinfo.defalutRedBag.denomination > 0 && allinfo.defalutRedBag.id == allinfo.defaultRedBagId) {
            mData.radbagFree = allinfo.defalutRedBag.denomination;//红包面值
        }
        for (int i = 0; i < itemDateMapInfos.size(); i++) {
            // A non-empty coupon list gets one extra blank CouponsListInfo at its end; an empty or
            // null list gets nothing.
            if (itemDateMapInfos.get(i).couponVOS != null && itemDateMapInfos.get(i).couponVOS.size() > 0) {
                itemDateMapInfos.get(i).couponVOS.add(new CouponsListInfo());//优惠劵
            }

            itemDateMapInfos.get(i).deliveryMapInfos = allinfo.itemDateMap.get(i).deliveryMapInfos;
            if (itemDateMapInfos.get(i).deliveryMapInfos != null && itemDateMapInfos.get(i).deliveryMapInfos.size() > 0) {
                // When the response names a delivery for this sellerId, the option whose delivery
                // key matches it supplies the block's fee and type. For example, a server value of
                // "ems" matching the second option stores that option's value and deliveryType at
                // key i.
                if (allinfo.delivery != null && allinfo.delivery.get(itemDateMapInfos.get(i).sellerMap.sellerId) != null) {
                    for (int j = 0; j < itemDateMapInfos.get(i).deliveryMapInfos.size(); j++) {
                        if (allinfo.delivery.get(itemDateMapInfos.get(i).sellerMap.sellerId).equals(itemDateMapInfos.get(i).deliveryMapInfos.get(j).delivery)) {
                            itemDateMapInfos.get(i).deliveryFeeList.put(i, itemDateMapInfos.get(i).deliveryMapInfos.get(j).value);
                            itemDateMapInfos.get(i).deliveryTypeList.put(i, itemDateMapInfos.get(i).deliveryMapInfos.get(j).deliveryType);
                        }
                    }
                } else if (itemDateMapInfos.get(i).deliveryFeeList.size() >= i) {
                    //是否免运费
                    if (!itemDateMapInfos.get(i).deliveryMapInfos.get(i).deliveryFreeFee) {
                        itemDateMapInfos.get(i).deliveryFeeList.put(i, allinfo.itemDateMap.get(i).deliveryMapInfos.get(0).value);//运费
                    } else {
                        itemDateMapInfos.get(i).deliveryFeeList.put(i, 0.00);
                    }
                    itemDateMapInfos.get(i).deliveryTypeList.put(i, allinfo.itemDateMap.get(i).deliveryMapInfos.get(0).deliveryType);
                }
            }
            // Copies the block's couponId onto every coupon entry, the blank one included.
            for (int j = 0; itemDateMapInfos.get(i).couponVOS != null && j < itemDateMapInfos.get(i).couponVOS.size(); j++)
                itemDateMapInfos.get(i).couponVOS.get(j).couponId = itemDateMapInfos.get(i).couponId;

            // A default coupon is preselected: its id goes into couponsMap at this position and
            // its value into couponsFree and denominations. Without one, only an empty
            // denomination is recorded and any earlier couponsMap entry stays.
            if (itemDateMapInfos.get(i).defaultCouponVo != null) {
                denominations.put(i, itemDateMapInfos.get(i).defaultCouponVo.denomination);
                mData.couponsMap.put(i, itemDateMapInfos.get(i).defaultCouponVo.id);
                itemDateMapInfos.get(i).couponsFree = itemDateMapInfos.get(i).defaultCouponVo.denomination;
            } else {
                denominations.put(i, "");
            }
            // Each seller's invoice title becomes its message and an invoiceMap entry: type "1"
            // when the title equals the personal-invoice text, type "2" otherwise. This relies on
            // invoiceMap having been created by initHttp.
            if (allinfo.invoiceTitle != null && allinfo.invoiceTitle.size() > 0) {
                if (itemDateMapInfos != null) {
                    itemDateMapInfos.get(i).sellerMap.message = allinfo.invoiceTitle.get(itemDateMapInfos.get(i).sellerMap.sellerId);
                    InvoiceInfo invoice = new InvoiceInfo();
                    if ("个人发票".equals(allinfo.invoiceTitle.get(itemDateMapInfos.get(i).sellerMap.sellerId))) {
                        invoice.type = "1";
                    } else {
                        invoice.type = "2";
                    }
                    invoice.name = allinfo.invoiceTitle.get(itemDateMapInfos.get(i).sellerMap.sellerId);
                    invoiceMap.put(i, invoice);
                }
            }
        }
        // The footer's invalid-items heading and divider show only when at least one invalid item
        // exists.
        if (invalidateItemData.size() != 0) {
            tv_invalid.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
        } else {
            tv_invalid.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
        }
        // The submit button turns red when there are seller blocks and grey when there are none.
        // widgetClick also refuses to submit with no blocks.
        if (!mData.itemDateMap.isEmpty()) {//不为空
            tv_operate.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_btn_red));
            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            tv_operate.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_c2));
            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        // Preselects the default red packet both here and in the static id the red packet screen
        // reads.
        if (mData.defalutRedBag != null) {

            LuckyMoneyUseFragment.clickPostionID = mData.defalutRedBag.id;
            mData.redbagId = mData.defalutRedBag.id;
        }
        // The views are refreshed first; the posted event then recomputes the payable total from
        // the new block totals.
        typeCheck = 0;
        setRedbag();
        orderCoinfirmAdapter.refresh(itemDateMapInfos);
        footAdapter.refresh(invalidateItemData);
        EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
    }

    /**
     * 请求接口
     *
     * @param ids 商品规格id
     */
    private void initHttp(String ids) {
        int count = activity.getIntent().getIntExtra("product_detail_from", 0);
        if (count == 1) {//立即购买,只有一条
            Sku sku = (Sku) activity.getIntent().getSerializableExtra("sku");
            String str = sku.id + "";
            number = activity.getIntent().getIntExtra("productNum", 0) + "";
            String buyDirectly = "yes";
            // getAddress resets this flag when the address list is not empty.
            isDefault = true;
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().oderBuyDirectly(str, buyDirectly, number, ids, new HttpPostListener<OrderShowInfo>() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    rl_order_confirm.setVisibility(View.VISIBLE);
                    // Success needs both HTTP 200 and the response's own success flag.
                    if (statusCode == 200 && ((OrderShowInfo) result.getData()).success) {
                        rl_bottom.setVisibility(View.VISIBLE);
                        rl_head_layout.setVisibility(View.VISIBLE);
                        if (itemDateMapInfos != null) itemDateMapInfos.clear();
                        if (invalidateItemData != null) invalidateItemData.clear();
                        mData = (OrderShowInfo) result.getData();
                        // An empty address list switches the header to the "add address" prompt
                        // and sets isAddressEmpty, so tapping opens the address editor.
                        if(mData.userAddressMap.isEmpty()){
                            isAddressEmpty = true;
                            order_head_no.setVisibility(View.VISIBLE);
                            tv_head_no.setText("请添加收货地址");
                            order_head_address.setVisibility(View.GONE);
                            order_head_people.setVisibility(View.GONE);
                            order_head_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectAddressCallBack();
                                }
                            });
                        }else {
                            getAddress(mData.userAddressMap);
                        }
                        // A fresh invoice map is created, and each block gets a null entry below,
                        // meaning no invoice until the user picks one.
                        invoiceMap = new HashMap<>();
                        if (mData.defalutRedBag != null)
                            mData.radbagFree = mData.defalutRedBag.denomination;//红包面值
                        if (!mData.itemDateMap.isEmpty()) {
                            itemDateMapInfos.addAll(mData.itemDateMap);
                            tv_operate.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_btn_red));
                            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            tv_operate.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_c2));
                            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        }
                        // Flattens the invalid items of every group into the footer list. This
                        // expects invalidateItemDataMapList to be non-null.
                        for (int i = 0; i < mData.invalidateItemDataMapList.size(); i++) {
                            invalidateItemData.addAll(mData.invalidateItemDataMapList.get(i).itemData);//无效商品
                        }
                        for (int i = 0; i < mData.itemDateMap.size(); i++) {
                            ItemDateMapInfo itemDateInfo = itemDateMapInfos.get(i);
                            // Defaults every block to its first delivery option; for example,
                            // options [10.0, 0.0] store fee 10.0 and the first type at key i. Each
                            // block therefore needs at least one delivery option.
                            itemDateMapInfos.get(i).deliveryFeeList.put(i, itemDateInfo.deliveryMapInfos.get(0).value);//运费
                            itemDateMapInfos.get(i).deliveryTypeList.put(i, itemDateInfo.deliveryMapInfos.get(0).deliveryType);
                            double totalAmount = itemDateInfo.totalAmount;
                            invoiceMap.put(i, null);//发票
                            if (itemDateMapInfos.get(i).couponVOS != null && itemDateMapInfos.get(i).couponVOS.size() > 0) {
                                // Appends the blank coupon entry and copies the block's couponId
                                // onto every entry, as couponsRefresh does.
                                itemDateMapInfos.get(i).couponVOS.add(new CouponsListInfo());//优惠劵
                                for (int j = 0; j < itemDateMapInfos.get(i).couponVOS.size(); j++)
                                    itemDateMapInfos.get(i).couponVOS.get(j).couponId = itemDateMapInfos.get(i).couponId;
                            }
                            if (itemDateInfo.defaultCouponVo != null) {
                                denominations.put(i, itemDateInfo.defaultCouponVo.denomination);
                                mData.couponsMap.put(i, itemDateInfo.defaultCouponVo.id);
                                itemDateInfo.couponsFree = itemDateInfo.defaultCouponVo.denomination;
                            } else {
                                denominations.put(i, "");//优惠劵面值
                            }
                        }
                        if (invalidateItemData.size() != 0) {
                            tv_invalid.setVisibility(View.VISIBLE);
                            line_view.setVisibility(View.VISIBLE);
                        } else {
                            tv_invalid.setVisibility(View.GONE);
                            line_view.setVisibility(View.GONE);
                        }
                        // Preselects the default red packet id. radbagFree was already set from it
                        // above.
                        if (mData.defalutRedBag != null) {
                            LuckyMoneyUseFragment.clickPostionID = mData.defalutRedBag.id;
                            mData.redbagId = mData.defalutRedBag.id;
                        }
                        setRedbag();
                        EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
                        orderCoinfirmAdapter.refresh(itemDateMapInfos);
                        footAdapter.refresh(invalidateItemData);
                    } else {
                        rl_head_layout.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Cart path: the SKU ids come from the "itemSKuId" extra, and the response is handled
            // like the buy-now one. In addition, this path records each block's total in
            // orderSumMap.
            String str = activity.getIntent().getExtras().getString("itemSKuId");
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().oderSubmit(str, ids, new HttpPostListener<OrderShowInfo>() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    rl_order_confirm.setVisibility(View.VISIBLE);
                    if (statusCode == 200 && ((OrderShowInfo) result.getData()).success) {
                        rl_head_layout.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.VISIBLE);
                        if (itemDateMapInfos != null) itemDateMapInfos.clear();
                        if (invalidateItemData != null) invalidateItemData.clear();
                        mData = (OrderShowInfo) result.getData();
                        if (!mData.itemDateMap.isEmpty()) {
                            itemDateMapInfos.addAll(mData.itemDateMap);
                            tv_operate.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_btn_red));
                            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            tv_operate.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_c2));
                            tv_operate.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        }
                        if(mData.userAddressMap.isEmpty()){
                            isAddressEmpty = true;
                            order_head_no.setVisibility(View.VISIBLE);
                            tv_head_no.setText("请添加收货地址");
                            order_head_address.setVisibility(View.GONE);
                            order_head_people.setVisibility(View.GONE);
                            order_head_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectAddressCallBack();
                                }
                            });
                        }else {
                            getAddress(mData.userAddressMap);
                        }
                        invoiceMap = new HashMap<>();
                        for (int i = 0; i < mData.invalidateItemDataMapList.size(); i++) {
                            invalidateItemData.addAll(mData.invalidateItemDataMapList.get(i).itemData);//无效商品
                        }
                        for (int i = 0; i < mData.itemDateMap.size(); i++) {
                            ItemDateMapInfo itemDateInfo = itemDateMapInfos.get(i);
                            itemDateMapInfos.get(i).deliveryFeeList.put(i, itemDateInfo.deliveryMapInfos.get(0).value);//运费
                            itemDateMapInfos.get(i).deliveryTypeList.put(i, itemDateInfo.deliveryMapInfos.get(0).deliveryType);
                            orderSumMap.put(i, itemDateInfo.totalAmount);
                            if (itemDateMapInfos.get(i).couponVOS != null && itemDateMapInfos.get(i).couponVOS.size() > 0) {
                                itemDateMapInfos.get(i).couponVOS.add(new CouponsListInfo());//优惠劵
                                for (int j = 0; j < itemDateMapInfos.get(i).couponVOS.size(); j++)
                                    itemDateMapInfos.get(i).couponVOS.get(j).couponId = itemDateMapInfos.get(i).couponId;
                            }
                            if (itemDateInfo.defaultCouponVo != null) {
                                denominations.put(i, itemDateInfo.defaultCouponVo.denomination);
                                mData.couponsMap.put(i, itemDateInfo.defaultCouponVo.id);
                                itemDateInfo.couponsFree = itemDateInfo.defaultCouponVo.denomination;
                            } else {
                                denominations.put(i, "");//优惠劵面值
                            }
                            // The red packet value is reassigned on every pass of the loop; the
                            // same value results each time.
                            if (mData.defalutRedBag != null)
                                mData.radbagFree = mData.defalutRedBag.denomination;//红包面值
                            invoiceMap.put(i, null);//发票
                        }
                        if (invalidateItemData.size() != 0) {
                            tv_invalid.setVisibility(View.VISIBLE);
                            line_view.setVisibility(View.VISIBLE);
                        } else {
                            tv_invalid.setVisibility(View.GONE);
                            line_view.setVisibility(View.GONE);
                        }
                        setRedbag();
                        if (mData.defalutRedBag != null) {
                            LuckyMoneyUseFragment.clickPostionID = mData.defalutRedBag.id;
                            mData.redbagId = mData.defalutRedBag.id;
                        }
                        EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
                        orderCoinfirmAdapter.refresh(itemDateMapInfos);
                        footAdapter.refresh(invalidateItemData);
                    } else {
                        rl_head_layout.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 积分刷新
     *
     * @param info
     */
    private void setJF(PointVoInfo info) {
        if (info != null) {
            if (info.success && info.thisEnable > 0) {//有积分时刷新
                ll_jifen.setVisibility(View.VISIBLE);
                tv_jifen.setText("可用" + info.thisEnable + "积分,抵扣¥ " + StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(info.exchangeAmount * 100) / 100.0)));
            } else {
                ll_jifen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the validation request from the current choices. Buy-now sends the SKU, the quantity
     * and the first seller's coupon if one is chosen. The cart path sends every seller's coupon
     * (possibly null) and the SKU ids of all valid and invalid items. Both send the red packet id
     * (0 when none), the points flag, the delivery keys and the invoice titles.
     */
    private void couponsSubmitInfo() {
        couponsSubmitInfo = new CouponsSubmitInfo();
        couponsSubmitInfo.addressId = id;
        if (activity.getIntent().getIntExtra("product_detail_from", 0) == 1) {//立即购买只有一条
            couponsSubmitInfo.buyDirectly = true;
            couponsSubmitInfo.numberWants = activity.getIntent().getIntExtra("productNum", 0);
            Sku sku = (Sku) activity.getIntent().getSerializableExtra("sku");
            couponsSubmitInfo.itemSkuId = sku.id;
            if (mData.couponsMap.get(0) != null && itemDateMapInfos != null && itemDateMapInfos.size() > 0)
                couponsSubmitInfo.couponIds.put(itemDateMapInfos.get(0).sellerMap.sellerId, mData.couponsMap.get(0));//优惠劵
        } else {
            couponsSubmitInfo.buyDirectly = false;
            for (int i = 0; i < itemDateMapInfos.size(); i++) {
                couponsSubmitInfo.couponIds.put(itemDateMapInfos.get(i).sellerMap.sellerId, mData.couponsMap.get(i));//优惠劵
                for (int j = 0; j < itemDateMapInfos.get(i).itemData.size(); j++) {
                    couponsSubmitInfo.itemSkuIds.add(itemDateMapInfos.get(i).itemData.get(j).itemSkuId);
                }
            }
            for (int i = 0; i < invalidateItemData.size(); i++) {
                couponsSubmitInfo.itemSkuIds.add(invalidateItemData.get(i).itemSkuId);
            }
        }
        if (mData.redbagId != null) {
            couponsSubmitInfo.defaultRedbagId = mData.redbagId;//红包
        } else {
            couponsSubmitInfo.defaultRedbagId = 0L;
        }
        // Points count as selected only after getPoint has set a positive credit.
        if (credit > 0) {
            couponsSubmitInfo.selectedPoints = true;
        } else {
            couponsSubmitInfo.selectedPoints = false;
        }
        if (itemDateMapInfos.size() > 0) {
            for (int i = 0; i < itemDateMapInfos.size(); i++) {
                // Fills the seller cache that couponsRefresh reads when the response comes back.
                sellerListInfos.put(itemDateMapInfos.get(i).sellerMap.sellerId, itemDateMapInfos.get(i).sellerMap);
                // Only deliveries picked in the delivery popup exist in deliverysList, so blocks
                // on their default option send no delivery key.
                if (itemDateMapInfos.get(i).deliverysList != null && itemDateMapInfos.get(i).deliverysList.size() > 0)
                    couponsSubmitInfo.delivery.put(itemDateMapInfos.get(i).sellerMap.sellerId, itemDateMapInfos.get(i).deliverysList.get(i));//运费
            }
        }
        // Invoice titles are sent only for positions with a named invoice and a seller object.
        if (invoiceMap.size() > 0 && itemDateMapInfos.size() > 0) {
            for (int i = 0; i < invoiceMap.size(); i++) {
                if (invoiceMap.get(i) != null && invoiceMap.get(i).name != null && itemDateMapInfos != null && itemDateMapInfos.get(i) != null && itemDateMapInfos.get(i).sellerMap != null) {
                    couponsSubmitInfo.invoiceTitle.put(itemDateMapInfos.get(i).sellerMap.sellerId, invoiceMap.get(i).name);
                }
            }
        }
    }

    /**
     * 验证接口
     */
    private void initCouponSubmit() {
        couponsSubmitInfo();
        Gson gson = new Gson();
        String json = gson.toJson(couponsSubmitInfo);
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderConfirm(json, new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    JSONObject object = result.getJsonData();
                    couponsRefresh(new OrderShowInfo().create(object));
                } else {
                    ToastUtils.showMessage(activity, "请求失败");
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void producetionOrder(final View v) {
        submitInfol = new OrderSubmitInfo();
        if (!tv_address.getText().toString().isEmpty() || tv_address.getText().toString().length() > 2) {
            if (tv_phone.getText().toString().length() > 1 || tv_address.getText().toString().length() > 1 || tv_name.getText().toString().length() > 1) {
                // The server expects buyDirectly as the text "true" or "false" here, unlike the
                // boolean in the validation request.
                if (activity.getIntent().getIntExtra("product_detail_from", 0) == 1) {
                    submitInfol.buyDirectly = "true";
                } else {
                    submitInfol.buyDirectly = "false";
                }

                submitInfol.id = id;
                submitInfol.points = credit;//积分

                if (mData.redbagId != null) {
                    submitInfol.RPid = mData.redbagId;//红包
                } else {
                    submitInfol.RPid = 0L;
                }

                for (int i = 0; i < itemDateMapInfos.size(); i++) {
                    OrderSellerItemInfo orderSellerItemInfo = new OrderSellerItemInfo();
                    SubmitSellerInfo sellerInfo = new SubmitSellerInfo();
                    sellerInfo.sellerId = itemDateMapInfos.get(i).sellerMap.sellerId;
                    //优惠劵id
                    if (mData.couponsMap != null && mData.couponsMap.get(i) != null) {
                        sellerInfo.couponId = mData.couponsMap.get(i);
                    } else {
                        sellerInfo.couponId = 0L;
                    }
                    //商家留言
                    if (map != null) {
                        if (map.get(i) == null) {
                            sellerInfo.remark = "";
                        } else {
                            sellerInfo.remark = map.get(i);
                        }
                    } else {
                        sellerInfo.remark = "";
                    }
                    //配送方式
                    if (itemDateMapInfos.get(i).deliveryTypeList.get(i) != null) {
                        sellerInfo.vendor = itemDateMapInfos.get(i).deliveryTypeList.get(i);//配送方式
                    } else {
                        sellerInfo.vendor = 0;
                    }
                    //运费
                    if (itemDateMapInfos.get(i).deliveryFeeList.get(i) != null) {
                        sellerInfo.deliveryFee = itemDateMapInfos.get(i).deliveryFeeList.get(i);
                    } else {
                        sellerInfo.deliveryFee = 0;
                    }
                    //发票信息
                    InvoiceInfo invoiceInfo = null;
                    if (invoiceMap != null) {
                        if (invoiceMap.get(i) == null) {
                            sellerInfo.invoice = null;
                        } else {
                            invoiceInfo = invoiceMap.get(i);
                            int in = 0;
                            if (invoiceInfo != null && invoiceInfo.name != null) {
                                in = invoiceInfo.name.length();
                            }
                            if (invoiceMap.get(i).type.equals("2") && (invoiceMap.get(i).name == null || in <= 1)) {
                                customDialog(0, "提示", "您已选择发票,请输入公司名称");
                                return;
                            }
                        }
                    } else {
                        sellerInfo.invoice = null;
                    }
                    sellerInfo.invoice = invoiceInfo;
                    for (ItemDataInfo info : itemDateMapInfos.get(i).itemData) {
                        OrderSumitItemInfo itemInfo = new OrderSumitItemInfo();
                        itemInfo.itemskuid = info.itemSkuId;
                        itemInfo.value = info.number;
                        itemInfo.marketPrice = info.marketPrice;
                        itemInfo.onSalePrice = info.price;
                        if (info.number != 0) {
                            sellerInfo.items.add(itemInfo);
                        }
                    }
                    // When some items were dropped, the user is told and the rest go ahead. When
                    // all of a seller's items were dropped, the fragment goes back without
                    // posting.
                    if (sellerInfo.items != null && sellerInfo.items.size() > 0) {
                        if (sellerInfo.items.size() < itemDateMapInfos.get(i).itemData.size()) {
                            ToastUtils.showMessage(activity, "部分商品已失效,现已帮您过滤");
                        }
                        orderSellerItemInfo.seller = sellerInfo;
                        submitInfol.sellers.add(orderSellerItemInfo);
                    } else {
                        ToastUtils.showMessage(activity, "商品已失效");
                        fragmentBack(activity);
                        return;
                    }
                }

                Gson gson = new Gson();
                String json = gson.toJson(submitInfol);
                // The cart badge count is set to 0 before the order request is sent.
                DataUtil.setCartNum(0.0F);//购物车数量
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                ShopManager.getInstance().postOrder(json, new HttpPostListener() {
                    @Override
                    public void onResult(int statusCode, HttpResult result) {
                        activity.dismissCustomDialog();
                        if (statusCode == 200) {
                            JSONObject object = result.getJsonData();
                            // A "true" result stores the order ids and checks the payment state.
                            // Each other known code opens a dialog whose number picks the action
                            // on OK. Any other non-empty code shows the server message and
                            // revalidates. A missing code reads as an empty string, so nothing
                            // happens.
                            if (object.optString("success").equals("true")) {
                                purchaseOrderIds = object.optString("purchaseOrderIds");
                                getPrepareforpay(v);
                            } else if (object.optString("success").equals("error_refreshorder_new")) {
                                customDialog(1, "提示", "有商品不可购买，请重新提交");
                            } else if (object.optString("success").equals("part")) {
                                ToastUtils.showMessage(activity, "订单中有部分商品未生成在订单中");
                            } else if (object.optString("success").equals("area_limit_sale")) {
                                customDialog(5, "提示", "有商品不可购买，请重新提交");
                            } else if (object.optString("success").equals("false")) {
                                ToastUtils.showMessage(activity, object.optString("msg"));
                            } else if (object.optString("success").equals("invalidate_points")) {//用户积分需要刷新
                                customDialog(3, "提示", "可用积分有变化，请重新提交");
                            } else if (object.optString("success").equals("bigDiscount_invalid")) {//满减
                                customDialog(1, "提示", "满减数据有变化，请重新提交");
                            } else if (object.optString("success").equals("address_invalid")) {
                                customDialog(5, "提示", "无效地址，请重新提交");
                            } else if (object.optString("success").equals("delivery_invalid")) {
                                customDialog(4, "提示", "运费信息有变化，请重新确认订单");
                            } else if (object.optString("success").equals("invalidate_item_canbylimit")) {
                                customDialog(1, "提示", "订单中的部分商品已经达到限购数,请重新确认订单");
                            } else if (object.optString("success").equals("invalid_coupon")) {//优惠劵不可使用
                                customDialog(6, "提示", "选择优惠劵不可使用,请重新提交");
                            } else if (object.optString("success") != null && object.optString("success").length() > 0) {
                                customDialog(1, "提示", object.optString("msg"));
                            }
                        } else {
                            ToastUtils.showMessage(activity, "请求失败");
                        }
                    }
                });
            } else {
                ToastUtils.showMessage(activity, "请选择收货地址");
            }
        } else {
            ToastUtils.showMessage(activity, "收货地址不能为空");
        }
    }

    /**
     * Asks for the payment state of the created orders. If they are already paid, it opens the
     * completion screen (type 6) with CLEAR_TOP, and shoppingGo is 2 when no commodity id is
     * stored and 1 otherwise. If they are unpaid and success is "true", it opens the pay popup.
     * Other responses do nothing.
     */
    private void getPrepareforpay(final View v) {
        ShopManager.getInstance().getPrepareforpay(purchaseOrderIds, new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                if (statusCode == 200) {
                    JSONObject object = result.getJsonData();
                    if (object.optString("isPaid").equals("true") || object.optString("paid").equals("yes")) {

                        Intent intent = new Intent(activity, SecondActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除返回
                        if (DataUtil.getCommodityId() == 0) {
                            intent.putExtra("shoppingGo", 2);//订单支付完成跳转
                        } else {
                            intent.putExtra("shoppingGo", 1);//订单支付完成跳转
                        }
                        intent.putExtra("type", 6);
                        activity.startActivity(intent);
                    } else if (object.optString("success").equals("true")) {
                        Intent intent = new Intent(activity, SecondActivity.class);
                        intent.putExtra("shoppingGo", 1);//订单支付完成跳转
                        openPay(v);
                    }
                }
            }
        });
    }

    /**
     * The popup's click callback is empty. The order ids are handed to the popup after it is
     * shown, and onKeyDown handles the back key while it is showing.
     */
    private void openPay(View v) {
        payPopupWindow = new PayPopupWindow(activity, new PayPopupWindow.PopupClick() {
            @Override
            public void clickResult() {
            }
        });
        payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        payPopupWindow.getPurchaseOrderIds(purchaseOrderIds);
        payPopupWindow.startAnim();
    }

    @Override
    protected void initData() {
        super.initData();
        order_confirm_title.setTitleText("确认订单");
        order_confirm_title.setLeftClick(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOrderEvent(MyCollectionEvent event) {//显示实付款
        if (event.getEventType().equals("orderConfirm_updata")) {
            sumMoney = 0.0;
            for (int i = 0; i < itemDateMapInfos.size(); i++) {
                double mon = itemDateMapInfos.get(i).totalAmount;
                sumMoney += mon;
            }

            if (mData.radbagFree > 0) {
                if (mData.radbagFree >= sumMoney) {
                    sumMoney = 0.0;
                } else {
                    sumMoney -= mData.radbagFree;
                }
            }
            getPoint(sumMoney);
        } else if (event.getEventType().equals("buyDirectly")) {//备注
            map.put(event.getPages(), event.getValue());
        } else if (event.getEventType().equals("ed_company_2")) {//公司名称
            InvoiceInfo info = new InvoiceInfo();
            info.type = "2";
            info.name = event.getValue();
            invoiceMap.put(event.getPages(), info);
        } else if ((event.getEventType().equals("ed_company_1"))) {
            InvoiceInfo info = new InvoiceInfo();
            info.type = "1";
            info.name = "个人发票";
            invoiceMap.put(event.getPages(), info);
        } else if ((event.getEventType().equals("ed_company"))) {//不需要发票
            if (!event.ischecked()) {
                invoiceMap.put(event.getPages(), null);
            }
        }
    }

    /**
     * 刷新红包
     */
    private void setRedbag() {
        if (mData.defalutRedBag != null) {
            ll_main.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            if (mData.radbagFree > 0) {
                tv_select.setText("-¥" + new DecimalFormat("#0.00").format(Math.round(mData.radbagFree * 100) / 100.0));
            } else {
                tv_select.setText("请选择");
            }
        } else {
            ll_main.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }
    }


    /**
     * 自定义对话框
     *
     * @param title
     * @param content
     */
    public void customDialog(final int count, String title, String content) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(content);
        customDialogView.setOkStr("确定");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                if (count == 2) {
                    Intent intent = new Intent(activity, SecondActivity.class);
                    intent.putExtra("type", 10);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("productId", DataUtil.getCommodityId() + "");
                    activity.startActivity(intent);
                } else if (count == 3) {//积分有变化
                    EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
                } else if (count == 4) {//配送方式
                    initCouponSubmit();
                } else if (count == 5) {//重新加载收货地址
                    isEnable = true;
                    initCouponSubmit();

                } else if (count == 1) {
                    initCouponSubmit();
                } else if (count == 6) {//优惠劵不可使用
                    initCouponSubmit();
                } else if (count == 0) {//发票
                }
            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }

    /**
     * 选择配送方式
     */

    private void selectCompany() {
        if (itemDateMapInfos.get(typeposition).deliveryMapInfos.size() > 0) {
            popupWindow = new OrderConfirmPopupWindow(activity, itemDateMapInfos.get(typeposition).deliveryMapInfos, "配送方式", new OrderConfirmPopupWindow.PopupClick() {
                @Override
                public void clickResult(int position) {
                    int type = itemDateMapInfos.get(typeposition).deliveryMapInfos.get(position).deliveryType;
                    double fee = itemDateMapInfos.get(typeposition).deliveryMapInfos.get(position).value;//运费
                    typeCheck = position;

                    itemDateMapInfos.get(typeposition).deliveryTypeList.put(typeposition, type);//配送方式
                    itemDateMapInfos.get(typeposition).deliveryFeeList.put(typeposition, fee);
                    itemDateMapInfos.get(typeposition).deliverysList.put(typeposition, itemDateMapInfos.get(typeposition).deliveryMapInfos.get(position).delivery);
                    orderCoinfirmAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MyCollectionEvent("orderConfirm_updata"));
                }
            }, itemDateMapInfos.get(typeposition).deliveryTypeList.get(typeposition));
        }
    }

    /**
     * When the preview reports usable points, it asks the server what points can cover of
     * totalPrice. On HTTP 200 it restarts from totalPrice and updates the points row; with the
     * switch on and points available it subtracts their value and records them as credit. For
     * example, 130 with points worth 3.0 gives 127. A non-200 reply leaves the total label
     * unchanged. Without usable points, shipping is added straight away.
     */
    private void getPoint(final double totalPrice) {
        if (mData.pointVoInfo != null && mData.pointVoInfo.success && mData.pointVoInfo.thisEnable >= 0) {
            ShopManager.getInstance().oderGetPoint(totalPrice + "", new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    if (statusCode == 200) {
                        sumMoney = totalPrice;
                        PointVoInfo info = new PointVoInfo().create(result.getJsonData());
                        mData.pointVoInfo = info;
                        setJF(info);
                        if (is_add) {
                            if (mData.pointVoInfo.success && mData.pointVoInfo.thisEnable > 0) {
                                sumMoney = sumMoney - mData.pointVoInfo.exchangeAmount;
                                credit = mData.pointVoInfo.thisEnable;
                            } else {
                                credit = 0;
                            }
                        } else {
                            credit = 0;
                        }
                        setTotal_price();
                    }
                }
            });
        } else {
            setTotal_price();
        }
    }

    /**
     * 实付款中添加运费
     */
    private void setTotal_price() {
        for (int i = 0; i < itemDateMapInfos.size(); i++) {
            if (itemDateMapInfos.get(i).deliveryFeeList != null && itemDateMapInfos.get(i).deliveryFeeList.get(i) != null) {
                sumMoney += itemDateMapInfos.get(i).deliveryFeeList.get(i);
            }
        }
        total_price.setText(AndroidUtil.toStringBuilder("¥", new DecimalFormat("#0.00").format(Math.round(sumMoney * 100) / 100.0)));

    }

    /**
     * Handles only the back key. An open pay popup asks for confirmation before leaving payment;
     * an open delivery popup is dismissed; otherwise the fragment goes back. Fast repeat presses
     * are ignored for both popups.
     */
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮
            if (payPopupWindow != null && payPopupWindow.isShowing()) {//如果支付弹窗显示
                if (!FastClickUtils.isFastDoubleClick()) {
                    payPopupWindow.dialog("退出支付", "确定要退出支付吗");
                }
            } else if (popupWindow != null && popupWindow.isShowing()) {//关闭弹窗
                if (!FastClickUtils.isFastDoubleClick()) {
                    popupWindow.dismiss();
                }
            } else {
                fragmentBack(activity);
            }
        }
    }
}
