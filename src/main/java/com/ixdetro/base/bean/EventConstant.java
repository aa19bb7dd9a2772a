/*
 * Shared keys that identify EventBus messages and request codes across the app. The String fields
 * name events, and the int fields are distinct numeric codes. All fields are public static but not
 * final, so any code can reassign them.
 */
package com.ixdetro.base.bean;

public class EventConstant {
    public static String ChangeSubject = "ChangeSubject";
    public static String ChangeUserInfo = "ChangeUserInfo";
    public static String InitCourses = "InitCourses";
    public static String CLICKCARD = "CLICKCARD";
    public static String GET_UPLOAD_DATA = "GET_UPLOAD_DATA";
    public static String GET_SAVE_ANSWER = "GET_SAVE_ANSWER";
    /**
     * The stored value is spelled differently from the field name, so a sender and a receiver must
     * both use this field rather than a typed literal.
     */
    public static String GET_NOTIFICATION = "GET_NOTIFICATON";
    public static String GET_MESSAGE_NEW_COUNT = "GET_MESSAGE_NEW_COUNT";

    public static String GET_ALL_TASKS = "GET_ALL_TASKS";
    public static String GET_NO_ANSWER_TASKS = "GET_NO_ANSWER_TASKS";
    public static String GET_ANSWER_TASKS = "GET_ANSWER_TASKS";
    public static String FINISH_LOADING = "FINISH_LOADING";

    public static String GET_RESOURCE_DETAIL = "get_resource_detail";
    public static String ADD_CATIDS = "get_nowledges_ids_add";
    public static String DELETE_CATIDS = "get_nowledges_ids_delete";
    public static String CREATE_SUBJECT_SUCCESS = "create_subject_success";


    /**
     * Integer codes 1001 to 1003 continue with 1004 and 1005 at the end of the class, and they
     * must stay distinct from one another.
     */
    public static int ADD_CLASS = 1001;
    public static int SELF_EXERCISE = 1002;
    public static int TASK_EXERCISE = 1003;


    public static String SELECT_PHOTO = "SELECT_PHOTO";
    public static String INIT_SUBJECTS = "INIT_SUBJECTS";
    public static String INIT_TREE = "INIT_TREE";
    /**
     * 接收家长被邀请的通知
     */
    public static String ACCETP_JOIN_PARENT = "ACCETP_JOIN_PARENT";
    /**
     * event bus
     * 接受加班级的通知
     */
    public static String ACCETP_JOIN_CLASS = "ACCETP_JOIN_CLASS";
    public static String REGIRECT_JOIN_CLASS = "REGIRECT_JOIN_CLASS";

    /**
     * 删除消息的操作
     */
    public static String REMVOE_MESSAGE = "REMOVE_MESSAGE";
    /**
     * Here too the value and the field name differ in spelling, so match on the field itself.
     */
    public static String REMOVE_PARETN_MSG = "REMVOE_PARENT_MSG";
    public static String REMOVE_CHILD_MSG = "REMOVE_CHILD_MSG";
    public static String NOTIFY_STUDENT = "NOTIFY_STUDENT";
    public static String INIT_CAT_KNO = "INIT_CAT_KNO";
    public static String UPDATE_DOWNLOAD = "UPDATE_DOWNLOAD";
    //账号失效，重新登录
    public static String ACCOUNT_INVALIDATE = "ACCOUNT_INVALIDATE";
    public static int BIND_XD_CHID = 1004;
    public static int BIND_IDENTITY = 1005;
}
