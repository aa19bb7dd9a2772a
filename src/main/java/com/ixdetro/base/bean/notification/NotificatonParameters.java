/*
 * Serializable holder for six string values (mid, chid, xd, class_id, task_id, classname), each
 * readable and writable through its public field or through its matching getter and setter.
 */
package com.ixdetro.base.bean.notification;

import java.io.Serializable;

public class NotificatonParameters implements Serializable {

    /**
     * The fields are public, so callers may bypass the accessors; both paths read and write the
     * same value.
     */
    public String mid;
    public String chid;
    public String xd;

    public String class_id;
    public String task_id;
    public String classname;

    public String getChid() {
        return chid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getXd() {
        return xd;
    }

    public void setXd(String xd) {
        this.xd = xd;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

}
