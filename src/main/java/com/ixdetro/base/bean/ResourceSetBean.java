package com.ixdetro.base.bean;

/**
 * A resource set in a list; id is numeric text, updatetime seconds.
 */
public class ResourceSetBean {
    private String id;
    private String picurl;
    private String title;
    /**
     * An int here, while ResourceSetDetail.Detail.downnum is text.
     */
    private int downcount;
    /**
     * Seconds; multiply by 1000 for milliseconds, e.g. 1500000000 gives 1500000000000.
     */
    private long updatetime;

    public String getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public int getDowncount() {
        return downcount;
    }

    public long getUpdatetime() {
        return updatetime;
    }
}
