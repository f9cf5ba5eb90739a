/*
 * Shows one combo of items as a list with a running total and discount line, and lets the user buy
 * the combo or add it to the cart. The combo arrives as a ComboListInfo through the fragment
 * arguments, and onCreate reads it back before initWidget builds the prices and the adapter from
 * its listInfos. A click on buy or add-to-cart first checks the login status; when logged out it
 * starts LoginActivity for a result, and onActivityResult runs the same action on success. buy
 * collects the chosen SKU ids into a comma-separated string for SecondActivity, while addCar
 * builds a ComboAddCarInfo, turns it into JSON with Gson and posts it through ShopManager.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.ComboItemAdapter;
import com.belromex.bean.CartComboInfo;
import com.belromex.bean.ComboAddCarInfo;
import com.belromex.bean.ComboListInfo;
import com.belromex.data.ComboItemInfo;
import com.belromex.data.ComboSkuResultInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.view.RecycleViewDivider;

import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

public class PdComboFragment extends SupportFragment {

    @BindView(id = R.id.rcy_fragment_tc)
    private RecyclerView rcy_fragment_tc;


    @BindView(id = R.id.tv_price_total)
    private TextView tv_price_total;
    @BindView(id = R.id.tv_price_yh)
    private TextView tv_price_yh;
    @BindView(id = R.id.combo_root)
    private RelativeLayout combo_root;

    @BindView(id = R.id.ll_bottom)
    private LinearLayout ll_bottom;

    @BindView(id = R.id.tv_bottom)
    private TextView tv_bottom;


    @BindView(id = R.id.tv_buy, click = true)
    private TextView tv_buy;
    @BindView(id = R.id.tv_add_cart, click = true)
    private TextView tv_add_cart;

    /**
     * Built in initWidget over the same listInfos list that buy and addCar read, so the selection
     * flags the adapter changes are what those methods see.
     */
    private ComboItemAdapter mAdapter;
    /**
     * Totals computed once in initWidget from minPrice and lowPrice; the adapter callback later
     * computes its own local sums and does not write back here.
     */
    private double mTotalPrice;
    private double mYhPrice;
    /**
     * Taken from getActivity() in inflaterView and used for toasts, starting LoginActivity and
     * showActivity, so it must be a KJActivity.
     */
    private KJActivity activity;
    /**
     * Filled only by getSku's asynchronous reply.
     */
    private ComboItemInfo comboItemInfo;
    /**
     * Starts as an empty ComboListInfo so the field is never null, and is then replaced by the
     * constructor argument or by the saved arguments.
     */
    private ComboListInfo mComboListInfo = new ComboListInfo();

    public PdComboFragment() {
    }

    /**
     * Takes the combo to show and keeps it in the arguments, so the system can rebuild the page
     * with it after a rotation or a process restart; the no-argument constructor alone leaves an
     * empty ComboListInfo.
     */
    public PdComboFragment(ComboListInfo comboListInfo) {
        mComboListInfo = comboListInfo;
        Bundle args = new Bundle();
        args.putSerializable("comboListInfo", comboListInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments win over the constructor field because after recreation the arguments are
            // the only place the combo survives.
            mComboListInfo = (ComboListInfo) getArguments().getSerializable("comboListInfo");
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (KJActivity) getActivity();
        return inflater.inflate(R.layout.fragment_pd_combo, container, false);
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        // status 33: dim the combo and show the bottom notice instead of the buy bar
        if (mComboListInfo.status == 33) {
            combo_root.setAlpha(0.5f);
            ll_bottom.setVisibility(View.GONE);
            tv_bottom.setVisibility(View.VISIBLE);

        } else {
            combo_root.setAlpha(1);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_bottom.setVisibility(View.GONE);
        }
        // Type 1 treats entry 0 as the fixed main item whose prices alone make the starting total,
        // while the extra entries only count once checked in the adapter.
        if (mComboListInfo.type == 1) {
            mTotalPrice = mComboListInfo.listInfos.get(0).minPrice;
            mYhPrice = mComboListInfo.listInfos.get(0).lowPrice;
            // Marks the main item with typeFree 0, which the price callback below always counts.
            mComboListInfo.listInfos.get(0).typeFree = 0;
        } else {
            // Sums every entry from 0, also when the pager builds this page's view again.
            mTotalPrice = 0;
            mYhPrice = 0;
            for (int i = 0; i < mComboListInfo.listInfos.size(); i++) {
                mTotalPrice = mTotalPrice + mComboListInfo.listInfos.get(i).minPrice;
                mYhPrice = mYhPrice + mComboListInfo.listInfos.get(i).lowPrice;
            }
        }
        tv_price_total.setText("合计： " + StringUtils.formatSmallPrice(mTotalPrice));
        // The discount shown is the lowPrice sum minus the minPrice sum, e.g. entries with
        // minPrice 30 and 20 and lowPrice 40 and 25 give a total of 50 and a discount of 15.
        tv_price_yh.setText("优惠： " + StringUtils.formatSmallPrice((mYhPrice - mTotalPrice)));
        mAdapter = new ComboItemAdapter(activity, R.layout.item_combo_gd, mComboListInfo.listInfos, new ComboItemAdapter.PriceCallBack() {
            @Override
            public void clikResult(double mPrice, double mOriginalPrice) {
                // Called by the adapter after a selection change; it sums the whole list again
                // instead of using its two arguments. An entry with typeFree 2 always counts,
                // typeFree 0 adds entry 0's prices, and any other entry counts only while isCheck
                // is true.
                double price = 0;
                double oriPrice = 0;
                for (int i = 0; i < mComboListInfo.listInfos.size(); i++) {
                    if (mComboListInfo.listInfos.get(i).typeFree == 2) {
                        oriPrice = oriPrice + mComboListInfo.listInfos.get(i).lowPrice;
                        price = price + mComboListInfo.listInfos.get(i).minPrice;
                    } else {
                        if (mComboListInfo.listInfos.get(i).typeFree == 0) {
                            // Example in type 1: entry 0 (minPrice 30, lowPrice 40), a checked
                            // entry (10, 15) and an unchecked one give a total of 40 and a
                            // discount of 15.
                            price = price + mComboListInfo.listInfos.get(0).minPrice;
                            oriPrice = oriPrice + mComboListInfo.listInfos.get(0).lowPrice;
                            continue;
                        }
                        if (mComboListInfo.listInfos.get(i).typeFree == 1 && mComboListInfo.listInfos.get(i).isCheck) {
                            price = price + mComboListInfo.listInfos.get(i).minPrice;
                            oriPrice = oriPrice + mComboListInfo.listInfos.get(i).lowPrice;
                        } else if (mComboListInfo.listInfos.get(i).isCheck) {
                            price = price + mComboListInfo.listInfos.get(i).minPrice;
                            oriPrice = oriPrice + mComboListInfo.listInfos.get(i).lowPrice;
                        }
                    }
                }
                tv_price_total.setText("合计： " + StringUtils.formatSmallPrice(price));
                tv_price_yh.setText("优惠： " + StringUtils.formatSmallPrice((oriPrice - price)));

            }
        });
        RecycleViewDivider mDivder = new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL);

        rcy_fragment_tc.addItemDecoration(mDivder);
        rcy_fragment_tc.setAdapter(mAdapter);
        rcy_fragment_tc.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Asks the server for the combo item matching the given SKU ids; only a 200 reply with JSON
     * data replaces comboItemInfo, and any other reply leaves the previous value.
     */
    public void getSku(String id, String itemSkuIds) {
        ShopManager.getInstance().comboSku(id, itemSkuIds, new HttpPostListener() {
            @Override
            public void onResult(int code, HttpResult result) {
                if (code == 200) {
                    JSONObject dataObject = result.getJsonData();
                    if (dataObject != null) {
                        ComboSkuResultInfo resultInfo = new ComboSkuResultInfo().create((dataObject));
                        comboItemInfo = resultInfo.comboItem;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment itself is the listener, so these clicks reach widgetClick.
        tv_buy.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_buy: {
                // Any login status other than 1 counts as logged out; the "form" extra equals the
                // request code (5 for buy, 4 for cart), which onActivityResult uses to pick the
                // action to resume.
                if (DataUtil.getLoginStatus() != 1) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("form", 5);
                    startActivityForResult(intent, 5);
                } else {
                    buy();
                }
            }
            break;
            case R.id.tv_add_cart: {
                if (DataUtil.getLoginStatus() != 1) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("form", 4);
                    startActivityForResult(intent, 4);
                } else {
                    addCar();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", "requestCode ==" + requestCode + "resultCode====" + resultCode);
        Log.e("onActivityResult", "1111111111");

        KJActivity activity = this.activity;
        // Only a successful login resumes the pending action. Any other result does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5: {
                    ToastUtils.showMessage(activity, "立即购买");
                    buy();
                }
                break;
                case 4: {
                    ToastUtils.showMessage(activity, "加入购物车");
                    addCar();
                }
                break;
            }
        }
    }

    /**
     * Checks the selection and opens the order screen. In type 1, entry 0 is always included,
     * later entries only when checked, and at least one checked extra is required. In other types
     * every entry is included. An entry with spec properties must have a chosen spec
     * (isChooseCombo) and contributes itemSkuId; otherwise it contributes skuId. The first failed
     * check shows a toast and stops without opening anything.
     */
    private void buy() {

        String skuId = "";
        int mPosition = 0;
        long mComboID = 0;

        if (mComboListInfo.type == 1) {
            if (mComboListInfo.listInfos.get(0).skuMetaPropertyNames.size() != 0) {
                if (mComboListInfo.listInfos.get(0).isChooseCombo) {
                    skuId = mComboListInfo.listInfos.get(0).itemSkuId;
                } else {
                    ToastUtils.showMessage(activity, "请选择商品规格");
                    return;
                }
            } else {
                skuId = mComboListInfo.listInfos.get(0).skuId + "";
            }
            // Starts at 1 because entry 0 was handled above; mPosition counts the accepted extras.
            // Example: entry 0 without specs and skuId 11, a checked entry with chosen itemSkuId
            // 22 and an unchecked one give "11,22" and mPosition 1.
            for (int i = 1; i < mComboListInfo.listInfos.size(); i++) {
                if (mComboListInfo.listInfos.get(i).isCheck) {
                    if (mComboListInfo.listInfos.get(i).skuMetaPropertyNames.size() != 0) {
                        if (mComboListInfo.listInfos.get(i).isChooseCombo) {
                            skuId = skuId + "," + mComboListInfo.listInfos.get(i).itemSkuId;
                            mPosition = mPosition + 1;
                        } else {
                            ToastUtils.showMessage(activity, "请选择商品规格");
                            return;
                        }
                    } else {
                        skuId = skuId + "," + mComboListInfo.listInfos.get(i).skuId;
                        mPosition = mPosition + 1;
                    }
                }
            }
            if (mPosition == 0) {
                ToastUtils.showMessage(activity, "请至少选一个搭配商品");
                return;
            }
        } else {
            for (int i = 0; i < mComboListInfo.listInfos.size(); i++) {
                if (mComboListInfo.listInfos.get(i).skuMetaPropertyNames.size() != 0) {
                    if (mComboListInfo.listInfos.get(i).isChooseCombo) {
                        // The first id is added without a leading comma; later ids are prefixed
                        // with one.
                        if (skuId.equals("")) {
                            skuId = mComboListInfo.listInfos.get(i).itemSkuId + "";
                        } else {
                            skuId = skuId + "," + mComboListInfo.listInfos.get(i).itemSkuId;
                        }
                    } else {
                        ToastUtils.showMessage(activity, "请选择商品规格");
                        return;
                    }
                } else {
                    if (skuId.equals("")) {
                        skuId = mComboListInfo.listInfos.get(i).skuId + "";
                    } else {
                        skuId = skuId + "," + mComboListInfo.listInfos.get(i).skuId;
                    }
                }
            }
        }
        mComboID = mComboListInfo.id;

        // The order is always for one combo, with origin 1 and type 3 passed to SecondActivity
        // along with the combo id.
        int number = 1;
        String addressId = "";
        int form = 1;

        Bundle bundle = new Bundle();
        bundle.putString("itemSkuIds", skuId);
        bundle.putInt("number", number);
        bundle.putLong("combo_id", mComboID);
        bundle.putString("addressId", addressId);
        bundle.putInt("product_detail_from", form);
        bundle.putInt("type", 3);
        activity.showActivity(activity, SecondActivity.class, bundle);
    }

    /**
     * Builds the cart request with the same selection rules as buy, but as one CartComboInfo per
     * included entry carrying its SKU id, comboId and comboPrice, for quantity "1" under the
     * combo's sellerAccountId. Any failed check shows a toast and returns before a request is
     * sent.
     */
    private void addCar() {

        ComboAddCarInfo mInfo = new ComboAddCarInfo();
        mInfo.sellerAccountId = mComboListInfo.sellerAccountId;
        mInfo.number = "1";
        int mPosition = 0;

        if (mComboListInfo.type == 1) {
            if (mComboListInfo.listInfos.get(0).skuMetaPropertyNames.size() != 0) {
                if (mComboListInfo.listInfos.get(0).isChooseCombo) {
                    CartComboInfo mCabInfo = new CartComboInfo();
                    mCabInfo.itemSkuId = mComboListInfo.listInfos.get(0).itemSkuId + "";
                    mCabInfo.comboId = mComboListInfo.listInfos.get(0).comboId;
                    mCabInfo.comboPrice = mComboListInfo.listInfos.get(0).comboPrice;
                    mInfo.cartCombos.add(mCabInfo);
                } else {
                    ToastUtils.showMessage(activity, "请选择商品规格");
                    return;
                }
            } else {
                CartComboInfo mCabInfo = new CartComboInfo();
                mCabInfo.itemSkuId = mComboListInfo.listInfos.get(0).skuId + "";
                mCabInfo.comboId = mComboListInfo.listInfos.get(0).comboId;
                mCabInfo.comboPrice = mComboListInfo.listInfos.get(0).comboPrice;
                mInfo.cartCombos.add(mCabInfo);
            }
            // Only checked extras are added; a checked entry with spec properties but no chosen
            // spec stops the whole request.
            for (int i = 1; i < mComboListInfo.listInfos.size(); i++) {
                if (mComboListInfo.listInfos.get(i).isCheck) {
                    if (mComboListInfo.listInfos.get(i).skuMetaPropertyNames.size() != 0) {
                        if (mComboListInfo.listInfos.get(i).isChooseCombo) {
                            CartComboInfo mCabInfo = new CartComboInfo();
                            mCabInfo.itemSkuId = mComboListInfo.listInfos.get(i).itemSkuId;
                            mCabInfo.comboId = mComboListInfo.listInfos.get(i).comboId;
                            mCabInfo.comboPrice = mComboListInfo.listInfos.get(i).comboPrice;
                            mInfo.cartCombos.add(mCabInfo);
                            mPosition = mPosition + 1;
                        } else {
                            ToastUtils.showMessage(activity, "请选择商品规格");
                            return;
                        }
                    } else {
                        CartComboInfo mCabInfo = new CartComboInfo();
                        mCabInfo.itemSkuId = mComboListInfo.listInfos.get(i).skuId + "";
                        mCabInfo.comboId = mComboListInfo.listInfos.get(i).comboId;
                        mCabInfo.comboPrice = mComboListInfo.listInfos.get(i).comboPrice;
                        mInfo.cartCombos.add(mCabInfo);
                    }
                    mPosition = mPosition + 1;
                }
            }
            // With no checked extras only the main item would be sent, so the request is refused.
            if (mPosition == 0) {
                ToastUtils.showMessage(activity, "请至少选一个搭配商品");
                return;
            }
        } else {
            // In non-type-1 combos every entry goes into the request, with no isCheck test.
            for (int i = 0; i < mComboListInfo.listInfos.size(); i++) {
                if (mComboListInfo.listInfos.get(i).skuMetaPropertyNames.size() != 0) {
                    if (mComboListInfo.listInfos.get(i).isChooseCombo) {
                        CartComboInfo mCabInfo = new CartComboInfo();
                        mCabInfo.itemSkuId = mComboListInfo.listInfos.get(i).itemSkuId;
                        mCabInfo.comboId = mComboListInfo.listInfos.get(i).comboId;
                        mCabInfo.comboPrice = mComboListInfo.listInfos.get(i).comboPrice;
                        mInfo.cartCombos.add(mCabInfo);
                    } else {
                        ToastUtils.showMessage(activity, "请选择商品规格");
                        return;
                    }
                } else {
                    CartComboInfo mCabInfo = new CartComboInfo();
                    mCabInfo.itemSkuId = mComboListInfo.listInfos.get(i).skuId + "";
                    mCabInfo.comboId = mComboListInfo.listInfos.get(i).comboId;
                    mCabInfo.comboPrice = mComboListInfo.listInfos.get(i).comboPrice;
                    mInfo.cartCombos.add(mCabInfo);
                }
            }
        }
        // The request body is the Gson JSON of mInfo, including its cartCombos list.
        String json = javabeanToJson(mInfo);

        addCar(json);

    }

    /**
     * Posts the JSON and reports the reply by toast: a 200 reply with success true shows the
     * success text, a 200 reply with success false shows the server's msg, and any other code
     * shows the generic failure text.
     */
    private void addCar(String json) {
        ShopManager.getInstance().comboAddCar(json, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int code, HttpResult<ResultDate> result) {
                if (code == 200) {
                    if (result.getData().success) {
                        ToastUtils.showMessage(activity, "添加购物车成功");
                    } else {
                        ToastUtils.showMessage(activity, result.getData().msg);
                    }
                } else {
                    ToastUtils.showMessage(activity, "添加购物车失败");
                }
            }
        });
    }

    /**
     * Gson writes the object's fields as a JSON object; the method keeps no state, so it is
     * static.
     */
    public static String javabeanToJson(ComboAddCarInfo info) {
        Gson gson = new Gson();
        String result = gson.toJson(info);
        return result;
    }

}
