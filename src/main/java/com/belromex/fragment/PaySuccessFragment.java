package com.belromex.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.tools.JumpUtils;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 支付成功. Leaving it (back key, title back or 完成) goes where the pay screens pointed the host's
 * intent: JumpUtils.paySuccessJump reads "shoppingGo" (home, the product, or my orders).
 */
public class PaySuccessFragment extends SupportFragment {

    @BindView(id = R.id.pay_success_title)
    private TitleView pay_success_title;
    @BindView(id = R.id.tv_ok, click = true)
    private TextView tv_ok;

    private KJActivity activity;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (KJActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_pay_success, null);
    }

    @Override
    protected void initData() {
        super.initData();
        pay_success_title.setTitleText("支付成功");
        pay_success_title.setLeftClick(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
            case R.id.tv_ok:
                JumpUtils.paySuccessJump(activity);
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * SecondActivity finishes itself after this, when no other fragment takes the key.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpUtils.paySuccessJump(activity);
        }
    }
}
