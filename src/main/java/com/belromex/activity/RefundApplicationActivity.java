/*
 * Lets a user file a new refund request for one order item, or edit a saved one, depending on the
 * "form" extra (1 adds, 2 edits). The screen collects a refund type, a reason picked from a popup,
 * a quantity within bounds the server gives, a note and up to five photos. Each change of reason
 * or quantity asks the server for a fresh refund total, which is kept and sent back unchanged on
 * submit. Photos come from the camera (captured, then cropped) or from a multi-select album
 * screen. Each one gets a row keyed by a time tag and is compressed, Base64-encoded and uploaded,
 * and the server paths that come back are joined with commas into the submit request. The add path
 * first fetches the allowed quantity range, while the edit path loads the saved request and fills
 * every field from it.
 */
package com.belromex.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.DisputeOrderGenerate;
import com.belromex.data.DisputeOrdereditInfo;
import com.belromex.data.ImageMessage;
import com.belromex.data.OrderItemInfo;
import com.belromex.data.RefundDisputeTotalInfo;
import com.belromex.data.RefundReason;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.multiselect.ImageFloderActivity;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DataCollectUtils;
import com.belromex.widget.ChooseReasonPopupWindow;
import com.belromex.widget.ChooseSysImagePopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.IntegralDescPopupWindow;
import com.belromex.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.ImageUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class RefundApplicationActivity extends SwipeBackActivity {
    /**
     * The same instance as this activity, typed as KJActivity, used to reach the dialog, toast,
     * resource and system-service helpers; it is null until setRootView runs, so no view code may
     * run before that.
     */
    private KJActivity activity;
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.sc_root)
    private ScrollView sc_root;
    @BindView(id = R.id.lly_bottom)
    private LinearLayout lly_bottom;
    @BindView(id = R.id.tv_refund_memo)
    private TextView tv_refund_memo;
    @BindView(id = R.id.lly_refund_reason_root)
    private LinearLayout lly_refund_reason_root;
    @BindView(id = R.id.tv_refund_type)
    private TextView tv_refund_type;  //退款类型
    @BindView(id = R.id.lly_goods_application, click = true)
    private LinearLayout lly_goods_application;  //退货退款
    @BindView(id = R.id.lly_only_application, click = true)
    private LinearLayout lly_only_application;  //仅退款
    @BindView(id = R.id.lly_refund_type_choose)
    private LinearLayout lly_refund_type_choose;
    @BindView(id = R.id.lly_refund_type, click = true)
    private LinearLayout lly_refund_type;

    @BindView(id = R.id.lly_refund_reason_click, click = true)
    private LinearLayout lly_refund_reason_click;  //退款原因
    @BindView(id = R.id.tv_refund_reason) //退款原因
    private TextView tv_refund_reason;
    @BindView(id = R.id.edt_explain) //退款说明
    private EditText edt_explain;

    @BindView(id = R.id.iv_product) //图片
    private ImageView iv_product;
    @BindView(id = R.id.tv_refund_total_price) //退款金额
    private TextView tv_refund_total_price;
    @BindView(id = R.id.tv_freight) //运费
    private TextView tv_freight;
    @BindView(id = R.id.tv_explain_num) //说明字数
    private TextView tv_explain_num;
    @BindView(id = R.id.tv_product_name) //商品名称
    private TextView tv_product_name;
    @BindView(id = R.id.tv_product_num) //商品数量
    private TextView tv_product_num;

    @BindView(id = R.id.tv_can_num) //可退商品数量
    private TextView tv_can_num;

    @BindView(id = R.id.tv_refund_num) //退款数量
    private TextView tv_refund_num;
    @BindView(id = R.id.tv_total_price) //商品单价
    private TextView tv_total_price;
    @BindView(id = R.id.tv_sku)  //规格
    private TextView tv_sku;
    @BindView(id = R.id.iv_refund_type) //箭头
    private ImageView iv_refund_type;
    @BindView(id = R.id.lly_images) //添加图片
    private LinearLayout lly_images;
    @BindView(click = true, id = R.id.tv_add) //增加退款数量
    private TextView tv_add;
    @BindView(click = true, id = R.id.tv_minus) //减少退款数量
    private TextView tv_minus;
    @BindView(click = true, id = R.id.tv_submit)  //提交
    private TextView tv_submit;
    @BindView(id = R.id.lly_jifen)
    private LinearLayout lly_jifen;

    @BindView(id = R.id.tv_jifen)
    private TextView tv_jifen;

    @BindView(id = R.id.iv_jifen_desc, click = true)  //积分说明的提示
    private ImageView iv_jifen_desc;

    @BindView(click = true, id = R.id.jia) //添加图片
    private ImageView jia;

    /**
     * Refund type: -1 until one is chosen or loaded; switchType labels 1 as refund only and 2 as
     * return and refund, and an add-mode submit is refused while it is still -1.
     */
    private int type = -1;
    /**
     * Chosen reason id, -1 when none; submit is refused at -1, and switchType resets it to -1 on
     * every type change because the reason popup is built for a single type.
     */
    private Long reasonId = -1L;
    private ChooseReasonPopupWindow mChoosePopupWindow;
    private IntegralDescPopupWindow mIntegrePopupWindow;
    public static final String IMAGE_NAME = "photo.jpg";
    /**
     * Quantity being refunded. It shows 1 until the server answers, then takes the server minimum
     * (add) or the saved refund count (edit). The plus and minus buttons keep it between
     * minDisputeNum and the can-refund count, and each change is sent to the total calculation.
     */
    private int number = 1;
    /**
     * Static, so all instances of this activity share it. Holds the file URI the crop step writes
     * to; it is set when the camera returns and read again when the crop returns, so those two
     * steps must run in that order.
     */
    private static String cameraUrl = "";
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;

    /**
     * Order item the request concerns: taken from the orderItem extra in add mode and from the
     * loaded request in edit mode; it is sent to the reason popup and to every total calculation.
     */
    private Long orderItemId;
    /**
     * Upper quantity bound for add mode, from the generator call; edit mode checks
     * disputeOrdereditInfo.canDisputeNum instead.
     */
    private int canDisputeNum;
    /**
     * Lower quantity bound for the minus button in both modes, from the generator call (add) or
     * the loaded request (edit).
     */
    private int minDisputeNum;
    /**
     * Maps each photo row's tag to the server path its upload returned, or "" while the upload is
     * pending or failed. Its size is the row count checked against the five-photo cap, and its
     * non-empty values, in insertion order, become the images parameter.
     */
    private LinkedHashMap<String, String> viewHashMap = new LinkedHashMap<>();
    /**
     * Same keys as viewHashMap, but each value is the local URI used to show that photo; the
     * full-screen viewer takes its list and order from here.
     */
    private LinkedHashMap<String, String> showUrls = new LinkedHashMap<>();
    /**
     * Last tag given to an album row, so rows added in the same millisecond still get unique keys.
     */
    private long lastImageTag;
    /**
     * Item passed in by the caller in add mode; when it is null every tap is refused in
     * widgetClick.
     */
    private OrderItemInfo orderItem;
    /**
     * Type in effect when the reason popup was last opened; if the type has changed since then,
     * the popup is rebuilt rather than reused.
     */
    private int beforeType;
    /**
     * Refund amount from the last server total, or the saved amount in edit mode; submit sends it
     * as disputeTotal without recalculating it.
     */
    private double itemDisputeTotal;
    private static final int REQUEST_CODE_CROP = 10;
    /**
     * Mode from the "form" extra: REFUND_ADD or REFUND_EDIT chooses the setup path in initData and
     * the request made on submit; it is -1 when the extra is missing, and then neither path runs.
     */
    private int form = -1;
    /**
     * Photo cap passed to the album screen; the add button itself is hidden by comparing
     * viewHashMap's size with the literal 5.
     */
    private static final int MAXNUM = 5;
    public static final int REFUND_ADD = 1;
    public static final int REFUND_EDIT = 2;
    /**
     * Empty in add mode, so disputeOrderTotal leaves it out; in edit mode it comes from the intent
     * and is sent to the load, total and update calls.
     */
    private String disputeNo = "";
    /**
     * Starts as a fresh object and is replaced by the server data when the edit load succeeds; in
     * edit mode its canDisputeNum caps the plus button and its disputeUpdatedAt goes into the
     * update.
     */
    private DisputeOrdereditInfo disputeOrdereditInfo = new DisputeOrdereditInfo();
    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving thumbnail memory; images
     * are cached both in memory and on disc.
     */
    private DisplayImageOptions mOptions = null;
    private Uri uritempFile;

    /**
     * Static reference to the live instance, set in setRootView and cleared in onDestroy only
     * while it still points to that instance.
     */
    public static RefundApplicationActivity refundApplicationActivity;
    @Override
    public void setRootView() {
        refundApplicationActivity=this;
        setContentView(R.layout.activity_refund_appliaction);
        activity = this;
        // Read here so that initData can switch on it.
        form = getIntent().getIntExtra("form", -1);
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
        // Runtime permissions exist only from API 23. Only READ_EXTERNAL_STORAGE is checked and
        // requested, and onRequestPermissionsResult just logs the outcome, so the screen goes on
        // the same way whether it is granted or denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //这里真正意义上的请求权限
            //先检查读取存储权限
            int hasCallPhonePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<String>();
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            //如果没有获得全部的权限 就一次性请求 权限
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled: each permission is logged as granted or denied using the
        // matching index in grantResults. Any other code goes to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TTT", "Permissions --> " + "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("TTT", "Permissions --> " + "Permission Denied: " + permissions[i]);
                    }

                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //改变edittext字数
        edt_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                // count is the number of characters inserted by this one change. When it is 200 or
                // fewer, the counter shows the whole text length over 200, for example "37/200". A
                // single paste of 250 characters shows the toast instead, and the counter is not
                // updated for that change.
                if (count <= 200) {
                    tv_explain_num.setText(edt_explain.getText().toString().length() + "/200");
                } else {
                    ToastUtils.showMessage(activity, "说明内容最多200字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        sc_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the scroll area hides the keyboard; returning false leaves the
                // touch unconsumed, so scrolling still works.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);
                return false;
            }
        });
    }

    //显示提示框,70001时重新计算金额,否则关闭页面
    private void showNoticeDialogCustom(final String message,final int errorcode) {
        // Error dialog. With code 70001 it shows the server's message, and OK asks for a fresh
        // total. Any other code (the edit load passes 0) shows a fixed text saying the after-sale
        // status has changed and editing is not possible, and OK returns RESULT_OK and closes the
        // screen.
        CustomDialogView dialogView = new CustomDialogView(activity);
        dialogView.setTitle("提示");
        dialogView.setFlag(true);
        if(errorcode==70001){
            dialogView.setMessgae(message);
        }else {
            dialogView.setMessgae("售后状态已改变，无法编辑");
        }

        dialogView.setOkStr("确定");
        dialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                if(errorcode==70001){
                    disputeOrderTotal();      //重新计算一遍
                }else {
                    RefundApplicationActivity.this.setResult(RESULT_OK,new Intent());
                    RefundApplicationActivity.this.activity.finish();
                }
            }

            @Override
            public void cancel(View v) {
            }
        });
        dialogView.showDialogCustom();
    }

    @Override
    public void initData() {
        super.initData();
        // Keeps the keyboard hidden when the screen opens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);
        title.setLeftClick(this);
        switch (form) {
            case REFUND_ADD: //退款
                DataCollectUtils.dataCollect("dispute_submit");
                lly_refund_type_choose.setVisibility(View.VISIBLE);
                // Add mode needs the orderItem extra. Without it the product fields stay empty, no
                // quantity range is fetched, and widgetClick refuses every tap.
                orderItem = (OrderItemInfo) getIntent().getSerializableExtra("orderItem");
                title.setTitleText("退款申请");
                if (orderItem != null) {
                    orderItemId = orderItem.id;
                    //先进行初始化
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("orderItemId", "" + orderItemId);
                    // Fetches the refundable range for this item. Until the answer arrives number
                    // shows 1; afterwards it starts at the minimum and the upper bound is shown as
                    // "(N items refundable)".
                    UserManager.getInstance().getDisputeOrderGenerator(hashMap, new HttpPostListener<DisputeOrderGenerate>() {
                        @Override
                        public void onResult(int status, HttpResult<DisputeOrderGenerate> result) {
                            activity.dismissCustomDialog();
                            if (status == 200) {
                                canDisputeNum = result.getData().canDisputeNum;
                                minDisputeNum = result.getData().minDisputeNum;
                                number = minDisputeNum;
                                tv_refund_num.setText("" + number);
                                tv_can_num.setText("(共" + canDisputeNum + "件可退)");
                            } else {
                                ToastUtils.showMessage(activity, "获取可退款数量失败");
                            }
                        }
                    });
                    tv_sku.setText(orderItem.itemSkuName);
                    tv_product_name.setText(orderItem.itemName);
                    tv_refund_num.setText("" + number);
                    tv_product_num.setText(orderItem.number + "件");
                    tv_total_price.setText("¥" + StringUtils.formatPrice(orderItem.singleUnitPrice));
                    // The product thumbnail is requested at an 85dp square through
                    // ALiYunUtils.saleImageUrl, built from the item's image key.
                    ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://g2.shop.example/" + orderItem.itemImageKey,
                            DensityUtils.dip2px(activity, 85), DensityUtils.dip2px(activity, 85)), iv_product);
                }
                //拿到当前订单的状态
                int status = getIntent().getIntExtra("status", -1);
                // When the caller passes status 1, the type is fixed to 1 (refund only) through
                // switchType. The type list is then hidden and the type row made unclickable, so
                // the user goes straight to choosing a reason.
                if (status == 1) {
                    lly_refund_reason_root.setVisibility(View.VISIBLE);
                    type = 1;
                    switchType();
                    lly_refund_type_choose.setVisibility(View.GONE);
                    iv_refund_type.setImageResource(R.mipmap.arrow_down_black);
                    iv_refund_type.setVisibility(View.INVISIBLE);
                    lly_refund_type.setClickable(false);
                }
                break;
            case REFUND_EDIT:    //修改
                DataCollectUtils.dataCollect("dispute_modify");
                // This lock test reads disputeOrdereditInfo before the load has returned. The same
                // test runs again in the response with the server's values, and there it also
                // disables the quantity buttons.
                title.setTitleText("修改申请"); //修改
                //一般的 不能修改类型
                if (disputeOrdereditInfo.disputeStatus == -2
                        && disputeOrdereditInfo.disputeOperatorType == 2
                        && disputeOrdereditInfo.disputeType == 2) {
                    lly_refund_type_choose.setVisibility(View.GONE);
                    iv_refund_type.setImageResource(R.mipmap.arrow_down_black);
                    iv_refund_type.setVisibility(View.INVISIBLE);
                    lly_refund_type.setClickable(false);
                    tv_minus.setClickable(false);
                    tv_add.setClickable(false);
                }
                lly_refund_reason_root.setVisibility(View.VISIBLE);
                lly_bottom.setVisibility(View.VISIBLE);
                //传过来的disputeNo
                disputeNo = getIntent().getStringExtra("disputeNo");
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("disputeNo", disputeNo);
                UserManager.getInstance().disputeOrderEdit(hashMap2, new HttpPostListener<DisputeOrdereditInfo>() {
                    @Override
                    public void onResult(int status, HttpResult<DisputeOrdereditInfo> result) {
                        activity.dismissCustomDialog();
                        if (status == 200) {
                            if (result.getData().result) {
                                disputeOrdereditInfo = result.getData();
                                // switchType must run before reasonId and the reason text are
                                // restored further down, because it resets both to "none chosen".
                                // Restoring first would wipe the saved reason.
                                type = disputeOrdereditInfo.disputeType;
                                String typeString = "";
                                if (type == 1) {
                                    typeString = "仅退款";
                                } else if (type == 2) {
                                    typeString = "退货退款";
                                }
                                switchType();  //切换箭头
                                if (disputeOrdereditInfo.disputeStatus == -2
                                        && disputeOrdereditInfo.disputeType == 2
                                        && disputeOrdereditInfo.disputeOperatorType == 2) {
                                    iv_refund_type.setVisibility(View.INVISIBLE);
                                    lly_refund_type.setClickable(false);
                                    tv_minus.setClickable(false);
                                    tv_add.setClickable(false);
                                }
                                //如果是仅退款 并且订单状态为1
                                if (disputeOrdereditInfo.disputeType == 1
                                        && disputeOrdereditInfo.orderStatus == 1) {
                                    // A refund-only request with orderStatus 1 locks the type row.
                                    // The quantity buttons stay active, unlike the lock above.
                                    iv_refund_type.setVisibility(View.INVISIBLE);
                                    lly_refund_type.setClickable(false);
                                }
                                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(disputeOrdereditInfo.refundItemImageUrl,
                                        DensityUtils.dip2px(activity, 85), DensityUtils.dip2px(activity, 85)), iv_product);
                                String skuName = "";
                                // itemSku is split on ";" and shown one part per line:
                                // "Color:Red;Size:L" becomes "Color:Red\nSize:L".
                                String[] skus = disputeOrdereditInfo.itemSku.split(";");
                                if (skus != null) {
                                    for (int i = 0; i < skus.length; i++) {
                                        if (i < skus.length - 1) {
                                            skuName = skuName + skus[i] + "\n";
                                        } else {
                                            skuName = skuName + skus[i];
                                        }
                                    }
                                }
                                tv_sku.setText(skuName);
                                if (!TextUtils.isEmpty(disputeOrdereditInfo.disputeReasonMemo)) {
                                    tv_refund_memo.setVisibility(View.VISIBLE);
                                    tv_refund_memo.setText(disputeOrdereditInfo.disputeReasonMemo);
                                } else {
                                    tv_refund_memo.setVisibility(View.GONE);
                                }
                                tv_refund_type.setText(typeString);
                                // Seeded from the saved amount, so submitting with no reason or
                                // quantity change sends the saved amount back.
                                itemDisputeTotal = disputeOrdereditInfo.refundAmount;
                                if (!TextUtils.isEmpty(disputeOrdereditInfo.info)) {
                                    tv_jifen.setText(disputeOrdereditInfo.info);
                                    lly_jifen.setVisibility(View.VISIBLE);
                                } else {
                                    lly_jifen.setVisibility(View.GONE);
                                }
                                tv_total_price.setText("¥" + StringUtils.formatPrice(disputeOrdereditInfo.singleUnitPrice));
                                tv_product_num.setText(disputeOrdereditInfo.canDisputeNum + "件");
                                tv_can_num.setText("(共" + disputeOrdereditInfo.canDisputeNum + "件可退)");
                                minDisputeNum = disputeOrdereditInfo.minDisputeNum;
                                // number first takes the minimum and is then overwritten by the
                                // saved refundNum, so it ends at the saved count; minDisputeNum
                                // stays as the minus button's floor.
                                number = minDisputeNum;
                                tv_refund_reason.setText(disputeOrdereditInfo.refundReason);
                                number = disputeOrdereditInfo.refundNum;
                                tv_refund_num.setText("" + disputeOrdereditInfo.refundNum);
                                edt_explain.setText(disputeOrdereditInfo.refundMemo);
                                reasonId = disputeOrdereditInfo.disputeReasonId;
                                orderItemId = disputeOrdereditInfo.orderItemId;
                                tv_product_name.setText(disputeOrdereditInfo.refundItemName);
                                tv_refund_total_price.setText("¥" + StringUtils.formatPrice(disputeOrdereditInfo.refundAmount));
                                tv_freight.setText("(包含运费" + StringUtils.formatPrice(disputeOrdereditInfo.disputeDelivery) + "元)");
                            } else {
                                // A false result shows the fixed status-changed dialog (code 0),
                                // whose OK returns RESULT_OK and closes the screen.
                                showNoticeDialogCustom(result.getData().error,0);
                            }
                        } else {
                            ToastUtils.showMessage(activity, result.getMsg());
                        }

                    }
                });
                break;
        }
        // Gives the add-photo button the same square size as the photo rows.
        initImageWH(jia);
    }

    //显示提示框
    private void showNoticeDialogCustom() {
        // Exit confirmation: OK finishes without calling setResult, so the caller gets Activity's
        // default RESULT_CANCELED. Cancel just closes the dialog.
        CustomDialogView dialogView = new CustomDialogView(activity);
        dialogView.setTitle("退出编辑");
        dialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?");
        dialogView.setOkStr("确定");
        dialogView.setCancelStr("取消");
        dialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                finish();
            }

            @Override
            public void cancel(View v) {
            }
        });
        dialogView.showDialogCustom();
    }

    @Override
    public void onBackPressed() {
        // Hardware back always asks first and never closes the screen directly; the title bar's
        // back icon goes through the same dialog.
        showNoticeDialogCustom();
    }

    //裁减照片
    public void cropPhoto(Uri uri) {
        // Starts a 1:1 crop whose output is a square as many pixels wide as the screen. With
        // return-data false the result is written to the URI parsed from cameraUrl rather than
        // returned in the intent, so cameraUrl must be set first, as the camera branch of
        // onActivityResult does.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DensityUtils.getScreenW(activity));
        intent.putExtra("outputY", DensityUtils.getScreenW(activity));
        intent.putExtra("return-data", false);
        uritempFile =Uri.parse(cameraUrl);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    //切换状态
    private void switchType() {
            // Clears any chosen reason first, because reasons belong to one type. It then
            // collapses the type list and shows the reason section, with a slide-in only the first
            // time it appears. Last, it highlights the chosen option and sets the type label.
            reasonId = -1L;
            tv_refund_reason.setText("请选择");
        lly_refund_type_choose.setVisibility(View.GONE);
        iv_refund_type.setImageResource(R.mipmap.arrow_right_black);
        if (lly_refund_reason_root.getVisibility() != View.VISIBLE) {
            lly_refund_reason_root.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.refund_right_in);
            lly_refund_reason_root.startAnimation(animation);
        }
        // A type other than 1 or 2 leaves the label and highlights as they were.
        switch (type) {
            case 1:
                tv_refund_type.setText("仅退款");
                lly_goods_application.setBackgroundColor(activity.getResources().getColor(R.color.white));
                lly_only_application.setBackgroundColor(activity.getResources().getColor(R.color.refund_type_press));
                break;
            case 2:
                tv_refund_type.setText("退货退款");
                lly_goods_application.setBackgroundColor(activity.getResources().getColor(R.color.refund_type_press));
                lly_only_application.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Every tap hides the keyboard before it is handled.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);
        // In add mode without an order item, every tap stops here with a parameter-error toast,
        // including the title bar's back icon.
        if (form == REFUND_ADD && orderItem == null) {
            ToastUtils.showMessage(activity, "参数错误");
            return;
        }
        switch (v.getId()) {
            case R.id.titlebar_img_back:  //返回键
                showNoticeDialogCustom();
                break;
            case R.id.lly_refund_type: //退款类型
                // Toggles the type list open or closed and flips the arrow to match.
                if (lly_refund_type_choose.getVisibility() == View.VISIBLE) {
                    lly_refund_type_choose.setVisibility(View.GONE);
                    iv_refund_type.setImageResource(R.mipmap.arrow_right_black);
                } else {
                    lly_refund_type_choose.setVisibility(View.VISIBLE);
                    iv_refund_type.setImageResource(R.mipmap.arrow_down_black);
                }
                break;
            case R.id.lly_goods_application:  //退货退款
                type = 2;
                switchType();
                break;
            case R.id.lly_only_application: //仅退款
                type = 1;
                switchType();
                break;
            case R.id.lly_refund_reason_click: //退款原因
                // The existing popup is reused only while the type is unchanged. Otherwise a new
                // one is built for the current type and order item and preselects the current
                // reasonId, which is -1 right after a type change.
                if (mChoosePopupWindow != null && beforeType == type) {
                    mChoosePopupWindow.startAnim();
                    mChoosePopupWindow.showAtLocation(lly_refund_type, Gravity.BOTTOM, 0, 0);
                } else {
                    View popupViewEditPageBg = LayoutInflater.from(
                            activity).inflate(R.layout.popupwindow_chooose_reason,
                            null);
                    mChoosePopupWindow = new ChooseReasonPopupWindow(
                            activity, popupViewEditPageBg, "" + orderItemId, type, new ChooseReasonPopupWindow.ReasonCallBack() {
                        @Override
                        public void result(RefundReason refundReason) {
                            // A chosen reason stores its id, shows its memo when it has one, and
                            // reveals the bottom section with a slide-in the first time. It then
                            // requests a new total, since reasonId is one of the total's inputs.
                            reasonId = refundReason.id;
                            tv_refund_reason.setText(refundReason.reason);
                            if (!TextUtils.isEmpty(refundReason.memo)) {
                                tv_refund_memo.setVisibility(View.VISIBLE);
                                tv_refund_memo.setText(refundReason.memo);
                            } else {
                                tv_refund_memo.setVisibility(View.GONE);
                            }
                            if (lly_bottom.getVisibility() != View.VISIBLE) {
                                lly_bottom.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.refund_left_in);
                                lly_bottom.startAnimation(animation);
                            }
                            disputeOrderTotal();
                        }
                    });
                    mChoosePopupWindow.setDefaultClickId(reasonId);
                    mChoosePopupWindow.showAtLocation(lly_refund_type, Gravity.BOTTOM, 0, 0);
                }
                // Recorded after both branches, so the next tap reuses this popup unless the type
                // changes first.
                beforeType = type;
                break;
            case R.id.tv_add: //加
                // The upper bound depends on the mode: canDisputeNum in add mode, the loaded
                // canDisputeNum in edit mode. With a bound of 3 and number at 3, the tap only
                // shows "at most 3 items refundable".
                if (form == REFUND_ADD) {
                    if (number < canDisputeNum) {
                        number++;
                        tv_refund_num.setText("" + number);
                        disputeOrderTotal();
                    } else {
                        ToastUtils.showMessage(activity, "最多" + canDisputeNum + "件可退");
                    }
                } else if (form == REFUND_EDIT) {
                    if (number < disputeOrdereditInfo.canDisputeNum) {
                        number++;
                        tv_refund_num.setText("" + number);
                        disputeOrderTotal();
                    } else {
                        ToastUtils.showMessage(activity, "最多" + disputeOrdereditInfo.canDisputeNum + "件可退");
                    }
                }
                break;
            case R.id.tv_minus: //减
                // The floor is minDisputeNum in both modes; with a minimum of 1 and number at 1,
                // the tap only shows a toast and sends no total request.
                if (number > minDisputeNum) {
                    number--;
                    tv_refund_num.setText("" + number);
                    disputeOrderTotal();
                } else {
                    ToastUtils.showMessage(activity, "退款数量不能少于" + minDisputeNum);
                }
                break;
            case R.id.iv_jifen_desc: //积分描述
                // The points-info popup is built on first use and reused after that.
                if (mIntegrePopupWindow != null) {
                    mIntegrePopupWindow.startAnim();
                    mIntegrePopupWindow.showAtLocation(lly_refund_type, Gravity.BOTTOM, 0, 0);
                } else {
                    View popupViewEditPageBg = LayoutInflater.from(
                            activity).inflate(R.layout.popupwindow_integra_desc, null);
                    mIntegrePopupWindow = new IntegralDescPopupWindow(activity, popupViewEditPageBg);
                    mIntegrePopupWindow.showAtLocation(lly_refund_type, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.jia: //添加
                View popupView = LayoutInflater.from(
                        activity).inflate(R.layout.popupwindow_chooose_sys_image, null);
                // A new camera-or-album chooser is built on every tap.
                ChooseSysImagePopupWindow mChoosePhotoPopupWindow = new ChooseSysImagePopupWindow(activity, popupView);
                mChoosePhotoPopupWindow.setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {
                    @Override
                    public void result(int type) {
                        switch (type) {
                            case 1:  //拍照
                                //调取相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //下面这句指定调用相机拍照后的照片存储的路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));
                                // The camera writes the full photo to photo.jpg under the system
                                // path. Request code 1 is handled in onActivityResult, which then
                                // sends that file to the crop step.
                                startActivityForResult(intent, 1);
                                break;
                            case 2:  //系统相册
                                Intent intent2 = new Intent(activity, ImageFloderActivity.class);
                                // The album screen is told how many photos are already added and
                                // the cap of five.
                                intent2.putExtra("imageNum", viewHashMap.size());
                                intent2.putExtra("maxNum", MAXNUM);
                                RefundApplicationActivity.this.startActivityForResult(intent2, 2);
                                break;
                        }
                    }
                });
                mChoosePhotoPopupWindow.showAtLocation(tv_submit, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_submit: //提交
                // The reason is checked first in both modes; the type is checked only in add mode,
                // because edit mode loads it.
                if (reasonId == -1) {
                    ToastUtils.showMessage(activity, "请选择退款原因");
                    return;
                }
                switch (form) {
                    case REFUND_ADD:
                        if (type == -1) {
                            ToastUtils.showMessage(activity, "请选择退款类型");
                            return;
                        }
                        String explain = edt_explain.getText().toString();
                        // The quantity is read back from the shown text; this local variable hides
                        // the number field inside this block.
                        String number = tv_refund_num.getText().toString();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("orderItemId", "" + orderItemId);  //明细id
                        hashMap.put("type", "" + type);   //类型
                        hashMap.put("number", "" + number);  //数量
                        hashMap.put("reasonId", "" + reasonId); //原因id
                        Log.e("Tag", "" + itemDisputeTotal);
                        // disputeTotal is the last total the server returned; nothing is
                        // recalculated here.
                        hashMap.put("disputeTotal", "" + itemDisputeTotal);  //金额
                        if (TextUtils.isEmpty(explain)) {
                            explain = "";
                        }
                        hashMap.put("memo", "" + explain);  //说明
                        //拼接已上传图片的路径
                        Iterator<Map.Entry<String, String>> iter = viewHashMap.entrySet().iterator();
                        // Joins the non-empty upload paths in row order, so rows still uploading
                        // or failed are left out. For example {a:"p1", b:"", c:"p3"} gives
                        // "p1,p3", and no finished uploads gives "".
                        String images = "";
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry =
                                    iter.next();
                            String val = entry.getValue();
                            if (!TextUtils.isEmpty(val)) {
                                if (TextUtils.isEmpty(images)) {
                                    images = images + val;
                                } else {
                                    images = images + "," + val;
                                }
                            }
                        }
                        hashMap.put("images", images);
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        // On success it sets RESULT_OK, opens the detail page for the new
                        // disputeNo and closes. A false result with code 70001 shows the
                        // recalculation dialog; any other error shows a toast and stays on the
                        // screen.
                        UserManager.getInstance().submitRefundApplication(hashMap, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int status, HttpResult<ResultDate> result) {
                                activity.dismissCustomDialog();
                                if (status == 200) {
                                    ResultDate resultDate = result.getData();
                                    if (result.getData().result) {
                                        ToastUtils.showMessage(activity, "提交成功");
                                        RefundApplicationActivity.this.setResult(RESULT_OK,new Intent());
                                        Intent intent = new Intent(activity, ReturnDetailActivity.class);
                                        intent.putExtra("disputeNo", resultDate.disputeNo);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    } else {
                                        if (resultDate != null) {
                                            if(resultDate.errorcode==70001){
                                                showNoticeDialogCustom(result.getData().error,resultDate.errorcode);
                                            }else {
                                                ToastUtils.showMessage(activity, resultDate.error);
                                            }
                                        }

                                    }
                                } else {
                                    ToastUtils.showMessage(activity, result.getMsg());
                                }
                            }
                        });
                        break;
                    case REFUND_EDIT:
                        String explain2 = edt_explain.getText().toString();
                        String number2 = tv_refund_num.getText().toString();
                        HashMap<String, String> hashMap2 = new HashMap<>();
                        hashMap2.put("disputeNo", "" + disputeNo);  //编码
                        hashMap2.put("type", "" + type);   //类型
                        hashMap2.put("number", "" + number2);  //数量
                        hashMap2.put("reasonId", "" + reasonId); //原因id
                        hashMap2.put("disputeTotal", "" + itemDisputeTotal);  //金额
                        if (TextUtils.isEmpty(explain2)) {
                            explain2 = "";
                        }
                        hashMap2.put("memo", "" + explain2);  //说明
                        // The request's last-update time, as loaded, goes back with the update.
                        hashMap2.put("updatedAt", "" + disputeOrdereditInfo.disputeUpdatedAt);  //更新时间
                        //拼接已上传图片的路径
                        Iterator<Map.Entry<String, String>> iter2 = viewHashMap.entrySet().iterator();
                        String images2 = "";
                        while (iter2.hasNext()) {
                            Map.Entry<String, String> entry =
                                    iter2.next();
                            String val = entry.getValue();
                            if (!TextUtils.isEmpty(val)) {
                                if (TextUtils.isEmpty(images2)) {
                                    images2 = images2 + val;
                                } else {
                                    images2 = images2 + "," + val;
                                }
                            }
                        }
                        hashMap2.put("images", images2);
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        // On success it sets RESULT_OK and closes. A false result with code 70001
                        // shows the recalculation dialog; any other error shows a toast, sets
                        // RESULT_OK and closes.
                        UserManager.getInstance().disputeOrderUpdate(hashMap2, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int status, HttpResult<ResultDate> result) {
                                activity.dismissCustomDialog();
                                if (status == 200) {
                                    if (result.getData().result) {
                                        ToastUtils.showMessage(activity, "修改成功");
                                        RefundApplicationActivity.this.setResult(RESULT_OK,new Intent());
                                        activity.finish();
                                    } else {
                                        ResultDate resultDate = result.getData();
                                        if (resultDate != null) {
                                            if(resultDate.errorcode==70001){
                                                showNoticeDialogCustom(result.getData().error,resultDate.errorcode);
                                            }else {
                                                ToastUtils.showMessage(activity, resultDate.error);
                                                RefundApplicationActivity.this.setResult(RESULT_OK,new Intent());
                                                activity.finish();
                                            }

                                        }
                                    }
                                } else {
                                    ToastUtils.showMessage(activity, result.getMsg());
                                }
                            }
                        });
                        break;
                }
                break;
        }
    }

    //按屏幕宽度设置图片宽高,一行5张
    private void initImageWH(View imageView) {
        ViewGroup.LayoutParams pra = imageView.getLayoutParams();
        // Five squares fill the screen width minus 30dp. On a 1080px screen where 30dp is 90px,
        // each side is (1080 - 90) / 5 = 198px.
        int w = (DensityUtils.getScreenW(activity) - DensityUtils.dip2px(activity, 30)) / 5;
        pra.width = w;
        pra.height = w;
    }

    private void disputeOrderTotal() {
        HashMap<String, String> hashMap4 = new HashMap<>();
        // disputeNo is sent only in edit mode, where it is non-empty.
        if (!TextUtils.isEmpty(disputeNo)) {
            hashMap4.put("disputeNo", disputeNo);
        }
        hashMap4.put("orderItemId", "" + orderItemId);
        hashMap4.put("reasonId", "" + reasonId);
        // Sends the current number field; the plus and minus buttons change it before calling
        // here.
        hashMap4.put("number", "" + number);
        UserManager.getInstance().disputeOrderTotal(hashMap4, new HttpPostListener<RefundDisputeTotalInfo>() {
            @Override
            public void onResult(int status, HttpResult<RefundDisputeTotalInfo> result) {
                activity.dismissCustomDialog();
                if (status == 200) {
                    // The points row and its text are shown only when the server returns non-empty
                    // info.
                    if (!TextUtils.isEmpty(result.getData().info)) {
                        tv_jifen.setText(result.getData().info);
                        tv_jifen.setVisibility(View.VISIBLE);
                        lly_jifen.setVisibility(View.VISIBLE);
                    } else {
                        tv_jifen.setVisibility(View.GONE);
                        lly_jifen.setVisibility(View.GONE);
                    }
                    // Kept as the amount the next submit will send.
                    itemDisputeTotal = result.getData().itemDisputeTotal;
                    tv_refund_total_price.setText("¥" + StringUtils.formatPrice(result.getData().itemDisputeTotal));
                    tv_freight.setText("(包含运费" + StringUtils.formatPrice(result.getData().totalDelivery) + "元)");

                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    //上传图片的异步请求
    private void upLoadImage(final String url, final View view) {
        // Stops early if the activity has been destroyed, which matters for uploads started later
        // by ImageUpLoadTask.
        if (activity.isDestroyed()) {
            return;
        }
        // The progress bar and retry link belong to this photo's row. All changes to them are
        // posted through tv_submit.post because this method also runs on ImageUpLoadTask's
        // background thread, and View.post runs them on the UI thread.
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        final TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        //先显示progressbar
        tv_submit.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        //点击重试时重新上传
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Retry hides the link and uploads the same path for the same row again; that call
                // attaches a new retry listener of its own.
                tv_submit.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_retry.setVisibility(View.GONE);
                    }
                });
                upLoadImage(url, view);
            }
        });
        //压缩后再上传 默认压缩为 600 * 600
        int w = 600;
        // Targets at most 600×600 but never more than the screen: a 540px-wide, 960px-tall screen
        // gives w = 540 and h = 600.
        int h = 600;
        if (w > DensityUtils.getScreenW(activity)) {
            w = DensityUtils.getScreenW(activity);
        }
        if (h > DensityUtils.getScreenH(activity)) {
            h = DensityUtils.getScreenH(activity);
        }
        //设置options
        BitmapFactory.Options options = ImageUtils.setImageOptions(activity, url, w, h);
        // Decodes the file downsampled by the options ImageUtils.setImageOptions builds for w×h,
        // then compresses it before encoding.
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        //质量压缩方法
        Bitmap bitmapPs = ImageUtils.compressBitmap(bitmap, 100, options);
        // Base64.DEFAULT wraps the encoded text with line breaks; the string is sent as the
        // "image" parameter.
        String imgBase64 = Base64.encodeToString(ImageUtils.bitmapToBytes(bitmapPs), Base64.DEFAULT);
        // Both bitmaps are recycled once their bytes are encoded, freeing pixel memory; neither
        // may be used after this.
        bitmap.recycle();
        bitmapPs.recycle();
        HashMap<String, String> hashMap3 = new HashMap<>();
        hashMap3.put("image", imgBase64);
        UserManager.getInstance().uploadDisputeImage(hashMap3, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int status, HttpResult<ResultDate> result) {
                activity.dismissCustomDialog();
                tv_submit.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                // The result is applied only if the row's tag is still in viewHashMap, so a row
                // deleted during its upload is ignored. Success stores the returned path against
                // the tag and hides retry; failure shows retry and leaves the value "".
                if (viewHashMap.get("" + view.getTag()) != null) {
                    if (status == 200) {
                        if (result.getData().result) {
                            tv_submit.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_retry.setVisibility(View.GONE);
                                }
                            });
                            if (viewHashMap.get("" + view.getTag()) != null) {
                                viewHashMap.put("" + view.getTag(), result.getData().path);
                            }
                        } else {
                            tv_submit.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_retry.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        tv_submit.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, crop or album screen changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2:   //多选以后回调
                        ArrayList<ImageMessage> loadImages = new ArrayList<>();
                        // imageUrlList holds the local file paths picked in the album screen; one
                        // row is built for each path.
                        ArrayList<String> list = data.getStringArrayListExtra("imageUrlList");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                final LinearLayout imageParent =
                                        (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_reason_image, null);
                                FrameLayout fly_image = (FrameLayout) imageParent.findViewById(R.id.fly_image);
                                ImageView iv_image = (ImageView) imageParent.findViewById(R.id.iv_image);
                                ImageView iv_minus = (ImageView) imageParent.findViewById(R.id.iv_minus);
                                //加载图片
                                Date date = new Date();
                                // Tags must be unique because they key both maps. Rows built in
                                // the same millisecond still differ: two rows at time 1000 get
                                // 1000 and 1001.
                                final long time = Math.max(date.getTime(), lastImageTag + 1);
                                lastImageTag = time;
                                imageParent.setTag("" + time);
                                String url = list.get(i);
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        toImagesViewActivity(imageParent);
                                    }
                                });
                                // Thumbnails are decoded at 100×100 to limit memory.
                                ToolImage.getImageLoader().displayImage("file://" + url, new ImageViewAware(iv_image), mOptions, new ImageSize(100, 100), null, null);
                                lly_images.addView(imageParent);
                                // Registered with "" so the row counts toward the cap at once,
                                // before its upload finishes.
                                viewHashMap.put("" + imageParent.getTag(), "");
                                showUrls.put("" + imageParent.getTag(), "file://" + url);
                                ImageMessage imageMessage = new ImageMessage();
                                imageMessage.url = url;
                                imageMessage.view = imageParent;
                                loadImages.add(imageMessage);
                                initImageWH(fly_image);
                                //删除功能
                                iv_minus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Deleting removes the row from the layout and from both
                                        // maps, so its photo is neither submitted nor viewed. The
                                        // add button is then shown again if fewer than five rows
                                        // remain.
                                        lly_images.removeView(imageParent);
                                        viewHashMap.remove("" + imageParent.getTag());
                                        showUrls.remove("" + imageParent.getTag());
                                        if (viewHashMap.size() >= 5) {
                                            jia.setVisibility(View.GONE);
                                        } else {
                                            jia.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                            // The uploads of all new rows go into one background task; the rows
                            // are already on screen with empty paths.
                            if (loadImages.size() > 0) {
                                ImageUpLoadTask updateTextTask = new ImageUpLoadTask(activity, loadImages);
                                updateTextTask.execute();
                            }
                            // The add button is hidden once five or more rows exist.
                            if (viewHashMap.size() >= 5) {
                                jia.setVisibility(View.GONE);
                            } else {
                                jia.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1: //相机
                        // When the camera returns, a new timestamped file URI is picked as the
                        // crop target, and the full photo.jpg the camera wrote is sent to the
                        // crop.
                        cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/" + new Date().getTime() + "small.jpg";

                        Log.e("cameraUrl",cameraUrl);
                        cropPhoto(Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));
                        break;
                    case REQUEST_CODE_CROP: //裁剪以后回调
                        // When the crop returns, the static cameraUrl still holds its target. It
                        // is turned into an absolute path for the upload, while showUrl keeps the
                        // URI for display.
                        uritempFile =Uri.parse(cameraUrl);
                        String showUrl = cameraUrl;
                        String url = ImageUtils.getImageAbsolutePath(this.activity, uritempFile);
                        final LinearLayout imageParent =
                                (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_reason_image, null);
                        FrameLayout fly_image = (FrameLayout) imageParent.findViewById(R.id.fly_image);
                        ImageView iv_image = (ImageView) imageParent.findViewById(R.id.iv_image);
                        ImageView iv_minus = (ImageView) imageParent.findViewById(R.id.iv_minus);
                        //加载图片
                        Date date2 = new Date();
                        // The crop row is tagged with the current time.
                        final long time2 = date2.getTime();
                        imageParent.setTag("" + time2);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toImagesViewActivity(imageParent);
                            }
                        });
                        Log.e("Tag",url);
                        ToolImage.getImageLoader().displayImage(cameraUrl, new ImageViewAware(iv_image), mOptions, new ImageSize(100, 100), null, null);
                        lly_images.addView(imageParent);
                        viewHashMap.put("" + imageParent.getTag(), "");
                        showUrls.put("" + imageParent.getTag(), showUrl);
                        initImageWH(fly_image);
                        //删除功能
                        iv_minus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lly_images.removeView(imageParent);
                                viewHashMap.remove("" + imageParent.getTag());
                                showUrls.remove("" + imageParent.getTag());
                                if (viewHashMap.size() >= 5) {
                                    jia.setVisibility(View.GONE);
                                } else {
                                    jia.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // The cropped photo is uploaded directly from this callback, not through
                        // ImageUpLoadTask.
                        upLoadImage(url, imageParent);
                        if (viewHashMap.size() >= 5) {
                            jia.setVisibility(View.GONE);
                        } else {
                            jia.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
        }
    }

    private void toImagesViewActivity(View imageParent) {
        // Opens the full-screen viewer on every photo, starting at the tapped one. With showUrls
        // {t1:u1, t2:u2, t3:u3} and t2 tapped, urls is [u1, u2, u3] and currentItem is 1.
        Intent intent = new Intent(activity, ImagesActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        int index;
        index = 0;
        Iterator<Map.Entry<String, String>> iter = showUrls.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry =
                    iter.next();
            String val = entry.getValue();
            String key = entry.getKey();
            //判断key值是否为当前view上的key值
            if (!TextUtils.isEmpty(val)) {
                urls.add(val);
                if (key.equals("" + imageParent.getTag())) {
                    // currentItem is added only when the tapped row's tag is found among entries
                    // with a non-empty URI.
                    intent.putExtra("currentItem", index);
                }
                index++;
            }
        }
        intent.putExtra("urls", urls);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer instance's reference set in
        // its setRootView is kept.
        if (refundApplicationActivity == this) {
            refundApplicationActivity = null;
        }
    }

    /**
     * An inner class, so doInBackground can call the activity's upLoadImage directly for each
     * queued row.
     */
    class ImageUpLoadTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private ArrayList<ImageMessage> images;

        ImageUpLoadTask(Context context, ArrayList<ImageMessage> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        protected void onPreExecute() {
        }

        // 后台任务,每张图片间隔2秒上传
        @Override
        protected Integer doInBackground(Void... params) {
            // Uploads the rows one after another on a background thread, sleeping 2 seconds after
            // each one, the last included; three photos add 6 seconds of sleep. An interrupt only
            // cuts that sleep short.
            int i;
            for (i = 0; i < images.size(); i++) {
                upLoadImage(images.get(i).url, images.get(i).view);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
            // Nothing is reported back; progress and results reach each row through upLoadImage's
            // own callbacks.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }
    }
}
