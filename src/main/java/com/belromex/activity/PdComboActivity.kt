/*
 * Shows a product's combo options as tabs, with one tab and one PdComboFragment per group returned
 * by the server. initData reads productId and comboId from the intent and requests the data only
 * when both are present. The callback copies each group's type onto its items, builds the titles
 * and fragments, and wires a PdComboTabAdapter to the view pager and tab strip. The callback reads
 * colours and shows toasts through the activity field, which setRootView fills in.
 */
package com.belromex.activity

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.belromex.R
import com.belromex.adapter.PdComboTabAdapter
import com.belromex.bean.ComboListInfo
import com.belromex.bean.ComboListResultInfo
import com.belromex.fragment.PdComboFragment
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.activity_pd_combo.*
import org.kymjs.kjframe.tools.ToastUtils

class PdComboActivity : SwipeBackActivity() {
    /**
     * Set in setRootView and read with !! in the data callback, so it must be non-null by the time
     * data arrives.
     */
    var activity: PdComboActivity? = null

    public override fun initData() {
        super.initData()
        val productId = intent.getStringExtra("productId")
        val comboId = intent.getStringExtra("comboId")
        // If either extra is missing, no request is made and the pager stays empty.
        if (productId != null && comboId != null) {
            getComboData(productId, comboId)
        }
    }

    //获取商品搭配数据
    fun getComboData(productId: String , comboId : String ) {
        ShopManager.getInstance().getComboData(productId,comboId) { b, result ->
            if (b == 200) {
                if (null != result) {
                    // This shadows the callback's result; from here on, result means the list of
                    // groups.
                    val result = (result.getData() as ComboListResultInfo).listInfos

                    val tabTitlesList = ArrayList<String>()
                    val tabFragmentsList = ArrayList<PdComboFragment>()
                    // An empty group list still creates an adapter, just with no tabs or pages.
                    if (result.size != 0) {
                        for (i in 0 until result.size) {
                            tabTitlesList.add((result[i] as ComboListInfo).name)
                            // Each item in a group takes the group's type as its typeFree. For
                            // example, a group of type X with 3 items leaves all 3 with typeFree
                            // X. For an empty group the range 0..-1 is empty, so the loop body
                            // does not run.
                            for (j in 0.. (result[i] as ComboListInfo).listInfos.size-1) {
                                (result[i] as ComboListInfo).listInfos[j].typeFree =
                                    (result[i] as ComboListInfo).type
                            }
                            tabFragmentsList.add(PdComboFragment(result[i] as ComboListInfo))
                        }
                    }
                    val ptfAdapter: PdComboTabAdapter = PdComboTabAdapter(
                        supportFragmentManager,
                        tabTitlesList,
                        tabFragmentsList
                    )
                    viewpager_pd_combo.setAdapter(ptfAdapter)
                    tab_pd_combo.setShouldExpand(true)
                    tab_pd_combo.setIndicatorPaddingLeft(0)
                    tab_pd_combo.setIndicatorPaddingRight(0)
                    tab_pd_combo.setTabPaddingLeftRight(0)
                    tab_pd_combo.setAllCaps(false)//不全部大写
                    tab_pd_combo.setSelectedTextColor(
                        ContextCompat.getColor(activity!!, R.color.text_3a),
                        true
                    )
                    tab_pd_combo.setTextColor(ContextCompat.getColor(activity!!, R.color.text_333))
                    // Linking the tab strip to the pager comes after the pager's adapter is set,
                    // so the strip can read the tab titles.
                    tab_pd_combo.setViewPager(viewpager_pd_combo)
                    tab_pd_combo.setIndicatorHeight(4)
                }
            } else {
                ToastUtils.showMessage(activity, "套餐获取失败")
            }
        }
    }

    fun initTitleView() {
        title_combo.setBarTitleText("套餐搭配")
        title_combo.setBarClickListener(object:TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        initTitleView()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_pd_combo)
        activity = this@PdComboActivity
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
    }
}
