/*
 * Gson-filled reply row; created_at is a long of seconds, so 1,500,000,000 is 1,500,000,000,000
 * milliseconds for java.util.Date.
 */
package com.ixdetro.base.bean;

/**
 * A reply to a notice; created_at is seconds.
 */
public class CommentBean {
    private long created_at;
    private String username;
    private String content;
    private String uid;

    public long getCreated_at() {
        return created_at;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }
}
