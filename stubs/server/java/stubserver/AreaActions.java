/*
 * Stand-in for the school platform's server: the store's area and school actions (cities of a
 * province, schools of a city, the school search) and the app's update checks.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AreaActions {

	/** versionCode the server offers; the app's own is 122, so no update by default */
	private static int lastVersion = 122;

	/** a test raises it to have the app offer an update */
	public static void setLastVersion(int version) {
		lastVersion = version;
	}

	static void register() {
		// [provinceId] -> info[{id, name}]
		StubServer.on("getCities", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject cities = StubServer.data.getAsJsonObject("cities");
				List<Object> items = new ArrayList<Object>();
				if (cities.has(p[0])) {
					for (Object c : cities.getAsJsonArray(p[0])) {
						items.add(c);
					}
				}
				return StubServer.info(items);
			}
		});
		// [cityId] -> info[school]
		StubServer.on("getDomainsByCity", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject s : StubServer.list("schools")) {
					if (StubServer.str(s, "cityId").equals(p[0])) {
						items.add(s);
					}
				}
				return StubServer.info(items);
			}
		});
		// [key, page] -> info[school], 10 a page from page 1; an empty list past the last page
		StubServer.on("searchSchool", new StubServer.Action() {
			public Object answer(String[] p) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject s : StubServer.list("schools")) {
					if (p[0].length() > 0 && StubServer.str(s, "name").contains(p[0])) {
						found.add(s);
					}
				}
				int page = p[1].length() > 0 ? Integer.parseInt(p[1]) : 1;
				int from = Math.min(found.size(), (page - 1) * 10);
				JsonObject o = StubServer.info(found.subList(from, Math.min(found.size(), from + 10)));
				o.addProperty("totalCount", found.size());
				return o;
			}
		});
		// [schoolId] (OnLineManageActivity) and [] (APPUpdater): the version held and its apk
		StubServer.Action version = new StubServer.Action() {
			public Object answer(String[] p) {
				return StubServer.obj("lastVersion", lastVersion,
						"url", "http://update.example/files/teachertools.apk");
			}
		};
		StubServer.on("getTeacherToolVersion", version);
		StubServer.on("getLastTerminalVersion", version);
	}
}
