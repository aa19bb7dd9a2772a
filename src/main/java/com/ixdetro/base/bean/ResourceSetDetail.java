/*
 * Gson model of one resource set. details is one flat list: each entry's pId names its parent's id
 * and isParent marks group rows, so the tree is rebuilt by matching pId to id. pId is an int while
 * id is text, so matching needs a conversion, for example pId 3 against id "3". favorite is the
 * only field with a setter, so it can change in place after parsing.
 */
package com.ixdetro.base.bean;

import java.util.List;

/**
 * One resource set as soft/soft-set-view sends it: title (HTML), favorite (null when not a
 * favourite), the flat tree of details (parents and their children by pId) and related sets.
 */
public class ResourceSetDetail {
    private String title;
    private String picurl;
    private int downcount;
    private long updatetime;
    /**
     * Null means not a favourite, so setFavorite(null) marks the set as not favourite.
     */
    private ResourceFavorite favorite;
    private List<DetailsBean> details;
    private List<ResourceSetBean> relatedBooks;

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getDowncount() {
        return downcount;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public ResourceFavorite getFavorite() {
        return favorite;
    }

    public void setFavorite(ResourceFavorite favorite) {
        this.favorite = favorite;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public List<ResourceSetBean> getRelatedBooks() {
        return relatedBooks;
    }

    /**
     * One node of the flat details list; isParent is true for group rows.
     */
    public static class DetailsBean {
        private String id;
        private int pId;
        private boolean isParent;
        private String name;
        private String itemid;
        /**
         * Extra data of a leaf item; null when the reply omits it.
         */
        private Detail detail;

        public boolean isIsParent() {
            return isParent;
        }

        public String getId() {
            return id;
        }

        public int getPId() {
            return pId;
        }

        public String getName() {
            return name;
        }

        public String getItemid() {
            return itemid;
        }

        public Detail getDetail() {
            return detail;
        }
    }

    /**
     * downnum arrives as text, while dateline is a long.
     */
    public static class Detail {
        private String downnum;
        private long dateline;

        public String getDownnum() {
            return downnum;
        }

        public long getDateline() {
            return dateline;
        }
    }
}
