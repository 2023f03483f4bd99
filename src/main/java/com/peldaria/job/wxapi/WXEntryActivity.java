/*
 * Takes the intent WeChat returns with, hands it to the WeChat SDK, and relays a login
 * authorization code to the rest of the app over LiveEventBus; the SDK calls onReq or onResp back
 * on this object.
 */
package com.peldaria.job.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.myjiedian.job.bean.event.WechatRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before handleIntent, which needs it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }


    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
    }


    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {//登录授权结果回调
            // Subscribers to WechatRespEvent receive this code through setLoginSuccess.
            String code = ((SendAuth.Resp) resp).code;
            WechatRespEvent wechatRespEvent = new WechatRespEvent();
            wechatRespEvent.setLoginSuccess(code);
            LiveEventBus.get(WechatRespEvent.class).post(wechatRespEvent);
        }
        // Every response closes this activity, which sets no layout; the check skips finish when
        // closing is already under way.
        if (!isFinishing()) {
            finish();
        }
    }
}
