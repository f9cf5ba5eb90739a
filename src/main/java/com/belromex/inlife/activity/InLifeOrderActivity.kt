/*
 * Hosts one of four order screens in R.id.second_content, picked by the "type" extra. initData
 * builds the fragment, and onStart commits it once, then drops the reference. Every fragment added
 * through this activity is kept in frags so the back key can be routed to whichever one is
 * visible. Activity results are forwarded to the fragment currently in the container.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.fragment.InLifeCancelOrderFragment
import com.belromex.inlife.fragment.InLifeCartFragment
import com.belromex.inlife.fragment.InLifeMyOrderFragment
import com.belromex.inlife.fragment.InLifeOrderConfirmFragment
import com.belromex.inlife.model.CancleOrderInfo
import org.kymjs.kjframe.ui.SupportFragment

class InLifeOrderActivity : SwipeBackActivity(){
    companion object {
        /**
         * 确认订单页面
         */
        val ORDER_CONFIRM_FRAGMENT = 0

        /***
         * 我的订单页面
         */
        val MY_ORDER_FRAGMENT = 1

        /***
         * 极速送-购物车
         */
        val INLIFE_CART = 2

        /**
         * 极速送 - 取消订单
         *
         */
        val INLIFE_CANCELORDER = 3
    }

    /**
     * The pending first fragment. It is set in initData and consumed and nulled in onStart.
     */
    private var fragment: SupportFragment? = null

    //当前fragmet 类型
    var fragmentTyep:Int = 0
        /**
         * Written only in initData, from the "type" extra.
         */
        private set
    //记录所有添加到activity中的fragment
    val frags: MutableSet<SupportFragment> = HashSet<SupportFragment>()

    /**
     * Both add paths record the fragment in frags. Since frags is a set, adding the same instance
     * again leaves one entry.
     */
    fun addFragment(targetFragment: SupportFragment){
        super.addFragment(R.id.second_content,targetFragment)
        frags.add(targetFragment)
    }

    fun changeFragment(targetFragment: SupportFragment) {
        super.changeFragment(R.id.second_content, targetFragment)
        frags.add(targetFragment)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_second)
    }

    override fun initData() {
        super.initData()
        // The !! requires extras to be present. A missing "type" reads as 0, which selects the
        // confirm-order screen.
        fragmentTyep = intent.extras!!.getInt("type")

        if (fragmentTyep == ORDER_CONFIRM_FRAGMENT) {
            fragment = InLifeOrderConfirmFragment()
        } else if (fragmentTyep == MY_ORDER_FRAGMENT) {
            fragment = InLifeMyOrderFragment()
        } else if (fragmentTyep == INLIFE_CART) {
            fragment = InLifeCartFragment()
        } else if (fragmentTyep == INLIFE_CANCELORDER){
            // Both values fall back to -1 when the caller omits them.
            val mRefuncode = intent.extras!!.getLong("RefundCode",-1L)
            val mMyState = intent.extras!!.getInt("myState",-1)
            val mCancelInfo = CancleOrderInfo()
            mCancelInfo.myState = mMyState
            mCancelInfo.code = mRefuncode
            fragment = InLifeCancelOrderFragment.newInstance(mCancelInfo)
        }

    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the activity becomes visible. Nulling the field after the first
        // commit keeps the fragment from being committed again.
        if (fragment != null) {
            changeFragment(fragment!!);
            fragment = null;
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //断言返回
            for (fragment in frags) {
                if (fragment.isVisible) {
                    if (fragment.onFragmentKeyDown(keyCode, event)) {
                        fragment.fragmentBack(this)
                    }
                    return true;
                }
            }
            finish()
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //接收回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == InLifeConfirmOrderAddressActivity.CONFIRM_ORDER_REQUEST_CODE){
            fragment?.onActivityResult(requestCode,resultCode,data)
        }
        // Forwards the result to whatever fragment currently occupies the container.
        val currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.second_content)
        currentFragment?.let {
            it.onActivityResult(requestCode,resultCode,data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //被带到前台启动时直接关闭
        val isPay = intent.flags.and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        if (isPay != 0) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to fragments added during this activity's life.
        frags.clear()
    }

    /**
     * With isBack false, or with nothing in the container, the base changeFragment is used.
     * Otherwise the shown fragment is hidden, and the target is added with its class name as tag
     * onto the back stack, so popping it reveals the hidden one again.
     */
    fun changeFragment(targetFragment:SupportFragment, isBack:Boolean){
        val shown = supportFragmentManager.findFragmentById(R.id.second_content)
        if (isBack && shown != null) {
            // A screen opened over another (red-bag chooser, message) leaves the one below as it
            // is, view and choices, since it posts its result to it and then goes back.
            supportFragmentManager.beginTransaction().hide(shown)
                .add(R.id.second_content, targetFragment, targetFragment.javaClass.name).addToBackStack(null).commit()
        } else
        super.changeFragment(R.id.second_content,targetFragment,isBack)
        frags.add(targetFragment)
    }
}
