package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory state of the server stand-in (see SchoolServer), loaded from the seed file beside
 * it. Times in the seed file are seconds relative to the start of the server (negative = in the
 * past); load() turns them into Unix seconds. Seeded answers are scored against their papers here.
 */
public class State {
	public static class User {
		public int uid, gender;
		public String username, password, identity, realname, nickname, xd, chid, signature = "", district = "",
				school_id = "", parent = "";
		public Long mobile;
	}

	public static class Clazz {
		public int class_id, owner;
		public String class_name, school_id;
		public long dateline;
		public List<Integer> members = new ArrayList<>();
		public boolean disabled;
	}

	/** A chapter (category) or a knowledge point: children point at their parent by upid. */
	public static class Node {
		public String id, upid, name, xd, chid;
	}

	public static class Question {
		public int id;
		public String xd, chid, cat, kid, type, diff, text, answer, analysis = "";
		public List<String> options = new ArrayList<>();
	}

	public static class Paper {
		public int pid, uid;
		public String title, xd, chid, province = "", papertype = "";
		public boolean listed;
		public List<Integer> qids = new ArrayList<>();
	}

	public static class Task {
		public int task_id, class_id, pid, uid;
		public String task_name, chid;
		public long start_time, end_date, creat_date;
		public boolean cancelled;
	}

	public static class Result {
		public int id, uid, pid, task_id;
		public long dateline;
		public Map<String, String> answers = new HashMap<>();
		public transient int right, total, score;
	}

	public static class Resource {
		public String itemid, subject, xd, chid, username, softsize, softintro = "";
		public int typeid, downnum;
		public long dateline;
		public List<String> bag = new ArrayList<>();
	}

	public static class ResSet {
		public String id, title, xd, chid, versionid, category_id;
		public int downcount;
		public long updatetime;
		public List<Map<String, Object>> details = new ArrayList<>();
	}

	public static class Post {
		public String _id, title, content;
		public int class_id, uid;
		public long created_at;
		public List<String> pictures = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
	}

	public static class Comment {
		public int uid;
		public String content;
		public long created_at;
	}

	public static class Message {
		public String id, content, nickname = "", classname = "";
		public int to, type, status, from_uid, to_class_id;
		public boolean read;
		public long sendtime;
		public Map<String, Object> event;
	}

	public List<User> users;
	public List<Map<String, String>> schools;
	public List<Clazz> classes;
	public List<Node> categories, knowledges;
	public JsonObject settings, parameters;
	public List<Question> questions;
	public List<Paper> papers;
	public List<Task> tasks;
	public List<Result> results;
	public Map<Integer, List<Integer>> collects;
	public List<Resource> resources;
	public List<ResSet> sets;
	public Map<Integer, List<String>> favorites;
	public List<Post> posts;
	public List<Message> messages;
	public List<Map<String, String>> suggestions = new ArrayList<>();
	/** Sign-in tokens (token to uid), validation codes sent (mobile to code), uploaded avatars. */
	public final transient Map<String, Integer> tokens = new HashMap<>();
	public final transient Map<String, String> codes = new HashMap<>();
	public final transient Map<Integer, byte[]> avatars = new HashMap<>();
	/** Answers kept for unfinished tasks (test-result/save-answer), by draftKey. */
	public final transient Map<String, Map<String, String>> drafts = new HashMap<>();
	/** Pictures sent to question/search-by-photo, in the order they came. */
	public final transient List<byte[]> photos = new ArrayList<>();
	private transient int seq = 1000;

	public static State load(String path) throws IOException {
		State s = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), State.class);
		long now = now();
		for (Clazz c : s.classes) c.dateline += now;
		for (Task t : s.tasks) {
			t.start_time += now;
			t.end_date += now;
			t.creat_date = t.start_time;
		}
		for (Resource r : s.resources) r.dateline += now;
		for (ResSet r : s.sets) r.updatetime += now;
		for (Post p : s.posts) {
			p.created_at += now;
			for (Comment c : p.comments) c.created_at += now;
		}
		for (Message m : s.messages) m.sendtime += now;
		for (Result r : s.results) {
			r.dateline += now;
			s.score(r);
		}
		return s;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A new mongo-like id for messages and posts. */
	String newId() {
		return String.format("5e1a%020d", ++seq);
	}

	User user(int uid) {
		for (User u : users) if (u.uid == uid) return u;
		return null;
	}

	User user(String uid) {
		try {
			return user(Integer.parseInt(uid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user whose answers a screen shows: a parent sees the bound child. */
	User learner(User u) {
		User child = "3".equals(u.identity) ? user(u.parent) : null;
		return child != null ? child : u;
	}

	static String name(User u) {
		return u == null ? "" : u.realname != null && !u.realname.isEmpty() ? u.realname : u.nickname;
	}

	Clazz clazz(int id) {
		for (Clazz c : classes) if (c.class_id == id && !c.disabled) return c;
		return null;
	}

	List<Clazz> classesOf(User u) {
		User child = "3".equals(u.identity) ? user(u.parent) : null;
		List<Clazz> list = new ArrayList<>();
		for (Clazz c : classes)
			if (!c.disabled && (c.members.contains(u.uid) || child != null && c.members.contains(child.uid))) list.add(c);
		return list;
	}

	List<User> members(Clazz c, String identity) {
		List<User> list = new ArrayList<>();
		for (int uid : c.members) {
			User u = user(uid);
			if (u != null && (identity == null || identity.contains(u.identity))) list.add(u);
		}
		return list;
	}

	Map<String, String> school(String id) {
		for (Map<String, String> s : schools) if (s.get("SchoolID").equals(id)) return s;
		return null;
	}

	Question question(int id) {
		for (Question q : questions) if (q.id == id) return q;
		return null;
	}

	Paper paper(int pid) {
		for (Paper p : papers) if (p.pid == pid) return p;
		return null;
	}

	Task task(int id) {
		for (Task t : tasks) if (t.task_id == id && !t.cancelled) return t;
		return null;
	}

	Result result(int id) {
		for (Result r : results) if (r.id == id) return r;
		return null;
	}

	/** The answer a student handed in for a task, if any. */
	Result taskResult(int taskId, int uid) {
		for (Result r : results) if (r.task_id == taskId && r.uid == uid) return r;
		return null;
	}

	Node node(List<Node> nodes, String id) {
		for (Node n : nodes) if (n.id.equals(id)) return n;
		return null;
	}

	/** The given ids and every node below them. */
	Set<String> under(List<Node> nodes, Collection<String> roots) {
		Set<String> ids = new HashSet<>(roots);
		for (boolean grew = true; grew; ) {
			grew = false;
			for (Node n : nodes) if (ids.contains(n.upid)) grew |= ids.add(n.id);
		}
		return ids;
	}

	String chname(String xd, String chid) {
		JsonObject subjects = settings.getAsJsonObject(xd);
		if (subjects != null)
			for (Map.Entry<String, JsonElement> e : subjects.entrySet())
				if (e.getValue().getAsJsonObject().get("chid").getAsString().equals(chid))
					return e.getValue().getAsJsonObject().get("chname").getAsString();
		return chid;
	}

	static String draftKey(int taskId, int uid) {
		return taskId + "-" + uid;
	}

	static boolean right(Question q, String answer) {
		return answer != null && answer.replace(" ", "").equalsIgnoreCase(q.answer.replace(" ", ""));
	}

	/** Scores a result against its paper: score is the share of right answers, 0 to 100. */
	void score(Result r) {
		Paper p = paper(r.pid);
		r.total = p.qids.size();
		r.right = 0;
		for (int qid : p.qids) if (right(question(qid), r.answers.get("" + qid))) r.right++;
		r.score = r.total == 0 ? 0 : Math.round(100f * r.right / r.total);
	}

	/** Stores a student's answers to a paper (replacing an earlier answer to the same task). */
	Result answer(User u, Paper p, Task t, Map<String, String> answers) {
		Result r = t == null ? null : taskResult(t.task_id, u.uid);
		if (r == null) {
			r = new Result();
			r.id = results.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
			results.add(r);
		}
		r.uid = u.uid;
		r.pid = p.pid;
		r.task_id = t == null ? 0 : t.task_id;
		r.dateline = now();
		r.answers = answers;
		score(r);
		drafts.remove(draftKey(r.task_id, u.uid));
		if (t != null)
			message(t.uid, 3, name(u) + " 完成了作业：" + t.task_name, u, clazz(t.class_id),
					event(0, "作业提交", 2, t));
		return r;
	}

	Paper newPaper(User owner, String title, List<Integer> qids) {
		Paper p = new Paper();
		p.pid = papers.stream().mapToInt(x -> x.pid).max().orElse(100) + 1;
		p.uid = owner.uid;
		p.title = title;
		Question first = question(qids.get(0));
		p.xd = first.xd;
		p.chid = first.chid;
		p.qids = new ArrayList<>(qids);
		papers.add(p);
		return p;
	}

	static Map<String, Object> event(int status, String name, int type, Task t) {
		Map<String, Object> e = new HashMap<>();
		e.put("status", status);
		e.put("name", name);
		e.put("type", type);
		if (t != null) e.put("parmaters", Api.m("chid", t.chid, "task_id", "" + t.task_id, "class_id", "" + t.class_id));
		return e;
	}

	Message message(int to, int type, String content, User from, Clazz c, Map<String, Object> event) {
		Message m = new Message();
		m.id = newId();
		m.to = to;
		m.type = type;
		m.content = content;
		m.sendtime = now();
		m.event = event;
		if (from != null) {
			m.from_uid = from.uid;
			m.nickname = name(from);
		}
		if (c != null) {
			m.to_class_id = c.class_id;
			m.classname = c.class_name;
		}
		messages.add(m);
		return m;
	}
}
