/*
 * Serializable because it travels inside BuletionBean in an Intent extra; its nested SchoolBean
 * must be serializable as well for that to work.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

/**
 * A class as user-class/view sends it; classid is a numeric string, dateline seconds.
 */
public class ClassDetail implements Serializable {
    private String classid;
    private String classname;
    private String username;
    /**
     * The member count arrives as text.
     */
    private String member_count;
    private String dateline;
    private SchoolBean school;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getUsername() {
        return username;
    }

    public String getMember_count() {
        return member_count;
    }

    public String getDateline() {
        return dateline;
    }

    public SchoolBean getSchool() {
        return school;
    }
}
