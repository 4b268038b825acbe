/*
 * Tests the login flow under Robolectric. Each test starts the stub server and a fresh
 * TTApplication in start(), then drives an AppHost by tapping views and following the intents they
 * start. Screens that finish with a result are handed back to their caller through back().
 * startNext() replaces the host to act as a later app start, while TTApplication keeps what it
 * stored. call() talks to the server directly, and tests that change passwords or phone bindings
 * use it in finally blocks to put the server's data back. Assertions read toasts, view text and
 * the values TTApplication stored.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.BindTelephoneActivity;
import com.dorvizo.teachertools.activity.ChangePasswordActivity;
import com.dorvizo.teachertools.activity.ChangePwdActivity;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.LoginActivity;
import com.dorvizo.teachertools.activity.offline.OffLineViewActivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.common.database.UserSearchSchoolDBManage;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.dorvizo.teachertools.login.adapter.SelectSchoolFragmentAdapter;
import com.dorvizo.teachertools.login.ui.LoginSearchSchoolActivity;
import com.dorvizo.teachertools.login.ui.LoginSelectAreaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.AccountActions;
import stubserver.AreaActions;
import stubserver.StubServer;

/** The login jobs: choose the school, log in, auto-login, passwords and phone, Home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Replaced by startNext() and by tests that act out a restart; back() and some tests set its
	 * current screen directly so that later taps act on the right activity.
	 */
	private AppHost host;
	/**
	 * The same instance is also written into TTApplication.mApplication, so the app's static
	 * lookup and these assertions read one shared store.
	 */
	private TTApplication app;

	@Before
	public void start() throws Exception {
		StubServer.start();
		// a fresh app for each test (TTApplication keeps the first instance it sees)
		app = TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// Stored before any screen starts, so every test begins as an app that has already run
		// once.
		app.setAppInfo("_app_first_run_", "false");
		host = new AppHost();
	}

	/** Taps row `row` of page `page` of the school chooser. */
	private void tapRow(Activity chooser, int page, int row) {
		// Each level of the chooser is a fragment page of this ViewPager, reached through the
		// adapter's getItem(page).
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.area_viewPager);
		RecyclerView list = (RecyclerView) ((SelectSchoolFragmentAdapter) pager.getAdapter()).getItem(page).getView();
		// The row's view holder must already be laid out; otherwise
		// findViewHolderForAdapterPosition returns null and the click throws.
		list.findViewHolderForAdapterPosition(row).itemView.performClick();
		host.next();
	}

	/** Hands the result of the finished screen back to the one that started it. */
	private Activity back(Activity from, Activity to) {
		// `from` must have called finish(); its result code and intent reach `to` as
		// onActivityResult would, with `from`'s own intent as the request.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		host.current = to;
		// Returning `to` allows chaining, as back(back(search, chooser), login) returns two
		// screens at once.
		return to;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private Activity startNext(Class<?> cls) throws Exception {
		// Closing the old host first ends its screens, so the new intent starts as on a fresh
		// launch.
		host.close();
		host = new AppHost();
		return host.follow(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Asks the stand-in server directly (to check or put back its data; it lives for the whole run). */
	private static String call(String action, String... paras) throws Exception {
		HashMap<String, String> data = new HashMap<String, String>();
		// Builds the request message the same way the app does and sends it as the "msg" parameter
		// to school1's webcall URL. The raw response comes back, for example the login JSON that
		// bindPhoneThenChangePassword checks for "error":1.
		data.put("msg", new HttpMessage(action, paras).getRequestMessage());
		return new HttpUtil().makeHTTPRequest("get", "http://school1.example/web/webinterface/webcall.action", data, null);
	}

	@Test
	public void chooseSchoolByArea() throws Exception {
		Activity login = host.launch();
		Activity chooser = host.tap(R.id.tv_choose);
		assertTrue(chooser instanceof LoginSelectAreaActivity);
		tapRow(chooser, 0, 0); // 北京
		tapRow(chooser, 1, 1); // 海淀区
		tapRow(chooser, 2, 0); // 北京海淀实验学校
		back(chooser, login);
		assertEquals("北京海淀实验学校", text(login, R.id.tv_School_Name));
		// Picking school row 0 stores its id 1001 and school1's web root as the school URL.
		assertEquals("1001", app.getSchoolBackupedData("id_"));
		assertEquals("http://school1.example/web/", app.getSchoolUrl());
	}

	/** The search keeps the chosen school in the history of the teacher last logged in (user_id, not id_). */
	@Test
	public void chooseSchoolBySearchKeepsTheTeachersHistory() throws Exception {
		host.launch();
		// Logging teacher1 in first makes 2001 the last user, so the search history below is kept
		// under that id.
		host.loginTeacher1();
		Activity login = startNext(LoginActivity.class); // the next start, no auto-login
		Activity chooser = host.tap(R.id.tv_choose);
		Activity search = host.tap(R.id.search_linLayout);
		assertTrue(search instanceof LoginSearchSchoolActivity);
		type(search, R.id.search_editText, "杭州");
		// The keyword search runs on host.next(); two schools match and row 1 is picked.
		host.next();
		ListView list = (ListView) search.findViewById(R.id.school_listView);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // 杭州文澜中学
		back(back(search, chooser), login);
		assertEquals("杭州文澜中学", text(login, R.id.tv_School_Name));
		assertEquals("1003", app.getSchoolBackupedData("id_"));
		assertEquals("http://school3.example/web/", app.getSchoolUrl());
		// kept for teacher 2001 only
		UserSearchSchoolDBManage history = UserSearchSchoolDBManage.getInstance(login);
		assertEquals("1003", history.getSearchSchoolHistoryByUserId("2001", 5).get(0).getId());
		// Nothing is kept under an empty user id.
		assertEquals(0, history.getSearchSchoolHistoryByUserId("", 5).size());
		host.tap(R.id.tv_choose);
		Activity again = host.tap(R.id.search_linLayout);
		// Reopening the search shows the history list with the one saved school.
		ListView shown = (ListView) again.findViewById(R.id.searchHistory_listView);
		assertTrue(shown.isShown());
		assertEquals(1, shown.getAdapter().getCount());
	}

	@Test
	public void loginGivesTheAppsMessagesThenReachesTheHub() throws Exception {
		Activity login = host.launch();
		// Login is refused until the agreement box cb_autologin_2 is checked, and after that until
		// a school is chosen.
		host.tap(R.id.btn_login);
		assertEquals("请详细阅读《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
		((CheckBox) login.findViewById(R.id.cb_autologin_2)).setChecked(true);
		host.tap(R.id.btn_login);
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
		// Each case is {user, password, expected toast}; every failure leaves the login screen in
		// front.
		String[][] cases = { { "", "123456", "请输入用户名" }, { "teacher1", "", "请输入密码" },
				{ "nobody", "123456", "用户不存在" }, { "teacher1", "bad", "用户名或密码错误" },
				{ "student1", "123456", "学生不能登录老师终端" } };
		for (String[] c : cases) {
			assertTrue(host.login("1001", "北京海淀实验学校", "http://school1.example/web/", c[0], c[1]) instanceof LoginActivity);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(host.loginTeacher1() instanceof OnLineManageActivity);
		assertEquals("2001", app.getTeacherId());
		assertEquals("2001", app.getUserInfo("user_id"));
		assertEquals("teacher1", app.getUserInfo("user_name"));
		assertEquals("123456", app.getUserInfo("user_pwd"));
		assertTrue(app.hasLogin());
	}

	@Test
	public void autoLoginOnTheNextStart() throws Exception {
		Activity login = host.launch();
		((CheckBox) login.findViewById(R.id.cb_autologin)).setChecked(true);
		host.loginTeacher1();
		host.close();
		host = new AppHost();
		// The same app under a new host: because the auto-login box was checked, launch() passes
		// through LoginActivity and lands on the online hub without a tap.
		assertTrue(host.launch() instanceof OnLineManageActivity);
		assertTrue(host.passed.contains("LoginActivity"));
	}

	/** Another teacher's login clears what the last teacher left behind, but keeps the login school. */
	@Test
	public void aChangeOfTeacherClearsTheBackedUpData() throws Exception {
		host.launch();
		host.loginTeacher1();
		// A value stored by teacher1 survives teacher1 logging in again (the int 3 reads back as
		// "3"). It is cleared to "" when teacher2 logs in, while the school backup stays.
		app.putProvinceBackupData("chekced_item_", 3);
		startNext(LoginActivity.class);
		host.loginTeacher1();
		assertEquals("3", app.getProvinceBackupedData("chekced_item_"));
		startNext(LoginActivity.class);
		host.login("1001", "北京海淀实验学校", "http://school1.example/web/", "teacher2", "654321");
		assertEquals("2002", app.getTeacherId());
		assertEquals("", app.getProvinceBackupedData("chekced_item_"));
		assertEquals("北京海淀实验学校", app.getSchoolBackupedData("name_"));
	}

	@Test
	public void forgotPassword() throws Exception {
		try {
			Activity login = host.launch();
			// An empty password keeps the login screen in front, so the forgot link is there to
			// tap; the server's phone for teacher1 is passed on as key_phone.
			host.login("1001", "北京海淀实验学校", "http://school1.example/web/", "teacher1", "");
			Activity change = host.tap(R.id.tvForgetPwd);
			assertTrue(change instanceof ChangePwdActivity);
			assertEquals("13800000001", change.getIntent().getStringExtra("key_phone"));
			type(change, R.id.et_forgot_password1, "abcdef");
			type(change, R.id.et_forgot_password2, "abcdef");
			host.tap(R.id.btn_forgot_submit);
			// Confirms the dialog shown after the new password is accepted; its button starts the
			// login screen again.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent toLogin = host.next();
			assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
			// singleTask: the waiting login screen takes the intent
			new Instrumentation().callActivityOnNewIntent(login, toLogin);
			host.current = login;
			// The new password must be filled into the waiting login screen, and logging in with
			// it must succeed.
			assertEquals("abcdef", text(login, R.id.edUserPwd));
			assertTrue(host.tap(R.id.btn_login) instanceof OnLineManageActivity);
		} finally {
			// Puts teacher1's password back to 123456 even after a failed assertion, since later
			// tests log in with it.
			call("submitNewPassword", "1001", "teacher1", "123456");
		}
	}

	/** Bind a phone, then change the password: the stored password is the new one (auto-login uses it). */
	@Test
	public void bindPhoneThenChangePassword() throws Exception {
		try {
			Activity login = host.launch();
			((CheckBox) login.findViewById(R.id.cb_autologin)).setChecked(true);
			host.login("1001", "北京海淀实验学校", "http://school1.example/web/", "teacher2", "654321");
			// The bind screen is opened straight from the login screen after teacher2 signs in.
			Activity bind = host.follow(new Intent(login, BindTelephoneActivity.class));
			type(bind, R.id.cet_telephone, "13900000002");
			host.tap(R.id.tv_getCaptcha);
			assertFalse(bind.findViewById(R.id.tv_getCaptcha).isEnabled()); // counting down from 90 s
			type(bind, R.id.cet_captcha, "000000");
			host.tap(R.id.btn_confirm);
			assertEquals("验证码错误，请检查后重试！", text(bind, R.id.tv_errorMessage));
			// The right code is read from the server's record of SMS codes sent to that number.
			type(bind, R.id.cet_captcha, AccountActions.sms.get("13900000002"));
			Activity change = host.tap(R.id.btn_confirm);
			assertTrue(change instanceof ChangePasswordActivity);
			assertTrue(call("getBindPhone", "1001", "teacher2").contains("13900000002"));

			type(change, R.id.cet_old_password, "111111");
			type(change, R.id.cet_new_password, "abcdef");
			type(change, R.id.cet_confirm_new_password, "abcdef");
			host.tap(R.id.btn_confirm);
			assertEquals("旧密码不正确", text(change, R.id.tv_errorMessage));
			type(change, R.id.cet_old_password, "654321");
			// the login screen logs in again on its own, with the new password
			assertTrue(host.tap(R.id.btn_confirm) instanceof OnLineManageActivity);
			assertTrue(host.passed.contains("LoginActivity"));
			assertEquals("abcdef", app.getUserInfo("user_pwd"));
			// The old password no longer works on the server.
			assertTrue(call("login", "teacher2", "654321", "1001").contains("\"error\":1"));
		} finally {
			// Restores teacher2's password and clears the bound phone, so later runs start from
			// the same server data.
			call("submitNewPassword", "1001", "teacher2", "654321");
			call("bindTelephone", "1001", "2002", "");
		}
	}

	@Test
	public void homeButtonsAutoLoginAndUpdateCheck() throws Exception {
		Activity login = host.launch();
		((CheckBox) login.findViewById(R.id.cb_autologin)).setChecked(true);
		host.loginTeacher1();
		startNext(HomeActivity.class);
		// Home opened after an auto-login start greets the logged-in teacher with a toast.
		assertEquals("teacher1已登录", ShadowToast.getTextOfLatestToast());
		assertTrue(host.tap(R.id.btn_online) instanceof OnLineManageActivity);
		// logout from the title bar
		host.tap(R.id.right_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming logout starts Home again, now with no login stored.
		Activity home = host.follow(host.next());
		assertTrue(home instanceof HomeActivity);
		assertFalse(app.hasLogin());
		assertTrue(host.tap(R.id.btn_online) instanceof LoginActivity);
		home.findViewById(R.id.btn_offline).performClick();
		assertEquals(OffLineViewActivity.class.getName(), host.next().getComponent().getClassName());
		home.findViewById(R.id.btn_help).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// a week later the server holds a newer version
		app.setAppInfo("week_of_year", -1);
		AreaActions.setLastVersion(123);
		try {
			home = startNext(HomeActivity.class);
			assertEquals(home.getString(R.string.notice_msg_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			AreaActions.setLastVersion(122);
		}
	}
}
