/*
 * Data holder for a scene that another scene switches on or off. It carries a type string, an
 * enable flag, and the target scene's id and name. It is Serializable, so it can travel in Intents
 * or Bundles, and fastjson maps the id and name to the keys sce_id and sce_name instead of the
 * field names.
 */
package com.dallarex.modulesmart.model.entity.smart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @describe 启用关联情景或联动
 */
public class EnableSmartRunBean implements Serializable {
    private String type;
    private boolean enable;
    @JSONField(name = "sce_id")
    private int sceId;
    @JSONField(name = "sce_name")
    private String scName;

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSceId() {
        return sceId;
    }

    public void setSceId(int sceId) {
        this.sceId = sceId;
    }

    @Override
    public String toString() {
        return "EnableSmartRunBean{" +
                "type='" + type + '\'' +
                ", enable=" + enable +
                ", sceId=" + sceId +
                ", scName='" + scName + '\'' +
                '}';
    }
}
