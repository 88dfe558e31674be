/*
 * Task bean whose only payload is the notification text. content stays null until it is set.
 */
package com.dallarex.modulesmart.model.entity.smart;

import java.io.Serializable;

/**
 * @describe 发送到手机的通知
 */
public class NotificationRunBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
