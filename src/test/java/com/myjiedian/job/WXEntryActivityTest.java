/*
 * Checks under Robolectric that each brand's WXEntryActivity turns a WeChat login answer into
 * exactly one WechatRespEvent carrying that code, finishes, and is exported. A share answer, or an
 * intent without the wx_token_key extra, must post nothing. One observer is registered forever on
 * the WechatRespEvent bus before each test and removed after it, and it collects posted events
 * into a list that the tests inspect. Each intent comes from WeChatStandIn.answer and is run
 * through WeChatCallbackRun.start.
 */
package com.myjiedian.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.myjiedian.job.bean.event.WechatRespEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Each entry is a package expected to hold its own wxapi.WXEntryActivity; the login test loops
     * over all of them and the other tests use only the first.
     */
    private static final String[] BRANDS = {
            "net.welsalio.www", "net.pelnoria.job", "net.dorvazo.www", "net.jaltetix.job",
            "yaei.jfjw.gjew", "com.peldaria.job", "com.galtatia.www", "com.valvara.www",
            "com.priderex.job"};

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<WechatRespEvent> events = new ArrayList<>();
    private final Observer<WechatRespEvent> observer = events::add;

    @Before
    public void observe() {
        LiveEventBus.get(WechatRespEvent.class).observeForever(observer);
    }

    @After
    public void stopObserving() {
        LiveEventBus.get(WechatRespEvent.class).removeObserver(observer);
    }

    @Test
    public void loginCallbackPostsItsCodeOnceAndFinishes() throws Exception {
        assertEquals("com.myjiedian.job", application.getPackageName());
        for (String brand : BRANDS) {
            // The list is shared across loop passes, so it is cleared per brand and the size check
            // counts only this brand's event.
            events.clear();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "code-" + brand;

            Activity activity =
                    WeChatCallbackRun.start(WeChatStandIn.answer(application, brand, resp));

            assertEquals(brand, 1, events.size());
            assertEquals(resp.code, events.get(0).getCode());
            assertTrue(brand, activity.isFinishing());
            // The activity must be exported because the callback intent is started from outside
            // the app.
            assertTrue(brand, application.getPackageManager().getActivityInfo(
                    new ComponentName(application, brand + ".wxapi.WXEntryActivity"), 0).exported);
        }
    }

    @Test
    public void shareResultPostsNothingAndFinishes() throws Exception {
        Activity activity = WeChatCallbackRun.start(
                WeChatStandIn.answer(application, BRANDS[0], new SendMessageToWX.Resp()));

        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbackNotFromWeChatPostsNothing() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "forged";
        Intent intent = WeChatStandIn.answer(application, BRANDS[0], resp);
        // Without this extra the activity must treat the callback as not coming from WeChat and
        // post no event.
        intent.removeExtra("wx_token_key");

        WeChatCallbackRun.start(intent);

        assertTrue(events.isEmpty());
    }
}
