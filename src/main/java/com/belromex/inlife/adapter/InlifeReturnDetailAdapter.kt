/*
 * Fills the rows of a KJAdapter-backed list with status journal entries: the time formatted as
 * MM-dd HH:mm, the title, and an optional detail line.
 */
package com.belromex.inlife.adapter

import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.belromex.R
import com.belromex.inlife.model.DisputeJournalSummaryInfo.StatusJournalSummaryList
import com.belromex.tools.AndroidUtil
import com.belromex.tools.TimeUtils
import org.kymjs.kjframe.widget.AdapterHolder
import org.kymjs.kjframe.widget.KJAdapter

class InlifeReturnDetailAdapter(
    view: AbsListView,
    mData: ArrayList<StatusJournalSummaryList>,
    val itemLayout: Int
) : KJAdapter<StatusJournalSummaryList>(view, mData, itemLayout) {


    public override fun convert(
        helper: AdapterHolder?,
        item: StatusJournalSummaryList?,
        isScrolling: Boolean,
        position: Int
    ) {
        super.convert(helper, item, isScrolling, position)

        // Nothing is filled when the holder or the item is null.
        if (helper != null && item != null) {
            var tv_time: TextView = helper.getView(R.id.tv_time) as TextView
            val tv_shop: TextView = helper.getView(R.id.tv_shop) as TextView
            val tv_detail: TextView = helper.getView(R.id.tv_detail) as TextView
            tv_time.text = TimeUtils.transferLongToDate("MM-dd HH:mm", item.time)
            tv_shop.text = item.title
            // A null key counts as length 0. The detail line shows "key：content" only for a
            // non-empty key and is set GONE otherwise, so a recycled row never keeps another
            // entry's detail.
            if ((item.key?.length ?: 0) > 0) {
                tv_detail.visibility = View.VISIBLE
                tv_detail.text = AndroidUtil.toStringBuilder(item.key, "：", item.content)
            } else {
                tv_detail.visibility = View.GONE
            }
        }


    }
}
