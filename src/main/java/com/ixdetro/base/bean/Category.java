/*
 * Plain holder for one category node's id, its parent id in upId, its display name and an optional
 * xueDuanId.
 */
package com.ixdetro.base.bean;

public class Category {
    public String catId, upId, catName, xueDuanId;

    /**
     * xueDuanId is left null here and is set only through setXueDuanId.
     */
    public Category(String catId, String upId, String catName) {
        this.catId = catId;
        this.upId = upId;
        this.catName = catName;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
    public String getXueDuanId() {
        return xueDuanId;
    }

    public void setXueDuanId(String xueDuanId) {
        this.xueDuanId = xueDuanId;
    }
}
