/*
 * Stand-in for the school platform's server: the actions of stage reports and class dynamics,
 * computed from the students' study records (stubs/server/seed-report.json) and from what happened
 * in the classes: the homework saved and the remarks on it (HomeworkActions), and other events.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ReportActions {

	/** the items from index first, at most length of them */
	static <T> List<T> page(List<T> items, String first, String length) {
		int from = Math.min(items.size(), Integer.parseInt(first));
		return items.subList(from, Math.min(items.size(), from + Integer.parseInt(length)));
	}

	/** one student's figures of one kind ("read"/"listen") in the span: minutes, lessons, latest level */
	static void figures(Map<String, Object> row, String uid, String type, String start, String end) {
		int minutes = 0;
		Set<String> lessons = new HashSet<String>();
		String level = "", last = "";
		for (JsonObject r : StubServer.list("studyRecords")) {
			String date = StubServer.str(r, "date");
			if (StubServer.str(r, "uid").equals(uid) && StubServer.str(r, "type").equals(type)
					&& date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				minutes += r.get("minutes").getAsInt();
				lessons.add(StubServer.str(r, "lessonId"));
				if (date.compareTo(last) >= 0) {
					last = date;
					level = StubServer.str(r, "level");
				}
			}
		}
		row.put(type + "_time", minutes);
		row.put(type + "_course", lessons.size());
		row.put(type + "_level", level);
	}

	static void register() {
		// [classId, classType, start, end (yyyy-MM-dd), first, length] -> info[{uid, name, read_*, listen_*}]
		StubServer.on("getStudentLevelByDate", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> rows = new ArrayList<Object>();
				for (JsonObject s : StubServer.list("students")) {
					if (StubServer.str(s, "classId").equals(p[0])) {
						String uid = StubServer.str(s, "id");
						Map<String, Object> row = StubServer.obj("uid", uid, "name", StubServer.str(s, "name"));
						figures(row, uid, "read", p[2], p[3]);
						figures(row, uid, "listen", p[2], p[3]);
						rows.add(row);
					}
				}
				return StubServer.info(page(rows, p[4], p[5]));
			}
		});
		// [ids of classType 1, ids of other types (comma separated), first, length] -> info[{msg, time}], newest first
		StubServer.on("getMessageByClassIds", new StubServer.Action() {
			public Object answer(String[] p) {
				List<String> classIds = Arrays.asList(p[0].split(","));
				List<String> otherIds = Arrays.asList(p[1].split(","));
				List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : events()) {
					boolean typeOne = "1".equals(e.remove("classType"));
					if ((typeOne ? classIds : otherIds).contains(e.remove("classId"))) {
						events.add(e);
					}
				}
				Collections.sort(events, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return ((String) b.get("time")).compareTo((String) a.get("time"));
					}
				});
				return StubServer.info(page(events, p[2], p[3]));
			}
		});
	}

	/** the name of the item of that list with that id, or "" */
	static String name(String list, String id) {
		JsonObject o = StubServer.find(list, "id", id);
		return o == null ? "" : StubServer.str(o, "name");
	}

	static Map<String, Object> event(JsonObject o, String msg, String time) {
		return StubServer.obj("classId", StubServer.str(o, "classId"), "classType", StubServer.str(o, "classType"),
				"msg", msg, "time", time);
	}

	/** what the server knows happened in the classes: homework assigned, remarks on it, other events */
	static List<Map<String, Object>> events() {
		List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
		for (JsonObject h : StubServer.list("homeworks")) {
			events.add(event(h, name("teachers", StubServer.str(h, "teacherId")) + "布置了作业："
					+ StubServer.str(h, "lessons"), StubServer.str(h, "createTime")));
		}
		for (JsonObject c : StubServer.list("homeworkChecks")) {
			events.add(event(c, name("teachers", StubServer.str(c, "teacherId")) + "批阅了作业："
					+ name("lessons", StubServer.str(c, "lessonId")) + "，备注：" + StubServer.str(c, "remark"),
					StubServer.str(c, "time")));
		}
		for (JsonObject e : StubServer.list("classEvents")) {
			events.add(event(e, StubServer.str(e, "msg"), StubServer.str(e, "time")));
		}
		return events;
	}
}
