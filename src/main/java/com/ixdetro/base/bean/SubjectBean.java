/*
 * Gson-mapped task summary for one class, where the counts arrive and stay as Strings.
 */
package com.ixdetro.base.bean;

import com.google.gson.annotations.SerializedName;

public class SubjectBean {
	public String task_num;
	public String class_id;
	public String not_done;

	public ClassDetail getClassDetail() {
		return classDetail;
	}

	public void setClassDetail(ClassDetail classDetail) {
		this.classDetail = classDetail;
	}

	@SerializedName("class")
	ClassDetail classDetail;

	public String getTask_num() {
		return task_num;
	}

	public void setTask_num(String task_num) {
		this.task_num = task_num;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getNot_done() {
		return not_done;
	}

	public void setNot_done(String not_done) {
		this.not_done = not_done;
	}

}
