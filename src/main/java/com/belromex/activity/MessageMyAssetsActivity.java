/*
 * Shows the current user's asset messages kept in the local database and pulls newer ones from the
 * server. initData resets the stored unread asset count, fills MessageMyAssetsAdapter from the
 * MessageAsset table and works out time1, the timestamp sent with every fetch. A pull on the
 * XRecyclerView or on the empty-state list calls refresh(). refresh() requests messages for time1,
 * stores them under the current user, requeries the table and redraws the list. time1 depends on
 * initData having run first.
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
import com.belromex.adapter.MessageMyAssetsAdapter;
import com.belromex.data.MessageAsset;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.MessageTypeAssetInfo;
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

public class MessageMyAssetsActivity extends SwipeBackActivity implements
		PullToRefreshBase.OnRefreshListener{
	private KJActivity activity;

	@BindView(id = R.id.title)
	private TitleView title;
	@BindView(id = R.id.message_list)
	private XRecyclerView message_list;
	/**
	 * Holds only the empty layout; its pull gesture gives a way to refresh when the recycler shows
	 * nothing.
	 */
	@BindView(id = R.id.empty_list)
	private PullToRefreshListView empty_list;
	@BindView(id =R.id.lly_empty_list)
	private LinearLayout lly_empty_list;
	@BindView(id = R.id.iv_prompt)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;
	private MessageMyAssetsAdapter adapter;
	private  List<MessageAsset> mDatas=new ArrayList<MessageAsset>();
	/**
	 * Timestamp sent to getTypeAssetMessage; derived in initData and advanced in refresh after
	 * messages are saved.
	 */
	private long time1;
	/**
	 * Cached counter row for this user, or null if none is stored; refresh reloads it before each
	 * request.
	 */
	private MessageCahceCount messageCahceCount=null;

	@Override
	public void setRootView() {
		activity = this;
		setContentView(R.layout.activity_message_my_assets);
	}

	@Override
	public void initData() {
		super.initData();

				empty_list
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				tv_prompt.setText("您当前没有消息");
				iv_prompt.setImageResource(R.mipmap.empty_order_icon);
				empty_list.setEmptyView(layout_empty);
				empty_list.setOnRefreshListener(MessageMyAssetsActivity.this);
				title.setTitleText("我的资产");
				title.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	// Entering the screen writes the user's row back with asset_count 0; no row is inserted when
	// none exists.
	Sql sql1 =SqlFactory.find(MessageCahceCount.class).where("userId", "=", "" + UserData.getAccountInfo().id);
				List<MessageCahceCount> list=DBExecutor.getInstance(activity).executeQuery(sql1);
				if(list!=null&&list.size()>0){
					messageCahceCount=list.get(0);
					messageCahceCount.asset_count=0;
					DBExecutor.getInstance(activity).updateOrInsertById(
							messageCahceCount);
				}
				adapter = new MessageMyAssetsAdapter(activity, mDatas);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
				message_list.setLayoutManager(linearLayoutManager);
				adapter.notifyDataSetChanged();
				message_list.setAdapter(adapter);
				Sql sql=SqlFactory.find(MessageAsset.class).where("userId", "=",""+UserData.getAccountInfo().id)
						.orderBy("publishDate", true);
	  mDatas= DBExecutor.getInstance(activity).executeQuery(sql);
				adapter.refresh(mDatas);
				// When the adapter reports that every item was deleted, the empty layout is shown
				// without a reload.
				adapter.setDeleteAllCB(new MessageMyAssetsAdapter.DeleteAllCB() {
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
				// asset_time is the fallback, but stored rows win: a first row with publishDate
				// 8000 gives time1 9000, which is then saved as asset_time. When time1 ends at 0,
				// the else branch reads asset_time, which is also 0 in that case.
				long timeee = 0;
				if(messageCahceCount!=null){
					timeee=messageCahceCount.asset_time;
				}
				if(mDatas.size()>0){
					timeee=mDatas.get(0).publishDate+1000;
				}

				time1 = timeee;
				if(messageCahceCount!=null){
					if(time1!=0){
						messageCahceCount.asset_time=time1;
						DBExecutor.getInstance(activity).updateOrInsertById(
								messageCahceCount);
					}else{
						time1=messageCahceCount.asset_time;
					}
				}
				// Both pull gestures lead to refresh(); onLoadMore stays empty because loading
				// more is disabled.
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
	private void refresh() {
		Sql sqlw =SqlFactory.find(MessageCahceCount.class).where("userId", "=",""+UserData.getAccountInfo().id);
		List<MessageCahceCount> list=DBExecutor.getInstance(activity).executeQuery(sqlw);
		// Refreshes messageCahceCount from the database so the check in the callback sees the
		// current row.
		if(list.size()>0){
			messageCahceCount=	list.get(0);
			long time=messageCahceCount.time;
		}
		Log.e("Tag",""+time1);
		activity.showCustomDialog(getResources().getString(R.string.loading));
		UserManager.getInstance().getTypeAssetMessage("" + time1,
				new HttpPostListener<MessageTypeAssetInfo>() {

					@Override
					public void onResult(int statusCode,
										 HttpResult<MessageTypeAssetInfo> result) {
						message_list.refreshComplete();
						empty_list.onRefreshComplete();
						activity.dismissCustomDialog();
						// Data changes only on status 200 with a true result flag; otherwise the
						// refresh just ends.
						if (statusCode == 200) {
							if (result.getData().result) {
								List<MessageAsset> messages=result.getData().messages;
								// Stamping userId on each message lets the userId query below
								// return the newly saved rows.
								for(int i=0;messages!=null&&i<messages.size();i++){
									messages.get(i).userId=UserData.getAccountInfo().id;
								}
								if (messages != null && messages.size() > 0) {
									// 保存数据
									boolean b=	DBExecutor.getInstance(activity).updateAllOrInsertById(messages);
									Log.e("msg","insert db : "+b);
									// time1 advances to the first returned publishDate plus 1000
									// only when the save reports success and a cache row exists;
									// asset_time is not updated here.
									if (messageCahceCount != null&&b) {
										time1=	messages.get(0).publishDate+1000;
									}

								}
								// Rereading the table merges the new messages with those already
								// stored before the adapter is refreshed.
								Sql sql=SqlFactory.find(MessageAsset.class).where("userId", "=",""+UserData.getAccountInfo().id)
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
/**
 * Pull handler for empty_list.
 */
@Override
public void onRefresh(PullToRefreshBase refreshView) {
	refresh();
}


}
