/*
 * Describes one persisted download record for ORMLite: its source url, target path, resource type
 * and owning item id, plus fields for the download id, status, progress and local uri. TaskManager
 * finds records by the generated id and uses itemid to avoid storing the same item twice.
 */
package com.ixdetro.base.util.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TaskModel {
    /**
     * ORMLite assigns this on insert; before that it holds the int default of 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;
    @DatabaseField
    private String url;
    @DatabaseField
    private String path;
    @DatabaseField
    private int type;
    /**
     * Stored as a long, while TaskManager and FileDownloader key their tasks by int.
     */
    @DatabaseField
    private long downloadId;//下载id
    /**
     * Public, yet also reachable through getUid and setUid.
     */
    @DatabaseField
    public int uid;
    @DatabaseField
    private int downloadStatus;//下载状态
    @DatabaseField
    private long percent;//下载进度

    /**
     * This column is named bean_json explicitly; the other columns take ORMLite's default names
     * from their fields.
     */
    @DatabaseField(columnName = "bean_json")
    private String beanJson;

    /**
     * TaskManager.addTask looks up records by this value before it creates a new one.
     */
    @DatabaseField
    private long itemid;//包id

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    /**
     * Kept separately from path; TaskManager in this document neither reads nor sets it.
     */
    @DatabaseField
    private String localUri;//文件本地存储路径

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public String getBeanJson() {
        return beanJson;
    }

    public void setBeanJson(String beanJson) {
        this.beanJson = beanJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }
}
