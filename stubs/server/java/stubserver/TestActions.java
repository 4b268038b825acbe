/*
 * Stand-in for the school platform's server: the actions of tests, answer cards and 小导演 topics.
 * Seed: stubs/server/seed-test.json (exam books, exams with their answer cards, assigned tests and
 * students' scores, topics and students' works). What the app saves is kept in those lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestActions {

	/** an item of a server list, for tests to read back what the app saved (or null) */
	public static JsonObject item(String list, String field, String value) {
		return StubServer.find(list, field, value);
	}

	static JsonObject add(String list, JsonObject o) {
		if (!StubServer.data.has(list)) {
			StubServer.data.add(list, new JsonArray());
		}
		StubServer.data.getAsJsonArray(list).add(o);
		return o;
	}

	static int nextId(String list, int first) {
		int id = first;
		for (JsonObject o : StubServer.list(list)) {
			id = Math.max(id, o.get("id").getAsInt() + 1);
		}
		return id;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** exams of a book and type; with a teacher, only those the teacher assigned */
	static List<Object> exams(String school, String type, String bookId, String teacherId) {
		List<Object> items = new ArrayList<Object>();
		for (JsonObject e : StubServer.list("exams")) {
			String examId = StubServer.str(e, "examId");
			if (StubServer.str(e, "bookId").equals(bookId) && StubServer.str(e, "type").equals(type)
					&& (teacherId == null || assigned(school, teacherId, examId))) {
				items.add(StubServer.obj("examId", e.get("examId"), "examName", StubServer.str(e, "examName")));
			}
		}
		return items;
	}

	static boolean assigned(String school, String teacherId, String examId) {
		for (JsonObject h : StubServer.list("examHomeworks")) {
			if (StubServer.str(h, "school").equals(school) && StubServer.str(h, "teacherId").equals(teacherId)
					&& StubServer.str(h, "examId").equals(examId)) {
				return true;
			}
		}
		return false;
	}

	/** exam books of the school holding exams of that type (assigned by the teacher, if given) */
	static Object books(String school, String type, String teacherId) {
		List<Object> items = new ArrayList<Object>();
		for (JsonObject b : StubServer.list("examBooks")) {
			if (StubServer.str(b, "school").equals(school)
					&& !exams(school, type, StubServer.str(b, "bookId"), teacherId).isEmpty()) {
				items.add(StubServer.obj("bookId", b.get("bookId"), "bookName", StubServer.str(b, "bookName")));
			}
		}
		return StubServer.info(items);
	}

	/** an end-date filter: "" takes every row */
	static boolean endFits(JsonObject o, String end) {
		return end.isEmpty() || StubServer.str(o, "eTime").equals(end);
	}

	/** the exam and its answer card as the scanner's XML */
	static String examXml(JsonObject e) {
		JsonObject book = StubServer.find("examBooks", "bookId", StubServer.str(e, "bookId"));
		StringBuilder x = new StringBuilder("<exam><examId>").append(StubServer.str(e, "examId"))
				.append("</examId><examName>").append(StubServer.str(e, "examName"))
				.append("</examName><examBookName>").append(book == null ? "" : StubServer.str(book, "bookName"))
				.append("</examBookName><examType>").append(StubServer.str(e, "type")).append("</examType><groupList>");
		for (JsonElement g : e.getAsJsonArray("card")) {
			JsonObject group = g.getAsJsonObject();
			x.append("<group><id>").append(StubServer.str(group, "id")).append("</id><groupType>")
					.append(StubServer.str(group, "groupType")).append("</groupType><chooseList>");
			for (JsonElement c : group.getAsJsonArray("chooses")) {
				JsonObject choose = c.getAsJsonObject();
				x.append("<choose><id>").append(StubServer.str(choose, "id")).append("</id><showId>")
						.append(StubServer.str(choose, "showId")).append("</showId><answer>")
						.append(StubServer.str(choose, "answer")).append("</answer><score>")
						.append(StubServer.str(choose, "score")).append("</score></choose>");
			}
			x.append("</chooseList></group>");
		}
		return x.append("</groupList></exam>").toString();
	}

	static JsonObject score(String homeworkId, String stuId) {
		for (JsonObject s : StubServer.list("examScores")) {
			if (StubServer.str(s, "homeworkId").equals(homeworkId) && StubServer.str(s, "stuId").equals(stuId)) {
				return s;
			}
		}
		return null;
	}

	/** min, max and average of the scores given, as text; "0" when there are none */
	static String[] stats(List<Integer> scores) {
		if (scores.isEmpty()) {
			return new String[] { "0", "0", "0" };
		}
		int sum = 0;
		for (int s : scores) {
			sum += s;
		}
		return new String[] { String.valueOf(Collections.min(scores)), String.valueOf(Collections.max(scores)),
				String.valueOf(Math.round((float) sum / scores.size())) };
	}

	static void register() {
		// [schoolId, typeId, teacherId] -> info[{bookId,bookName}]
		StubServer.on("getListenExamBooks", new StubServer.Action() {
			public Object answer(String[] p) {
				return books(p[0], p[1], null);
			}
		});
		// [schoolId, typeId, teacherId, bookId] -> info[{examId,examName}]
		StubServer.on("getListenExamByBookId", new StubServer.Action() {
			public Object answer(String[] p) {
				return StubServer.info(exams(p[0], p[1], p[3], null));
			}
		});
		// [schoolId, teacherId, typeId, "examId#@name#&...", "classId_classType,...", end, remark]
		// -> result 0: one test homework per exam and class
		StubServer.on("saveListenExamHomeWork", new StubServer.Action() {
			public Object answer(String[] p) {
				int n = 0;
				for (String exam : p[3].split("#&")) {
					String[] e = exam.split("#@");
					for (String cls : p[4].split(",")) {
						String[] c = cls.split("_");
						if (e[0].isEmpty() || c[0].isEmpty()) {
							continue;
						}
						JsonObject h = new JsonObject();
						h.addProperty("id", nextId("examHomeworks", 8501));
						h.addProperty("school", p[0]);
						h.addProperty("teacherId", p[1]);
						h.addProperty("type", p[2]);
						h.addProperty("examId", Integer.valueOf(e[0]));
						h.addProperty("topic", e.length > 1 ? e[1] : "");
						h.addProperty("classId", c[0]);
						h.addProperty("classType", c.length > 1 ? c[1] : "");
						h.addProperty("eTime", p[5]);
						h.addProperty("ctime", now());
						h.addProperty("status", p[6]);
						h.addProperty("checkstatus", "0");
						add("examHomeworks", h);
						n++;
					}
				}
				return StubServer.obj("errorCode", 0, "result", n > 0 ? 0 : 3);
			}
		});
		// [schoolId, teacherId, classId, classType, end, typeId, len] -> the newest first
		StubServer.on("queryListenExamHomeWorkList", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				List<JsonObject> all = StubServer.list("examHomeworks");
				for (int i = all.size() - 1; i >= 0 && items.size() < Integer.parseInt(p[6]); i--) {
					JsonObject h = all.get(i);
					if (StubServer.str(h, "school").equals(p[0]) && StubServer.str(h, "teacherId").equals(p[1])
							&& StubServer.str(h, "classId").equals(p[2]) && StubServer.str(h, "type").equals(p[5])
							&& endFits(h, p[4])) {
						items.add(h);
					}
				}
				return StubServer.info(items);
			}
		});
		// [teacherId, hwId] -> result 0 = removed; tests and topics here, other homework before
		final StubServer.Action removeOther = StubServer.ACTIONS.get("removeHomeWork");
		StubServer.on("removeHomeWork", new StubServer.Action() {
			public Object answer(String[] p) {
				for (String list : new String[] { "examHomeworks", "propositions" }) {
					JsonObject o = StubServer.find(list, "id", p[1]);
					if (o != null && StubServer.str(o, "teacherId").equals(p[0])) {
						StubServer.data.getAsJsonArray(list).remove(o);
						return StubServer.obj("errorCode", 0, "result", 0);
					}
				}
				return removeOther != null ? removeOther.answer(p) : StubServer.obj("errorCode", 0, "result", 1);
			}
		});
		// [schoolId, teacherId, typeId] -> the exam books the teacher assigned tests from
		StubServer.on("findListenExamHomeWorkByTeacher", new StubServer.Action() {
			public Object answer(String[] p) {
				return books(p[0], p[2], p[1]);
			}
		});
		// [schoolId, teacherId, typeId, bookId] -> the book's exams the teacher assigned
		StubServer.on("getListenExamByBookId4given", new StubServer.Action() {
			public Object answer(String[] p) {
				return StubServer.info(exams(p[0], p[2], p[3], p[1]));
			}
		});
		// [schoolId, teacherId, classId, classType, examId] -> info[{homeworkId,addTime}]
		StubServer.on("getHomeWrokIdAndTime", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				for (JsonObject h : StubServer.list("examHomeworks")) {
					if (StubServer.str(h, "school").equals(p[0]) && StubServer.str(h, "teacherId").equals(p[1])
							&& StubServer.str(h, "classId").equals(p[2]) && StubServer.str(h, "examId").equals(p[4])) {
						items.add(StubServer.obj("homeworkId", h.get("id"), "addTime", StubServer.str(h, "ctime")));
					}
				}
				return StubServer.info(items);
			}
		});
		// [schoolId, teacherId, classId, classType, homeworkId, examId, order] -> TestHomeWorkResult
		// of the class's students; order 0 by score (best first), 1 by name
		StubServer.on("getStudentListenExamScore", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject h = StubServer.find("examHomeworks", "id", p[4]);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<Integer> scores = new ArrayList<Integer>();
				for (JsonObject st : StubServer.list("students")) {
					if (!StubServer.str(st, "classId").equals(p[2])) {
						continue;
					}
					JsonObject s = score(p[4], StubServer.str(st, "id"));
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("stuId", Long.valueOf(StubServer.str(st, "id")));
					row.put("stuName", StubServer.str(st, "name"));
					row.put("score", s == null ? "" : StubServer.str(s, "score"));
					row.put("exTime", s == null ? "" : StubServer.str(s, "exTime"));
					row.put("maxScore", s == null ? "" : StubServer.str(s, "maxScore"));
					row.put("totalNum", s == null ? "" : StubServer.str(s, "totalNum"));
					rows.add(row);
					if (s != null) {
						scores.add(Integer.valueOf(StubServer.str(s, "score")));
					}
				}
				final boolean byName = "1".equals(p[6]);
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						if (byName) {
							return ((String) a.get("stuName")).compareTo((String) b.get("stuName"));
						}
						String sa = (String) a.get("score"), sb = (String) b.get("score");
						return (sb.isEmpty() ? -1 : Integer.parseInt(sb)) - (sa.isEmpty() ? -1 : Integer.parseInt(sa));
					}
				});
				String[] st = stats(scores);
				JsonObject o = StubServer.info(rows);
				o.addProperty("total", rows.size());
				o.addProperty("ischecked", h != null && "1".equals(StubServer.str(h, "checkstatus")) ? 1 : 0);
				o.addProperty("read_avg", "0");
				o.addProperty("read_max", "0");
				o.addProperty("read_min", "0");
				o.addProperty("listen_min", st[0]);
				o.addProperty("listen_max", st[1]);
				o.addProperty("listen_avg", st[2]);
				return o;
			}
		});
		// [schoolId, teacherId, classId, classType, homeworkId, examId, examName, pkCount, remark]
		// -> result 0 = saved; the test counts as checked
		StubServer.on("saveCheckListenExamHomeWorkRecord", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject h = StubServer.find("examHomeworks", "id", p[4]);
				if (h == null || !StubServer.str(h, "teacherId").equals(p[1])) {
					return StubServer.obj("errorCode", 0, "result", 3);
				}
				h.addProperty("checkstatus", "1");
				h.addProperty("checkRemark", p[8]);
				return StubServer.obj("errorCode", 0, "result", 0);
			}
		});
		// [schoolId, userId, typeId, examId] -> isCardExam 1 with the exam's XML for an answer-card exam
		StubServer.on("isCardExam", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject e = StubServer.find("exams", "examId", p[3]);
				if (e == null || !e.has("card")) {
					return StubServer.obj("state", 0, "isCardExam", 0);
				}
				return StubServer.obj("state", 0, "isCardExam", 1, "exam", examXml(e));
			}
		});
		// [Base64 of {userList:[{domain,userId,examType,homeworkId,examId,answers}]}] -> state 0 = taken;
		// each card's score (the sum of its answers' scores) becomes the student's score
		StubServer.on("submitBatchCardAnswer", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject batch;
				try {
					batch = JsonParser.parseString(new String(Base64.getDecoder().decode(p[0]), "UTF-8")).getAsJsonObject();
				} catch (Exception e) {
					return StubServer.obj("state", 1);
				}
				for (JsonElement u : batch.getAsJsonArray("userList")) {
					JsonObject user = u.getAsJsonObject();
					String homeworkId = StubServer.str(user, "homeworkId");
					String stuId = StubServer.str(user, "userId");
					if (StubServer.find("examHomeworks", "id", homeworkId) == null) {
						return StubServer.obj("state", 1);
					}
					int sum = 0;
					for (JsonElement a : JsonParser.parseString(StubServer.str(user, "answers")).getAsJsonArray()) {
						sum += Integer.parseInt(StubServer.str(a.getAsJsonObject(), "score"));
					}
					JsonObject s = score(homeworkId, stuId);
					if (s == null) {
						s = new JsonObject();
						s.addProperty("homeworkId", Integer.valueOf(homeworkId));
						s.addProperty("stuId", stuId);
						s.addProperty("exTime", "");
						s.addProperty("maxScore", "0");
						s.addProperty("totalNum", "0");
						add("examScores", s);
					}
					s.addProperty("score", String.valueOf(sum));
					s.addProperty("maxScore", String.valueOf(Math.max(sum, Integer.parseInt(StubServer.str(s, "maxScore")))));
					s.addProperty("totalNum", String.valueOf(Integer.parseInt(StubServer.str(s, "totalNum")) + 1));
					s.addProperty("answers", StubServer.str(user, "answers"));
				}
				return StubServer.obj("state", 0);
			}
		});
		// [schoolId, teacherId, "classId,...", "", topic, end] -> result 1 = saved
		StubServer.on("saveDirectorProposition", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonArray classes = new JsonArray();
				for (String c : p[2].split(",")) {
					if (!c.isEmpty()) {
						classes.add(c);
					}
				}
				if (classes.size() == 0 || p[4].isEmpty()) {
					return StubServer.obj("errorCode", 0, "result", 0);
				}
				JsonObject t = new JsonObject();
				t.addProperty("id", nextId("propositions", 9501));
				t.addProperty("school", p[0]);
				t.addProperty("teacherId", p[1]);
				t.add("classIds", classes);
				t.addProperty("topic", p[4]);
				t.addProperty("eTime", p[5]);
				t.addProperty("ctime", now());
				t.addProperty("status", "0");
				add("propositions", t);
				return StubServer.obj("errorCode", 0, "result", 1);
			}
		});
		// [schoolId, teacherId, classId, classType, end, len] -> info[{id,eTime,status,ctime,topic}], newest first
		StubServer.on("showPropositionForTeacher", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				List<JsonObject> all = propositions(p[0], p[1], p[2]);
				for (int i = all.size() - 1; i >= 0 && items.size() < Integer.parseInt(p[5]); i--) {
					if (endFits(all.get(i), p[4])) {
						items.add(all.get(i));
					}
				}
				return StubServer.info(items);
			}
		});
		// [schoolId, teacherId, classId, classType] -> {ischecked, info[{id,topic}]}; ischecked 1 when
		// every work handed in on these topics in the class is marked
		StubServer.on("getPropositionByOrg", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> items = new ArrayList<Object>();
				int checked = 1;
				for (JsonObject t : propositions(p[0], p[1], p[2])) {
					items.add(StubServer.obj("id", t.get("id"), "topic", StubServer.str(t, "topic")));
					for (JsonObject w : works(StubServer.str(t, "id"), p[2])) {
						checked = Math.min(checked, w.get("status").getAsInt());
					}
				}
				JsonObject o = StubServer.info(items);
				o.addProperty("ischecked", checked);
				return o;
			}
		});
		// [schoolId, teacherId, classId, classType, topicId, order, state, len] -> DirectResult;
		// order "create_time" newest first, else most liked first; state 0 all, 1 not marked, 2 marked
		StubServer.on("searchMiniDirectorWorks", new StubServer.Action() {
			public Object answer(String[] p) {
				final boolean byTime = "create_time".equals(p[5]);
				List<JsonObject> found = works(p[4], p[2]);
				Collections.sort(found, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return byTime ? StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime"))
								: b.get("good").getAsInt() - a.get("good").getAsInt();
					}
				});
				List<Object> items = new ArrayList<Object>();
				int checked = 1;
				for (JsonObject w : found) {
					int status = w.get("status").getAsInt();
					checked = Math.min(checked, status);
					if (items.size() < Integer.parseInt(p[7]) && ("0".equals(p[6]) || String.valueOf(status + 1).equals(p[6]))) {
						JsonObject st = StubServer.find("students", "id", StubServer.str(w, "stuId"));
						items.add(StubServer.obj("id", w.get("id"), "realname", st == null ? "" : StubServer.str(st, "name"),
								"dwtopic", StubServer.str(w, "title"), "createTime", StubServer.str(w, "createTime"),
								"good", w.get("good"), "status", status, "content", StubServer.str(w, "remark")));
					}
				}
				JsonObject o = StubServer.info(items);
				o.addProperty("total", items.size());
				o.addProperty("ischecked", found.isEmpty() ? 0 : checked);
				return o;
			}
		});
		// [schoolId, teacherId, "workId,...", remark] -> result 1 = marked
		StubServer.on("markingMiniDirectorWorks", new StubServer.Action() {
			public Object answer(String[] p) {
				int n = 0;
				for (String id : p[2].split(",")) {
					JsonObject w = StubServer.find("directorWorks", "id", id);
					JsonObject t = w == null ? null : StubServer.find("propositions", "id", StubServer.str(w, "propId"));
					if (t != null && StubServer.str(t, "teacherId").equals(p[1])) {
						w.addProperty("status", 1);
						w.addProperty("remark", p[3]);
						n++;
					}
				}
				return StubServer.obj("errorCode", 0, "result", n > 0 ? 1 : 0);
			}
		});
	}

	/** the teacher's topics given to that class, oldest first */
	static List<JsonObject> propositions(String school, String teacherId, String classId) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject t : StubServer.list("propositions")) {
			if (StubServer.str(t, "school").equals(school) && StubServer.str(t, "teacherId").equals(teacherId)
					&& t.getAsJsonArray("classIds").toString().contains("\"" + classId + "\"")) {
				items.add(t);
			}
		}
		return items;
	}

	/** the works handed in on a topic by the students of a class */
	static List<JsonObject> works(String topicId, String classId) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject w : StubServer.list("directorWorks")) {
			JsonObject st = StubServer.find("students", "id", StubServer.str(w, "stuId"));
			if (StubServer.str(w, "propId").equals(topicId) && st != null && StubServer.str(st, "classId").equals(classId)) {
				items.add(w);
			}
		}
		return items;
	}
}
