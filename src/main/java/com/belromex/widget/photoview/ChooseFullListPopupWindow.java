/*
 * Shows a full-screen popup listing `MoneyOffListInfo` entries. Tapping an entry opens
 * `YHActivity` with that entry's id and name, then closes the popup. The constructor inflates the
 * layout and sizes the window to the whole screen. Only when type is 1 does it attach a list
 * adapter; for any other type the list has no adapter. Closing goes through the overridden
 * `dismiss`, which animates `popup_root` and `pup_window` out and removes the window once the
 * background animation finishes.
 */
package com.belromex.widget.photoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.YHActivity;
import com.belromex.adapter.CouponsListAdapter;
import com.belromex.data.MoneyOffListInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ChooseFullListPopupWindow extends PopupWindow implements View.OnClickListener {
    private KJActivity activity;
    private PopupClick popupClick;
    private LinearLayout popup_root;
    private LinearLayout ll_parent;
    private LinearLayout pup_window;
    private TextView textView;
    private View contentView;
    private ListView list;
    private KJAdapter<MoneyOffListInfo> adapter;
    private ArrayList<MoneyOffListInfo> titles = new ArrayList<MoneyOffListInfo>();
    public int currentPosition;
    private LinearLayout ll_select;
    private CouponsListAdapter couponsListAdapter;
    private LoginCallack loginCallack;
    private boolean isSelect;

    public ChooseFullListPopupWindow(KJActivity activity, ArrayList<MoneyOffListInfo> titles,
                                       PopupClick popupClick,int type) {
        this.activity = activity;
        this.titles = titles;
        this.popupClick = popupClick;
        LayoutInflater  mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.popup_choose_couponslist, null);

        ll_parent = (LinearLayout)contentView.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(this);
        popup_root = (LinearLayout)this.contentView.findViewById(R.id.popup_root);
        pup_window = (LinearLayout)this.contentView.findViewById(R.id.pup_window);
        textView = (TextView)this.contentView.findViewById(R.id.tv_title);
        list = (ListView)this.contentView.findViewById(R.id.list_l);
        setContentView(contentView);
        // MATCH_PARENT, so the window covers the whole screen and a tap on ll_parent serves
        // as the outside tap that dismisses it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        setOutsideTouchable(true);
        // A non-null background is needed on older platform versions for `PopupWindow` to react to
        // outside touches and Back; the empty `BitmapDrawable` gives one that draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        if(type==1){
            adapter = new KJAdapter<MoneyOffListInfo>(list, titles,
                    R.layout.item_full_list) {
                @Override
                public void convert(AdapterHolder holder,
                                    final MoneyOffListInfo info, boolean mult, final int position) {
                    super.convert(holder, info, mult, position);
                    holder.setText(R.id.tv_full, info.activeName);
                    LinearLayout ll_full = holder.getView(R.id.ll_full);
                    // The listener is set again on each `convert` call, and because it captures
                    // the final `info`, each click acts on the entry currently bound to that row.
                    ll_full.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity,YHActivity.class);
                            // `activeId` is turned into a String by concatenation, so the started
                            // activity must read `active_id` as a String extra.
                            intent.putExtra("active_id",""+info.activeId);
                            intent.putExtra("activeMessage", info.activeName);
                            activity.startActivity(intent);
                            // This calls the animated `dismiss` below, so the exit animation runs
                            // after the activity start is requested.
                            dismiss();
                        }
                    });
                }
            };
            list.setAdapter(adapter);
        }

    }

    public void dismiss()
    {
        // Nothing listens for `popup_root`'s exit animation. The window is removed when
        // `pup_window`'s animation ends, so a longer `popup_root` animation would be cut short.
        Animation animin = AnimationUtils.loadAnimation(this.activity, R.anim.popup_selector_out);
        popup_root.startAnimation(animin);
        Animation animout = AnimationUtils.loadAnimation(this.activity, R.anim.popup_bg_out);
        pup_window.startAnimation(animout);
        animout.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                // Posting moves the real `PopupWindow.dismiss` out of the animation callback to a
                // later message on the same looper, so the window is not removed in the middle of
                // the draw pass that ended the animation.
                new Handler().post(new Runnable()
                {
                    public void run()
                    {
                        ChooseFullListPopupWindow.super.dismiss();
                    }
                });
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationStart(Animation animation)
            {
            }
        });
    }

    public interface LoginCallack
    {
        void result();
    }

    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.ll_parent) {
            dismiss();
        }
    }

    public void startAnim()
    {
        Animation animin = AnimationUtils.loadAnimation(this.activity, R.anim.popup_selector_in);
        // `setAnimation` only schedules `popup_root`'s animation for its next draw, while
        // `pup_window`'s animation starts at once via `startAnimation`.
        popup_root.setAnimation(animin);
        Animation animout = AnimationUtils.loadAnimation(this.activity, R.anim.popup_bg_in);
        pup_window.startAnimation(animout);
    }

    public static abstract interface PopupClick
    {
        public abstract void clickResult(int paramInt);
    }
}
