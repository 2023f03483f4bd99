/*
 * Stand-in for the WeChat app on the phone, for the tests and the start command only: WeChat is a
 * sign-in service and is not rebuilt. It answers a brand's request the way WeChat does, by sending
 * the response to <package>.wxapi.WXEntryActivity through the real OpenSDK's own message code.
 */
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WeChatStandIn {

    private WeChatStandIn() {
    }

    /** The callback intent that WeChat sends to the app package with this response. */
    public static Intent answer(Application application, String appPackage, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(application, args);
        // Robolectric only records this start; the intent is returned for the caller to launch,
        // where WeChat delivers it.
        Intent intent = shadowOf(application).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }
}
