/*
 * Shows the current account's system notification messages from the local database and pulls newer
 * ones from the server. initData zeroes the stored unread notice count, fills the adapter from the
 * database sorted on publishDate, and sets the time1 cursor. A pull-down on either the
 * XRecyclerView or the empty-state list calls refresh. refresh requests messages after time1,
 * stores them under the user's id, reloads the list from the database and advances time1. mDatas,
 * messageCahceCount and time1 are shared between these steps.
 */
package com.belromex.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.NotificationMessageAdapter;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.MessageSystem;
import com.belromex.data.MessageTypeNoticeInfo;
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
 * The OnRefreshListener2 callbacks let a pull on the empty-state list run the same refresh as the
 * recycler view.
 */
public class NotificationMessageActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.empty_list)
    private PullToRefreshListView empty_list;
    @BindView(id = R.id.lly_empty_list)
    private LinearLayout lly_empty_list;
    @BindView(id = R.id.message_list)
    private XRecyclerView message_list;
    /**
     * Timestamp cursor sent as a string with each refresh request; it moves forward only after new
     * messages are stored.
     */
    private long time1;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    private KJActivity activity;
    private NotificationMessageAdapter adapter;
    private List<MessageSystem> mDatas = new ArrayList<>();
    /**
     * Per-user cache row holding counts and times; it stays null when the user has no row, and
     * refresh reloads it.
     */
    private MessageCahceCount messageCahceCount = null;

    @Override
    public void setRootView() {
        activity = this;
        setContentView(R.layout.activity_notification_message);
    }

    @Override
    public void initData() {
        super.initData();

        // Only pull-down is enabled; onPullUpToRefresh is empty.
        empty_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tv_prompt.setText("您当前没有消息");
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        empty_list.setEmptyView(layout_empty);
        empty_list.setOnRefreshListener(this);
        title.setTitleText("通知消息");
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //清零通知消息未读数
        Sql sql1 = SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
        // Only an existing row is reset and written back; when there is none, nothing is inserted
        // and messageCahceCount stays null.
        List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sql1);
        if (list != null && list.size() > 0) {
            messageCahceCount = list.get(0);
            messageCahceCount.notice_count = 0;
            DBExecutor.getInstance(activity).updateOrInsertById(messageCahceCount);
        }


        // The adapter is built over the initial empty list; the database rows are handed over
        // later through refresh(mDatas).
        adapter = new NotificationMessageAdapter(activity, mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        message_list.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();
        message_list.setAdapter(adapter);
        // There is no paging: every stored message is loaded at once.
        message_list.setLoadingMoreEnabled(false);

        Sql sql = SqlFactory.find(MessageSystem.class).where("userId", "=", "" + UserData.getAccountInfo().id).orderBy("publishDate", true);
        mDatas = DBExecutor.getInstance(activity).executeQuery(sql);
        adapter.refresh(mDatas);
        // When the adapter reports that every message was deleted, the empty placeholder is shown
        // again.
        adapter.setDeleteAllCB(new NotificationMessageAdapter.DeleteAllCB() {
            @Override
            public void result() {
                lly_empty_list.setVisibility(View.VISIBLE);
            }
        });

        // The placeholder is shown for a null or empty result.
        if (mDatas != null && mDatas.size() != 0) {
            lly_empty_list.setVisibility(View.GONE);
        } else {
            lly_empty_list.setVisibility(View.VISIBLE);
        }

        // time1 starts from the cache's notice_time. A stored message overrides it with its
        // publishDate plus 1000, e.g. 1500000 becomes 1501000. If that yields 0, notice_time is
        // used instead.
        long timeee = 0;
        if (messageCahceCount!=null) {
            timeee = messageCahceCount.notice_time;
        }
        if (mDatas.size() > 0) {
            timeee = mDatas.get(0).publishDate + 1000;
        }
        time1 = timeee;
        if (messageCahceCount!=null) {

            if (time1 != 0) {
                messageCahceCount.notice_time = time1;
            } else {
                time1 = messageCahceCount.notice_time;
            }
        }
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

    private void refresh() {

        long time = 0;
        Sql sqlw = SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
        List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sqlw);
        if (list.size() > 0) {
            messageCahceCount = list.get(0);
            time = messageCahceCount.time;
        }

        activity.showCustomDialog(getResources().getString(
                R.string.loading));
        // The request uses time1, not the time read from the cache row above.
        UserManager.getInstance().getTypeSystemMessage(time1 + "",
                new HttpPostListener<MessageTypeNoticeInfo>() {

                    @Override
                    public void onResult(int statusCode,
                                         HttpResult<MessageTypeNoticeInfo> result) {
                        // Both refresh indicators and the dialog are cleared before the status
                        // check, so any response, even a failure, ends the loading state.
                        message_list.refreshComplete();
                        empty_list.onRefreshComplete();
                        activity.dismissCustomDialog();
                        if (statusCode == 200) {
                            if (result.getData().result) {

                                List<MessageSystem> messages = result.getData().messages;

                                if (messages!=null&&messages.size()>0) {
                                    for (int i = 0; i < messages.size(); i++) {
                                        // Each message gets the current account id so the
                                        // userId-filtered queries find it.
                                        messages.get(i).userId = UserData.getAccountInfo().id;
                                    }
                                    boolean b = DBExecutor.getInstance(activity).updateAllOrInsertById(messages);
                                    Log.e("msg", "insert db : " + b);
                                    // time1 moves only when a cache row exists and the write
                                    // succeeded, e.g. first publishDate 2000000 gives 2001000;
                                    // otherwise the next refresh asks from the same point.
                                    if (messageCahceCount != null && b) {
                                        time1 = messages.get(0).publishDate + 1000;
                                    }
                                }



                                // The list is rebuilt from the database, not the response, so it
                                // holds stored and new messages together.
                                Sql sql = SqlFactory.find(MessageSystem.class).where("userId", "=", "" + UserData.getAccountInfo().id).orderBy("publishDate", true);
                                mDatas = DBExecutor.getInstance(activity).executeQuery(sql);
                                adapter.refresh(mDatas);
                                lly_empty_list.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Pull-down on the empty-state list runs the same refresh as the recycler view.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

}
