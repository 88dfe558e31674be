/*
 * Leaf row of the log holding a step's title, its content text and a boolean state. All three are
 * fixed in the constructor, with no setters.
 */
package com.dallarex.modulesmart.model.entity.journal;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One step of a scene run (row type 2).
 */
public class JournalThreeContent implements MultiItemEntity {
    private String title;
    private String content;
    private boolean state;

    public JournalThreeContent(String title, String content, boolean state) {
        this.title = title;
        this.content = content;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isState() {
        return state;
    }

    @Override
    public int getItemType() {
        // Returns 2, unlike 0 for a day row and 1 for a run row, so the three row kinds stay apart
        // in one list.
        return 2;
    }
}
