package com.ixdetro.base.bean;

/**
 * One of the user's classes from user-class/index.
 */
public class ClassBean {
    /**
     * An int here, while ClassDetail.classid is numeric text; convert before comparing them.
     */
    private int class_id;
    private String class_name;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
