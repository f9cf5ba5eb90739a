/*
 * Shows the user's saved delivery addresses, loaded through UserManager.getAddress, and lets the
 * user pick one. A tap sets the hosting SecondActivity's result to an Intent carrying the chosen
 * AddressInfo, then goes back. The static clickId holds the selected id and defaultId holds the
 * account default, and the adapter's convert compares each row's id against both to show the check
 * mark and the default tag. Adding an address opens AddressEditorFragment and reloads the list
 * afterwards. The "管理" title button starts another SecondActivity with request code 1, and any
 * address it returns replaces the current selection.
 */
package com.belromex.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.AddressInfo;
import com.belromex.data.AddressInfoList;
import com.belromex.listener.FragmentCallBack;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.UserManager;
import com.belromex.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * initWidget sets the pull mode to DISABLED, so onRefresh is wired up as a listener but the list
 * is normally loaded from initData, onResume or the editor callback instead.
 */
public class AddressSelectReturnFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Serializable, OnClickListener{
	@BindView(id = R.id.address_select_title)
	private  TitleView address_select_title;
    @BindView(id = R.id.layout_address_add, click = true)
    private LinearLayout layout_address_add;
    @BindView(id = R.id.shopping_root)
    private LinearLayout shopping_root;
    @BindView(id = R.id.empty_address_list_layout)
    private LinearLayout empty_address_list_layout;
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    private ListView list_view;
    private KJAdapter<AddressInfo> adapter;
    private ArrayList<AddressInfo> data = new ArrayList<AddressInfo>();
    private SecondActivity activity;
    private AddressInfo selectedAddressInfo;
    private AddressInfoList addressInfoList;
    /**
     * Static, so the selection is shared by every instance and outlives this fragment; -1 means
     * nothing is selected.
     */
    public static long clickId = -1;
    private AlertDialog dialog;
    /**
     * Read from the launching Intent and true when absent; it only decides whether the first load
     * preselects the default address.
     */
    private boolean isChooseAddress = true;
    /**
     * Set to true at the end of initData and cleared by every onResume, so only the resume that
     * directly follows initData skips a second load.
     */
    private boolean init = false;
    /**
     * Id of the account's default address from the last load that returned it; it stays 0 until
     * then.
     */
    private long defaultId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The cast requires the host to be SecondActivity; any other host throws
        // ClassCastException here.
        activity = (SecondActivity) getActivity();
        this.isChooseAddress = this.activity.getIntent().getBooleanExtra("isChooseAddress", true);
        return View.inflate(getActivity(), R.layout.fragment_address_select_return, null);
    }

    @Override
    protected void widgetClick(View v) {// 控件的点击事件
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.layout_address_add:
                AddressEditorFragment addressEditorFragment = new AddressEditorFragment();
                addressEditorFragment.setFragmentCallBack(new FragmentCallBack() {
                    @Override
                    public void onFragmentBack(Object o) {
                        AddressInfo address = (AddressInfo) o;
                        // The result is only set here, and the fragment stays open; the reload
                        // below brings the new address into the list.
                        if(clickId == -1 && address != null){//尚未选中地址时，选中新添加的地址并返回
                            selectedAddressInfo = address;
                            clickId = selectedAddressInfo.id;
                            Intent intent = new Intent();
                            intent.putExtra("address", selectedAddressInfo);
                            activity.setResult(activity.RESULT_OK, intent);
                        }

                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        // After the editor returns, the whole list is fetched again rather than
                        // inserting the new address locally.
                        UserManager.getInstance().getAddress(new HttpPostListener<AddressInfoList>() {

                            @Override
                            public void onResult(int statusCode, HttpResult<AddressInfoList> result) {
                                activity.dismissCustomDialog();
                                pullToRefreshListView.onRefreshComplete();
                                if (statusCode == 200) {
                                	addressInfoList = result.getData();
                                    // data is replaced by the server's list, while addressInfoList
                                    // keeps the full response, which the row click handler indexes
                                    // into.
                                    data = result.getData().addressInfos;
                                    defaultId = result.getData().defaultAddressId;
                                    adapter.refresh(data);
                                 } else {
                                    ToastUtils.showMessage(activity, result.getMsg());
                                }
                            }
                        });
                    }
                });
                Bundle bundle2 = new Bundle();
                bundle2.putInt("add", 1);//1，新增 2，编辑
                addressEditorFragment.setArguments(bundle2);
                activity.changeFragment(addressEditorFragment, true);
                break;
            case R.id.titlebar_right_txt:
                Intent intent2 = new Intent(activity, SecondActivity.class);
   				Bundle bundle = new Bundle();
   				bundle.putInt("type", 8);
   				bundle.putInt("from_my", 2);
   				// The manage screen is told it is in choose mode only when an address is currently
   				// selected.
   				if(selectedAddressInfo == null){
   					bundle.putBoolean("isChooseAddress", false);
   				}else{
   					bundle.putBoolean("isChooseAddress", true);
   				}
   				intent2.putExtras(bundle);
   				// Request code 1 is the one handled in onActivityResult.
   				startActivityForResult(intent2, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SecondActivity activity = this.activity;
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    // A null address from the manage screen means the selection is gone, for
                    // example after the chosen address was removed there.
                    selectedAddressInfo = (AddressInfo) data.getSerializableExtra("address");
                    boolean isAddressEmpty = data.getBooleanExtra("isAddressEmpty", false);
                    Intent intent = new Intent();
                    intent.putExtra("isAddressEmpty", isAddressEmpty);
                    if (selectedAddressInfo == null) {
                        clickId = -1;
                        // In this case the result carries an empty AddressInfo under "address22"
                        // rather than "address", along with the isAddressEmpty flag.
                        intent.putExtra("address22", new AddressInfo());
                        activity.setResult(activity.RESULT_OK, intent);
                    } else {
                        clickId = selectedAddressInfo.id;
                        intent.putExtra("address", selectedAddressInfo);
                        activity.setResult(activity.RESULT_OK, intent);
                    }
                    // Only redraws rows so the check mark follows the new clickId; the list itself
                    // is reloaded by onResume when this fragment comes back.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When initData has just loaded the list, init is true and this resume skips the request;
        // every later resume reloads the list.
        if (!init) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().getAddress(new HttpPostListener<AddressInfoList>() {


                @Override
                public void onResult(int statusCode, HttpResult<AddressInfoList> result) {
                    activity.dismissCustomDialog();
                    pullToRefreshListView.onRefreshComplete();
                    if (statusCode == 200) {
                        addressInfoList = result.getData();
                        data = result.getData().addressInfos;

                        defaultId = result.getData().defaultAddressId;
                        adapter.refresh(data);
                     } else {
                        ToastUtils.showMessage(activity, result.getMsg());
                    }
                }
            });
        }
        init = false;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Pull-to-refresh gestures are switched off, but the refresh listener is still registered.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * Masks an 11-character number by replacing characters 3 to 6, so "13812345678" becomes
     * "138****5678"; other lengths are returned unchanged.
     */
    private String encodeMobile(String mobile){
    	if(!mobile.isEmpty() && mobile.length() == 11){
    		StringBuilder sb = new StringBuilder(mobile);
    		return sb.replace(3, 7, "****").toString();
    	}
		return mobile;
    	
    }
    @Override
    protected void initData() {
        super.initData();
        // Kept invisible until the first load answers, which makes it visible whether or not that
        // load succeeded.
        shopping_root.setVisibility(View.INVISIBLE);
        list_view = pullToRefreshListView.getRefreshableView();
        address_select_title.setTitleText("选择收货地址");
        pullToRefreshListView.setEmptyView(empty_address_list_layout);
        address_select_title.setLeftClick(this);
        
        address_select_title.setRightText("管理");
        address_select_title.setRightTextClick(this);
        // The adapter starts with the empty data list, and each successful load passes the
        // server's list to refresh.
        adapter = new KJAdapter<AddressInfo>(list_view, data, R.layout.item_address_select) {

            @Override
            public void convert(AdapterHolder helper, final AddressInfo item, boolean isScrolling, final int position) {
                ImageView iv_select = (ImageView) helper.getView(R.id.iv_select);
                TextView tv_deaflut = (TextView) helper.getView(R.id.tv_deaflut);
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                TextView mobile = (TextView) helper.getView(R.id.mobile);
                TextView tv_address = (TextView) helper.getView(R.id.tv_address);
                LinearLayout layout = (LinearLayout) helper.getView(R.id.layout_item_address);
                tv_name.setText(item.consignee);
                mobile.setText(encodeMobile(item.mobile));
                tv_address.setText(item.province + " " + item.city + " " + item.area + " " + item.town + item.address);
                // Drawing the selected row also updates selectedAddressInfo, so the selection
                // follows the item object from the latest load.
                if (clickId == item.id) {
                    selectedAddressInfo = item; 
                    iv_select.setVisibility(ImageView.VISIBLE);
                } else {
                    iv_select.setVisibility(ImageView.INVISIBLE);
                }
                // With defaultId still 0 before any load, only an item whose id is 0 would show
                // the default tag.
                if (defaultId == item.id) {
                    tv_deaflut.setVisibility(TextView.VISIBLE);
                } else {
                    tv_deaflut.setVisibility(TextView.INVISIBLE);
                }

                layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The item is taken by position from addressInfoList, which after a load
                        // is the same list the adapter shows.
                        selectedAddressInfo = addressInfoList.addressInfos.get(position);
                        if (selectedAddressInfo.id == defaultId) {
                            // isDefault is only set here, on a tap, so the returned AddressInfo
                            // tells the caller whether it is the account default.
                            selectedAddressInfo.isDefault = true;
                        }
                        adapter.notifyDataSetChanged();
                        // clickId is updated before going back, so the next instance of this
                        // screen shows the same row as checked.
                        clickId = selectedAddressInfo.id;
                        Intent intent = new Intent();
                        intent.putExtra("isAddressEmpty", false);
                        intent.putExtra("address", selectedAddressInfo);
                        activity.setResult(activity.RESULT_OK, intent);
                        fragmentBack(activity);
                    }
                });
            }

            @Override
            public void refresh(Collection<AddressInfo> datas) {
                super.refresh(datas);
            }
        };
        pullToRefreshListView.setAdapter(adapter);

        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getAddress(new HttpPostListener<AddressInfoList>() {

         @Override
         public void onResult(int statusCode, HttpResult<AddressInfoList> result) {
             activity.dismissCustomDialog();
             shopping_root.setVisibility(View.VISIBLE);
             pullToRefreshListView.onRefreshComplete();
             if (statusCode == 200) {
            	 addressInfoList = result.getData();
                 data = result.getData().addressInfos;
                 // For example, with clickId -1 and a default id of 42 in choose mode, clickId
                 // becomes 42 and that row is drawn as checked; in manage mode nothing is
                 // preselected.
                 if(clickId == -1 && isChooseAddress){//未选中地址且处于选择模式时，默认选中默认地址
                	 clickId = result.getData().defaultAddressId;
                 }
                 defaultId = result.getData().defaultAddressId;
                 adapter.refresh(data);
              } else {
                 ToastUtils.showMessage(activity, result.getMsg());
             }

         }
         });
        // Set after the request is only queued, so the onResume that follows does not send a
        // second request while this one is still pending.
        init = true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        UserManager.getInstance().getAddress(new HttpPostListener<AddressInfoList>() {
            @Override
            public void onResult(int statusCode, HttpResult<AddressInfoList> result) {
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200) {
                	addressInfoList = result.getData();
                    data = result.getData().addressInfos;

                    adapter.refresh(data);
                    // The toast appears only on a successful, empty response; defaultId and
                    // clickId are left as they were.
                    if(data!= null && data.size() == 0){
                    	ToastUtils.showMessage(activity, "您还没有添加收货地址");
                    }

                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

	@Override
	public void onClick(int position, View v) {
		
	}
}
