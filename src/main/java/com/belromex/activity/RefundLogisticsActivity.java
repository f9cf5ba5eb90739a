/*
 * Collects return-shipment details for a dispute and submits them. The courier list comes from the
 * string list passed in the intent under "key". A trailing "其他" entry is added to it, and choosing
 * that entry reveals a free-text company field. The tracking number field deletes Chinese
 * characters and whitespace as they are typed. submitReturn validates the company and the number,
 * then posts them with the intent's "disputeNo". On success it finishes with result -1. Error code
 * 70001 instead opens a dialog, and that dialog also finishes with result -1.
 */
package com.belromex.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.LogisticsInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.ShopManager;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

public class RefundLogisticsActivity extends KJActivity {

    @BindView(id = R.id.rl_order)
    private RelativeLayout rl_order;
    @BindView(id = R.id.rl_name)
    private RelativeLayout rl_name;
    @BindView(id = R.id.rl_title)
    private TitleView rl_title;
    @BindView(id = R.id.tv_order)
    private EditText tv_order;
    @BindView(id = R.id.rl_company,click = true)
    private RelativeLayout rl_company;
    @BindView(id = R.id.tv_company)
    private EditText tv_company;
    @BindView(id = R.id.tv_dg)
    private TextView tv_dg;
    @BindView(id = R.id.ll_company)
    private LinearLayout ll_company;
    @BindView(id = R.id.tv_submit,click = true)
    private TextView tv_submit;
    @BindView(id = R.id.ll_refund_logistics,click = true)
    private LinearLayout ll_refund_logistics;

    /**
     * Entries for the courier popup. When names are supplied, the last entry is always "其他", and
     * clickResult depends on that position.
     */
    private ArrayList<LogisticsInfo> list = new ArrayList<LogisticsInfo>();
    /**
     * Name of the chosen courier; empty until the popup is used, or replaced by the typed name
     * when "其他" is chosen.
     */
    private String company = "";
    /**
     * Dispute number from the intent, sent with the submission.
     */
    private String order_nb;
    private LogisticsCompanyPopupWindow popupWindow;
    private KJActivity activity;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_refund_logistics);
        activity=this;
    }
     private void initTitleView() {
         rl_title.setTitleText("退货物流");
         rl_title.setLeftClick(this);
      }

    @Override
    public void initData() {
        super.initData();
        initTitleView();
        order_nb = getIntent().getStringExtra("disputeNo");
        ArrayList<String> netList = (ArrayList<String>)getIntent().getSerializableExtra("key");
        // Every supplied name becomes a type 1 entry, and "其他" is appended last. For an empty list
        // no "其他" entry is added and the popup stays empty.
        if(netList.size() != 0){
            for (int i = 0; i < netList.size(); i++) {
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.name = netList.get(i);
                logisticsInfo.type =1;
                list.add(logisticsInfo);
             }
            LogisticsInfo logisticsInfo = new LogisticsInfo();
            logisticsInfo.name = "其他";
            logisticsInfo.type =1;
            list.add(logisticsInfo);
        }

      // The popup is built only after list is filled, because it is created with the list.
      selectCompany();
      tv_order.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
              //禁止输入汉字与空格
              Pattern p = Pattern.compile("[\u4e00-\u9fa5\\s]");
              Matcher m = p.matcher(s.toString());
              if(m.find()) {
                  // Only the first matching character is deleted. The edit re-fires this watcher, so
                  // deletion repeats until no match remains. Pasting "AB CD" removes the
                  // space, leaving "ABCD".
                  s.delete(m.start(),m.end());
              }
          }
      });
    }

    @Override
    public void widgetClick(View v) {
     switch (v.getId()){
         case R.id.tv_submit:
             submitReturn();
             // The keyboard is hidden after the submission has been started.
             hideKeyboard();
             break;
       case R.id.titlebar_img_back:
          finish();
          break;
         case R.id.ll_refund_logistics:
             hideKeyboard();
             break;
          case R.id.rl_company:
               // The popup is shown anchored to the bottom of the window and then animated in.
               popupWindow.showAtLocation(v, Gravity.BOTTOM,0, 0);
              popupWindow.startAnim();
              hideKeyboard();
              break;
     }
    }

    private void submitReturn() {
        // When the "其他" entry is shown as the selection, the typed company name replaces the
        // selected label.
        if (tv_dg.getText().toString().equals("其他")) {
            company = tv_company.getText().toString();
        }
        String wlOrder = tv_order.getText().toString();

        // "其他" is refused because it is only the placeholder entry, not a real company; an empty
        // value means nothing was chosen or typed.
        if(company.equals("其他") || company.equals("")) {
            ToastUtils.showMessage(RefundLogisticsActivity.this, "请输入物流公司名称");
        }else {
            if(wlOrder.equals("")) {
                ToastUtils.showMessage(RefundLogisticsActivity.this, "请输入物流单号");
            }else if (wlOrder.length() > 20||wlOrder.length()<5){
                ToastUtils.showMessage(RefundLogisticsActivity.this, "物流单号5到20字之间,支持数字字母和特殊字符");
            }else if(company.length()>17){
                ToastUtils.showMessage(RefundLogisticsActivity.this, "物流公司名称最多17字");
            }else{
                if(company.equals("") || wlOrder.equals("")){

                }else{
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    ShopManager.getInstance().submitReturn(order_nb, wlOrder, company, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            activity.dismissCustomDialog();
                            if (statusCode == 200) {
                                ResultDate resultDate = result.getData();
                                if (resultDate.result) {
                                    // -1 is Activity.RESULT_OK, so the caller can tell the return
                                    // details were recorded.
                                    setResult(-1,new Intent());
                                    finish();
                                } else {
                                    // Error code 70001 gets the dialog saying the after-sale
                                    // status has changed. Any other error shows the server's
                                    // message as a toast.
                                    if(resultDate.errorcode == 70001){
                                        showNoticeDialogCustom();
                                    }else{
                                        ToastUtils.showMessage(RefundLogisticsActivity.this, resultDate.error);
                                    }
                                }
                            } else {
                                ToastUtils.showMessage(RefundLogisticsActivity.this, "提交失败");
                            }
                        }

                    });
                }
            }

        }
    }

    // 显示售后状态已改变的自定义对话框
    private void showNoticeDialogCustom() {
        //添加自定义的对话框
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("提示");
        customDialogView.setFlag(true);
        customDialogView.setMessgae("售后状态已改变,无法提交退货信息");
        customDialogView.setOkStr("确定");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // Confirming also returns RESULT_OK and closes the screen, so the caller reloads
                // the dispute state.
                setResult(-1,new Intent());
                activity.finish();
            }
            @Override
            public void cancel(View v) {
            }
        });
       customDialogView.showDialogCustom();
    }

    private void selectCompany() {
        popupWindow = new LogisticsCompanyPopupWindow(this, list, null, "请选择物流公司", new LogisticsCompanyPopupWindow.PopupClick() {
            @Override
            public void clickResult(int position) {
                tv_dg.setText(list.get(position).name);
                company = list.get(position).name;
                // Only the last position, the "其他" entry, reveals the manual company fields. With
                // 3 supplied names the list size is 4, so position 3 gives 3 + 1 == 4.
                if(position+ 1 == list.size()){
                    ll_company.setVisibility(View.VISIBLE);
                    rl_name.setVisibility(View.VISIBLE);
                }else {
                    ll_company.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                }
            }
        });
    }
    private void hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
