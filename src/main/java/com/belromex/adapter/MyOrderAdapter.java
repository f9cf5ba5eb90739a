/*
 * Binds one order per row: the store header, creation time, total amount, summed item count, and
 * which action controls show, decided by status23 and then by the comment flags. A nested
 * KJAdapter built on every bind fills the row's inner product list. Taps on the checkbox and
 * action buttons go to the external OnClickListener with the row position. Tapping a product opens
 * OrderDetailFragment through the hosting SecondActivity, and when that fragment reports back, the
 * registered RefreshCallBack fires.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.CommitEvaluateActivity;
import com.belromex.activity.OrderEvaluateActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.fragment.OrderDetailFragment;
import com.belromex.listener.FragmentCallBack;
import com.belromex.listener.OnClickListener;
import com.belromex.testData.MyOrderItem;
import com.belromex.testData.OrderProduct;
import com.belromex.tools.ALiYunUtils;
import com.belromex.widget.MyListView;

import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * @description 我的订单适配器
 */

public class MyOrderAdapter extends KJAdapter<MyOrderItem> {
    /**
     * Receives (position, view) for the checkbox and every action button wired through btnClick;
     * when null, those taps do nothing.
     */
    private OnClickListener listener;
    /**
     * Read during each bind, so it only affects rows bound after it changes.
     */
    private boolean isNoPay;//是否待付款
    /**
     * Used to start activities, resolve colours and load images; the product click path casts it
     * to SecondActivity.
     */
    private Context context;
    /**
     * May stay null, in which case a return from the order detail fragment triggers nothing.
     */
    private RefreshCallBack callBack;//从订单详情回来时刷新数据

    /**
     * The context is passed separately rather than taken from the list view, and the listener may
     * be null.
     */
    public MyOrderAdapter(AbsListView view, Collection mDatas, int itemLayoutId, Context context, OnClickListener listener) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Rows already on screen keep their checkbox visibility until they are bound again, for
     * example after a refresh.
     */
    public void setIsNoPay(boolean isNoPay) {
        this.isNoPay = isNoPay;
    }

    /**
     * Runs on every bind, including recycled row views, so each branch below sets the visibility
     * of every control it manages to avoid stale state from a previous order.
     */
    @Override
    public void convert(AdapterHolder helper, final MyOrderItem item, boolean isScrolling, final int position) {
        MyListView myListViewProduct = helper.getView(R.id.myListViewProduct);
        LinearLayout lly_order_wait_pay = helper.getView(R.id.lly_order_wait_pay);
        LinearLayout lly_order_wait_receipt = helper.getView(R.id.lly_order_wait_receipt);
        LinearLayout lly_again_buy = helper.getView(R.id.lly_again_buy);
        LinearLayout lly_delete_order = helper.getView(R.id.lly_delete_order);

        TextView tv_order_state = helper.getView(R.id.tv_order_state);
        TextView tv_pay_money = helper.getView(R.id.tv_pay_money);
        TextView tv_cancel_order = helper.getView(R.id.tv_cancel_order);
        TextView tv_see_logistics = helper.getView(R.id.tv_see_logistics);
        TextView tv_confirm_receipt = helper.getView(R.id.tv_confirm_receipt);
        TextView tv_again_buy = helper.getView(R.id.tv_again_buy);
        TextView tv_delete_order = helper.getView(R.id.tv_delete_order);
        TextView tv_see_evaluate = helper.getView(R.id.tv_see_evaluate);
        TextView tv_add_evaluate = helper.getView(R.id.tv_add_evaluate);
        TextView tv_ytx_head = helper.getView(R.id.tv_ytx_head);

        final CheckBox checkbox = helper.getView(R.id.checkbox);
        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        TextView tv_price_total = helper.getView(R.id.tv_price_total);
        TextView tv_product_num = helper.getView(R.id.tv_product_num);
        TextView tv_brand_name = helper.getView(R.id.tv_brand_name);
        LinearLayout lly_brand = helper.getView(R.id.lly_brand);
        ImageView iv_brand_arrow = helper.getView(R.id.iv_brand_arrow);
        // Listeners are replaced on each bind, so the captured position always matches the order
        // currently shown in this row.
        btnClick(checkbox, position);
        btnClick(tv_pay_money, position);
        btnClick(tv_cancel_order, position);
        btnClick(tv_see_logistics, position);
        btnClick(tv_confirm_receipt, position);
        btnClick(tv_again_buy, position);
        btnClick(tv_delete_order, position);
        // The checkbox shows item.isChoose, but a tap is only forwarded to the listener; this
        // adapter never writes isChoose back.
        if (isNoPay) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(item.isChoose);
        } else
            checkbox.setVisibility(View.GONE);
        // serialNumber is turned into a string by concatenation before being passed on.
        tv_see_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderEvaluateActivity.class);
                intent.putExtra("serialNumber", item.serialNumber + "");
                context.startActivity(intent);
            }
        });
        // This listener fires only when the row is enabled, which below happens only for
        // sellerType 2.
        lly_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StoreActivity.class);
                intent.putExtra("sellerShopId", item.sellerShopId + "");
                context.startActivity(intent);
            }
        });
        // The serial number travels in a Bundle under the key evaluateId, not serialNumber.
        tv_add_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inten = new Intent(context, CommitEvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("evaluateId", item.serialNumber + "");
                inten.putExtras(bundle);
                context.startActivity(inten);
            }
        });
        tv_brand_name.setText(item.sellerNickName);
        // Only sellerType 2 gets the alternate header text, the arrow and a clickable store link;
        // type 1 and every other value are handled the same way.
        if (item.sellerType == 1) {
            tv_ytx_head.setText("迎天下");
            lly_brand.setEnabled(false);
            iv_brand_arrow.setVisibility(View.GONE);
        } else if (item.sellerType == 2) {
            tv_ytx_head.setText("商城");
            lly_brand.setEnabled(true);
            iv_brand_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_ytx_head.setText("迎天下");
            lly_brand.setEnabled(false);
            iv_brand_arrow.setVisibility(View.GONE);
        }
        // Requires orderItems to be non-null; an empty list gives a count of 0. For example, items
        // with numbers 2 and 3 show "5件".
        tv_create_time.setText(SystemTool.getDataTime(item.createdAt));
        tv_price_total.setText("¥" + StringUtils.formatPrice(item.orderAmount));
        int total_num = 0;
        for (int i = 0; i < item.orderItems.size(); i++) {
            total_num = total_num + item.orderItems.get(i).number;
        }
        tv_product_num.setText("" + total_num + "件");
        // Maps status23 to the label and action blocks. Statuses 21 and 31 reuse the
        // server-provided statusName and show the receipt block like status 3. Statuses 0 and 6
        // both count as closed, and any unlisted code blanks the label and hides every block.
        if (item.status23 == 1) {//待付款
            tv_order_state.setText("待付款");
            lly_order_wait_pay.setVisibility(View.VISIBLE);
            tv_cancel_order.setVisibility(View.VISIBLE);
            lly_order_wait_receipt.setVisibility(View.GONE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        } else if (item.status23 == 3) {//待收货
            tv_order_state.setText("待收货");
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.VISIBLE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        } else if (item.status23 == 4) {//已完成
            tv_order_state.setText("已完成");
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.GONE);
            lly_again_buy.setVisibility(View.GONE);
            // A completed order under dispute cannot be deleted from the list.
            if (item.isDispute)
                lly_delete_order.setVisibility(View.GONE);
            else
                lly_delete_order.setVisibility(View.VISIBLE);
        } else if (item.status23 == 2) {//待发货
            tv_order_state.setText("待发货");
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.GONE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        } else if (item.status23 == 0 || item.status23 == 6) {//已关闭
            tv_order_state.setText("已关闭");
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.GONE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.VISIBLE);
        } else if (item.status23 == 21) {
            tv_order_state.setText(item.statusName);
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.VISIBLE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        } else if (item.status23 == 31) {
            tv_order_state.setText(item.statusName);
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.VISIBLE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        } else {
            tv_order_state.setText("");
            lly_order_wait_pay.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            lly_order_wait_receipt.setVisibility(View.GONE);
            lly_again_buy.setVisibility(View.GONE);
            lly_delete_order.setVisibility(View.GONE);
        }
        // Applied after the status chain, so it overrides the delete visibility chosen there. For
        // example, status 3 with showCommentButton true shows both the receipt block and delete.
        if (item.showCommentButton) {
            lly_delete_order.setVisibility(View.VISIBLE);//待评论，可删除
            tv_see_evaluate.setVisibility(View.GONE);
            tv_add_evaluate.setVisibility(View.VISIBLE);
        } else {
            if (item.alreadyComment) {//已评论，详情可看
                lly_delete_order.setVisibility(View.VISIBLE);
                tv_see_evaluate.setVisibility(View.VISIBLE);
                tv_add_evaluate.setVisibility(View.GONE);
            } else {//未评论
                tv_see_evaluate.setVisibility(View.GONE);
                tv_add_evaluate.setVisibility(View.GONE);
                lly_delete_order.setVisibility(View.GONE);
                // Repeats the status-based delete rule because the line above has just hidden
                // delete unconditionally.
                if (item.status23 == 4) {
                    if (item.isDispute)
                        lly_delete_order.setVisibility(View.GONE);
                    else
                        lly_delete_order.setVisibility(View.VISIBLE);
                } else if (item.status23 == 0 || item.status23 == 6)
                    lly_delete_order.setVisibility(View.VISIBLE);
            }
        }


        // A new inner adapter is built on every bind. Inside convert, item refers to the
        // OrderProduct, while the click handler below still uses the outer MyOrderItem.
        KJAdapter<OrderProduct> adapter = new KJAdapter<OrderProduct>(myListViewProduct, item.orderItems, R.layout.item_order_product) {
            @Override
            public void convert(AdapterHolder helper, OrderProduct item, boolean isScrolling, int position) {
                LinearLayout view = helper.getView(R.id.root);
                final ImageView iv = helper.getView(R.id.iv_product);
                TextView item_left_txt = helper.getView(R.id.item_left_txt);
                TextView tv_color = helper.getView(R.id.tv_color);
                TextView tv_price = helper.getView(R.id.tv_price);
                TextView tv_price_origin = helper.getView(R.id.tv_price_origin);
                TextView tv_num = helper.getView(R.id.tv_num);
                TextView tv_refund_type = helper.getView(R.id.tv_refund_type);
                item_left_txt.setText(item.itemName);
                tv_color.setText(item.itemSkuName);
                tv_price.setText("¥" + StringUtils.formatPrice(item.itemUnitPrice));
                // When the two prices are equal, INVISIBLE keeps the original-price slot's space
                // so the row layout does not shift.
                if (item.itemUnitPrice != item.itemOriginalPrice) {
                    tv_price_origin.setVisibility(View.VISIBLE);
                    tv_price_origin.setText("¥" + StringUtils.formatPrice(item.itemOriginalPrice));
                    tv_price_origin.getPaint().setFlags(tv_price_origin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                }else
                    tv_price_origin.setVisibility(View.INVISIBLE);
                // With flag 1 the quantity moves into tv_refund_type in grey; otherwise tv_num
                // shows the quantity and tv_refund_type shows the dispute state in red. The colour
                // is set in both branches because the view is reused.
                if(item.customerServiceFlag ==1){
                    tv_num.setVisibility(View.GONE);
                    tv_refund_type.setText("x "+item.number);
                    tv_refund_type.setTextColor(ContextCompat.getColor(context,R.color.text_75));
                }else{
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("x "+item.number);
                    tv_refund_type.setTextColor(ContextCompat.getColor(context,R.color.red));
                    tv_refund_type.setText(item.disputeStateName);
                }
                // Requests an 85dp square image in RGB_565, which uses 2 bytes per pixel instead
                // of ARGB_8888's 4. The same placeholder also covers load errors.
                Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://img.example/" + item.itemImageKey, DensityUtils.dip2px(context, 85), DensityUtils.dip2px(context, 85))).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(iv);
            }
        };
        myListViewProduct.setAdapter(adapter);
        myListViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Proceeds only when SystemTool.aboutOnclick returns false for the current time.
                // The order id is stored in the host activity's intent for the fragment, so
                // context must be a SecondActivity or the cast throws.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    ((SecondActivity) context).getIntent().putExtra("orderId", item.orderId + "");
                    OrderDetailFragment frag = new OrderDetailFragment();
                    // Forwards the fragment's return to the refresh callback without passing the
                    // returned data along.
                    frag.setFragmentCallBack(new FragmentCallBack() {
                        @Override
                        public void onFragmentBack(Object data) {
                            if (callBack != null) {
                                callBack.result();
                            }
                        }
                    });
                    ((SecondActivity) context).changeFragment(frag, true);
                }
            }
        });

    }

    // 点击事件交给外部监听处理
    private void btnClick(View view, final int position) {
        // The listener is checked at tap time rather than at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position, v);
                }
            }
        });
    }

    /**
     * Only delegates to KJAdapter, so replacing the data follows the base class behaviour.
     */
    @Override
    public void refresh(Collection<MyOrderItem> datas) {
        super.refresh(datas);
    }

    /**
     * Has no arguments; it only signals that the order detail fragment returned, so the owner can
     * reload the orders.
     */
    public interface RefreshCallBack {
        public void result();
    }

    /**
     * Replaces any earlier callback; passing null turns the refresh signal off.
     */
    public void setRefreshCallBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }
}
