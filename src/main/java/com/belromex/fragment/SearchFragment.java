/*
 * Search tab of the home screen; its buttons exercise a local database and the WeChat SDK. The
 * WeChat API object is created while the view inflates, so the open-app and send buttons rely on
 * inflaterView having run first. Buttons 1 to 3 insert, query by name and delete by id on the
 * ShopInfo table through the shared DBExecutor, logging each result. Buttons 4 and 5 open WeChat
 * and send a text message to a chat. The pull-to-refresh list accepts pulls from the top only, and
 * its refresh callback does nothing.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.data.ShopInfo;
import com.belromex.widget.TitleView;

import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.Sql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class SearchFragment extends SupportFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private HomeActivity activity;

	@BindView(id = R.id.search_title)
	private TitleView search_title;

	@BindView(id = R.id.list)
	private PullToRefreshListView pullToRefreshListView;

	@BindView(id = R.id.picture)
	private ImageView picture;
	
	@BindView(id = R.id.btn_01, click = true)
	private Button btn_01;
	@BindView(id = R.id.btn_02, click = true)
	private Button btn_02;
	@BindView(id = R.id.btn_03, click = true)
	private Button btn_03;
	@BindView(id = R.id.btn_04, click = true)
	private Button btn_04;
	@BindView(id = R.id.btn_05, click = true)
	private Button btn_05;

	// 微信接口
	private IWXAPI api;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		activity = (HomeActivity) getActivity();

		// 微信接口
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);

		View view = View.inflate(activity, R.layout.fragment_search, null);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		search_title.setTitleText(getString(R.string.bottombar_content4));
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_01:
			// Inserts a fixed row with id 1. The boolean result is only logged and is never shown
			// on screen.
			ShopInfo info = new ShopInfo();
			info.id = 1;
			info.name = "品牌名字";
			info.coupon = 1;
			boolean isInsert = DBExecutor.getInstance(activity).insert(info);
			Log.e("msg", "insert db : " + isInsert);
			
			break;
		case R.id.btn_02:
			// Finds every ShopInfo whose name equals the value the first button inserts, so it
			// returns rows only after that insert has run.
			Sql insertSql = SqlFactory.find(ShopInfo.class)
			.where("name", "=", "品牌名字");
			List<ShopInfo> queryList = DBExecutor.getInstance(activity).executeQuery(insertSql);
			for (ShopInfo item : queryList) {
				Log.e("msg", "shop:" + item.id + " = " + item.name);
			}
			break;
		case R.id.btn_03:
			// Removes the row with id 1, the same id the first button writes.
			boolean isDelete = DBExecutor.getInstance(activity).deleteById(
					ShopInfo.class, 1);
			Log.e("msg", "delete shop where id = 1 : " + isDelete);
			
			break;
		case R.id.btn_04:
			api.openWXApp();
			break;
		case R.id.btn_05:
			// 初始化一个 WXTextObject 对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = "恍恍惚惚恍恍惚惚红红火火";

			// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = "恍恍惚惚恍恍惚惚红红火火";

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			// WXSceneSession sends the message to a chat conversation rather than to another
			// WeChat scene.
			req.scene = SendMessageToWX.Req.WXSceneSession;

			// 调用api接口发送数据到微信
			api.sendReq(req);
			break;
		default:
			break;
		}

	}

	/**
	 * Appends the current time in milliseconds to the type, for example "text" followed by that
	 * number, or uses the time alone when the type is null. Two calls within the same millisecond
	 * give the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Required by OnRefreshListener. A pull gesture triggers no loading here.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
