package com.ixdetro.base.bean;

/**
 * A task as the task lists send it. Times are seconds as text; process is "0", "100" or a
 * percentage; taskStudentCount is null when nobody is counted.
 */
public class TaskBean {
    private String task_id;
    private String task_name;
    private String pid;
    private String chid;
    /**
     * Seconds as text, like end_date and creat_date; parse and multiply by 1000, e.g. "1500000000"
     * gives 1500000000000 ms.
     */
    private String start_time;
    private String end_date;
    private String creat_date;
    /**
     * Parse it for the number, e.g. "45" is 45%, and "100" is complete.
     */
    private String process;
    private ClassDetail classInfo;
    /**
     * Check for null before reading the counts.
     */
    private TaskCount taskStudentCount;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getPid() {
        return pid;
    }

    public String getChid() {
        return chid;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCreat_date() {
        return creat_date;
    }

    public String getProcess() {
        return process;
    }

    public ClassDetail getClassInfo() {
        return classInfo;
    }

    public TaskCount getTaskStudentCount() {
        return taskStudentCount;
    }
}
