/*
 * Category tab of the home screen that loads the category list through ShopManager and shows it in
 * a RecyclerView. getSortDate is the single loading path: it runs from initData and from the retry
 * link, checks the network first, shows a progress dialog and fills the list from the server
 * reply. Two empty views are kept apart. empty_layout appears when the server returns no
 * categories, while layout_empty, with its retry link, appears when there is no network or the
 * request fails. Tapping a category opens ProductSortActivity with its id and title, guarded
 * against quick double taps.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.ProductSortActivity;
import com.belromex.adapter.SortAdapter;
import com.belromex.bean.SortDateInfo;
import com.belromex.bean.SortItemListInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.KJAdapter;

public class SortFragment extends SupportFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private HomeActivity activity;
	private KJAdapter<SortInfo> adapter;
	@BindView(id = R.id.sort_title)
	private TitleView sort_title;

	@BindView(id = R.id.empty_layout)
	private LinearLayout empty_layout;

	@BindView(id = R.id.btn_go, click = true)
	private Button btn_go;
	@BindView(id = R.id.layout_empty)
	private LinearLayout layout_empty;
	@BindView(id = R.id.empty_title)
	private TitleView empty_title;
	@BindView(id = R.id.iv_prompt)
	private ImageView iv_prompt;
	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;
	@BindView(id = R.id.tv_refresh, click = true)
	private TextView tv_refresh;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		activity = (HomeActivity) getActivity();
		View view = View.inflate(activity, R.layout.fragment_sort, null);
		return view;
	}

	private ArrayList<SortInfo> data = new ArrayList<>();
	@BindView(id = R.id.sort_recycler)
	private RecyclerView recyclerView;
	private String[] type = new String[] {"潮流女装","品质男装","流行女鞋","时尚男鞋",
			"潮童服饰","内衣诱惑","户外运动"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records the category page visit once per fragment creation, before any view exists.
		DataCollectUtils.dataCollect("item_category");
	}

	@Override
	protected void initData() {
		super.initData();

		sort_title.setTitleText(getString(R.string.bottombar_content2));
		sort_title.setInvisibleLeftImage();

		int size = type.length;
		getSortDate();
		
		// Hides the error view again when online. If offline, getSortDate has just shown it, and
		// it stays visible.
		if(NetWorkUtils.isNetworkAvailable(activity)){
			layout_empty.setVisibility(View.GONE);
		}
		
		// Prepares the prompt text, icon and retry link of the error view. These are seen only
		// while layout_empty is visible.
		tv_prompt.setText("加载失败, 请点击重新加载");
		iv_prompt.setImageResource(R.mipmap.empty_order_icon);
		tv_refresh.setVisibility(View.VISIBLE);
		// Makes the fragment the click listener of the retry link, which widgetClick handles
		// through the tv_refresh case by calling getSortDate again.
		tv_refresh.setOnClickListener(this);
	}

	/**
	 * Title, icon resource and English title of one category, used only as the element type of the
	 * adapter field.
	 */
	class SortInfo {
		private String title;
		private int icon;
		private String titleEnglish;

		SortInfo(String title, int icon, String titleEnglish) {
			this.title = title;
			this.icon = icon;
			this.titleEnglish = titleEnglish;
		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			getSortDate();
			break;
		case R.id.btn_go:
			Intent intent = new Intent(activity, HomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("go_main", "go_main");
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in the
			// task instead of stacking another copy on top, and go_main travels in the extras.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Offline, it only shows layout_empty and sends no request. Online, it hides the error view,
	 * shows the dialog and waits for the reply in the listener below, so the list may fill in
	 * after initData has returned.
	 */
	private void getSortDate() {
		
		if(NetWorkUtils.isNetworkAvailable(activity)){
			layout_empty.setVisibility(View.GONE);
			activity.showCustomDialog(activity.getResources().getString(
					R.string.login));

			ShopManager.getInstance().getSortDate(
					new HttpPostListener<SortDateInfo>() {

						@Override
						public void onResult(int statusCode,
								HttpResult<SortDateInfo> result) {
							// The dialog closes for any status. A non-200 result shows
							// layout_empty with the retry.
							activity.dismissCustomDialog();
							if (statusCode == 200) {

								// Each successful reply builds a new layout manager and adapter
								// instead of updating the old ones.
								final ArrayList<SortItemListInfo> listInfos = result
										.getData().list;
								// An empty list shows empty_layout and leaves any earlier adapter
								// in place.
								if(listInfos.size() == 0){
									empty_layout.setVisibility(View.VISIBLE);
								}else{
									
									LinearLayoutManager nLinerLayout = new LinearLayoutManager(
											activity);
									recyclerView.setLayoutManager(nLinerLayout);
									// Drops item views pooled for an earlier adapter before the
									// new adapter is attached.
									recyclerView.getRecycledViewPool().clear();
									final SortAdapter mSAdapter = new SortAdapter(activity,
											listInfos);
									recyclerView.setAdapter(mSAdapter);
									mSAdapter
											.setOnItemClickLitener(new SortAdapter.OnItemClickLitener() {
	
												@Override
												public void onItemClick(View view,
														int position) {
													// Taps that FastClickUtils reports as a quick double
													// tap are ignored, so one tap opens one
													// ProductSortActivity.
													if (!FastClickUtils
															.isFastDoubleClick()) {
														Bundle bundle = new Bundle();
														// The "position" key carries the category id and
														// "MainTitle" carries its title, both read from the
														// list captured when this reply arrived.
														bundle.putString("position", listInfos
																.get(position).categoryID);
														bundle.putString("MainTitle", listInfos
																.get(position).categoryTitle);
														activity.showActivity(activity,
																ProductSortActivity.class, bundle);
													}
												}
											});
									
									// Hides the no-data view that an earlier empty reply may have
									// shown.
									empty_layout.setVisibility(View.GONE);
								}

							} else {
								// A non-200 status shows the retry view but leaves any earlier
								// list adapter attached.
								layout_empty.setVisibility(View.VISIBLE);
							}
						}
					});
				
		}else{
			// Without network, no dialog is shown and no request is sent; only the retry view
			// appears.
			layout_empty.setVisibility(View.VISIBLE);
		}
		
		

	}


	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The body after the double-tap check is empty, so a tap here opens nothing.
		if (!FastClickUtils.isFastDoubleClick()) {
			
		}
	}
}
