/*
 * Stand-in for the school platform's server: a small working HTTP server on port 80 of the loopback
 * address that answers the app's webcall actions from seeded data (stubs/server/seed.json) and keeps
 * what the app saves in memory while it runs; it also serves files under /files/ from
 * stubs/server/files/. Host names reach it through stubs/hosts (-Djdk.net.hosts.file).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One webcall action: gets the message's "paras" (missing ones read as ""), gives the answer. */
	public interface Action {
		Object answer(String[] paras);
	}

	/** action name -> handler; each *Actions class registers its own */
	static final Map<String, Action> ACTIONS = new HashMap<String, Action>();

	/** the seed, changed in place by the actions that save something */
	static JsonObject data;

	static final Gson GSON = new Gson();
	private static HttpServer server;

	static void on(String action, Action handler) {
		ACTIONS.put(action, handler);
	}

	/** A plain path (not a webcall action), e.g. ".../shareRecord.action": gets the path and form fields, gives the answer. */
	public interface PathAction {
		Object answer(String path, Map<String, String> form);
	}

	/** last path segment -> handler */
	static final Map<String, PathAction> PATHS = new HashMap<String, PathAction>();

	static void onPath(String name, PathAction handler) {
		PATHS.put(name, handler);
	}

	/** files an action keeps while the server runs (an upload), served under /files/<name> like the static ones */
	static final Map<String, byte[]> KEPT = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		// seed.json, then each area's seed-*.json, their lists side by side in one object
		data = new JsonObject();
		File[] seeds = new File("stubs/server").listFiles();
		java.util.Arrays.sort(seeds);
		for (File f : seeds) {
			if (f.getName().startsWith("seed") && f.getName().endsWith(".json")) {
				Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
					data.add(e.getKey(), e.getValue());
				}
				in.close();
			}
		}
		AreaActions.register();
		AccountActions.register();
		HomeworkActions.register();
		TestActions.register();
		ShareActions.register();
		ReportActions.register();
		MedleyActions.register();
		LessonActions.register();
		UploadActions.register();
		PpsActions.register();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on port 80");
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("webinterface/webcall.action")) {
			JsonObject msg = readMessage(ex.getRequestURI().getRawQuery());
			String action = msg.get("action").getAsString();
			Action handler = ACTIONS.get(action);
			if (handler == null) {
				System.err.println("stub server: no action " + action);
				send(ex, 404, "text/plain", ("no action " + action).getBytes("UTF-8"));
				return;
			}
			List<String> paras = new ArrayList<String>();
			JsonArray arr = msg.has("paras") ? msg.getAsJsonArray("paras") : new JsonArray();
			for (JsonElement e : arr) {
				paras.add(e.isJsonNull() ? "" : e.getAsString());
			}
			while (paras.size() < 10) {
				paras.add("");
			}
			Object answer;
			synchronized (StubServer.class) {
				answer = handler.answer(paras.toArray(new String[paras.size()]));
			}
			if (answer instanceof byte[]) { // a file's bytes as they are (a lesson package)
				send(ex, 200, "application/octet-stream", (byte[]) answer);
				return;
			}
			send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes("UTF-8"));
		} else if (PATHS.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
			Map<String, String> form = readForm(ex);
			Object answer;
			synchronized (StubServer.class) {
				answer = PATHS.get(path.substring(path.lastIndexOf('/') + 1)).answer(path, form);
			}
			send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes("UTF-8"));
		} else if (path.startsWith("/files/")) {
			File f = new File("stubs/server/files", path.substring("/files/".length()));
			if (KEPT.containsKey(f.getName())) {
				send(ex, 200, "application/octet-stream", KEPT.get(f.getName()));
			} else if (f.isFile()) {
				send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			} else {
				send(ex, 404, "text/plain", "no file".getBytes("UTF-8"));
			}
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** msg = Base64 of the JSON message with " turned into '; an unencoded + may come as a space */
	static JsonObject readMessage(String query) throws IOException {
		String msg = "";
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("msg=")) {
				msg = URLDecoder.decode(pair.substring(4), "UTF-8").replace(' ', '+');
			}
		}
		String json = new String(Base64.getDecoder().decode(msg), "UTF-8");
		return JsonParser.parseString(json).getAsJsonObject();
	}

	/** the fields of the query and of a form-urlencoded body */
	static Map<String, String> readForm(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		java.util.Scanner in = new java.util.Scanner(ex.getRequestBody(), type.startsWith("multipart/") ? "ISO-8859-1" : "UTF-8").useDelimiter("\\A");
		String body = in.hasNext() ? in.next() : "";
		Map<String, String> form = new HashMap<String, String>();
		if (type.startsWith("multipart/")) { // a file upload: the body as sent, one char a byte, under "multipart"
			form.put("multipart", body);
			body = "";
		}
		for (String part : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			for (String pair : (part == null ? "" : part).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- helpers for the actions

	/** the seed's list of that name */
	static List<JsonObject> list(String name) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonArray arr = data.getAsJsonArray(name);
		if (arr != null) {
			for (JsonElement e : arr) {
				items.add(e.getAsJsonObject());
			}
		}
		return items;
	}

	/** the first item of the list whose field has that value, or null */
	static JsonObject find(String name, String field, String value) {
		for (JsonObject o : list(name)) {
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** a Result-shaped answer: errorCode 0, the list in info */
	static JsonObject info(List<?> items) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", 0);
		o.add("info", GSON.toJsonTree(items));
		return o;
	}

	/** a JSON object from name, value pairs */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
