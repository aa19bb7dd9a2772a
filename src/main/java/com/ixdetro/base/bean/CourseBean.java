package com.ixdetro.base.bean;

import org.json.JSONObject;

/**
 * A subject of one stage from question-setting: its id, name and the textbook versions
 * {"versionKey": "name"} (null when the subject lists none).
 */
public class CourseBean {
    /**
     * Public and also behind getChid(); both reach the same field.
     */
    public String chid;
    private String chname;
    /**
     * null when the subject lists no versions, so check first; otherwise keys() gives the version
     * keys, each mapped to its name.
     */
    private JSONObject versions;

    public CourseBean(String chid, String chname, JSONObject versions) {
        this.chid = chid;
        this.chname = chname;
        this.versions = versions;
    }

    public String getChid() {
        return chid;
    }

    public String getChname() {
        return chname;
    }

    public JSONObject getVersions() {
        return versions;
    }
}
