/*
 * Stand-in for the school platform's server: the actions of file uploads. The media server
 * (https://media.example, TLS on port 443 with the self-signed key in stubs/server/media.p12, which
 * the test JVM trusts through javax.net.ssl.trustStore) takes each file as a multipart POST and keeps
 * it; the school server's webcall actions then file the kept url to a class.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UploadActions {

	private static final String MEDIA = "https://media.example";

	/** url -> bytes of every file the media server was sent */
	static final Map<String, byte[]> FILES = new LinkedHashMap<String, byte[]>();

	/** The bytes the media server keeps under this file name (the last one sent), or null. */
	public static byte[] file(String name) {
		byte[] found = null;
		synchronized (StubServer.class) {
			for (Map.Entry<String, byte[]> e : FILES.entrySet()) {
				if (e.getKey().endsWith("/" + name)) {
					found = e.getValue();
				}
			}
		}
		return found;
	}

	static void register() {
		startMedia();
		// [schoolId, teacherId, teacherName, classId, classType, fileType, "", url] -> status 0 = filed to the class
		StubServer.on("addVideoStudentClassHomeworks", new StubServer.Action() {
			public Object answer(String[] p) {
				boolean ok = ownClass(p[1], p[3]) && FILES.containsKey(p[7]);
				if (ok) {
					add("classFiles", StubServer.obj("teacherId", p[1], "classId", p[3], "fileType", p[5], "url", p[7]));
				}
				return StubServer.obj("status", ok ? 0 : 1);
			}
		});
		// [userId, url, schoolId, teacherName, classId, classType, text, ""] -> res "1" = sent to the parents
		StubServer.on("sendNoticePictureByClass1", new StubServer.Action() {
			public Object answer(String[] p) {
				boolean ok = ownClass(p[0], p[4]) && FILES.containsKey(p[1]);
				if (ok) {
					add("classNotices", StubServer.obj("teacherId", p[0], "classId", p[4], "text", p[6], "url", p[1]));
				}
				return StubServer.obj("res", ok ? "1" : "0");
			}
		});
	}

	private static boolean ownClass(String teacherId, String classId) {
		JsonObject c = StubServer.find("classes", "id", classId);
		return c != null && StubServer.str(c, "teacherId").equals(teacherId);
	}

	private static void add(String list, Object item) {
		if (!StubServer.data.has(list)) {
			StubServer.data.add(list, new JsonArray());
		}
		StubServer.data.getAsJsonArray(list).add(StubServer.GSON.toJsonTree(item));
	}

	private static void startMedia() {
		try {
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream("stubs/server/media.p12");
			ks.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					try {
						media(ex);
					} catch (Exception e) {
						e.printStackTrace();
						send(ex, 500, String.valueOf(e).getBytes("UTF-8"));
					}
				}
			});
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The media server: GET gives a kept file; the upload POSTs keep the file and answer JSON. */
	private static void media(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			byte[] kept;
			synchronized (StubServer.class) {
				kept = FILES.get(MEDIA + path);
			}
			send(ex, kept == null ? 404 : 200, kept == null ? new byte[0] : kept);
			return;
		}
		Map<String, Object> form = multipart(ex);
		Object answer;
		synchronized (StubServer.class) {
			if (path.endsWith("/video/uploadFileToOss.action")) {
				// [ossFile, length] -> result SUCCESS and the url, when the whole file came
				byte[] f = (byte[]) form.get("ossFile");
				if (f == null || !String.valueOf(f.length).equals(form.get("length"))) {
					answer = StubServer.obj("result", "FAIL", "errorMsg", "文件不完整，请重新上传");
				} else {
					answer = StubServer.obj("result", "SUCCESS", "url", keep((String) form.get("ossFile.name"), f));
				}
			} else if (path.endsWith("/classesFile.action") || path.endsWith("/teacherUpLoadFile.action")) {
				// [userId, domainId, orgType, orgId, file, fileName(, suffixType)] -> errorCode 0, 3 no file, 4 not the teacher's class
				byte[] f = (byte[]) form.get("file");
				if (f == null) {
					answer = StubServer.obj("errorCode", 3);
				} else if (!ownClass((String) form.get("userId"), (String) form.get("orgId"))) {
					answer = StubServer.obj("errorCode", 4);
				} else {
					String url = keep((String) form.get("fileName"), f);
					answer = "2".equals(form.get("suffixType")) ? StubServer.obj("errorCode", 0, "url", url) : StubServer.obj("errorCode", 0);
				}
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
		}
		send(ex, 200, StubServer.GSON.toJson(answer).getBytes("UTF-8"));
	}

	private static String keep(String name, byte[] bytes) {
		String url = MEDIA + "/files/" + (FILES.size() + 1) + "/" + name;
		FILES.put(url, bytes);
		return url;
	}

	/** text fields as String, file parts as byte[] (their file name under "<field>.name") */
	private static Map<String, Object> multipart(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		// ISO-8859-1 keeps each byte as one char, so file parts come back unchanged
		String body = new String(out.toByteArray(), "ISO-8859-1");
		Map<String, Object> form = new HashMap<String, Object>();
		Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = disposition.matcher(head < 0 ? "" : part.substring(0, head));
			if (!m.find()) {
				continue;
			}
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
			if (m.group(3) != null) {
				form.put(m.group(1), value);
				form.put(m.group(1) + ".name", new String(m.group(3).getBytes("ISO-8859-1"), "UTF-8"));
			} else {
				form.put(m.group(1), new String(value, "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
