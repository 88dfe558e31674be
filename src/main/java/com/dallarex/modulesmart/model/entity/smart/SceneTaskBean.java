/*
 * Refers to a scene by its int id and name, for tasks that act on another scene. It is
 * Serializable, so it can be passed whole.
 */
package com.dallarex.modulesmart.model.entity.smart;

import java.io.Serializable;

/**
 * @describe 可被执行或启用的情景
 */
public class SceneTaskBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
