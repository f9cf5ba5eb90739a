/*
 * Full-screen popup that lists lucky-money entries from mData, marks the entry at selectItem, and
 * reports the user's choice to popupClick. The constructor builds the view and the adapter at
 * once. startAnim plays the enter animations. dismiss plays the exit animations and closes the
 * window only when the background animation ends. Tapping a row reports its position, tapping
 * tv_unselect reports -1, and tapping ll_parent just closes the popup.
 */
package com.belromex.inlife.popupwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.belromex.R
import com.belromex.data.LuckyMoneyInfo
import com.belromex.tools.TimeUtils

import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.widget.AdapterHolder
import org.kymjs.kjframe.widget.KJAdapter

/**
 * mData is handed straight to the adapter, so an index into mData is the position reported to
 * popupClick.
 */
class InLifeChooseRedBagPopupWindow(
    val activity: KJActivity,
    val mData: ArrayList<LuckyMoneyInfo>,
    var selectItem: Int,
    val popupClick: PopupClick
) : PopupWindow(), View.OnClickListener {

    /**
     * All three are assigned in initView, which init calls, so they are set before any other
     * method can run.
     */
    lateinit var adapter: KJAdapter<LuckyMoneyInfo>
    lateinit var popup_root: LinearLayout
    lateinit var pup_window: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //加载弹出框的布局
        contentView = inflater.inflate(R.layout.popup_inlife_choose_redbag, null)

        //取消监听，点击空白处可取消
        contentView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener(this)
        // These two views are the animated parts; both startAnim and dismiss depend on them.
        popup_root = contentView.findViewById<LinearLayout>(R.id.popup_root)
        pup_window = contentView.findViewById<LinearLayout>(R.id.pup_window)

        val listView = contentView.findViewById<ListView>(R.id.list_l)
        contentView.findViewById<TextView>(R.id.tv_unselect).setOnClickListener(this)

        //设置弹出窗体的View
        this.contentView = contentView
        //设置弹出窗体的宽
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        this.isFocusable = true
        //点击外部不消失
        this.isOutsideTouchable = false
        update()

        this.isOutsideTouchable = true

        val dw = BitmapDrawable()
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        //点击外部消失
        this.isFocusable = true

        adapter = object : KJAdapter<LuckyMoneyInfo>(listView, mData, R.layout.item_inlife_redbag) {
            // Each branch writes the condition, price and date views, so a row never keeps text
            // left over from an earlier item.
            override fun convert(helper: AdapterHolder, item: LuckyMoneyInfo, isScrolling: Boolean, position: Int) {
                super.convert(helper, item, isScrolling, position)
                val tv_date = helper.getView<TextView>(R.id.tv_date)
                val iv_select = helper.getView<ImageView>(R.id.iv_select)
                val tv_condition = helper.getView<TextView>(R.id.tv_condition)
                val ll_item = helper.getView<LinearLayout>(R.id.ll_item)
                val typeText = item.typeText
                // A null typeText blanks all three fields. Otherwise the denomination is shown,
                // along with the efficientDate ~ efficientEndDate range, both ends formatted to
                // the second.
                if (typeText != null) {
                    tv_condition.text = typeText

                    helper.setText(R.id.tv_price, item.denomination.toString())
                    tv_date.text = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.efficientDate) + " ~ " + TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.efficientEndDate)
                } else {
                    tv_condition.text = ""
                    helper.setText(R.id.tv_price, "")
                    tv_date.text = ""
                }


                // Reports this row's position, then closes through the animated dismiss below.
                ll_item.setOnClickListener({ v ->
                    popupClick.onClick(position, v)
                    dismiss()
                })
                // Only the row at selectItem shows the check mark. INVISIBLE keeps the image's
                // space, so rows line up. selectItem is read at bind time, so changing it only
                // shows after the rows rebind.
                if (position == selectItem)
                    iv_select.visibility = View.VISIBLE
                else
                    iv_select.visibility = View.INVISIBLE
            }
        }
        listView.adapter = adapter
    }

    /**
     * Overrides the plain close so both exit animations run first; the real PopupWindow dismiss
     * happens in the background animation's end callback.
     */
    override fun dismiss() {

        val anim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out)
        popup_root.startAnimation(anim)

        // Only this animation's end triggers the close, so its duration sets how long the popup
        // stays on screen.
        val anim_bg = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out)
        pup_window.startAnimation(anim_bg)
        anim_bg?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                val handler = Handler()
                // Posting moves the real dismiss out of the animation callback. super@ is required
                // because a plain dismiss() would call this override again and restart the
                // animations.
                handler.post {
                    super@InLifeChooseRedBagPopupWindow.dismiss()
                }

            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })


    }

    /**
     * ll_parent is the background area and tv_unselect the clear-choice button. Both close the
     * popup, but only tv_unselect reports -1, so the caller must treat -1 as no selection.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_parent, R.id.tv_unselect -> {
                if (v!!.id == R.id.tv_unselect) popupClick.onClick(-1, v)
                dismiss()
            }
        }

    }


    fun startAnim() {
        val anim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in)
        // setAnimation attaches the animation so it plays at the view's next draw, while
        // pup_window's animation starts at once.
        popup_root.setAnimation(anim)

        val anim_bg = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in)
        pup_window.startAnimation(anim_bg)
    }

}
