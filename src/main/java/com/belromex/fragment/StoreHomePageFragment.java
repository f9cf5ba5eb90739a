/*
 * Shows a shop's home page as a vertical list of layout blocks passed in through Instance, and
 * routes clicks from those blocks to product pages, a list of all the shop's goods, or a coupon
 * claim. Layouts with prototype id 1 are removed from the given list before it reaches the
 * adapter. Claiming a coupon needs a login: the clicked coupon is kept in clickCoupon; when logged
 * out, a login screen opens for a result and the claim runs once it returns OK. The shop id is
 * also saved in the arguments so it can be read back later.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreSortActivity;
import com.belromex.adapter.StoreHomePageAdapter;
import com.belromex.data.ShoppingStoreResponse;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.DensityUtil;
import com.belromex.view.VerticalItemDecorationA;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class StoreHomePageFragment extends SupportFragment implements
        StoreHomePageAdapter.StoreHomePageClickListener {

    @BindView(id = R.id.rvHomePage)
    private RecyclerView rvHomePage;
    private StoreHomePageAdapter homePageAdapter;
    /**
     * Held only as a field, not in the arguments, so a fragment rebuilt by the system has none and
     * initWidget returns early.
     */
    private List<ShoppingStoreResponse.AppLayout> appLayouts;
    private String mSellerShopId;
    /**
     * Request code that ties the login result back to a pending coupon claim.
     */
    private static final int LOGIN_RESULT_FOR_COUPON = 1;
    /**
     * Set on each coupon click and read by receiveCoupon, including the deferred claim after
     * login.
     */
    private ShoppingStoreResponse.Coupon clickCoupon;
    @BindView(id = R.id.lySeeAllGood)
    private LinearLayout lySeeAllGood;

    public static StoreHomePageFragment Instance(List<ShoppingStoreResponse.AppLayout> appLayouts, String mSellerShopId) {
        StoreHomePageFragment fragment = new StoreHomePageFragment();
        fragment.appLayouts = appLayouts;
        fragment.mSellerShopId = mSellerShopId;
        Bundle args = new Bundle();
        // Lets initWidget recover the shop id when the field was never set, as on a system-rebuilt
        // fragment.
        args.putString("sellerShopId", mSellerShopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_store_home_page, null);
    }

    @Override
    protected void initWidget(View contextView) {
        super.initWidget(contextView);
        if (mSellerShopId == null && getArguments() != null) {
            mSellerShopId = getArguments().getString("sellerShopId");
        }
        lySeeAllGood.setOnClickListener(this);
        homePageAdapter = new StoreHomePageAdapter(getContext(), this);
        rvHomePage.getItemAnimator().setChangeDuration(0);
        rvHomePage.setHasFixedSize(true);
        rvHomePage.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvHomePage.setLayoutManager(manager);
        rvHomePage.addItemDecoration(new VerticalItemDecorationA(DensityUtil.getInstance().getRateHeight(10)));
        rvHomePage.setAdapter(homePageAdapter);
        // Without layouts the adapter stays empty; the see-all button still works.
        if (appLayouts == null) {
            return;
        }
        // Drop layouts whose widget prototype id is 1
        for (int i = appLayouts.size() - 1; i > -1; i--) {
            if (appLayouts.get(i).getAppWidgetPrototypeId() == 1) {
                appLayouts.remove(i);
            }
        }
        homePageAdapter.updateData(appLayouts);
    }


    @Override
    protected void initData() {
        // Adds nothing to the base setup; everything is shown from appLayouts in initWidget.
        super.initData();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.lySeeAllGood:
                Intent storeSortIntent = new Intent(getActivity(), StoreSortActivity.class);
                storeSortIntent.putExtra("sellerShopId", mSellerShopId);
                // An empty category id is passed for the whole shop.
                storeSortIntent.putExtra("categoryId", "");
                startActivity(storeSortIntent);
                break;
        }
    }

    @Override
    public void onClickAdviseImage(ShoppingStoreResponse.Advertisement advertisement) {
        // Advertisements without an item id do nothing except log.
        if (TextUtils.isEmpty(advertisement.getItemId())) {
            Log.i("xlc", "缺少海报id");
            return;
        }
        Intent shopIntent = new Intent(getActivity(),
                SecondActivity.class);
        shopIntent.putExtra("type", 10);
        shopIntent.putExtra("productId", advertisement.getItemId());
        startActivity(shopIntent);

    }

    @Override
    public void onClickGetCoupon(ShoppingStoreResponse.Coupon coupon) {
        clickCoupon = coupon;
        // A status of 0 sends the user to log in first; receiveCoupon then runs from
        // onActivityResult.
        if (DataUtil.getLoginStatus() == 0) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), LOGIN_RESULT_FOR_COUPON);
            getActivity().overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup);
        } else {
            receiveCoupon();
        }
    }

    /**
     * Claims clickCoupon by its batch code, so clickCoupon must be set before this runs.
     */
    private void receiveCoupon() {
        ShopManager.getInstance().shopCoupon(clickCoupon.getBatchCode(), new HttpPostListener() {
            @Override
            public void onResult(int rspCode, HttpResult result) {
                if (rspCode == 200) {
                    JSONObject jo = result.getJsonData();
                    // A 200 reply can still report failure, so the success flag in the body
                    // decides which message is shown.
                    if (jo.optBoolean("success")) {
                        ToastUtils.showMessage(getContext(), jo.optString("msg"));
                    } else {
                        int errorCode = jo.optInt("errorCode");
                        // Three specific error codes show the server's message; any other code, or
                        // a non-200 reply, shows the fixed failure text.
                        if (errorCode == 100504) {
                            ToastUtils.showMessage(getContext(), jo.optString("msg"));
                        } else if (errorCode == 100503) {
                            ToastUtils.showMessage(getContext(), jo.optString("msg"));
                        } else if (errorCode == 100501) {
                            ToastUtils.showMessage(getContext(), jo.optString("msg"));
                        } else {
                            ToastUtils.showMessage(getContext(), "领取失败");
                        }
                    }
                } else {
                    ToastUtils.showMessage(getContext(), "领取失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started by a coupon click leads to a claim, using the coupon
        // stored before login.
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_RESULT_FOR_COUPON) {
            Log.i("xlc", "需要去优惠券");
            receiveCoupon();
        }

    }

    @Override
    public void onClickGoods(ShoppingStoreResponse.Good good) {
        Intent shopIntent = new Intent(getActivity(),
                SecondActivity.class);
        shopIntent.putExtra("type", 10);
        shopIntent.putExtra("productId", good.getId());
        startActivity(shopIntent);
    }
}
