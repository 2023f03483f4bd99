/*
 * Carries the WeChat login authorization code over LiveEventBus; setLoginSuccess stores it, and
 * getCode returns it, or null until set.
 */
package com.myjiedian.job.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Posted on LiveEventBus by each brand's WXEntryActivity when WeChat answers a login.
 */
public class WechatRespEvent implements LiveEvent {

    // 微信登录授权返回的 code
    private String code;

    public void setLoginSuccess(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
