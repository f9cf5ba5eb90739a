/*
 * Address management screen built on the shared data list: inflaterView reads the launch extras,
 * initData binds the adapter and fetches, and getAddress replaces the list on each reply. Every
 * change (setting the default, deleting, or returning from the editor) ends in another getAddress
 * call, so the rows and default marks always come from a fresh server reply. In chooser mode each
 * successful reload also rewrites the activity result, and a row tap sets it from the tapped
 * address.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.AddressAdapter;
import com.belromex.data.AddressInfo;
import com.belromex.data.AddressInfoList;
import com.belromex.data.ResultDate;
import com.belromex.listener.FragmentCallBack;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.UserManager;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 管理收货地址 (SecondActivity type 8): lists the addresses; each row sets the default, edits or
 * deletes, and the add row opens the editor. Opened from my page with "from_my" 1, or from the
 * address chooser with "from_my" 2; then the result always carries the chooser's address as it is
 * now ("address", absent once deleted or when "isChooseAddress" is false) and whether the list is
 * empty ("isAddressEmpty"), and tapping a row picks that address and goes back.
 */
public class AddressFragment extends SupportFragment implements OnClickListener {
    @BindView(id = R.id.address_title)
    private TitleView address_title;
    @BindView(id = R.id.layout_address_add, click = true)
    private LinearLayout layout_address_add;
    @BindView(id = R.id.empty_address_list_layout)
    private LinearLayout empty_address_list_layout;
    @BindView(id = R.id.list)
    private ListView list_view;

    private SecondActivity activity;
    private AddressAdapter adapter;
    private ArrayList<AddressInfo> data = new ArrayList<AddressInfo>();
    /**
     * 1 when the "from_my" extra is absent; only the value 2 turns on chooser behaviour.
     */
    private int fromMy;
    private boolean isChooseAddress;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host must be a SecondActivity, since its dialog, result and fragment methods are
        // used throughout.
        activity = (SecondActivity) getActivity();
        fromMy = activity.getIntent().getIntExtra("from_my", 1);
        isChooseAddress = activity.getIntent().getBooleanExtra("isChooseAddress", false);
        return View.inflate(activity, R.layout.fragment_address, null);
    }

    @Override
    protected void initData() {
        super.initData();
        address_title.setTitleText("管理收货地址");
        address_title.setLeftClick(this);
        // The empty layout replaces the list whenever the adapter has no rows.
        list_view.setEmptyView(empty_address_list_layout);
        // This fragment is passed as the row click listener, so button and row taps arrive in
        // onClick with the row's position.
        adapter = new AddressAdapter(list_view, data, R.layout.item_address, this, 1, -1);
        list_view.setAdapter(adapter);
        getAddress();
    }

    private void getAddress() {
        // Shown before each load and dismissed first in the callback, whatever the status.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getAddress(new HttpPostListener<AddressInfoList>() {
            @Override
            public void onResult(int statusCode, HttpResult<AddressInfoList> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    // The list object is replaced, not filled, so adapter positions and onClick
                    // index into the newest reply.
                    data = result.getData().addressInfos;
                    for (AddressInfo info : data) {
                        info.isChecked = false;
                        // Every check mark is cleared and only the address whose id matches
                        // defaultAddressId is flagged default; the null check keeps an address
                        // without id from matching.
                        info.isDefault = info.id != null && info.id == result.getData().defaultAddressId;
                    }
                    adapter.setDefaultId(result.getData().defaultAddressId);
                    adapter.refresh(data);
                    if (fromMy == 2) {
                        // Runs after every successful reload in chooser mode, so a result set
                        // earlier (for example before a delete) is overwritten with the current
                        // state.
                        setChooserResult(null);
                    }
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * picked is the row the user tapped; null keeps the chooser's address, looked up again in the
     * new list.
     */
    private void setChooserResult(AddressInfo picked) {
        AddressInfo address = picked;
        // The lookup runs only in choose mode with no tapped row; if several ids match, the last
        // wins, and if none does, the "address" extra is left out.
        if (address == null && isChooseAddress) {
            for (AddressInfo info : data) {
                if (info.id != null && info.id == AddressSelectReturnFragment.clickId) {
                    address = info;
                }
            }
        }
        Intent intent = new Intent();
        // Always set, so the chooser learns when the last address was deleted.
        intent.putExtra("isAddressEmpty", data.isEmpty());
        if (address != null) {
            intent.putExtra("address", address);
        }
        // Only stores the result; the activity delivers it to its caller when it finishes.
        activity.setResult(activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(int position, View v) {
        // final so the dialog and request callbacks below can use the row taken at tap time.
        final AddressInfo item = data.get(position);
        switch (v.getId()) {
            case R.id.rb_check:
                // The list reloads whether or not the call succeeded, so the radio state returns
                // to what the server holds.
                UserManager.getInstance().setDefaultAddress(item.id + "", new HttpPostListener() {
                    @Override
                    public void onResult(int statusCode, HttpResult result) {
                        if (statusCode != 200) {
                            ToastUtils.showMessage(activity, "设置默认地址失败");
                        }
                        getAddress();
                    }
                });
                break;
            case R.id.btn_edit:
                Bundle bundle = new Bundle();
                bundle.putInt("add", 2);//1，新增 2，编辑
                bundle.putSerializable("addressInfo", item);
                openEditor(bundle);
                break;
            case R.id.btn_del:
                CustomDialogView dialog = new CustomDialogView(activity);
                dialog.setTitle("删除地址");
                dialog.setMessgae("确定要删除该地址吗?");
                dialog.setOkStr("确定");
                dialog.setCancelStr("取消");
                dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
                    @Override
                    public void ok(View v) {
                        // Runs only after the dialog's OK; the list reloads after success or
                        // failure.
                        UserManager.getInstance().deleteAddress(item.id + "", new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    ToastUtils.showMessage(activity, "删除成功");
                                } else {
                                    ToastUtils.showMessage(activity, "删除失败");
                                }
                                getAddress();
                            }
                        });
                    }

                    @Override
                    public void cancel(View v) {
                    }
                });
                dialog.showDialogCustom();
                break;
            case R.id.layout_item_address:
                // A row tap does nothing when opened from my page; in chooser mode it sets the
                // result before going back, so the caller sees the tapped address.
                if (fromMy == 2) {
                    setChooserResult(item);
                    fragmentBack(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The editor's callback reloads the list, so a saved new or edited address shows up on return.
     */
    private void openEditor(Bundle bundle) {
        AddressEditorFragment addressEditorFragment = new AddressEditorFragment();
        addressEditorFragment.setFragmentCallBack(new FragmentCallBack() {
            @Override
            public void onFragmentBack(Object o) {
                getAddress();
            }
        });
        addressEditorFragment.setArguments(bundle);
        activity.changeFragment(addressEditorFragment, true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.layout_address_add:
                Bundle bundle = new Bundle();
                // 1 opens the editor for a new address, with no "addressInfo" argument.
                bundle.putInt("add", 1);
                openEditor(bundle);
                break;
            default:
                break;
        }
    }
}
