/*
 * Holds one row of a per-type message summary stored through ORMLite: each annotated public field
 * becomes a column, and the getters and setters read and write those same fields. A row is built
 * either by ORMLite through the empty constructor or by code through the five-argument one.
 */
package com.ixdetro.base.bean;

import com.j256.ormlite.field.DatabaseField;

public class MyMessageBean {

	//消息类型
	@DatabaseField
	public String message_type;
	//消息名称
	@DatabaseField
	public String typeName;
	//消息数量
	@DatabaseField
	public int new_number;
	//最新一条消息内容
	@DatabaseField
	public String newContent;
	//最新一条消息推送时间
	@DatabaseField
	public long lastTime;
	//id
	@DatabaseField(generatedId = true)
	public int id;
	//用户id
	@DatabaseField
	public int uid;
	
	/**
	 * Starts false, so every new row counts as unread until setRead(true) is called and the row is
	 * saved again.
	 */
	@DatabaseField
	public boolean isRead=false;
	
	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows back.
	 */
	public MyMessageBean(){
		
	}
	/**
	 * Leaves id, uid and isRead at 0, 0 and false; ORMLite fills id when the row is created, and
	 * uid has to be set separately through setUid.
	 */
	public MyMessageBean(String message_type, String typeName, int new_number,
			String newContent, long lastTime) {
		this.message_type = message_type;
		this.new_number = new_number;
		this.newContent = newContent;
		this.lastTime = lastTime;
		this.typeName = typeName;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public String getNewContent() {
		return newContent;
	}
	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public int getNew_number() {
		return new_number;
	}
	public void setNew_number(int new_number) {
		this.new_number = new_number;
	}

}
