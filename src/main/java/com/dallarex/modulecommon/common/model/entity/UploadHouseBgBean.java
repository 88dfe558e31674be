/*
 * Holds the single path string from the upload reply; it stays null until set.
 */
package com.dallarex.modulecommon.common.model.entity;

/**
 * 上传所在地背景图返回的文件路径
 */
public class UploadHouseBgBean {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
