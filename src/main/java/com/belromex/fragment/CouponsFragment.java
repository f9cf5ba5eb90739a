/*
 * Coupon choice screen: initData fetches my coupons into mData, always appends a blank entry as
 * the final row, and resets every row's couponId; the adapter shows the rows. A tap copies the
 * tapped row's id into couponId of every row, refreshes the list and leaves the fragment, so the
 * pick stays stored in the shared mData list.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.CouponsListAdapter;
import com.belromex.bean.CouponsResultInfo;
import com.belromex.data.CouponsListInfo;
import com.belromex.manager.UserManager;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 优惠券 (SecondActivity type 1, and the coupon row of the order confirmation): my unused coupons
 * with a last "不使用优惠券" row, in CouponsListAdapter. A tap marks the row and goes back.
 */
public class CouponsFragment extends SupportFragment {

    @BindView(id = R.id.coupons_title)
    private TitleView coupons_title;
    @BindView(id = R.id.listview)
    private ListView listview;
    private SecondActivity activity;
    private ArrayList<CouponsListInfo> mData = new ArrayList<CouponsListInfo>();
    private CouponsListAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_coupons, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        coupons_title.setTitleText("优惠券");
        coupons_title.setLeftClick(this);
        // Built in initWidget, before initData loads anything, so the adapter starts on the empty
        // mData list and later calls only notify it of changes.
        adapter = new CouponsListAdapter(activity, mData, new CouponsListAdapter.OnCouponListener() {
            @Override
            public void onClick(int position) {
                // The adapter checks a row whose couponId equals its id, so all rows carry the pick.
                for (CouponsListInfo info : mData) {
                    info.couponId = mData.get(position).id;
                }
                adapter.notifyDataSetChanged();
                // Goes back right after marking, so the refresh only matters to whoever reads
                // mData afterwards.
                fragmentBack(activity);
            }
        });
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().couponList("1", "1", "", "", new HttpPostListener<CouponsResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<CouponsResultInfo> result) {
                activity.dismissCustomDialog();
                // Clearing before adding keeps a second load from duplicating rows.
                mData.clear();
                if (statusCode == 200) {
                    // On a failed load no coupons are added, leaving just the blank final row.
                    mData.addAll(result.getData().listInfos);
                }
                // A default CouponsListInfo is always added last as the final row, even on
                // failure.
                mData.add(new CouponsListInfo());
                for (CouponsListInfo info : mData) {
                    // Every row's pick is reset to 0L before the list is shown, whatever was
                    // picked before.
                    info.couponId = 0L;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.titlebar_img_back) {
            fragmentBack(activity);
        }
    }
}
