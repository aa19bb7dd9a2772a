package com.ixdetro.base.bean;

/**
 * A subject (channel) of the bundled database: its id and name.
 */
public class Channel {
    /**
     * An int here, while CourseBean and UserInfo keep chid as text.
     */
    private int chid;
    private String chanme;

    public void setChid(int chid) {
        this.chid = chid;
    }

    public String getChanme() {
        return chanme;
    }

    public void setChanme(String chanme) {
        this.chanme = chanme;
    }
}
