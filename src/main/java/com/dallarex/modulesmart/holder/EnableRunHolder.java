/*
 * Immutable carrier that pairs an EnableSmartRunBean with a position index and an enabled flag.
 * All three values are fixed by the constructor and are only read back through getters.
 */
package com.dallarex.modulesmart.holder;

import com.dallarex.modulesmart.model.entity.smart.EnableSmartRunBean;

public class EnableRunHolder {

    private int index;
    private EnableSmartRunBean enableRunBean;
    private boolean enable;

    public EnableRunHolder(int index, EnableSmartRunBean enableRunBean, boolean enable) {
        this.index = index;
        this.enableRunBean = enableRunBean;
        this.enable = enable;
    }

    public int getIndex() {
        return index;
    }

    public EnableSmartRunBean getRunBean() {
        return enableRunBean;
    }

    public boolean getEnabled() {
        return enable;
    }
}
