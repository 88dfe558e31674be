package com.dallarex.modulesmart.model.entity.journal;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One scene run (row type 1); its sub items are the steps (JournalThreeContent).
 */
public class JournalTwoTitle extends AbstractExpandableItem<JournalThreeContent> implements MultiItemEntity {
    private String title;
    private String state;
    private boolean exeResults;
    /**
     * The last run of its day: the row draws the end dot.
     */
    private boolean last;

    public JournalTwoTitle(String title, String state, boolean exeResults) {
        this.title = title;
        this.state = state;
        this.exeResults = exeResults;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public boolean isExeResults() {
        return exeResults;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
