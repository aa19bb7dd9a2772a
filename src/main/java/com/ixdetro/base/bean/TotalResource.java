/*
 * Holds resource totals, one overall and one per kind, as public String fields that can also be
 * reached through matching getters and setters. Because they are Strings, summing or comparing
 * counts needs parsing first, and a null or empty value makes Integer.parseInt throw. The class is
 * Serializable with no serialVersionUID, so changing its fields changes the derived id.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

public class TotalResource implements Serializable{

	public String total;
	public String total_bag;
	public String total_kejian;
	public String total_xuean;
	public String total_shijuan;
	public String total_set;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTotal_bag() {
		return total_bag;
	}
	public void setTotal_bag(String total_bag) {
		this.total_bag = total_bag;
	}
	public String getTotal_kejian() {
		return total_kejian;
	}
	public void setTotal_kejian(String total_kejian) {
		this.total_kejian = total_kejian;
	}
	public String getTotal_xuean() {
		return total_xuean;
	}
	public void setTotal_xuean(String total_xuean) {
		this.total_xuean = total_xuean;
	}
	public String getTotal_shijuan() {
		return total_shijuan;
	}
	public void setTotal_shijuan(String total_shijuan) {
		this.total_shijuan = total_shijuan;
	}
	public String getTotal_set() {
		return total_set;
	}
	public void setTotal_set(String total_set) {
		this.total_set = total_set;
	}
	
	
}
