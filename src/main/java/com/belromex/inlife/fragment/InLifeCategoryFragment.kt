/*
 * Shows a two-level category browser for the store tied to the cached delivery address, with top
 * categories in a list and their subcategories in a grid. initData wires the views and calls
 * getTopCategoryData, which fetches the top list into datas and auto-selects entry 0. Tapping a
 * top entry swaps the grid to that entry's subList through displaySecondCategory. Tapping a grid
 * cell or the selection bar opens the goods list. Empty states come from ViewStubs that are
 * inflated on first need and afterwards only toggled.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.inlife.activity.InLifeGoodsListActivity
import com.belromex.inlife.activity.InLifeMainActivity
import com.belromex.inlife.activity.SearchGoodsActivity
import com.belromex.inlife.adapter.SecondCategoryAdapter
import com.belromex.inlife.adapter.TopCategoryAdapter
import com.belromex.inlife.manager.CategoryManager
import com.belromex.inlife.model.CategoryResponse
import com.belromex.tools.InLifeAddressCacheUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult

class InLifeCategoryFragment : BaseLazyFragment(), View.OnClickListener {
    /**
     * Replaced wholesale by each server response; its positions match the top adapter's rows
     * because the adapter is then fed this same list.
     */
    var datas: MutableList<CategoryResponse.CategoryInfo> = mutableListOf()
    var topCategoryAdapter: TopCategoryAdapter? = null
    var secondCategoryAdapter: SecondCategoryAdapter? = null
    /**
     * Index of the last tapped top category, read by onClick to open its goods list; starts at 0,
     * matching the entry auto-selected after loading.
     */
    var currentSelectPosition = 0

    /**
     * Placeholder roots stay null until their ViewStub is inflated, then are kept so later empty
     * states only change visibility.
     */
    var lySecondCategoryNoData: View? = null
    var lyTopCategoryNoData: View? = null
    private fun displaySecondCategory(list: MutableList<CategoryResponse.CategoryInfo>) {
        secondCategoryAdapter?.updateData(list)

        //查看二级是否有数据  lySecondCategoryNoData
        if (secondCategoryAdapter?.count == 0) {
            //如果没有无数据placeholder  动态加载，如果有，显示就行
            if (requireView().findViewById<ViewStub>(R.id.viewStubNoSecondData) == null) {
                lySecondCategoryNoData?.visibility = View.VISIBLE
            }
            else {
                requireView().findViewById<ViewStub>(R.id.viewStubNoSecondData).inflate()
                lySecondCategoryNoData = rootView?.findViewById(R.id.lySecondCategoryNoData)
                requireView().findViewById<TextView>(R.id.tvTopCategoryNoData)?.text = "没有相关分类"
                requireView().findViewById<ImageView>(R.id.ivTopCategoryInfo)?.setImageResource(R.mipmap.icon_no_category_info)
            }
        } else {
            lySecondCategoryNoData?.visibility = View.GONE
        }
    }


    override fun getLayoutId(): Int =
        R.layout.inlife_fragment_category

    override fun initData() {
        // All three clicks go to onClick, which matches the clicked view against these same ids.
        requireView().findViewById<RelativeLayout>(R.id.rlLeftBack)?.setOnClickListener(this@InLifeCategoryFragment)
        requireView().findViewById<LinearLayout>(R.id.lySearch)?.setOnClickListener(this@InLifeCategoryFragment)
        requireView().findViewById<LinearLayout>(R.id.lyCurrentSelected)?.setOnClickListener(this@InLifeCategoryFragment)

        topCategoryAdapter = TopCategoryAdapter(requireContext())
        secondCategoryAdapter = SecondCategoryAdapter(requireContext())
        requireView().findViewById<ListView>(R.id.lvTopCategory)?.adapter = topCategoryAdapter
        requireView().findViewById<GridView>(R.id.gvSecondCategory)?.adapter = secondCategoryAdapter

        //顶级分类点击
        requireView().findViewById<ListView>(R.id.lvTopCategory)?.setOnItemClickListener { adapterView, view, i, l ->
            currentSelectPosition = i
            // Worked case: with three top entries, tapping row 2 sets currentSelectPosition to 2,
            // highlights that row, puts its name in the selection bar and fills the grid with
            // datas[2].subList.
            topCategoryAdapter?.setSelectPosition(i)
            requireView().findViewById<TextView>(R.id.tvCurrentSelected)?.text = topCategoryAdapter?.getItem(i)?.name
            val list = datas[i].subList
            displaySecondCategory(list)

        }

        //二级分类点击
        requireView().findViewById<GridView>(R.id.gvSecondCategory)?.setOnItemClickListener { adapterView, view, i, l ->
            val intent = Intent(context, InLifeGoodsListActivity::class.java)
            intent.putExtra("category_id", secondCategoryAdapter!!.getItem(i).id)
            intent.putExtra("category_to_goodsList", secondCategoryAdapter!!.getItem(i).id)
            startActivity(intent)
        }

        //初始化数据
        getTopCategoryData()


    }



    /**
     * With no sellerAccountId (null address, or null or empty id) no request is sent and the "no
     * matching store" placeholder is shown; only on the stub's first inflation are the list and
     * selection bar also hidden.
     */
    private fun getTopCategoryData() {
        //我需要获取当前收获地址的sellerAccountId
        val addressInfo = InLifeAddressCacheUtil.getInstance().currentCacheAddress
        val sellerAccountId = addressInfo?.sellerAccountId
        if (sellerAccountId.isNullOrEmpty()) {
            //显示没有匹配到门店
            //如果没有无数据placeholder  动态加载，如果有，显示就行
            if (requireView().findViewById<ViewStub>(R.id.viewStubNoTopData) == null) {
                lyTopCategoryNoData?.visibility = View.VISIBLE
            }
            else {
                requireView().findViewById<ViewStub>(R.id.viewStubNoTopData).inflate()
                lyTopCategoryNoData = rootView?.findViewById(R.id.lyTopCategoryNoData)
                requireView().findViewById<TextView>(R.id.tvTopCategoryNoData)?.text = "没有匹配到门店"
                requireView().findViewById<ImageView>(R.id.ivTopCategoryInfo)?.setImageResource(R.mipmap.inlife_no_match_shop)
                requireView().findViewById<ListView>(R.id.lvTopCategory)?.visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.lyCurrentSelected)?.visibility = View.INVISIBLE
            }
        } else {
            CategoryManager.getManager().getCategoryList(sellerAccountId, "0", object : HttpPostAdapterListener<CategoryResponse>() {
                override fun onResult(statusCode: Int, result: HttpResult<CategoryResponse>?) {
                    // The response can arrive after the fragment's view is gone, and requireView()
                    // below would then throw, so the callback stops early.
                    if (view == null) return
                    datas = result!!.jsonResult.data.list
                    if (datas.size > 0) {
                        lyTopCategoryNoData?.visibility = View.GONE
                        requireView().findViewById<ListView>(R.id.lvTopCategory)?.visibility = View.VISIBLE
                        // Entry 0 is marked selected and its subList fills the grid, so the screen
                        // opens on the first category.
                        datas?.get(0)?.setSelected(true)
                        val list = datas!![0].subList
                        displaySecondCategory(list)
                        requireView().findViewById<LinearLayout>(R.id.lyCurrentSelected)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCurrentSelected)?.let { tvSender ->
                            tvSender?.text = datas[0].name
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lyCurrentSelected)?.visibility = View.INVISIBLE
                        requireView().findViewById<ListView>(R.id.lvTopCategory)?.visibility = View.INVISIBLE

                        // The stub was already inflated, possibly by the no-store branch, so the
                        // text and icon are reset to the empty-category ones.
                        if (requireView().findViewById<ViewStub>(R.id.viewStubNoTopData) == null) {
                            lyTopCategoryNoData?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvTopCategoryNoData)?.text = "分类暂无数据"
                            requireView().findViewById<ImageView>(R.id.ivTopCategoryInfo)?.setImageResource(R.mipmap.icon_no_category_info)
                        }
                        else {
                            requireView().findViewById<ViewStub>(R.id.viewStubNoTopData).inflate()
                            lyTopCategoryNoData = rootView?.findViewById(R.id.lyTopCategoryNoData)
                            requireView().findViewById<TextView>(R.id.tvTopCategoryNoData)?.text = "分类暂无数据"
                            requireView().findViewById<ImageView>(R.id.ivTopCategoryInfo)?.setImageResource(R.mipmap.icon_no_category_info)
                            // The link that switches the host InLifeMainActivity to tab 0 is set
                            // up only on first inflation.
                            requireView().findViewById<TextView>(R.id.tvGotoIndex)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvGotoIndex)?.setOnClickListener {
                                (activity as InLifeMainActivity).setTabSelectIds(0)
                            }
                        }
                    }
                    // Runs for both outcomes, so an empty response also reaches the top adapter.
                    topCategoryAdapter?.updateData(datas)

                }

            })
        }

    }


    /**
     * Each branch looks its id up again and compares it with the clicked view in order; an
     * unmatched view does nothing.
     */
    override fun onClick(v: View?) {
        when(v) {
            requireView().findViewById<RelativeLayout>(R.id.rlLeftBack) ->{
                (context as Activity).finish()
            }

            requireView().findViewById<LinearLayout>(R.id.lySearch) -> {
                val intent = Intent(context, SearchGoodsActivity::class.java)
                startActivity(intent)
            }

            requireView().findViewById<LinearLayout>(R.id.lyCurrentSelected) -> {
                val intent = Intent(context, InLifeGoodsListActivity::class.java)
                // The id is that of the last tapped top category, or of the first one if none was
                // tapped.
                intent.putExtra("category_id", topCategoryAdapter!!.getItem(currentSelectPosition).id)
                startActivity(intent)
            }

        }
    }

    /**
     * Each time the fragment becomes invisible, setFirst(true) is called on the base class;
     * becoming visible changes nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            setFirst(true)
        }
    }
}
