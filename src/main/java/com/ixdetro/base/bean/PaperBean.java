/*
 * Gson-filled paper entry; pid is kept as text.
 */
package com.ixdetro.base.bean;

/**
 * A paper of paper/index.
 */
public class PaperBean {
    private String pid;
    private String title;

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }
}
