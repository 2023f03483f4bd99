/*
 * Runs one WeChat callback from the command line. It builds a login response from the code
 * property, or a share response when type is share, and registers an observer that prints each
 * posted WechatRespEvent. It then starts the activity named by the WeChatStandIn intent and prints
 * whether it finished. The static start helper is also used by WXEntryActivityTest.
 */
package com.myjiedian.job;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.myjiedian.job.bean.event.WechatRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChatStandIn;

/**
 * Starts one brand's WeChat callback: the WeChat stand-in answers a login (or, with -Dtype=share,
 * a share) for -Dapp, and the brand's WXEntryActivity takes it. Run it with
 * mvn -q test -Dtest=WeChatCallbackRun -Dapp=com.priderex.job -Dcode=XK42
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackRun {

    @Test
    public void run() throws Exception {
        BaseResp resp;
        if ("share".equals(System.getProperty("type"))) {
            resp = new SendMessageToWX.Resp();
        } else {
            SendAuth.Resp auth = new SendAuth.Resp();
            // Without -Dcode the response's code is null.
            auth.code = System.getProperty("code");
            resp = auth;
        }
        Observer<WechatRespEvent> observer =
                event -> System.out.println("WechatRespEvent posted, code " + event.getCode());
        LiveEventBus.get(WechatRespEvent.class).observeForever(observer);

        Intent intent = WeChatStandIn.answer(
                RuntimeEnvironment.getApplication(), System.getProperty("app"), resp);
        Activity activity = start(intent);
        System.out.println(intent.getComponent().getClassName()
                + (activity.isFinishing() ? " finished" : " did not finish"));
    }

    /** Lets Robolectric create the activity that the intent names, as Android does. */
    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the brand named by -Dapp must
        // have its WXEntryActivity on the test classpath; asSubclass throws if that class is not
        // an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().get();
        // Runs the main looper's queued work so anything the activity posted while being created
        // is handled before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
