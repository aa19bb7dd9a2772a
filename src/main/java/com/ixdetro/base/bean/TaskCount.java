/*
 * Holds task progress for one class, with total and had_done_number kept as Strings. Turning them
 * into a ratio needs Integer.parseInt, which throws NumberFormatException on text that is not a
 * number.
 */
package com.ixdetro.base.bean;

public class TaskCount {
	public String task_id;
	public String class_id;
	public String total;
	public String had_done_number;

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getHad_done_number() {
		return had_done_number;
	}

	public void setHad_done_number(String had_done_number) {
		this.had_done_number = had_done_number;
	}

}
