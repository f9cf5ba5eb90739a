/*
 * A full-screen popup where the shopper picks one value for each SKU property (such as size or
 * colour) and sets a quantity before confirming. Each tap in the adapter updates one slot of
 * skukeyList. setSkuChoose then marks which values can still lead to an in-stock Sku, and
 * initSizeColor joins the slots into a skuMap key to resolve sku and refresh the label, price,
 * stock and quantity. The plus and minus buttons repeat while held: a Timer posts messages that
 * the handler turns into addProductNum or minProductNum calls. Confirming checks the quantity
 * against stock and purchase limits, then passes sku and productNum to the PopupClick listener.
 * dismiss plays the exit animations before the window really closes.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.ImagesActivity;
import com.belromex.adapter.ProductSelectSizeAdapter;
import com.belromex.data.ProductDetail;
import com.belromex.data.Sku;
import com.belromex.data.SkuMetaPropertyInfo;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 加入购物车灰色层PopupWindow
 */
public class ShoppingSelectSizePopupWindow extends PopupWindow implements
        View.OnClickListener {

    /**
     * Message codes that the timer tasks send to handler, one for each quantity direction.
     */
    private static final int ADD = 1;
    private static final int MIN = 2;
    /**
     * Repeat period in milliseconds for a held plus or minus button, so holding for one second
     * gives about five steps.
     */
    private static final long time = 200;

    /**
     * The Timer for the button currently held; cancelled on release, on cancel and in dismiss so
     * steps stop with the gesture or the window.
     */
    private Timer timer;
    private View contentView; // popup最外层
    // 填充popup内容部分
    private LinearLayout popup_root, pup_window;
    private ImageView iv_close;
    private TextView tv_minus;
    private TextView tv_product_num;
    private TextView tv_add;
    private TextView tv_product_stock;
    private ListView lv_size_select;
    private TextView tv_size_color;
    private ImageView image;
    private TextView name;
    private TextView price;
    private TextView btn_ok;

    private SpecCallback specCallback;
    /**
     * Chosen quantity, starting at 1; minProductNum never takes it below 1, while initSizeColor
     * may lower it to the matched Sku's stock.
     */
    private int productNum = 1;
    private ProductSelectSizeAdapter adapter;
    private ProductDetail productDetail;
    private Activity activity;
    /**
     * Null until every property slot forms a key found in skuMap, or preset from productDetail.sku
     * when the product has no properties or no map.
     */
    private Sku sku;// 最终选中
    private ArrayList<SkuMetaPropertyInfo> skuMetaPropertyList;
    private HashMap<String, Sku> skuPropertyMaps;
    /**
     * One slot per meta property, in list order, each either "" or "metaId:propId;"; for example
     * slots "1:10;" and "2:20;" join to the lookup key "1:10;2:20;".
     */
    private ArrayList<String> skukeyList = new ArrayList<>();
    /**
     * 0 when no quantity button is held, otherwise ADD_INDEX or MIN_INDEX, so only one button can
     * run its repeat timer at a time.
     */
    private int longClickIndex = 0;
    private final int ADD_INDEX = 1;
    private final int MIN_INDEX = 2;
    /**
     * Image opened by a tap on the header picture: the item icon at first, replaced by the last
     * selected image-type property value.
     */
    private String skuImageUrl = "";
    /**
     * Last text sent through specCallback; initSizeColor rebuilds it, and the quantity paths fall
     * back to "已选 " when it is empty.
     */
    private String title = "";
    private String carSkuCode = "";
    /**
     * Created on the constructing thread, so TimerTask messages from the timer thread are handled
     * there and can touch the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ADD:
                    addProductNum();
                    break;
                case MIN:
                    minProductNum();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Presets the selection from a cart entry and shows num as the quantity; with an empty code it
     * only recomputes which values are selectable. It needs the views, so call it after
     * construction.
     */
    public void setCarSkuCode(String carSkuCode, int num) {
        this.carSkuCode = carSkuCode;
        if (!TextUtils.isEmpty(carSkuCode)) {
            setCarDefault(carSkuCode);
            productNum = num;
            tv_product_num.setText(productNum + "");
        } else {
            setSkuChoose();
        }
    }

    /**
     * Replays the two entry animations that the constructor runs once, for callers that show the
     * same instance again.
     */
    public void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_in);
        popup_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(animation);
    }

    /**
     * Receives the final Sku and quantity once the confirm button passes all checks.
     */
    public interface PopupClick {
        void clikResult(Sku sku, int productNum);
    }

    /**
     * @Title: 构造方法
     */
    public ShoppingSelectSizePopupWindow(final Activity context,
                                         final PopupClick listener, ProductDetail productDetail) {
        // Reads the property list and sku map, falling back to empty collections so the later
        // loops run zero times instead of failing on null.
        activity = context;
        this.productDetail = productDetail;
        if (this.productDetail != null && this.productDetail.item != null) {
            skuImageUrl = "http://img.shop.example/" + productDetail.item.iconImageKey;
        }
        skuMetaPropertyList = productDetail.skuMetaPropertyList;
        if (skuMetaPropertyList == null) {
            skuMetaPropertyList = new ArrayList<>();
        }
        skuPropertyMaps = productDetail.skuMap;
        if (skuPropertyMaps == null) {
            skuPropertyMaps = new HashMap<>();
        }
        // 填充选择布局
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
            // Each property starts unselected, giving skukeyList exactly one slot per property,
            // which setSkuChoose and initSizeColor index by position.
            skukeyList.add("");
        }
        // 计算最终sku
        if (skuMetaPropertyList.size() == 0 || skuPropertyMaps.size() == 0) {
            // With nothing to choose, the product-level Sku is used directly, so confirm and plus
            // work at once.
            sku = productDetail.sku;
        }

        contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_shopping_select_size, null);
        popup_root = (LinearLayout) contentView
                .findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);

        // -----------------------选充布局---------------------------
        lv_size_select = (ListView) contentView
                .findViewById(R.id.lv_size_select);
        tv_size_color = (TextView) contentView.findViewById(R.id.tv_size_color);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_minus = (TextView) contentView.findViewById(R.id.tv_minus);
        tv_product_num = (TextView) contentView
                .findViewById(R.id.tv_product_num);
        tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        tv_product_stock = (TextView) contentView
                .findViewById(R.id.tv_product_stock);

        image = (ImageView) contentView.findViewById(R.id.image);
        image.setOnClickListener(this);
        name = (TextView) contentView.findViewById(R.id.name);
        price = (TextView) contentView.findViewById(R.id.price);
        btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
        // 设置SelectPicPopupWindow的View
        this.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        // Outside touches are turned on together with the non-null background set next, which
        // PopupWindow needs before it reacts to outside taps and the back key.
        this.setOutsideTouchable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.popup_selector_in);
        popup_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in);
        pup_window.startAnimation(animation);

        // An empty listener still makes this view clickable, so taps that land on it are consumed
        // by it.
        popup_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Taps on the background layer close the popup.
        pup_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when SystemTool.aboutOnclick returns false for the
                // current time.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    dismiss();
                }
            }
        });

        iv_close.setOnClickListener(this);
        tv_minus.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the quantity against the matched Sku, reports the choice through
                // specCallback, then closes the popup and delivers the result.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    if (null != listener) {
                        int max;
                        // When no complete combination is matched, the else branch shows the
                        // current prompt text, such as "请选择 颜色".
                        if (sku != null) {
                            // 最大购买配置有效
                            if (productDetail.item.saleMaxNum <= sku.stockNum) {
                                // The per-person limit applies when it does not exceed stock; with
                                // saleMaxNum 5, stock 10 and quantity 6, the limit toast is shown
                                // and nothing is sent.
                                max = productDetail.item.saleMaxNum;
                                if (productNum > max) {
                                    // Sale type 2 with a limit of 0 means no per-person limit, so
                                    // only stock bounds the quantity: stock 3 and quantity 4 give
                                    // the range toast.
                                    if (productDetail.item.saleType == 2
                                            && max == 0) {
                                        if (productNum > sku.stockNum) {
                                            ToastUtils.showMessage(
                                                    activity,
                                                    "超过数量范围");
                                            return;
                                        }
                                    } else {
                                        ToastUtils.showMessage(
                                                activity,
                                                "超过限购数,每人限购" + max
                                                        + "件");
                                        return;
                                    }
                                }
                            } else {
                                // A limit above stock is ignored and stock becomes the cap; with
                                // saleMaxNum 10 and stock 4, any quantity above 4 is rejected.
                                max = sku.stockNum;
                                if (productNum > max) {
                                    ToastUtils.showMessage(
                                            activity,
                                            "超过数量范围");
                                    return;
                                }

                            }
                            // 回调
                            if (specCallback != null) {
                                // Fills in a default title when initSizeColor has not produced
                                // one, so the callback always receives non-empty text.
                                if (TextUtils.isEmpty(title)) {
                                    title = "已选 ";
                                }
                                specCallback.result(title, productNum, true);
                            }
                            // The listener call is queued on btn_ok 400 ms later, so it runs after
                            // dismiss has started the exit animation; sku and productNum are read
                            // when it runs.
                            btn_ok.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.clikResult(sku, productNum);
                                }
                            }, 400);
                            dismiss();
                        } else {
                            // Shows the current prompt text, for example which properties are
                            // still unselected.
                            ToastUtils.showMessage(activity,
                                    tv_size_color.getText().toString());
                        }
                    }
                }
            }
        });

        // 添加商品数量
        tv_add.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignores plus while minus is held; returning true consumes every touch, so this
                // listener alone drives the button.
                if (longClickIndex == MIN_INDEX) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Schedules with no delay, so a single tap adds one step at once and
                        // holding repeats every 200 ms.
                        longClickIndex = ADD_INDEX;
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = ADD;
                                handler.sendMessage(message);
                            }
                        };
                        // A new daemon Timer is made on each press because a cancelled Timer
                        // cannot be scheduled again.
                        timer = new Timer(true);
                        timer.schedule(task, 0, time);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Release or cancel frees the lock for both buttons and stops the repeat.
                        longClickIndex = 0;
                        if (timer != null) {
                            timer.cancel();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // 减少商品数量
        tv_minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror of the plus listener: ignored while plus is held, and it repeats
                // minProductNum while pressed.
                if (longClickIndex == ADD_INDEX) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longClickIndex = MIN_INDEX;
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = MIN;
                                handler.sendMessage(message);
                            }
                        };
                        timer = new Timer(true);
                        timer.schedule(task, 0, time);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        longClickIndex = 0;
                        if (timer != null) {
                            timer.cancel();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Runs last because it fills the views found above and builds the adapter whose callback
        // uses the collections set up earlier.
        initData();
    }

    /**
     * Description: 初始化数据
     */
    private void initData() {
        // Fills the header from the item, builds the property list and sets the first selectable
        // state.
        if (productDetail == null) {
            return;
        } else {
            name.setText(productDetail.item.name + "");
            tv_product_stock.setText("(库存" + productDetail.item.stockNum
                    + "件)");
            // Loads the item icon through ALiYunUtils.saleImageUrl at 120 dp square, with the same
            // placeholder for loading and errors.
            Picasso.with(activity)
                    .load(ALiYunUtils
                            .saleImageUrl("http://img.shop.example/"
                                            + productDetail.item.iconImageKey,
                                    DensityUtils.dip2px(activity, 120),
                                    DensityUtils.dip2px(activity, 120)))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei).into(image);
            // Shows the sale price when it is positive, otherwise the market price; the Sku-level
            // price replaces this once a combination matches.
            if (productDetail.item.salePrice > 0) {
                price.setText("¥ "
                        + StringUtils.formatPrice(productDetail.item.salePrice));
            } else {
                price.setText("¥ "
                        + StringUtils.formatPrice(productDetail.item.marketPrice));
            }
            // --------------设置尺寸、颜色的布局
            String title = "";
            // Builds a prompt listing every property name, for example " 颜色 尺码" gives "请选择  颜色
            // 尺码"; with no properties the label is left unchanged.
            for (int i = 0; i < skuMetaPropertyList.size(); i++) {
                title += " " + skuMetaPropertyList.get(i).name;
            }
            if (skuMetaPropertyList.size() != 0) {
                tv_size_color.setText("请选择 " + title);
            }
            // The adapter reports taps as a property index and value index within
            // skuMetaPropertyList, which the callback uses to flip selection state.
            adapter = new ProductSelectSizeAdapter(lv_size_select,
                    productDetail.skuMetaPropertyList,
                    R.layout.item_product_select_size,
                    new ProductSelectSizeAdapter.SelectSizeCallBack() {
                        @Override
                        public void result(int firstIndex, int secondIndex) {
                            // Applies one tap: it toggles the value, updates the slot in
                            // skukeyList, then recomputes availability, the resolved Sku and the
                            // labels before redrawing.
                            SkuPropertyInfo skuPropertyInfo = skuMetaPropertyList
                                    .get(firstIndex).skuPropertyList
                                    .get(secondIndex);
                            // Tapping the selected value again clears the whole property: every
                            // value is unclicked and its slot becomes "", so no Sku can match
                            // until it is chosen again.
                            if (skuPropertyInfo.click) {
                                for (int i = 0; i < skuMetaPropertyList
                                        .get(firstIndex).skuPropertyList.size(); i++) {
                                    skuMetaPropertyList.get(firstIndex).skuPropertyList
                                            .get(i).click = false;
                                }
                                skuPropertyInfo.click = false;
                                skukeyList.set(firstIndex, "");
                                skuMetaPropertyList.get(firstIndex).isClick = false;
                            } else {
                                // Image-type values also swap the header picture, and the same URL
                                // becomes the one opened in ImagesActivity.
                                if (skuPropertyInfo.isImage) {
                                    Picasso.with(activity)
                                            .load("http://img.shop.example/"
                                                    + skuPropertyInfo.value)
                                            .resize(DensityUtils.dip2px(
                                                    activity, 120),
                                                    DensityUtils.dip2px(
                                                            activity, 120))
                                            .centerCrop()
                                            .config(Bitmap.Config.RGB_565)
                                            .placeholder(R.mipmap.pic_zhanwei)
                                            .error(R.mipmap.pic_zhanwei)
                                            .into(image);
                                    skuImageUrl = "http://img.shop.example/"
                                            + skuPropertyInfo.value;
                                }
                                // Selection within a property is exclusive: all its values are
                                // cleared before the tapped one is marked and written as
                                // "metaId:id;".
                                for (int i = 0; i < skuMetaPropertyList
                                        .get(firstIndex).skuPropertyList.size(); i++) {
                                    skuMetaPropertyList.get(firstIndex).skuPropertyList
                                            .get(i).click = false;
                                }
                                skuPropertyInfo.click = true;
                                skuMetaPropertyList.get(firstIndex).isClick = true;
                                skukeyList
                                        .set(firstIndex,
                                                skuPropertyInfo.skuMetaPropertyId
                                                        + ":"
                                                        + skuPropertyInfo.id
                                                        + ";");
                            }
                            // 重新匹配
                            setSkuChoose();
                            // 重新生成已选文案
                            initSizeColor();
                            // Redraws the rows so the click and isChoose flags set above are
                            // shown.
                            adapter.notifyDataSetChanged();
                        }
                    });
            lv_size_select.setAdapter(adapter);
            // The cart preset is wrapped so an exception inside it leaves the popup usable without
            // a preset.
            if (!TextUtils.isEmpty(carSkuCode)) {
                try {
                    setCarDefault(carSkuCode);
                } catch (Exception e) {
                }
            } else {
                setSkuChoose();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Parsed cart code: one list per ";"-separated segment, each split on ":".
     */
    private ArrayList<ArrayList<String>> carSkuData = new ArrayList<>();

    /**
     * 设置购物车时选择的sku 默认
     *
     * @param carDefault
     */
    private void setCarDefault(String carDefault) {
        // Expects segments like "颜色:红;尺码:M;" where each part holds a property name and a value
        // description, matched by position against skuMetaPropertyList.
        carSkuData.clear();
        String[] list1 = carDefault.split(";");
        for (int i = 0; i < list1.length; i++) {
            String[] list2 = list1[i].split(":");
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int j = 0; j < list2.length; j++) {
                arrayList.add(list2[j]);
            }
            carSkuData.add(arrayList);
        }
        // Walks only as far as the shorter of the two lists, so extra segments or extra properties
        // are ignored.
        for (int i = 0; i < carSkuData.size() && i < skuMetaPropertyList.size(); i++) {
            // Segments without a ":" part cannot name a value and are skipped.
            if (carSkuData.get(i).size() < 2) {
                continue;
            }
            Log.e("carSkuData", carSkuData.get(i).get(1));
            Log.e("skuMetaPropertyList", skuMetaPropertyList.get(i).name);
            // Matches are made by name and description text, not by id; when the names differ at a
            // position, that property stays unselected.
            if (carSkuData.get(i).get(0)
                    .equals(skuMetaPropertyList.get(i).name)) {
                skuMetaPropertyList.get(i).isClick = true;
                for (int j = 0; j < skuMetaPropertyList.get(i).skuPropertyList
                        .size(); j++) {
                    SkuPropertyInfo skuMetaProperty = skuMetaPropertyList
                            .get(i).skuPropertyList.get(j);
                    if (skuMetaProperty.description.equals(carSkuData.get(i)
                            .get(1))) {
                        skuMetaPropertyList.get(i).skuPropertyList.get(j).click = true;
                        skukeyList.set(i, skuMetaProperty.skuMetaPropertyId
                                + ":" + skuMetaProperty.id + ";");
                    }
                }
            }
        }
        initSizeColor();
        // initSizeColor first resolves sku and the labels from the new slots; setSkuChoose then
        // updates which values remain selectable.
        setSkuChoose();
    }

    /**
     * 换算选择状态
     */
    private void setSkuChoose() {
        // For each value of each property, checks whether choosing it, with the other current
        // selections kept, still leaves an in-stock Sku.
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
            ArrayList<SkuPropertyInfo> skuPropertyList = skuMetaPropertyList
                    .get(i).skuPropertyList;
            for (int j = 0; j < skuPropertyList.size(); j++) {
                SkuPropertyInfo skuProperty = skuPropertyList.get(j);
                Iterator<Map.Entry<String, Sku>> iter = skuPropertyMaps
                        .entrySet().iterator();
                // The key uses the candidate value at position i and the current slots elsewhere;
                // with slot 1 "2:20;" and candidate "1:11;" it is "1:11;2:20;".
                String mapKey = "";
                for (int m = 0; m < skukeyList.size(); m++) {
                    String skuKey = skukeyList.get(m);
                    if (m == i) {
                        // 把已选与外层循环所选合并
                        mapKey += skuProperty.skuMetaPropertyId + ":"
                                + skuProperty.id + ";";
                    } else {
                        mapKey += skuKey;
                    }
                }
                // A value stays unselectable unless some map entry matches the key and has stock
                // above 0.
                skuProperty.isChoose = false;
                while (iter.hasNext()) {// 所合并key包含在了skuMap中则可选
                    Map.Entry<String, Sku> entry = iter.next();
                    String key = entry.getKey();
                    Sku val = entry.getValue();
                    if (isContains(key, mapKey)) {
                        // A match with zero stock does not count, so another matching entry may
                        // still enable the value.
                        if (val.stockNum > 0) {
                            skuProperty.isChoose = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    private boolean isContains(String parent, String son) {
        boolean flag = false;
        String[] sonS = son.split(";");
        for (int i = 0; i < sonS.length; i++) {
            // Checks that every non-empty "a:b" part of son appears as a whole part of parent;
            // wrapping both in ";" stops "1:1" from matching inside "1:10". Empty parts always
            // pass, so son "" is true.
            if (sonS[i].isEmpty()
                    || (";" + parent + ";").contains(";" + sonS[i] + ";")) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public ImageView getImage() {
        return image;
    }

    /**
     * 产品名称
     */
    public TextView getName() {
        return name;
    }

    /**
     * 产品数量
     */
    public TextView getNum() {
        // Returns the label that shows the stock count.
        return tv_product_stock;
    }

    /**
     * 产品价格
     */
    public TextView getPrice() {
        return price;
    }

    /**
     * Description: 在底部显示PopupWindow
     *
     * @param parent
     * @param y
     */
    public void show(View parent, int y) {
        // Anchors the popup to the bottom of the parent's window, with y as the offset from the
        // bottom edge.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, y);
    }

    @Override
    public void onClick(View v) {
        // Handles the header image and close button; plus and minus are routed here too, but their
        // touch listeners consume the touches.
        switch (v.getId()) {
            case R.id.image:
                Intent intent = new Intent(activity,
                        ImagesActivity.class);
                ArrayList<String> urls = new ArrayList<>();
                // Passes the single current image URL as a list to the viewer.
                urls.add(skuImageUrl);
                intent.putExtra("urls", urls);
                activity.startActivity(intent);
                break;
            case R.id.tv_add:
                addProductNum();
                break;
            case R.id.tv_minus:
                minProductNum();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void minProductNum() {
        // The quantity never goes below 1; the toast says it cannot go lower.
        if (productNum <= 1) {
            ToastUtils.showMessage(activity, "不能再少了");
        } else {
            --productNum;
            tv_product_num.setText(productNum + "");
            if (specCallback != null) {
                if (TextUtils.isEmpty(title)) {
                    title = "已选 ";
                }
                specCallback.result(title, productNum, true);
            }
        }
    }

    private void addProductNum() {
        int max;
        // Limits mirror the confirm button's checks but use >= because they run before the
        // increment.
        if (null != sku) {
            if (productDetail.item.saleMaxNum <= sku.stockNum) {
                max = productDetail.item.saleMaxNum;
                // With a limit of 5 and quantity 5, plus shows the limit toast and the quantity
                // stays 5.
                if (productNum >= max) {
                    if (productDetail.item.saleType == 2
                            && max == 0) {
                        if (productNum >= sku.stockNum) {
                            ToastUtils.showMessage(activity,
                                    "超过数量范围");
                            return;
                        }
                    } else {
                        ToastUtils.showMessage(activity, "超过限购数,每人限购"
                                + max + "件");
                        return;
                    }
                }
            } else {
                max = sku.stockNum;
                if (productNum >= max) {
                    ToastUtils.showMessage(activity, "超过数量范围");
                    return;
                }
            }
        } else {
            // Without a matched Sku, the toast names the first unselected property.
            for (int i = 0; i < skukeyList.size(); i++) {
                if (TextUtils.isEmpty(skukeyList.get(i))) {
                    ToastUtils.showMessage(activity,
                            "请选择" + skuMetaPropertyList.get(i).name);
                    return;
                }
            }
            // If every slot is filled but no key matched, plus returns without a message.
            return;
        }
        ++productNum;
        tv_product_num.setText(productNum + "");
        if (specCallback != null) {
            if (TextUtils.isEmpty(title)) {
                title = "已选 ";
            }
            specCallback.result(title, productNum, true);
        }
    }

    /**
     * 重新确定尺寸颜色
     */
    private void initSizeColor() {
        // Joins the slots in property order into a skuMap key and updates the UI for either a
        // complete match or a partial choice.
        String mapKey = "";
        title = "";
        for (int i = 0; i < skukeyList.size(); i++) {
            mapKey = mapKey + skukeyList.get(i);
        }
        // On a match, the title lists the selected value descriptions in property order, for
        // example 已选  "红","M".
        if (skuPropertyMaps.get(mapKey) != null) {
            sku = skuPropertyMaps.get(mapKey);
            for (int i = 0; i < skuMetaPropertyList.size(); i++) {
                for (int j = 0; j < skuMetaPropertyList.get(i).skuPropertyList
                        .size(); j++) {
                    SkuPropertyInfo skuMetaProperty = skuMetaPropertyList.get(
                            i).skuPropertyList.get(j);
                    if (skuMetaProperty.click) {
                        if (TextUtils.isEmpty(title)) {
                            title += " \"" + skuMetaProperty.description + "\"";
                        } else {
                            title += ",\"" + skuMetaProperty.description + "\"";
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = "已选 ";
            } else {
                title = "已选 " + title;
            }
            tv_size_color.setText(title);
            if (specCallback != null) {
                specCallback.result(title, productNum, true);
            }
            // Lowers the quantity to the matched Sku's stock; with stock 0 it becomes 0.
            if (productNum > sku.stockNum) {
                productNum = sku.stockNum;
                tv_product_num.setText(productNum + "");
            }
            tv_product_stock.setText("(库存" + sku.stockNum + "件)");
            // Uses the Sku's sale price when it is positive, otherwise its market price.
            if (sku.salePrice > 0) {
                price.setText("¥ " + StringUtils.formatPrice(sku.salePrice));
            } else {
                price.setText("¥ " + StringUtils.formatPrice(sku.marketPrice));
            }
        } else {
            // No match: shows item-level stock, lists only the properties not yet chosen, and
            // reports false through specCallback.
            tv_product_stock.setText("(库存" + productDetail.item.stockNum + "件)");
            for (int i = 0; i < skuMetaPropertyList.size(); i++) {
                if (!skuMetaPropertyList.get(i).isClick) {
                    title += " " + skuMetaPropertyList.get(i).name;
                }
            }
            if (skuMetaPropertyList.size() != 0) {
                tv_size_color.setText("请选择" + " " + title);
                if (specCallback != null) {
                    specCallback.result("请选择" + " " + title, productNum, false);
                }
            }
            // Clearing sku here also drops a product-level Sku set by the constructor, so confirm
            // shows the prompt until a match is made.
            sku = null;
        }
    }

    @Override
    public void dismiss() {
        // Stops any held-button repeat so no more quantity messages arrive while the window
        // closes.
        if (timer != null) {
            timer.cancel();
        }
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_out);
        popup_root.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(animation);
        // The listener goes on the background exit animation, so the window closes only after that
        // animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posting defers the real dismiss until the animation callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        superDismiss();
                    }
                });
            }
        });
    }

    private void superDismiss() {
        // Lets the animation listener call PopupWindow.dismiss directly, skipping this class's
        // animated override.
        super.dismiss();
    }

    public interface SpecCallback {
        /**
         * Receives the selection text, the quantity and whether a complete Sku is matched, each
         * time a selection or quantity changes.
         */
        void result(String title, int productNum, boolean isSelected);
    }

    public void setSpecCallback(SpecCallback specCallback) {
        // Set it before interacting; when it is null, the selection and quantity paths skip their
        // updates.
        this.specCallback = specCallback;
    }
}
