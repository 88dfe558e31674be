/*
 * Mutable pair of a text label and a checked flag, both set by the constructor and changeable
 * later.
 */
package com.dallarex.modulecommon.common.model.entity;

public class CheckBean {
    private String content;
    private boolean check;

    public CheckBean(String content, boolean check) {
        this.content = content;
        this.check = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getContent() {
        return content;
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public String toString() {
        // Joins both values as content=...----check=...; a null content prints as the word null.
        return "content=" + content + "----check=" + check;
    }
}
