/*
 * Holds unread counts for three message kinds, filled by Gson from the JSON keys system, class and
 * task.
 */
package com.ixdetro.base.bean;

import com.google.gson.annotations.SerializedName;

public class MessageCount {
    @SerializedName("system")
    public int systemCount;
    /**
     * class is a Java keyword, so the JSON key is mapped onto classCount; a key missing from the
     * JSON leaves its count at 0.
     */
    @SerializedName("class")
    public int classCount;

    @SerializedName("task")
    public int taskCount;

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
