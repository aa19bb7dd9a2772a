/*
 * Carries the list-level fields of one downloadable resource as plain properties with getters and
 * setters, and is Serializable so it can be stored or passed as one object. With no
 * serialVersionUID, Java derives one from the class shape, so adding or removing fields stops
 * older serialized copies from loading.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

public class ResourceBean implements Serializable {
	
	/**
	 * These four type codes are not read anywhere in this class, and no field here holds a type to
	 * compare them with.
	 */
	public static final int TYPE_KE_JIAN =3;
	public static final int TYPE_SHI_JUAN =7;
	public static final int TYPE_XUE_AN =8;
	public static final int TYPE_PACKAGE =11;
	
	private String subject;
	private long dateline;
	private int downnum;
	private String imageUrl;
	private String itemid;
	private int attach_id;
	private String uploadurl;
	
	private String subjectimage;// 缩略图路径

	public String getUploadurl() {
		return uploadurl;
	}

	public void setUploadurl(String uploadurl) {
		this.uploadurl = uploadurl;
	}

	public String getSubjectimage() {
		return subjectimage;
	}

	public void setSubjectimage(String subjectimage) {
		this.subjectimage = subjectimage;
	}

	public int getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(int attach_id) {
		this.attach_id = attach_id;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getDownnum() {
		return downnum;
	}

	public void setDownnum(int downnum) {
		this.downnum = downnum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
