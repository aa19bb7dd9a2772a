package com.ixdetro.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject's group of collected or wrong questions, with one ChildBean per knowledge point.
 */
public class GroupBean {
    private String chid;
    private String name;
    private String count;
    /**
     * Starts empty and is never null; getChilds() returns this live list, which callers add to.
     */
    private List<ChildBean> childs = new ArrayList<ChildBean>();

    /**
     * number is stored as the count text.
     */
    public GroupBean(String chid, String name, String number) {
        this.chid = chid;
        this.name = name;
        this.count = number;
    }

    public List<ChildBean> getChilds() {
        return childs;
    }

    /** The question count; 0 when it is not a number. */
    public int getCount() {
        try {
            // Not trimmed: "12" gives 12, but " 12" and null both give 0.
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getChid() {
        return chid;
    }
}
