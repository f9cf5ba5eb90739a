/*
 * Base for bottom-sheet dialog fragments: a subclass supplies a layout id and initView, and
 * onCreateDialog inflates that layout once into mRootView and keeps it for reuse. The same setup
 * applies the dim amount, the outside-touch rule and back-key handling. When doNotScrollDismiss is
 * set, it reads the dialog's private behavior by reflection and snaps any drag back to expanded.
 * onStart then sets the peek height to the content's measured height and pins the sheet to the
 * top. The setText, setVisibility and setViewClick helpers resolve views through the getView
 * cache, so they only work once onCreateDialog has set mRootView.
 */
package com.belromex.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belromex.R
import java.lang.reflect.Field

/**
 * DES： 底部向上弹出框
 * 使用步骤
 * 1.初始化此页面，调用setContentViewLayout()设置布局
 * 2.调用initView()进行视图或变量初始化
 * 3.自由调用setViewClick,setVisibility,setText．．．．ｅｔｃ．
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {


    /**
     * Cache from view id to the view found under mRootView, filled lazily by getView.
     */
    private val mViews: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Called during onCreateDialog, right after the root has become the dialog's content.
     */
    abstract fun initView(content: View?)


    /**
     * 点击外部是否消失
     */
    var outsideCancelable = true

    /**
     * 下滑时不消失dialog
     */
    var doNotScrollDismiss = true

    /**
     * Bottomsheet根布局
     */
    var mRootView: View? = null

    /**
     * Bottomsheet行为
     */
    private var mBehavior: BottomSheetBehavior<*>? = null

    /**
     * 是否自定义处理返回键
     * 默认返回键关闭弹窗
     */
    var isBackAction = false


    /**
     * 设置弹窗点击返回键事件
     */
    open fun setBackAction() {}

    /**
     * 弹窗背景变暗程度
     */
    var dimAmount = 0.5f


    /**
     * Layout resource for the sheet; returning 0 skips inflation.
     */
    abstract fun setContentViewLayout(): Int

    /**
     * 固定高度
     */
    private fun fixHeight() {
        // Nothing to size until the root exists.
        mRootView ?: return
        // The root's parent is the sheet container that the dialog wraps the content in, and the
        // behavior is attached to that container.
        val parent = mRootView!!.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // Measuring with unspecified specs in both directions yields the content's full desired
        // height, which becomes the peek height so a collapsed sheet shows all of the content.
        mRootView!!.measure(0, 0)
        behavior.peekHeight = mRootView!!.measuredHeight
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        parent.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Checks the cache first and falls back to findViewById on the root. The result is stored even
     * when it is null, and then cast to T; a missing view makes the !! throw.
     */
    fun <T : View> getView(viewId: Int): T {
        var view = mViews[viewId]
        if (view == null) {
            view = if (mRootView != null) mRootView!!.findViewById(viewId) else null
        }
        mViews[viewId] = view
        return view!! as T
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: Dialog? = null
        try {
            dialog = super.onCreateDialog(savedInstanceState)
            // Inflates only once; later dialog creations reuse the same root view.
            if (mRootView == null) {
                val layout = setContentViewLayout()
                if (layout != 0) {
                    mRootView = View.inflate(context, layout, null)
                }
            }
            dialog?.setContentView(mRootView!!)
            initView(mRootView)
            val attr = dialog?.window?.attributes
            attr?.dimAmount = dimAmount
            dialog?.setCanceledOnTouchOutside(outsideCancelable)
            //监听返回键
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    if (isBackAction) {
                        setBackAction()
                    } else {
                        dismiss()
                    }
                    // Only the back key's up event is consumed; key downs and all other keys
                    // return false and keep their default handling.
                    return@setOnKeyListener true
                }
                false
            }
            // Translucent status is requested only on API 19 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            // getDeclaredField throws if the dialog class has no field with this name, and that
            // lands in the catch below.
            if (doNotScrollDismiss) {
                //通过反射拿到dialog 的 behavior
                val field: Field? = dialog?.javaClass?.getDeclaredField("behavior")
                field?.isAccessible = true
                mBehavior = field?.get(dialog) as BottomSheetBehavior<*>
                //为mbehavior 设置 behavior.BottomSheetCallback
                mBehavior?.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    // Every time the user starts dragging, the state is forced back to expanded,
                    // so a downward swipe cannot close the sheet.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
            (mRootView!!.parent as View).setBackgroundResource(android.R.color.transparent)
            // Runs after layout, when the real height is known. mBehavior is set only when
            // doNotScrollDismiss is true, so otherwise this does nothing.
            mRootView?.post {
                mBehavior?.peekHeight = mRootView?.height ?: 0
            }
        } catch (e: Exception) {
            // Setup errors are only printed; the dialog is returned as far as it was built, and if
            // super failed the !! throws.
            e.printStackTrace()
        }
        return dialog!!
    }

    /**
     * Detaching the kept root from its old parent lets a later onCreateDialog set it as content
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        (mRootView!!.parent as ViewGroup).removeView(mRootView)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        remove()
    }

    /**
     * Runs once the dialog is started, when the root already has its sheet container as parent.
     */
    override fun onStart() {
        super.onStart()
        fixHeight()
    }

    fun remove() {
        // Returns when the fragment is not attached to a manager.
        val manager = fragmentManager ?: return
        val transaction = manager.beginTransaction()
        transaction.remove(this)
        transaction.addToBackStack(null)
    }


    /**
     * A colorRes of 0 leaves the background unchanged; the view is returned for chaining.
     */
    fun setBackColorRes(view: View, colorRes: Int): View {
        if (colorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
        }
        return view
    }

    fun setText(viewId: Int, text: String?) {
        val textView = getView<TextView>(viewId)
        textView.text = text
    }

    /**
     * A color of 0 is ignored here. The color is resolved with the root's context, so mRootView
     * must exist.
     */
    fun setTextColorRes(viewId: Int, @ColorRes textColorRes: Int) {
        if (textColorRes != 0) {
            val view = getView<TextView>(viewId)
            view.setTextColor(ContextCompat.getColor(mRootView!!.context, textColorRes))
        }
    }

    /**
     * Returns this so that several calls can be chained.
     */
    fun setViewClick(viewId: Int, click: View.OnClickListener): BaseBottomSheet {
        getView<View>(viewId).setOnClickListener(click)
        return this
    }

    fun setVisibility(viewId: Int, isVisibility: Boolean) {
        // false means GONE, not INVISIBLE, so the hidden view takes no space in the layout.
        getView<View>(viewId).visibility = if (isVisibility) View.VISIBLE else View.GONE
    }


    /**
     * 展示弹窗
     */
    fun showDialog(manager: FragmentManager, tag: String) {
        // Any earlier transaction holding this fragment is removed before showing. On the first
        // call onCreateDialog has not run yet, so mBehavior is still null and the state line does
        // nothing.
        val transaction = manager.beginTransaction()
        transaction.remove(this).commit()
        super.show(manager, tag)
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * Unlike the id-based overload, a color of 0 here falls back to R.color.text_333 instead of
     * doing nothing.
     */
    fun setTextColorRes(textView: TextView, @ColorRes textColorRes: Int) {
        if (textColorRes == 0) {
            textView.setTextColor(
                ContextCompat.getColor(
                    textView.context,
                    R.color.text_333
                )
            )
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.context, textColorRes))

        }
    }


}
