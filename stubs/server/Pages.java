package server;

import server.State.Message;
import server.State.Paper;
import server.State.Question;
import server.State.Result;
import server.State.Task;
import server.State.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The H5 pages of the server stand-in (see SchoolServer), served under h5/ as plain HTML from the
 * same State: search result, question test (a form that hands in the answers), test result,
 * question view, paper edit (a form that keeps the questions ticked) and a parent's binding request
 * (a form that accepts it).
 */
class Pages {
	final State st;
	final Api api;

	Pages(State st, Api api) {
		this.st = st;
		this.api = api;
	}

	String render(String path, SchoolServer.Req r) {
		try {
			switch (path) {
				case "question/search-result": return searchResult(r);
				case "question/test": return test(r);
				case "question/test-result": return result(Api.need(st.result(r.i("result_id")), "没有这次答题"), r.i("x1"));
				case "question/view": return view(r);
				case "question/paper-edit": return paperEdit(r);
				case "message/parent-apply": return parentApply(r);
				case "question/paper-view": return paperView(r);
				case "user/my-child": return myChild(r);
				default: return page("页面不存在", "");
			}
		} catch (Api.Fail f) {
			return page("出错了", "<p>" + esc(f.getMessage()) + "</p>");
		}
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String letter(int i) {
		return String.valueOf((char) ('A' + i));
	}

	static String stem(Question q, int n) {
		return "<p><b>" + n + ".</b> " + esc(q.text) + "</p>";
	}

	/** A question with its options, answer and analysis. */
	static String full(Question q, int n) {
		StringBuilder b = new StringBuilder(stem(q, n));
		for (int i = 0; i < q.options.size(); i++) b.append(letter(i)).append(". ").append(esc(q.options.get(i))).append("<br>");
		return b.append("<p>答案：").append(esc(q.answer)).append("</p><p>解析：").append(esc(q.analysis)).append("</p>").toString();
	}

	String searchResult(SchoolServer.Req r) {
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (String id : r.list("new")) b.append(full(Api.need(st.question(Integer.parseInt(id.trim())), "题目不存在"), ++n)).append("<hr>");
		for (String id : r.list("old")) b.append(full(Api.need(st.question(Integer.parseInt(id.trim())), "题目不存在"), ++n)).append("<hr>");
		return page("搜题结果", n == 0 ? "<p>没有找到相关的题目。</p>" : b.toString());
	}

	/** The paper to answer. In the app (TaskAnswerActivity) the page hands a student's answers to the
	 * JavaScript interface "app", as a JSON array of {question_id, parent_id, answer}; the kept answers of an unfinished task
	 * (test-result/save-answer) are filled in. Question n is the element "x"+n. */
	String test(SchoolServer.Req r) {
		User u = api.user(r);
		Paper p = Api.need(st.paper(r.i("pid")), "试卷不存在");
		Task t = r.has("task_id") ? Api.need(st.task(r.i("task_id")), "作业不存在") : null;
		boolean student = "2".equals(u.identity);
		Map<String, String> draft = t == null ? Map.of() : st.drafts.getOrDefault(State.draftKey(t.task_id, u.uid), Map.of());
		StringBuilder b = new StringBuilder();
		if (t != null)
			b.append("<p>作业：").append(esc(t.task_name)).append("，截止 ")
					.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.end_date * 1000))).append("</p>");
		b.append("<form method=\"post\" action=\"").append(esc(r.uri)).append("\">");
		int n = 0;
		for (int qid : p.qids) {
			Question q = st.question(qid);
			String a = draft.getOrDefault("" + qid, "");
			b.append("<div id=\"x").append(++n).append("\">").append(stem(q, n));
			if (q.options.isEmpty()) b.append("<p><input name=\"q").append(qid).append("\" value=\"").append(esc(a)).append("\"></p>");
			for (int i = 0; i < q.options.size(); i++)
				b.append("<label><input type=\"radio\" name=\"q").append(qid).append("\" value=\"").append(letter(i))
						.append(letter(i).equals(a) ? "\" checked> " : "\"> ").append(letter(i)).append(". ")
						.append(esc(q.options.get(i))).append("</label><br>");
			b.append("</div>");
		}
		if (student) b.append("<p><button type=\"submit\">提交答案</button></p>");
		b.append("</form><script>var f = document.forms[0];\n"
				+ "function answers() { var a = [];\n"
				+ " for (var i = 0; i < f.elements.length; i++) { var e = f.elements[i];\n"
				+ "  if (e.name && e.value && (e.type != 'radio' || e.checked)) a.push({question_id: e.name.substring(1), parent_id: '0', answer: e.value}); }\n"
				+ " return JSON.stringify(a); }\n"
				+ "if (window.app) { f.onchange = f.oninput = function() { app.setAnswers(answers()); };\n"
				+ " f.onsubmit = function() { app.setAnswers(answers()); app.submit(); return false; };\n"
				+ " app.setAnswers(answers()); }</script>");
		return page(p.title, b.toString());
	}

	/** The result with each question's answer and analysis; only question number `only` when it is > 0
	 * (AnswerAnalyticsActivity's x1; its x2, a sub-question, is 0 for every question here). */
	String result(Result res, int only) {
		Paper p = st.paper(res.pid);
		StringBuilder b = new StringBuilder("<p>得分：" + res.score + " 分（答对 " + res.right + " / " + res.total + " 题）</p>");
		int n = 0;
		for (int qid : p.qids) {
			Question q = st.question(qid);
			String a = res.answers.get("" + qid);
			if (++n != only && only > 0) continue;
			b.append(full(q, n)).append("<p>你的答案：").append(a == null ? "未作答" : esc(a))
					.append(State.right(q, a) ? "（正确）" : "（错误）").append("</p><hr>");
		}
		return page(p.title + " 答题结果", b.toString());
	}

	/** The user's favourite or wrongly answered questions of one knowledge point. */
	String view(SchoolServer.Req r) {
		r.user = api.user(r);
		boolean fault = "fault-complex".equals(r.s("type"));
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (Question q : fault ? api.wrong(st.learner(r.user)) : api.collected(r))
			if (q.kid.equals(r.s("knowledge_id"))) b.append(full(q, ++n)).append("<hr>");
		State.Node k = st.node(st.knowledges, r.s("knowledge_id"));
		return page((k == null ? "" : k.name) + (fault ? " 错题" : " 收藏的题目"), n == 0 ? "<p>没有题目。</p>" : b.toString());
	}

	/** The questions of a paper, each with a tick; saving keeps the ticked ones (in a copy when the
	 * paper is not the teacher's own). The ids kept stand in the field quesiton_ids. */
	String paperEdit(SchoolServer.Req r) {
		User u = api.user(r);
		Paper p = Api.need(st.paper(r.i("pid")), "试卷不存在");
		String saved = "";
		if (r.post && !r.list("q").isEmpty()) {
			List<Integer> keep = new ArrayList<>();
			for (String id : r.list("q")) keep.add(Integer.parseInt(id.trim()));
			if (p.uid == u.uid) p.qids = keep;
			else p = st.newPaper(u, p.title, keep);
			saved = "<p>已保存。</p>";
		}
		StringBuilder b = new StringBuilder(saved).append("<form method=\"post\" action=\"").append(esc(r.uri)).append("\">");
		int n = 0;
		for (int qid : p.qids)
			b.append("<label><input type=\"checkbox\" name=\"q\" value=\"").append(qid).append("\" checked> 选用</label>")
					.append(full(st.question(qid), ++n)).append("<hr>");
		b.append("<input type=\"hidden\" id=\"pid\" value=\"").append(p.pid).append("\">")
				.append("<input type=\"hidden\" id=\"quesiton_ids\" value=\"").append(p.qids).append("\">")
				.append("<p><button type=\"submit\">保存试卷</button></p></form>");
		return page(p.title, b.toString());
	}

	/** A parent's request to be bound to the signed-in student (message _id, a system message of event
	 * type 3 from the parent); accepting it binds the parent to the student (the parent's parent field). */
	String parentApply(SchoolServer.Req r) {
		User u = api.user(r);
		Message msg = null;
		for (Message m : st.messages)
			if (m.id.equals(r.s("_id")) && m.to == u.uid && m.event != null && ((Number) m.event.get("type")).intValue() == 3) msg = m;
		User parent = Api.need(st.user(Api.need(msg, "消息不存在").from_uid), "家长不存在");
		if (r.post) {
			parent.parent = "" + u.uid;
			msg.event.put("status", 2);
		}
		String body = "<p>" + esc(State.name(parent)) + "（用户名 " + esc(parent.username) + "）申请绑定你为孩子，"
				+ "绑定后家长可以查看你的作业和学习情况。</p>";
		if (("" + u.uid).equals(parent.parent)) body += "<p>已同意，家长已绑定到你的账号。</p>";
		else body += "<form method=\"post\" action=\"" + esc(r.uri) + "\"><p><button type=\"submit\">同意绑定</button></p></form>";
		return page("家长绑定申请", body);
	}

	/** The questions of a paper with their answers and analysis. */
	String paperView(SchoolServer.Req r) {
		api.user(r);
		Paper p = Api.need(st.paper(r.i("pid")), "试卷不存在");
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (int qid : p.qids) b.append(full(st.question(qid), ++n)).append("<hr>");
		return page(p.title + " 答案解析", b.toString());
	}

	/** A parent's bound child (User.parent); with none, a form that asks a student, by username, to
	 * accept the parent: a system message of event type 3, which the student accepts in
	 * message/parent-apply. */
	String myChild(SchoolServer.Req r) {
		User u = api.user(r);
		User child = st.user(u.parent);
		if (child != null) {
			StringBuilder b = new StringBuilder("<p>姓名：" + esc(State.name(child)) + "</p><p>用户名：" + esc(child.username) + "</p>");
			Map<String, String> school = st.school(child.school_id);
			if (school != null) b.append("<p>学校：").append(esc(school.get("SchoolName"))).append("</p>");
			for (State.Clazz c : st.classesOf(child)) b.append("<p>班级：").append(esc(c.class_name)).append("</p>");
			return page("我的孩子", b.toString());
		}
		StringBuilder b = new StringBuilder();
		if (r.post) {
			User s = null;
			for (User x : st.users) if (x.username.equals(r.s("username").trim()) && "2".equals(x.identity)) s = x;
			if (s == null) b.append("<p>没有这个学生账号。</p>");
			else st.message(s.uid, 1, State.name(u) + " 申请绑定为你的家长", u, null, State.event(1, "家长绑定申请", 3, null));
		}
		for (State.Message m : st.messages)
			if (m.from_uid == u.uid && m.event != null && ((Number) m.event.get("type")).intValue() == 3
					&& ((Number) m.event.get("status")).intValue() == 1)
				b.append("<p>已向 ").append(esc(State.name(st.user(m.to)))).append(" 发送绑定申请，等待孩子同意。</p>");
		return page("绑定孩子", b + "<form method=\"post\" action=\"" + esc(r.uri) + "\"><p>孩子的用户名：<input name=\"username\"></p>"
				+ "<p><button type=\"submit\">申请绑定</button></p></form>");
	}
}
