/*
 * Gson-shaped notice; being Serializable lets the whole object, class info and picture list
 * included, go into an Intent, which only works while ClassDetail and BuletionPicture are
 * Serializable too.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A class notice (post), passed whole to the detail screen as extra "notice". created_at is
 * seconds.
 */
public class BuletionBean implements Serializable {
    private String _id;
    private long created_at;
    private String username;
    private String title;
    private String content;
    private String uid;
    private String class_id;
    /**
     * The comment count arrives as text, not a number.
     */
    private String comment_count;
    private ClassDetail classInfo;
    /**
     * Null when the reply has no picture list, since Gson leaves absent fields null.
     */
    private List<BuletionPicture> content_pictures;

    public String get_id() {
        return _id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public ClassDetail getClassInfo() {
        return classInfo;
    }

    public List<BuletionPicture> getContent_pictures() {
        return content_pictures;
    }
}
