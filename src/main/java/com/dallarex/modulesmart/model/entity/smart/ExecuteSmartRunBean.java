/*
 * Data holder for a scene that another scene runs: a type string plus the scene's id and name. It
 * uses the same sce_id and sce_name JSON keys as EnableSmartRunBean but has no enable flag, and it
 * is Serializable so it can be passed between components.
 */
package com.dallarex.modulesmart.model.entity.smart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @describe 执行关联情景或联动
 */
public class ExecuteSmartRunBean implements Serializable {
    private String type;
    @JSONField(name = "sce_id")
    private int sceneID;
    @JSONField(name = "sce_name")
    private String scName;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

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

    @Override
    public String toString() {
        return "ExecuteSmartRunBean{" +
                "scName='" + scName + '\'' +
                ", sceneID=" + sceneID +
                ", type='" + type + '\'' +
                '}';
    }
}
