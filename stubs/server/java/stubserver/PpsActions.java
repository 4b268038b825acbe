/*
 * Stand-in for the school platform's server: the actions of 拍拍说 works, likes, comments and the picture recogniser.
 * Works, likes and messages are in stubs/server/seed-pps.json ("daysAgo" turned into dates at start); the seed works'
 * pictures (one colour each) and the standard voice (a tone) are made at start and kept under /files/.
 * The recogniser (Img2TxtService) names a picture by its mean colour, the nearest of "ppsGuesses".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PpsActions {

	static final String FILES = "http://img.example/files/";
	static final String TONE = "pps-standard.wav";
	private static final long DAY = 24L * 3600 * 1000;

	/** the works kept so far (tests read them) */
	public static List<JsonObject> works() {
		return StubServer.list("ppsWorks");
	}

	static void register() {
		StubServer.KEPT.put(TONE, tone());
		for (JsonObject w : works()) {
			w.addProperty("createTime", time(-w.get("daysAgo").getAsInt() * DAY));
			w.addProperty("picUrl", keep(picture(Integer.parseInt(StubServer.str(w, "color").substring(1), 16)), ".jpg"));
			w.addProperty("soundUrl", FILES + TONE);
			for (JsonElement like : w.getAsJsonArray("likes")) {
				like.getAsJsonObject().addProperty("day", time(-like.getAsJsonObject().get("daysAgo").getAsInt() * DAY).substring(0, 10));
			}
		}
		for (JsonObject m : StubServer.list("ppsMessages")) {
			m.addProperty("createTime", time(-m.get("daysAgo").getAsInt() * DAY));
			m.addProperty("senderName", name(StubServer.str(m, "senderId")));
		}
		// [teacherId, schoolId, "1" new / "2" hot, start, length] -> the school's works, newest or most liked first
		StubServer.on("getPaipaisWorksSquare", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> list = of(p[1], null);
				if ("2".equals(p[2])) {
					byLikes(list);
				}
				return page(list, p[0], p[3], p[4]);
			}
		});
		// [teacherId, schoolId, start, length] -> the teacher's own works, newest first
		StubServer.on("getPaipaisMyWorks", new StubServer.Action() {
			public Object answer(String[] p) {
				return page(of(p[1], p[0]), p[0], p[2], p[3]);
			}
		});
		// [teacherId, schoolId] -> the works of the last 7 days, most liked first, top 10, "order" = rank
		StubServer.on("getPaipaisLastWeekHotRecord", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> week = new ArrayList<JsonObject>();
				String since = time(-7 * DAY);
				for (JsonObject w : of(p[1], null)) {
					if (StubServer.str(w, "createTime").compareTo(since) >= 0) {
						week.add(w);
					}
				}
				byLikes(week);
				Map<String, Object> answer = page(week, p[0], "0", "10");
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> items = (List<Map<String, Object>>) answer.get("recordList");
				for (int i = 0; i < items.size(); i++) {
					items.get(i).put("order", i);
				}
				return answer;
			}
		});
		// [teacherId, schoolId, recordId] -> result "1" liked, "2" already liked today, "0" no such work or teacher
		StubServer.on("savePaipaisthumbsUp", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject w = work(p[2]);
				if (w == null || !StubServer.str(w, "domain").equals(p[1]) || AccountActions.teacher(p[1], "id", p[0]) == null) {
					return StubServer.obj("result", "0");
				}
				if (likedToday(w, p[0])) {
					return StubServer.obj("result", "2");
				}
				JsonObject like = new JsonObject();
				like.addProperty("userId", p[0]);
				like.addProperty("day", time(0).substring(0, 10));
				w.getAsJsonArray("likes").add(like);
				return StubServer.obj("result", "1");
			}
		});
		// [recordId] -> result "1" the work and its messages removed, "0" no such work
		StubServer.on("deleteRecord", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject w = work(p[0]);
				if (w == null) {
					return StubServer.obj("result", "0");
				}
				StubServer.data.getAsJsonArray("ppsWorks").remove(w);
				for (JsonObject m : messages(p[0], null)) {
					StubServer.data.getAsJsonArray("ppsMessages").remove(m);
				}
				return StubServer.obj("result", "1");
			}
		});
		// [authorId, schoolId, recordId] -> the work's comments, each with "num" replies
		StubServer.on("getPaipaisgetLeaveMessage", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject m : messages(p[2], "1")) {
					JsonObject item = m.deepCopy();
					item.addProperty("num", replies(StubServer.str(m, "id")).size());
					list.add(item);
				}
				return StubServer.obj("status", "success", "messageList", list);
			}
		});
		// [groupId] -> the replies to that comment
		StubServer.on("getPaipaisgetReplayMessage", new StubServer.Action() {
			public Object answer(String[] p) {
				return StubServer.obj("status", "success", "replayList", replies(p[0]));
			}
		});
		// [schoolId, userId, recordId, content, type 1 comment / 2 reply / 3 delete, groupId, replyId]
		// -> result 1 saved, 0 not saved, 3 deleted, 4 not deleted
		StubServer.on("savePaipaisLeaveMessage", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject w = work(p[2]);
				boolean known = w != null && StubServer.str(w, "domain").equals(p[0]) && AccountActions.teacher(p[0], "id", p[1]) != null;
				if ("3".equals(p[4])) {
					JsonObject m = StubServer.find("ppsMessages", "id", p[6]);
					if (!known || m == null || !StubServer.str(m, "recordId").equals(p[2]) || !StubServer.str(m, "senderId").equals(p[1])) {
						return StubServer.obj("result", 4);
					}
					List<JsonObject> gone = replies(p[6]);
					gone.add(m);
					for (JsonObject g : gone) {
						StubServer.data.getAsJsonArray("ppsMessages").remove(g);
					}
					return StubServer.obj("result", 3);
				}
				JsonObject group = StubServer.find("ppsMessages", "id", p[5]);
				JsonObject to = StubServer.find("ppsMessages", "id", p[6]);
				boolean reply = "2".equals(p[4]);
				if (!known || p[3].trim().isEmpty() || !"1".equals(p[4]) && !reply
						|| reply && (group == null || to == null || !StubServer.str(group, "recordId").equals(p[2])
								|| !(to == group || StubServer.str(to, "groupId").equals(p[5])))) {
					return StubServer.obj("result", 0);
				}
				JsonObject m = new JsonObject();
				m.addProperty("id", nextId("ppsMessages"));
				m.addProperty("recordId", Long.parseLong(p[2]));
				m.addProperty("senderId", Long.parseLong(p[1]));
				m.addProperty("senderName", name(p[1]));
				m.addProperty("content", p[3]);
				m.addProperty("createTime", time(0));
				m.addProperty("type", reply ? 2 : 1);
				if (reply) {
					m.addProperty("groupId", Long.parseLong(p[5]));
					m.addProperty("pointTo", Long.parseLong(p[6]));
					m.addProperty("receiverId", to.get("senderId").getAsLong());
					m.addProperty("receiverName", StubServer.str(to, "senderName"));
				}
				StubServer.data.getAsJsonArray("ppsMessages").add(m);
				return StubServer.obj("result", 1);
			}
		});
		// [teacherId, schoolId, sentence] -> the standard voice and the Chinese of the sentence's known words, " & " between
		StubServer.on("getPaipaisWorksStandardTone", new StubServer.Action() {
			public Object answer(String[] p) {
				String sentence = p[2].replace("@@@", "'");
				if (AccountActions.teacher(p[1], "id", p[0]) == null || sentence.trim().isEmpty()) {
					return StubServer.obj("result", "0");
				}
				JsonObject dict = StubServer.data.getAsJsonObject("ppsWords");
				List<String> words = new ArrayList<String>();
				for (String word : sentence.toLowerCase().split("[^a-z]+")) {
					if (dict.has(word) && !words.contains(dict.get(word).getAsString())) {
						words.add(dict.get(word).getAsString());
					}
				}
				return StubServer.obj("result", "1", "soundUrl", FILES + TONE, "word", words.isEmpty() ? sentence : join(words));
			}
		});
		// [schoolId, teacherId, picUrl, voiceUrl, title, describe, score] -> result "1" and the new recordId
		StubServer.on("savePaipaisSummitWorkRecord", new StubServer.Action() {
			public Object answer(String[] p) {
				if (AccountActions.teacher(p[0], "id", p[1]) == null || !kept(p[2]) || !kept(p[3])) {
					return StubServer.obj("result", "0", "recordId", 0);
				}
				JsonObject w = new JsonObject();
				long id = nextId("ppsWorks");
				w.addProperty("id", id);
				w.addProperty("domain", p[0]);
				w.addProperty("userId", Long.parseLong(p[1]));
				w.addProperty("picUrl", p[2]);
				w.addProperty("soundUrl", p[3]);
				w.addProperty("title", p[4]);
				w.addProperty("describe", p[5]);
				w.addProperty("score", p[6]);
				w.addProperty("createTime", time(0));
				w.add("likes", new JsonArray());
				StubServer.data.getAsJsonArray("ppsWorks").add(w);
				return StubServer.obj("result", "1", "recordId", id);
			}
		});
		// <host>/Img2TxtService?domain=&userId=[&tag=uploadFile], multipart field "file": a recording is kept
		// (voiceUrl); a picture is kept (picUrl) and recognised (first, sencond, third); anything else fails
		StubServer.onPath("Img2TxtService", new StubServer.PathAction() {
			public Object answer(String path, Map<String, String> form) {
				byte[] file = filePart(form.get("multipart"));
				if (file == null || AccountActions.teacher(String.valueOf(form.get("domain")), "id", String.valueOf(form.get("userId"))) == null) {
					return StubServer.obj("result", "fail");
				}
				if ("uploadFile".equals(form.get("tag"))) {
					boolean wav = file.length > 44 && new String(file, 0, 4).equals("RIFF");
					return wav ? StubServer.obj("result", "success", "voiceUrl", keep(file, ".wav")) : StubServer.obj("result", "fail");
				}
				JsonArray guesses = recognise(file);
				if (guesses == null) {
					return StubServer.obj("result", "fail");
				}
				return StubServer.obj("result", "success", "first", guesses.get(0).getAsString(), "sencond", guesses.get(1).getAsString(),
						"third", guesses.get(2).getAsString(), "picUrl", keep(file, ".jpg"));
			}
		});
	}

	static JsonObject work(String id) {
		return StubServer.find("ppsWorks", "id", id);
	}

	/** the school's works (of one teacher when userId is given), newest first */
	private static List<JsonObject> of(String schoolId, String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject w : works()) {
			if (StubServer.str(w, "domain").equals(schoolId) && (userId == null || StubServer.str(w, "userId").equals(userId))) {
				list.add(w);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime"));
			}
		});
		return list;
	}

	private static void byLikes(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size();
			}
		});
	}

	/** {status, recordList} of the rows start..start+length as Ppsitem reads them, for this viewer */
	private static Map<String, Object> page(List<JsonObject> list, String viewer, String start, String length) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int from = Integer.parseInt(start);
		for (int i = from; i < list.size() && i < from + Integer.parseInt(length); i++) {
			JsonObject w = list.get(i);
			String userId = StubServer.str(w, "userId");
			String className = "";
			for (JsonObject c : StubServer.list("classes")) {
				if (className.isEmpty() && StubServer.str(c, "teacherId").equals(userId)) {
					className = StubServer.str(c, "name");
				}
			}
			items.add(StubServer.obj("id", w.get("id").getAsLong(), "title", StubServer.str(w, "title"), "picUrl", StubServer.str(w, "picUrl"),
					"soundUrl", StubServer.str(w, "soundUrl"), "describe", StubServer.str(w, "describe"), "domain", StubServer.str(w, "domain"),
					"createTime", StubServer.str(w, "createTime"), "userId", Long.parseLong(userId), "userName", name(userId),
					"className", className, "pointNumber", "" + w.getAsJsonArray("likes").size(),
					"commentNumber", "" + messages(StubServer.str(w, "id"), null).size(),
					"thumbUpState", likedToday(w, viewer) ? "1" : "0", "score", StubServer.str(w, "score")));
		}
		return StubServer.obj("status", "success", "recordList", items);
	}

	private static boolean likedToday(JsonObject w, String teacherId) {
		for (JsonElement like : w.getAsJsonArray("likes")) {
			if (StubServer.str(like.getAsJsonObject(), "userId").equals(teacherId)
					&& StubServer.str(like.getAsJsonObject(), "day").equals(time(0).substring(0, 10))) {
				return true;
			}
		}
		return false;
	}

	/** the work's messages (of that type when given: "1" comments, "2" replies), oldest first */
	private static List<JsonObject> messages(String recordId, String type) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : StubServer.list("ppsMessages")) {
			if (StubServer.str(m, "recordId").equals(recordId) && (type == null || StubServer.str(m, "type").equals(type))) {
				list.add(m);
			}
		}
		return list;
	}

	private static List<JsonObject> replies(String groupId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : StubServer.list("ppsMessages")) {
			if (StubServer.str(m, "groupId").equals(groupId)) {
				list.add(m);
			}
		}
		return list;
	}

	private static long nextId(String listName) {
		long max = 0;
		for (JsonObject o : StubServer.list(listName)) {
			max = Math.max(max, o.get("id").getAsLong());
		}
		return max + 1;
	}

	private static String name(String teacherId) {
		JsonObject t = StubServer.find("teachers", "id", teacherId);
		return t == null ? "" : StubServer.str(t, "name");
	}

	private static String time(long offset) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
	}

	private static String join(List<String> words) {
		StringBuilder sb = new StringBuilder();
		for (String w : words) {
			sb.append(sb.length() == 0 ? "" : " & ").append(w);
		}
		return sb.toString();
	}

	/** keeps the bytes under /files/pps-<digest><suffix>, gives the url */
	private static String keep(byte[] bytes, String suffix) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(bytes);
			String name = String.format("pps-%02x%02x%02x%02x%02x%s", d[0], d[1], d[2], d[3], d[4], suffix);
			StubServer.KEPT.put(name, bytes);
			return FILES + name;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean kept(String url) {
		return url.startsWith(FILES) && StubServer.KEPT.containsKey(url.substring(FILES.length()));
	}

	/** the "file" part of a multipart body (one char a byte), or null */
	private static byte[] filePart(String body) {
		if (body == null || body.indexOf("\r\n") < 0) {
			return null;
		}
		for (String part : body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n"))))) {
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
				return part.substring(head + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	/** the guesses of the colour nearest the picture's mean colour, or null when it is no picture */
	private static JsonArray recognise(byte[] file) {
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(file));
		} catch (Exception e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		long r = 0, g = 0, b = 0, n = 0;
		for (int y = 0; y < img.getHeight(); y += 4) {
			for (int x = 0; x < img.getWidth(); x += 4) {
				int c = img.getRGB(x, y);
				r += c >> 16 & 0xff;
				g += c >> 8 & 0xff;
				b += c & 0xff;
				n++;
			}
		}
		JsonArray best = null;
		long bestDistance = Long.MAX_VALUE;
		for (JsonObject guess : StubServer.list("ppsGuesses")) {
			int c = Integer.parseInt(StubServer.str(guess, "color").substring(1), 16);
			long dr = (c >> 16 & 0xff) - r / n, dg = (c >> 8 & 0xff) - g / n, db = (c & 0xff) - b / n;
			if (dr * dr + dg * dg + db * db < bestDistance) {
				bestDistance = dr * dr + dg * dg + db * db;
				best = guess.getAsJsonArray("guesses");
			}
		}
		return best;
	}

	/** a 64x64 JPEG of one colour */
	private static byte[] picture(int rgb) {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** the standard voice: 1 s of a 440 Hz tone, 22050 Hz mono 16-bit WAV */
	private static byte[] tone() {
		int rate = 22050, size = rate * 2;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
		for (int i = 0; i < rate; i++) {
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
		}
		return b.array();
	}
}
