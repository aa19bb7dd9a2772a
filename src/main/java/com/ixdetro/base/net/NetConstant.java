/*
 * Holds the server endpoint URLs and the integer request codes that the app's network layer uses.
 * Each endpoint string is built once, when the class initializes, by joining a base URL to a
 * relative path. The base URL is read from a system property and falls back to a built-in default.
 * The request codes are passed to NetHelper's request methods and come back in the reply message's
 * "requestCode" entry, so a Handler can tell replies apart. Every field is public static, and all
 * but one code are not final, so any of them can be reassigned at runtime.
 */
package com.ixdetro.base.net;

/**
 * Every member is static, so callers read them as NetConstant.name without creating an instance.
 */
public class NetConstant {
	/**
	 * Read from the ixdetro.baseUrl system property when the class loads. The value must end with
	 * "/" because every API path below is joined to it by plain concatenation with no separator.
	 * Assigning a new value later does not change the URLs below, because they were already
	 * computed from the old value during static initialization.
	 */
	public static String baseUrl = System.getProperty("ixdetro.baseUrl", "https://api.edu-platform.example/");
	/**
	 * Each API URL is the base plus a "v1/..." path; for example, a base ending in "/" plus
	 * "v1/user/login" gives ".../v1/user/login". Static initializers run in textual order, so
	 * baseUrl must stay declared above every field that reads it.
	 */
	public static String userLogin = baseUrl + "v1/user/login";
	public static String userCreate = baseUrl + "v1/user/create";
	public static String getValidateCode = baseUrl + "v1/user/getsignupcode";
	public static String getUserInfo = baseUrl + "v1/user/index";
	public static String resetPassword = baseUrl + "v1/user/resetpassword";
	public static String getMyClasses = baseUrl + "v1/user-class/index";
	public static String getClassInfo = baseUrl + "v1/user-class/view";
	public static String getClassUsers = baseUrl + "v1/user-class/users";
	public static String exitClass = baseUrl + "v1/user-class/exit";
	public static String transferClass = baseUrl + "v1/user-class/transfer-class";
	public static String getMyTasks = baseUrl + "v1/user-class/my-tasks-list";
	public static String joinClass = baseUrl + "v1/user-class/join";
	public static String getUserMessages = baseUrl + "v1/user-class/messages";
	/**
	 * Same path as questionCollects below, so both names lead to one endpoint.
	 */
	public static String getCollectQuestions = baseUrl + "v1/user-class/collect-questions";
	public static String setUserProfile = baseUrl + "v1/user/set-profile";
	public static String setUserAvatar = baseUrl + "v1/user/set-avatar";
	public static String nearbySchool = baseUrl + "v1/school/nearby";
	public static String searchSchool = baseUrl + "v1/school/search";
	public static String photoSearch = baseUrl + "v1/question/search-by-photo";
	public static String textSearch = baseUrl + "v1/question/search-by-words";
	public static String questionCollect = baseUrl + "v1/question/collect";
	public static String questionSuggest = baseUrl + "v1/question/suggest";
	/**
	 * Base for pages served as web content, read from the ixdetro.webBaseUrl system property. Like
	 * baseUrl, it needs a trailing slash and must be declared above the web fields that use it.
	 */
	public static String webBaseUrl = System.getProperty("ixdetro.webBaseUrl", "https://h5.edu-platform.example/");
	/**
	 * Web URLs ending in "?" expect the caller to append a query string such as "a=1&b=2"
	 * directly, with no extra separator.
	 */
	public static String photoSearchResult = webBaseUrl + "question/search-result?";
	public static String questionTest = webBaseUrl + "question/test?";
	public static String questionTestResult = webBaseUrl + "question/test-result?";
	/**
	 * Unlike its neighbours, this URL has no trailing "?", so a caller that adds parameters must
	 * supply the separator itself.
	 */
	public static String questionView = webBaseUrl + "question/view";
	public static String questionSetting = baseUrl + "v1/question/question-setting";
	public static String createPaper = baseUrl + "v1/paper/smart-create";
	public static String resetPasswordByPw = baseUrl + "v1/user/resetpassword-by-login";
	public static String setMobile = baseUrl + "v1/user/set-mobile";
	public static String questionCollects = baseUrl + "v1/user-class/collect-questions";
	public static String questionFault = baseUrl + "v1/user-class/fault-complex";
	public static String testAnalyzing = baseUrl + "v1/test-result/test-analyzing";
	public static String selfTestRecord = baseUrl + "v1/test-result/selt-test-record";
	public static String viewReport= baseUrl +"v1/test-result/view-report";
	public static String answerSheet = baseUrl + "v1/paper/get-answer-sheet";
	/**
	 * Same endpoint as questionSuggest.
	 */
	public static String feedBack = baseUrl + "v1/question/suggest";
	public static String questionReport = baseUrl + "v1/question/question-report";
	public static String uploadAnswer = baseUrl + "v1/test-result/upload-answer";
	public static String saveAnswer = baseUrl + "v1/test-result/save-answer";
	public static String getSaveAnswer = baseUrl + "v1/test-result/get-save-answer";
	public static String createFromFault = baseUrl + "v1/paper/create-from-fault";
	public static String getFavoriteQuestions = baseUrl + "v1/paper/get-favorite-questions";
	public static String checkNewMessages = baseUrl + "v1/message/check";
	public static String getMessages = baseUrl + "v1/message/index";
	/**
	 * Points at the message update endpoint, the same one as messageUpdate.
	 */
	public static String deleteMessage = baseUrl + "v1/message/update";
	public static String generateClass = baseUrl + "v1/user-class/generate-class";
	public static String createTask = baseUrl + "v1/test-task/create";
	public static String getClassBuletion = baseUrl + "v1/post/class-buletion-index";
	public static String getBuletionDetail = baseUrl + "v1/post/view";
	public static String createBuletion = baseUrl + "v1/post/class-buletion-create";
	// 布置作业
	public static String teacherCreatePaper = baseUrl + "v1/paper/create";
	/**
	 * Same page as papaerEdit below.
	 */
	public static String questionTestEdit = webBaseUrl + "question/paper-edit?";
	/**
	 * Same endpoint as createTask.
	 */
	public static String teacherCreateTest = baseUrl + "v1/test-task/create";
	/**
	 * Same endpoint as getMessages.
	 */
	public static String messageIndex = baseUrl + "v1/message/index";
	public static String teacherTaskList = baseUrl + "v1/user-class/teacher-tasks-list";
	public static String testTaskView = baseUrl + "v1/test-task/view";

	//教师班级操作
	public static String renameClass = baseUrl + "v1/user-class/rename-class";
	public static String disableClass = baseUrl + "v1/user-class/disable-class";

	//电子资源
	public static String getResourceList = baseUrl + "v1/soft/jsoft-list";
	public static String getResourceDetail = baseUrl + "v1/soft/soft-view";
	public static String getResourceSet = baseUrl + "v1/soft/jsoft-set-list";
	public static String getResourceSetDetails = baseUrl + "v1/soft/soft-set-view";
	public static String getFavoriteResourceList = baseUrl + "v1/soft/jsoft-favorite-list";
	public static String addFarvoriteResource = baseUrl + "v1/soft/jsoft-add-favorite";
	public static String deleteFarvoriteResource = baseUrl + "v1/soft/jsoft-del-favorite";
	public static String getReourceDownloadUrl = baseUrl + "v1/soft/jsoft-download-url";
	public static String getResourceCount = baseUrl + "v1/soft/new-count";
	public static String getFavoriteRescours = baseUrl + "v1/soft/jsoft-favorite-count";
	//修改作业
	public static String updateTask = baseUrl + "v1/test-task/update";

	// 绑定孩子
	public static String bindChild = webBaseUrl + "user/my-child?access-token=";
	// 申请成为家长
	public static String bindParent = webBaseUrl + "message/parent-apply?access-token=";

    // 学生接受加入班级
    public static String acceptJoin = baseUrl+"v1/user-class/member-join-agree";

	// 更新消息
	public static String messageUpdate = baseUrl+"v1/message/update";

	// 测验提醒
	public static String notifyTaskStudent = baseUrl + "v1/test-task/notice-todo";
	// 试卷编辑
	public static String papaerEdit = webBaseUrl + "question/paper-edit?";
	//查询试卷
	public static String paperIndex = baseUrl + "v1/paper/index";
	//试卷查看
	public static String paperView = webBaseUrl + "question/paper-view?";


	// service 获取ip
	public static String baiduIpLoc = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll";
	

	/**
	 * RESULT_OK holds 0, the same value as GET_VALIDATE_CODE, so what a 0 means depends on where
	 * it is read.
	 */
	public static int RESULT_OK = 0;
	public static int EXCEPTION_CODE = -100000;
	/**
	 * NetHelper sets this as Message.what when it finds no active network. Replies from the server
	 * leave what at its default of 0, so a handler can check this value to tell an offline failure
	 * from a server reply.
	 */
	public static int NET_FAILURE = -2;
	public static int BASE_COE = -1;
	/**
	 * From here on, the request codes are passed to NetHelper and echoed back unchanged as the
	 * "requestCode" bundle entry. The values are not contiguous (9, 14 and 22 are absent) and are
	 * not in declaration order, so no code may assume a dense range.
	 */
	public static int GET_VALIDATE_CODE = 0;
	public static int USER_CREATE = 1;
	public static int USER_LOGIN = 2;
	public static int RESET_PASSWORD = 3;
	public static int GET_MY_CLASSES = 4;
	public static int GET_CLASSE_INFO = 5;
	public static int GET_CLASSE_USERS = 6;
	public static int EXIT_CLASS = 7;
	/**
	 * This is the only final code, so it is the only one that is a compile-time constant and can
	 * serve as a case label in a switch. The others must be compared with if statements.
	 */
	public static final int GET_MY_TASKS = 8;
	public static int USER_MESSAGES = 10;
	public static int COLLECTION_QUESTIONS = 11;
	public static int SET_USR_PROFILE = 12;
	public static int SET_USR_AVATAR = 13;
	public static int SEARCH_SCHOOL = 15;
	public static int PHOTO_SEARCH = 16;
	public static int QUESTION_COLLECT = 17;
	public static int QUESTION_SUGGEST = 18;
	public static int TEXT_SEARCH = 19;
	public static int QUESTION_SETTING = 20;
	public static int SET_MOBILE = 23;
	public static int QUESTION_COLLECTS = 24;
	public static int QUESTION_FAULT = 25;
	public static int TEST_ANALYZING = 26;
	public static int SELF_TEST_RECORD = 27;
	public static int VIEW_REPORT = 28;
	public static int ANSWER_SHEET = 29;
	public static int FEED_BACK = 30;
	public static int QUESTION_REPORT = 31;
	public static int UPLOAD_ANSWER = 32;
	public static int SAVE_ANSWER = 33;
	public static int GET_SAVE_ANSWER = 34;
	public static int CREATE_FROM_FAULT = 35;
	public static int GET_FAV_QUESTIONS = 36;
	public static int CHECK_NewMessages = 37;
	public static int GET_UNREAD_Messages = 38;
	public static int GET_READ_Messages = 39;
	public static int DISABLE_CLASS = 40;
	public static int JOIN_CLASS = 41;
	public static int RENAME_CLASS = 42;
	public static int NEARBY_SCHOOL = 43;
	public static int GENERATE_CLASS = 44;
	public static int CREATE_PAPER = 45;
	public static int CLASS_BULETION = 46;
	public static int GET_BULETION_DATAIL = 47;
	public static int CREATE_BULETION = 48;
	public static int CTEATE_TEST = 49;
	public static int GET_TASK_LIST = 50;
	public static int TEST_TASK_VIEW = 51;
	public static int GET_FAVORITE_RESOUCES = 52;
	public static int GET_RESOURCE_LIST = 53;
	public static int GET_RESOURCE_DETAIL = 54;
	public static int GET_RESOURCE_SET = 55;
	public static int GET_RESOURCE_SET_DETAIL = 56;
	public static int GET_FAVORITE_RESOURCE_LIST = 57;
	public static int ADD_FAVORITE_RESOURCE_LIST = 58;
	public static int DELETE_FAVORITE_RESOURCE_LIST = 59;
	public static int GET_RESOURCE_DOWNLOAD_URL = 59;
	public static int GET_RESOURCE_COUNT = 60;
	public static int UPDATE_TASK = 61;
	public static int ACCEPT_JOIN = 62;
	public static int UPDATE_MESSAGE = 63;
	public static int SYSTEMT_MSG = 64;
	public static int WORK_MSG = 65;
	public static int CLASS_MSG = 66;
	public static int NOTIFY_STUDENT = 67;
	public static int PAPER_INDEX = 68;
	/**
	 * Declared last but numbered 21, which places it between QUESTION_SETTING (20) and SET_MOBILE
	 * (23).
	 */
	public static int QUESTION_SETTING1 = 21;
	

	
}
