/*
 * Receives WeChat's replies through IWXAPI.handleIntent and routes them by the static
 * callBackIndex, which callers set before they send a request. A successful login reply starts two
 * chained server calls, the login and then the account fetch, and the activity finishes only when
 * the last of these answers. Every other reply finishes the activity at once.
 */
package com.belromex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belromex.activity.LoginActivity;
import com.belromex.activity.NewWxBindActivity;
import com.belromex.bean.WxResultInfo;
import com.belromex.data.AccountInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;

/**
 * WeChat's answer to a login or share request. A login code is sent to the server: an account
 * already bound to this WeChat is logged in and the login screen underneath finishes; otherwise
 * the union id is kept and NewWxBindActivity binds a mobile number.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * What the next answer belongs to: 1 a login (LoginActivity), 2 a share.
     */
    public static int callBackIndex = 1;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity may be reused for a later reply, so the new intent is stored and handled
        // the same way.
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // All three conditions must hold. A cancelled or refused login, or a reply while
        // callBackIndex is 2, falls through to finish without a server call.
        if (callBackIndex == 1 && resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) resp).code);
            return;
        }
        if (callBackIndex == 2 && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showMessage(this, "分享成功");
        }
        finish();
    }

    private void wxLogin(String code) {
        // The code is the only field of the JSON body. finish is left to the callbacks, so the
        // activity stays open until the server answers.
        UserManager.getInstance().userWxLogin("{\"code\":\"" + code + "\"}", new HttpPostListener<WxResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<WxResultInfo> result) {
                if (statusCode != 200) {
                    ToastUtils.showMessage(WXEntryActivity.this, "微信登录失败");
                    finish();
                } else if (result.getData().result) {
                    getAccount();
                } else {
                    // Not bound yet: the bind screen reads the union id from DataUtil.
                    DataUtil.setWxUnionId(result.getData().unionId);
                    startActivity(new Intent(WXEntryActivity.this, NewWxBindActivity.class));
                    finish();
                }
            }
        });
    }

    private void getAccount() {
        UserManager.getInstance().userInfo(new HttpPostListener<AccountInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<AccountInfo> result) {
                if (statusCode == 200) {
                    // Login status 1, the account and its mobile number are stored before
                    // isRegister is set; the activity then closes whether the call succeeded or
                    // failed.
                    DataUtil.setLoginstatus(1);
                    UserData.setAccountInfo(result.getData());
                    DataUtil.setMobile(result.getData().mobile);
                    LoginActivity.isRegister = true;
                } else {
                    ToastUtils.showMessage(WXEntryActivity.this, "微信登录失败");
                }
                finish();
            }
        });
    }
}
