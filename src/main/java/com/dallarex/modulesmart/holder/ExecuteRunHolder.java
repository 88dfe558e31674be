/*
 * Immutable carrier that pairs an ExecuteSmartRunBean with a position index and an enabled flag,
 * all set once in the constructor. It has no setters, so a changed flag needs a new holder.
 */
package com.dallarex.modulesmart.holder;

import com.dallarex.modulesmart.model.entity.smart.ExecuteSmartRunBean;

public class ExecuteRunHolder {

    private int index;
    private ExecuteSmartRunBean executeRunBean;
    private boolean enable;

    public ExecuteRunHolder(int index, ExecuteSmartRunBean executeRunBean, boolean enable) {
        this.index = index;
        this.executeRunBean = executeRunBean;
        this.enable = enable;
    }

    public boolean getEnabled() {
        return enable;
    }

    public int getIndex() {
        return index;
    }

    public ExecuteSmartRunBean getExecuteBean() {
        return executeRunBean;
    }
}
