package server;

import server.SchoolServer.Req;
import server.State.Clazz;
import server.State.Message;
import server.State.Node;
import server.State.Paper;
import server.State.Question;
import server.State.ResSet;
import server.State.Resource;
import server.State.Result;
import server.State.Task;
import server.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The REST endpoints of the server stand-in (see SchoolServer): one method per path under v1/, each
 * doing its work on the State and returning the reply's data, with exactly the fields the app reads.
 */
class Api {
	static final int PER_PAGE = 10;

	/** A reply with a non-zero errcode. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final State st;
	final String base;

	Api(State st, String base) {
		this.st = st;
		this.base = base;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	/** The signed-in user of a request: its access-token must be one handed out by user/login. */
	User user(Req r) {
		Integer uid = st.tokens.get(r.s("access-token"));
		if (uid == null || st.user(uid) == null) throw new Fail(401, "登录已失效，请重新登录");
		return st.user(uid);
	}

	Object call(String path, Req r) {
		if (!path.equals("user/login")) r.user = user(r);
		switch (path) {
			case "user/login": return login(r);
			case "user/getsignupcode": return sendCode(r);
			case "user/set-profile": return setProfile(r);
			case "user/set-avatar": return setAvatar(r);
			case "user/resetpassword-by-login": return resetPassword(r);
			case "user/set-mobile": return setMobile(r);
			case "user-class/index": return myClasses(r);
			case "user-class/view": return classInfo(need(st.clazz(r.i("class_id")), "班级不存在"));
			case "user-class/users": return classUsers(r);
			case "user-class/exit": return exitClass(r);
			case "user-class/transfer-class": return transferClass(r);
			case "user-class/disable-class": return disableClass(r);
			case "user-class/join": return joinClass(r);
			case "user-class/member-join-agree": return acceptJoin(r);
			case "user-class/my-tasks-list": return myTasks(r);
			case "user-class/teacher-tasks-list": return teacherTasks(r);
			case "user-class/collect-questions": return questionGroups(r, collected(r), "list", "number");
			case "user-class/fault-complex": return questionGroups(r, wrong(st.learner(r.user)), "knowledges", "total");
			case "school/nearby": return schools(r, r.s("qu_id"), r.s("shi_id"), null);
			case "school/search": return schools(r, "", "", r.s("schoolname"));
			case "question/search-by-photo": return photoSearch(r);
			case "question/search-by-words": return textSearch(r);
			case "question/question-setting": return m("settings", st.settings, "parameters", st.parameters);
			case "question/suggest": return suggest(r);
			case "paper/smart-create": return smartCreate(r);
			case "paper/create-from-fault": return createFromFault(r);
			case "paper/create": return createPaper(r);
			case "paper/get-answer-sheet": return answerSheet(r);
			case "paper/index": return paperIndex(r);
			case "test-result/test-analyzing": return analyze(r);
			case "test-result/selt-test-record": return selfTestRecord(r);
			case "test-result/view-report": return viewReport(r);
			case "test-result/upload-answer": return uploadAnswer(r);
			case "test-result/save-answer": return saveAnswer(r);
			case "test-task/create": return createTask(r);
			case "test-task/update": return updateTask(r);
			case "test-task/view": return taskView(r);
			case "test-task/notice-todo": return noticeTodo(r);
			case "message/check": return checkMessages(r);
			case "message/index": return messageIndex(r);
			case "message/update": return updateMessage(r);
			case "post/view": return postView(r);
			case "post/class-buletion-create": return createPost(r);
			case "soft/soft-view": return resourceView(r);
			case "soft/jsoft-set-list": return resourceSets(r);
			case "soft/soft-set-view": return resourceSetView(r);
			case "soft/jsoft-add-favorite": return toggleFavorite(r);
			case "soft/jsoft-download-url": return downloadUrl(r);
			case "soft/new-count": return resourceCount(r.user, null);
			case "soft/jsoft-favorite-count": return List.of(resourceCount(r.user, favorites(r.user)));
			case "soft/jsoft-list": return resourceList(r);
			case "soft/jsoft-favorite-list": return favoriteList(r);
			case "user/index": return userIndex(r);
			case "user-class/generate-class": return generateClass(r);
			case "post/class-buletion-index": return classPosts(r);
			default: throw new Fail(404, "没有这个接口：" + path);
		}
	}

	static <T> T need(T found, String msg) {
		if (found == null) throw new Fail(1, msg);
		return found;
	}

	/** One page of a list; the page info goes beside data as "page". */
	static <T> List<T> page(Req r, List<T> all) {
		int page = Math.max(1, r.i("page"));
		r.top.put("page", m("per_page", PER_PAGE, "total_page", (all.size() + PER_PAGE - 1) / PER_PAGE,
				"total_count", all.size()));
		return all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE));
	}

	// ---- users ----

	Object login(Req r) {
		for (User u : st.users)
			if (u.username.equals(r.s("username")) && u.password.equals(r.s("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				// A new sign-in ends the user's earlier sessions: their tokens get 401 from now on.
				st.tokens.values().removeIf(uid -> uid == u.uid);
				st.tokens.put(token, u.uid);
				Map<String, Object> user = userInfo(u);
				user.put("access_token", token);
				return user;
			}
		throw new Fail(1, "用户名或密码错误");
	}

	Map<String, Object> userInfo(User u) {
		Map<String, String> school = st.school(u.school_id);
		return m("uid", u.uid, "identity", u.identity, "username", u.username, "nickname", u.nickname,
				"realname", u.realname, "xd", u.xd, "chid", u.chid, "gender", u.gender, "mobile", u.mobile,
				"signature", u.signature, "district", u.district, "parent", u.parent,
				"avatar", m("small_avatar", base + "files/avatar-" + u.uid + ".png"),
				"school_inf", school == null ? m() : school);
	}

	Object sendCode(Req r) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		st.codes.put(r.s("mobile"), code);
		// The code is printed on the server's console and stored in st.codes, instead of being
		// sent to the mobile number. setMobile accepts a mobile only when mobile_captcha matches
		// the code last stored for that number.
		System.out.println("validation code for " + r.s("mobile") + ": " + code);
		return m("status", 1);
	}

	Object setProfile(Req r) {
		User u = r.user;
		if (r.has("identity")) u.identity = r.s("identity");
		if (r.has("gender")) u.gender = r.i("gender");
		if (r.has("district")) u.district = r.s("district");
		if (r.has("realname")) u.realname = r.s("realname");
		if (r.has("signature")) u.signature = r.s("signature");
		if (r.has("xd")) u.xd = r.s("xd");
		if (r.has("chid")) u.chid = r.s("chid");
		if (r.has("school_id")) u.school_id = need(st.school(r.s("school_id")), "学校不存在").get("SchoolID");
		r.msg = "修改成功";
		return null;
	}

	Object setAvatar(Req r) {
		st.avatars.put(r.user.uid, need(r.files.get("image"), "没有收到图片"));
		return null;
	}

	Object resetPassword(Req r) {
		if (!r.user.password.equals(r.s("oldpassword"))) throw new Fail(1, "原密码错误");
		r.user.password = r.s("password");
		return m("status", 1);
	}

	Object setMobile(Req r) {
		if (!r.s("mobile_captcha").equals(st.codes.get(r.s("mobile")))) throw new Fail(1, "验证码错误");
		r.user.mobile = Long.parseLong(r.s("mobile"));
		return m("status", 1);
	}

	Object suggest(Req r) {
		st.suggestions.add(Map.of("uid", "" + r.user.uid, "content", r.s("content"), "phone", r.s("phone")));
		return null;
	}

	Object schools(Req r, String qu, String shi, String name) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> s : st.schools)
			if (name != null ? s.get("SchoolName").contains(name)
					: !qu.isEmpty() ? qu.equals(s.get("quID")) : shi.isEmpty() || shi.equals(s.get("shiID")))
				list.add(s);
		return page(r, list);
	}

	// ---- classes ----

	Object myClasses(Req r) {
		List<Object> list = new ArrayList<>();
		for (Clazz c : st.classesOf(r.user)) list.add(m("class_id", c.class_id, "class_name", c.class_name));
		return list;
	}

	Map<String, Object> classInfo(Clazz c) {
		return m("classid", "" + c.class_id, "classname", c.class_name, "username", State.name(st.user(c.owner)),
				"member_count", c.members.size(), "dateline", "" + c.dateline, "school", st.school(c.school_id));
	}

	Object classUsers(Req r) {
		List<Object> list = new ArrayList<>();
		for (User u : st.members(need(st.clazz(r.i("class_id")), "班级不存在"), null))
			list.add(m("uid", u.uid, "identity", u.identity, "username", u.username, "nickname", u.nickname));
		return list;
	}

	Object exitClass(Req r) {
		need(st.clazz(r.i("class_id")), "班级不存在").members.remove((Integer) r.user.uid);
		return null;
	}

	Object transferClass(Req r) {
		Clazz c = need(st.clazz(r.i("class_id")), "班级不存在");
		if (!c.members.contains(r.i("muid"))) throw new Fail(1, "该老师不在班级中");
		c.owner = r.i("muid");
		c.members.remove((Integer) r.user.uid);
		return null;
	}

	Object disableClass(Req r) {
		Clazz c = need(st.clazz(r.i("class_id")), "班级不存在");
		if (c.owner != r.user.uid) throw new Fail(1, "只有班主任可以解散班级");
		c.disabled = true;
		return null;
	}

	Object joinClass(Req r) {
		Clazz c = need(st.clazz(r.i("class_id")), "班级不存在");
		if (c.members.contains(r.user.uid)) throw new Fail(1, "你已经是该班级的成员");
		String content = r.s("content").isEmpty() ? "申请加入" + c.class_name : r.s("content");
		st.message(c.owner, 2, content, r.user, c, State.event(1, "申请加入班级", 1, null));
		return null;
	}

	Object acceptJoin(Req r) {
		Clazz c = need(st.clazz(r.i("class_id")), "班级不存在");
		User u = need(st.user(r.i("uid")), "用户不存在");
		if (!c.members.contains(u.uid)) c.members.add(u.uid);
		for (Message msg : st.messages)
			if (msg.to == r.user.uid && msg.type == 2 && msg.from_uid == u.uid && msg.to_class_id == c.class_id
					&& msg.event != null) msg.event.put("status", 2);
		st.message(u.uid, 2, "你已加入" + c.class_name, r.user, c, null);
		return null;
	}

	// ---- tasks ----

	List<Task> classTasks(int classId) {
		List<Task> list = new ArrayList<>();
		for (Task t : st.tasks) if (t.class_id == classId && !t.cancelled) list.add(t);
		list.sort(Comparator.comparingLong((Task t) -> t.start_time).reversed());
		return list;
	}

	Object myTasks(Req r) {
		User l = st.learner(r.user);
		List<Object> list = new ArrayList<>();
		if (!r.has("class_id")) {
			for (Clazz c : st.classesOf(r.user)) {
				int notDone = 0;
				for (Task t : classTasks(c.class_id)) if (st.taskResult(t.task_id, l.uid) == null) notDone++;
				list.add(m("class_id", "" + c.class_id, "task_num", "" + classTasks(c.class_id).size(),
						"not_done", "" + notDone, "class", classInfo(c)));
			}
			return list;
		}
		for (Task t : classTasks(r.i("class_id"))) {
			Result res = st.taskResult(t.task_id, l.uid);
			Map<String, String> draft = st.drafts.getOrDefault(State.draftKey(t.task_id, l.uid), Map.of());
			list.add(m("task_id", "" + t.task_id, "process", res != null ? "100"
							: "" + Math.min(99, draft.size() * 100 / Math.max(1, st.paper(t.pid).qids.size())),
					"task", m("task_id", "" + t.task_id, "pid", "" + t.pid, "task_name", t.task_name, "chid", t.chid,
							"start_time", "" + t.start_time, "end_date", "" + t.end_date, "creat_date", "" + t.creat_date),
					"resultInfo", res == null ? null : m("id", "" + res.id)));
		}
		return page(r, list);
	}

	Object teacherTasks(Req r) {
		List<Object> list = new ArrayList<>();
		List<Task> mine = new ArrayList<>();
		for (Task t : st.tasks) if (t.uid == r.user.uid && !t.cancelled && st.clazz(t.class_id) != null) mine.add(t);
		mine.sort(Comparator.comparingLong((Task t) -> t.start_time).reversed());
		for (Task t : mine) {
			Clazz c = st.clazz(t.class_id);
			int total = st.members(c, "2").size(), done = 0;
			for (User u : st.members(c, "2")) if (st.taskResult(t.task_id, u.uid) != null) done++;
			list.add(m("task_id", "" + t.task_id, "task_name", t.task_name, "pid", "" + t.pid, "chid", t.chid,
					"start_time", "" + t.start_time, "end_date", "" + t.end_date, "creat_date", "" + t.creat_date,
					"process", "" + (total == 0 ? 0 : done * 100 / total),
					"classInfo", m("classid", "" + c.class_id, "classname", c.class_name),
					"taskStudentCount", m("task_id", "" + t.task_id, "class_id", "" + c.class_id,
							"total", "" + total, "had_done_number", "" + done)));
		}
		return page(r, list);
	}

	Object createTask(Req r) {
		Paper p = need(st.paper(r.i("pids")), "试卷不存在");
		for (String id : r.list("class_id")) {
			Clazz c = need(st.clazz(Integer.parseInt(id.trim())), "班级不存在");
			Task t = new Task();
			t.task_id = st.tasks.stream().mapToInt(x -> x.task_id).max().orElse(0) + 1;
			t.class_id = c.class_id;
			t.pid = p.pid;
			t.uid = r.user.uid;
			t.chid = p.chid;
			t.task_name = r.s("task_name").isEmpty() ? p.title : r.s("task_name");
			t.start_time = t.creat_date = r.has("start_time") ? r.l("start_time") : State.now();
			t.end_date = r.l("end_date");
			st.tasks.add(t);
			for (User u : st.members(c, "23"))
				st.message(u.uid, 3, State.name(r.user) + "老师布置了作业：" + t.task_name, r.user, c,
						State.event(0, "作业通知", 1, t));
		}
		return null;
	}

	Object updateTask(Req r) {
		Task t = need(st.task(r.i("task_id")), "作业不存在");
		if ("1".equals(r.s("is_cancel"))) t.cancelled = true;
		else {
			if (r.has("start_time")) t.start_time = r.l("start_time");
			t.end_date = r.l("end_date");
		}
		return null;
	}

	Object noticeTodo(Req r) {
		Task t = need(st.task(r.i("task_id")), "作业不存在");
		Clazz c = need(st.clazz(t.class_id), "班级不存在");
		for (User u : st.members(c, "2"))
			if (st.taskResult(t.task_id, u.uid) == null && (!r.has("uid") || r.s("uid").equals("" + u.uid)))
				st.message(u.uid, 3, "请尽快完成作业：" + t.task_name, r.user, c, State.event(0, "作业提醒", 1, t));
		return null;
	}

	Object taskView(Req r) {
		Task t = need(st.task(r.i("task_id")), "作业不存在");
		Paper p = st.paper(t.pid);
		List<Object> submits = new ArrayList<>();
		List<Result> done = new ArrayList<>();
		for (User u : st.members(need(st.clazz(t.class_id), "班级不存在"), "2")) {
			Result res = st.taskResult(t.task_id, u.uid);
			if (res != null) done.add(res);
			submits.add(m("uid", "" + u.uid, "username", State.name(u), "nickname", u.nickname,
					"result_id", res == null ? null : "" + res.id, "score", res == null ? null : "" + res.score,
					"dateline", res == null ? null : "" + res.dateline));
		}
		List<Map<String, Object>> errors = new ArrayList<>();
		for (int i = 0; i < p.qids.size(); i++) {
			Question q = st.question(p.qids.get(i));
			int right = 0;
			for (Result res : done) if (State.right(q, res.answers.get("" + q.id))) right++;
			errors.add(m("question_id", "" + q.id, "parent_id", "0", "question_type", q.type, "X1", i + 1, "X2", 0,
					"is_check", 1, "total", "" + done.size(), "right_num", "" + right));
		}
		errors.sort(Comparator.comparingInt(e -> Integer.parseInt((String) e.get("right_num"))));
		return m("task_id", "" + t.task_id, "class_id", "" + t.class_id, "task_name", t.task_name,
				"submitDetail", submits, "questionErrorRank", errors);
	}

	// ---- questions, papers and results ----

	Object photoSearch(Req r) {
		// Only the picture is kept, in st.photos. No text is read from it, so every photo search
		// ends here with empty "new" and "old" lists and a message saying photo search is not
		// available, instead of the questions found from the photo.
		st.photos.add(need(r.files.get("image"), "没有收到图片"));
		r.msg = "拍照搜题在此不可用：没有识别图片，没有找到题目";
		return m("words", "", "new", List.of(), "old", List.of());
	}

	/** Questions whose text (stem and options) holds at least half of the pairs of characters of the words. */
	Object textSearch(Req r) {
		String words = r.s("words").replaceAll("\\s+", "");
		List<Integer> found = new ArrayList<>();
		for (Question q : st.questions) {
			int hits = 0, pairs = Math.max(1, words.length() - 1);
			String text = q.text + " " + String.join(" ", q.options);
			for (int i = 0; i < pairs; i++) if (text.contains(words.substring(i, Math.min(words.length(), i + 2)))) hits++;
			if (!words.isEmpty() && hits * 2 >= pairs) found.add(q.id);
		}
		return m("words", r.s("words"), "new", found, "old", List.of());
	}

	static boolean any(String v) {
		return !v.isEmpty() && !v.equals("0") && !v.equals("-1");
	}

	/** A paper of questions under the chosen chapters (create_type 1, 3) or knowledge points (2). */
	Object smartCreate(Req r) {
		boolean byKnowledge = "2".equals(r.s("create_type"));
		List<Node> nodes = byKnowledge ? st.knowledges : st.categories;
		List<String> roots = r.list(byKnowledge ? "knowledge_id" : "category_id");
		Set<String> ids = st.under(nodes, roots);
		int number = r.i("number") > 0 ? r.i("number") : 10;
		List<Integer> qids = new ArrayList<>();
		for (Question q : st.questions)
			if (ids.contains(byKnowledge ? q.kid : q.cat) && qids.size() < number
					&& (!any(r.s("questdiff")) || r.s("questdiff").equals(q.diff))
					&& (!any(r.s("exam_type")) || r.s("exam_type").equals(q.type))) qids.add(q.id);
		if (qids.isEmpty()) throw new Fail(1, "没有找到符合条件的题目");
		Node root = st.node(nodes, roots.get(0));
		return m("pid", "" + st.newPaper(r.user, (root == null ? "" : root.name) + " 练习", qids).pid);
	}

	Object createFromFault(Req r) {
		Result res = need(st.result(r.i("result_id")), "没有这次答题");
		Paper p = st.paper(res.pid);
		List<Integer> qids = new ArrayList<>();
		for (int qid : p.qids) if (!State.right(st.question(qid), res.answers.get("" + qid))) qids.add(qid);
		if (qids.isEmpty()) throw new Fail(1, "这次没有错题");
		return m("pid", "" + st.newPaper(r.user, p.title + " 错题订正", qids).pid);
	}

	/** The teacher's paper for a task: the chosen questions of a paper. */
	Object createPaper(Req r) {
		Paper p = need(st.paper(r.i("pid")), "试卷不存在");
		List<Integer> qids = new ArrayList<>();
		for (String id : r.list("quesiton_ids")) qids.add(Integer.parseInt(id.trim()));
		return m("pid", "" + st.newPaper(r.user, p.title, qids.isEmpty() ? p.qids : qids).pid);
	}

	Object answerSheet(Req r) {
		Paper p = need(st.paper(r.i("pid")), "试卷不存在");
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < p.qids.size(); i++)
			list.add(m("question_id", "" + p.qids.get(i), "parent_id", "0",
					"question_type", st.question(p.qids.get(i)).type, "X1", i + 1, "x2", 0, "is_check", "0", "is_right", "0"));
		return list;
	}

	Object paperIndex(Req r) {
		List<Object> list = new ArrayList<>();
		for (Paper p : st.papers)
			if (p.listed && p.xd.equals(r.s("xd")) && p.chid.equals(r.s("chid"))
					&& (!r.has("province") || r.s("province").equals(p.province))
					&& (!r.has("papertype") || r.s("papertype").equals(p.papertype)))
				list.add(m("pid", "" + p.pid, "title", p.title));
		return page(r, list);
	}

	Object viewReport(Req r) {
		Result res = need(st.result(r.i("result_id")), "没有这次答题");
		Paper p = st.paper(res.pid);
		List<Object> sheet = new ArrayList<>();
		for (int i = 0; i < p.qids.size(); i++) {
			String a = res.answers.get("" + p.qids.get(i));
			Question q = st.question(p.qids.get(i));
			sheet.add(m("question_id", "" + q.id, "parent_id", "0", "question_type", q.type, "X1", i + 1, "x2", 0,
					"is_check", a == null || a.isEmpty() ? "0" : "1", "is_right", State.right(q, a) ? "1" : "0"));
		}
		List<Result> ranked = new ArrayList<>();
		for (Result x : st.results) if (x == res || res.task_id != 0 && x.task_id == res.task_id) ranked.add(x);
		ranked.sort(Comparator.comparingInt((Result x) -> x.score).reversed());
		List<Object> rank = new ArrayList<>();
		for (Result x : ranked) {
			User u = st.user(x.uid);
			rank.add(m("uid", "" + u.uid, "username", State.name(u), "nickname", u.nickname, "score", "" + x.score,
					"dateline", "" + x.dateline, "result_id", "" + x.id));
		}
		return m("myresult", m("score", res.score),
				"answer_sheet_check", sheet, "class_rank", rank);
	}

	// ---- answers from the app's answering screen (TaskAnswerActivity) ----

	/** The answers sent as "answer": the test page's JSON array of {question_id, parent_id, answer}. */
	static Map<String, String> answers(Req r, Paper p) {
		Map<String, String> answers = new HashMap<>();
		for (JsonElement e : JsonParser.parseString(r.has("answer") ? r.s("answer") : "[]").getAsJsonArray()) {
			String qid = e.getAsJsonObject().get("question_id").getAsString(), a = e.getAsJsonObject().get("answer").getAsString();
			if (p.qids.contains(Integer.valueOf(qid)) && !a.isEmpty()) answers.put(qid, a);
		}
		return answers;
	}

	/** The task answered (none for practice): only a student answers, a task only before its deadline. */
	Task answeredTask(Req r) {
		if (!"2".equals(r.user.identity)) throw new Fail(1, "只有学生可以答题");
		Task t = r.has("task_id") ? need(st.task(r.i("task_id")), "作业不存在") : null;
		if (t != null && t.end_date < State.now()) throw new Fail(1, "作业已过截止时间");
		return t;
	}

	/** Hands the answers in: scored like the test page's own form; data.result_id for the report. */
	Object uploadAnswer(Req r) {
		Task t = answeredTask(r);
		Paper p = need(st.paper(r.i("pid")), "试卷不存在");
		return m("result_id", "" + st.answer(r.user, p, t, answers(r, p)).id);
	}

	/** Keeps the answers of an unfinished task: the test page fills them in again, the task lists show the progress. */
	Object saveAnswer(Req r) {
		Task t = need(answeredTask(r), "作业不存在");
		st.drafts.put(State.draftKey(t.task_id, r.user.uid), answers(r, st.paper(t.pid)));
		return null;
	}

	Object selfTestRecord(Req r) {
		User l = st.learner(r.user);
		List<Object> list = new ArrayList<>();
		for (int i = st.results.size() - 1; i >= 0; i--) {
			Result x = st.results.get(i);
			Paper p = st.paper(x.pid);
			if (x.uid == l.uid && x.task_id == 0 && p.xd.equals(r.s("xd")) && p.chid.equals(r.s("chid")))
				list.add(m("id", x.id, "pid", x.pid, "task_id", 0, "dateline", x.dateline, "score", x.score,
						"questionCount", m("total", "" + x.total, "right_num", "" + x.right), "paperInfo", m("title", p.title)));
		}
		return page(r, list);
	}

	/** Counts of questions done and right per student, and per knowledge point, in one subject. */
	Object analyze(Req r) {
		User l = st.learner(r.user);
		Map<Integer, int[]> perUser = new HashMap<>();
		Map<String, int[]> mine = new LinkedHashMap<>(), all = new HashMap<>();
		perUser.put(l.uid, new int[2]);
		for (Result x : st.results) {
			Paper p = st.paper(x.pid);
			if (!p.xd.equals(r.s("xd")) || !p.chid.equals(r.s("chid"))) continue;
			for (int qid : p.qids) {
				Question q = st.question(qid);
				int ok = State.right(q, x.answers.get("" + qid)) ? 1 : 0;
				count(perUser.computeIfAbsent(x.uid, k -> new int[2]), ok);
				count(all.computeIfAbsent(q.kid, k -> new int[2]), ok);
				if (x.uid == l.uid) count(mine.computeIfAbsent(q.kid, k -> new int[2]), ok);
			}
		}
		int[] me = perUser.get(l.uid);
		int rank = 1, most = 0;
		for (int[] c : perUser.values()) {
			if (c[0] > me[0]) rank++;
			most = Math.max(most, c[0]);
		}
		List<Object> knowledge = new ArrayList<>();
		for (Map.Entry<String, int[]> e : mine.entrySet()) {
			int[] c = e.getValue(), a = all.get(e.getKey());
			Node k = st.node(st.knowledges, e.getKey());
			knowledge.add(m("knowledge_id", e.getKey(), "total", "" + c[0], "right_num", "" + c[1],
					"err_rate", 1 - (double) c[1] / c[0], "total_err_rate", 1 - (double) a[1] / a[0],
					"name", m("name", k == null ? e.getKey() : k.name)));
		}
		return m("count", m("had_done", me[0], "total_right", me[1], "rank", List.of(rank, perUser.size(), most)),
				"knowledge_analying", knowledge);
	}

	static void count(int[] c, int ok) {
		c[0]++;
		c[1] += ok;
	}

	List<Question> collected(Req r) {
		List<Question> list = new ArrayList<>();
		for (int qid : st.collects.getOrDefault(st.learner(r.user).uid, List.of())) list.add(st.question(qid));
		return list;
	}

	/** Questions the user answered wrongly in any answer handed in. */
	List<Question> wrong(User l) {
		List<Question> list = new ArrayList<>();
		for (Result x : st.results)
			if (x.uid == l.uid)
				for (int qid : st.paper(x.pid).qids) {
					Question q = st.question(qid);
					if (!State.right(q, x.answers.get("" + qid)) && !list.contains(q)) list.add(q);
				}
		return list;
	}

	/** Questions of the user's stage grouped by subject, then by knowledge point. */
	Object questionGroups(Req r, List<Question> qs, String listKey, String countKey) {
		Map<String, Map<String, Integer>> bySubject = new LinkedHashMap<>();
		for (Question q : qs)
			if (q.xd.equals(r.s("xd"))) bySubject.computeIfAbsent(q.chid, k -> new LinkedHashMap<>()).merge(q.kid, 1, Integer::sum);
		List<Object> groups = new ArrayList<>();
		for (Map.Entry<String, Map<String, Integer>> s : bySubject.entrySet()) {
			List<Object> list = new ArrayList<>();
			int n = 0;
			for (Map.Entry<String, Integer> k : s.getValue().entrySet()) {
				n += k.getValue();
				list.add(m("knowledge_id", k.getKey(), countKey, "" + k.getValue(),
						"name", m("name", st.node(st.knowledges, k.getKey()).name)));
			}
			groups.add(m("chid", s.getKey(), "number", "" + n, "name", st.chname(r.s("xd"), s.getKey()), listKey, list));
		}
		return groups;
	}

	// ---- messages and class posts ----

	List<Message> inbox(User u, int type) {
		List<Message> list = new ArrayList<>();
		for (Message msg : st.messages) if (msg.to == u.uid && msg.type == type && msg.status != 3) list.add(msg);
		list.sort(Comparator.comparingLong((Message x) -> x.sendtime).reversed());
		return list;
	}

	Object checkMessages(Req r) {
		Map<String, Object> counts = new LinkedHashMap<>(), content = new LinkedHashMap<>();
		String[] names = {"system", "class", "task"};
		for (int type = 1; type <= 3; type++) {
			List<Message> list = inbox(r.user, type);
			int unread = 0;
			for (Message msg : list) if (!msg.read) unread++;
			counts.put(names[type - 1], unread);
			content.put(names[type - 1], list.isEmpty() ? m("content", "", "sendtime", 0)
					: m("content", list.get(0).content, "sendtime", list.get(0).sendtime));
		}
		return m("message", counts, "content", content);
	}

	Object messageIndex(Req r) {
		List<Object> list = new ArrayList<>();
		for (Message msg : inbox(r.user, r.i("type"))) {
			if ("1".equals(r.s("is_toread"))) msg.read = true;
			list.add(m("_id", m("$id", msg.id), "content", msg.content, "sendtime", msg.sendtime, "type", msg.type,
					"nickname", msg.nickname, "classname", msg.classname, "to_class_id", "" + msg.to_class_id,
					"from_uid", "" + msg.from_uid, "event", msg.event));
		}
		return list;
	}

	/** Status 3 deletes a message; a pending join request deleted so is turned down. */
	Object updateMessage(Req r) {
		for (Message msg : st.messages)
			if (msg.id.equals(r.s("_id")) && msg.to == r.user.uid) {
				msg.status = r.i("status");
				if (msg.status == 3 && msg.event != null && ((Number) msg.event.get("status")).intValue() == 1)
					msg.event.put("status", 3);
				return null;
			}
		throw new Fail(1, "消息不存在");
	}

	State.Post post(String id) {
		for (State.Post p : st.posts) if (p._id.equals(id)) return p;
		return null;
	}

	Object postView(Req r) {
		List<Object> comments = new ArrayList<>();
		for (State.Comment c : need(post(r.s("_id")), "公告不存在").comments)
			comments.add(m("uid", "" + c.uid, "username", State.name(st.user(c.uid)), "content", c.content,
					"created_at", "" + c.created_at));
		return m("comments", comments);
	}

	/** A reply to a post (_pid given) or a new post in each class. */
	Object createPost(Req r) {
		State.Comment c = new State.Comment();
		c.uid = r.user.uid;
		c.content = r.s("content");
		c.created_at = State.now();
		if (r.has("_pid")) {
			need(post(r.s("_pid")), "公告不存在").comments.add(c);
			return null;
		}
		for (String id : r.list("class_id")) {
			State.Post p = new State.Post();
			p._id = st.newId();
			p.class_id = need(st.clazz(Integer.parseInt(id.trim())), "班级不存在").class_id;
			p.uid = c.uid;
			p.title = r.has("title") ? r.s("title") : "班级公告";
			p.content = c.content;
			p.created_at = c.created_at;
			st.posts.add(p);
		}
		return null;
	}

	/** A new class owned by the teacher, in the teacher's school. */
	Object generateClass(Req r) {
		if (r.s("class_name").trim().isEmpty()) throw new Fail(1, "请输入班级名称");
		Clazz c = new Clazz();
		c.class_id = st.classes.stream().mapToInt(x -> x.class_id).max().orElse(20160) + 1;
		c.class_name = r.s("class_name").trim();
		c.owner = r.user.uid;
		c.school_id = r.user.school_id;
		c.dateline = State.now();
		c.members.add(r.user.uid);
		st.classes.add(c);
		return m("class_id", c.class_id, "class_name", c.class_name);
	}

	/** The posts of the user's classes, newest first, with their pictures and comment counts. */
	Object classPosts(Req r) {
		List<State.Post> posts = new ArrayList<>();
		for (Clazz c : st.classesOf(r.user)) for (State.Post p : st.posts) if (p.class_id == c.class_id) posts.add(p);
		posts.sort(Comparator.comparingLong((State.Post p) -> p.created_at).reversed());
		List<Object> list = new ArrayList<>();
		for (State.Post p : posts) {
			List<Object> pictures = new ArrayList<>();
			for (String name : p.pictures) pictures.add(m("url", base + "files/" + name));
			Clazz c = st.clazz(p.class_id);
			list.add(m("_id", p._id, "created_at", p.created_at, "uid", "" + p.uid, "username", State.name(st.user(p.uid)),
					"title", p.title, "content", p.content, "class_id", "" + p.class_id, "comment_count", "" + p.comments.size(),
					"classInfo", m("classid", "" + c.class_id, "classname", c.class_name), "content_pictures", pictures));
		}
		return page(r, list);
	}

	// ---- resources ----

	Resource resource(String id) {
		for (Resource x : st.resources) if (x.itemid.equals(id)) return x;
		return null;
	}

	ResSet resourceSet(String id) {
		for (ResSet x : st.sets) if (x.id.equals(id)) return x;
		return null;
	}

	List<String> favorites(User u) {
		return st.favorites.computeIfAbsent(u.uid, k -> new ArrayList<>());
	}

	Object favorite(User u, String id) {
		return favorites(u).contains(id) ? m("itemid", id) : null;
	}

	Object resourceView(Req r) {
		Resource x = need(resource(r.s("itemid")), "资源不存在");
		List<Object> bag = new ArrayList<>(), related = new ArrayList<>();
		for (String id : x.bag) {
			Resource b = resource(id);
			bag.add(m("itemid", b.itemid, "subject", b.subject, "softsize", b.softsize, "editline", b.dateline,
					"downnum", b.downnum));
		}
		for (Resource o : st.resources)
			if (o != x && o.chid.equals(x.chid) && o.xd.equals(x.xd) && o.typeid == x.typeid)
				related.add(m("itemid", o.itemid, "imageUrl", base + "files/soft-" + o.itemid + ".png",
						"subject", o.subject, "softsize", o.softsize, "downnum", o.downnum));
		return m("itemid", x.itemid, "imageUrl", base + "files/soft-" + x.itemid + ".png", "username", x.username,
				"subject", x.subject, "dateline", x.dateline, "downnum", "" + x.downnum, "softsize", x.softsize,
				"softintro", x.softintro, "favorite", favorite(r.user, x.itemid), "bagItems", bag, "relatedItems", related);
	}

	Map<String, Object> setInfo(ResSet s) {
		return m("id", s.id, "title", s.title, "picurl", base + "files/set-" + s.id + ".png", "downcount", s.downcount,
				"updatetime", s.updatetime);
	}

	Object resourceSets(Req r) {
		List<Object> list = new ArrayList<>();
		for (ResSet s : st.sets)
			if (s.xd.equals(r.s("xd")) && s.chid.equals(r.s("chid")) && (!r.has("versionid") || r.s("versionid").equals(s.versionid))
					&& (!r.has("category_id") || r.s("category_id").equals(s.category_id)))
				list.add(setInfo(s));
		return list;
	}

	Object resourceSetView(Req r) {
		ResSet s = need(resourceSet(r.s("id")), "资源集不存在");
		List<Object> details = new ArrayList<>(), related = new ArrayList<>();
		for (Map<String, Object> d : s.details) {
			Map<String, Object> row = new LinkedHashMap<>(d);
			Resource x = d.containsKey("itemid") ? resource((String) d.get("itemid")) : null;
			row.put("isParent", x == null);
			if (x != null) {
				row.put("name", x.subject);
				row.put("detail", m("downnum", x.downnum, "dateline", x.dateline));
			}
			details.add(row);
		}
		for (ResSet o : st.sets) if (o != s && o.xd.equals(s.xd) && o.chid.equals(s.chid)) related.add(setInfo(o));
		Map<String, Object> data = setInfo(s);
		data.put("favorite", favorite(r.user, s.id));
		data.put("details", details);
		data.put("relatedBooks", related);
		return data;
	}

	/** The same call adds and removes a favourite (a resource's itemid or a resource set's id). */
	Object toggleFavorite(Req r) {
		String id = r.s("itemid");
		if (resource(id) == null && resourceSet(id) == null) throw new Fail(1, "资源不存在");
		if (!favorites(r.user).remove(id)) favorites(r.user).add(id);
		return null;
	}

	/** One zip of the given resources; a resource set stands for the resources of its detail rows. */
	Object downloadUrl(Req r) {
		List<String> ids = new ArrayList<>();
		for (String id : r.list("itemids")) {
			ResSet s = resourceSet(id);
			if (s == null) ids.add(id);
			else for (Map<String, Object> d : s.details) if (d.containsKey("itemid")) ids.add((String) d.get("itemid"));
		}
		for (String id : ids) if (resource(id) == null) return m("downloadurl", "");
		return m("downloadurl", ids.isEmpty() ? "" : base + "files/soft-" + String.join("_", ids) + ".zip");
	}

	/** Counts by kind (3 courseware, 7 paper, 8 study plan, 11 package) of the user's stage and subject,
	 * or of the given favourites. */
	Object resourceCount(User u, List<String> only) {
		int[] n = new int[12];
		int sets = 0, total = 0;
		for (Resource x : st.resources)
			if (only == null ? x.xd.equals(u.xd) && x.chid.equals(u.chid) : only.contains(x.itemid)) {
				n[x.typeid]++;
				total++;
			}
		for (ResSet s : st.sets) if (only == null ? s.xd.equals(u.xd) && s.chid.equals(u.chid) : only.contains(s.id)) sets++;
		return m("total", "" + (total + sets), "total_bag", "" + n[11], "total_kejian", "" + n[3], "total_xuean", "" + n[8],
				"total_shijuan", "" + n[7], "total_set", "" + sets);
	}

	/** A resource as a row of a list. */
	Map<String, Object> resourceRow(Resource x) {
		return m("itemid", x.itemid, "subject", x.subject, "imageUrl", base + "files/soft-" + x.itemid + ".png",
				"downnum", x.downnum, "dateline", x.dateline, "typeid", x.typeid);
	}

	/** The resources of one kind (typeidroot) of a stage and subject, newest first, a page at a time. */
	Object resourceList(Req r) {
		List<Resource> found = new ArrayList<>();
		for (Resource x : st.resources)
			if (x.xd.equals(r.s("xd")) && x.chid.equals(r.s("chid")) && x.typeid == r.i("typeidroot")) found.add(x);
		found.sort(Comparator.comparingLong((Resource x) -> x.dateline).reversed());
		List<Object> list = new ArrayList<>();
		for (Resource x : found) list.add(resourceRow(x));
		return page(r, list);
	}

	/** The user's favourites, the latest first: resources, and resource sets with typeid 0. */
	Object favoriteList(Req r) {
		List<Object> list = new ArrayList<>();
		for (String id : favorites(r.user)) {
			Resource x = resource(id);
			ResSet s = resourceSet(id);
			if (x != null) list.add(0, resourceRow(x));
			else if (s != null) list.add(0, m("itemid", s.id, "subject", s.title, "imageUrl", base + "files/set-" + s.id + ".png",
					"downnum", s.downcount, "dateline", s.updatetime, "typeid", 0));
		}
		return list;
	}

	/** The signed-in user as user/login hands it out, with the token the request carries. */
	Object userIndex(Req r) {
		Map<String, Object> user = userInfo(r.user);
		user.put("access_token", r.s("access-token"));
		return user;
	}

	/** Marks a resource download in its count. */
	void downloaded(String id) {
		Resource x = resource(id);
		if (x != null) x.downnum++;
	}
}
