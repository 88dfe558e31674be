/*
 * Both values are set once by the constructor; the class exposes only getters, and nothing changes
 * the values afterwards.
 */
package com.dallarex.moduleme.pair;

/**
 * A name paired with a number.
 */
public class NamedCount{
    private String name;
    private int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
