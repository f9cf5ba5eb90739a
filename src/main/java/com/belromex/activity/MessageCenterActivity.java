/*
 * Lists four message kinds and their unread counts, fetched again in every onResume, so coming
 * back from a list refreshes them. The server totals from messageCountAll are added to the counts
 * stored in the local database for the logged-in account, and showCount turns each sum into a
 * badge. Each row opens that kind's list screen.
 */
package com.belromex.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageCahceCount;
import com.belromex.manager.UserManager;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;

/**
 * 消息中心: the four message kinds with their unread counts, each the server's count plus the
 * count cached for this user, as the home badges add them. A row opens that kind's list.
 */
public class MessageCenterActivity extends SwipeBackActivity {

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.ll_notice, click = true)
    private LinearLayout ll_notice;
    @BindView(id = R.id.ll_logistics, click = true)
    private LinearLayout ll_logistics;
    @BindView(id = R.id.ll_sale_reminder, click = true)
    private LinearLayout ll_sale_reminder;
    @BindView(id = R.id.ll_my_assets, click = true)
    private LinearLayout ll_my_assets;
    @BindView(id = R.id.tv_notice_num)
    private TextView tv_notice_num;
    @BindView(id = R.id.tv_logistics_num)
    private TextView tv_logistics_num;
    @BindView(id = R.id.tv_sale_reminder_num)
    private TextView tv_sale_reminder_num;
    @BindView(id = R.id.tv_my_assets_num)
    private TextView tv_my_assets_num;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("消息中心");
        title.setLeftClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager.getInstance().messageCountAll(new HttpPostListener<MessageAllCount>() {
            @Override
            public void onResult(int statusCode, HttpResult<MessageAllCount> result) {
                // A failed request, a false result or a closing screen leaves the badges as they
                // were. result.getData() is read before isFinishing is checked, so a 200 reply
                // must carry data.
                if (statusCode != 200 || !result.getData().result || isFinishing()) {
                    return;
                }
                MessageAllCount info = result.getData();
                // An account with no cached row gets a new MessageCahceCount instead of null, so
                // the sums below still run.
                MessageCahceCount cache = new MessageCahceCount();
                // Looks up the local table by the current account's id, as a string; if several
                // rows match, only the first is used.
                List<MessageCahceCount> list = DBExecutor.getInstance(aty).executeQuery(SqlFactory
                        .find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id));
                if (list != null && list.size() > 0) {
                    cache = list.get(0);
                }
                // Each badge is the server count plus the cached count for the same kind; for
                // example, 3 system messages and 2 cached notices show 5.
                showCount(tv_notice_num, info.system + cache.notice_count);
                showCount(tv_logistics_num, info.delivery + cache.delivery_count);
                showCount(tv_sale_reminder_num, info.sell + cache.seel_count);
                showCount(tv_my_assets_num, info.assets + cache.asset_count);
            }
        });
    }

    private void showCount(TextView tv, int count) {
        // Zero or a negative sum hides the badge. Over 99 shows "99+", so 100 and 250 look the
        // same, while 42 shows as "42".
        tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv.setText(count > 99 ? "99+" : count + "");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            // The rows only open their lists; the badges update when this screen resumes.
            case R.id.ll_notice:
                showActivity(aty, NotificationMessageActivity.class);
                break;
            case R.id.ll_logistics:
                showActivity(aty, LogisticsNoticeActivity.class);
                break;
            case R.id.ll_sale_reminder:
                showActivity(aty, SaleReminderActivity.class);
                break;
            case R.id.ll_my_assets:
                showActivity(aty, MessageMyAssetsActivity.class);
                break;
        }
    }
}
