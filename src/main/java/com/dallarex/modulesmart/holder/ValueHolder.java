/*
 * Untyped triple of an int, an Object payload and a boolean, set once in the constructor; callers
 * must cast getPayload() back to the type they stored.
 */
package com.dallarex.modulesmart.holder;

public class ValueHolder {
    private int value;
    private Object payload;
    private boolean flag;

    public ValueHolder(int value, Object payload, boolean flag) {
        this.value = value;
        this.payload = payload;
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean getFlag() {
        return flag;
    }
}
