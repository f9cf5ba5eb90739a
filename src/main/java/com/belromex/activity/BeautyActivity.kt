/*
 * Shows a list of beauty items from the server under a transparent status bar, with
 * pull-to-refresh and a back-to-top button. setRootView lets the window draw behind the status bar
 * and pushes the title bar down by the bar's height. initData wires the header buttons, sets up
 * the XRefreshView for pull-down only, attaches the adapter over mData plus a scroll listener that
 * scales the stick button in and out, then calls reqData. reqData refills mData from
 * ShopManager.getBeautyInfo, and every outcome resets the backgrounds, closes the dialog and stops
 * the refresh animation. onDestroy stops the adapter's banner and releases the adapter.
 */
package com.belromex.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.BeautyAdapter
import com.belromex.data.BeautyInfo
import com.belromex.listener.OnSingleClickListener
import com.belromex.manager.IntentManager
import com.belromex.manager.ShopManager
import com.belromex.tools.StatusBarUtil
import com.belromex.tools.onClick
import com.belromex.view.CircleHeaderView

import kotlinx.android.synthetic.main.activity_beauty.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * 美妆
 */
class BeautyActivity : SwipeBackActivity() {
    /**
     * Passed to BeautyAdapter and refilled in place by reqData, followed by notifyDataSetChanged.
     */
    private val mData = mutableListOf<BeautyInfo.DataEntity.MeizhuangEntity>()
    private var mAdapter: BeautyAdapter? = null
    private val mTag = "BeautyActivity"
    /**
     * Whether the stick button counts as hidden; starting true makes the first scroll past item 3
     * play the grow animation.
     */
    var isDismiss = true

    override fun setRootView() {
        // Window flags are set before the layout is inflated; setStatusBar runs afterwards because
        // it needs titleBar from the inflated layout.
        setTransparentForWindow(this)
        setContentView(R.layout.activity_beauty)
        setStatusBar()
    }

    /**
     * 设置状态栏
     */
    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires titleBar to sit in a ConstraintLayout; since content now draws
            // under the status bar, its top margin is set to the bar's height so the title is not
            // covered.
            val titleParam = titleBar?.layoutParams as ConstraintLayout.LayoutParams
            titleParam.topMargin = StatusBarUtil.getStatusBarHeight(this)
            titleBar?.layoutParams = titleParam
        }
    }

    /**
     * 设置全透明状态栏
     */
    private fun setTransparentForWindow(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar
            // without hiding the bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Lollipop and later can color the bar transparent directly; KitKat only has the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun initData() {
        ivLeft?.setOnClickListener { finish() }
        ivCart?.setOnClickListener { IntentManager.goToCart(this) }
        ivSearch?.onClick {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
            //去掉activity切换过程动画
            overridePendingTransition(0, 0)
        }
        tv_refresh?.onClick { reqData() }
        beautyStudyRefreshView?.run {
            setDampingRatio(4f)
            setCustomHeaderView(CircleHeaderView(context).setFootBackground(R.color.transparent).setTextColor(R.color.white))
            setMoveForHorizontal(true)
            // Only pull-down refresh is active; loading more is off, so onLoadMore is left empty.
            setPullLoadEnable(false)
            setAutoLoadMore(false)
            setMoveFootWhenDisablePullLoadMore(false)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    reqData()
                }

                override fun onLoadMore(isSilence: Boolean) {

                }
            })

        }
        mAdapter = BeautyAdapter(this, mData, mTag)
        val manager = LinearLayoutManager(this)
        // p1 and p2 grow the button from scale 0 to 1, p3 and p4 shrink it back; they are built
        // once and reused by every animation.
        val p1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val p2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val p3 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val p4 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        rvSuperMarket?.run {
            layoutManager = manager
            adapter = mAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    // Example: when item 3 becomes the first visible one the button is shown and
                    // grown once, and isDismiss turns false so later scroll events do not replay
                    // it; scrolling back to items 0 to 2 plays the shrink once and sets isDismiss
                    // true.
                    if (firstVisibleItemPosition >= 3) {
                        if (isDismiss) {
                            setViewVisible(stickButton, true)
                            val fadeAnim = ObjectAnimator.ofPropertyValuesHolder(stickButton, p1, p2)
                            fadeAnim.duration = 200
                            fadeAnim.start()
                        }
                        isDismiss = false
                    } else {
                        if (!isDismiss) {
                            val fadeAnim = ObjectAnimator.ofPropertyValuesHolder(stickButton, p3, p4)
                            fadeAnim.duration = 200
                            fadeAnim.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animator: Animator?) {}

                                override fun onAnimationEnd(animator: Animator?) {
                                    // The button is hidden only if isDismiss is still true when
                                    // the shrink ends, so scrolling down again mid-animation keeps
                                    // it visible.
                                    if (isDismiss) setViewVisible(stickButton, false)
                                }

                                override fun onAnimationCancel(animator: Animator?) {}

                                override fun onAnimationRepeat(animator: Animator?) {}
                            })
                            fadeAnim.start()
                        }
                        isDismiss = true
                    }

                }
            })
        }
        stickButton?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Jumps straight to the first item with no offset.
                manager.scrollToPositionWithOffset(0, 0)
                manager.stackFromEnd = true
                // A synthetic ACTION_CANCEL is dispatched to rvSuperMarket so any gesture it is
                // tracking ends after the jump.
                val event2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                rvSuperMarket?.dispatchTouchEvent(event2)
            }
        })
        reqData()
    }

    private fun reqData() {
        // The empty layout is hidden at the start of each request and shown again only on the
        // no-network path.
        setViewVisible(layout_empty, false)
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().getBeautyInfo(object : HttpPostAdapterListener<BeautyInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<BeautyInfo>?) {
                    // Backgrounds are set here as well as in reSetListView, so success and failure
                    // leave the same look.
                    cl_rootView?.setBackgroundResource(R.drawable.purple)
                    rvSuperMarket?.setBackgroundResource(R.color.white)
                    rvSuperMarket?.setBackgroundColor(Color.WHITE)
                    dismissCustomDialog()
                    beautyStudyRefreshView?.stopRefresh()
                    mData.clear()
                    // A null at any level of the response yields an empty list, so a missing
                    // payload clears the screen.
                    mData.addAll(result?.jsonResult?.data?.data?.meizhuang ?: mutableListOf())
                    mAdapter?.notifyDataSetChanged()
                }

                // On failure mData and the adapter are left unchanged, and the no-goods prompt is
                // made visible.
                override fun onFailResult(statusCode: Int, result: HttpResult<BeautyInfo>?) {
                    reSetListView()
                    iv_prompt1?.setImageResource(R.mipmap.newpdnone)
                    ll_nogood?.visibility = View.VISIBLE
                }
            })
        } else {
            reSetListView()
            layout_empty?.visibility = View.VISIBLE
            ToastUtils.showMessage(this, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Shared ending for the failure and no-network paths; it repeats the first steps of onResult.
     */
    private fun reSetListView() {
        cl_rootView?.setBackgroundResource(R.drawable.purple)
        rvSuperMarket?.setBackgroundResource(R.color.white)
        rvSuperMarket?.setBackgroundColor(Color.WHITE)
        dismissCustomDialog()
        beautyStudyRefreshView?.stopRefresh()
    }

    override fun onDestroy() {
        // The banner is stopped before the adapter reference is dropped, ahead of super.onDestroy.
        mAdapter?.stopBanner()
        mAdapter = null
        super.onDestroy()
    }
}
