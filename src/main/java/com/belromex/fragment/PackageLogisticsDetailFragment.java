/*
 * Shows one parcel's logistics detail: a status label, carrier name, tracking number, order
 * number, a collapsible list of the parcel's items and a timeline of tracking events. The host
 * passes data in through setParcelInfo and setIsSingleParcel, and initData reads those fields once
 * to fill the views and build both list adapters, so the setters must run before initData. The
 * setters only store values and nothing here redraws afterwards. initHttpData turns result.state
 * into the status text, and widgetClick copies the tracking number or expands and collapses the
 * item list.
 */
package com.belromex.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.data.LogisticsDetailInfo;
import com.belromex.data.ParcelInfo;
import com.belromex.data.ParcelItem;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DensityUtil;

import java.util.Collection;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Description ：物流详情TAB
 **/
public class PackageLogisticsDetailFragment extends SupportFragment {
    /**
     * Assigned in inflaterView and then used as the context for the adapters, image loads,
     * resources and clipboard access.
     */
    private KJActivity activity;
    @BindView(id = R.id.tv_status)
    private TextView tv_status;
    /**
     * Holds the tracking events from parcelInfo.result.data; it is a plain ListView despite its
     * name.
     */
    @BindView(id = R.id.list)
    private ListView pullToRefreshListView;
    /**
     * Holds the parcel's items; it starts collapsed and opens through iv_list_control.
     */
    @BindView(id = R.id.list_item)
    private ListView list_item;

    @BindView(id = R.id.tv_error)
    private TextView tv_error;
    @BindView(id = R.id.tv_company)
    private TextView tv_company;
    /**
     * click = true routes taps on this view to widgetClick, as it does for iv_list_control.
     */
    @BindView(click = true, id = R.id.tv_copy)
    private TextView tv_copy;
    @BindView(id = R.id.tv_number)
    private TextView tv_number;
    @BindView(id = R.id.tv_order_number)
    private TextView tv_order_number;
    @BindView(id = R.id.tv_item_num)
    private TextView tv_item_num;
    @BindView(id = R.id.iv_head_item)
    private ImageView iv_head_item;
    @BindView(click = true, id = R.id.iv_list_control)
    private ImageView iv_list_control;
    private ParcelInfo parcelInfo;
    private KJAdapter<LogisticsDetailInfo> adapter;
    private KJAdapter<ParcelItem> itemAdapter;

    /**
     * Only read in initData, so calling it after initData has run has no visible effect.
     */
    public void setIsSingleParcel(boolean isSingleParcel) {
        this.isSingleParcel = isSingleParcel;
    }

    private boolean isSingleParcel;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The cast requires the host activity to be a KJActivity; any other host throws
        // ClassCastException here.
        activity = (KJActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_package_logistics_detail, null);
    }

    @BindView(id = com.belromex.R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = com.belromex.R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = com.belromex.R.id.layout_empty)
    private LinearLayout layout_empty;

    @Override
    protected void initData() {
        super.initData();
        if (isSingleParcel) {
            iv_list_control.setVisibility(View.GONE);
        }
        tv_prompt.setText("未查询到物流信息");
        iv_prompt.setImageResource(R.mipmap.empty_logistics);
        // Hidden by default, then shown further down only when there are no tracking events to
        // list.
        layout_empty.setVisibility(View.GONE);
        initHttpData();
        if (parcelInfo != null&& parcelInfo.parcelItems!=null&&parcelInfo.parcelItems.size()>0) {
            // The header thumbnail uses the first item's image key at 80dp square. RGB_565 drops
            // alpha to save memory, and the placeholder covers both loading and failure.
            Picasso.with(activity).load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + parcelInfo.parcelItems.get(0).itemKey, DensityUtil.dip2px(activity, 80), DensityUtil.dip2px(activity, 80))).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(iv_head_item);
        }
        // Shows the empty prompt when the parcel is null, has no result, or has null or empty
        // event data.
        if (parcelInfo == null || ((parcelInfo.result == null) || (parcelInfo.result.data == null) || (parcelInfo.result.data.size() <= 0))) {
            layout_empty.setVisibility(View.VISIBLE);
        }
        if (parcelInfo != null) {
            tv_company.setText(parcelInfo.supplierName);
            tv_number.setText(parcelInfo.labelNum);
            tv_order_number.setText(parcelInfo.orderNo);
        }
        if (parcelInfo != null && parcelInfo.parcelItems != null) {
            // The adapter is backed directly by parcelInfo.parcelItems, so rows reflect that list
            // as it was given.
            itemAdapter = new KJAdapter<ParcelItem>(list_item, parcelInfo.parcelItems, R.layout.item_logistics_product) {
                @Override
                public void refresh(Collection<ParcelItem> mDatas) {
                    super.refresh(mDatas);
                }

                @Override
                public void convert(AdapterHolder helper, ParcelItem item, boolean isScrolling, int position) {
                    super.convert(helper, item, isScrolling, position);
                    ImageView iv_item = helper.getView(R.id.iv_item);
                    TextView tv_item_name = helper.getView(R.id.tv_item_name);
                    TextView tv_item_num = helper.getView(R.id.tv_item_num);
                    TextView tv_item_sku = helper.getView(R.id.tv_item_sku);
                    tv_item_name.setText(item.itemName);
                    tv_item_sku.setText(item.itemSku);
                    // Quantity is shown with an "x" prefix; an itemNum of 3 gives "x3".
                    tv_item_num.setText("x" + item.itemNum);
                    Picasso.with(activity).load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + item.itemKey, DensityUtil.dip2px(activity, 60), DensityUtil.dip2px(activity, 60))).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(iv_item);
                }
            };
            list_item.setAdapter(itemAdapter);
            list_item.setVisibility(View.GONE);
            // Sums quantities across all items: items of 2 and 3 give 5, shown as "5件". A total of
            // 0 or 1 hides the count.
            int num = 0;
            for (int i = 0; i < parcelInfo.parcelItems.size(); i++) {
                num = num + parcelInfo.parcelItems.get(i).itemNum;
            }
            if (num > 1) {
                tv_item_num.setText(num + "件");
            } else {
                tv_item_num.setVisibility(View.GONE);
            }
        } else {
            // Without items there is nothing to expand, so the toggle arrow is removed.
            iv_list_control.setVisibility(View.GONE);
        }

        if (parcelInfo != null && parcelInfo.result != null && parcelInfo.result.data != null && parcelInfo.result.data.size() > 0) {
            adapter = new KJAdapter<LogisticsDetailInfo>(pullToRefreshListView, parcelInfo.result.data, R.layout.item_logistics_details) {
                @Override
                public void refresh(Collection<LogisticsDetailInfo> mDatas) {
                    super.refresh(mDatas);
                }

                @Override
                public void convert(AdapterHolder helper, LogisticsDetailInfo item, boolean isScrolling, int position) {
                    super.convert(helper, item, isScrolling, position);
                    ImageView iv = helper.getView(R.id.iv_dot);
                    TextView content = helper.getView(R.id.context);
                    TextView time = helper.getView(R.id.time);
                    // Every row is first reset to the small grey style because list rows are
                    // recycled; without the reset, a reused row that had been the highlighted
                    // first entry would keep its red, larger look.
                    iv.setBackgroundResource(R.drawable.shape_dots_logistics_n);
                    Resources resources = activity.getResources();
                    LinearLayout.LayoutParams pra;
                    pra = (LinearLayout.LayoutParams) iv.getLayoutParams();

                    // Ordinary dots are 11dp and the first entry's dot is 15dp; both are converted
                    // to pixels for the current density.
                    pra.width = DensityUtils.dip2px(activity, 11);
                    pra.height = DensityUtils.dip2px(activity, 11);
                    iv.setLayoutParams(pra);
                    content.setTextColor(resources.getColor(R.color.text_999));
                    time.setTextColor(resources.getColor(R.color.text_999));
                    // Only the first element of result.data gets the red text and the larger
                    // highlighted dot.
                    if (position == 0) {
                        iv.setBackgroundResource(R.drawable.shape_dots_logistics_h);

                        pra.width = DensityUtils.dip2px(activity, 15);
                        pra.height = DensityUtils.dip2px(activity, 15);
                        iv.setLayoutParams(pra);
                        content.setTextColor(resources.getColor(R.color.red));
                        time.setTextColor(resources.getColor(R.color.red));
                    }
                    content.setText(item.context);
                    time.setText(item.time);
                }
            };
            // tv_error is hidden only when events exist; otherwise it keeps the visibility set in
            // the layout.
            tv_error.setVisibility(View.GONE);
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    /**
     * Must be called before initData, which is the only place parcelInfo is read into the views.
     */
    public void setParcelInfo(ParcelInfo parcelInfo) {
        this.parcelInfo = parcelInfo;
    }


    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_copy:
                // Above API 11 the content ClipboardManager with ClipData is used, and older
                // devices fall back to the text-based manager. Either way it copies tv_number's
                // current text, which is labelNum, or empty if no parcel was set.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager c = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText("sinaweibo", tv_number.getText().toString());
                    c.setPrimaryClip(data);
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    c.setText(tv_number.getText().toString());
                }
                ToastUtils.showMessage(activity, "复制成功");
                break;
            case R.id.iv_list_control:
                // Toggles the item list and swaps the arrow to match: up while expanded, down
                // while collapsed.
                if (list_item.getVisibility() == View.VISIBLE) {
                    list_item.setVisibility(View.GONE);
                    iv_list_control.setImageResource(R.mipmap.arrow_down_black);
                } else {
                    iv_list_control.setImageResource(R.mipmap.arrow_up_black);
                    list_item.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void initHttpData() {
        // With no parcel or no result the status is "无"; states 0 to 6 map to fixed labels, and
        // any other value leaves the text from the layout unchanged.
        if (parcelInfo == null || parcelInfo.result == null) {
            tv_status.setText("无");
        } else {
            switch (parcelInfo.result.state) {
                case 0:
                    tv_status.setText("在途");
                    break;
                case 1:
                    tv_status.setText("揽件");
                    break;
                case 2:
                    tv_status.setText("疑难");
                    break;
                case 3:
                    tv_status.setText("已签收");
                    break;
                case 4:
                    tv_status.setText("退签");
                    break;
                case 5:
                    tv_status.setText("派件");
                    break;
                case 6:
                    tv_status.setText("正在退货");
                    break;
                default:
                    break;
            }
            // A non-null but empty event list overrides any state label with "无", while a null
            // list keeps the state label.
            if (parcelInfo.result.data != null && parcelInfo.result.data.size() == 0) {
                tv_status.setText("无");
            }

        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }
}
