/*
 * Stand-in for the school platform's server: the actions of lead reading: books, lessons and their packages.
 * Seed: stubs/server/seed-lesson.json (leadBooks of a school, leadLessons of a book with their sentences).
 * Every lesson is unpaid unless a test sets it paid; only paid lessons' packages are served.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LessonActions {

	/** lessonIds of the paid lessons */
	private static final Set<String> paid = new HashSet<String>();

	/** a test's own call: the lesson counts as paid from now on */
	public static void setPaid(int lessonId) {
		paid.add(String.valueOf(lessonId));
	}

	/** the teacher of these credentials, or null */
	private static JsonObject teacher(String schoolId, String userName, String pwd) {
		JsonObject t = AccountActions.teacher(schoolId, "userName", userName);
		return t != null && StubServer.str(t, "password").equals(pwd) ? t : null;
	}

	private static List<JsonObject> lessonsOf(String bookId) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject l : StubServer.list("leadLessons")) {
			if (StubServer.str(l, "bookId").equals(bookId)) {
				items.add(l);
			}
		}
		return items;
	}

	/** one "1" (paid) or "0" per lesson of the book, joined by "." */
	private static String payFlags(String bookId) {
		List<String> flags = new ArrayList<String>();
		for (JsonObject l : lessonsOf(bookId)) {
			flags.add(paid.contains(StubServer.str(l, "lessonId")) ? "1" : "0");
		}
		return String.join(".", flags);
	}

	static void register() {
		// [schoolId, userName, pwd] -> the school's books
		StubServer.on("getMyCourse", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> books = new ArrayList<Object>();
				if (teacher(p[0], p[1], p[2]) == null) {
					return books;
				}
				for (JsonObject b : StubServer.list("leadBooks")) {
					if (StubServer.str(b, "school").equals(p[0])) {
						String id = StubServer.str(b, "bookIndexInSeries");
						JsonObject book = b.deepCopy();
						book.remove("school");
						book.addProperty("countLesson", lessonsOf(id).size());
						book.addProperty("payStauts", payFlags(id));
						books.add(book);
					}
				}
				return books;
			}
		});
		// [schoolId, userName, pwd, bookId] -> {payCenter, pay, lessons[{lessonName, lessonId}]}
		StubServer.on("getLessonsByBookId2", new StubServer.Action() {
			public Object answer(String[] p) {
				List<Object> lessons = new ArrayList<Object>();
				JsonObject book = StubServer.find("leadBooks", "bookIndexInSeries", p[3]);
				if (teacher(p[0], p[1], p[2]) != null && book != null && StubServer.str(book, "school").equals(p[0])) {
					for (JsonObject l : lessonsOf(p[3])) {
						lessons.add(StubServer.obj("lessonName", StubServer.str(l, "lessonName"), "lessonId", l.get("lessonId").getAsInt()));
					}
				}
				return StubServer.obj("payCenter", "0", "pay", payFlags(p[3]), "lessons", lessons);
			}
		});
		// [schoolId, userName, pwd, lessonId] -> the package: a line "sentenceId\ttype\trole\ttext" per
		// sentence (UTF-8), no bytes when the lesson is unknown or unpaid
		StubServer.on("downloadLesson", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject lesson = StubServer.find("leadLessons", "lessonId", p[3]);
				if (teacher(p[0], p[1], p[2]) == null || lesson == null || !paid.contains(p[3])) {
					return new byte[0];
				}
				StringBuilder text = new StringBuilder();
				for (JsonElement e : lesson.getAsJsonArray("sentences")) {
					JsonObject s = e.getAsJsonObject();
					text.append(StubServer.str(s, "id")).append('\t').append(StubServer.str(s, "type")).append('\t')
							.append(StubServer.str(s, "role")).append('\t').append(StubServer.str(s, "text")).append('\n');
				}
				return text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
			}
		});
	}
}
