package com.ixdetro.base.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One question search kept on the device (ORMLite row): type 0 a photo search (img is the
 * picture), 1 a text search (text is what was typed); url opens its results; date groups the
 * history list, time is the search's seconds.
 */
@DatabaseTable
public class SearchHistory {
    /**
     * ORMLite assigns this on insert; it is 0 before that.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The field names are the column names, so renaming one stops rows already on the device from
     * matching.
     */
    @DatabaseField
    private String text;
    /**
     * Only 0 and 1 have a meaning here; there is no check for other values.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private String url;
    @DatabaseField
    private String words;
    @DatabaseField
    private int count;
    @DatabaseField
    private String date;
    @DatabaseField
    private String time;
    @DatabaseField
    private String img;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public SearchHistory() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
