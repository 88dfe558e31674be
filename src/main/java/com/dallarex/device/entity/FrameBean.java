/*
 * Groups one or more raw byte-array frames with a tag and a timestamp. It stores the given list
 * reference itself and exposes the fields through getters only, with no setters.
 */
package com.dallarex.device.entity;

import java.util.List;

public class FrameBean {
    /**
     * 备注
     */
    private String tag;
    /**
     * 一帧或者多帧报文
     */
    private List<byte[]> frames;
    /**
     * 报文发送/扩展报文到更新时间
     */
    private long timestamp;

    public FrameBean(String tag, List<byte[]> frames, long timestamp) {
        this.tag = tag;
        this.frames = frames;
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public List<byte[]> getFrames() {
        return frames;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
