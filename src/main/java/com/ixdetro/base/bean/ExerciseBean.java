/*
 * Data holder for one exercise record: ids, a long dateline, a task id, a float score, and nested
 * QuestionCount and PaperInfo objects reached through accessors.
 */
package com.ixdetro.base.bean;

public class ExerciseBean {
    public int id;
    public int pid;
    public long dateline;
    public int task_id;
    /**
     * Package-private, so code outside this package reaches these two objects only through the
     * getters and setters.
     */
    QuestionCount questionCount;
    PaperInfo paperInfo;
    public float score;





    /**
     * Leaves the numbers at zero and both nested objects null until a setter assigns them.
     */
    public ExerciseBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public PaperInfo getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    public QuestionCount getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(QuestionCount questionCount) {
        this.questionCount = questionCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
