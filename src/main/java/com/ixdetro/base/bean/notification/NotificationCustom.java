/*
 * Holds one notification both as parsed message data and as a database row, with each annotated
 * field stored as a column. Fields that have only a getter get their values by reflection, since
 * nothing in this class writes them. The user id, the notification id and the event fields have
 * setters because they are filled after parsing.
 */
package com.ixdetro.base.bean.notification;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One message of message/index, read by Gson; the screens copy notificationId (_id.$id) and the
 * event's status, name, type and parmaters (chid, task_id) in by hand. Also an ORMLite row, kept
 * per user by uid.
 */
@DatabaseTable
public class NotificationCustom {
    /**
     * ORMLite writes the generated key back into this field on insert, so an object not yet stored
     * holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int parentId;
    @DatabaseField
    private int uid;
    @DatabaseField
    private String notificationId;
    @DatabaseField
    private int type;
    @DatabaseField
    private long sendtime;
    @DatabaseField
    private String content;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String classname;
    @DatabaseField
    private String to_class_id;
    @DatabaseField
    private String from_uid;
    @DatabaseField
    private int eventStatus;
    @DatabaseField
    private String eventName;
    @DatabaseField
    private int eventType;
    @DatabaseField
    private String chid;
    @DatabaseField
    private String task_id;

    /**
     * ORMLite needs a no-argument constructor to create an object for each row it reads back.
     */
    public NotificationCustom() {
    }

    /**
     * Set this before the object is stored, so the row is filed under its user.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /** 1 system, 2 class, 3 task message. */
    public int getType() {
        return type;
    }

    /** Seconds. */
    public long getSendtime() {
        return sendtime;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getClassname() {
        return classname;
    }

    public String getTo_class_id() {
        return to_class_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    /**
     * Returns 0 when no status was ever set, because int fields default to 0.
     */
    public int getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
