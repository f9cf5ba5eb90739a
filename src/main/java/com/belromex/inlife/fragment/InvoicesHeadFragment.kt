/*
 * Shows the user's invoice headers in two lists, one for individuals and one for companies,
 * fetched through InvoiceManager each time the fragment resumes. initHttp requests the data. Its
 * callback switches between the scrolling content and the empty layout, and when there is
 * something to show it hands both lists to initAdapter. initAdapter binds one RecyclerView per
 * list and hides the section of an empty list. Tapping a row opens InvoiceEditActivity with type 0
 * for individual or 1 for company, and both add buttons open InvoiceAddActivity. Because onResume
 * reloads, coming back from either activity refreshes the lists.
 */
package com.belromex.inlife.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.activity.InvoiceAddActivity
import com.belromex.inlife.activity.InvoiceEditActivity
import com.belromex.inlife.adapter.InvoiceHead2Adapter
import com.belromex.inlife.adapter.InvoiceHeadAdapter
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceHeadListBean
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.LoggerUtil

@SuppressLint("InflateParams")
class InvoicesHeadFragment : SupportFragment() {

	@SuppressLint("MissingInflatedId")
	private fun initAdapter(individualList: List<InvoiceHeadListBean.Individual>, companyList: MutableList<InvoiceHeadListBean.Company>) {
		if(individualList.isEmpty()){
			requireView().findViewById<LinearLayout>(R.id.ll_people).visibility = View.GONE
		}else{
			requireView().findViewById<LinearLayout>(R.id.ll_people).visibility = View.VISIBLE
		}
		val adapter = InvoiceHeadAdapter(requireActivity().applicationContext, individualList)
		requireView().findViewById<RecyclerView>(R.id.rv_people)?.layoutManager = LinearLayoutManager(requireActivity().applicationContext)
		requireView().findViewById<RecyclerView>(R.id.rv_people)?.adapter = adapter
		// With nested scrolling off, both lists move with the outer NestedScrollView instead of
		// each scrolling on its own.
		requireView().findViewById<RecyclerView>(R.id.rv_people)?.isNestedScrollingEnabled = false
		adapter.setOnItemClickListener(object : InvoiceHeadAdapter.Companion.OnItemClickListener {
			override fun onItemClick(position: Int) {
				LoggerUtil.i("点击了item$position")
				// The position indexes the same list the adapter was built from, so the tapped row
				// maps directly to its bean.
				val individualListBean = individualList[position]
				val intent = Intent(activity, InvoiceEditActivity::class.java)
				// Individual rows pass only the id and title, while company rows below pass the
				// whole bean.
				intent.putExtra("type", 0)
				intent.putExtra("id", individualListBean.id)
				intent.putExtra("invoiceTitle", individualListBean.invoiceTitle)
				startActivity(intent)
			}
		})

		if(companyList.isEmpty()){
			requireView().findViewById<LinearLayout>(R.id.ll_company).visibility = View.GONE
		}else{
			requireView().findViewById<LinearLayout>(R.id.ll_company).visibility = View.VISIBLE
		}
		val adapter2 = InvoiceHead2Adapter(requireActivity().applicationContext, companyList)
		requireView().findViewById<RecyclerView>(R.id.rv_company)?.layoutManager = LinearLayoutManager(requireActivity().applicationContext)
		requireView().findViewById<RecyclerView>(R.id.rv_company)?.adapter = adapter2
		requireView().findViewById<RecyclerView>(R.id.rv_company)?.isNestedScrollingEnabled = false
		adapter2.setOnItemClickListener(object : InvoiceHead2Adapter.Companion.OnItemClickListener {
			override fun onItemClick(position: Int) {
				LoggerUtil.i("点击了item$position")
				val companyBean = companyList[position]
				val intent = Intent(activity, InvoiceEditActivity::class.java)
				intent.putExtra("type", 1)
				// The bean itself goes into the intent, so its type must be Serializable or
				// Parcelable for this putExtra overload.
				intent.putExtra("company", companyBean)
				intent.putExtra("id", companyBean.id)
				startActivity(intent)
			}
		})
	}

	private fun initMyData() {
		initHttp()
	}

	override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
		return View.inflate(activity, R.layout.fragment_invoice_head, null)
	}

	// 加载发票抬头列表
	fun initHttp() {
		InvoiceManager.INSTANCE.getHeadList(object : HttpPostAdapterListener<InvoiceHeadListBean>() {
			override fun onResult(statusCode: Int, result: HttpResult<InvoiceHeadListBean>) {
				// The response can arrive after the view is destroyed; returning here keeps the
				// requireView calls below from throwing.
				if (view == null) return
				val data = result.jsonResult.data
				// Only the case where both lists are null lands here. One null list and one empty
				// list falls through to the next check, which shows the same empty layout.
				if (data.companyList == null && data.individualList == null) {
					//没有发票头布局
					requireView().findViewById<NestedScrollView>(R.id.pull_view_main).visibility = View.GONE
					requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
				} else {
					// The empty layout is shown only when both lists are empty (a null list counts as
					// empty); one non-empty list is enough to show the content.
					if (data.companyList.isNullOrEmpty() && data.individualList.isNullOrEmpty()) {
						requireView().findViewById<NestedScrollView>(R.id.pull_view_main).visibility = View.GONE
						requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
					} else {
						requireView().findViewById<NestedScrollView>(R.id.pull_view_main).visibility = View.VISIBLE
						requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
						// A null list becomes an empty one so initAdapter can hide its section.
						// For example, a null companyList with two individuals shows only the
						// people section.
						initAdapter(data.individualList ?: ArrayList(), data.companyList ?: ArrayList())
					}
				}
			}
		})
	}

	override fun onResume() {
		super.onResume()
		initMyData()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The header button and the empty-state button both open the same add screen.
		requireView().findViewById<LinearLayout>(R.id.ll_addhead).setOnClickListener { startActivity(Intent(activity, InvoiceAddActivity::class.java)) }
		requireView().findViewById<LinearLayout>(R.id.ll_add).setOnClickListener { startActivity(Intent(activity, InvoiceAddActivity::class.java)) }
	}

}
