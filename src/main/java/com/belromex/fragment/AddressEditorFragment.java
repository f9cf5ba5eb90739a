/*
 * Screen for creating or editing a delivery address. initData reads the "add" argument (1 means
 * new) and, when editing, an AddressInfo to fill the fields and prefetch street-level regions for
 * its district or city code. Tapping the region field opens a province/city/district picker backed
 * by cached or fetched region data; setAddress writes the choice into addressInfo, clears the
 * street and prefetches streets for the new code. The street field uses the prefetched
 * streetRegionInfo or fetches it. The right title text validates the input, posts addressInfo as
 * JSON, and on success hands the server's address to fragmentCallBack and closes; back actions go
 * through a confirm dialog unless isBack is set.
 */
package com.belromex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.AddressInfo;
import com.belromex.data.RegionInfo;
import com.belromex.data.RegionVO;
import com.belromex.data.ResultAddress;
import com.belromex.listener.FragmentCallBack;
import com.belromex.manager.UserManager;
import com.belromex.tools.AddressManager;
import com.belromex.widget.AddressSelectionPopupWindow;
import com.belromex.widget.AddressStreetPopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.Date;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 添加或编辑地址
 */
public class AddressEditorFragment extends SupportFragment {
    /**
     * Set in inflaterView by casting the host, so this fragment must be hosted by a
     * SecondActivity.
     */
    private SecondActivity activity;
    @BindView(id = R.id.address_editor_title)
    private TitleView address_editor_title;
    /**
     * 添加或者修改标记
     */
    private int add;
    /**
     * 修改的地址
     */
    private AddressInfo addressInfo;
    /**
     * 修改数据和一级地区数据后的回调
     */
    private FragmentCallBack fragmentCallBack;
    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    /**
     * 所有的省市区信息
     */
    private RegionInfo regionInfo;
    /**
     * 街道的信息
     */
    private RegionInfo streetRegionInfo;
    @BindView(id = R.id.et_name)
    private EditText et_name;
    @BindView(id = R.id.et_phone)
    private EditText et_phone;
    @BindView(id = R.id.et_region, click = true)
    private TextView et_region;
    @BindView(id = R.id.et_address)
    private EditText et_address;
    @BindView(id = R.id.et_mail_code)
    private EditText et_mail_code;
    /**
     * When true, the back key closes the screen at once without asking; set through setBack or
     * after the exit dialog is confirmed.
     */
    private boolean isBack = false;
    /**
     * 街道的popupwindow
     */
    private AddressStreetPopupWindow addressStreetPopupWindow;
    @BindView(id = R.id.et_street, click = true)
    private TextView et_street;
    /**
     * Set to the district code when that is non-empty, otherwise to the city code; while it is
     * empty the street picker refuses to open.
     */
    private String code = "";                                                       //请求街道的code
    /**
     * Cleared when a street lookup returns no regions, which makes the street optional in
     * validation; setAddress sets it back to true for each new region choice.
     */
    private boolean isStreet = true;                                                 //判断有没有街道

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_address_editor, null);
    }

    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }

    /**
     * 退出编辑的弹框
     */
    private void showNoticeDialogCustom() {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("退出编辑");
        customDialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // back only starts the exit animation and closes in onAnimationEnd, so isBack set
                // here makes a back key pressed during the animation close at once.
                back();
                isBack = true;
            }

            @Override
            public void cancel(View v) {

            }
        });
        customDialogView.show(false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                showNoticeDialogCustom();
                break;
            case R.id.et_region:
                // Hides the keyboard before the picker appears; any view of this window gives a
                // usable token, and the zip field is used here.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_mail_code.getWindowToken(), 0);
                // The whole region branch runs only when SystemTool.aboutOnclick returns false for
                // the current time.
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    // When AddressManager holds the region JSON, it is parsed into regionInfo once
                    // and reused on later taps; otherwise the regions are fetched, stored in
                    // AddressManager and regionInfo, and the picker opens from the callback.
                    if (!TextUtils.isEmpty(AddressManager.getAllRedion())) {
                        if (regionInfo == null) {
                            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                            Gson gson = new Gson();
                            regionInfo = gson.fromJson(AddressManager.getAllRedion(), RegionInfo.class);
                            activity.dismissCustomDialog();
                        }
                        AddressSelectionPopupWindow pubwindow = new AddressSelectionPopupWindow(
                                activity, new AddressSelectionPopupWindow.PopupClick() {
                            @Override
                            public void clickResult(int province, int city, int district) {
                                // The picker reports indices into regionInfo's nested lists, which
                                // setAddress resolves to names and codes.
                                setAddress(province,city,district);
                            }
                        }, regionInfo);
                        pubwindow.showAtLocation(lly_root, Gravity.BOTTOM, 0, 0);
                    } else {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        UserManager.getInstance().getAllRegion(new HashMap<String, String>(), new HttpPostListener<RegionInfo>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                                activity.dismissCustomDialog();
                                // On any other status the loading dialog closes and no picker or
                                // message is shown.
                                if (statusCode == 200) {
                                    AddressManager.setAllRedion(result.getData());
                                    regionInfo = result.getData();
                                    AddressSelectionPopupWindow pubwindow = new AddressSelectionPopupWindow(
                                            activity, new AddressSelectionPopupWindow.PopupClick() {
                                        @Override
                                        public void clickResult(int province, int city, int district) {
                                            setAddress(province,city,district);
                                        }
                                    }, regionInfo);
                                    pubwindow.showAtLocation(lly_root, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.et_street:
                // code is empty until a region is chosen or initData finds a stored district or
                // city code.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showMessage(activity, "请先选择省市区");
                    return;
                }
                // streetRegionInfo is null when no prefetch has finished, when it failed or when
                // it found no streets; the result fetched here is shown but not stored, so a later
                // tap fetches again unless a prefetch stores it.
                if (streetRegionInfo == null) {
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    UserManager.getInstance().getNextRegion(code, "1", new HttpPostListener<RegionInfo>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                            activity.dismissCustomDialog();
                            if (statusCode == 200) {
                                if (result.getData().region != null && result.getData().region.size() > 0) {
                                    setAddressStreetPopupWindow(result.getData());
                                } else {
                                    // Marks the region as having no streets so the save check no
                                    // longer demands one.
                                    isStreet = false;
                                    ToastUtils.showMessage(activity, "无下一级地区");
                                }
                            } else {
                                ToastUtils.showMessage(activity, "网络异常, 请检查后重试");
                            }
                        }
                    });
                } else {
                    setAddressStreetPopupWindow(streetRegionInfo);
                }
                break;
            case R.id.titlebar_right_txt:
                if (!SystemTool.aboutOnclick(new Date().getTime())) {
                    // Without a callback, tapping the right title text does nothing.
                    if (fragmentCallBack != null) {
                        String name = et_name.getText().toString().trim();
                        String phone = et_phone.getText().toString().trim();
                        String address = et_address.getText().toString().trim();
                        // The zip sent is always this fixed value; the text in et_mail_code is not
                        // read on save.
                        String zip = "000000";
                        // Checks run in order and only the first failing one shows a toast; the
                        // trimmed name must be 2 to 15 characters, so a 1-character name is
                        // rejected and a 2-character one passes.
                        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 15) {
                            ToastUtils.showMessage(activity, "请输入2 - 15字之间的收件人姓名");
                        } else if (!StringUtils.isMobileNO(phone)) {
                            ToastUtils.showMessage(activity, "请输入正确格式的11位手机号码");
                        } else if (TextUtils.isEmpty(et_region.getText().toString())) {
                            ToastUtils.showMessage(activity, "请选择省市区");
                        } else if (TextUtils.isEmpty(et_street.getText().toString()) && isStreet) {
                            ToastUtils.showMessage(activity, "请选择街道");
                        } else if (TextUtils.isEmpty(address) || address.length() < 5 || address.length() > 100) {
                            ToastUtils.showMessage(activity, "请输入5 - 100字之间的详细地址");
                        } else {
                            // Writes the form values into addressInfo, which initData created for
                            // a new address or took from the arguments for an edit; region and
                            // street fields were already written by setAddress and the street
                            // popup.
                            addressInfo.consignee = name;
                            addressInfo.mobile = phone;
                            addressInfo.address = address;
                            addressInfo.zip = zip;
                            Gson gson = new Gson();
                            String addressInfoJson = gson.toJson(addressInfo);
                            try {
                                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                UserManager.getInstance().setAddress(addressInfoJson, new HttpPostListener<ResultAddress>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<ResultAddress> result) {
                                        activity.dismissCustomDialog();
                                        if (statusCode == 200) {
                                            // On success the local addressInfo is replaced by the
                                            // address the server returns, and that object is
                                            // passed to the callback before the screen closes.
                                            if (result.getData().result) {
                                                AddressInfo address = result.getData().address;
                                                addressInfo = address;
                                                fragmentCallBack.onFragmentBack(addressInfo);
                                                fragmentBack(activity);
                                                ToastUtils.showMessage(activity, "保存成功");
                                            } else {
                                                // When the server sends error text it is shown;
                                                // otherwise a generic failure message appears.
                                                if (!TextUtils.isEmpty(result.getData().error)) {
                                                    ToastUtils.showMessage(activity, result.getData().error);
                                                } else {
                                                    ToastUtils.showMessage(activity, "保存失败");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showMessage(activity, "保存失败");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the street picker for the given regions; a chosen street is written to addressInfo and
     * the field only when addressInfo is non-null.
     */
    private void setAddressStreetPopupWindow(RegionInfo regionInfo) {
        addressStreetPopupWindow = new AddressStreetPopupWindow(
                activity, new AddressStreetPopupWindow.PopupClick() {
            @Override
            public void clickResult(RegionVO street) {
                if (addressInfo != null) {
                    addressInfo.town = street.name;
                    addressInfo.townCode = street.code;
                    et_street.setText(street.name);
                }
            }
        }, regionInfo);
        addressStreetPopupWindow.showAtLocation(lly_root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns picker indices into regions, e.g. (0, 1, 2) means region[0], its regionVOList[1], and
     * that entry's regionVOList[2]. Street choice, cached streets and isStreet are reset first
     * because they belonged to the previous district.
     */
    private void setAddress(int province, int city, int district) {
        addressInfo.townCode = "";
        addressInfo.town = "";
        streetRegionInfo = null;
        isStreet = true;
        et_street.setText("");
        RegionVO provinceR = new RegionVO();
        RegionVO cityR = new RegionVO();
        RegionVO districtR = new RegionVO();
        // If an index is out of range the exception is swallowed and the remaining levels stay as
        // the fresh RegionVO objects made above.
        try {
            provinceR = regionInfo.region.get(province);
            cityR = regionInfo.region.get(province).regionVOList.get(city);
            districtR = regionInfo.region.get(province).regionVOList.get(city).regionVOList.get(district);
        } catch (Exception e) {
        }

        et_region.setText(provinceR.name + " " + cityR.name + " " + districtR.name);
        if (provinceR != null) {
            addressInfo.provinceCode = provinceR.code;
            addressInfo.province = provinceR.name;
        }
        if (cityR != null) {
            addressInfo.cityCode = cityR.code;
            addressInfo.city = cityR.name;
            // The district code overwrites the city code when non-empty: a city code A with
            // district code B gives code B, an empty district code leaves A, and if both are empty
            // code keeps its earlier value.
            if (!TextUtils.isEmpty(cityR.code)) {
                code = cityR.code;
            }
        }
        if (districtR != null) {
            addressInfo.areaCode = districtR.code;
            addressInfo.area = districtR.name;
            if (!TextUtils.isEmpty(districtR.code)) {
                code = districtR.code;
            }
        }
        // Snapshot of the code this request is for; the reply is ignored if code has changed
        // since, so a slow reply for an earlier region cannot replace the streets of the newer
        // one.
        final String requestCode = code;
        UserManager.getInstance().getNextRegion(code, "1", new HttpPostListener<RegionInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                activity.dismissCustomDialog();
                if (!requestCode.equals(code)) {
                    return;
                }
                if (statusCode == 200) {
                    if (result.getData().region != null && result.getData().region.size() > 0) {
                        streetRegionInfo = result.getData();
                    } else {
                        // An empty street list marks the region as having no streets.
                        streetRegionInfo = null;
                        isStreet = false;
                    }
                } else {
                    // A failed request leaves no cached streets, so tapping the street field
                    // fetches again; isStreet keeps its value.
                    streetRegionInfo = null;
                }
            }
        });
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();
        // A listener that does nothing still makes the root clickable, so taps on empty space are
        // consumed by the root.
        lly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reads the mode from the arguments, which must be present; 1 means a new address, any
        // other value means an edit.
        add = getArguments().getInt("add");
        String title = "";
        if (add == 1) {
            title = "新建收货地址";
        } else {
            title = "编辑收货地址";
        }
        address_editor_title.setTitleText(title);
        address_editor_title.setRightText("完成");
        address_editor_title.setLeftClick(this);
        address_editor_title.setRightTextClick(this);
        if (add != 1) {
            // Edit mode: the address to change comes from the arguments as a Serializable.
            addressInfo = (AddressInfo) getArguments().getSerializable("addressInfo");
            if (addressInfo != null) {
                et_name.setText(addressInfo.consignee);
                et_phone.setText(addressInfo.mobile);
                et_address.setText(addressInfo.address);
                if(!TextUtils.isEmpty(addressInfo.town)){
                    et_street.setText(addressInfo.town);
                }
                // Uses the same rule as setAddress: the district code when present, otherwise the
                // city code.
                if(!TextUtils.isEmpty(addressInfo.areaCode)){
                    code = addressInfo.areaCode;
                }else if(!TextUtils.isEmpty(addressInfo.cityCode)){
                    code = addressInfo.cityCode;
                }
                // Prefetches streets for the stored region with the same stale-reply guard as
                // setAddress, so the street picker can open without waiting.
                final String requestCode = code;
                UserManager.getInstance().getNextRegion(code, "1", new HttpPostListener<RegionInfo>() {
                    @Override
                    public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                        activity.dismissCustomDialog();
                        if (!requestCode.equals(code)) {
                            return;
                        }
                        if (statusCode == 200) {
                            if (result.getData().region != null && result.getData().region.size() > 0) {
                                streetRegionInfo = result.getData();
                            } else {
                                streetRegionInfo = null;
                                isStreet = false;
                            }
                        } else {
                            streetRegionInfo = null;
                        }
                    }
                });
                // A zip stored as the text "null" is shown as an empty field.
                if (!TextUtils.isEmpty(addressInfo.zip) && !addressInfo.zip.equals("null")) {
                    et_mail_code.setText(addressInfo.zip);
                } else {
                    et_mail_code.setText("");
                }
                // The region field shows the stored province, city and area names separated by
                // spaces.
                et_region.setText(addressInfo.province + " " + addressInfo.city
                        + " " + addressInfo.area);
            }
        } else if (add == 1) {
            // New address mode starts from an empty AddressInfo that the pickers and save step
            // fill in.
            addressInfo = new AddressInfo();
        }
        // Plays the entrance animation on the root; back plays the matching exit animation.
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_in);
        lly_root.startAnimation(animation);
    }

    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        this.fragmentCallBack = fragmentCallBack;
    }

    /**
     * Handles only the back key, forwarded by the host. It closes at once when isBack is true, or
     * when all four fields are empty and addressInfo is null; otherwise it asks first. In add mode
     * initData always creates addressInfo, so there the dialog is always shown unless isBack is
     * set.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBack) {
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String zip = et_mail_code.getText().toString().trim();
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)
                        && TextUtils.isEmpty(address) && TextUtils.isEmpty(zip)
                        && addressInfo == null) {
                    fragmentBack(activity);
                } else {
                    showNoticeDialogCustom();
                }
            } else {
                fragmentBack(activity);
            }
        }
    }

    /**
     * Plays the exit animation and leaves the screen only in onAnimationEnd, so the fragment stays
     * until the animation finishes.
     */
    private void back() {
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_out);
        lly_root.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragmentBack(activity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
