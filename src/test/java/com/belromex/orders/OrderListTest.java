/*
 * Places eleven unpaid orders, opens the unpaid tab and checks its paging. The first page shows
 * ten rows with pay actions, and its footer does not yet read "已全部加载". Scrolling to the end loads
 * more rows. A second scroll changes only the footer to that end message and adds no rows.
 */
package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My orders by status (MyFragment's order buttons open SecondActivity type 6 at a tab), a page at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListTest {

    @Test
    public void unpaidTabShowsTenOrdersThenTheNextPage() throws Exception {
        Buyer.signIn();
        // Eleven orders are one more than a ten-row page, so a second page has to exist.
        for (int i = 0; i < 11; i++) {
            Buyer.order(10031, 1);
        }
        Activity a = Buyer.myOrders(1);
        ListView list = ((PullToRefreshListView) Buyer.fragment(a, "MyOrderNoPayFragment").getView().findViewById(R.id.list)).getRefreshableView();
        // the order rows, without the loading footer
        assertTrue(Screens.waitFor(() -> list.getCount() - 1 == 10, 10000));
        Screens.save(a, "orders-unpaid");
        assertTrue(Buyer.shows(a, "立即付款"));
        assertTrue(!Buyer.shows(a, "确认收货"));
        // Lays out every row, so the footer's message view exists before its text is read.
        Buyer.layoutAll(list);
        TextView foot = list.findViewById(R.id.message);
        assertTrue("a full first page is not the last", !"已全部加载".contentEquals(foot.getText()));

        Buyer.scrollToEnd(list);
        assertTrue(Screens.waitFor(() -> list.getCount() - 1 > 10, 10000));
        // Counted once the second page has arrived; the next scroll must leave this count as it
        // is.
        int all = list.getCount() - 1;
        Buyer.scrollToEnd(list);
        assertTrue(Screens.waitFor(() -> Buyer.shows(a, "已全部加载"), 10000));
        assertEquals("a page after the last adds nothing", all, list.getCount() - 1);
    }
}
