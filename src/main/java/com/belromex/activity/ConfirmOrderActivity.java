/*
 * Lets the user confirm receipt of some or all items of an order whose serial number comes in the
 * "serialNumber" extra. getHttpData loads the parcels, checks every item, appends any invalid
 * items as one extra group flagged isInvalid, and shows all groups expanded in an
 * ExpandableListView. The select-all box and the adapter's selection callback keep mData's item
 * flags and the box in step. The confirm button collects the checked item ids and asks for
 * confirmation, then setConfirmOrder posts them. If the server reports that an item's state
 * changed, OK in the notice dialog reloads the order.
 */
package com.belromex.activity;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.ConfirmOrderAdapter;
import com.belromex.data.ConfirmOrderInfo;
import com.belromex.data.ParcelsInfo;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.manager.ShopManager;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

/**
 * 确认收货
 */
public class ConfirmOrderActivity extends SwipeBackActivity {

    @BindView(id = R.id.confirm_order_title)
    private TitleView confirm_order_title;
    @BindView(click = true, id = R.id.cbx_all)
    private CheckBox cbx_all;
    @BindView(click = true, id = R.id.tv_operate)
    private TextView tv_operate;
    @BindView(id = R.id.list)
    private ExpandableListView pullToRefreshListView;
    private ConfirmOrderAdapter adapter;
    /**
     * Order parsed by the last load. Its parcelsInfos hold only valid items, so the invalid group
     * added to infos never takes part in select-all, counting or submission.
     */
    private ConfirmOrderInfo mData = new ConfirmOrderInfo();
    /**
     * Groups shown by the adapter: mData's parcels followed by at most one invalid group.
     */
    private ArrayList<ParcelsInfo> infos = new ArrayList<>();
    @BindView(id = R.id.empty_layout)
    private LinearLayout empty_layout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_confirm_order);
    }


    @Override
    public void initData() {
        super.initData();
        confirm_order_title.setTitleText("确认收货");
        confirm_order_title.setRightTextClick(this);
        confirm_order_title.setLeftClick(this);
        pullToRefreshListView.setGroupIndicator(null);
        adapter = new ConfirmOrderAdapter(ConfirmOrderActivity.this, infos, new AfterSelectedListener() {
            // Called by the adapter after a selection change. It counts all items and the checked
            // items across the valid parcels, and ticks the select-all box only when the two
            // counts match; e.g. 3 items with 2 checked leaves it unticked.
            @Override
            public void todo(int poisition) {
                int size = 0;
                int childSize = 0;
                for (int i = 0; i < mData.parcelsInfos.size(); i++) {
                    for (int j = 0; j < mData.parcelsInfos.get(i).parcelInfos.size(); j++) {
                        childSize++;
                        if (mData.parcelsInfos.get(i).parcelInfos.get(j).isChecked) {
                            size++;
                        }
                    }
                }
                if (childSize == size) {
                    cbx_all.setChecked(true);
                } else {
                    cbx_all.setChecked(false);
                }

            }
        });
        pullToRefreshListView.setAdapter(adapter);
        getHttpData();
    }

    private void getHttpData() {
        String id = getIntent().getStringExtra("serialNumber");
        showCustomDialog(getResources().getString(R.string.loading));
        ShopManager.getInstance().confirmOder(id, new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                dismissCustomDialog();
                if (statusCode == 200) {
                    if (infos != null) {
                        // Cleared before refilling, so a reload from customDialog does not
                        // duplicate groups.
                        infos.clear();
                    }
                    mData = new ConfirmOrderInfo().create(result.getJsonData());
                    if (mData.parcelsInfos.size() > 0) {
                        for (int i = 0; i < mData.parcelsInfos.size(); i++) {
                            for (int j = 0; j < mData.parcelsInfos.get(i).parcelInfos.size(); j++) {
                                // Every valid item starts checked, matching the ticked select-all
                                // box.
                                mData.parcelsInfos.get(i).parcelInfos.get(j).isChecked = true;
                            }

                        }
                        cbx_all.setChecked(true);
                        cbx_all.setClickable(true);
                        tv_operate.setClickable(true);
                    } else {
                        // With no valid items, the box and the confirm button are disabled and the
                        // button is greyed.
                        cbx_all.setChecked(false);
                        cbx_all.setClickable(false);
                        tv_operate.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.graybtn));
                        tv_operate.setClickable(false);
                    }
                    infos.addAll(mData.parcelsInfos);

                    if (mData.invalid != null && mData.invalid.size() > 0) {
                        ParcelsInfo parcelsInfos = new ParcelsInfo();
                        parcelsInfos.isInvalid = true;
                        parcelsInfos.parcelInfos.addAll(mData.invalid);
                        infos.add(parcelsInfos);
                    }
                    // Whatever was parsed is still shown when success is false, with the server's
                    // message as a toast.
                    if (!mData.success) {
                        ToastUtils.showMessage(getApplicationContext(), mData.msg);
                    }

                    adapter.setList(infos);
                    adapter.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged so that every group, the invalid one
                    // included, opens.
                    expandAllGroup();
                } else {
                    ToastUtils.showMessage(getApplicationContext(), "请求失败");
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.cbx_all:
                for (int i = 0; i < mData.parcelsInfos.size(); i++) {
                    for (int j = 0; j < mData.parcelsInfos.get(i).parcelInfos.size(); j++) {
                        // Copies the box's new state to every valid item; the adapter redraw then
                        // shows it.
                        mData.parcelsInfos.get(i).parcelInfos.get(j).isChecked = ((CheckBox) v).isChecked();
                    }


                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_operate:
                // Builds a comma-terminated list of the checked item ids; e.g. ids 11 and 12 give
                // "11,12,".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mData.parcelsInfos.size(); i++) {
                    for (int j = 0; j < mData.parcelsInfos.get(i).parcelInfos.size(); j++) {
                        if (mData.parcelsInfos.get(i).parcelInfos.get(j).isChecked) {
                            sb.append(mData.parcelsInfos.get(i).parcelInfos.get(j).orderItemId + "").append(",");
                        }
                    }
                }
                // Confirmation is offered only when at least one item is checked, which also
                // guarantees setConfirmOrder a non-empty builder.
                if (sb.length() > 0) {
                    dialog("确认收货", "确认您已经收到货", sb);
                } else {
                    ToastUtils.showMessage(getApplicationContext(), "请选择至少一件商品");
                }

                break;
        }
    }

    private void expandAllGroup() {
        for (int i = 0; i < infos.size(); i++) {
            pullToRefreshListView.expandGroup(i);
        }
    }

    private void setConfirmOrder(StringBuilder sb) {
        // Drops the trailing comma, turning "11,12," into "11,12".
        sb.deleteCharAt(sb.length() - 1);
        ShopManager.getInstance().confirmOrderItem(mData.serialNumber, sb.toString(), new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                if (statusCode == 200) {
                    // A false success means item states changed on the server; the dialog offers a
                    // reload instead of closing the screen.
                    if (result.getJsonData().optBoolean("success")) {
                        ToastUtils.showMessage(getApplicationContext(), "已确认收货");
                        finish();

                    } else {
                        customDialog("提示", "有商品状态发生变化,请重新提交");
                    }
                } else {
                    ToastUtils.showMessage(getApplicationContext(), "请求失败");
                }
            }
        });
    }

    public void dialog(String title, String message, final StringBuilder sb) {
        CustomDialogView cdv = new CustomDialogView(this);
        cdv.setTitle(title);
        cdv.setMessgae(message);
        cdv.setOkStr("确定");
        cdv.setCancelStr("取消");
        cdv.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // The id list is sent only after the user accepts the dialog; cancel leaves the
                // selection as it was.
                setConfirmOrder(sb);
            }

            @Override
            public void cancel(View v) {

            }
        });
        cdv.show(false);
    }

    /**
     * 弹出提示框
     */
    public void customDialog(String title, String content) {
        CustomDialogView cdv = new CustomDialogView(this);
        cdv.setTitle(title);
        cdv.setMessgae(content);
        cdv.setOkStr("确定");
        cdv.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

            @Override
            public void ok(View v) {
                // OK reloads the order so the list and checkboxes reflect the changed item states.
                getHttpData();
            }

            @Override
            public void cancel(View v) {

            }
        });
        cdv.showDialogCustom();
    }
}
