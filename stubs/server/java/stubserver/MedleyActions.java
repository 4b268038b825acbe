/*
 * Stand-in for the school platform's server: the actions of 串烧 medleys. Each medley of
 * stubs/server/seed-medley.json strings together the recordings of its class's students; every
 * recording is the placeholder files/medley.wav.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class MedleyActions {

	/** the school's url of the medley's class, as the school list gives it */
	static String schoolUrl(JsonObject medley) {
		JsonObject c = StubServer.find("classes", "id", StubServer.str(medley, "classId"));
		return StubServer.str(StubServer.find("schools", "id", StubServer.str(c, "school")), "url");
	}

	static void register() {
		// [classId, classType, page from 0, size] -> [EveryThingTabooModel]; [] past the last page
		StubServer.on("getListenSoundList", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> page = new ArrayList<Object>();
				int size = Integer.parseInt(p[3]);
				int from = Integer.parseInt(p[2]) * size;
				int n = 0;
				for (JsonObject m : StubServer.list("medleys")) {
					if (StubServer.str(m, "classId").equals(p[0]) && n++ >= from && page.size() < size) {
						JsonObject lesson = StubServer.find("lessons", "id", StubServer.str(m, "lessonId"));
						page.add(StubServer.obj("id", m.get("id").getAsInt(), "avgScore", m.get("avgScore").getAsInt(),
								"book_name", StubServer.str(StubServer.find("books", "id", StubServer.str(lesson, "bookId")), "cname"),
								"lesson_name", StubServer.str(lesson, "name"),
								"class_name", StubServer.str(StubServer.find("classes", "id", p[0]), "name"),
								"create_time", StubServer.str(m, "time")));
					}
				}
				return page;
			}
		});
		// [id] -> PlayListenSound: one sound per student of the medley's class
		StubServer.on("getListenSound", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject m = StubServer.find("medleys", "id", p[0]);
				if (m == null) {
					return StubServer.obj();
				}
				JsonObject lesson = StubServer.find("lessons", "id", StubServer.str(m, "lessonId"));
				List<Object> sounds = new ArrayList<Object>();
				for (JsonObject s : StubServer.list("students")) {
					if (StubServer.str(s, "classId").equals(StubServer.str(m, "classId"))) {
						sounds.add(StubServer.obj("userName", StubServer.str(s, "name"), "userImg", "",
								"urlMp3", URI.create(schoolUrl(m)).resolve("/files/medley.wav?id=" + p[0] + "&uid=" + StubServer.str(s, "id")).toString()));
					}
				}
				return StubServer.obj("createTime", StubServer.str(m, "time"), "lessonName", StubServer.str(lesson, "name"),
						"bookName", StubServer.str(StubServer.find("books", "id", StubServer.str(lesson, "bookId")), "cname"),
						"xmlInfo", sounds);
			}
		});
		// [id] -> {url}: the medley's share page; "fail" for an unknown medley
		StubServer.on("shareListenSound", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject m = StubServer.find("medleys", "id", p[0]);
				return StubServer.obj("url", m == null ? "fail" : schoolUrl(m) + "share/listenSound.html?id=" + p[0]);
			}
		});
	}
}
