/*
 * Stand-in for the school platform's server: the account actions (login, password changes, SMS
 * code, phone binding). Changed passwords and phones are kept in the seed data in memory.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountActions {

	private static final Random random = new Random();

	/** the last SMS code sent to each phone, as the phone would show it (tests read it) */
	public static final Map<String, String> sms = new HashMap<String, String>();

	/** the user of that list ("teachers", "students") and school with that field value, or null */
	static JsonObject user(String list, String schoolId, String field, String value) {
		for (JsonObject u : StubServer.list(list)) {
			if (StubServer.str(u, "school").equals(schoolId) && StubServer.str(u, field).equals(value)) {
				return u;
			}
		}
		return null;
	}

	static JsonObject teacher(String schoolId, String field, String value) {
		return user("teachers", schoolId, field, value);
	}

	/** MyResponseInfo: status "success", or "fail" with errorMessage */
	static Object response(String error, String code) {
		return error == null ? StubServer.obj("status", "success", "code", code)
				: StubServer.obj("status", "fail", "errorMessage", error);
	}

	static void register() {
		// [user, pwd, schoolId] -> LoginResult; error 0 no such user, 1 wrong password, 2 a student
		StubServer.on("login", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject t = teacher(p[2], "userName", p[0]);
				JsonObject user = t != null ? t : user("students", p[2], "userName", p[0]);
				if (user == null) {
					return StubServer.obj("errorCode", 0, "error", 0);
				} else if (!StubServer.str(user, "password").equals(p[1])) {
					return StubServer.obj("errorCode", 0, "error", 1);
				} else if (t == null) {
					return StubServer.obj("errorCode", 0, "error", 2);
				}
				// no "error" field on success: the app reads it as -1
				String token = UUID.randomUUID().toString().replace("-", "");
				t.addProperty("token", token);
				return StubServer.obj("errorCode", 0, "id", StubServer.str(t, "id"),
						"username", StubServer.str(t, "userName"),
						"customType", StubServer.str(t, "customType"), "token", token);
			}
		});
		// [schoolId, teacherId, old, new] -> MyResponseInfo
		StubServer.on("modifyPassword", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject t = teacher(p[0], "id", p[1]);
				if (t == null) {
					return response("用户不存在", null);
				} else if (!StubServer.str(t, "password").equals(p[2])) {
					return response("旧密码不正确", null);
				}
				t.addProperty("password", p[3]);
				return response(null, null);
			}
		});
		// [phone] -> MyResponseInfo with the new code, which the app compares itself
		StubServer.on("sendSmsVerifyCode", new StubServer.Action() {
			public Object answer(String[] p) {
				String code = String.valueOf(100000 + random.nextInt(900000));
				sms.put(p[0], code);
				return response(null, code);
			}
		});
		// [schoolId, teacherId, phone] -> MyResponseInfo
		StubServer.on("bindTelephone", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject t = teacher(p[0], "id", p[1]);
				if (t == null) {
					return response("用户不存在", null);
				}
				t.addProperty("phone", p[2]);
				return response(null, null);
			}
		});
		// [schoolId, userName] -> {status 0, phone} or {status 1} when none is bound
		StubServer.on("getBindPhone", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject t = teacher(p[0], "userName", p[1]);
				String phone = t == null ? "" : StubServer.str(t, "phone");
				return phone.length() == 0 ? StubServer.obj("status", 1) : StubServer.obj("status", 0, "phone", phone);
			}
		});
		// [domain, userName, newPwd] -> {status 0} done, {status 1} no such user
		StubServer.on("submitNewPassword", new StubServer.Action() {
			public Object answer(String[] p) {
				JsonObject t = teacher(p[0], "userName", p[1]);
				if (t == null) {
					return StubServer.obj("status", 1);
				}
				t.addProperty("password", p[2]);
				return StubServer.obj("status", 0);
			}
		});
	}
}
