/*
 * Carries the full detail of one resource: scalar properties plus three nested parts, a list of
 * bag items, a favorite record and a list of related items. Every part, nested classes included,
 * is Serializable, so the whole object graph can be written in one go, and a non-Serializable
 * member would make that write fail. Getters and setters only store and return the references they
 * are given, with no copying or null checks.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;
import java.util.List;

public class ResourceDetailBean implements Serializable {
	/**
	 * itemid is a long here, while ResourceBean and both nested classes keep itemid as a String,
	 * so moving an id between them needs a conversion.
	 */
	private long itemid;
	private String imageUrl;
	private String username;
	private String subject;
	private long dateline;
	/**
	 * downnum and softsize are Strings here, so any count or size arithmetic needs parsing first.
	 */
	private String downnum;
	private String softsize;
	private String softintro;
	private String swfUrl;
	/**
	 * These three fields have no access modifier, so classes in the same package can read and
	 * replace them directly without going through the setters.
	 */
	List<BagItem> bagItems;
	/**
	 * ResourceFavorite has to stay Serializable, or serializing a detail bean whose favorite is
	 * non-null throws NotSerializableException.
	 */
	ResourceFavorite favorite;
	List<RelatedItem> relatedItems;

	public long getItemid() {
		return itemid;
	}

	public void setItemid(long itemid) {
		this.itemid = itemid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public String getDownnum() {
		return downnum;
	}

	public void setDownnum(String downnum) {
		this.downnum = downnum;
	}

	public String getSoftsize() {
		return softsize;
	}

	public void setSoftsize(String softsize) {
		this.softsize = softsize;
	}

	public String getSoftintro() {
		return softintro;
	}

	public void setSoftintro(String softintro) {
		this.softintro = softintro;
	}

	public String getSwfUrl() {
		return swfUrl;
	}

	public void setSwfUrl(String swfUrl) {
		this.swfUrl = swfUrl;
	}

	public List<BagItem> getBagItems() {
		return bagItems;
	}

	public void setBagItems(List<BagItem> bagItems) {
		this.bagItems = bagItems;
	}

	public List<RelatedItem> getRelatedItems() {
		return relatedItems;
	}

	public void setRelatedItems(List<RelatedItem> relatedItems) {
		this.relatedItems = relatedItems;
	}

	public ResourceFavorite getFavorite() {
		return favorite;
	}

	public void setFavorite(ResourceFavorite favorite) {
		this.favorite = favorite;
	}

	/**
	 * Unlike the outer bean, this nested class's downnum is an int rather than a String.
	 */
	public static class RelatedItem implements Serializable {
		private String itemid;
		private String imageUrl;
		private String subject;
		private String softsize;
		private int downnum;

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

		public String getSoftsize() {
			return softsize;
		}

		public void setSoftsize(String softsize) {
			this.softsize = softsize;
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

	/**
	 * Unlike RelatedItem it has no imageUrl but adds editline, a long kept alongside the same
	 * itemid, subject, softsize and downnum fields.
	 */
	public static class BagItem implements Serializable {
		private String itemid;
		private String subject;
		private String softsize;
		private long editline;
		private int downnum;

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

		public String getSoftsize() {
			return softsize;
		}

		public void setSoftsize(String softsize) {
			this.softsize = softsize;
		}

		public long getEditline() {
			return editline;
		}

		public void setEditline(long editline) {
			this.editline = editline;
		}

		public int getDownnum() {
			return downnum;
		}

		public void setDownnum(int downnum) {
			this.downnum = downnum;
		}

	}
}
