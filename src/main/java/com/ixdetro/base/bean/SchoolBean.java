/*
 * Holds one school's record as String properties with getters and setters: identifiers, name,
 * region ids, school-level flags and customer data. Field names keep their mixed case, so any
 * name-based mapping must match them exactly.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

public class SchoolBean implements Serializable {

	/**
	 * CustomerID alone is public, so it can be set directly as well as through setCustomerID, and
	 * both paths change the same field.
	 */
	public String CustomerID;
	private String SchoolID;
	private String SchoolName;
	private String shiID;
	private String quID;
	private String ProvinceID;
	private String CityID;
	private String DistrictID;
	/**
	 * The three school-level flags are Strings, not booleans, so callers compare their text rather
	 * than test them as true or false.
	 */
	private String IsGradeSchool;
	private String IsMiddleSchool;
	private String IsHighSchool;
	/**
	 * distProvinceid is a separate field from ProvinceID; the two are set independently, and
	 * nothing here keeps them in step.
	 */
	private String distProvinceid;
	private String CustomerName;

	public String getSchoolID() {
		return SchoolID;
	}

	public void setSchoolID(String SchoolID) {
		this.SchoolID = SchoolID;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String SchoolName) {
		this.SchoolName = SchoolName;
	}

	public String getShiID() {
		return shiID;
	}

	public void setShiID(String shiID) {
		this.shiID = shiID;
	}

	public String getQuID() {
		return quID;
	}

	public void setQuID(String quID) {
		this.quID = quID;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String ProvinceID) {
		this.ProvinceID = ProvinceID;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String CityID) {
		this.CityID = CityID;
	}

	public String getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(String DistrictID) {
		this.DistrictID = DistrictID;
	}

	public String getIsGradeSchool() {
		return IsGradeSchool;
	}

	public void setIsGradeSchool(String IsGradeSchool) {
		this.IsGradeSchool = IsGradeSchool;
	}

	public String getIsMiddleSchool() {
		return IsMiddleSchool;
	}

	public void setIsMiddleSchool(String IsMiddleSchool) {
		this.IsMiddleSchool = IsMiddleSchool;
	}

	public String getIsHighSchool() {
		return IsHighSchool;
	}

	public void setIsHighSchool(String IsHighSchool) {
		this.IsHighSchool = IsHighSchool;
	}

	public String getDistProvinceid() {
		return distProvinceid;
	}

	public void setDistProvinceid(String distProvinceid) {
		this.distProvinceid = distProvinceid;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String CustomerID) {
		this.CustomerID = CustomerID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String CustomerName) {
		this.CustomerName = CustomerName;
	}

}
