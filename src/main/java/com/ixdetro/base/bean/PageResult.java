/*
 * Gson-filled paging counts; any field missing from the reply stays 0.
 */
package com.ixdetro.base.bean;

/**
 * The "page" object beside a list reply.
 */
public class PageResult {
    private int total_page;
    private int per_page;
    private int total_count;

    public int getTotal_page() {
        return total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal_count() {
        return total_count;
    }
}
