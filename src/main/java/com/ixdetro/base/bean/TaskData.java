package com.ixdetro.base.bean;

/**
 * A student's task in user-class/my-tasks-list: the task, the student's progress ("0", "100" or
 * a percentage) and, once submitted, the result.
 */
public class TaskData {
    /**
     * Sits beside task, which also has a task_id.
     */
    private String task_id;
    /**
     * The student's own progress, separate from task.process.
     */
    private String process;
    private TaskBean task;
    private ResultInfo resultInfo;

    public TaskData() {
    }

    public String getTask_id() {
        return task_id;
    }

    public String getProcess() {
        return process;
    }

    public TaskBean getTask() {
        return task;
    }

    /** null until the student has submitted. */
    public ResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * Only the id is kept; Gson drops the result's other fields.
     */
    public static class ResultInfo {
        private String id;

        public String getId() {
            return id;
        }
    }
}
