package com.ixdetro.base.bean;

/**
 * The paper of an exercise record.
 */
public class PaperInfo {
    /**
     * Only the title is kept; Gson drops the paper's other fields.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
