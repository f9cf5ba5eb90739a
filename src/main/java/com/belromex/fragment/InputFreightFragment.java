/*
 * Shows a freight sheet for one shop's order: the buyer's address, items whose freight must be
 * negotiated, and items with a fixed delivery fee. initData reads the order details from the host
 * intent and calls initHttp, which picks the direct-purchase or cart-order request by count; the
 * response goes to initView, which groups the lines by item into two lists, builds comma-joined ID
 * strings and attaches two list adapters. The nested watcher limits the typed freight to one
 * decimal and keeps the total equal to the fixed fee plus the typed amount. OK passes the results
 * to the registered callback and plays an exit animation before the fragment is popped.
 */
package com.belromex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.app.UrlConstants;
import com.belromex.data.FreightData;
import com.belromex.data.FreightProductShowData;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

@SuppressLint("ValidFragment")
public class InputFreightFragment extends SupportFragment {
    @BindView(id = R.id.llInputFreight)
    private LinearLayout llInputFreight;

    @BindView(id = R.id.lvProductA)
    private MyListView lvProductA;

    @BindView(id = R.id.tvName)
    private TextView tvName;

    @BindView(id = R.id.tvPhone)
    private TextView tvPhone;

    @BindView(id = R.id.tvAddress)
    private TextView tvAddress;

    @BindView(id = R.id.tvShopName)
    private TextView tvShopName;

    @BindView(id = R.id.edFreight)
    private EditText edFreight;

    @BindView(id = R.id.llFreight)
    private LinearLayout llFreight;

    @BindView(id = R.id.lvProductB)
    private MyListView lvProductB;

    @BindView(id = R.id.tvFreight)
    private TextView tvFreight;

    @BindView(id = R.id.tvTotal)
    private TextView tvTotal;

    @BindView(id = R.id.tvOk)
    private TextView tvOk;

    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;

    /**
     * Set through setFragmentCallBack; the OK handler calls it without a null check whenever there
     * are negotiable items, so it must be registered before then.
     */
    private FragmentCallBack fragmentCallBack;

    public interface FragmentCallBack {
        /**
         * Arguments in order: the typed negotiated freight, comma-joined SKU IDs of negotiable
         * lines, the fixed fee as text, comma-joined IDs of fixed-fee lines, and the displayed
         * total with the currency sign removed.
         */
        void onfragmentBack(String freight, String needCartLineId, String
                productFreight, String ysCartLineId, String totalFreight);
    }

    private KJActivity activity;

    /**
     * Rows for lines that need negotiated freight, one per distinct itemId, filled from
     * needWriteItemMap and shown in lvProductA.
     */
    private List<FreightProductShowData> inputFreight =
            new ArrayList<FreightProductShowData>();
    /**
     * Rows for lines with a fixed delivery fee, one per distinct itemId, filled from itemData and
     * shown in lvProductB.
     */
    private List<FreightProductShowData> showFreight =
            new ArrayList<FreightProductShowData>();
    private boolean isInlife;

    private String cartLineId;
    private String addressId;
    private String addressPname;
    private String addressPmobile;
    private String address;
    /**
     * Fixed fee taken from the first deliveryMapInfos entry; stays 0 when there is none, so the
     * total then equals the typed amount alone.
     */
    private double nowFreight = 0;
    /**
     * True only when inputFreight has rows; decides whether OK requires a typed freight and
     * reports through the callback, or just closes.
     */
    private boolean bHaveInput = false;
    /**
     * Read from the intent with a default of 1; 1 selects the direct-purchase request and
     * SKU-based IDs, any other value selects the cart-order request and cart-line IDs.
     */
    private int count;
    private String numberWants;
    private FreightData freightData;
    private String needCartLineId = "";
    private String ysCartLineId = "";
    /**
     * Freight value passed in the intent; when positive it prefills the input field and the total.
     */
    private double freight = 0;

    /**
     * Only the first itemDateMap entry is read. For each source list, index 0 starts the ID string
     * and each later index appends "," plus its ID, and lines with the same itemId merge into one
     * row. For example, lines for item 7 with numbers 2 and 3 and one line for item 9 with number
     * 1 produce two rows: item 7 with skuNum 2 and productNum 5, and item 9 with skuNum 1 and
     * productNum 1.
     */
    private void initView() {
        if (freightData != null) {
            if (freightData.itemDateMap.size() > 0) {
                if (freightData.itemDateMap.get(0).sellerMap != null) {
                    tvShopName.setText(freightData.itemDateMap.get(0).sellerMap.sellerNickName);
                }

                if (freightData.itemDateMap.get(0).needWriteItemMap != null && freightData.itemDateMap.get(0).needWriteItemMap.size() > 0) {
                    for (int i = 0; i < freightData.itemDateMap.get(0).needWriteItemMap.size(); i++) {
                        if (i != 0) {
                            needCartLineId += "," + freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemSkuId;

                            boolean type = false;
                            int index = 0;
                            // Linear search for an existing row with this itemId; index is read
                            // only when type is true.
                            for (int a = 0; a < inputFreight.size(); a++) {
                                if (inputFreight.get(a).itemId == freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemId) {
                                    type = true;
                                    index = a;
                                    break;
                                }
                            }
                            if (type) {
                                inputFreight.get(index).skuNum++;
                                inputFreight.get(index).productNum += freightData.itemDateMap.get(0).needWriteItemMap.get(i).number;
                            } else {
                                FreightProductShowData shop = new FreightProductShowData();
                                shop.itemId = freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemId;
                                shop.productNum = freightData.itemDateMap.get(0).needWriteItemMap.get(i).number;
                                shop.skuNum = 1;
                                shop.name = freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemName;
                                // The image path is imgUrl unless it is null, empty or the literal
                                // text "null", in which case itemImangeKey is used; the adapter
                                // then prefixes it with the image read base URL.
                                shop.pic = freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl != null && freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl.length() > 0 && !freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl.equals("null") ? freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl : freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemImangeKey;
                                if (freightData.itemDateMap.get(0).needWriteItemMap.get(i).freightDescription != null) {
                                    shop.freightDescription = freightData.itemDateMap.get(0).needWriteItemMap.get(i).freightDescription;
                                }
                                inputFreight.add(shop);
                            }
                        } else {
                            needCartLineId = freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemSkuId + "";

                            FreightProductShowData shop = new FreightProductShowData();
                            shop.itemId = freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemId;
                            shop.productNum = freightData.itemDateMap.get(0).needWriteItemMap.get(i).number;
                            shop.name = freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemName;
                            shop.skuNum = 1;
                            shop.pic = freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl != null && freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl.length() > 0 && !freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl.equals("null") ? freightData.itemDateMap.get(0).needWriteItemMap.get(i).imgUrl : freightData.itemDateMap.get(0).needWriteItemMap.get(i).itemImangeKey;
                            if (freightData.itemDateMap.get(0).needWriteItemMap.get(i).freightDescription != null) {
                                shop.freightDescription = freightData.itemDateMap.get(0).needWriteItemMap.get(i).freightDescription;
                            }
                            inputFreight.add(shop);
                        }
                    }
                }

                // Same grouping as above for the fixed-fee lines; only the ID field placed in
                // ysCartLineId depends on count.
                if (freightData.itemDateMap.get(0).itemData != null && freightData.itemDateMap.get(0).itemData.size() > 0) {
                    for (int i = 0; i < freightData.itemDateMap.get(0).itemData.size(); i++) {
                        if (i != 0) {
                            // With count 1 the fixed-fee IDs are SKU IDs; otherwise they are cart
                            // line IDs. needCartLineId always uses SKU IDs.
                            if (count == 1) {
                                ysCartLineId += "," + freightData.itemDateMap.get(0).itemData.get(i).itemSkuId;
                            } else {
                                ysCartLineId += "," + freightData.itemDateMap.get(0).itemData.get(i).cartLineId;
                            }

                            boolean type = false;
                            int index = 0;
                            for (int a = 0; a < showFreight.size(); a++) {
                                if (showFreight.get(a).itemId == freightData.itemDateMap.get(0).itemData.get(i).itemId) {
                                    type = true;
                                    index = a;
                                    break;
                                }
                            }

                            if (type) {
                                showFreight.get(index).skuNum++;
                                showFreight.get(index).productNum += freightData.itemDateMap.get(0).itemData.get(i).number;
                            } else {
                                FreightProductShowData shop = new FreightProductShowData();
                                shop.itemId = freightData.itemDateMap.get(0).itemData.get(i).itemId;
                                shop.productNum = freightData.itemDateMap.get(0).itemData.get(i).number;
                                shop.skuNum = 1;
                                shop.name = freightData.itemDateMap.get(0).itemData.get(i).itemName;
                                shop.pic = freightData.itemDateMap.get(0).itemData.get(i).imgUrl != null && freightData.itemDateMap.get(0).itemData.get(i).imgUrl.length() > 0 && !freightData.itemDateMap.get(0).itemData.get(i).imgUrl.equals("null") ? freightData.itemDateMap.get(0).itemData.get(i).imgUrl : freightData.itemDateMap.get(0).itemData.get(i).itemImangeKey;
                                if (freightData.itemDateMap.get(0).itemData.get(i).freightDescription != null) {
                                    shop.freightDescription = freightData.itemDateMap.get(0).itemData.get(i).freightDescription;
                                }
                                showFreight.add(shop);
                            }

                        } else {
                            if (count == 1) {
                                ysCartLineId = freightData.itemDateMap.get(0).itemData.get(i).itemSkuId + "";
                            } else {
                                ysCartLineId = freightData.itemDateMap.get(0).itemData.get(i).cartLineId + "";
                            }

                            FreightProductShowData shop = new FreightProductShowData();
                            shop.itemId = freightData.itemDateMap.get(0).itemData.get(i).itemId;
                            shop.productNum = freightData.itemDateMap.get(0).itemData.get(i).number;
                            shop.skuNum = 1;
                            shop.name = freightData.itemDateMap.get(0).itemData.get(i).itemName;
                            shop.pic = freightData.itemDateMap.get(0).itemData.get(i).imgUrl != null && freightData.itemDateMap.get(0).itemData.get(i).imgUrl.length() > 0 && !freightData.itemDateMap.get(0).itemData.get(i).imgUrl.equals("null") ? freightData.itemDateMap.get(0).itemData.get(i).imgUrl : freightData.itemDateMap.get(0).itemData.get(i).itemImangeKey;
                            if (freightData.itemDateMap.get(0).itemData.get(i).freightDescription != null) {
                                shop.freightDescription = freightData.itemDateMap.get(0).itemData.get(i).freightDescription;
                            }
                            showFreight.add(shop);
                        }
                    }
                }
            }

            // The negotiable section and its adapter appear only when at least one row was built;
            // otherwise the section is hidden and OK simply closes.
            if (inputFreight.size() > 0) {
                llInputFreight.setVisibility(View.VISIBLE);
                bHaveInput = true;
                KJAdapter mKJAdapter = new KJAdapter<FreightProductShowData>(lvProductA, inputFreight, R.layout.item_freight_product) {
                    @Override
                    public void convert(AdapterHolder helper, FreightProductShowData item, boolean visibility, int position) {
                        helper.setText(R.id.tvName, item.name);
                        helper.setText(R.id.tvSkuNum, "含" + item.skuNum + "条规格");
                        helper.setText(R.id.tvProductNum, "x " + item.productNum);
                        // Negotiable rows show the seller's note; the fixed-fee adapter below
                        // hides this view instead.
                        helper.setText(R.id.tvDescription, "商家留言:" + item.freightDescription);
                        ImageView ivProduct = (ImageView) helper.getView(R.id.ivProduct);
                        ImageUtil.loader(UrlConstants.getImageUrlRead() + item.pic)
                                .imageView(ivProduct)
                                .imageRadius(DensityUtil.getInstance().dip2px(10))
                                .placeholder(R.mipmap.pic_zhanwei)
                                .into(activity);
                    }
                };
                lvProductA.setAdapter(mKJAdapter);
            } else {
                bHaveInput = false;
                llInputFreight.setVisibility(View.GONE);
            }

            if (showFreight.size() > 0) {
                // Sets the total to the fixed freight plus any amount already in the field. The
                // watcher keeps it in sync on each later edit.
                if (freightData.itemDateMap.get(0).deliveryMapInfos != null && freightData.itemDateMap.get(0).deliveryMapInfos.size() > 0) {
                    tvFreight.setText("¥" + freightData.itemDateMap.get(0).deliveryMapInfos.get(0).value);
                    nowFreight = freightData.itemDateMap.get(0).deliveryMapInfos.get(0).value;
                    String typed = edFreight.getText().toString();
                    tvTotal.setText("¥" + (TextUtils.isEmpty(typed) ? nowFreight : nowFreight + Double.parseDouble(typed)));
                }
                llFreight.setVisibility(View.VISIBLE);
                // The section becomes visible even when no delivery entry exists; in that case
                // tvFreight keeps its layout text and nowFreight stays 0.
                KJAdapter mKJAdapter = new KJAdapter<FreightProductShowData>(lvProductB, showFreight, R.layout.item_freight_product) {
                    @Override
                    public void convert(AdapterHolder helper, FreightProductShowData item, boolean visibility, int position) {
                        helper.setText(R.id.tvName, item.name);
                        helper.setText(R.id.tvSkuNum, "含" + item.skuNum + "条规格");
                        helper.setText(R.id.tvProductNum, "x " + item.productNum);
                        helper.getView(R.id.tvDescription).setVisibility(View.GONE);
                        ImageView ivProduct = (ImageView) helper.getView(R.id.ivProduct);
                        ImageUtil.loader(UrlConstants.getImageUrlRead() + item.pic)
                                .imageView(ivProduct)
                                .imageRadius(DensityUtil.getInstance().dip2px(10))
                                .placeholder(R.mipmap.pic_zhanwei)
                                .into(activity);
                    }
                };
                lvProductB.setAdapter(mKJAdapter);
            } else {
                llFreight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both branches inflate the same layout and differ only in the isInlife flag, set from
        // whether the host is a SecondActivity.
        activity = (KJActivity) getActivity();
        View view;
        if (activity instanceof SecondActivity) {
            isInlife = false;
            view = View.inflate(getActivity(), R.layout.fragment_input_freight, null);
        } else {
            isInlife = true;
            view = View.inflate(getActivity(), R.layout.fragment_input_freight, null);
        }
        return view;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        // Number-with-decimal input keeps the typed text parseable by Double.parseDouble in the
        // watcher and in initView.
        edFreight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The watcher allows one digit after the decimal point and recomputes tvTotal on every
        // change.
        edFreight.addTextChangedListener(new OnlyOneEditText(edFreight).setInputNum(1));
        tvOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // With negotiable items an empty field blocks OK with a
                                        // toast; without them OK just runs the exit animation.
                                        if (bHaveInput) {
                                            String freight = edFreight.getText().toString();
                                            if (TextUtils.isEmpty(freight)) {
                                                ToastUtils.showMessage("请输入协商运费！");
                                                return;
                                            }
                                            // substring(1) strips the leading "¥" that every write
                                            // to tvTotal adds, so "¥7.5" is reported as "7.5".
                                            String totalFreight = tvTotal.getText().toString().substring(1);
                                            fragmentCallBack.onfragmentBack(freight, needCartLineId, nowFreight + "", ysCartLineId, totalFreight);

                                            back();
                                        } else {
                                            back();
                                        }
                                    }
                                }
        );
    }

    @Override
    protected void initData() {
        super.initData();

        // All order details come from the host activity's intent extras; numberWants is read only
        // for a direct purchase, when count is 1.
        cartLineId = activity.getIntent().getStringExtra("cartLineId");
        addressId = activity.getIntent().getStringExtra("addressId");
        addressPname = activity.getIntent().getStringExtra("addressPname");
        addressPmobile = activity.getIntent().getStringExtra("addressPmobile");
        address = activity.getIntent().getStringExtra("address");
        count = activity.getIntent().getIntExtra("count", 1);
        if (count == 1) {
            numberWants = activity.getIntent().getStringExtra("numberWants");
        }
        freight = activity.getIntent().getDoubleExtra("freight", 0);
        tvName.setText(addressPname);
        tvPhone.setText(addressPmobile);
        tvAddress.setText(address);
        // The total starts at ¥0 and is replaced by the prefilled freight when one was passed in.
        tvTotal.setText("¥0");
        if (freight > 0) {
            edFreight.setText(freight + "");
            tvTotal.setText("¥" + freight);
        }

        // The request is sent after the address views are filled, so they show before the freight
        // data arrives.
        initHttp();
    }

    /**
     * Both requests send cartLineId and addressId; only the direct-purchase request also sends
     * numberWants. Each callback stores the result's data and builds the views from it.
     */
    public void initHttp() {
        if (count == 1) {
            ShopManager.getInstance().getDirectlyDelivery(cartLineId, addressId, numberWants, new HttpPostListener<FreightData>() {
                @Override
                public void onResult(int code, HttpResult<FreightData> result) {
                    // The response code is not checked; a null result data makes initView skip all
                    // work.
                    freightData = result.getData();
                    initView();
                }
            });
        } else {
            ShopManager.getInstance().getOrderDelivery(cartLineId, addressId, new HttpPostListener<FreightData>() {
                @Override
                public void onResult(int code, HttpResult<FreightData> result) {
                    freightData = result.getData();
                    initView();
                }
            });
        }

    }


    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        this.fragmentCallBack = fragmentCallBack;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rlBack:
                back();
                break;
        }
    }

    /**
     * The fragment is popped only in onAnimationEnd, so the slide-out animation finishes before
     * the view is removed.
     */
    private void back() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        lly_root.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragmentBack(activity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Inner class so it can update tvTotal from the enclosing nowFreight. Each setText call inside
     * onTextChanged fires the watcher again on the corrected text, and that nested call also
     * refreshes the total.
     */
    public class OnlyOneEditText implements TextWatcher {

        private EditText editText;//父容易EditText
        private int inputNum = 1;//规定输入位数，即num.nnn,如果为3则为num.nnn;为2则是num.nn

        public OnlyOneEditText(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int countInt) {
            // Cuts the text to inputNum decimals. With inputNum 1, "12.34" has two digits after
            // the point at index 2, since 5 - 1 - 2 = 2 > 1, so it becomes the first 4 characters,
            // "12.3".
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > inputNum) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + inputNum + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone point becomes "0." with the cursor after it, so the text stays parseable.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // Blocks leading zeros: "05" starts with 0 and its second character is not a point, so
            // the text is reset to "0". The early return skips the total update, which the nested
            // watcher call has already made.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

            // Total is the fixed fee plus the typed amount: with nowFreight 5 and "2.5" typed it
            // shows "¥7.5"; an empty field shows the fee alone.
            if (!TextUtils.isEmpty(s.toString())) {
                double value = Double.parseDouble(s.toString());
                tvTotal.setText("¥" + (nowFreight + value));
            } else {
                tvTotal.setText("¥" + nowFreight);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public OnlyOneEditText setInputNum(int inputNum) {
            this.inputNum = inputNum;
            return this;
        }
    }
}
