/*
 * Stand-in for the school platform's server: the actions of the online hub, assigning and checking homework, a student's recordings.
 * Homework, the students' reading results with their recorded sentences, the teachers' check remarks and
 * messages are in stubs/server/seed-homework.json; the recordings are placeholder WAV files in
 * stubs/server/files/ (one of 3002's sentences names a file the server no longer has).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeworkActions {

	static final String MEDIA = "http://media.example/files/";

	/** what the app saved under that name, such as homeworkChecks and userMessages (tests read it) */
	public static List<JsonObject> kept(String name) {
		return StubServer.list(name);
	}

	static JsonArray array(String name) {
		if (!StubServer.data.has(name)) {
			StubServer.data.add(name, new JsonArray());
		}
		return StubServer.data.getAsJsonArray(name);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static Map<String, Object> result(int result) {
		return StubServer.obj("errorCode", 0, "result", result);
	}

	/** the student's reading result of the lesson, or null */
	static JsonObject readResult(String uid, String lessonId) {
		for (JsonObject r : StubServer.list("readResults")) {
			if (StubServer.str(r, "uid").equals(uid) && StubServer.str(r, "lessonId").equals(lessonId)) {
				return r;
			}
		}
		return null;
	}

	static int score(Map<String, Object> row, String field) {
		return ((Number) row.get(field)).intValue();
	}

	/** avg, max and min of the scores as text, "0" when there are none */
	static void figures(Map<String, Object> answer, String kind, List<Integer> scores) {
		int sum = 0, max = 0, min = scores.isEmpty() ? 0 : 100;
		for (int s : scores) {
			sum += s;
			max = Math.max(max, s);
			min = Math.min(min, s);
		}
		answer.put(kind + "_avg", String.valueOf(scores.isEmpty() ? 0 : Math.round((float) sum / scores.size())));
		answer.put(kind + "_max", String.valueOf(max));
		answer.put(kind + "_min", String.valueOf(min));
	}

	static void register() {
		// [teacherId] -> info[{id, name, classType}]
		StubServer.on("getClassesByTeacher", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				for (JsonObject c : StubServer.list("classes")) {
					if (StubServer.str(c, "teacherId").equals(p[0])) {
						items.add(StubServer.obj("id", c.get("id"), "name", StubServer.str(c, "name"),
								"classType", StubServer.str(c, "classType")));
					}
				}
				return StubServer.info(items);
			}
		});
		// [schoolId] -> info[{id, cname}]
		StubServer.on("getBooks4Domain", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				for (JsonObject b : StubServer.list("books")) {
					if (StubServer.str(b, "school").equals(p[0])) {
						items.add(StubServer.obj("id", b.get("id"), "cname", StubServer.str(b, "cname")));
					}
				}
				return StubServer.info(items);
			}
		});
		// [bookId] -> info[{id, name}]
		StubServer.on("getLessonsByBook", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				for (JsonObject l : StubServer.list("lessons")) {
					if (StubServer.str(l, "bookId").equals(p[0])) {
						items.add(StubServer.obj("id", l.get("id"), "name", StubServer.str(l, "name")));
					}
				}
				return StubServer.info(items);
			}
		});
		// [userId, "classId_classType,...", "bookId_lessonId,...", end, remark] -> result 0 = saved (one
		// homework per class), 3 = refused (an item that is not the teacher's class or the book's lesson)
		StubServer.on("saveHomework", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> classes = new ArrayList<JsonObject>();
				for (String item : p[1].split(",", -1)) {
					String[] idType = item.split("_");
					JsonObject c = StubServer.find("classes", "id", idType[0]);
					if (idType.length != 2 || c == null || !StubServer.str(c, "teacherId").equals(p[0])
							|| !StubServer.str(c, "classType").equals(idType[1])) {
						return result(3);
					}
					classes.add(c);
				}
				StringBuilder lessons = new StringBuilder();
				for (String item : p[2].split(",", -1)) {
					String[] bookLesson = item.split("_");
					JsonObject l = bookLesson.length == 2 ? StubServer.find("lessons", "id", bookLesson[1]) : null;
					if (l == null || !StubServer.str(l, "bookId").equals(bookLesson[0])) {
						return result(3);
					}
					if (lessons.length() == 0) {
						lessons.append(StubServer.str(StubServer.find("books", "id", bookLesson[0]), "cname")).append("：");
					} else {
						lessons.append("、");
					}
					lessons.append(StubServer.str(l, "name"));
				}
				if (p[3].isEmpty()) {
					return result(3);
				}
				int id = 4001;
				for (JsonObject h : StubServer.list("homeworks")) {
					id = Math.max(id, h.get("id").getAsInt() + 1);
				}
				for (JsonObject c : classes) {
					JsonObject h = new JsonObject();
					h.addProperty("id", id++);
					h.addProperty("teacherId", p[0]);
					h.addProperty("classId", StubServer.str(c, "id"));
					h.addProperty("classType", StubServer.str(c, "classType"));
					h.addProperty("lessons", lessons.toString());
					h.addProperty("createTime", now());
					h.addProperty("endTime", p[3]);
					h.addProperty("message", p[4]);
					array("homeworks").add(h);
				}
				return result(0);
			}
		});
		// [userId, classId, classType, endTime] -> info[{id, createTime, endTime, lessons, message}], newest
		// first; with an end date, the homework due by then
		StubServer.on("getHomeWorks", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject h : StubServer.list("homeworks")) {
					if (StubServer.str(h, "teacherId").equals(p[0]) && StubServer.str(h, "classId").equals(p[1])
							&& StubServer.str(h, "classType").equals(p[2])
							&& (p[3].isEmpty() || StubServer.str(h, "endTime").compareTo(p[3]) <= 0)) {
						items.add(0, h);
					}
				}
				return StubServer.info(items);
			}
		});
		// [teacherId, hwId] -> result 0 = removed, 1 = no such homework of the teacher
		StubServer.on("removeHomeWork", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject h = StubServer.find("homeworks", "id", p[1]);
				if (h == null || !StubServer.str(h, "teacherId").equals(p[0])) {
					return result(1);
				}
				array("homeworks").remove(h);
				return result(0);
			}
		});
		// [classId, classType, lessonId, order, teacherId] -> HomeWorkResult: one row per student of the class
		// from the reading results; order 0 = reading score, 1 = listening score (both high first), 2 = name
		StubServer.on("getHomeWorkByClassAndLessonForTeacher", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject lesson = StubServer.find("lessons", "id", p[2]);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<Integer> reads = new ArrayList<Integer>();
				List<Integer> listens = new ArrayList<Integer>();
				for (JsonObject s : StubServer.list("students")) {
					if (!StubServer.str(s, "classId").equals(p[0])) {
						continue;
					}
					String uid = StubServer.str(s, "id");
					JsonObject r = readResult(uid, p[2]);
					int count = 0, listenCount = 0;
					for (JsonObject o : StubServer.list("readResults")) {
						JsonObject l = StubServer.find("lessons", "id", StubServer.str(o, "lessonId"));
						if (StubServer.str(o, "uid").equals(uid) && lesson != null
								&& StubServer.str(l, "bookId").equals(StubServer.str(lesson, "bookId"))) {
							count++;
							listenCount += o.has("listenScore") ? 1 : 0;
						}
					}
					Map<String, Object> row = StubServer.obj("uid", Long.parseLong(uid), "name", StubServer.str(s, "name"),
							"lastReadId", r == null ? 0 : r.get("id").getAsInt(),
							"readType", r == null ? 0 : r.get("readType").getAsInt(),
							"last_score", r == null ? 0 : r.get("score").getAsInt(),
							"last_time", r == null ? "" : StubServer.str(r, "time"), "count", count,
							"listen_score", r != null && r.has("listenScore") ? r.get("listenScore").getAsInt() : 0,
							"listen_time", r == null ? "" : StubServer.str(r, "listenTime"), "listen_count", listenCount,
							"enable", r != null && r.getAsJsonArray("sentences").size() > 0 ? 0 : 1,
							"paid", 3);
					if (r != null) {
						reads.add(score(row, "last_score"));
						if (r.has("listenScore")) {
							listens.add(score(row, "listen_score"));
						}
					}
					rows.add(row);
				}
				final String order = p[3];
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						if (order.equals("2")) {
							return ((String) a.get("name")).compareTo((String) b.get("name"));
						}
						String field = order.equals("1") ? "listen_score" : "last_score";
						return score(b, field) - score(a, field);
					}
				});
				int checked = 0;
				for (JsonObject c : StubServer.list("homeworkChecks")) {
					if (StubServer.str(c, "teacherId").equals(p[4]) && StubServer.str(c, "classId").equals(p[0])
							&& StubServer.str(c, "classType").equals(p[1]) && StubServer.str(c, "lessonId").equals(p[2])) {
						checked = 1;
					}
				}
				Map<String, Object> answer = StubServer.obj("errorCode", 0, "total", rows.size(), "ischecked", checked);
				figures(answer, "read", reads);
				figures(answer, "listen", listens);
				answer.put("info", rows);
				return answer;
			}
		});
		// [teacherId, classId, classType, lessonId, remark] -> result 1 = saved
		StubServer.on("saveCheckRecord", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject c = new JsonObject();
				String[] fields = { "teacherId", "classId", "classType", "lessonId", "remark" };
				for (int i = 0; i < fields.length; i++) {
					c.addProperty(fields[i], p[i]);
				}
				c.addProperty("time", now());
				array("homeworkChecks").add(c);
				return result(1);
			}
		});
		// [lastReadId, readType] -> the student's recordings of that reading: {uid, name, time, bname, lname,
		// score, info[{index, url, txt}]}; {} when there is no such reading
		StubServer.on("getPersonVoice", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject r = StubServer.find("readResults", "id", p[0]);
				if (r == null || !StubServer.str(r, "readType").equals(p[1])) {
					return new JsonObject();
				}
				JsonObject lesson = StubServer.find("lessons", "id", StubServer.str(r, "lessonId"));
				List<Object> items = new ArrayList<Object>();
				for (JsonElement e : r.getAsJsonArray("sentences")) {
					JsonObject s = e.getAsJsonObject();
					items.add(StubServer.obj("index", s.get("index").getAsInt(), "url", MEDIA + StubServer.str(s, "file"),
							"txt", StubServer.str(s, "txt")));
				}
				return StubServer.obj("errorCode", 0, "uid", Long.parseLong(StubServer.str(r, "uid")),
						"name", StubServer.str(StubServer.find("students", "id", StubServer.str(r, "uid")), "name"),
						"time", StubServer.str(r, "time"),
						"bname", StubServer.str(StubServer.find("books", "id", StubServer.str(lesson, "bookId")), "cname"),
						"lname", StubServer.str(lesson, "name"), "score", r.get("score").getAsInt(), "info", items);
			}
		});
		// [teacherId, uid, "1" private / "0", text] -> result 0 = delivered, 2 = no such student
		StubServer.on("saveUserMessage", new StubServer.Action() {
			public Object answer(String[] p) {
				if (StubServer.find("students", "id", p[1]) == null) {
					return result(2);
				}
				JsonObject m = new JsonObject();
				String[] fields = { "teacherId", "uid", "privacy", "content" };
				for (int i = 0; i < fields.length; i++) {
					m.addProperty(fields[i], p[i]);
				}
				m.addProperty("time", now());
				array("userMessages").add(m);
				return result(0);
			}
		});
	}
}
