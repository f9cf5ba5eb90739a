/*
 * Shows the current account's sale-reminder messages from the local database, clears their unread
 * count, and fetches newer ones from the server on pull-to-refresh. initData loads the stored
 * MessageSell rows for the account, zeroes seel_count in the account's MessageCahceCount row, and
 * works out time1, the value sent to the server. refresh runs from either pull view: it requests
 * messages with time1, stamps each with the account id, saves them, moves time1 forward, then
 * re-queries the database and hands the rows to the adapter. lly_empty_list is shown when no rows
 * exist or when the adapter reports that all were deleted.
 */
package com.belromex.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.SaleReminderAdapter;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.MessageSell;
import com.belromex.data.MessageTypeSeelInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.Sql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.ui.BindView;

/**
 * 开售提醒Activity
 */
public class SaleReminderActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Set to this instance in setRootView so the anonymous listeners can use it as the Context for
     * database calls and the loading dialog.
     */
    private KJActivity activity;
    @BindView(id = R.id.message_list)
    private XRecyclerView message_list;
    /**
     * Replaced by each query result, so the adapter gets the new list through refresh rather than
     * through this first empty list.
     */
    private List<MessageSell> mDatas = new ArrayList<MessageSell>();
    /**
     * The account's cache row, or null while none exists; time1 is written back to the database
     * only when it is set.
     */
    private MessageCahceCount messageCahceCount = null;
    @BindView(id = R.id.empty_list)
    private PullToRefreshListView empty_list;
    @BindView(id = R.id.title)
    private TitleView title;
    /**
     * Sent as text to getTypeSeelMessage; set in initData and moved forward in refresh after a
     * successful save.
     */
    private long time1;
    @BindView(id = R.id.lly_empty_list)
    private LinearLayout lly_empty_list;
    private SaleReminderAdapter adapter;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    @Override
    public void setRootView() {
        activity = this;
        setContentView(R.layout.activity_sale_reminder);
    }

    @Override
    public void initData() {
        super.initData();

        // Only pull-from-start is allowed, and a pull calls this activity's onRefresh.
        empty_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tv_prompt.setText("您当前没有消息");
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);

        // layout_empty appears in place of empty_list whenever that list has no items.
        empty_list.setEmptyView(layout_empty);
        empty_list.setOnRefreshListener(this);
        title.setTitleText("开售提醒");
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new SaleReminderAdapter(activity, mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        message_list.setLayoutManager(linearLayoutManager);

        adapter.notifyDataSetChanged();
        message_list.setAdapter(adapter);

        // Rows are filtered by the account id turned into a string; the first row's publishDate
        // feeds time1 below.
        Sql sql = SqlFactory.find(MessageSell.class).where("userId", "=", "" + UserData.getAccountInfo().id).orderBy("publishDate", true);
        mDatas = DBExecutor.getInstance(activity).executeQuery(sql);
        adapter.refresh(mDatas);
        // When the adapter reports that every row was deleted, the empty placeholder is shown.
        adapter.setDeleteAllCB(new SaleReminderAdapter.DeleteAllCB() {
            @Override
            public void result() {
                lly_empty_list.setVisibility(View.VISIBLE);
            }
        });
        if(mDatas != null && mDatas.size() != 0){
            lly_empty_list.setVisibility(View.GONE);
        }else {
            lly_empty_list.setVisibility(View.VISIBLE);
        }


        // Only the first matching cache row is used.
        Sql sql1 = SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
        List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sql1);
        if (list != null && list.size() > 0) {
            messageCahceCount = list.get(0);


            //清除数据库未读数量
            messageCahceCount.seel_count = 0;
            // Writing the row back by its id saves the zeroed count.
            DBExecutor.getInstance(activity).updateOrInsertById(messageCahceCount);
        }

        // Only pull-to-refresh is used, so onLoadMore below does nothing.
        message_list.setLoadingMoreEnabled(false);
        // Starts at 0, takes the stored seel_time, then is overridden by the first row's
        // publishDate plus 1000; a publishDate of 5000 gives 6000.
        long timeee = 0;
        if (messageCahceCount != null) {
            timeee = messageCahceCount.seel_time;
        }
        if (mDatas.size() > 0) {
            timeee = mDatas.get(0).publishDate + 1000;
        }
        time1 = timeee;

        // A nonzero value is saved to seel_time so the next visit starts from it; at zero, time1
        // takes the stored seel_time instead.
        if (messageCahceCount != null) {
            if (time1 != 0) {
                messageCahceCount.seel_time = time1;
                DBExecutor.getInstance(activity).updateOrInsertById(messageCahceCount);
            } else {
                time1 = messageCahceCount.seel_time;
            }
        }

        // The recycler view's own pull-refresh uses the same refresh path as empty_list.
        message_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    /**
     * Reloads the cache row first, so a row created since initData becomes messageCahceCount and
     * allows time1 to advance below.
     */
    private void refresh() {
        Sql sqlw = SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
        List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sqlw);
        long time = 0;
        if (list.size() > 0) {
            messageCahceCount = list.get(0);
            time = messageCahceCount.time;
        }
        // The dialog is dismissed in the callback, whatever the status.
        activity.showCustomDialog(getResources().getString(R.string.loading));
        UserManager.getInstance().getTypeSeelMessage(time1 + "", new HttpPostListener<MessageTypeSeelInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MessageTypeSeelInfo> result) {
                // Both refresh indicators are stopped before the status check, so they stop even
                // on failure or when result is false.
                message_list.refreshComplete();
                empty_list.onRefreshComplete();
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    if (result.getData().result) {
                        List<MessageSell> messages = result.getData().messages;
                        // The null check in the loop condition skips a missing list; stamping
                        // userId lets the account-filtered query below find the new rows.
                        for (int i = 0; messages != null && i < messages.size(); i++) {
                            messages.get(i).userId = UserData.getAccountInfo().id;
                        }
                        if (messages != null && messages.size() > 0) {
                            // time1 advances only when the save reports success and a cache row
                            // exists, to the first message's publishDate plus 1000; 8000 gives
                            // 9000.
                            boolean b = DBExecutor.getInstance(activity).updateAllOrInsertById(messages);
                            Log.e("msg", "insert db : " + b);
                            if (messageCahceCount != null && b) {
                                time1 = messages.get(0).publishDate + 1000;
                            }
                        }

                        // Re-reads every stored row for the account, so the list shows the old
                        // rows together with the new ones.
                        Sql sql = SqlFactory.find(MessageSell.class).where("userId", "=", "" + UserData.getAccountInfo().id).orderBy("publishDate", true);
                        mDatas = DBExecutor.getInstance(activity).executeQuery(sql);

                        mDatas = DBExecutor.getInstance(activity).executeQuery(sql);
                        if(mDatas != null && mDatas.size() != 0){
                            lly_empty_list.setVisibility(View.GONE);
                        }else {
                            lly_empty_list.setVisibility(View.VISIBLE);
                        }
                        adapter.refresh(mDatas);
                    }
                }
            }
        });
    }
}
