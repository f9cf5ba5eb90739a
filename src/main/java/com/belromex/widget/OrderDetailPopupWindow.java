/*
 * Shows a full-screen popup that lists string options, each with an optional price taken from a
 * parallel list, and marks the last tapped row with a check mark. A tap on a row records it in
 * selectedPosition, reports its position through PopupClick and closes the popup. Taps on the
 * backdrop ll_parent or on ll_select close it too. Closing plays exit animations and removes the
 * window only when the pup_window animation ends; show places it and startAnim plays the entry
 * animations.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class OrderDetailPopupWindow extends PopupWindow implements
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
    private KJAdapter<String> adapter;
    private PopupClick popupClick;
    private boolean isSelect;
    /**
     * -1 means no row chosen yet; convert compares each position with it, so rows that are rebound
     * after scrolling keep the check mark on the chosen row only.
     */
    private int selectedPosition = -1;

    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Read by the same position as titles, so when it is not null it needs at least as many
     * entries as titles or get throws; a null list hides every price.
     */
    private ArrayList<Double> price = new ArrayList<>();
    public interface PopupClick {
        public void clickResult(int index);
    }
    public OrderDetailPopupWindow(final Activity context, final ArrayList<String> titles, final ArrayList<Double> price, String title, PopupClick popupClick) {
        this.activity = context;
        this.titles = titles;
        this.popupClick = popupClick;
        this.price = price;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.activity_logistics_company, null);

        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(this);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        ll_select = (LinearLayout) contentView.findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);
        // ll_select is shown in this popup and, like the backdrop, closes it when tapped.
        ll_select.setVisibility(View.VISIBLE);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        list = (ListView) contentView.findViewById(R.id.list_l);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // title is set as given, so a null title leaves the TextView empty.
        tv_title.setText(title);
        adapter = new KJAdapter<String>(list,titles,R.layout.item_logistics_company) {
            @Override
            public void convert(AdapterHolder helper, String item, boolean isScrolling,int position) {
                super.convert(helper, item, isScrolling,position);
                helper.setText(R.id.tv_name, item);
                // Setting visibility both ways matters because list rows are reused, and a
                // recycled row could otherwise keep a stale check mark.
                helper.getView(R.id.iv_select).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
                TextView tv_price = helper.getView(R.id.tv_price);
                if (price == null) {
                    tv_price.setVisibility(View.GONE);
                } else {
                    tv_price.setVisibility(View.VISIBLE);
                    // Rounds to two decimals, then formats before StringUtils.addComma; for
                    // example 5.5 becomes round(550.0) = 550, then 5.5, shown as "5.50" after the
                    // yuan sign.
                    tv_price.setText("¥" + StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(price.get(position) * 100) / 100.0)));
                }
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored before the loop so any later binding of the rows reflects the new choice.
                selectedPosition = position;
                // Converts each adapter position into an on-screen child index; rows outside the
                // screen give null and are skipped, and convert handles them when they are bound
                // again.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
                    ImageView iv_selected = (ImageView) view.findViewById(R.id.iv_select);
                    if (position == i) {
                        iv_selected.setVisibility(View.VISIBLE);
                        // Only the one i equal to position reaches this, so the callback fires
                        // once per tap.
                        popupClick.clickResult(position);
                    } else if (v != null) {
                        // items scrolled off screen have no child view
                        ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                        iv_select.setVisibility(View.GONE);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 开始Popwindow的动画
     */
    public void startAnim() {
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_in);
        // Only pup_window's animation is started here; popup_root's animation is attached with
        // setAnimation.
        popup_root.setAnimation(anim);

        anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_in);
        pup_window.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_out);
        popup_root.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_out);
        pup_window.startAnimation(anim);
        // Attached to the pup_window exit animation, the last one loaded, whose end triggers the
        // real dismissal.
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // new Handler() uses the current thread's Looper, so dismiss has to be called on a
                // Looper thread; posting runs the removal after the animation callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Goes straight to PopupWindow.dismiss so the overridden method and its
                        // animations are not entered again.
                        OrderDetailPopupWindow.super.dismiss();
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
            // Tapping ll_select only closes the popup and does not call the PopupClick callback.
            case R.id.ll_select:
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
        // The y offset is measured up from the bottom edge because of Gravity.BOTTOM; x stays 0.
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, position);
    }
}
