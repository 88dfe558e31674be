/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the shared wxApi, which
 * calls back onResp with the result. A successful login posts its auth code as a NameEvent on
 * RxBus and finishes. A successful share finishes silently, and a denial or cancellation shows a
 * toast and finishes. Other error codes, and successful responses of other types, are only logged
 * and leave the activity open.
 */
package com.dallarex.cloud.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.event.NameEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.toast.ToastUtils;
import com.dallarex.rxhttp.rx.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseApplication.wxApi is dereferenced directly, so it has to be set up before this
        // activity is started.
        BaseApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "错误码 : " + baseResp.errCode + "，错误信息：" + baseResp.errStr;
        LogUtils.log("WXEntryActivity", result);
        // Only denial, cancellation and success are handled; any other code falls out of the
        // switch with the activity still showing.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // type 2: share, otherwise login
                if (baseResp.getType() == 2) {
                    showToast(getString(R.string.tv_share_fail));
                    finish();
                } else {
                    showToast(getString(R.string.em_login_fail));
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK://发送成功
                switch (baseResp.getType()) {
                    case 1: // login
                        // Only type 1 responses are cast to SendAuth.Resp to read the code, which
                        // is handed on through RxBus and not used here otherwise.
                        SendAuth.Resp mAuth = (SendAuth.Resp) baseResp;
                        final String code = mAuth.code;
                        LogUtils.log("WXEntryActivity", "成功获取微信 code");
                        RxBus.getInstance().post(new NameEvent(code));
                        finish();
                        break;
                    case 2: // share
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void showToast(String msg) {
        ToastUtils.makeText(this,msg, Toast.LENGTH_SHORT).show2();
    }
}
