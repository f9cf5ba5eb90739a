/*
 * Shows a full-screen popup listing delivery options, each row with its name and, when its value
 * is not negative, a price and a check mark on the row whose deliveryType equals the constructor's
 * type. Tapping a row reports its position through PopupClick and closes the popup, and tapping
 * the backdrop ll_parent closes it as well. Closing plays two exit animations and only removes the
 * window once the pup_window animation has ended. Callers place it with show, and startAnim plays
 * the matching entry animations.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.DeliveryMapInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class OrderConfirmPopupWindow extends PopupWindow implements
        View.OnClickListener {
    private View contentView;
    private LinearLayout ll_parent;
    private LinearLayout pup_window;
    private LinearLayout ll_select;
    private LinearLayout popup_root;

    private ImageView iv_select;

    private Activity activity;

    private ListView list;
    private TextView tv_title;
    private KJAdapter<DeliveryMapInfo> adapter;
    private PopupClick popupClick;
    private boolean isSelect;

    private ArrayList<DeliveryMapInfo> titles = new ArrayList<>();
    /**
     * Receives the adapter position of the tapped row, which is also its index in the titles list
     * given to the constructor.
     */
    public interface PopupClick {
        void clickResult(int index);
    }
    /**
     * type is compared with each row's deliveryType to decide which priced row shows the check
     * mark; a null title keeps whatever text the layout already has.
     */
    public OrderConfirmPopupWindow(final Activity context, final ArrayList<DeliveryMapInfo> titles,String title, PopupClick popupClick,final int type) {
        this.activity = context;
        this.titles = titles;
        this.popupClick = popupClick;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_order_confirm, null);

        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(this);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        list = (ListView) contentView.findViewById(R.id.list_l);

        setContentView(contentView);
        // Filling the screen lets ll_parent sit behind the list, so any tap outside the list lands
        // on it and dismisses the popup.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        if(title !=null){
            tv_title.setText(title);
        }
        adapter = new KJAdapter<DeliveryMapInfo>(list,titles,R.layout.item_logistics_company) {
            @Override
            public void convert(AdapterHolder helper, DeliveryMapInfo item, boolean isScrolling,int position) {
                super.convert(helper, item, isScrolling,position);
                helper.setText(R.id.tv_name, item.delivery);
                TextView tv_price = helper.getView(R.id.tv_price);
                // A negative value marks a row without a price: both the price and the check mark
                // are hidden, whatever its deliveryType.
                if (titles.get(position).value < 0) {
                    tv_price.setVisibility(View.GONE);
                    helper.getView(R.id.iv_select).setVisibility(View.GONE);
                } else {
                    tv_price.setVisibility(View.VISIBLE);
                    // The value is rounded to two decimals before formatting and
                    // StringUtils.addComma; for example 12.5 gives round(1250.0) = 1250, then
                    // 12.5, formatted as "12.50" and shown after the yuan sign.
                    tv_price.setText("¥" + StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(titles.get(position).value * 100) / 100.0)));
                    // Only priced rows can carry the check mark, and every priced row with a
                    // matching deliveryType gets one.
                    if(titles.get(position).deliveryType == type){
                        helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    }else{
                        helper.getView(R.id.iv_select).setVisibility(View.GONE);
                    }
                }
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Walks every adapter position; subtracting the first visible position turns it
                // into an index among the ListView's on-screen children, so rows outside the
                // screen give null.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
                    ImageView iv_selected = (ImageView) view.findViewById(R.id.iv_select);
                    if (position == i) {
                        iv_selected.setVisibility(View.VISIBLE);
                        // position == i holds for a single i, so the callback runs once per tap.
                        popupClick.clickResult(position);
                    } else if (v != null) {
                        // items scrolled off screen have no child view
                        ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                        iv_select.setVisibility(View.GONE);
                    }
                }
                // The popup closes after every selection, animating out through the overridden
                // dismiss.
                dismiss();
            }
        });
    }

    /**
     * 开始Popwindow的动画
     */
    public void startAnim() {
        // The entry animation for popup_root is attached with setAnimation, while the one for
        // pup_window is started at once.
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_in);
        popup_root.setAnimation(anim);

        anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_in);
        pup_window.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        // Overrides PopupWindow.dismiss so the exit animations play first; the window itself is
        // removed later, once the pup_window animation ends.
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_out);
        popup_root.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_out);
        pup_window.startAnimation(anim);
        // The listener is set on the last loaded animation, the one running on pup_window, so its
        // end decides when the window goes away.
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The no-argument Handler binds to the calling thread's Looper, so dismiss must
                // run on a thread that has one, such as the UI thread; the post defers removal
                // until the animation callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls PopupWindow's own dismiss, skipping this override so the exit
                        // animations are not started again.
                        OrderConfirmPopupWindow.super.dismiss();
                    }
                });
            }
        });
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示PopupWindow，同时设置位置
     *
     * @param rootView
     */
    public void show(View rootView, int position) {
        // With Gravity.BOTTOM, position is the vertical offset of the popup measured up from the
        // bottom edge of the window holding rootView.
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, position);
    }
}
