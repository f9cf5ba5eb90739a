/*
 * Hosts one of many screens in R.id.second_content, chosen by the integer "type" extra. initData
 * maps that number to a new fragment, and onStart shows it unless a fragment already shown here is
 * visible. Every fragment passed through changeFragment is recorded in frags, which onKeyDown
 * scans to route the back key to the visible one. Activity results go to UMShareAPI as well as to
 * the base class, and an intent flagged as brought-to-front finishes the activity in onCreate.
 */
package com.belromex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.umeng.socialize.UMShareAPI;
import com.belromex.R;
import com.belromex.fragment.AddressEditorFragment;
import com.belromex.fragment.AddressFragment;
import com.belromex.fragment.AddressSelectReturnFragment;
import com.belromex.fragment.BrandCategoryFragment;
import com.belromex.fragment.BrandFragment;
import com.belromex.fragment.CouponsFragment;
import com.belromex.fragment.DistributionCenterFragment;
import com.belromex.fragment.FeedBackFragment;
import com.belromex.fragment.HelpFragment;
import com.belromex.fragment.ImageFragment;
import com.belromex.fragment.InvoiceInformationFragment;
import com.belromex.fragment.LuckyMoneyFragment;
import com.belromex.fragment.MyCollectionFragment;
import com.belromex.fragment.MyDoughMainFragment;
import com.belromex.fragment.MyInformationFragment;
import com.belromex.fragment.MyOrderMainFragment;
import com.belromex.fragment.NewSortFragment;
import com.belromex.fragment.NewSuperMarketMainFm;
import com.belromex.fragment.OrderConfirmFragment;
import com.belromex.fragment.OrderDetailFragment;
import com.belromex.fragment.PayFragment;
import com.belromex.fragment.PaySuccessFragment;
import com.belromex.fragment.PointFragment;
import com.belromex.fragment.ProductDetailFragment;
import com.belromex.fragment.ProductSortFragment;
import com.belromex.fragment.SettingFragment;
import com.belromex.fragment.ShoppingFragment;

import java.util.HashSet;
import java.util.Set;

import org.kymjs.kjframe.ui.SupportFragment;

public class SecondActivity extends SwipeBackActivity{

    /**
     * Holds the "type" extra read in initData and is exposed through getFragmentTyep.
     */
    private int fragmentTyep;
    /**
     * Every fragment shown through either changeFragment overload; as a HashSet it ignores
     * duplicates, has no set order, and nothing is removed from it here.
     */
    private Set<SupportFragment> frags = new HashSet<>();
    /**
     * Built in initData; stays null for a type with no case, such as 5, 12, 15, 27, 31, or any
     * value outside 1 to 33.
     */
    private SupportFragment fragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_second);
        Log.e("hm","setRootView++++++++++++");
    }

    public int getFragmentTyep() {
        return fragmentTyep;
    }

    /**
     * Returns the live set itself, so callers see and change the same entries this activity
     * tracks.
     */
    public Set<SupportFragment> getFrags() {
        return frags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bitwise test for FLAG_ACTIVITY_BROUGHT_TO_FRONT; when it is set, this instance finishes
        // instead of staying open.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
        }

    }

    @Override
    public void initData() {
        super.initData();
        Log.e("hm","initData++++++++++++");
        // Needs an extras Bundle; if the "type" key is missing, getInt returns 0, which matches no
        // case.
        fragmentTyep = getIntent().getExtras().getInt("type");
        switch (fragmentTyep) {
            case 1:
                fragment = new CouponsFragment();
                break;
            case 2:
                fragment = new PayFragment();
                break;
            case 3:
                fragment = new OrderConfirmFragment();
                break;
            case 4:
                fragment = new PaySuccessFragment();
                break;
            case 6:
                fragment = new MyOrderMainFragment();
                break;
            case 7:
                fragment = new LuckyMoneyFragment();
                break;
            case 8:
                fragment = new AddressFragment();
                break;
            case 9:
                fragment = new PointFragment();
                break;
            case 10:
                fragment = new ProductDetailFragment();
                break;
            case 11:
                fragment = new BrandFragment();
                break;
            case 13:
                fragment = new MyDoughMainFragment();
                break;
            case 14:
                fragment = new ImageFragment();
                break;
            case 16:
                fragment = new ShoppingFragment();
                break;
            case 17:
                fragment = new FeedBackFragment();
                break;
            case 18:
                fragment = new MyCollectionFragment();
                break;
            case 19:
                fragment = new SettingFragment();
                break;
            case 20:
                fragment = new MyInformationFragment();
                break;
            case 21:
                fragment = new ProductSortFragment();
                break;
            case 22:
                fragment = new BrandCategoryFragment();
                break;
            case 23:
                fragment = new AddressSelectReturnFragment();
                break;
            case 24:
                fragment = new RefundListFragment();
                break;
            case 25:
                fragment = new HelpFragment();
                break;
            case 26:
                fragment = new OrderDetailFragment();
                break;
            case 28:
                fragment = new GroupBookingFragment();
                break;
            case 29:
                fragment = new NewSuperMarketMainFm();
                break;
            case 30:
                // This fragment comes from its companion factory rather than a constructor.
                fragment = DistributionCenterFragment.Companion.newInstance();
                break;
            case 32:
                fragment = new NewSortFragment();
                break;
            case 33:
                fragment = new InvoiceInformationFragment();
                break;
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start, including a return from another activity, the first visible tracked
        // fragment is shown again, so the container is not reset to the initial fragment; the set
        // has no order, so if several are visible any one may be chosen.
        for (SupportFragment f : frags) {
            if (f.isVisible()) {
                changeFragment(f);
                return;
            }
        }
        changeFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("hm","onResume++++++++++++");
    }

    /**
     * Both overloads swap the fragment in the same container and record it; the second passes
     * isBack on to the base class.
     */
    public void changeFragment(SupportFragment targetFragment) {
        super.changeFragment(R.id.second_content, targetFragment);
        frags.add(targetFragment);
    }

    public void changeFragment(SupportFragment targetFragment, boolean isBack) {
        super.changeFragment(R.id.second_content, targetFragment,isBack);
        frags.add(targetFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is handled by the first visible tracked fragment; the types below get their own
        // onKeyDown, and the returned value tells Android whether the key was consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (SupportFragment f : frags) {
                if (f.isVisible()) {
                    if(f instanceof AddressEditorFragment){
                        AddressEditorFragment fragment = (AddressEditorFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        return false;
                    }
                    if(f instanceof OrderConfirmFragment){
                        OrderConfirmFragment fragment = (OrderConfirmFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        return false;
                    }
                    if(f instanceof OrderDetailFragment){
                        OrderDetailFragment fragment = (OrderDetailFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        return true;
                    }
                    if(f instanceof MyOrderMainFragment){
                        MyOrderMainFragment fragment = (MyOrderMainFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        // After the fragment handles the key, its isExitActivity flag decides
                        // whether the activity closes; the flag is cleared before finishing so it
                        // starts as false the next time.
                        if(((MyOrderMainFragment)f).isExitActivity){
                            ((MyOrderMainFragment)f).isExitActivity = false;
                            finish();
                            return true;
                        }else {
                            return false;
                        }
                    }
                    if(f instanceof PaySuccessFragment){
                        PaySuccessFragment fragment = (PaySuccessFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        // continue keeps scanning after this fragment has handled the key; if no
                        // other visible fragment is found, the activity finishes below.
                        continue;
                    }
                    if(f instanceof ProductDetailFragment){
                        ProductDetailFragment fragment = (ProductDetailFragment)f;
                        fragment.onKeyDown(keyCode,event);
                        return false;
                    }
                    // Any other visible fragment goes back through fragmentBack, and the key
                    // counts as consumed.
                    f.fragmentBack(this);
                    return true;
                }
            }
            // Reached when no tracked fragment is visible, or only a PaySuccessFragment was.
            finish();
            return true;
        } else {
            // Keys other than back keep the base behaviour.
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng share SDK so replies from share or login screens reach
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
