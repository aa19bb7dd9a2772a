/*
 * Holds one scan project's settings and its ordered list of page items. clean() resets every
 * field, init() applies defaults on top of that, and setScanProjectInfo replaces this object's
 * contents with a copy of another, duplicating each item through getMe so the two projects share
 * no item objects.
 */
package com.ixdetro.base.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanProjectInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String SINGLE = "Single";
	public static final String BATCH = "Batch";
	
	public boolean isValid;
	public long _id;
	public String name;
	public String date;
	//排序
	public String sort;
	public int isOpenPdf;
	public String export;
	public String rotation;
	public String pageSize;
	public final List<ScanProjectItemInfo> list = new ArrayList<ScanProjectItemInfo>();
	
	public ScanProjectInfo(){
		
	}
	
	public ScanProjectInfo(boolean isValid){
		init(isValid);
	}
	
	/**
	 * Sums File.length() over each item's path, and a path naming no file adds 0. For example,
	 * items of 1,000 and 2,500 bytes give 3,500.
	 */
	public int getSize(){
		int size = 0;
		int length = list.size();
		for(int i = 0; i < length; i++){
			File file = new File(list.get(i).path);
			size += file.length();
		}
		return size;
	}
	
	/**
	 * clean() runs before any source field is read, so the source must be a different object;
	 * passing this instance would empty it.
	 */
	public void setScanProjectInfo(ScanProjectInfo scanProjectInfo){
		this.clean();
		this.isValid = scanProjectInfo.isValid;
		this._id = scanProjectInfo._id;
		this.name = scanProjectInfo.name;
		this.date = scanProjectInfo.date;
		this.sort = scanProjectInfo.sort;
		this.isOpenPdf = scanProjectInfo.isOpenPdf;
		this.export = scanProjectInfo.export;
		this.rotation = scanProjectInfo.rotation;
		this.pageSize = scanProjectInfo.pageSize;
		this.list.clear();
		if(scanProjectInfo.list != null){
			int length = scanProjectInfo.list.size();
			for(int i = 0; i < length; i++){
				this.list.add(scanProjectInfo.list.get(i).getMe());
			}
		}
	}
	
	/**
	 * After clean(), sets _id to -1, isOpenPdf to 0, export and rotation to BATCH and pageSize to
	 * "A4", while name, date and sort stay null.
	 */
	public void init(boolean isValid){
		this.clean();
		this.isValid = isValid;
		_id = -1;
		isOpenPdf = 0;
		export = BATCH;
		rotation = BATCH;
		pageSize = "A4";
		if(list == null)
			list.clear();
	}
	
	public void clean(){
		isValid = false;
		_id = -1;
		name = null;
		date = null;
		sort = null;
		isOpenPdf = -1;
		export = null;
		rotation = null;
		pageSize = null;
		if(list != null)
			list.clear();
	}
}
