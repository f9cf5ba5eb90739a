/*
 * Shows the current user's logistics messages stored in the local database and fetches newer ones
 * from the server. initData clears the user's unread delivery count, loads the stored
 * MessageDelivery rows into LogisticsNoticeAdapter and derives time1, the timestamp sent with each
 * fetch. A pull on the recycler view or on the empty-state PullToRefreshListView calls refresh().
 * refresh() posts time1, saves the returned messages, reloads the table and redraws the list.
 * initData must run before any refresh so that time1 is set.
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
import com.belromex.adapter.LogisticsNoticeAdapter;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.MessageDelivery;
import com.belromex.data.MessageTypeDeliveryInfo;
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

public class LogisticsNoticeActivity extends SwipeBackActivity implements
		PullToRefreshBase.OnRefreshListener {
	private KJActivity activity;

	@BindView(id = R.id.title)
	private TitleView title;
	@BindView(id = R.id.message_list)
	private XRecyclerView message_list;
	@BindView(id=R.id.empty_list)
	private PullToRefreshListView empty_list;
	@BindView(id =R.id.lly_empty_list)
	private LinearLayout lly_empty_list;
	@BindView(id = R.id.iv_prompt)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;
	private LogisticsNoticeAdapter adapter;
   private List<MessageDelivery> mDatas=new ArrayList<MessageDelivery>();
	/**
	 * Timestamp passed to getTypeDeliveryMessage on each refresh; set in initData and moved
	 * forward in refresh after a successful save.
	 */
	private long time1;
	/**
	 * The user's MessageCahceCount row, or null when the table has none for this user; time1 is
	 * only persisted or advanced when it exists.
	 */
	private MessageCahceCount messageCahceCount=null;

	@Override
	public void setRootView() {
		activity = this;
		setContentView(R.layout.activity_logistics_notice);
	}

	@Override
	public void initData() {
		super.initData();

				empty_list
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				tv_prompt.setText("您当前没有消息");
				iv_prompt.setImageResource(R.mipmap.empty_order_icon);
				empty_list.setEmptyView(layout_empty);
				empty_list.setOnRefreshListener(LogisticsNoticeActivity.this);


				title.setTitleText("物流通知");
				title.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	// Opening this screen writes the user's row back with delivery_count 0; when no row exists,
	// none is created.
	Sql sql1 =SqlFactory.find(MessageCahceCount.class).where("userId", "=",""+UserData.getAccountInfo().id);
				List<MessageCahceCount> list=DBExecutor.getInstance(activity).executeQuery(sql1);
				if(list!=null&&list.size()>0){
					messageCahceCount=list.get(0);
					messageCahceCount.delivery_count=0;
					DBExecutor.getInstance(activity).updateOrInsertById(
							messageCahceCount);
				}
				// The adapter starts on the empty field list and receives the database rows
				// through refresh() below.
				adapter = new LogisticsNoticeAdapter(activity, mDatas);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
				message_list.setLayoutManager(linearLayoutManager);
				adapter.notifyDataSetChanged();
				message_list.setAdapter(adapter);
				Sql sql=SqlFactory.find(MessageDelivery.class).where("userId", "=",""+UserData.getAccountInfo().id)
						.orderBy("publishDate", true);
				mDatas= DBExecutor.getInstance(activity).executeQuery(sql);
				adapter.refresh(mDatas);
				adapter.setDeleteAllCB(new LogisticsNoticeAdapter.DeleteAllCB() {
					@Override
					public void result() {
						lly_empty_list.setVisibility(View.VISIBLE);
					}
				});
				if (mDatas == null || mDatas.size() == 0){
					lly_empty_list.setVisibility(View.VISIBLE);
				}else{
					lly_empty_list.setVisibility(View.GONE);
				}
				message_list.setLoadingMoreEnabled(false);
				// Fetch timestamp: the stored delivery_time, replaced by the first loaded row's
				// publishDate plus 1000 when rows exist. For example, a first row published at
				// 5000 gives 6000, which is also saved as delivery_time. With no rows and a
				// delivery_time of 0, time1 stays 0 and nothing is written.
				long timeee = 0;
				if(messageCahceCount!=null){
					timeee=messageCahceCount.delivery_time;
				}
				if(mDatas.size()>0){
					timeee=mDatas.get(0).publishDate+1000;
				}
				time1 = timeee;
				if(messageCahceCount!=null){
					if(time1!=0){
						messageCahceCount.delivery_time=time1;
						DBExecutor.getInstance(activity).updateOrInsertById(
								messageCahceCount);
					}else{
						time1=messageCahceCount.delivery_time;
					}
				}
				// A pull on the recycler runs the same refresh as the empty-state list; loading
				// more is switched off above, so onLoadMore does nothing.
				XRecyclerView.LoadingListener lish=new XRecyclerView.LoadingListener() {

					@Override
					public void onRefresh() {
						refresh();

					}

					@Override
					public void onLoadMore() {

					}
				};
				message_list.setLoadingListener(lish);
	}
	/**
	 * Called by the pull gesture on empty_list.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		refresh();
	}

	private void refresh() {
		Sql sqlw =SqlFactory.find(MessageCahceCount.class).where("userId", "=",""+UserData.getAccountInfo().id);
		List<MessageCahceCount> list=DBExecutor.getInstance(activity).executeQuery(sqlw);
		// The dialog and both refresh indicators are closed in the callback whatever the status
		// code.
		activity.showCustomDialog(getResources().getString(R.string.loading));
		UserManager.getInstance().getTypeDeliveryMessage("" + time1,
				new HttpPostListener<MessageTypeDeliveryInfo>() {

					@Override
					public void onResult(int statusCode,
							HttpResult<MessageTypeDeliveryInfo> result) {
						message_list.refreshComplete();
						empty_list.onRefreshComplete();
						activity.dismissCustomDialog();
						// Only a 200 status with a true result flag changes data; any other
						// response just ends the refresh.
						if (statusCode == 200) {
							 if (result.getData().result) {
								List<MessageDelivery> messages=result.getData().messages;
								// Each message is stamped with the current account id before
								// saving, so the userId-filtered query below finds it.
								for(int i=0;messages!=null&&i<messages.size();i++){
									messages.get(i).userId=UserData.getAccountInfo().id;
								}
								 if (messages != null && messages.size() > 0) {
									// 保存数据
									boolean b=	DBExecutor.getInstance(activity).updateAllOrInsertById(messages);
									Log.e("msg","insert db : "+b);
									 // time1 moves to the first returned message's publishDate
									 // plus 1000 only when the save succeeded and a cache row
									 // exists. Unlike initData, this does not write the new value
									 // to delivery_time.
									 if (messageCahceCount != null&&b) {
										 time1=	messages.get(0).publishDate+1000;
									}

								}
								// The list is rebuilt from the database, not from the response, so
								// it shows stored and new messages together.
								Sql sql=SqlFactory.find(MessageDelivery.class).where("userId", "=",""+UserData.getAccountInfo().id)
										.orderBy("publishDate", true);
								mDatas= DBExecutor.getInstance(activity).executeQuery(sql);
								if (mDatas == null || mDatas.size() == 0){
									lly_empty_list.setVisibility(View.VISIBLE);
								}else{
									lly_empty_list.setVisibility(View.GONE);
								}
								adapter.refresh(mDatas);
							}
						}
					}

				});
	}


}
