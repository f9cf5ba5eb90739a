/*
 * Shows the logged-in user's cart as an expandable list, one group per seller and an optional last
 * group of invalid items. It keeps the total, the select-all box and the bottom button in step
 * with the checked lines. onResume calls shopUpData, which empties the list (no login) or fetches
 * the cart. setCartData then flattens the server's lines into each group's allCartListInfo, the
 * one list the adapter, the totals and the id builder read. After each server change the screen
 * runs getSumPrice or a fresh shopUpData. isEdit is shared state, and setEditable copies it onto
 * every group and line.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.CartExpandableListViewAdapter;
import com.belromex.bean.CartLineListInfo;
import com.belromex.bean.ShoppingCarListInfo;
import com.belromex.bean.ShoppingCartInfo;
import com.belromex.data.CartListInfo;
import com.belromex.data.ProductDetail;
import com.belromex.data.ShoppingCartDataInfo;
import com.belromex.data.Sku;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.ChooseCouponsListPopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.ShoppingSelectSizePopupWindow;
import com.belromex.widget.TitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 购物车: the cart tab of HomeActivity, and SecondActivity type 16. One group per seller, then a
 * group of the invalid items. Lines are keyed by their SKU: plus and minus change the amount on
 * the server, the arrow swaps the SKU, 编辑 switches the bottom button to deleting the checked
 * lines, and 去结算 hands the checked SKUs to the order confirmation (SecondActivity type 3).
 */
public class ShoppingFragment extends SupportFragment implements AfterSelectedListener {

    @BindView(id = R.id.shopping_title)
    private TitleView shopping_title;
    @BindView(id = R.id.shopping_root)
    private LinearLayout shopping_root;
    @BindView(id = R.id.elv_cart)
    private ExpandableListView elv_cart;
    @BindView(id = R.id.rl_bottom)
    private RelativeLayout rl_bottom;
    @BindView(id = R.id.cbx_all, click = true)
    private CheckBox cbx_all;
    @BindView(id = R.id.ll_price)
    private LinearLayout ll_price;
    @BindView(id = R.id.tv_total_price)
    private TextView tv_total_price;
    @BindView(id = R.id.tv_operate, click = true)
    private TextView tv_operate;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.tv_go, click = true)
    private TextView tv_go;

    /**
     * Set by the cast in inflaterView. The host must be a KJActivity, which gives showActivity and
     * the loading dialog.
     */
    private KJActivity activity;
    /**
     * Built once in initData over the shoppingCartInfos list itself. The list is therefore cleared
     * and refilled in place, never replaced.
     */
    private CartExpandableListViewAdapter adapter;
    /**
     * One entry per seller in server order, then at most one invalid group, always last.
     */
    private ArrayList<ShoppingCartInfo> shoppingCartInfos = new ArrayList<>();
    /**
     * True while the title shows 完成. getSumPrice and the bottom-button click read it, and
     * setEditable copies it onto the data.
     */
    private boolean isEdit = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (KJActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_shopping, null);
    }

    @Override
    protected void initData() {
        super.initData();
        shopping_title.setTitleText("购物车");
        shopping_title.setRightText("编辑");
        shopping_title.setRightTextClick(this);
        // As a home tab there is nothing to go back to.
        if (activity instanceof HomeActivity) {
            shopping_title.setInvisibleLeftImage();
        } else {
            shopping_title.setLeftClick(this);
        }
        // The adapter also gets cbx_all and tv_total_price. It calls back on checkbox changes,
        // coupon or invalid-group taps and arrow taps, and each callback maps its group and child
        // positions onto entries of shoppingCartInfos.
        adapter = new CartExpandableListViewAdapter(activity, shoppingCartInfos, this, cbx_all, 0, tv_total_price,
                new CartExpandableListViewAdapter.OnItemCheckBoxListener() {
                    @Override
                    public void onItemListener(int position, boolean b) {
                        // Any single checkbox change recomputes the total and the select-all state
                        // from the whole list.
                        getSumPrice();
                    }
                }, new CartExpandableListViewAdapter.CouponClickListener() {
                    @Override
                    public void onCouponClick(View v, int groupPosition) {
                        if (v.getId() == R.id.tv_invalid) {
                            // With checkedOnly false, skuIds takes every line of the group, so the
                            // whole invalid group is offered for deletion.
                            dialog("清空失效宝贝", "确认清空失效宝贝?", skuIds(shoppingCartInfos.get(groupPosition), false));
                        } else {
                            new ChooseCouponsListPopupWindow(activity, shoppingCartInfos.get(groupPosition).sellerListInfo.couponsListInfos,
                                    new ChooseCouponsListPopupWindow.PopupClick() {
                                        @Override
                                        public void clickResult(int r) {
                                        }
                                    }, 1).showAtLocation(shopping_root, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }, new CartExpandableListViewAdapter.ArrowClickListener() {
                    @Override
                    public void onArrowClick(View v, int group, int child) {
                        // child indexes allCartListInfo, the flattened list from setCartData, not
                        // the server's per-activity lines.
                        changeSku(shoppingCartInfos.get(group).allCartListInfo.get(child));
                    }
                });
        adapter.setListView(elv_cart);
        adapter.setNumberClickListener(new CartExpandableListViewAdapter.NumberClickListeners() {
            @Override
            public void onNumberClick(String itemSkuId, int oldNumber, int newNumber, int groupPosition, int childPosition) {
                // No request is sent when the stepper ends on the amount it started with.
                if (oldNumber != newNumber) {
                    modifyNumber(shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition), oldNumber, newNumber);
                }
            }
        });
        // Removes the default group arrow, which has no use while groups never fold.
        elv_cart.setGroupIndicator(null);
        elv_cart.setAdapter(adapter);
        // Groups stay expanded: a tap on a group header does not fold it.
        elv_cart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is fetched anew each time the fragment comes back to the front.
        shopUpData();
    }

    /**
     * 数据请求入口. Without a login the cart shows as empty.
     */
    public void shopUpData() {
        // Any status other than 1 counts as logged out.
        if (DataUtil.getLoginStatus() != 1) {
            shoppingCartInfos.clear();
            showCart();
            return;
        }
        ShopManager.getInstance().shopCart(new HttpPostListener<ShoppingCarListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<ShoppingCarListInfo> result) {
                // The reply can arrive after the fragment is detached; it is then dropped before
                // any view is touched.
                if (!isAdded()) {
                    return;
                }
                if (statusCode == 200) {
                    setCartData(result.getData().ShoppingCarDataInfo);
                } else {
                    // On failure the previous list stays on screen and only the server's message
                    // is shown.
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * Flattens each seller's activity lines into allCartListInfo. actPMap marks the first item of
     * each line (item position -> line index), where the adapter shows the line's full-cut banner.
     */
    private void setCartData(ShoppingCartDataInfo data) {
        // Cleared in place because the adapter holds this same list object.
        shoppingCartInfos.clear();
        for (ShoppingCartInfo cart : data.shoppingCartInfos) {
            for (int i = 0; i < cart.cartLineListInfos.size(); i++) {
                CartLineListInfo line = cart.cartLineListInfos.get(i);
                if (!line.cartListInfos.isEmpty()) {
                    cart.actPMap.put(cart.allCartListInfo.size(), i);
                }
                for (CartListInfo item : line.cartListInfos) {
                    // Each item carries its line's activity, so the adapter can draw it without
                    // the line. activeId 0 means no activity, so isDisplay is false.
                    item.activeId = line.activeId;
                    item.activeName = line.activeName;
                    item.isDisplay = line.activeId != 0;
                    cart.allCartListInfo.add(item);
                }
            }
            shoppingCartInfos.add(cart);
        }
        // The invalid group is built here and holds no seller data beyond isInvalid. Every item in
        // it is flagged invalid, so totals, select-all and the id builder skip it.
        if (!data.invalidListInfo.isEmpty()) {
            ShoppingCartInfo invalid = new ShoppingCartInfo();
            invalid.sellerListInfo.isInvalid = true;
            for (CartListInfo item : data.invalidListInfo) {
                item.invalid = true;
                invalid.allCartListInfo.add(item);
            }
            shoppingCartInfos.add(invalid);
        }
        // Objects fresh from the server lack the current mode, so isEdit is copied onto them
        // before drawing.
        setEditable();
        showCart();
    }

    private void showCart() {
        boolean empty = shoppingCartInfos.isEmpty();
        layout_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        elv_cart.setVisibility(empty ? View.GONE : View.VISIBLE);
        rl_bottom.setVisibility(empty ? View.GONE : View.VISIBLE);
        shopping_title.setTitleRightVisible(empty);
        adapter.notifyDataSetChanged();
        // Expanded after each refresh, because new groups start collapsed.
        for (int i = 0; i < shoppingCartInfos.size(); i++) {
            elv_cart.expandGroup(i);
        }
        // Also runs on a list emptied by logout, which resets the total to 0 and the count to 0.
        getSumPrice();
    }

    private void setEditable() {
        for (ShoppingCartInfo cart : shoppingCartInfos) {
            cart.sellerListInfo.editable = isEdit;
            for (CartListInfo item : cart.allCartListInfo) {
                item.editable = isEdit;
            }
        }
    }

    /**
     * 计算总价: checked valid items only; select-all is ticked when every valid item is.
     */
    private void getSumPrice() {
        double total = 0;
        int count = 0;
        int valid = 0;
        for (ShoppingCartInfo cart : shoppingCartInfos) {
            for (CartListInfo item : cart.allCartListInfo) {
                if (!item.invalid) {
                    valid++;
                    if (item.isChecked) {
                        count++;
                        // Price times amount. Invalid items count toward neither valid nor total.
                        total += item.price * item.number;
                    }
                }
            }
        }
        // valid > 0 keeps select-all unticked when the cart holds only invalid items, where count
        // == valid would be 0 == 0.
        cbx_all.setChecked(valid > 0 && count == valid);
        // Rounds to cents before formatting. For example, three of 19.9 sum to 59.699999…, which
        // becomes 59.7 and shows as 59.70 before StringUtils.addComma.
        tv_total_price.setText("合计: ¥ " + StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(total * 100) / 100.0)));
        // In edit mode the button keeps the 删除 label set by the title click.
        if (!isEdit) {
            tv_operate.setText("去结算(" + count + ")");
        }
    }

    /**
     * The SKU ids of a group joined with commas: its checked valid items, or all of them.
     */
    private String skuIds(ShoppingCartInfo cart, boolean checkedOnly) {
        StringBuilder sb = new StringBuilder();
        for (CartListInfo item : cart.allCartListInfo) {
            // With checkedOnly false, unchecked and invalid lines are included too.
            if (!checkedOnly || (item.isChecked && !item.invalid)) {
                // A comma goes only between ids, never before the first.
                sb.append(sb.length() > 0 ? "," : "").append(item.itemSkuId);
            }
        }
        return sb.toString();
    }

    private void modifyNumber(final CartListInfo item, final int oldNumber, final int newNumber) {
        // Sends the new absolute amount, not the difference.
        ShopManager.getInstance().shopModify(item.itemSkuId + "", newNumber + "", new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                if (!isAdded()) {
                    return;
                }
                // On failure the line goes back to the amount the server still has.
                if (statusCode != 200) {
                    item.number = oldNumber;
                    adapter.notifyDataSetChanged();
                    ToastUtils.showMessage(activity, "修改数量失败");
                } else {
                    // On success the line keeps newNumber, and getSumPrice below prices it.
                    item.number = newNumber;
                }
                getSumPrice();
            }
        });
    }

    /**
     * 修改规格: the product's spec popup; the chosen SKU and amount replace the line's.
     */
    private void changeSku(final CartListInfo item) {
        // The loading dialog covers the product-detail fetch and is dismissed first in the reply,
        // whatever the outcome.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getProducDetail(item.itemId + "", new HttpPostListener<ProductDetail>() {
            @Override
            public void onResult(int statusCode, HttpResult<ProductDetail> result) {
                activity.dismissCustomDialog();
                // A reply without its item (now parsed instead of failing) has no spec to choose.
                if (!isAdded() || statusCode != 200 || result.getData().item == null) {
                    return;
                }
                ShoppingSelectSizePopupWindow popup = new ShoppingSelectSizePopupWindow(activity, new ShoppingSelectSizePopupWindow.PopupClick() {
                    @Override
                    public void clikResult(Sku sku, int productNum) {
                        // Sends the old SKU id, the new SKU id and the amount, then reloads the
                        // whole cart whatever the status, so the list matches the server.
                        ShopManager.getInstance().shopContrastSku(item.itemSkuId + "", sku.id + "", productNum, new HttpPostListener() {
                            @Override
                            public void onResult(int statusCode, HttpResult result) {
                                if (isAdded()) {
                                    shopUpData();
                                }
                            }
                        });
                    }
                }, result.getData());
                // The line's spec and amount are the pop-up's starting choice.
                popup.setCarSkuCode(item.skuCode, item.number);
                popup.show(shopping_root, 0);
            }
        });
    }

    private void deleteItems(String ids) {
        // ids is a comma-joined SKU list built by skuIds.
        ShopManager.getInstance().shopOperate(ids, new HttpPostListener() {
            @Override
            public void onResult(int statusCode, HttpResult result) {
                if (!isAdded()) {
                    return;
                }
                if (statusCode != 200) {
                    ToastUtils.showMessage(activity, "删除失败");
                }
                // Reloads even after a failure, so the list shows what the server kept.
                shopUpData();
            }
        });
    }

    private void dialog(String title, String message, final String ids) {
        CustomDialogView dialog = new CustomDialogView(activity);
        dialog.setTitle(title);
        dialog.setMessgae(message);
        dialog.setOkStr("确定");
        dialog.setCancelStr("取消");
        dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // Only 确定 deletes; cancel does nothing here.
                deleteItems(ids);
            }

            @Override
            public void cancel(View v) {
            }
        });
        dialog.showDialogCustom();
    }

    @Override
    public void todo(int position) {
        // Hook from the adapter. position is ignored and the total is rebuilt from all lines.
        getSumPrice();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.titlebar_right_txt://编辑
                // Works both ways. When leaving edit mode, the button gets its 去结算(n) label back
                // from getSumPrice below.
                isEdit = !isEdit;
                shopping_title.setRightText(isEdit ? "完成" : "编辑");
                ll_price.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                if (isEdit) {
                    tv_operate.setText("删除");
                }
                setEditable();
                adapter.notifyDataSetChanged();
                getSumPrice();
                break;
            case R.id.cbx_all://全选
                for (ShoppingCartInfo cart : shoppingCartInfos) {
                    for (CartListInfo item : cart.allCartListInfo) {
                        if (!item.invalid) {
                            // Invalid lines are never checked, so they stay out of totals and ids.
                            item.isChecked = cbx_all.isChecked();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                getSumPrice();
                break;
            case R.id.tv_operate://去结算 删除
                // Joins the checked valid SKU ids of all sellers into one comma list, which both
                // delete and checkout use.
                StringBuilder sb = new StringBuilder();
                for (ShoppingCartInfo cart : shoppingCartInfos) {
                    String ids = skuIds(cart, true);
                    if (ids.length() > 0) {
                        sb.append(sb.length() > 0 ? "," : "").append(ids);
                    }
                }
                if (sb.length() == 0) {
                    ToastUtils.showMessage(activity, "请选择商品");
                } else if (isEdit) {
                    dialog("删除商品", "确认删除选中的商品?", sb.toString());
                } else {
                    // Checkout passes the ids under the key spelled itemSKuId.
                    Bundle bundle = new Bundle();
                    bundle.putString("itemSKuId", sb.toString());
                    bundle.putInt("type", 3);
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }
                break;
            case R.id.tv_go://去逛逛
                // On the home tab it switches tabs in place. Elsewhere it starts HomeActivity with
                // CLEAR_TOP and the go_main extra.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).changeNGNewMainFragment();
                } else {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("go_main", "go_main");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
