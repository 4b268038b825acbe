/*
 * Stand-in for the school platform's server: the actions of share records and the H5 pages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ShareActions {

	/** the share records kept so far (the seed's "shareRecords", filled by shareRecord.action) */
	public static List<JsonObject> records() {
		return StubServer.list("shareRecords");
	}

	static void register() {
		// <school url>/<domain>/shareRecord.action, form: domain, userId, userType, code, from,
		// actionName, explain, type (1 QQ, 2 Qzone, 3 WeChat, 4 Moments) -> kept for a known teacher
		StubServer.onPath("shareRecord.action", new StubServer.PathAction() {
			public Object answer(String path, Map<String, String> form) {
				String domain = String.valueOf(form.get("domain"));
				if (!path.endsWith("/" + domain + "/shareRecord.action")
						|| AccountActions.teacher(domain, "id", String.valueOf(form.get("userId"))) == null) {
					return StubServer.obj("status", "fail");
				}
				if (!StubServer.data.has("shareRecords")) {
					StubServer.data.add("shareRecords", new JsonArray());
				}
				StubServer.data.getAsJsonArray("shareRecords").add(StubServer.GSON.toJsonTree(form));
				return StubServer.obj("status", "success");
			}
		});
		// The H5 pages ask isCardExam (TestActions) too but read the answer as a MyJsonResult, by
		// "status", where the test screen reads "state": the answer carries both.
		final StubServer.Action cardExam = StubServer.ACTIONS.get("isCardExam");
		if (cardExam != null) {
			StubServer.on("isCardExam", new StubServer.Action() {
				public Object answer(String[] p) {
					JsonObject o = StubServer.GSON.toJsonTree(cardExam.answer(p)).getAsJsonObject();
					o.addProperty("status", StubServer.str(o, "state"));
					return o;
				}
			});
		}
	}
}
