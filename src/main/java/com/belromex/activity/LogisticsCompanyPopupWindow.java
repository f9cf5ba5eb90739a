/*
 * Full-screen popup that lists logistics companies, optionally with a price on each row, and
 * reports the tapped row through PopupClick. The constructor inflates the layout and binds a
 * KJAdapter that draws each name, its formatted price and a check mark on the last tapped row. It
 * also wires item clicks. Closing, by a row tap or a tap on the ll_parent background, goes through
 * the overridden dismiss(), which plays the exit animations and only then removes the window.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.LogisticsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Popupwindow
 */
public class LogisticsCompanyPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Rows are drawn from this list; price, when not null, is read at the same index, so it needs
     * at least as many entries as titles.
     */
    private ArrayList<LogisticsInfo> titles;                            //数据源
    private Activity activity;
    private LinearLayout popup_root;
    private LinearLayout ll_parent;
    private PopupClick popupClick;
    private ListView list;
    private ArrayList<Double> price = new ArrayList<Double>();
    private TextView tv_title;
    private KJAdapter<LogisticsInfo> adapter;
    private View contentView;
    private LinearLayout pup_window;
    private ImageView iv_select;
    private LinearLayout ll_select;
    private boolean isSelect;
    private int rePosition = 1;
    /**
     * Index of the last tapped row; -1 means no row shows the check mark.
     */
    private int clickPosition = -1;

    public LogisticsCompanyPopupWindow(final Activity context, ArrayList<LogisticsInfo> titles, ArrayList<Double> price, String titleStr, PopupClick popupClick) {
        this.activity = context;
        this.titles = titles;
        this.popupClick = popupClick;
        this.price = price;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_logistics_company, null);
        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(this);
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        list = (ListView) contentView.findViewById(R.id.list_l);
        //设置PopupWindow的View
        this.setContentView(contentView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        if (titleStr != null) {
            tv_title.setText(titleStr);
        }
        adapter = new KJAdapter<LogisticsInfo>(list, titles, R.layout.item_logistics_company) {
            @Override
            public void convert(AdapterHolder helper, LogisticsInfo item, boolean isScrolling, int position) {
                super.convert(helper, item, isScrolling, position);
                helper.setText(R.id.tv_name, item.name);
                TextView tv_price = helper.getView(R.id.tv_price);
                // Passing a null price list hides every price label.
                if (price == null) {
                    tv_price.setVisibility(View.GONE);
                } else {
                    tv_price.setVisibility(View.VISIBLE);
                    // Rounds to cents before formatting: 3.456 gives Math.round(345.6) = 346, then
                    // 346 / 100.00 = 3.46, formatted with "#0.00" as "3.46". That text is passed
                    // through StringUtils.addComma and prefixed with the yuan sign.
                    tv_price.setText("¥" + StringUtils.addComma(new DecimalFormat("#0.00")
                            .format(Math.round(price.get(position) * 100) / 100.00)));
                }
                if (clickPosition == position) {
                    helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clickPosition is updated before the callback and redraw so the check mark moves
                // to the new row; the window then closes, so the mark is visible only if this same
                // instance is shown again.
                clickPosition = position;
                popupClick.clickResult(position);
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
        list.setAdapter(adapter);
    }

    //显示动画
    public void startAnim() {
        //显示动画
        Animation popupAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        // show() does not call this method; the entry animations run only when the caller invokes
        // it.
        popup_root.setAnimation(popupAnim);
        popupAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(popupAnim);
    }

    @Override
    public void dismiss() {
        // Both exit animations start together, but the listener is attached only to pup_window's
        // animation, so the real dismissal waits for that one to end.
        Animation popupAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_root.startAnimation(popupAnim);
        popupAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(popupAnim);
        popupAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // super.dismiss() is posted rather than called inside onAnimationEnd, so the
                // window is removed after the callback returns; new Handler() binds to the calling
                // thread's looper, so dismiss() must run on a looper thread such as the UI thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        LogisticsCompanyPopupWindow.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the outer ll_parent area closes the popup without reporting a row.
            case R.id.ll_parent:
                dismiss();
                break;
        }
    }

    public void show(View rootView, int off) {
        // Anchors the popup at the bottom of rootView's window, shifted by off pixels on the y
        // axis.
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, off);
    }

    public interface PopupClick {
        /**
         * Receives the index of the tapped row, in the same order as titles.
         */
        public void clickResult(int position);
    }

}
