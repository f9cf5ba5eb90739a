/*
 * Hosts the red-packet screen. It fills its title bar and always places one LuckyMoneyUseFragment
 * into lucky_money_content. The host SecondActivity's intent picks the mode. In pick mode the
 * child gets type 1, the order's packet list and the current packet id, and every tap on a packet
 * goes on to the FragmentCallBack set from outside. Otherwise the child keeps its defaults.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.LuckyMoneyInfo;
import com.belromex.data.OrderShowInfo;
import com.belromex.listener.FragmentCallBack;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 红包 (SecondActivity type 7): my usable red packets, in LuckyMoneyUseFragment. With the
 * "redBagType" extra 1 (set by OrderConfirmFragment) it picks one of the order's red packets from
 * "redbagList" and hands it, or null for none, to the FragmentCallBack.
 */
public class LuckyMoneyFragment extends SupportFragment {

    @BindView(id = R.id.lucky_money_title)
    private TitleView lucky_money_title;
    /**
     * Set in inflaterView by a cast, so the host must be a SecondActivity. initData reads its
     * intent through it, and the back button leaves through it.
     */
    private SecondActivity activity;
    private FragmentCallBack fragmentCallBack;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_lucky_money, null);
    }

    @Override
    protected void initData() {
        super.initData();
        lucky_money_title.setLeftClick(this);
        LuckyMoneyUseFragment useFragment = new LuckyMoneyUseFragment();
        // Any value other than 1, including a missing extra (default 0), shows the plain list.
        if (activity.getIntent().getIntExtra("redBagType", 0) == 1) {
            lucky_money_title.setTitleText("选择红包");
            // Pick mode needs an OrderShowInfo under "redbagList", because the next lines read it
            // without a null check.
            OrderShowInfo order = (OrderShowInfo) activity.getIntent().getSerializableExtra("redbagList");
            useFragment.setType(1);
            useFragment.setmData(order.redbagList);
            useFragment.setClickPostionID(order.redbagId);
            useFragment.setLockyMoneyItemClick(new LuckyMoneyUseFragment.LockyMoneyItemClick() {
                @Override
                public void result(LuckyMoneyInfo info) {
                    // The callback may never have been set, and then the tap goes nowhere.
                    if (fragmentCallBack != null) {
                        fragmentCallBack.onFragmentBack(info);
                    }
                }
            });
        } else {
            lucky_money_title.setTitleText("我的红包");
        }
        // replace rather than add, so a repeated initData does not stack a second list in the
        // container.
        getChildFragmentManager().beginTransaction().replace(R.id.lucky_money_content, useFragment).commit();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.titlebar_img_back) {
            fragmentBack(activity);
        }
    }

    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        this.fragmentCallBack = fragmentCallBack;
    }
}
