/*
 * Holds one flag for whether the account is bound to WeChat, false by default.
 */
package com.dallarex.moduleme.model.entity;

/**
 * 微信绑定状态
 */
public class WxBindResult {
    private boolean bindwx;

    public boolean isBindwx() {
        return bindwx;
    }

    public void setBindwx(boolean bindwx) {
        this.bindwx = bindwx;
    }
}
