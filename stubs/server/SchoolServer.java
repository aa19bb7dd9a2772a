package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's REST server (NetConstant.baseUrl, paths v1/...) and its H5 pages
 * (NetConstant.webBaseUrl, paths h5/...), which cannot be reached here: a small HTTP server on the
 * JDK alone (com.sun.net.httpserver) listening on 127.0.0.1. Its state lives in memory (State),
 * loaded at start from the seed file beside it, stubs/server/seed.json. Every endpoint the app
 * calls does its work on that state (Api) and replies in the app's envelope
 * {"errcode", "errmsg", "data"}, with non-ASCII text as \\uXXXX escapes; calls other than user/login
 * must carry the access-token that the user's latest user/login handed out (errcode 401 otherwise).
 * Search by photo is a plain stand-in: there is no image recognition here, so it answers as a
 * search that found nothing. Avatars, pictures and resource downloads are served under files/.
 *
 * Start: mvn -q -B compile exec:java -Dexec.mainClass=server.SchoolServer -Dexec.arguments=8080
 * and run the app with -Dixdetro.baseUrl=http://127.0.0.1:8080/ -Dixdetro.webBaseUrl=http://127.0.0.1:8080/h5/
 * In a test: SchoolServer s = new SchoolServer(0).start(); ... s.baseUrl() ... s.stop();
 */
public class SchoolServer {
	/** The parameters of a request, from its query string and its body (form, multipart or JSON). */
	public static class Req {
		final Map<String, List<String>> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		/** Fields beside data in the reply, such as "page". */
		final Map<String, Object> top = new LinkedHashMap<>();
		String msg = "ok", uri;
		boolean post;
		State.User user;

		List<String> list(String k) {
			List<String> v = new ArrayList<>(p.getOrDefault(k, List.of()));
			v.addAll(p.getOrDefault(k + "[]", List.of()));
			return v;
		}

		boolean has(String k) {
			return !list(k).isEmpty();
		}

		String s(String k) {
			List<String> v = list(k);
			return v.isEmpty() ? "" : v.get(0);
		}

		int i(String k) {
			return (int) l(k);
		}

		long l(String k) {
			try {
				return Long.parseLong(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		void add(String k, String v) {
			p.computeIfAbsent(k, x -> new ArrayList<>()).add(unescape(v));
		}

		void form(String s) {
			if (s != null)
				for (String kv : s.split("&"))
					if (!kv.isEmpty()) {
						int eq = kv.indexOf('=');
						add(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
								eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
					}
		}

		/** A JSON object body: arrays become several values. */
		void json(String s) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
				if (e.getValue().isJsonArray()) for (JsonElement v : e.getValue().getAsJsonArray()) add(e.getKey(), v.getAsString());
				else if (!e.getValue().isJsonNull()) add(e.getKey(), e.getValue().getAsString());
		}

		void multipart(byte[] body, String boundary) {
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find()) continue;
				byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) files.put(name.group(1), value);
				else add(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	/** The app sends Chinese text as \\uXXXX (once more inside JSON strings): it is turned back. */
	static String unescape(String s) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuilder b = new StringBuilder();
		while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		return m.appendTail(b).toString();
	}

	public final State state;
	private final HttpServer http;
	private final Api api;
	private final Pages pages;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public SchoolServer(int port) throws IOException {
		this(port, "stubs/server/seed.json");
	}

	public SchoolServer(int port, String seedFile) throws IOException {
		state = State.load(seedFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		api = new Api(state, baseUrl());
		pages = new Pages(state, api);
	}

	public SchoolServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for ixdetro.baseUrl; ixdetro.webBaseUrl is this plus "h5/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public static void main(String[] args) throws IOException {
		SchoolServer s = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/server/seed.json").start();
		System.out.println("Server stand-in on " + s.baseUrl() + " (-Dixdetro.baseUrl=" + s.baseUrl()
				+ " -Dixdetro.webBaseUrl=" + s.baseUrl() + "h5/)");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.uri = ex.getRequestURI().toString();
			r.post = "POST".equals(ex.getRequestMethod());
			r.form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(body, StandardCharsets.UTF_8);
			// The app's client keeps a JSON Content-Type set once for later requests too, so the body decides.
			if (type.startsWith("multipart/form-data")) r.multipart(body, type.replaceAll(".*boundary=", ""));
			else if (text.trim().startsWith("{")) r.json(text);
			else r.form(text);
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/v1/")) {
				send(ex, 200, "application/json; charset=utf-8", ascii(gson.toJson(reply(path.substring(4), r))));
			} else if (path.startsWith("/h5/")) {
				send(ex, 200, "text/html; charset=utf-8", pages.render(path.substring(4), r).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/")) {
				String name = path.substring(7);
				if (name.startsWith("soft-") && name.endsWith(".zip")) send(ex, 200, "application/zip", zip(name));
				else send(ex, 200, "image/png", avatar(name));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> reply(String path, Req r) {
		Map<String, Object> env = new LinkedHashMap<>();
		try {
			Object data = api.call(path, r);
			env.put("errcode", 0);
			env.put("errmsg", r.msg);
			env.put("data", data);
			env.putAll(r.top);
		} catch (Api.Fail f) {
			env.put("errcode", f.code);
			env.put("errmsg", f.getMessage());
		}
		return env;
	}

	static byte[] ascii(String json) {
		StringBuilder b = new StringBuilder();
		for (char c : json.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** An uploaded avatar, or a plain square as the picture of anything else. */
	private byte[] avatar(String name) throws IOException {
		Matcher m = Pattern.compile("avatar-(\\d+)\\.png").matcher(name);
		if (m.matches() && state.avatars.containsKey(Integer.parseInt(m.group(1))))
			return state.avatars.get(Integer.parseInt(m.group(1)));
		return png(name.hashCode() & 0x7f7f7f | 0x404040);
	}

	/** A 32x32 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The download of resources soft-ID_ID.zip: one text file each, counted as a download. */
	private byte[] zip(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (String id : name.substring(5, name.length() - 4).split("_")) {
				State.Resource x = api.resource(id);
				if (x == null) continue;
				api.downloaded(id);
				zip.putNextEntry(new ZipEntry(id + ".txt"));
				zip.write((x.subject + "\n\n" + x.softintro.replaceAll("<[^>]*>", "") + "\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
